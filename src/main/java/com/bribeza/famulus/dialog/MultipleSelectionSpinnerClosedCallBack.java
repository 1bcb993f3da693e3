package com.bribeza.famulus.dialog;

/**
 * Called when the list of a MultipleSelectionSpinner closes, whatever was checked.
 */
public interface MultipleSelectionSpinnerClosedCallBack {
    void onMultipleSelectionSpinnerClosed();
}
