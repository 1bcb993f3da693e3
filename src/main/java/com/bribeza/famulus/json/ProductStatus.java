/*
 * Gson data object describing one product's id, name, extra info, price and enabled flag under a
 * request id, plus a category id used only in memory. Price and enabled flag are strings, e.g. the
 * defaults "0.0" and "0". When Gson is set to honour @Expose, requestCode is written but not read,
 * so a parsed object keeps "20001", while categoryId, having no @Expose, is neither read nor
 * written.
 */
package com.bribeza.famulus.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductStatus {
    @SerializedName("requestCode")
    @Expose(serialize = true, deserialize = false)
    private String requestCode = "20001";

    @SerializedName("requestId")
    @Expose
    private String requestId = "";

    // Local only, not part of the JSON payload
    private int categoryId = 0;

    @SerializedName("productId")
    @Expose
    private String productId = "0";

    @SerializedName("productName")
    @Expose
    private String productName = "";

    @SerializedName("productExtraInfo")
    @Expose
    private String productExtraInfo = "";

    @SerializedName("productPrice")
    @Expose
    private String productPrice = "0.0";

    @SerializedName("productEnabled")
    @Expose
    private String productEnabled = "0";


    /**
     * Gson calls this no-argument constructor, which lets the field defaults stand for any key the
     * JSON leaves out.
     */
    public ProductStatus() {
    }

    /**
     * Arguments map in order to the fields, with the trailing id becoming requestId; categoryId is
     * the only int argument and sets the local-only field.
     */
    public ProductStatus(int categoryId, String productId, String productName, String productExtraInfo, String productPrice, String productEnabled, String id) {
        setCategoryId(categoryId);
        setProductId(productId);
        setProductName(productName);
        setProductExtraInfo(productExtraInfo);
        setProductPrice(productPrice);
        setProductEnabled(productEnabled);
        setRequestId(id);
    }

    public String getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * The only non-string field, so it returns 0 when never set.
     */
    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductExtraInfo() {
        return productExtraInfo;
    }

    public void setProductExtraInfo(String productExtraInfo) {
        this.productExtraInfo = productExtraInfo;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductEnabled() {
        return productEnabled;
    }

    public void setProductEnabled(String productEnabled) {
        this.productEnabled = productEnabled;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
