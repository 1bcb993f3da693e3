package com.bribeza.famulus.interfaces;

/**
 * Single callback delivering a product command as an int.
 */
public interface IProductCommandCallBack {
    void onProductCommand(int command);
}
