package com.bribeza.famulus.database.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An order to send to the fiscal printer, under the order's id; status 0 until printed.
 */
@Entity(tableName = "fiscal_orders")
public class FiscalOrders {

    @PrimaryKey
    @NonNull
    private Long id;
    private String created;
    private Integer status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
