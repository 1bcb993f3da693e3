/*
 * Forms a view-model layer over the app-wide database manager, where most methods forward a single
 * call to a DAO: LiveData results are for observing and plain results are direct queries. The
 * writing methods queue history requests by inserting a RequestedHistory row and a Commands row
 * that share a random request id, delete stored history per price list, and update stock along
 * with its warning for today's UTC date. Its only own state is updatedHistoryCount, set through
 * setUpdatedHistoryCount. The bulk history request reads its users from
 * Shared.selectedDeviceUsers.
 */
package com.bribeza.famulus.activities.maindevice.home;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.database.model.Categories;
import com.bribeza.famulus.database.model.Commands;
import com.bribeza.famulus.database.model.DeviceUsers;
import com.bribeza.famulus.database.model.HistoryCounts;
import com.bribeza.famulus.database.model.Notifications;
import com.bribeza.famulus.database.model.OrderProducts;
import com.bribeza.famulus.database.model.PriceLists;
import com.bribeza.famulus.database.model.Products;
import com.bribeza.famulus.database.model.RequestedHistory;
import com.bribeza.famulus.enumeration.NotificationType;
import com.bribeza.famulus.json.SoldProductWithDescription;
import com.bribeza.famulus.utilities.DateTime;
import com.bribeza.famulus.utilities.Shared;
import com.bribeza.famulus.utils.Constants;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public class HomeViewModel extends AndroidViewModel {
    /**
     * Holds the last count given to setUpdatedHistoryCount; it has no value until the first call.
     */
    private MutableLiveData<Integer> updatedHistoryCount = new MutableLiveData<>();

    public HomeViewModel(@NonNull Application application) {
        super(application);

    }

    public MutableLiveData<Integer> getUpdatedHistoryCount() {
        return updatedHistoryCount;
    }

    public void setUpdatedHistoryCount(Integer count) {
        // setValue must be called on the main thread and notifies active observers with the new
        // count.
        updatedHistoryCount.setValue(count);
    }

    public List<DeviceUsers> get() {
        return App.get().getDatabaseManager().getDeviceUsersDao().get();
    }

    public LiveData<List<DeviceUsers>> getDeviceUsers() {
        return App.get().getDatabaseManager().getDeviceUsersDao().getUsers();
    }

    /**
     * Same DAO call as get(); both return the device users as a plain list.
     */
    public List<DeviceUsers> getDeviceUsers2() {
        return App.get().getDatabaseManager().getDeviceUsersDao().get();
    }

    public LiveData<List<HistoryCounts>> getHistoryCounts() {
        return App.get().getDatabaseManager().getHistoryCountsDao().get();
    }

    public LiveData<List<Categories>> selectAll2() {
        return App.get().getDatabaseManager().getCategoriesDao().selectAll();
    }

    public LiveData<List<OrderProducts>> getHistory(List<Integer> users) {
        return App.get().getDatabaseManager().getOrderProductsDao().getAll(users);
    }

    LiveData<List<Notifications>> getGenericMessage() {
        // Matches stored notification types against the GENERIC_MESSAGE ordinal, so reordering
        // NotificationType would change which rows this returns.
        return App.get().getDatabaseManager().getNotificationsDao().getOrders(NotificationType.GENERIC_MESSAGE.ordinal());
    }

    public List<OrderProducts> getAllProducts(List<Integer> users, int priceListId) {
        return App.get().getDatabaseManager().getOrderProductsDao().getDeviceHistory(users, priceListId);
    }

    public int getAllPrintCount(List<Integer> deviceUserList) {
        return App.get().getDatabaseManager().getOrderProductsDao().getAllPrintCount(deviceUserList);
    }

    public double getAmount(int id) {
        // Looks the user up twice and returns its updated grand total, or 0 when that total is
        // null.
        return App.get().getDatabaseManager().getDeviceUsersDao().
                getUser(id).getUpdatedGrandTotal() != null ? App.get().getDatabaseManager().getDeviceUsersDao().
                getUser(id).getUpdatedGrandTotal() : 0;
    }

    public double getAmount(int id, int priceListId) {
        // Unlike the one-argument overload, a missing user row also yields 0 here.
        DeviceUsers du = App.get().getDatabaseManager().getDeviceUsersDao().getUser(id, priceListId);
        return du != null && du.getUpdatedGrandTotal() != null ? du.getUpdatedGrandTotal() : 0;
    }

    public LiveData<String> getLastSyncHistoryAt(int id) {
        return App.get().getDatabaseManager().getDeviceUsersDao().getLastSyncHistoryAt(id);
    }

    public LiveData<String> getIp() {
        return App.get().getDatabaseManager().getMainDeviceNetworkDao().getIp();
    }

    public LiveData<String> getAssignedPriceListName() {
        return App.get().getDatabaseManager().getPriceListsDao().getAssignedPriceListName();
    }

    public LiveData<Integer> getPrintingStatus(int deviceUserId) {
        return App.get().getDatabaseManager().getRequestedPrintingDao().get(deviceUserId);
    }

    public LiveData<Integer> getBlockedProducts() {
        return App.get().getDatabaseManager().getProductsDao().getBlockedProducts();
    }

    public int getTotalPriceLists() {
        return App.get().getDatabaseManager().getPriceListsDao().getTotalPriceLists();
    }

    public String getAssignedName() {
        return App.get().getDatabaseManager().getPriceListsDao().getAssignedName();
    }

    public int getAssignedId() {
        // HomeFragment passes this id to updateNotReceived when opening the History tab.
        return App.get().getDatabaseManager().getPriceListsDao().getAssignedId();
    }

    // request history of a single user, cancelling its previous requests
    public void requestHistory(int priceListId, int deviceId) {

        // Cancelling first leaves the new request as the device's only active one; calling it
        // twice in a row replaces the first request.
        App.get().getDatabaseManager().getRequestedHistoryDao().cancel(deviceId);

        RequestedHistory r = new RequestedHistory();

        // This random id links the RequestedHistory row to the Commands row inserted below.
        String requestId = UUID.randomUUID().toString();
        Integer requestCode = Constants.HISTORY;

        r.setRequestCode(requestCode);
        r.setRequestId(requestId);
        r.setDeviceUserId(deviceId);
        r.setPriceListId(priceListId);
        // A new request starts from order id 0 with status 0 and a UTC creation timestamp.
        r.setLastOrderId(0L);
        r.setCreatedAt(DateTime.sdfUTCDateTime.format(new Date()));
        r.setStatus(0);

        App.get().getDatabaseManager().getRequestedHistoryDao().insert(r);

        Commands c = new Commands();
        c.setDeviceUserId(deviceId);
        c.setRequestCode(requestCode);
        c.setRequestId(requestId);
        // Stored as not yet sent, so the command sits queued in the database for later delivery.
        c.setSent(false);

        App.get().getDatabaseManager().getCommandsDao().insert(c);
    }

    public void deleteAllHistory(int priceListId) {
        // delete all order options
        App.get().getDatabaseManager().getOrderOptionsDao().deleteAll(priceListId);

        // delete all order products
        App.get().getDatabaseManager().getOrderProductsDao().deleteAll(priceListId);
    }

    public int count(int id, int priceListId) {
        // Counts the stored order products for one device user within one price list.
        return App.get().getDatabaseManager().getOrderProductsDao().countDeviceHistory(id, priceListId);
    }

    // request history of all selected users
    public void requestHistory(int priceListId) {

        // filtered users which doesn't have pending request
        for (int id : Shared.selectedDeviceUsers)
            if (App.get().getDatabaseManager().getRequestedHistoryDao().getRequestedCount(id) == 0) {

                // Reached only for selected users with no existing request; unlike the single-user
                // overload, pending ones are skipped and not cancelled. With users {3, 7} where 7
                // has one pending request, rows are created only for 3.
                RequestedHistory r = new RequestedHistory();

                // Each user gets its own id, so each RequestedHistory row pairs with exactly one
                // Commands row.
                String requestId = UUID.randomUUID().toString();
                Integer requestCode = Constants.HISTORY;

                r.setRequestCode(requestCode);
                r.setRequestId(requestId);
                r.setDeviceUserId(id);
                r.setPriceListId(priceListId);
                r.setLastOrderId(0L);
                r.setCreatedAt(DateTime.sdfUTCDateTime.format(new Date()));
                r.setStatus(0);

                App.get().getDatabaseManager().getRequestedHistoryDao().insert(r);

                Commands c = new Commands();
                c.setDeviceUserId(id);
                c.setRequestCode(requestCode);
                c.setRequestId(requestId);
                c.setSent(false);

                App.get().getDatabaseManager().getCommandsDao().insert(c);

            }

    }

    public List<PriceLists> getPriceLists() {
        return App.get().getDatabaseManager().getPriceListsDao().getPriceLists();
    }

    public List<RequestedHistory> getUpdatedHistory() {
        return App.get().getDatabaseManager().getRequestedHistoryDao().get();
    }

    public int getHistoryCount(int priceListId) {
        // Counts the requested-history rows for the given price list.
        return App.get().getDatabaseManager().getRequestedHistoryDao().getRequestHistoryCount(priceListId);
    }

    public LiveData<List<RequestedHistory>> getUpdatedHistoryLive() {
        return App.get().getDatabaseManager().getRequestedHistoryDao().getLive();
    }

    // updating requested ids
    public void updateIds(List<Long> requestIds) {
        // Passes the given Long ids to the DAO's update call.
        App.get().getDatabaseManager().getRequestedHistoryDao().update(requestIds);
    }

    public LiveData<Integer> getPendingRequestHistoryCount() {
        return App.get().getDatabaseManager().getRequestedHistoryDao().getPendingRequestHistoryCount();
    }

    public LiveData<List<Products>> selectAll() {
        return App.get().getDatabaseManager().getProductsDao().selectAll();
    }

    public LiveData<List<SoldProductWithDescription>> getUpdatedSoldProduct(String date, List<Integer> productIds) {
        // The date string is passed first, ahead of the product id list, to the sold products
        // query.
        return App.get().getDatabaseManager().getSoldProductsDao().getUpdatedSoldProduct(date, productIds);
    }

    public LiveData<Integer> getUpdatedProductCount() {
        return App.get().getDatabaseManager().getUpdatedProductsDao().getCount();
    }

    public void updateStockQuantity(int productId, int quantity) {
        // Stock is recorded against today's date formatted with the shared UTC date formatter.
        App.get().getDatabaseManager().getStockProductsDao().updateStockQuantity(
                productId,
                quantity,
                DateTime.sdfUTCDate.format(new Date())
        );

        // update warning
        App.get().getDatabaseManager().getSoldProductsDao().updateProductWarning(DateTime.sdfUTCDate.format(new Date()), productId);
    }

    public int getSoldProduct(int productId, String date) {
        // Takes productId first but passes the date first to the DAO, so the argument order
        // differs between the two.
        return App.get().getDatabaseManager().getSoldProductsDao().getSoldProduct(date, productId);
    }
}
