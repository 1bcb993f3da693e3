/*
 * Room entity for table signals. Each row pairs an Integer signal value with a dated text whose
 * format is left to the writer, under an id that Room assigns on insert.
 */
package com.bribeza.famulus.database.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * WiFi signal strength reading.
 */
@Entity(tableName = "signals")
public class Signals {

    @PrimaryKey(autoGenerate = true)
    private Integer id;
    private Integer signal;
    private String dated;


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getSignal() {
        return signal;
    }

    public void setSignal(Integer signal) {
        this.signal = signal;
    }

    public String getDated() {
        return dated;
    }

    public void setDated(String dated) {
        this.dated = dated;
    }
}
