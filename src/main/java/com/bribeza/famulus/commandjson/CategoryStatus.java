/*
 * Describes one category for JSON exchange through Gson: its id, name and enabled flag, tagged
 * with a request id and a request code, every value held as a string. The no-argument constructor
 * fills defaults. The four-argument constructor runs it first, then overwrites every field except
 * the request code.
 */
package com.bribeza.famulus.commandjson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryStatus {

    @Expose (deserialize = false, serialize = true)
    @SerializedName("requestCode")
    private String requestCode;

    @Expose
    @SerializedName("requestId")
    private String requestId;

    @Expose
    @SerializedName("categoryId")
    private String categoryId;

    @Expose
    @SerializedName("categoryName")
    private String categoryName;

    @Expose
    @SerializedName("categoryEnabled")
    private String categoryEnabled;

    public CategoryStatus() {
        requestCode = "20000";
        requestId = "";
        categoryId = "0";
        categoryName = "";
        categoryEnabled = "0";
    }

    /**
     * Each setter assigns directly, so a null argument replaces its default with null.
     */
    public CategoryStatus(String catid, String catname, String enabled, String reqid) {
        this();
        setCategoryId(catid);
        setCategoryName(catname);
        setCategoryEnabled(enabled);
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
