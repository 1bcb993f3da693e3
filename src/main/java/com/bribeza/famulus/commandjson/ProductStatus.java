/*
 * Describes one product for JSON exchange through Gson: id, name, extra info, price and enabled
 * flag as strings, tagged with a request id and the request code "20001". It also carries a
 * category id as an int with no @Expose tag. The no-argument constructor fills defaults. The
 * seven-argument constructor runs it first, then overwrites every field except the request code.
 */
package com.bribeza.famulus.commandjson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductStatus {

    @Expose(deserialize = false, serialize = true)
    @SerializedName("requestCode")
    private String requestCode;

    @Expose
    @SerializedName("requestId")
    private String requestId;

    private int categoryId;

    @Expose
    @SerializedName("productId")
    private String productId;

    @Expose
    @SerializedName("productName")
    private String productName;

    @Expose
    @SerializedName("productExtraInfo")
    private String productExtraInfo;

    @Expose
    @SerializedName("productPrice")
    private String productPrice;

    @Expose
    @SerializedName("productEnabled")
    private String productEnabled;

    public ProductStatus() {
        requestCode = "20001";
        requestId = "";
        productId = "0";
        productName = "";
        productExtraInfo = "";
        // The price stays a string, so "0.0" is sent as-is and no number parsing happens here.
        productPrice = "0.0";
        productEnabled = "0";
    }

    public ProductStatus(int catid, String prodid, String prodname, String prodextrainfo, String prodprice, String enabled, String reqid) {
        this();
        setCategoryId(catid);
        setProductId(prodid);
        setProductName(prodname);
        setProductExtraInfo(prodextrainfo);
        setProductPrice(prodprice);
        setProductEnabled(enabled);
        setRequestId(reqid);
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
