/*
 * Gathers the product screen's database queries, each reached through the application's
 * DatabaseManager DAOs. Most return LiveData for the fragment to observe. selectAllProducts and
 * getPriceLists return their result directly to the caller.
 */
package com.bribeza.famulus.activities.product;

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

public class ProductViewModel extends AndroidViewModel {

    public ProductViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Count of pending orders; ProductFragment treats a null value as 0.
     */
    public LiveData<Integer> getPendingOrders() {
        return App.get().getDatabaseManager().getOrdersDao().getPendingOrders();
    }

    /**
     * Same kind of count, read from the fiscal orders DAO.
     */
    LiveData<Integer> getPendingFBOrders() {
        return App.get().getDatabaseManager().getFiscalOrdersDao().getPendingOrders();
    }

    public LiveData<List<Products>> selectAll(int categoryId) {
        return App.get().getDatabaseManager().getProductsDao().selectAll(categoryId);
    }

    /**
     * Direct, non-LiveData counterpart of selectAll, used by ProductFragment's onResume after a
     * sync.
     */
    public List<Products> selectAllProducts(int categoryId) {
        return App.get().getDatabaseManager().getProductsDao().selectAllProducts(categoryId);
    }

    /**
     * getOrders and getGenericMessage run the same DAO query, filtered by the ordinal of a
     * different NotificationType.
     */
    public LiveData<List<Notifications>> getOrders() {
        return App.get().getDatabaseManager().getNotificationsDao().getOrders(NotificationType.ORDER.ordinal());
    }

    public LiveData<List<Notifications>> getGenericMessage() {
        return App.get().getDatabaseManager().getNotificationsDao().getOrders(NotificationType.GENERIC_MESSAGE.ordinal());
    }

    public LiveData<Notifications> getSignals() {
        return App.get().getDatabaseManager().getNotificationsDao().getSignals(
                NotificationType.LOW_SIGNAL.ordinal());
    }

    public LiveData<Signals> getSignal() {
        return App.get().getDatabaseManager().getSignalsDao().get();
    }

    public int getPriceLists() {
        return App.get().getDatabaseManager().getPriceListsDao().getTotalPriceLists();
    }

}
