/*
 * Payment callbacks: remaining amount with its field, or cancellation with the amount field.
 */
package com.bribeza.famulus.interfaces;

import android.widget.EditText;

public interface IPaymentCallBack {
    void onRemainingAmount(double remainingAmount, EditText remainingAmountText);

    void onCancel(EditText amountToPayText);
}
