/*
 * Callbacks delivering turnover info as a Long list, or an error response.
 */
package com.bribeza.famulus.interfaces;

import java.util.List;

public interface IUploadTurnoverUpdatedCallBack {
    void onSuccessTurnoverUpdated(List<Long> turnoverInfo);
    void onErrorTurnoverUpdated(String response);
}
