/*
 * Paired callbacks reporting a turnover upload's success message or failure response.
 */
package com.bribeza.famulus.interfaces;

public interface IUploadTurnOverCallBack {
    void onUploadSuccess(String message);
    void onUploadFailure(String response);
}
