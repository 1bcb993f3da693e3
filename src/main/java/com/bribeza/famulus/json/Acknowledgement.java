package com.bribeza.famulus.json;

import com.google.gson.annotations.SerializedName;

/**
 * Gson reply with request code 200: tells the main device which request (id and code) arrived.
 */
public class Acknowledgement {
    @SerializedName("requestCode")
    private String requestCode = "200";

    @SerializedName("requestId")
    private String requestId = "";

    @SerializedName("requestReceivedCode")
    private String requestReceivedCode = "0";

    public Acknowledgement(String requestId, String requestReceivedCode) {
        this.requestId = requestId;
        this.requestReceivedCode = requestReceivedCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getRequestReceivedCode() {
        return requestReceivedCode;
    }
}
