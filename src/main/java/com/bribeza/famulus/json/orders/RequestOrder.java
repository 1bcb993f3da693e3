/*
 * Gson-mapped request body that groups a list of orders with the price list, event and device user
 * they belong to. Each field is bound to its JSON key through @SerializedName.
 */
package com.bribeza.famulus.json.orders;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RequestOrder {


    @SerializedName("priceListId")
    private int priceListId = 0;

    @SerializedName("eventId")
    private int eventId = 0;

    @SerializedName("deviceUserId")
    private int deviceUserId = 0;

    /**
     * Starts as an empty list rather than null, so getOrders on a fresh object can be iterated or
     * added to at once; setOrders stores the caller's list itself.
     */
    @SerializedName("orders")
    private List<Order> orders = new ArrayList<>();

    public List<Order> getOrders() {
        return orders;
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }

    public int getPriceListId() {
        return priceListId;
    }

    public void setPriceListId(int priceListId) {
        this.priceListId = priceListId;
    }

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
}
