/*
 * Gson data object holding a parsed history: request codes and id, lists of sold and cancelled
 * products and options, and a price list id. Through the implicit no-argument constructor Gson
 * starts from the field defaults, so keys missing from the JSON leave the codes at "0" and each
 * list empty rather than null. Each getter and setter hands over the list reference itself, so a
 * caller that changes a returned list changes this object's state.
 */
package com.bribeza.famulus.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ExtractedHistory {
    @SerializedName("requestCode")
    private String requestCode = "0";

    @SerializedName("requestId")
    private String requestId = "";

    /**
     * Kept as text like requestCode, so a JSON number in this key is read by Gson into its string
     * form.
     */
    @SerializedName("requestReceivedCode")
    private String requestReceivedCode = "0";

    @SerializedName("soldProducts")
    private List<SoldProduct> soldProducts = new ArrayList<>();

    @SerializedName("soldOptions")
    private List<SoldOption> soldOptions = new ArrayList<>();

    @SerializedName("cancelledSoldProducts")
    private List<SoldProduct> cancelledSoldProducts = new ArrayList<>();

    @SerializedName("cancelledSoldOptions")
    private List<SoldOption> cancelledSoldOptions = new ArrayList<>();

    /**
     * Integer rather than int, so it stays null when the JSON has no priceListId, unlike the
     * string fields with their defaults.
     */
    @SerializedName("priceListId")
    private Integer priceListId;

    public String getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestReceivedCode() {
        return requestReceivedCode;
    }

    public void setRequestReceivedCode(String requestReceivedCode) {
        this.requestReceivedCode = requestReceivedCode;
    }

    public List<SoldProduct> getSoldProducts() {
        return soldProducts;
    }

    public void setSoldProducts(List<SoldProduct> soldProducts) {
        this.soldProducts = soldProducts;
    }

    public List<SoldOption> getSoldOptions() {
        return soldOptions;
    }

    public void setSoldOptions(List<SoldOption> soldOptions) {
        this.soldOptions = soldOptions;
    }

    public List<SoldProduct> getCancelledSoldProducts() {
        return cancelledSoldProducts;
    }

    public void setCancelledSoldProducts(List<SoldProduct> cancelledSoldProducts) {
        this.cancelledSoldProducts = cancelledSoldProducts;
    }

    public List<SoldOption> getCancelledSoldOptions() {
        return cancelledSoldOptions;
    }

    public void setCancelledSoldOptions(List<SoldOption> cancelledSoldOptions) {
        this.cancelledSoldOptions = cancelledSoldOptions;
    }

    public Integer getPriceListId() {
        return priceListId;
    }

    public void setPriceListId(Integer priceListId) {
        this.priceListId = priceListId;
    }
}
