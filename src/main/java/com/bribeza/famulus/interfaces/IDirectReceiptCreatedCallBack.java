/*
 * Single callback reporting whether a direct receipt was created.
 */
package com.bribeza.famulus.interfaces;

public interface IDirectReceiptCreatedCallBack {
    void onDirectReceiptCreated(boolean created);
}
