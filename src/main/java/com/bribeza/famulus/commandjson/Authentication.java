/*
 * Holds a request sent as JSON through Gson annotations: a fixed request code, a user id and a
 * grand total, all kept as strings. The constructor fixes the code at "10000" and then copies its
 * two arguments in.
 */
package com.bribeza.famulus.commandjson;

import com.google.gson.annotations.SerializedName;

public class Authentication {
    @SerializedName("requestCode")
    private String requestCode;

    /**
     * The Java field is named waiterid, but Gson reads and writes it under the JSON key "userId".
     */
    @SerializedName("userId")
    private String waiterid;

    @SerializedName("userGrandTotal")
    private String userGrandTotal;

    public Authentication(String waiterid, String total) {
        requestCode = "10000";
        this.waiterid = "";
        userGrandTotal = "0.0";
        setWaiterid(waiterid);
        setUserGrandTotal(total);
    }

    public String getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public String getWaiterid() {
        return waiterid;
    }

    public void setWaiterid(String userId) {
        this.waiterid = userId;
    }

    public String getUserGrandTotal() {
        return userGrandTotal;
    }

    public void setUserGrandTotal(String userGrandTotal) {
        this.userGrandTotal = userGrandTotal;
    }
}
