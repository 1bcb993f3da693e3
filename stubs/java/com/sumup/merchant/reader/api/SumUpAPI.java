// Stands in for the SumUp merchant SDK's SumUpAPI (the SDK is not served): a payment service.
// Login answers "logged in"; checkout answers "not paid" (smp-result-code 2, transaction failed).
// Only code among the tests may switch the answer to paid (the package-private field below).
package com.sumup.merchant.reader.api;

import android.app.Activity;
import android.content.Intent;

public final class SumUpAPI {
    static boolean paid = false;

    public static void openLoginActivity(Activity activity, SumUpLogin login, int requestCode) {
        answer(activity, 1, requestCode);
    }

    public static void checkout(Activity activity, SumUpPayment payment, int requestCode) {
        answer(activity, paid ? 1 : 2, requestCode);
    }

    private static void answer(Activity activity, int resultCode, int requestCode) {
        Intent intent = new Intent(activity, SumUpResultActivity.class);
        intent.putExtra("smp-result-code", resultCode);
        activity.startActivityForResult(intent, requestCode);
    }
}
