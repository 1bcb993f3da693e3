/*
 * Room entity for the printers table. Each row has a caller-set id and the printer's name, MAC
 * address, model and manufacturer as text.
 */
package com.bribeza.famulus.database.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Receipt printer of the event, found again by its MAC address.
 */
@Entity(tableName = "printers")
public class Printers {

    /**
     * Not generated, so the id is set before insert, and the NOT NULL key column rejects a null
     * id.
     */
    @PrimaryKey
    @NonNull
    private Integer id;
    private String name;
    /**
     * Plain text with no unique constraint, so two rows may hold the same MAC.
     */
    private String mac;
    private String model;
    private String manufacturer;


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

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }
}
