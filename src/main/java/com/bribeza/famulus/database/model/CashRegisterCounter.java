/*
 * Room entity for cash_register_counter, pairing a counter value with an order id under a
 * generated id.
 */
package com.bribeza.famulus.database.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Cashier ticket number of an order.
 */
@Entity(tableName = "cash_register_counter")
public class CashRegisterCounter {

    /**
     * Boxed so a new object holds null, which Room treats as unset and replaces with a generated
     * key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private Integer id;
    /**
     * Boxed, so the counter and orderId columns may hold null.
     */
    private Integer counter;
    private Long orderId;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCounter() {
        return counter;
    }

    public void setCounter(Integer counter) {
        this.counter = counter;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }
}
