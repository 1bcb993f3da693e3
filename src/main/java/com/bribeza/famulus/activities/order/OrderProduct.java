/*
 * Holds one product line with getters and setters for each field. options is created empty and has
 * no setter, so callers add options through the list that getOptions returns.
 */
package com.bribeza.famulus.activities.order;

import com.bribeza.famulus.database.model.Options;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of the order review, built from a session row, with the options chosen for it.
 */
public class OrderProduct {
    /**
     * Id of the session row this line was built from.
     */
    private int sessionId;
    private int categoryId;
    private int productId;
    private String name;
    private String extraInfo;
    private double price;
    private int quantity;
    private boolean showQuantity;
    // A line is enabled until the products observer reads the stored state.
    private boolean enabled = true;
    /**
     * Never null, because it is created here and there is no way to replace it.
     */
    private List<Options> options = new ArrayList<>();

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getProductId() {
        return productId;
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

    public boolean isShowQuantity() {
        return showQuantity;
    }

    public void setShowQuantity(boolean showQuantity) {
        this.showQuantity = showQuantity;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns the stored list itself, so options added by a caller stay on this line.
     */
    public List<Options> getOptions() {
        return options;
    }
}
