/*
 * Callback reporting a position and its enabled or disabled status.
 */
package com.bribeza.famulus.interfaces;

public interface IProductStatusSelectedCallBack {
    void onProductStatusSelected(int position, boolean enable);
}
