/*
 * Backs the app info screen by passing calls through to the app's database DAOs. LiveData queries
 * cover pending and printed order counts, the orders total, the event and generic-message
 * notifications. Synchronous calls count, read and assign price lists and count printers. Its only
 * own state is two MutableLiveData holders, for a dialog message and a show-dialog flag.
 */
package com.bribeza.famulus.activities.appinfo;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.Notifications;
import com.bribeza.famulus.database.model.PriceLists;
import com.bribeza.famulus.enumeration.NotificationType;

import java.util.List;

public class AppInfoViewModel extends AndroidViewModel {

    private MutableLiveData<String> dialogMessage = new MutableLiveData<>();
    private MutableLiveData<Boolean> showDialog = new MutableLiveData<>();

    public AppInfoViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Returns the holder itself; callers set the value on it.
     */
    public MutableLiveData<String> getDialogMessage() {
        return dialogMessage;
    }

    public MutableLiveData<Boolean> getShowDialog() {
        return showDialog;
    }

    /**
     * Each call asks the DAO again for its LiveData, so callers should not assume they get the
     * same instance twice.
     */
    public LiveData<Integer> getPendingOrderCount() {
        return App.get().getDatabaseManager().getOrdersDao().getPendingOrderCount();
    }

    public LiveData<Integer> getPrintedOrderCount() {
        return App.get().getDatabaseManager().getOrdersDao().getPrintedOrderCount();
    }

    public LiveData<Double> getOrdersTotal() {
        return App.get().getDatabaseManager().getOrdersDao().getOrdersTotal();
    }

    public LiveData<Events> getEvent() {
        return App.get().getDatabaseManager().getEventsDao().getEvent();
    }

    LiveData<List<Notifications>> getGenericMessage() {
        // Filters by the enum's ordinal, so reordering NotificationType changes which stored rows
        // match.
        return App.get().getDatabaseManager().getNotificationsDao().getOrders(NotificationType.GENERIC_MESSAGE.ordinal());
    }

    public int getTotalPriceLists() {
        return App.get().getDatabaseManager().getPriceListsDao().getTotalPriceLists();
    }

    public int getPriceListId() {
        return App.get().getDatabaseManager().getPriceListsDao().getAssignedId();
    }
    
    public String getPriceListName(int id) {
        return App.get().getDatabaseManager().getPriceListsDao().getName(id);
    }

    public List<PriceLists> getPriceLists() {
        return App.get().getDatabaseManager().getPriceListsDao().getPriceLists();
    }

    /**
     * Clears the assigned flag on every list before setting it on id, so that only one list is
     * marked assigned afterwards.
     */
    public void assign(int id) {
        App.get().getDatabaseManager().getPriceListsDao().unassignedAll();
        App.get().getDatabaseManager().getPriceListsDao().assign(id);
    }
    
    public int totalPrinters() {
        return App.get().getDatabaseManager().getPrintersDao().getTotalPrinters();
    }
}
