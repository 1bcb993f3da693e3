/*
 * Gives the table screen live database queries: pending order counts from the orders and fiscal
 * orders tables, notifications filtered by NotificationType, and the signals record. It keeps no
 * state of its own, and each getter goes through App's database manager on every call. getOrders
 * and getGenericMessage use the same notifications query and differ only in the type ordinal they
 * pass.
 */
package com.bribeza.famulus.activities.table;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.database.model.Notifications;
import com.bribeza.famulus.database.model.Signals;
import com.bribeza.famulus.enumeration.NotificationType;

import java.util.List;

public class TableViewModel extends AndroidViewModel {
    public TableViewModel(@NonNull Application application) {
        super(application);
    }

    LiveData<List<Notifications>> getOrders(){
        return App.get().getDatabaseManager().getNotificationsDao().getOrders(NotificationType.ORDER.ordinal());
    }

    /**
     * An Integer count; the table screen shows it on the alert badge.
     */
    LiveData<Integer> getPendingOrders(){
        return App.get().getDatabaseManager().getOrdersDao().getPendingOrders();
    }

    LiveData<Integer> getPendingFBOrders(){
        return App.get().getDatabaseManager().getFiscalOrdersDao().getPendingOrders();
    }

    LiveData<List<Notifications>> getGenericMessage(){
        return App.get().getDatabaseManager().getNotificationsDao().getOrders(NotificationType.GENERIC_MESSAGE.ordinal());
    }

    LiveData<Notifications> getSignals(){
        return App.get().getDatabaseManager().getNotificationsDao().getSignals(NotificationType.LOW_SIGNAL.ordinal());
    }

    LiveData<Signals> getSignal(){
        return App.get().getDatabaseManager().getSignalsDao().get();
    }
}
