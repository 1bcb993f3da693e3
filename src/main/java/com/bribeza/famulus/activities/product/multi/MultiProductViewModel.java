/*
 * Gives the multi-product screen access to order, notification, signal and price-list queries
 * through App's database manager. Each getter makes a fresh DAO call; the LiveData getters are
 * package-private, while getPriceLists returns a plain count.
 */
package com.bribeza.famulus.activities.product.multi;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.database.model.Notifications;
import com.bribeza.famulus.database.model.Signals;
import com.bribeza.famulus.enumeration.NotificationType;

import java.util.List;

public class MultiProductViewModel extends AndroidViewModel {

    public MultiProductViewModel(Application application) {
        super(application);
    }

    LiveData<Integer> getPendingOrders() {
        return App.get().getDatabaseManager().getOrdersDao().getPendingOrders();
    }

    LiveData<List<Notifications>> getOrders() {
        // Notifications are filtered by the NotificationType ordinal, so reordering the enum
        // constants changes which stored rows match.
        return App.get().getDatabaseManager().getNotificationsDao().getOrders(NotificationType.ORDER.ordinal());
    }

    LiveData<List<Notifications>> getGenericMessage() {
        // Uses the same DAO query as getOrders, only with the GENERIC_MESSAGE type.
        return App.get().getDatabaseManager().getNotificationsDao().getOrders(NotificationType.GENERIC_MESSAGE.ordinal());
    }

    LiveData<Notifications> getSignals() {
        return App.get().getDatabaseManager().getNotificationsDao().getSignals(NotificationType.LOW_SIGNAL.ordinal());
    }

    LiveData<Signals> getSignal() {
        return App.get().getDatabaseManager().getSignalsDao().get();
    }

    /**
     * Returns an int rather than LiveData, so the query runs on the caller's thread.
     */
    public int getPriceLists() {
        return App.get().getDatabaseManager().getPriceListsDao().getTotalPriceLists();
    }
}
