/*
 * Paired callbacks carrying a successful or failed login's response string.
 */
package com.bribeza.famulus.interfaces;

public interface ILoginCallBack {
    void onSuccessLogin(String response);

    void onFailureLogin(String response);
}
