/*
 * Paired callbacks carrying a data fetch's success or failure response.
 */
package com.bribeza.famulus.interfaces;

public interface IFetchDataCallBack {
    void onFetchDataSuccess(String response);
    void onFetchDataFailure(String response);
}
