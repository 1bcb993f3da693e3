/*
 * Single callback delivering a received Products object.
 */
package com.bribeza.famulus.interfaces;

import com.bribeza.famulus.database.model.Products;

public interface IProductReceivedCallBack {
    void onProductReceivedSelect(Products productReceived);
}
