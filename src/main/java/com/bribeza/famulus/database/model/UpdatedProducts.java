/*
 * Room entity for table updated_products: a queued copy of one product's name, extra info, price
 * and enabled state, addressed to one device user. ProductStatusDialog.save sets its request code
 * to Constants.PRODUCT, a new random requestId shared with a Commands row, a UTC createdAt and a
 * null receivedAt. It updates the row when one already exists for that product and user.
 */
package com.bribeza.famulus.database.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Product change queued for a device user, sent as JSON with these field names.
 */
@Entity(tableName = "updated_products")
public class UpdatedProducts {

    /**
     * Boxed, so a null id lets Room assign one on insert, and the dialog's update path relies on
     * the id of the row it loaded.
     */
    @PrimaryKey(autoGenerate = true)
    private Integer id;
    private Integer deviceUserId;
    private Integer requestCode;
    /**
     * UUID text. The Commands row saved alongside carries the same value, so the two can be
     * matched.
     */
    private String requestId;
    private Integer productId;
    private String productName;
    private String extraInfo;
    private Double price;
    /**
     * 1 for enabled and 0 for disabled, as ProductStatusDialog converts the product's boolean.
     */
    private Integer enabled;
    private String createdAt;
    /**
     * Set back to null each time the dialog queues the product again.
     */
    private String receivedAt;


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getDeviceUserId() {
        return deviceUserId;
    }

    public void setDeviceUserId(Integer deviceUserId) {
        this.deviceUserId = deviceUserId;
    }

    public Integer getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(Integer requestCode) {
        this.requestCode = requestCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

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

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Integer getEnabled() {
        return enabled;
    }

    public void setEnabled(Integer enabled) {
        this.enabled = enabled;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getReceivedAt() {
        return receivedAt;
    }

    public void setReceivedAt(String receivedAt) {
        this.receivedAt = receivedAt;
    }
}
