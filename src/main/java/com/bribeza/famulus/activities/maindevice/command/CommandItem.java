package com.bribeza.famulus.activities.maindevice.command;

/**
 * One row of the command history: the text shown and whether the device has received it.
 */
public class CommandItem {

    private Integer deviceUserId;
    private Integer requestCode;
    private String message = "";
    private boolean sent = false;

    public void setDeviceUserId(Integer deviceUserId) {
        this.deviceUserId = deviceUserId;
    }

    public void setRequestCode(Integer requestCode) {
        this.requestCode = requestCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }
}
