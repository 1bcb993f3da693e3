/*
 * Backs the order-history screen by reading and changing order data through the DAOs of the
 * app-wide database manager reached via App.get(), and by sending turnover uploads through its own
 * WebManagement instance. Orders form a hierarchy of orders, categories, products and options, as
 * the lookup methods show, and the bulk delete, cancel and payment methods work through those
 * levels for the same ids. Some queries return LiveData for the screen to observe, while others
 * return plain values or lists. Upload results reach the caller through the
 * IUploadTurnOverCallBack given to uploadTurnOver.
 */
package com.bribeza.famulus.activities.history;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.FiscalOrders;
import com.bribeza.famulus.database.model.Notifications;
import com.bribeza.famulus.database.model.OrderCategories;
import com.bribeza.famulus.database.model.OrderOptions;
import com.bribeza.famulus.database.model.OrderProducts;
import com.bribeza.famulus.database.model.Orders;
import com.bribeza.famulus.enumeration.NotificationType;
import com.bribeza.famulus.interfaces.IGetLastOrderIdCallBack;
import com.bribeza.famulus.interfaces.IUploadTurnOverCallBack;
import com.bribeza.famulus.utilities.Utils;
import com.bribeza.famulus.web.WebManagement;

import java.util.List;

public class HistoryViewModel extends AndroidViewModel implements IGetLastOrderIdCallBack, IUploadTurnOverCallBack {

    private WebManagement webManagement;
    private IGetLastOrderIdCallBack getLastOrderIdCallBack;
    private IUploadTurnOverCallBack uploadTurnOverCallBack;

    public HistoryViewModel(Application application) {
        super(application);
        // Built once per view model from the base context and reused by every upload.
        webManagement = new WebManagement(application.getBaseContext());
    }

    public LiveData<List<Orders>> getAll() {
        return App.get().getDatabaseManager().getOrdersDao().getAll();
    }

    /**
     * Empties every order table, starting with options and working up through products and
     * categories to orders, then fiscal orders.
     */
    public void deleteAll() {
        App.get().getDatabaseManager().getOrderOptionsDao().delete();
        App.get().getDatabaseManager().getOrderProductsDao().delete();
        App.get().getDatabaseManager().getOrderCategoriesDao().delete();
        App.get().getDatabaseManager().getOrdersDao().delete();
        App.get().getDatabaseManager().getFiscalOrdersDao().delete();
    }

    public Events getEvent() {
        return App.get().getDatabaseManager().getEventsDao().get();
    }

    public void delete(List<Long> orderIds) {
        // Once the event has started, orders are marked as cancelled instead of being removed
        if (Utils.isEventStarted()) {
            // The cancel branch flags rows at all four order levels but leaves fiscal orders in
            // place, whereas the delete branch below removes them too.
            App.get().getDatabaseManager().getOrderOptionsDao().cancelled(orderIds);
            App.get().getDatabaseManager().getOrderProductsDao().cancelled(orderIds);
            App.get().getDatabaseManager().getOrderCategoriesDao().cancelled(orderIds);
            App.get().getDatabaseManager().getOrdersDao().cancelled(orderIds);
        } else {
            App.get().getDatabaseManager().getOrderOptionsDao().delete(orderIds);
            App.get().getDatabaseManager().getOrderProductsDao().delete(orderIds);
            App.get().getDatabaseManager().getOrderCategoriesDao().delete(orderIds);
            App.get().getDatabaseManager().getOrdersDao().delete(orderIds);
            App.get().getDatabaseManager().getFiscalOrdersDao().delete(orderIds);
        }
    }

    LiveData<List<Notifications>> getGenericMessage() {
        // The notification type is passed as the enum ordinal, so reordering NotificationType
        // constants would change which stored rows match.
        return App.get().getDatabaseManager().getNotificationsDao().getOrders(NotificationType.GENERIC_MESSAGE.ordinal());
    }

    LiveData<List<FiscalOrders>> getFiscalOrders() {
        return App.get().getDatabaseManager().getFiscalOrdersDao().getAll();
    }

    public int getTotalPriceLists() {
        return App.get().getDatabaseManager().getPriceListsDao().getTotalPriceLists();
    }

    public int getAssignedPriceListId() {
        return App.get().getDatabaseManager().getPriceListsDao().getAssignedId();
    }

    public int getOrderCount(long last_order_id, int price_list_id) {
        return App.get().getDatabaseManager().getOrdersDao().countOrdersAfter(last_order_id, price_list_id);
    }

    public String getAssignedPriceList() {
        return App.get().getDatabaseManager().getPriceListsDao().getAssignedName();
    }

    /**
     * Three updates on the same ids: the orders' unpaid-payment update, their paid flag, then
     * their categories.
     */
    public void payUnpaidOrder(List<Long> orderList) {
        App.get().getDatabaseManager().getOrdersDao().payUnpaidOrder(orderList);
        App.get().getDatabaseManager().getOrdersDao().orderPaid(orderList);
        App.get().getDatabaseManager().getOrderCategoriesDao().payUnpaidOrderCategories(orderList);
    }

    public long getLastTurnOverOrderId() {
        return 0L;
    }

    public long getLastOrderId() {
        return App.get().getDatabaseManager().getOrdersDao().getLastOrderId();
    }

    public long getLastOrderIdAllPriceLists() {
        return App.get().getDatabaseManager().getOrdersDao().getLastOrderIdAllPriceLists();
    }

    LiveData<Notifications> getSignals() {
        // Matches stored rows by the ordinal of LOW_SIGNAL, so it too depends on the declaration
        // order of NotificationType.
        return App.get().getDatabaseManager().getNotificationsDao().getSignals(NotificationType.LOW_SIGNAL.ordinal());
    }

    public void uploadTurnOver(String last_order_id, IUploadTurnOverCallBack uploadTurnOverCallBack) {
        // Stores the callback and hands the same object to WebManagement before starting the
        // request; the session key comes from Storage, with an empty string when none is saved.
        this.uploadTurnOverCallBack = uploadTurnOverCallBack;
        webManagement.setUploadTurnOverCallBack(uploadTurnOverCallBack);
        webManagement.uploadTurnOver(Storage.get("sessionKey", ""), last_order_id);
    }

    void removePaymentOnFreeItems() {
        List<Long> list = App.get().getDatabaseManager().getOrdersDao().getAllFreeOrders();
        // The null and empty check means no update runs without ids; otherwise the orders, their
        // categories and their products are marked paid.
        if (list != null && list.size() > 0) {
            App.get().getDatabaseManager().getOrdersDao().orderPaid(list);
            App.get().getDatabaseManager().getOrderCategoriesDao().setPaid(list);
            App.get().getDatabaseManager().getOrderProductsDao().setPaid(list);
        }
    }

    public int getUnSyncOrdersCount() {
        return App.get().getDatabaseManager().getOrdersDao().getUnSyncOrdersCount();
    }

    public List<Orders> getOrders(int price_list_id) {
        return App.get().getDatabaseManager().getOrdersDao().get(price_list_id);
    }

    /**
     * Categories are looked up by order id, products by category id and options by product id, one
     * level at a time.
     */
    public List<OrderCategories> getCategories(long orderId) {
        return App.get().getDatabaseManager().getOrderCategoriesDao().get(orderId);
    }

    public List<OrderProducts> getProducts(long categoryId) {
        return App.get().getDatabaseManager().getOrderProductsDao().get(categoryId);
    }

    public List<OrderOptions> getOptions(int productId) {
        return App.get().getDatabaseManager().getOrderOptionsDao().getOptions(productId);
    }

    public void updateSync(List<Long> orderList) {
        App.get().getDatabaseManager().getOrdersDao().updateSync(orderList);
    }

    @Override
    public void onLastOrderId(long last_order_id) {
        getLastOrderIdCallBack.onLastOrderId(last_order_id);
    }

    @Override
    public void onLastOrderFailure(String failure) {
        getLastOrderIdCallBack.onLastOrderFailure(failure);
    }

    @Override
    public void onUploadSuccess(String txt) {
        // Forwards to the callback stored by uploadTurnOver, the only place it is set.
        uploadTurnOverCallBack.onUploadSuccess(txt);
    }

    @Override
    public void onUploadFailure(String failure) {
        uploadTurnOverCallBack.onUploadFailure(failure);
    }
}
