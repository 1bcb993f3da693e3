/*
 * Gson data object for one turnover record: ids for an event, a device user and a price list,
 * their names, the first and last order times, an order count, and lists of sold and cancelled
 * products and options. Two JSON keys differ from their fields: "products" fills soldProducts and
 * "options" fills soldOptions. The ints default to 0 and the strings to empty, but the four lists
 * have no initializer, so each is null until set or parsed from a present key.
 */
package com.bribeza.famulus.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TurnOver {
    @SerializedName("eventId")
    private int eventId = 0;

    @SerializedName("deviceUserId")
    private int deviceUserId = 0;

    @SerializedName("deviceUserName")
    private String deviceUserName = "";

    @SerializedName("priceListId")
    private int priceListId = 0;

    @SerializedName("priceListName")
    private String priceListName = "";

    /**
     * Times are kept as plain strings; nothing here parses or checks their format, so firstOrderAt
     * and lastOrderAt hold exactly what the JSON or caller supplied.
     */
    @SerializedName("firstOrderAt")
    private String firstOrderAt = "";

    @SerializedName("lastOrderAt")
    private String lastOrderAt = "";

    /**
     * Held as an int, so a missing key leaves 0, and a fractional JSON number makes Gson throw
     * while reading.
     */
    @SerializedName("ordersCount")
    private int ordersCount = 0;

    @SerializedName("products")
    private List<SoldProduct> soldProducts;

    @SerializedName("options")
    private List<SoldOption> soldOptions;

    @SerializedName("cancelledSoldProducts")
    private List<SoldProduct> cancelledSoldProducts;

    @SerializedName("cancelledSoldOptions")
    private List<SoldOption> cancelledSoldOptions;

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public int getDeviceUserId() {
        return deviceUserId;
    }

    public void setDeviceUserId(int deviceUserId) {
        this.deviceUserId = deviceUserId;
    }

    public String getDeviceUserName() {
        return deviceUserName;
    }

    public void setDeviceUserName(String deviceUserName) {
        this.deviceUserName = deviceUserName;
    }

    public int getPriceListId() {
        return priceListId;
    }

    public void setPriceListId(int priceListId) {
        this.priceListId = priceListId;
    }

    public String getPriceListName() {
        return priceListName;
    }

    public void setPriceListName(String priceListName) {
        this.priceListName = priceListName;
    }

    public int getOrdersCount() {
        return ordersCount;
    }

    public void setOrdersCount(int ordersCount) {
        this.ordersCount = ordersCount;
    }

    /**
     * Returns the stored reference, which is null when the "products" key was absent and no setter
     * was called.
     */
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

    public String getFirstOrderAt() {
        return firstOrderAt;
    }

    public void setFirstOrderAt(String firstOrderAt) {
        this.firstOrderAt = firstOrderAt;
    }

    public String getLastOrderAt() {
        return lastOrderAt;
    }

    public void setLastOrderAt(String lastOrderAt) {
        this.lastOrderAt = lastOrderAt;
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
}
