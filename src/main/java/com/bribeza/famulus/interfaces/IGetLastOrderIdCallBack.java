/*
 * Callbacks delivering the last order id, or a failure response.
 */
package com.bribeza.famulus.interfaces;

public interface IGetLastOrderIdCallBack {
    void onLastOrderFailure(String response);
    void onLastOrderId(long orderId);
}
