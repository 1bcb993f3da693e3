/*
 * Plain holder of a message, its send and receive dates as strings, an integer type and an integer
 * waiter id, with no JSON annotations.
 */
package com.bribeza.famulus.commandjson;

public class Command {
    private String sMessage;
    private String sSendDate;
    private String sReceiveDate;
    private int Type;
    private int waiterid;

    public Command() {
        Type = 0;
        waiterid = 0;
        sMessage = "";
        sSendDate = "";
        sReceiveDate = "";
    }

    /**
     * This constructor does not call this(), so Type and waiterid keep Java's default of 0,
     * matching the no-argument constructor. The three strings take whatever is passed, null
     * included.
     */
    public Command(String msg, String send, String rec) {
        setMessage(msg);
        setSendDate(send);
        setReceiveDate(rec);
    }

    public String getMessage() {
        return sMessage;
    }

    public void setMessage(String sMessage) {
        this.sMessage = sMessage;
    }

    public String getSendDate() {
        return sSendDate;
    }

    public void setSendDate(String sSendDate) {
        this.sSendDate = sSendDate;
    }

    public String getReceiveDate() {
        return sReceiveDate;
    }

    public void setReceiveDate(String sReceiveDate) {
        this.sReceiveDate = sReceiveDate;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        this.Type = type;
    }

    public int getWaiterid() {
        return waiterid;
    }

    public void setWaiterid(int waiterid) {
        this.waiterid = waiterid;
    }


}
