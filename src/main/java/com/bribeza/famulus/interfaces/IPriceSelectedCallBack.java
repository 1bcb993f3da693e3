/*
 * Callback delivering a selected price with its list position.
 */
package com.bribeza.famulus.interfaces;

public interface IPriceSelectedCallBack {
    void onPriceSelected(int position, double priceSelected);
}
