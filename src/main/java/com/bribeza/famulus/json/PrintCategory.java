/*
 * Groups the products of one order category for one printer. PrintManagement.printCategory copies
 * the category's id, name and printing mode, the order's duplicated flag for that category and the
 * order's copy flag, then adds each of the order's products in that category.
 */
package com.bribeza.famulus.json;

import com.bribeza.famulus.printer.PrintProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * One category of an order as it goes to a printer: one ticket, or one ticket per product unit
 * when printOption is PrinterOption.PRODUCT.
 */
public class PrintCategory {
    private int id;
    private String name;
    /**
     * The category's printing mode as an int, copied from its getPrintingMode.
     */
    private int printOption;
    /**
     * Set from a stored int flag, where only 1 gives true.
     */
    private boolean duplicated;
    private boolean copyOrder;
    private List<PrintProduct> products = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrintOption() {
        return printOption;
    }

    public void setPrintOption(int printOption) {
        this.printOption = printOption;
    }

    public boolean getDuplicated() {
        return duplicated;
    }

    public void setDuplicated(boolean duplicated) {
        this.duplicated = duplicated;
    }

    public boolean isCopyOrder() {
        return copyOrder;
    }

    public void setCopyOrder(boolean copyOrder) {
        this.copyOrder = copyOrder;
    }

    public List<PrintProduct> getProducts() {
        return products;
    }
}
