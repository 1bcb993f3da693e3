/*
 * Drives the order review screen. It reads the saved session rows from the local database, groups
 * them by category into the expandable list, shows the table label and the total, and wires the
 * back, close and print buttons. Before printing it checks the stored event window, the test-print
 * allowance and the last order time. It then either stores the order and starts the queue job, or,
 * on a device with a main device, first removes disabled products. setListener must run first,
 * since it binds the activity context and database that every handler casts and uses. With a main
 * device configured, start launches a background poll that refreshes rescue mode and the adapter
 * every five seconds until stop or destroy clears the running flag.
 */
package com.bribeza.famulus.businesslogic;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bribeza.famulus.App;
import com.bribeza.famulus.CategoryActivity;
import com.bribeza.famulus.OrderActivity;
import com.bribeza.famulus.PrintOrderActivity;
import com.bribeza.famulus.R;
import com.bribeza.famulus.TableActivity;
import com.bribeza.famulus.adapter.OrderAdapter;
import com.bribeza.famulus.common.Shared;
import com.bribeza.famulus.database.SQLiteDB;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.datawrapper.OrderProduct;
import com.bribeza.famulus.enumeration.OrderStatus;
import com.bribeza.famulus.enumeration.SyncStatus;
import com.bribeza.famulus.enumeration.UserType;
import com.bribeza.famulus.modeljson.Category;
import com.bribeza.famulus.modeljson.Session;
import com.bribeza.famulus.schedular.SchedulerManagement;
import com.bribeza.famulus.utils.Localization;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class OrderController {

    /**
     * Set by setListener; every handler casts it to OrderActivity, so the controller only works
     * inside that activity.
     */
    private Context mContext = null;
    private TextView txtTable = null;
    private TextView txtPrice = null;
    private Button btnPrint = null;
    private Button btnClose = null;
    private Button btnBack = null;
    private ExpandableListView elstOrder = null;
    /**
     * Table name from storage; empty means the cashier flow, which shows the cashier label instead
     * of a table number.
     */
    private String sTable = "";
    /**
     * Accumulated by calculateOrderPrice and never reset here, so each call adds onto the earlier
     * sum.
     */
    private double totalPrice = 0.00;
    private Locale locale = null;
    /**
     * Volatile so the poll thread sees the false written by stop from another thread and leaves
     * its loop.
     */
    private volatile boolean isRunning  = false;
    private OrderAdapter orderAdapter = null;
    private SQLiteDB sqLiteDB = null;

    /**
     * Polls every five seconds while isRunning holds. It reads the rescue flag, hands it to the
     * activity, then posts an adapter refresh to the UI thread, since views may only be touched
     * there. After stop, the loop can take up to one sleep period to exit.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            while (isRunning) {
                try {
                    // Read on each pass so a rescue mode change stored elsewhere shows within
                    // about five seconds.
                    boolean isRescueMode = Storage.get("rescue_mode", false);
                    ((OrderActivity) mContext).showRescueMode(isRescueMode);
                    ((OrderActivity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // destroy nulls the adapter, so a refresh that runs after it is
                            // skipped.
                            if (orderAdapter != null) {
                                orderAdapter.update();
                            }
                        }
                    });

                    // Sleep thread for get updated rescue mode data
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } catch (Exception ex) {
                    // A failure in one pass is printed and the loop goes on to the next pass.
                    ex.printStackTrace();
                }
            }
        }
    };

    /**
     * Saves the current session before leaving so the category screen can go on adding products,
     * then finishes this screen and halts the poll thread.
     */
    private View.OnClickListener btnBack_onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((OrderActivity) mContext).setActivityChanged(true);
            ((OrderActivity) mContext).saveSession();

            Intent intent = new Intent(mContext, CategoryActivity.class);
            mContext.startActivity(intent);
            ((OrderActivity) mContext).finish();
            stop();
        }
    };

    /**
     * Category name to its merged products; the keys match the entries of listDataHeader, which
     * keeps the display order.
     */
    private HashMap<String, List<OrderProduct>> listDataChild;
    private List<String> listDataHeader;

    /**
     * Number of disabled products found in save; kept as a field so the dialog's confirm listener
     * reads the same value later.
     */
    int count = 0;
    /**
     * Results of the print checks; these flags persist across clicks and are only overwritten on
     * the paths the checks reach.
     */
    private boolean isPrintAllowed = false;
    private String startDate = "";
    private String endDate = "";
    private String lastOrderDate = "";
    private boolean isEventEnded = false;
    private boolean isEventStarted = false;
    private boolean isDateChanged = false;
    private boolean hasTestPrints = false;
    /**
     * Remaining test prints minus the one about to be used; save writes it back to storage only
     * before the event has started.
     */
    private int testPrint = 0;

    /**
     * Decides from the stored event dates whether printing is allowed. Before the start, it is
     * allowed while the stored test allowance, 10 by default, is above zero. After the start, it
     * is refused once the end date has passed or when the device clock reads earlier than the last
     * stored order time.
     */
    private View.OnClickListener btnPrint_onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String sMessage = "";
            startDate = Storage.get("event_start_date", "");
            endDate = Storage.get("event_end_date", "");
            try {
                Date dStartDate = Shared.sdfUTCDateTime.parse(startDate);
                Date dEndDate = Shared.sdfUTCDateTime.parse(endDate);
                Date current = new Date();
                // Example: start date tomorrow and an allowance of 3 gives printing allowed and
                // testPrint 2, which save later stores.
                if (current.compareTo(dStartDate) < 0) {
                    isEventStarted = false;
                    testPrint =  Storage.get("printed_test_order", 10);
                    hasTestPrints = (testPrint > 0);
                    isPrintAllowed = hasTestPrints;
                    if (!hasTestPrints) {
                        sMessage = mContext.getString(R.string.event_test_prints);
                    }
                    testPrint--;
                } else {
                    isEventStarted = true;
                }
                // The end date and last-order checks only apply once the event has begun.
                if (isEventStarted) {
                    if (current.compareTo(dEndDate) > 0) {
                        isEventEnded = true;
                        isPrintAllowed = false;
                        sMessage = mContext.getString(R.string.event_finished);
                    } else {
                        isPrintAllowed = true;
                        isEventEnded = false;
                    }
                    if (!isEventEnded) {
                        lastOrderDate = Storage.get("last_order_at", "");
                        if (lastOrderDate.equalsIgnoreCase("")) {
                            isPrintAllowed = true;
                        } else {
                            // If the clock now reads earlier than the last order, for example last
                            // order at 12:00 and now 11:30, the date counts as changed and
                            // printing is refused.
                            Date dLastOrderDate = Shared.sdfUTCDateTime.parse(lastOrderDate);
                            isDateChanged = (current.compareTo(dLastOrderDate) < 0);
                            if (!isDateChanged) {
                                isPrintAllowed = true;
                            } else {
                                isPrintAllowed = false;
                                sMessage = mContext.getString(R.string.event_changed_date);
                            }
                        }
                    }
                }
            } catch (Exception ex) {}

            if (isPrintAllowed) {
                // isOrderEmpty returns true when at least one product has a positive quantity, so
                // this branch handles a non-empty order.
                if (isOrderEmpty()) {
                    // More than five pending orders in the local queue only warns; confirming the
                    // alert still calls save.
                    if (sqLiteDB.getPendingOrder().size() > 5) {
                        new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(mContext.getString(R.string.app_info_general_info_pending_order).replace(":", ""))
                                .setContentText(mContext.getString(R.string.order_pending_in_queue))
                                .setConfirmText(mContext.getString(R.string.ok))
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        save();
                                    }
                                }).show();
                    } else {
                        save();
                    }
                } else {
                    // Reached when no group holds a positive quantity; confirming just closes the
                    // alert.
                    new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(mContext.getString(R.string.order_preview_err_empty))
                            .setContentText(mContext.getString(R.string.order_preview_err_empty_detail))
                            .setConfirmText(mContext.getString(R.string.ok))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).show();
                }
            } else {
                Shared.showAlert(mContext, mContext.getString(R.string.app_info_event_info), sMessage, SweetAlertDialog.ERROR_TYPE);
            }
        }
    };

    /**
     * Asks for confirmation, then discards the session from shared storage and from the database.
     * Cashiers return to the category screen and other users to table selection.
     */
    private View.OnClickListener btnClose_onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            ((OrderActivity) mContext).setDataChanged(false);

            new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(mContext.getString(R.string.delete_confirmation))
                    .setContentText(mContext.getString(R.string.order_delete_session))
                    .setConfirmText(mContext.getString(R.string.ok))
                    .setCancelText(mContext.getString(R.string.cancel))
                    .showCancelButton(true)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            ((OrderActivity) mContext).setSessionExpired(true);

                            Shared.clearSession(App.get());
                            // Both stores are cleared so no products carry over to the next order.
                            sqLiteDB.deleteSession();
                            sDialog.dismissWithAnimation();

                            // user_type_key holds a UserType ordinal; a missing value reads as 0.
                            int user_type = Storage.get("user_type_key", 0);
                            if (user_type == UserType.CASHIER.ordinal()) {
                                Intent intent = new Intent(mContext, CategoryActivity.class);
                                mContext.startActivity(intent);
                            } else {
                                Intent intent = new Intent(mContext, TableActivity.class);
                                mContext.startActivity(intent);
                            }
                            ((OrderActivity) mContext).finish();
                            stop();
                        }
                    }).show();
        }
    };

    private long orderId;

    public OrderController() {

    }

    /**
     * Call once before any other method. It binds the activity, opens storage and the database,
     * rebuilds the grouped list from the session rows, sets the total and attaches the click
     * handlers.
     */
    public void setListener(Context context) {
        mContext = context;
        locale = Localization.getLocale(mContext);

        txtTable = ((OrderActivity)mContext).getTable();
        txtPrice = ((OrderActivity)mContext).getPrice();
        btnPrint = ((OrderActivity)mContext).getPrint();
        btnClose = ((OrderActivity)mContext).getClose();
        btnBack = ((OrderActivity)mContext).getBack();
        elstOrder = ((OrderActivity)mContext).getOrderList();

        // Storage must be initialised before the first Storage.get below.
        Storage.init(App.get());
        sqLiteDB = SQLiteDB.getInstance(App.get());

        //-- Display selected table
        sTable = Storage.get("table", "");
        if (sTable.equalsIgnoreCase("")) {
            txtTable.setText(mContext.getString(R.string.cashier));
        } else {
            txtTable.setText(mContext.getString(R.string.order_table).replace("[no]", sTable));
        }

        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<OrderProduct>>();

        // addProduct merges each session row into its category group, so repeated rows of one
        // product become one entry.
        List<Session> sessionList = sqLiteDB.selectSession();
        for (Session session : sessionList) {
            addProduct(session);
        }
        sessionList.clear();

        orderAdapter = new OrderAdapter(mContext, listDataHeader, listDataChild);
        orderAdapter.setPrice(txtPrice);

        elstOrder.setAdapter(orderAdapter);

        calculateOrderPrice();

        // Formatted with the app locale to two decimals, e.g. 11 shows as 11.00, or 11,00 in
        // locales that use a decimal comma.
        txtPrice.setText(mContext.getString(R.string.order_total).replace("[amount]", String.format(locale, "%.2f", totalPrice)));

        // Every group is expanded so all products show without tapping their category.
        for(int i=0; i < listDataHeader.size(); i++) {
            elstOrder.expandGroup(i);
        }

        btnClose.setOnClickListener(btnClose_onClick);
        btnPrint.setOnClickListener(btnPrint_onClick);
        btnBack.setOnClickListener(btnBack_onClick);
    }

    /**
     * Adds quantity times price for each product of each group, e.g. 2 × 3.50 + 1 × 4.00 gives
     * 11.00; a header with no list is skipped.
     */
    private void calculateOrderPrice() {
        for(String header: listDataHeader) {
            List<OrderProduct> orderProductList = listDataChild.get(header);
            if (orderProductList != null) {
                for (OrderProduct orderProduct : orderProductList) {
                    totalPrice = totalPrice + (orderProduct.getQuantity() * orderProduct.getPrice());
                }
            }
        }
    }

    /**
     * Adds the category to the header list the first time it is seen. It then either merges the
     * row into an existing product of that category with the same id, adding its quantity, or
     * appends a new entry of type 1. Example: rows for product 7 with quantities 2 and 3 in one
     * category become one entry of 5. The same product id in another category stays a separate
     * entry.
     */
    private void addProduct(Session session) {

        OrderProduct orderProduct = new OrderProduct();
        List<OrderProduct> child2 = new ArrayList<>();
        boolean exist = false;

        String catName = session.getCategoryName();
        if (!listDataHeader.contains(catName)) {
            listDataHeader.add(catName);
        }

        if (listDataChild.containsKey(catName)) {
            child2 = listDataChild.get(catName);
            for (OrderProduct existingProduct : child2) {
                if (existingProduct.getId() == session.getProductId()) {
                    exist = true;
                    orderProduct = existingProduct;
                    break;
                }
            }

            //-- If the item already exists then only increase the quantity
            if (exist) {
                orderProduct.setQuantity(orderProduct.getQuantity() + session.getQuantity());
                // A merged entry is flagged not to show its quantity, while new entries are
                // flagged to show it.
                orderProduct.setShowquantity(false);
            } else {
                orderProduct.setCat_id(session.getCategoryId());
                orderProduct.setId(session.getProductId());
                orderProduct.setName(session.getProductName());
                orderProduct.setExtra_info(session.getExtraInfo());
                orderProduct.setPrice(session.getProductPrice());
                orderProduct.setQuantity(session.getQuantity());
                orderProduct.setType(1);
                orderProduct.setShowquantity(true);
                child2.add(orderProduct);
            }
        } else {
            orderProduct.setCat_id(session.getCategoryId());
            orderProduct.setId(session.getProductId());
            orderProduct.setName(session.getProductName());
            orderProduct.setExtra_info(session.getExtraInfo());
            orderProduct.setPrice(session.getProductPrice());
            orderProduct.setQuantity(session.getQuantity());
            orderProduct.setType(1);
            orderProduct.setShowquantity(true);
            child2.add(orderProduct);
        }
        // Writes the list back; when the category already existed, this is the same list object.
        listDataChild.put(catName, child2);
    }

    /**
     * Sums quantities and stops at the first positive total, so it returns true when the order has
     * at least one item. No groups, only zero quantities or an exception give false.
     */
    private boolean isOrderEmpty() {
        int products = 0;
        try {
            for(String header: listDataHeader) {
                List<OrderProduct> orderProductList = listDataChild.get(header);
                if (orderProductList != null) {
                    for (OrderProduct orderProduct : orderProductList) {
                        products = products + orderProduct.getQuantity();
                        if (products > 0) break;
                    }
                }
                if (products > 0) break;
            }
            return (products > 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Stores the session first, then stops if any category lacks a printer assignment. Without a
     * main device, the order is written and the queue job created directly, unless the payment
     * screen is enabled, in which case PrintOrderActivity takes over. With a main device, disabled
     * products are removed and reported before startPrinting runs.
     */
    public void save() {

        ((OrderActivity)mContext).saveSession();

        if (isAllCategoriesAssigned()) {
            boolean is_payment_enabled = Storage.get("show_pay_screen", false);
            // The decremented test allowance is only written back while the event has not started.
            if (!isEventStarted) {
                Storage.save("printed_test_order", this.testPrint);
            }
            // has_main_device chooses between storing the order right away and first filtering out
            // disabled products.
            if (!Storage.get("has_main_device", false)) {
                ((OrderActivity) mContext).setActivityChanged(true);
                if (!is_payment_enabled) {
                    // orderId must be set before saveOrder, which writes it into every row.
                    orderId = Shared.makeOrderId();
                    saveOrder();

                    // Start queue
                    SchedulerManagement schedulerManagement = new SchedulerManagement(mContext);
                    schedulerManagement.createJobNow();

                    //-- Clear session to start from scratch
                    Shared.clearSession(App.get());

                    ((OrderActivity) mContext).setSessionExpired(true);

                    //-- For Waiter navigate to Table Selection screen
                    if (Storage.get("user_type_key", 0) == UserType.WAITER.ordinal()) {
                        Intent intent = new Intent(mContext, TableActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, CategoryActivity.class);
                        mContext.startActivity(intent);
                    }

                    ((OrderActivity) mContext).finish();
                } else {
                    Intent intent = new Intent(mContext, PrintOrderActivity.class);
                    mContext.startActivity(intent);
                    ((OrderActivity) mContext).finish();
                }
            } else {
                // Read before checkProductStatus deletes disabled rows, so its size still counts
                // the blocked products.
                final List<Session> products = sqLiteDB.selectSession();
                String msg = checkProductStatus(products);

                if (msg.length() == 0) {
                    count = 0;
                }
                if (msg.length() > 0) {
                    // Names are joined with commas, so the piece count is the number of blocked
                    // products, e.g. "Tea, Cake" gives 2.
                    String[] pros = msg.split(",");
                    count = pros.length;
                }

                // The shared flag stops the warning from showing more than once; once it is set,
                // later saves with blocked products go straight to startPrinting.
                if (msg.length() > 0 && !Shared.isProductDialogShown) {
                    Shared.isProductDialogShown = true;

                    String message = "";
                    // When every product is blocked, the message says the whole order is blocked.
                    if (count == products.size()) {
                        message = mContext.getString(R.string.maindevice_order_all_block);
                    } else if (count == 1) {
                        message = mContext.getString(R.string.maindevice_order_block_product).replace("[1]", msg);
                    } else {
                        message = mContext.getString(R.string.maindevice_order_block_products).replace("[1]", msg);
                    }

                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.setTitleText(mContext.getString(R.string.product_title));
                    sweetAlertDialog.setContentText(message);
                    sweetAlertDialog.setConfirmText(mContext.getString(R.string.ok));
                    sweetAlertDialog.setCancelText(mContext.getString(R.string.cancel));
                    sweetAlertDialog.showCancelButton(true);
                    sweetAlertDialog.setCancelable(false);
                    sweetAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            TextView txtContent = (TextView) sweetAlertDialog.findViewById(R.id.content_text);
                            txtContent.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                            txtContent.setMinLines(5);
                        }
                    });
                    sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            // Confirming goes on with the remaining products, or clears the
                            // session if none are left.
                            startPrinting(count, products.size());
                        }
                    }).show();
                } else {
                    startPrinting(count, products.size());
                }
            }
        }
    }

    /**
     * If every product was blocked, nothing is stored and the session is cleared so the user
     * starts over; counts of 0 and 0 also take this branch. Otherwise it follows the same path as
     * save without a main device: write the order and create the queue job, or open
     * PrintOrderActivity when the payment screen is on.
     */
    private void startPrinting(int blockedProducts, int totalProducts) {
        boolean is_payment_enabled = Storage.get("show_pay_screen", false);
        if (blockedProducts == totalProducts) {
            //-- Clear session to start from scratch
            Shared.clearSession(App.get());

            ((OrderActivity)mContext).setSessionExpired(true);

            //-- For Waiter navigate to Table Selection screen
            if (Storage.get("user_type_key", 0) == UserType.WAITER.ordinal()) {
                Intent intent = new Intent(mContext, TableActivity.class);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, CategoryActivity.class);
                mContext.startActivity(intent);
            }

            ((OrderActivity)mContext).finish();
        } else {
            ((OrderActivity)mContext).setActivityChanged(true);
            if (!is_payment_enabled) {
                orderId = Shared.makeOrderId();
                saveOrder();

                // Start queue
                SchedulerManagement schedulerManagement = new SchedulerManagement(mContext);
                schedulerManagement.createJobNow();

                //-- Clear session to start from scratch
                Shared.clearSession(App.get());

                ((OrderActivity)mContext).setSessionExpired(true);

                //-- For Waiter navigate to Table Selection screen
                if (Storage.get("user_type_key", 0) == UserType.WAITER.ordinal()) {
                    Intent intent = new Intent(mContext, TableActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, CategoryActivity.class);
                    mContext.startActivity(intent);
                }

                ((OrderActivity)mContext).finish();
            } else {
                Intent intent = new Intent(mContext, PrintOrderActivity.class);
                mContext.startActivity(intent);
                ((OrderActivity)mContext).finish();
            }
        }
        // Stops the poll thread on every path, since this screen has been finished.
        stop();
    }

    /**
     * Collects the names of session products the database reports as disabled and deletes each one
     * from the session. Names are joined as "Tea, Cake, "; trim drops the trailing space and the
     * substring drops the final comma, giving "Tea, Cake". An empty result means every product is
     * enabled.
     */
    private String checkProductStatus(List<Session> products){
        String strProducts="";
        for(Session session : products){
            if(!sqLiteDB.isProductEnabled(session.getProductId())){
                strProducts = strProducts + session.getProductName() + ", ";
                sqLiteDB.deleteSessionProduct(session.getProductId(), false);
            }
        }
        strProducts = strProducts.trim();
        if (strProducts.length() > 0) {
            strProducts = strProducts.substring(0, strProducts.length() - 1);
        }
        return strProducts;
    }

    /**
     * Starts the poll thread only on devices with a main device; each call starts a new thread.
     */
    public void start() {
        boolean hasMainDevice = Storage.get("has_main_device", false);
        if (hasMainDevice) {
            isRunning = true;
            new Thread(runnable).start();
        }
    }

    public void stop() {
        isRunning = false;
    }

    /**
     * Rescue mode skips the check. Otherwise each unassigned category name is collected as ", A,
     * B"; substring(1) and trim turn it into "A, B", and the singular or plural message is shown
     * before it returns false.
     */
    private boolean isAllCategoriesAssigned(){
        int count =0;
        boolean isRescueMode = Storage.get("rescue_mode", false);
        if (isRescueMode) {
            return true;
        }
        List<Category> categories = sqLiteDB.selectAllCategories();
        String cats = "";
        for (Category category : categories) {
            if(!sqLiteDB.isCategoryAssigned(category.getId())){
                cats = cats + ", " + category.getName();
                count++;
            }
        }
        if (cats.length() > 1) {
            String message = "";
            if (count == 1) {
                message = mContext.getString(R.string.discover_printer_no_category_assigned).replace("[1]", cats.substring(1).trim());
            } else {
                message = mContext.getString(R.string.discover_printer_no_categories_assigned).replace("[1]", cats.substring(1).trim());
            }
            Shared.showAlert(mContext, mContext.getString(R.string.category_title), message, SweetAlertDialog.ERROR_TYPE);
            return false;
        }
        return true;
    }

    /**
     * Writes one order-category row per distinct category, marked not printed, and one product row
     * per session entry. It then writes the order header with waiter, table, user type and an
     * unsynced status.
     */
    private void saveOrder(){
        List<Integer> catIds = new ArrayList<>();
        String waiter = sqLiteDB.getWaiterName();
        // Formatted with the same UTC formatter the print check uses to parse it back from
        // last_order_at.
        String created = Shared.sdfUTCDateTime.format(new Date());
        String table = Storage.get("table", "");
        List<Session> sessionList = sqLiteDB.selectSession();
        List<Integer> optionId = new ArrayList<>();
        for(Session session : sessionList){
            optionId.clear();
            if (!catIds.contains(session.getCategoryId())) {
                catIds.add(session.getCategoryId());
                sqLiteDB.insertOrderCategory(orderId, session.getCategoryId(), OrderStatus.NON_PRINTED.ordinal(), "", Storage.get("pri_option_key", 0));
            }
            sqLiteDB.insertOrderCategoryProduct(orderId, session.getCategoryId(), session.getProductId(), session.getProductPrice(), session.getQuantity(), session.getDescription());
        }
        sqLiteDB.insertOrder(orderId, waiter, Storage.get("pri_option_key", 0), OrderStatus.NON_PRINTED.ordinal(), created, table, Storage.get("user_type_key", 0), SyncStatus.NOT_SYNC.ordinal());
        // Saved so the next print check can detect a clock that has moved back before this order.
        Storage.save("last_order_at", created);
        sessionList.clear();
        catIds.clear();
    }

    /**
     * Releases the lists and adapter and stops the poll thread. Exceptions are ignored, such as
     * when setListener never ran and the lists are null.
     */
    public void destroy() {
        try {
            listDataHeader.clear();
            listDataHeader = null;
            listDataChild.clear();
            listDataChild = null;
            locale = null;
            orderAdapter = null;
            stop();
        } catch (Exception ex) {}
    }
}
