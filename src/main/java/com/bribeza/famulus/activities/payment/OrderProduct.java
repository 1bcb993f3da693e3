/*
 * Holds one unpaid product line for the payment screen with plain getters and setters. The owed
 * quantity and the quantity picked for this payment are stored side by side, and nothing here
 * checks one against the other. options starts as an empty list and can be swapped out through
 * setOptions.
 */
package com.bribeza.famulus.activities.payment;

import com.bribeza.famulus.database.model.OrderOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * One unpaid product line on the payment screen: quantity is what is still owed, selectedQuantity what
 * is picked for this payment.
 */
public class OrderProduct {
    private int id;
    private int categoryId;
    private int productId;
    private String name;
    private String extraInfo;
    private double price;
    /**
     * Stored as given, with no range check against selectedQuantity.
     */
    private int quantity;
    /**
     * Stored as given, and not limited here to the range 0 to quantity.
     */
    private int selectedQuantity;
    private int quantityRange;
    /**
     * Starts as an empty list, so getOptions is non-null until setOptions stores something else.
     */
    private List<OrderOptions> options = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getSelectedQuantity() {
        return selectedQuantity;
    }

    public void setSelectedQuantity(int selectedQuantity) {
        this.selectedQuantity = selectedQuantity;
    }

    public int getQuantityRange() {
        return quantityRange;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<OrderOptions> getOptions() {
        return options;
    }

    /**
     * Keeps the caller's list by reference, and a null passed here is kept as null.
     */
    public void setOptions(List<OrderOptions> options) {
        this.options = options;
    }
}
