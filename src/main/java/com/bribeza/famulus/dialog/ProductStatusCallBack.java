package com.bribeza.famulus.dialog;

/**
 * Called when the product status dialog is done, after a save or a cancel; the caller dismisses
 * it.
 */
public interface ProductStatusCallBack {
    void onCancel();
}
