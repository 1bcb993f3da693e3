/*
 * Room entity for the orders table: one row per order. A row holds the key, time fields, user and
 * price list, table name, total and paid amounts, payment, cancel, copy and sync state, and print
 * data. The key is not generated, so the caller supplies it. getPaid derives its answer from the
 * amounts instead of returning the stored paid field.
 */
package com.bribeza.famulus.database.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One order sent from this device. Copies for take-away get the order id with the copy number
 * appended. amount is the SQL column total, table the column table_Name and sync the column
 * synced, the names the DAO queries use.
 */
@Entity(tableName = "orders")
public class Orders {

    @PrimaryKey
    @NonNull
    private Long id;
    /**
     * A second Long beside the key id, so the key and the order number may differ.
     */
    private Long orderId;
    /**
     * created, date and time are three separate strings, and this class fills in none of them.
     */
    private String created;
    private String date;
    private String time;
    private Integer deviceUserId;
    private String deviceUserName;
    private Integer userType;
    private Integer priceListId;
    private Integer printingMode;
    private Integer status;
    @ColumnInfo(name = "table_Name")
    private String table;
    @ColumnInfo(name = "total")
    private Double amount;
    /**
     * A new order has nothing paid (pnAmount) and is not online: the state in which the queries
     * count it as pending.
     */
    private Double pnAmount = 0.0;
    /**
     * Starts at 0.0 like pnAmount, so both are non-null on a new object, while amount starts null.
     */
    private Double pnListAmount = 0.0;
    /**
     * Room writes the paid column through getPaid. The stored value is therefore computed from
     * amount and pnAmount at insert or update, and a value passed to setPaid does not reach the
     * database.
     */
    private Boolean paid;
    private Boolean onlinePaid;
    /**
     * Online payment is held twice: onlinePaid as a Boolean and onlinePayment as an Integer, each
     * in its own column.
     */
    private Integer onlinePayment;
    /**
     * Starts at 0, so a new order is stored as not online unless set.
     */
    private Integer isOnline = 0;
    private Boolean cancelled;
    private Boolean copyOrder;
    /**
     * Integer with no starting value, so sync is null on a new order until set.
     */
    @ColumnInfo(name = "synced")
    private Integer sync;
    private Integer printToTV;
    private String orderPrint;
    private String printed;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Integer getDeviceUserId() {
        return deviceUserId;
    }

    public void setDeviceUserId(Integer deviceUserId) {
        this.deviceUserId = deviceUserId;
    }

    public String getDeviceUserName() {
        return deviceUserName;
    }

    public void setDeviceUserName(String deviceUserName) {
        this.deviceUserName = deviceUserName;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public Integer getPriceListId() {
        return priceListId;
    }

    public void setPriceListId(Integer priceListId) {
        this.priceListId = priceListId;
    }

    public Integer getPrintingMode() {
        return printingMode;
    }

    public void setPrintingMode(Integer printingMode) {
        this.printingMode = printingMode;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Double getPnAmount() {
        return pnAmount;
    }

    public void setPnAmount(Double pnAmount) {
        this.pnAmount = pnAmount;
    }

    public Double getPnListAmount() {
        return pnListAmount;
    }

    public void setPnListAmount(Double pnListAmount) {
        this.pnListAmount = pnListAmount;
    }

    /**
     * Paid once pnAmount reaches total, the state OrdersDao.orderPaid writes.
     */
    public Boolean getPaid() {
        // Double.equals compares exact values and returns false for a null pnAmount. Amount 12.5
        // with pnAmount 12.5 gives true, 12.5 with 10.0 gives false, and a null amount gives
        // false. A default order with amount 0.0 and pnAmount 0.0 counts as paid. A pnAmount built
        // by adding 0.1 ten times is 0.9999999999999999, so it does not equal an amount of 1.0.
        return amount != null && amount.equals(pnAmount);
    }

    /**
     * Stores the field only; getPaid ignores it.
     */
    public void setPaid(Boolean paid) {
        this.paid = paid;
    }

    public Boolean getOnlinePaid() {
        return onlinePaid;
    }

    public void setOnlinePaid(Boolean onlinePaid) {
        this.onlinePaid = onlinePaid;
    }

    public Integer getOnlinePayment() {
        return onlinePayment;
    }

    public void setOnlinePayment(Integer onlinePayment) {
        this.onlinePayment = onlinePayment;
    }

    public Integer getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Integer isOnline) {
        this.isOnline = isOnline;
    }

    public Boolean getCancelled() {
        return cancelled;
    }

    public void setCancelled(Boolean cancelled) {
        this.cancelled = cancelled;
    }

    public Boolean getCopyOrder() {
        return copyOrder;
    }

    public void setCopyOrder(Boolean copyOrder) {
        this.copyOrder = copyOrder;
    }

    public Integer getSync() {
        return sync;
    }

    public void setSync(Integer sync) {
        this.sync = sync;
    }

    public Integer getPrintToTV() {
        return printToTV;
    }

    public void setPrintToTV(Integer printToTV) {
        this.printToTV = printToTV;
    }

    public String getOrderPrint() {
        return orderPrint;
    }

    public void setOrderPrint(String orderPrint) {
        this.orderPrint = orderPrint;
    }

    public String getPrinted() {
        return printed;
    }

    public void setPrinted(String printed) {
        this.printed = printed;
    }
}
