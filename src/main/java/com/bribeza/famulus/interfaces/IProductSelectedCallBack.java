/*
 * Single callback delivering the selected Products object.
 */
package com.bribeza.famulus.interfaces;

import com.bribeza.famulus.database.model.Products;

public interface IProductSelectedCallBack {
    void onProductSelect(Products productSelected);
}
