/*
 * Carries one paid product line of a PaymentReceipt. printReceipt fills name, extra info,
 * description, quantity and price from a stored receipt product, then appends each option of that
 * product's order line to the options list.
 */
package com.bribeza.famulus.json;

import java.util.ArrayList;
import java.util.List;

/**
 * A paid product line of a payment receipt, with its options.
 */
public class PaymentReceiptProducts {
    private String productName;
    private String extraInfo;
    private String description;
    private int quantity;
    private double price;
    /**
     * Starts as an empty list and has no setter, so options are added through getOptions into this
     * same list.
     */
    private List<PaymentOptions> options = new ArrayList<>();

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public List<PaymentOptions> getOptions() {
        return options;
    }
}
