/*
 * Defines a Room entity mapped to the device_users table, holding one device user's name, enabled
 * flag, username, price-list and user ids, and sync and history bookkeeping. Room reads and writes
 * each column through the matching getter and setter pair. Renaming a field therefore changes the
 * column it maps to. Every stored field is a boxed type, so any stored getter can return null.
 * Only isSelected and getBlockedProduct return primitives.
 */
package com.bribeza.famulus.database.model;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "device_users")
public class DeviceUsers{

    @PrimaryKey(autoGenerate = true)
    private Integer id;
    private String name;
    private Boolean enabled;
    @Ignore
    private boolean selected=false;
    /**
     * Also ignored by Room, so it starts at 0 on each loaded object and lives only as long as this
     * instance.
     */
    @Ignore
    private int blockedProduct=0;
    private String username;
    /**
     * Sync timestamps are stored as TEXT, so any SQL ordering or comparison on them is textual
     * rather than by time.
     */
    private String lastSyncAt;
    private String lastHistorySyncAt;
    /**
     * Stored as a nullable REAL column, so a null here is kept as NULL and is distinct from 0.0.
     */
    private Double updatedGrandTotal;
    /**
     * Long, unlike the Integer ids beside it, so values above 2147483647 fit without overflow.
     */
    private Long lastSyncOrderId;
    private Integer totalOrders;
    private Integer priceListId;
    private Integer userId;
    /**
     * The message and history groups each hold a sent time, a received time and a request id.
     * Nothing here keeps a group consistent, so each value is stored exactly as its setter
     * receives it.
     */
    private String messageSentAt;
    private String messageReceivedAt;
    private String messageRequestId;
    private String historySentAt;
    private String historyReceivedAt;
    private String historyRequestId;


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getBlockedProduct() {
        return blockedProduct;
    }

    public void setBlockedProduct(int blockedProduct) {
        this.blockedProduct = blockedProduct;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLastSyncAt() {
        return lastSyncAt;
    }

    public void setLastSyncAt(String lastSyncAt) {
        this.lastSyncAt = lastSyncAt;
    }

    public Double getUpdatedGrandTotal() {
        return updatedGrandTotal;
    }

    public void setUpdatedGrandTotal(Double updatedGrandTotal) {
        this.updatedGrandTotal = updatedGrandTotal;
    }

    public String getLastHistorySyncAt() {
        return lastHistorySyncAt;
    }

    public void setLastHistorySyncAt(String lastHistorySyncAt) {
        this.lastHistorySyncAt = lastHistorySyncAt;
    }

    public Long getLastSyncOrderId() {
        return lastSyncOrderId;
    }

    public void setLastSyncOrderId(Long lastSyncOrderId) {
        this.lastSyncOrderId = lastSyncOrderId;
    }

    public Integer getTotalOrders() {
        return totalOrders;
    }

    public void setTotalOrders(Integer totalOrders) {
        this.totalOrders = totalOrders;
    }

    public Integer getPriceListId() {
        return priceListId;
    }

    public void setPriceListId(Integer priceListId) {
        this.priceListId = priceListId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getMessageSentAt() {
        return messageSentAt;
    }

    public void setMessageSentAt(String messageSentAt) {
        this.messageSentAt = messageSentAt;
    }

    public String getMessageReceivedAt() {
        return messageReceivedAt;
    }

    public void setMessageReceivedAt(String messageReceivedAt) {
        this.messageReceivedAt = messageReceivedAt;
    }

    public String getMessageRequestId() {
        return messageRequestId;
    }

    public void setMessageRequestId(String messageRequestId) {
        this.messageRequestId = messageRequestId;
    }

    public String getHistorySentAt() {
        return historySentAt;
    }

    public void setHistorySentAt(String historySentAt) {
        this.historySentAt = historySentAt;
    }

    public String getHistoryReceivedAt() {
        return historyReceivedAt;
    }

    public void setHistoryReceivedAt(String historyReceivedAt) {
        this.historyReceivedAt = historyReceivedAt;
    }

    public String getHistoryRequestId() {
        return historyRequestId;
    }

    public void setHistoryRequestId(String historyRequestId) {
        this.historyRequestId = historyRequestId;
    }
}
