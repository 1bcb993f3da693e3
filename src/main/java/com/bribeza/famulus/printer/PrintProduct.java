/*
 * Holds one product line of a ticket. PrintManagement.printProduct copies the id, name, extra
 * info, description, quantity and price from an order product row, then appends each option of
 * that row.
 */
package com.bribeza.famulus.printer;

import java.util.ArrayList;
import java.util.List;

/**
 * A product line of a ticket with its options. id is the product's id, which the printed counts
 * of one-product-per-ticket printing are stored under.
 */
public class PrintProduct {
    private int id;
    private String name;
    private String extraInfo;
    private String description;
    private int quantity;
    private double price;
    private List<PrintOption> options = new ArrayList<>();

    public int getId() {
        return id;
    }

    /**
     * Takes a long and narrows it to int by a cast. An id above Integer.MAX_VALUE wraps, for
     * example 2147483648 becomes -2147483648.
     */
    public void setId(long id) {
        this.id = (int) id;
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

    public List<PrintOption> getOptions() {
        return options;
    }

    /**
     * Replaces the list that printProduct fills in place through getOptions. A list passed in here
     * becomes the stored list itself, not a copy.
     */
    public void setOptions(List<PrintOption> options) {
        this.options = options;
    }
}
