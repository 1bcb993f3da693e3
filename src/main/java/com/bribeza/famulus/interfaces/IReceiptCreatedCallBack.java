/*
 * Single callback reporting whether a receipt was created.
 */
package com.bribeza.famulus.interfaces;

public interface IReceiptCreatedCallBack {
    void onReceiptCreated(boolean created);
}
