/*
 * Holds one option paid with a receipt's product line: PrintManagement.printReceipt copies its
 * name, extra info and price from an order option row and adds it to the product line's options.
 */
package com.bribeza.famulus.json;

/**
 * An option of a paid product line.
 */
public class PaymentOptions {
    private String name;
    private String extraInfo;
    private double price;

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
}
