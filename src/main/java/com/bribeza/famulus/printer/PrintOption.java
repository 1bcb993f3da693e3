/*
 * Holds one option of a ticket's product line. PrintManagement.printProduct copies its option id,
 * name, extra info and price from an order option row and adds it to PrintProduct's options.
 */
package com.bribeza.famulus.printer;

/**
 * An option of a ticket's product line.
 */
public class PrintOption {
    private int id;
    private String name;
    private String extraInfo;
    private double price;

    public void setId(int id) {
        this.id = id;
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
}
