/*
 * Serves the category screen's database queries as LiveData. It reaches the DAOs through
 * App.get().getDatabaseManager() rather than the Application passed to the constructor. It caches
 * nothing, so each getter asks its DAO again on every call. Notification queries are filtered by
 * the ordinal of a NotificationType.
 */
package com.bribeza.famulus.activities.category;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.database.model.Categories;
import com.bribeza.famulus.database.model.Notifications;
import com.bribeza.famulus.database.model.Signals;
import com.bribeza.famulus.enumeration.NotificationType;

import java.util.List;

/**
 * Custom view model for our categories fragment.
 */
public class CategoryViewModel extends AndroidViewModel {


    public CategoryViewModel(Application application) {
        super(application);
    }

    LiveData<Integer> getPendingOrders() {
        return App.get().getDatabaseManager().getOrdersDao().getPendingOrders();
    }

    /**
     * Same pending count as getPendingOrders, taken from the fiscal orders DAO.
     */
    LiveData<Integer> getPendingFBOrders() {
        return App.get().getDatabaseManager().getFiscalOrdersDao().getPendingOrders();
    }

    public LiveData<List<Categories>> selectAll() {
        return App.get().getDatabaseManager().getCategoriesDao().selectAll();
    }

    /**
     * Notifications of type ORDER; getGenericMessage uses the same DAO query with GENERIC_MESSAGE.
     */
    LiveData<List<Notifications>> getOrders() {
        return App.get().getDatabaseManager().getNotificationsDao().getOrders(NotificationType.ORDER.ordinal());
    }

    LiveData<List<Notifications>> getGenericMessage() {
        return App.get().getDatabaseManager().getNotificationsDao().getOrders(NotificationType.GENERIC_MESSAGE.ordinal());
    }

    /**
     * LOW_SIGNAL notifications are read from the notifications DAO, while getSignal reads the
     * signals DAO.
     */
    LiveData<Notifications> getSignals() {
        return App.get().getDatabaseManager().getNotificationsDao().getSignals(NotificationType.LOW_SIGNAL.ordinal());
    }

    LiveData<Signals> getSignal() {
        return App.get().getDatabaseManager().getSignalsDao().get();
    }
}
