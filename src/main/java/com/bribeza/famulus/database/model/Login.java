package com.bribeza.famulus.database.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Credentials of the last login, empty unless the user asked to keep them; success is set once
 * the event data is stored and cleared at logout.
 */
@Entity(tableName = "login")
public class Login {

    @PrimaryKey(autoGenerate = true)
    private Integer id;
    private String username;
    private String password;
    private Boolean success;


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
