/*
 * Callback delivering a selected stock value with its position.
 */
package com.bribeza.famulus.interfaces;

public interface IStockSelectedCallBack {
    void onStockSelected(int position, int stockSelected);


}
