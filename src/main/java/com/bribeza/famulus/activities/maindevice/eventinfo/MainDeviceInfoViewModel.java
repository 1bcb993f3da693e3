/*
 * Pass-through from the device info screen to database DAOs reached through App.get(), holding no
 * state of its own. The LiveData getters hand back whatever the DAO returns on each call, and the
 * fragment observes those. The int, list and name getters return query results directly to the
 * caller, and assign changes which price list is marked as assigned.
 */
package com.bribeza.famulus.activities.maindevice.eventinfo;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.PriceLists;

import java.util.List;

public class MainDeviceInfoViewModel extends AndroidViewModel {

    public MainDeviceInfoViewModel(Application application) {
    super(application);

    }


    /**
     * Each call returns the DAO's LiveData; the fragment's observer displays a null as 0.00.
     */
    public LiveData<Double> getTotalAmount(){
        return App.get().getDatabaseManager().getDeviceUsersDao().getTotalAmount();
    }

    public LiveData<Integer> getTotalOrders(){
        return App.get().getDatabaseManager().getDeviceUsersDao().getTotalOrders();
    }

    public LiveData<Integer> getSyncedUser(){
        return App.get().getDatabaseManager().getDeviceUsersDao().getSyncedUser();
    }

    public LiveData<Events> getEvent() {
        return App.get().getDatabaseManager().getEventsDao().getEvent();
    }

    public int getTotalPriceLists(){
        return App.get().getDatabaseManager().getPriceListsDao().getTotalPriceLists();
    }

    public List<PriceLists> getPriceLists(){
        return App.get().getDatabaseManager().getPriceListsDao().getPriceLists();
    }

    /**
     * Runs unassignedAll and then assign with the given id; fillPriceLists later reads getAssigned
     * to choose the spinner entry.
     */
    public void assign(int priceListId){
        App.get().getDatabaseManager().getPriceListsDao().unassignedAll();
        App.get().getDatabaseManager().getPriceListsDao().assign(priceListId);
    }

    /**
     * Shown as the denominator of the discovered-printer count.
     */
    public int totalPrinters(){
        return App.get().getDatabaseManager().getPrintersDao().getTotalPrinters();
    }

    public String getPriceListName(int priceListId){
        return App.get().getDatabaseManager().getPriceListsDao().getName(priceListId);
    }

    /**
     * The fragment uses this only when there is at most one price list; otherwise the id comes
     * from the assigned row.
     */
    public int getPriceListId(){
        return App.get().getDatabaseManager().getPriceListsDao().getAssignedId();
    }


}
