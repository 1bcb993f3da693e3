/*
 * Supplies the payment screen with its database reads as LiveData and writes payments into the
 * receipt tables. makePayment runs a background task that creates one receipt, with its products
 * and options, from the chosen order items. The task then either marks the orders involved as
 * fully paid, or records paid quantities and marks categories and orders whose products are all
 * paid. After the writes it schedules the receipt job and reports back on the main thread through
 * one of two callbacks. All database access goes through the DAOs of App's database manager.
 */
package com.bribeza.famulus.activities.payment;

import android.app.Application;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.Notifications;
import com.bribeza.famulus.database.model.OrderCategories;
import com.bribeza.famulus.database.model.OrderOptions;
import com.bribeza.famulus.database.model.OrderProducts;
import com.bribeza.famulus.database.model.ReceiptOptions;
import com.bribeza.famulus.database.model.ReceiptProducts;
import com.bribeza.famulus.database.model.Receipts;
import com.bribeza.famulus.database.model.Signals;
import com.bribeza.famulus.enumeration.NotificationType;
import com.bribeza.famulus.enumeration.OrderStatus;
import com.bribeza.famulus.interfaces.IDirectReceiptCreatedCallBack;
import com.bribeza.famulus.interfaces.IReceiptCreatedCallBack;
import com.bribeza.famulus.json.OrderProductItem;
import com.bribeza.famulus.schedular.SchedulerManagement;
import com.bribeza.famulus.utilities.DateTime;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PrintOrderViewModel extends AndroidViewModel {
    public PrintOrderViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Each getter hands the DAO's LiveData straight to the caller to observe.
     */
    public LiveData<Integer> getPendingOrders() {
        return App.get().getDatabaseManager().getOrdersDao().getPendingOrders();
    }

    LiveData<Integer> getPendingFBOrders(){
        return App.get().getDatabaseManager().getFiscalOrdersDao().getPendingOrders();
    }

    /**
     * There are two overloads, one by table name and one by a single order id.
     */
    public LiveData<List<OrderProductItem>> getOrderProducts(String table){
        return App.get().getDatabaseManager().getOrderProductsDao().getUnpaidOrders(table);
    }

    /**
     * Runs on the caller's thread, unlike makePayment. It updates the orders first and then their
     * products, for the given ids.
     */
    public void paid(List<Long> orderIds){
        App.get().getDatabaseManager().getOrdersDao().payUnpaidOrder(orderIds);
        App.get().getDatabaseManager().getOrderProductsDao().orderPaid(orderIds);
    }

    public LiveData<List<OrderProductItem>> getOrderProducts(long orderId){
        return App.get().getDatabaseManager().getOrderProductsDao().getUnpaidOrders(orderId);
    }

    public LiveData<List<Notifications>> getGenericMessage(){
        // The notification type is passed as its enum ordinal, so reordering NotificationType
        // changes which rows these queries match.
        return App.get().getDatabaseManager().getNotificationsDao().getOrders(NotificationType.GENERIC_MESSAGE.ordinal());
    }

    public LiveData<List<Notifications>> getOrders(){
        return App.get().getDatabaseManager().getNotificationsDao().getOrders(NotificationType.ORDER.ordinal());
    }

    public LiveData<Notifications> getSignals(){
        return App.get().getDatabaseManager().getNotificationsDao().getSignals(NotificationType.LOW_SIGNAL.ordinal());
    }

    public LiveData<Signals> getSignal(){
        return App.get().getDatabaseManager().getSignalsDao().get();
    }

    /**
     * Only one callback is used: receiptCreatedCallBack when it is non-null, otherwise
     * directReceiptCreatedCallBack, which must then be non-null.
     */
    public void makePayment(boolean fullPayment, String table, List<OrderProductItem> orderItems,
                            IReceiptCreatedCallBack receiptCreatedCallBack,
                            IDirectReceiptCreatedCallBack directReceiptCreatedCallBack){
        PaymentAsync paymentAsync = new PaymentAsync(fullPayment, table, orderItems, receiptCreatedCallBack, directReceiptCreatedCallBack);
        // execute runs doInBackground off the main thread and onPostExecute back on it.
        paymentAsync.execute();
    }

    private class PaymentAsync extends AsyncTask<Void, Void, Boolean> {
        private boolean fullPayment;
        private String table;
        private List<OrderProductItem> orderItems;
        private IReceiptCreatedCallBack receiptCreatedCallBack;
        private IDirectReceiptCreatedCallBack directReceiptCreatedCallBack;

        public PaymentAsync(boolean fullPayment, String table, List<OrderProductItem> orderItems,
                            IReceiptCreatedCallBack receiptCreatedCallBack,
                            IDirectReceiptCreatedCallBack directReceiptCreatedCallBack) {
            this.fullPayment = fullPayment;
            this.table = table;
            this.orderItems = orderItems;
            this.receiptCreatedCallBack = receiptCreatedCallBack;
            this.directReceiptCreatedCallBack = directReceiptCreatedCallBack;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try{
                // The current event supplies the device user recorded on the receipt.
                Events event = App.get().getDatabaseManager().getEventsDao().get();

                //receipt
                List<Long> ordersIds = new ArrayList<>();

                Receipts receipts = new Receipts();
                receipts.setTable(table);
                receipts.setDeviceUserId(event.getDeviceUserId());
                receipts.setDeviceUserName(event.getDeviceUserName());
                // The time comes from the shared UTC formatter. The status starts as NOT_PRINTED,
                // for the receipt job to pick up.
                receipts.setPrinted(DateTime.sdfUTCDateTime.format(new Date()));

                receipts.setStatus(OrderStatus.NOT_PRINTED.ordinal());
                // The inserted receipt's id links every product row below to it.
                long receiptId = App.get().getDatabaseManager().getReceiptsDao().insert(receipts);

                for(OrderProductItem product : orderItems){
                    ReceiptProducts receiptProducts = new ReceiptProducts();
                    // Keeps the order-product row id, which addPaidQuantity uses for split payments.
                    receiptProducts.setSavedProductId(product.getId());

                    receiptProducts.setReceiptId(receiptId);

                    //order basic information
                    receiptProducts.setOrderId(product.getOrderId());
                    receiptProducts.setCategoryId(product.getCategoryId());
                    receiptProducts.setCategoryName(product.getCategoryName());

                    receiptProducts.setProductId(product.getProductId());
                    receiptProducts.setProductName(product.getProductName());
                    receiptProducts.setExtraInfo(product.getExtraInfo());
                    // Only the selected quantity goes on the receipt, in both full and split
                    // payments.
                    receiptProducts.setQuantity(product.getSelectedQuantity());
                    receiptProducts.setPrice(product.getPrice());
                    receiptProducts.setDescription("");

                    // Collects each order id once, by linear search, for the status updates after
                    // the loop.
                    if(!ordersIds.contains(product.getOrderId()))
                        ordersIds.add(product.getOrderId());

                    // The new receipt product id becomes the parent id of its option rows.
                    long productId = App.get().getDatabaseManager().getReceiptProductsDao().insert(receiptProducts);

                    //options
                    if(product.getOptionsList().size() > 0){
                        for(OrderOptions option : product.getOptionsList()){
                            ReceiptOptions receiptOptions = new ReceiptOptions();
                            receiptOptions.setProductId(productId);

                            receiptOptions.setOrderId(option.getOrderId());
                            receiptOptions.setName(option.getName());
                            receiptOptions.setExtraInfo(option.getExtraInfo());
                            receiptOptions.setOptionId(option.getOptionId());
                            // Options keep their own quantity and price. They are not scaled by
                            // the selected product quantity.
                            receiptOptions.setQuantity(option.getQuantity());
                            receiptOptions.setPrice(option.getPrice());

                            App.get().getDatabaseManager().getReceiptOptionsDao().insert(receiptOptions);
                        }
                    }

                    //updating paid order
                    if(!fullPayment) {
                        App.get().getDatabaseManager().getOrderProductsDao().addPaidQuantity(receiptProducts.getSavedProductId(),
                                receiptProducts.getQuantity());
                    }
                }

                // A full payment marks every collected order, with its categories and products, as
                // paid without checking any quantities.
                if(fullPayment){
                    //update order status
                    App.get().getDatabaseManager().getOrdersDao().orderPaid(ordersIds);
                    App.get().getDatabaseManager().getOrderCategoriesDao().orderPaid(ordersIds);
                    App.get().getDatabaseManager().getOrderProductsDao().orderPaid(ordersIds);
                }
                else{
                    //split payment
                    for(long ordId : ordersIds) {
                        List<OrderCategories> oCats = App.get().getDatabaseManager().getOrderCategoriesDao().getUnPaid(ordId);
                        for (OrderCategories cat : oCats) {
                            List<OrderProducts> products = App.get().getDatabaseManager().getOrderProductsDao().getCategoryProducts(ordId, cat.getCategoryId());
                            boolean paid = false;
                            for (OrderProducts prod : products) {
                                // A category is paid only when every product has paid equal to
                                // quantity. Example: products ordered 2 and 1 with paid 2 and 0
                                // leave it unpaid; once the second product reaches 1, it is marked
                                // paid. A category with no products stays unpaid, because paid
                                // starts false.
                                if (prod.getQuantity().intValue() == prod.getPaid().intValue()) {
                                    paid = true;
                                } else {
                                    paid = false;
                                    break;
                                }
                            }
                            if (paid) {
                                App.get().getDatabaseManager().getOrderCategoriesDao().categoryPaid(ordId, cat.getCategoryId());
                            }
                        }

                        //is order paid full
                        if(isOrderPaidFully(ordId)){
                            //update order status
                            App.get().getDatabaseManager().getOrdersDao().orderPaid(ordId);
                        }
                    }
                }
                // The receipt waits in its table until the receipt job prints it.
                new SchedulerManagement(App.get()).createJobReceiptNow();
            }
            catch (Exception ex){
                // Any exception from the work above ends the task with false, and the receipt job
                // is not scheduled.
                ex.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // On failure the direct callback is still called with fullPayment, the same as on
            // success, so only receiptCreatedCallBack learns the outcome.
            if(result) {
                if(receiptCreatedCallBack != null){
                    receiptCreatedCallBack.onReceiptCreated(true);
                }
                else{
                    directReceiptCreatedCallBack.onDirectReceiptCreated(fullPayment);
                }
            }
            else{
                if(receiptCreatedCallBack != null){
                    receiptCreatedCallBack.onReceiptCreated(false);
                }
                else{
                    directReceiptCreatedCallBack.onDirectReceiptCreated(fullPayment);
                }
            }
        }
    }

    /**
     * Runs the same category pass as the split branch: it marks each unpaid category whose
     * products are all fully paid. It then reports the order as paid only if the DAO counts no
     * unpaid categories left. It is called from doInBackground, so it runs off the main thread.
     */
    private boolean isOrderPaidFully(long id){
        //check if all categories are paid
        boolean orderPaid = true;
        List<OrderCategories> categories = App.get().getDatabaseManager().getOrderCategoriesDao().getUnPaid(id);
        for(OrderCategories cat : categories){
            List<OrderProducts> products = App.get().getDatabaseManager().getOrderProductsDao().getCategoryProducts(id, cat.getCategoryId());
            boolean paid = false;
            for(OrderProducts prod : products){
                if(prod.getQuantity().intValue() == prod.getPaid().intValue()){
                    paid = true;
                }
                else{
                    paid = false;
                    break;
                }
            }
            if(paid){
                App.get().getDatabaseManager().getOrderCategoriesDao().categoryPaid(id, cat.getCategoryId());
            }
        }

        //is order paid full
        int count = App.get().getDatabaseManager().getOrderCategoriesDao().countUnpaid(id);
        // Any unpaid category left keeps the order open.
        if(count != 0){
            orderPaid = false;
        }

        return orderPaid;
    }

    /**
     * This is a direct DAO call, so it runs on the caller's thread.
     */
    public int getPriceLists(){
        return App.get().getDatabaseManager().getPriceListsDao().getTotalPriceLists();
    }
}
