/*
 * Single callback delivering the selected Orders object.
 */
package com.bribeza.famulus.interfaces;

import com.bribeza.famulus.database.model.Orders;

public interface ISelectedOrderCallBack {
    void onSelectedOrder(Orders order);
}
