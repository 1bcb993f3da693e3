/*
 * Room entity for the price_lists table. Each row has a caller-set id, a name, a date string and
 * two flags, assigned and enabled.
 */
package com.bribeza.famulus.database.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Price list of the event. The assigned one is in use.
 */
@Entity(tableName = "price_lists")
public class PriceLists {

    /**
     * Not generated: the id is set before insert and may not be null.
     */
    @PrimaryKey
    @NonNull
    private Integer id;
    private String name;
    private String date;
    /**
     * Room adds no rule that only one row is assigned, so the code that sets this flag has to keep
     * that rule.
     */
    private Boolean assigned;
    private Boolean enabled;


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Boolean getAssigned() {
        return assigned;
    }

    public void setAssigned(Boolean assigned) {
        this.assigned = assigned;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
