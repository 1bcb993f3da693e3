/*
 * Gson data object describing one category's id, name and enabled flag under a request id, all
 * held as strings. The @Expose markers take effect only when Gson is built to honour them; then
 * every field is read and written except requestCode, which is written but never read back, so a
 * parsed instance keeps "20000".
 */
package com.bribeza.famulus.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryStatus {
    @SerializedName("requestCode")
    @Expose(serialize = true, deserialize = false)
    private String requestCode = "20000";

    @SerializedName("requestId")
    @Expose
    private String requestId = "";

    @SerializedName("categoryId")
    @Expose
    private String categoryId = "0";

    @SerializedName("categoryName")
    @Expose
    private String categoryName = "";

    @SerializedName("categoryEnabled")
    @Expose
    private String categoryEnabled = "0";

    /**
     * Gson uses this no-argument constructor, so field defaults such as categoryEnabled "0"
     * survive for keys absent from the JSON.
     */
    public CategoryStatus() {
    }

    /**
     * The last argument, id, becomes requestId; the other three map one-to-one in order.
     */
    public CategoryStatus(String categoryId, String categoryName, String categoryEnabled, String id) {
        setCategoryId(categoryId);
        setCategoryName(categoryName);
        setCategoryEnabled(categoryEnabled);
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

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryEnabled() {
        return categoryEnabled;
    }

    public void setCategoryEnabled(String categoryEnabled) {
        this.categoryEnabled = categoryEnabled;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
