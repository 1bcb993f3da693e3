package com.bribeza.famulus.database.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Notice shown on the next screen that observes its type (NotificationType ordinal).
 */
@Entity(tableName = "notifications")
public class Notifications {

    @PrimaryKey(autoGenerate = true)
    private Integer id;
    /**
     * Stored as an int rather than an enum, so an enum ordinal has to be converted on both write
     * and read. Reordering that enum would change the meaning of rows already stored.
     */
    private Integer type;
    private String message;
    private Long orderId;
    private Boolean display;
    private Boolean status;


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Boolean getDisplay() {
        return display;
    }

    public void setDisplay(Boolean display) {
        this.display = display;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
