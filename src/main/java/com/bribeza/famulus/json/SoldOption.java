/*
 * Totals the sales of one option for the history ticket. PrintManagement.print keeps one of these
 * per distinct option name in the sold list and another in the cancelled list. It starts amount at
 * 0.0, then adds each matching row's quantity and price. Room fills the fields by column name,
 * with name and quant mapped through @ColumnInfo.
 */
package com.bribeza.famulus.json;

import androidx.room.ColumnInfo;

/**
 * Sales of an option: read from orders_options (name, quant) for the history ticket, the
 * turnover upload and the history reply to the main device, where Gson writes the field names.
 */
public class SoldOption {

    private Long orderId;
    private Integer optionId;
    @ColumnInfo(name = "name")
    private String optionName;
    private String extraInfo;
    /**
     * Boxed, so it is null until set; print sets it to 0.0 before adding prices, because unboxing
     * null in that sum would throw a NullPointerException.
     */
    private Double amount;
    /**
     * A primitive, so it starts at 0 and print can add to it on first use.
     */
    @ColumnInfo(name = "quant")
    private int quantity;
    private Double optionPrice;
    private Integer productId;
    private String orderDate;

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Integer getOptionId() {
        return optionId;
    }

    public void setOptionId(Integer optionId) {
        this.optionId = optionId;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public Double getOptionPrice() {
        return optionPrice;
    }

    public void setOptionPrice(Double optionPrice) {
        this.optionPrice = optionPrice;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }
}
