/*
 * Gives the order screen its database access, with each method delegating to a DAO taken from the
 * App's database manager. The getters return LiveData for observers, while the delete and update
 * methods run their DAO calls directly. Stock updates find today's row by formatting the current
 * date with DateTime.sdfUTCDate.
 */
package com.bribeza.famulus.activities.order;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.database.model.Notifications;
import com.bribeza.famulus.database.model.Products;
import com.bribeza.famulus.database.model.Signals;
import com.bribeza.famulus.database.model.StockProductOptions;
import com.bribeza.famulus.database.model.StockProducts;
import com.bribeza.famulus.enumeration.NotificationType;
import com.bribeza.famulus.utilities.DateTime;

import java.util.Date;
import java.util.List;

public class OrderViewModel extends AndroidViewModel {

    public OrderViewModel(Application application) {
        super(application);
    }

    LiveData<Integer> getPendingOrders() {
        return App.get().getDatabaseManager().getOrdersDao().getPendingOrders();
    }

    LiveData<Integer> getPendingFBOrders() {
        return App.get().getDatabaseManager().getFiscalOrdersDao().getPendingOrders();
    }

    /**
     * Notifications are filtered by a NotificationType ordinal, so this method and
     * getGenericMessage run the same DAO query with different types.
     */
    LiveData<List<Notifications>> getOrders() {
        return App.get().getDatabaseManager().getNotificationsDao().getOrders(NotificationType.ORDER.ordinal());
    }

    LiveData<List<Notifications>> getGenericMessage() {
        return App.get().getDatabaseManager().getNotificationsDao().getOrders(NotificationType.GENERIC_MESSAGE.ordinal());
    }

    LiveData<Notifications> getSignals() {
        return App.get().getDatabaseManager().getNotificationsDao().getSignals(NotificationType.LOW_SIGNAL.ordinal());
    }

    LiveData<Signals> getSignal() {
        return App.get().getDatabaseManager().getSignalsDao().get();
    }

    LiveData<List<Products>> getProducts() {
        return App.get().getDatabaseManager().getProductsDao().selectAll();
    }

    /**
     * Deletes every session row the DAO reports as empty in one call with all their ids; when
     * there are none, no delete runs.
     */
    public void deleteEmptyProducts() {
        List<Integer> products = App.get().getDatabaseManager().getSessionDao().getEmptyProducts();
        if (products.size() > 0) {
            App.get().getDatabaseManager().getSessionDao().deleteSession(products);
        }
        products.clear();
    }

    /**
     * Sets the main-device quantity on the product's stock row for today's date; if no such row
     * exists, nothing is written.
     */
    public void updateProductStock(int productId, int quantity) {
        StockProducts stockProducts = App.get().getDatabaseManager().getStockProductsDao().get(productId, DateTime.sdfUTCDate.format(new Date()));
        if(stockProducts != null) {
            App.get().getDatabaseManager().getStockProductsDao().updateMainDeviceQuantity(stockProducts.getId(), quantity);
        }
    }

    /**
     * Same as updateProductStock, applied to an option's stock row.
     */
    public void updateProductOptionStock(int optionId, int quantity) {
        StockProductOptions productOptions = App.get().getDatabaseManager().getStockProductOptionsDao().get(optionId, DateTime.sdfUTCDate.format(new Date()));
        if(productOptions != null) {
            App.get().getDatabaseManager().getStockProductOptionsDao().updateMainDeviceQuantity(productOptions.getId(), quantity);
        }
    }

    /**
     * Returns the count reported by the price lists DAO.
     */
    public int getPriceLists() {
        return App.get().getDatabaseManager().getPriceListsDao().getTotalPriceLists();
    }

}
