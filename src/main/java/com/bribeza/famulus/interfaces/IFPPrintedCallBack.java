package com.bribeza.famulus.interfaces;

/**
 * Reports one order's print outcome with the fiscal printer's response and any exception.
 */
public interface IFPPrintedCallBack {
    void onFPPrintResponse(long orderId, boolean printed, String response, Exception e);
}
