/*
 * Thin data access layer for the product screen. Each call goes straight to a DAO from the
 * application's database manager and keeps no state of its own. Methods returning LiveData are
 * meant for observing, while selectAllProducts and getPriceLists return their result
 * synchronously. The notification queries differ only in the NotificationType ordinal passed.
 */
package com.bribeza.famulus.activities.productmode;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.database.model.Notifications;
import com.bribeza.famulus.database.model.Products;
import com.bribeza.famulus.database.model.Signals;
import com.bribeza.famulus.enumeration.NotificationType;

import java.util.List;

public class ProductModeViewModel extends AndroidViewModel {

    public ProductModeViewModel(@NonNull Application application) {
        super(application);

    }

    LiveData<Integer> getPendingOrders() {
        return App.get().getDatabaseManager().getOrdersDao().getPendingOrders();
    }

    LiveData<Integer> getPendingFBOrders() {
        return App.get().getDatabaseManager().getFiscalOrdersDao().getPendingOrders();
    }

    public LiveData<List<Products>> selectAll() {
        return App.get().getDatabaseManager().getProductsDao().selectAllProductMode();
    }

    /**
     * Synchronous counterpart of selectAll, though on a different DAO query; onResume calls it
     * directly.
     */
    public List<Products> selectAllProducts(){
        return App.get().getDatabaseManager().getProductsDao().selectAllProducts();
    }

    LiveData<List<Notifications>> getOrders() {
        return App.get().getDatabaseManager().getNotificationsDao().getOrders(NotificationType.ORDER.ordinal());
    }

    /**
     * Same DAO query as getOrders, filtered by the generic-message type instead of the order type.
     */
    LiveData<List<Notifications>> getGenericMessage() {
        return App.get().getDatabaseManager().getNotificationsDao().getOrders(NotificationType.GENERIC_MESSAGE.ordinal());
    }

    LiveData<Notifications> getSignals() {
        return App.get().getDatabaseManager().getNotificationsDao().getSignals(NotificationType.LOW_SIGNAL.ordinal());
    }

    LiveData<Signals> getSignal() {
        return App.get().getDatabaseManager().getSignalsDao().get();
    }

    /**
     * Total number of price lists; the fragment hides the info menu item when this is above one.
     */
    public int getPriceLists(){
        return App.get().getDatabaseManager().getPriceListsDao().getTotalPriceLists();
    }
}
