/*
 * Stores notifications by type: getOrders observes those still shown, in id order, while
 * getSignals and get return the newest row of a type, either observed or read at once.
 */
package com.bribeza.famulus.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.bribeza.famulus.database.model.Notifications;

import java.util.List;

/**
 * Room DAO for `notifications`; type is a NotificationType ordinal.
 */
@Dao
public interface NotificationsDao {

    @Insert
    void insert(Notifications notification);

    @Query("SELECT * FROM notifications WHERE type = :type AND display = 1 ORDER BY id")
    LiveData<List<Notifications>> getOrders(int type);

    @Query("SELECT * FROM notifications WHERE type = :type ORDER BY id DESC LIMIT 1")
    LiveData<Notifications> getSignals(int type);

    @Query("SELECT * FROM notifications WHERE type = :type ORDER BY id DESC LIMIT 1")
    Notifications get(int type);

    /**
     * Hides the rows instead of deleting them, so they leave getOrders but stay readable through
     * get; an empty list changes nothing.
     */
    @Query("UPDATE notifications SET display = 0 WHERE id IN (:ids)")
    void dismiss(List<Integer> ids);

    /**
     * Any value can be written, but getOrders shows only rows with display = 1.
     */
    @Query("UPDATE notifications SET display = :display WHERE id = :id")
    void setDisplay(Integer id, int display);
}
