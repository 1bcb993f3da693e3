/*
 * Exposes the generic-message notifications from the app database as LiveData, which
 * SyncSettingsFragment observes.
 */
package com.bribeza.famulus.activities.syncsettings;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.database.model.Notifications;
import com.bribeza.famulus.enumeration.NotificationType;

import java.util.List;

public class SyncSettingsViewModel extends AndroidViewModel {

    public SyncSettingsViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Queries by the enum's ordinal, so reordering NotificationType changes which rows match.
     */
    LiveData<List<Notifications>> getGenericMessage() { return App.get().getDatabaseManager().getNotificationsDao().getOrders(NotificationType.GENERIC_MESSAGE.ordinal()); }
}
