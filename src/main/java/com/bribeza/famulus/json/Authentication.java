/*
 * Gson data object for a request payload carrying a device user id, running totals, sold products
 * and options, and a price list id. Every field is a String, so numbers such as the grand total go
 * out as JSON strings, e.g. "userGrandTotal":"0.0" rather than 0.0. The constructor fills every
 * field except requestCode, which keeps its preset value unless setRequestCode is called.
 */
package com.bribeza.famulus.json;

import com.google.gson.annotations.SerializedName;

public class Authentication {
    @SerializedName("requestCode")
    private String requestCode = "10000";

    @SerializedName("deviceUserId")
    private String deviceUserId = "";

    @SerializedName("userGrandTotal")
    private String userGrandTotal = "0.0";

    @SerializedName("totalOrders")
    private String totalOrders = "0";

    /**
     * soldProducts and soldOptions are single strings here, not lists, so whatever structure they
     * hold is already flattened into text by the caller.
     */
    @SerializedName("soldProducts")
    private String soldProducts = "";

    @SerializedName("soldOptions")
    private String soldOptions = "";

    @SerializedName("priceListId")
    private String priceListId = "";

    /**
     * Parameter names differ from the fields they fill: total goes to userGrandTotal and orders to
     * totalOrders; passing null for any argument replaces that field's default with null.
     */
    public Authentication(String deviceUserId, String total, String orders, String soldProducts, String soldOptions, String priceListId) {
        setDeviceUserId(deviceUserId);
        setUserGrandTotal(total);
        setTotalOrders(orders);
        setSoldProducts(soldProducts);
        setSoldOptions(soldOptions);
        setPriceListId(priceListId);
    }


    public String getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public String getUserGrandTotal() {
        return userGrandTotal;
    }

    public void setUserGrandTotal(String userGrandTotal) {
        this.userGrandTotal = userGrandTotal;
    }

    public String getDeviceUserId() {
        return deviceUserId;
    }

    public void setDeviceUserId(String deviceUserId) {
        this.deviceUserId = deviceUserId;
    }

    public String getTotalOrders() {
        return totalOrders;
    }

    public void setTotalOrders(String totalOrders) {
        this.totalOrders = totalOrders;
    }

    public String getSoldProducts() {
        return soldProducts;
    }

    public void setSoldProducts(String soldProducts) {
        this.soldProducts = soldProducts;
    }

    public String getSoldOptions() {
        return soldOptions;
    }

    public void setSoldOptions(String soldOptions) {
        this.soldOptions = soldOptions;
    }

    public String getPriceListId() {
        return priceListId;
    }

    public void setPriceListId(String priceListId) {
        this.priceListId = priceListId;
    }
}
