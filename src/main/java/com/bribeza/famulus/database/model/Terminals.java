package com.bribeza.famulus.database.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Table terminals, which OrdersDao.getTotalOrders and getLastOrderId read from the active row.
 */
@Entity(tableName = "terminals")
public class Terminals {

    @PrimaryKey(autoGenerate = true)
    public Integer id;
    public Integer active;
    public Integer totalOrders;
    public Long orderId;
}
