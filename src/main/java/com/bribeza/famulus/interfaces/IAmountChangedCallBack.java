/*
 * Single callback delivering a changed amount as a double value.
 */
package com.bribeza.famulus.interfaces;

public interface IAmountChangedCallBack {
    void onAmountChanged(double amount);
}
