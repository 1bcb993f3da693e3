/*
 * Gson-mapped description of a waiter device: its id and waiter name, an operation mode, two
 * feature flags, an update interval and two PIN strings, each bound to a snake_case JSON key. The
 * constructor fills every field except the id, which is set separately, and the rest of the class
 * is plain getters and setters.
 */
package com.bribeza.famulus.json.web;

import com.google.gson.annotations.SerializedName;

public class Device {


    /**
     * The JSON key is waiter_id while the Java field is id; the constructor never sets it, so it
     * stays 0 until setId is called or Gson reads a value.
     */
    @SerializedName("waiter_id")
    private int id = 0;

    @SerializedName("waiter_name")
    private String waiterName;

    @SerializedName("operation_mode")
    private int operationMode;

    @SerializedName("allow_oh_viewing")
    private boolean allowOhViewing;

    @SerializedName("enable_payment_screen")
    private boolean enablePaymentScreen;

    @SerializedName("oh_update_interval")
    private int ohUpdateInterval;

    /**
     * Both PINs are held as strings rather than numbers, so any leading zeros are kept exactly as
     * given.
     */
    @SerializedName("level_1_pin")
    private String level1Pin;

    @SerializedName("level_2_pin")
    private String level2Pin;


    /**
     * Arguments follow field order after the id; swapping the two int or the two boolean arguments
     * still compiles, so callers must match positions.
     */
    public Device(String waiterName, int operationMode, boolean allowOhViewing, boolean enablePaymentScreen,
                  int ohUpdateInterval, String level1Pin, String level2Pin) {
        this.waiterName = waiterName;
        this.operationMode = operationMode;
        this.allowOhViewing = allowOhViewing;
        this.enablePaymentScreen = enablePaymentScreen;
        this.ohUpdateInterval = ohUpdateInterval;
        this.level1Pin = level1Pin;
        this.level2Pin = level2Pin;
    }

    public String getWaiterName() {
        return waiterName;
    }

    public void setWaiterName(String waiterName) {
        this.waiterName = waiterName;
    }

    public int getOperationMode() {
        return operationMode;
    }

    public void setOperationMode(int operationMode) {
        this.operationMode = operationMode;
    }

    public boolean isAllowOhViewing() {
        return allowOhViewing;
    }

    public void setAllowOhViewing(boolean allowOhViewing) {
        this.allowOhViewing = allowOhViewing;
    }

    public boolean isEnablePaymentScreen() {
        return enablePaymentScreen;
    }

    public void setEnablePaymentScreen(boolean enablePaymentScreen) {
        this.enablePaymentScreen = enablePaymentScreen;
    }

    public int getOhUpdateInterval() {
        return ohUpdateInterval;
    }

    public void setOhUpdateInterval(int ohUpdateInterval) {
        this.ohUpdateInterval = ohUpdateInterval;
    }

    public String getLevel1Pin() {
        return level1Pin;
    }

    public void setLevel1Pin(String level1Pin) {
        this.level1Pin = level1Pin;
    }

    public String getLevel2Pin() {
        return level2Pin;
    }

    public void setLevel2Pin(String level2Pin) {
        this.level2Pin = level2Pin;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
