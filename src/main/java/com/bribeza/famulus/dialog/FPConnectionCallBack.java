/*
 * Callback that reports a fiscal printer request's success flag, response text and any exception.
 */
package com.bribeza.famulus.dialog;

public interface FPConnectionCallBack {
    void onFPResponse(boolean isSuccess, String result, Exception e);
}
