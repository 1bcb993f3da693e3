/*
 * Single onShow callback receiving a quantity button, product name, quantity to cancel and
 * product.
 */
package com.bribeza.famulus.interfaces;

import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;
import com.bribeza.famulus.database.model.Products;

public interface IShowQuantityDialogCallBack {
    void onShow(ElegantNumberButton quantityButton,
                String productName, int quantityToCancel, Products product);
}
