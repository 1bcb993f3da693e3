package com.bribeza.famulus.interfaces;

/**
 * Reports one order's print outcome with the brand and any exception.
 */
public interface IFPPrintedCallBack {
    void onFPPrintResponse(long orderId, boolean printed, String brand, Exception e);
}
