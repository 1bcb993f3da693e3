/*
 * Shows the current order session as an expandable list and turns it into stored order records.
 * onViewCreated loads the session rows, groups them by category name into listDataHeader and
 * listDataChild, hands both to an OrderAdapter and shows the total price. The ViewModel is created
 * in onActivityCreated and drives product updates, while observers registered from
 * onCreateOptionsMenu drive the pending-order badge and notification dialogs. The print button
 * checks the order, then saveOrder writes the order, categories, products, options and any
 * takeaway copies, and finishOrder opens the print screen or returns to the entry screen. Back
 * keeps the edited quantities through saveSession, and Close discards the session after a
 * confirmation dialog.
 */
package com.bribeza.famulus.activities.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;
import com.evernote.android.job.JobManager;
import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.activities.category.CategoryActivity;
import com.bribeza.famulus.activities.payment.PrintOrderActivity;
import com.bribeza.famulus.activities.productmode.ProductModeActivity;
import com.bribeza.famulus.activities.table.TableActivity;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.CashRegisterCounter;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.FiscalOrders;
import com.bribeza.famulus.database.model.Notifications;
import com.bribeza.famulus.database.model.Options;
import com.bribeza.famulus.database.model.OrderCategories;
import com.bribeza.famulus.database.model.OrderOptions;
import com.bribeza.famulus.database.model.OrderProducts;
import com.bribeza.famulus.database.model.Orders;
import com.bribeza.famulus.database.model.Products;
import com.bribeza.famulus.database.model.Session;
import com.bribeza.famulus.dialog.DialogUtil;
import com.bribeza.famulus.enumeration.OrderStatus;
import com.bribeza.famulus.enumeration.SyncStatus;
import com.bribeza.famulus.enumeration.UserType;
import com.bribeza.famulus.enumeration.ViewMode;
import com.bribeza.famulus.menus.MainMenu;
import com.bribeza.famulus.network.ServiceManagement;
import com.bribeza.famulus.schedular.SchedulerManagement;
import com.bribeza.famulus.utilities.DateTime;
import com.bribeza.famulus.utilities.Localization;
import com.bribeza.famulus.utilities.Shared;
import com.bribeza.famulus.utilities.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The adapter reads listDataHeader and listDataChild as its data, so both lists must be filled
 * before the adapter is created in onViewCreated.
 */
public class OrderFragment extends Fragment {

    // region Initializators

    private OrderViewModel mViewModel;
    /**
     * Set in onAttach by casting the host context, so this fragment can only attach to an
     * OrderActivity. Its data-changed, activity-changed and session-expired flags are shared with
     * the host.
     */
    private OrderActivity orderActivity;

    // endregion

    // region UI controls

    private TextView txtTable = null;
    private TextView txtPrice = null;
    private Button btnPrint = null;
    private Button btnClose = null;
    private Button btnBack = null;
    private ExpandableListView elstOrder = null;

    // endregion

    // region Variables

    private String table = "";
    /**
     * Stays zero until saveOrder assigns a new id. finishOrder passes it to the print screen, so
     * saveOrder must run before finishOrder.
     */
    private long orderId = 0;
    /**
     * Holds the row ids returned by each OrderProducts insert in saveOrder, in the same order as
     * that method's orderProducts list. copyOrders pairs the two by index and replaces each entry
     * with the id of the latest copy.
     */
    private List<Long> orderProductRowIds = new ArrayList<>();

    // endregion

    // region Lists

    private List<String> listDataHeader;
    /**
     * Maps each category name in listDataHeader to its product lines. Every header has exactly one
     * key here, and addProduct keeps the two in step.
     */
    private HashMap<String, List<OrderProduct>> listDataChild;

    // endregion

    // region Objects

    private Events event;
    private OrderAdapter orderAdapter;
    private Locale locale;
    private MainMenu mainMenu;
    /**
     * Starts at 0.0 for a new fragment and is only ever added to, by calculateOrderPrice.
     */
    private double totalPrice;
    /**
     * Pending-order count from the ViewModel. setupBadge shows it before the fiscal count.
     */
    private int mCartItemCount = 0;
    /**
     * Pending fiscal-order count. It is observed only when the event has a fiscal printer, and it
     * is shown only while mCartItemCount is zero.
     */
    private int mCartFPItemCount = 0;

    // endregion

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Throws ClassCastException if the host is not an OrderActivity.
        orderActivity = (OrderActivity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_order, container, false);

        txtTable = (TextView) view.findViewById(R.id.txtTable);
        txtPrice = (TextView) view.findViewById(R.id.txtPrice);

        btnPrint = (Button) view.findViewById(R.id.btnPrint);
        btnClose = (Button) view.findViewById(R.id.btnClose);
        btnBack = (Button) view.findViewById(R.id.btnBack);

        elstOrder = (ExpandableListView) view.findViewById(R.id.elstOrder);

        // Without this call onCreateOptionsMenu would not run, and that method is where
        // initObservables registers the badge and notification observers.
        setHasOptionsMenu(true);

        return view;
    }

    // region Initializators

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        locale = Localization.getLocale(getActivity());
        // The single Events row loaded here decides user type, fiscal printer, payment screen and
        // stock handling throughout the fragment, so it must be loaded before any button can act.
        event = App.get().getDatabaseManager().getEventsDao().get();

        // Waiters see the stored table. Every other user type sees the device user name instead.
        if (event.getUserType() == UserType.WAITER.ordinal()) {
            table = Storage.get("table", "");

            // If a table is not specified move back
            if (table.equalsIgnoreCase("")) {
                Shared.clearSession();
                startActivity(new Intent(getActivity(), TableActivity.class));
            }

            // Puts the stored table value in place of the "[no]" placeholder in the order_table
            // string.
            txtTable.setText(getString(R.string.order_table).replace("[no]", table));
        }
        else {
            txtTable.setText(event.getDeviceUserName());
        }

        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        // Each session row is one product line in the current order.
        List<Session> session = App.get().getDatabaseManager().getSessionDao().getSession();

        // Prepare categories and products from session
        for (Session s : session) {
            addProduct(s);
        }

        // Clears only the local list, after every row has been copied into an OrderProduct.
        session.clear();

        orderAdapter = new OrderAdapter(getActivity(), listDataHeader, listDataChild);
        // Gives the adapter the total label as well, so the adapter can also write to it.
        orderAdapter.setPrice(txtPrice);

        elstOrder.setAdapter(orderAdapter);

        // Must run after the addProduct loop, because it reads the filled lists.
        calculateOrderPrice();

        // Formats with the app locale to two decimals and appends the euro sign, so a total of
        // 12.5 shows as "12.50" or "12,50" depending on the locale.
        txtPrice.setText(getString(R.string.order_total).replace("[amount]", String.format(locale,
                "%.2f", totalPrice)) + "€");

        // Opens every category group so all lines are visible from the start.
        for (int i = 0; i < listDataHeader.size(); i++) {
            elstOrder.expandGroup(i);
        }

        btnClose.setOnClickListener(btnClose_onClick);
        btnPrint.setOnClickListener(btnPrint_onClick);
        btnBack.setOnClickListener(btnBack_onClick);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The ViewModel exists only from here on, so observeProducts must run after it is
        // created.
        mViewModel = new ViewModelProvider(this).get(OrderViewModel.class);

        // Starts ServiceManagement with the application object each time the host activity is
        // created.
        new ServiceManagement(App.get()).start();

        // Runs the ViewModel's deleteEmptyProducts before observeProducts starts listening.
        mViewModel.deleteEmptyProducts();

        observeProducts();

        // Shows the alert only when has_main_device and ewmdip are both true and wmdip is still
        // false.
        if (Storage.get("has_main_device", false) && Storage.get("ewmdip", false) &&
                !Storage.get("wmdip", false)) {

            // Shows popup alert to notify the Main device IP is wrong
            Utils.showAlert(getActivity(), getString(R.string.maindevice),
                    getString(R.string.maindevice_wrong_ip), SweetAlertDialog.WARNING_TYPE);

            // Turn on "wmdip" flag to avoid repeatable popup alerts
            Storage.save("wmdip", true);
        }
    }

    // endregion

    // region Calculate price

    private void calculateOrderPrice() {
        // Adds each line's quantity times unit price, and each option's price times the same
        // quantity. For example, quantity 2 at 3.50 with options at 0.50 and 1.00 gives 7.00 +
        // 1.00 + 2.00 = 10.00. Lists with no entry in the map are skipped.
        for (String h : listDataHeader) {
            List<OrderProduct> products = listDataChild.get(h);
            // Iterate childs
            if (products != null) {
                for (OrderProduct product : products) {
                    totalPrice += product.getQuantity() * product.getPrice();

                    // Add the price of an option depending on the quantity of products
                    if (product.getOptions().size() > 0) {
                        for (Options opt : product.getOptions()) {
                            totalPrice += product.getQuantity() * opt.getPrice();
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns one session row into an OrderProduct and appends it to its category's list. A header
     * is added the first time a category name appears, so groups keep first-seen order, and
     * categories with the same name share one group.
     */
    private void addProduct(Session session) {
        OrderProduct prod = new OrderProduct();
        // The new list is used only for a category not seen before. Otherwise it is replaced by
        // the stored list, and the later put stores that same list again.
        List<OrderProduct> products = new ArrayList<>();

        String categoryName = session.getCategoryName();

        if (!listDataHeader.contains(categoryName)) {
            // Adding category into main list
            listDataHeader.add(categoryName);
        }
        else {
            // category exists. get it and add product
            products = listDataChild.get(categoryName);
        }

        // Add the product to category
        prod.setCategoryId(session.getCategoryId());
        prod.setSessionId(session.getId());
        prod.setProductId(session.getProductId());
        prod.setName(session.getProductName());
        prod.setExtraInfo(session.getExtraInfo());
        prod.setPrice(session.getProductPrice());
        prod.setQuantity(session.getQuantity());
        // Marks each line to show its quantity control.
        prod.setShowQuantity(true);

        // Option ids are stored as text separated by "|", so "4|9" yields the ids 4 and 9. A part
        // that is not a number makes Integer.parseInt throw NumberFormatException.
        if (session.getProductOptions().length() > 0) {
            String[] optId = session.getProductOptions().split("\\|");

            // A string made only of separators, such as "||", splits into an empty array, so the
            // loop is skipped.
            if (optId.length > 0) {
                // Prepare all options of selected product
                for (String o : optId) {
                    Options opt = App.get().getDatabaseManager().getOptionsDao().get(Integer.parseInt(o));

                    // Option ids with no matching row are left out of the line without notice.
                    if (opt != null) {
                        prod.getOptions().add(opt);
                    }
                }
            }
        }

        // Add the product to the inside list
        products.add(prod);

        // Put the products to specific category
        listDataChild.put(categoryName, products);
    }

    // endregion

    // region Observables

    private void observeProducts() {
        // The observer is tied to the view lifecycle, so updates stop once the view is destroyed.
        // On each emission, every product is compared against every line in every category by
        // product id.
        mViewModel.getProducts().observe(getViewLifecycleOwner(), products -> {
            if (products != null && products.size() > 0) {

                // If there are categories and products added
                if (listDataChild != null && listDataChild.size() > 0) {
                    // Read once per emission and applied to every matched line.
                    boolean sync = Storage.get("sync_status", false);

                    // Iterate saved products and find corresponding into category
                    // in order to update all its informations
                    for (Products p : products) {
                        for (String s : listDataChild.keySet()) {
                            List<OrderProduct> lines = listDataChild.get(s);

                            for (OrderProduct line : lines) {
                                if (line.getProductId() == p.getId()) {
                                    // Set the quantity to 0 if sync status is "on" and product is
                                    // not active
                                    if (sync && !p.getEnabled()) {
                                        // A zeroed line no longer counts toward isOrderEmpty's
                                        // total.
                                        line.setQuantity(0);
                                    }

                                    // The enabled flag is copied whether or not sync is on.
                                    line.setEnabled(p.getEnabled());
                                }
                            }

                            // Stores the same list under the same key, so the map's structure does
                            // not change.
                            listDataChild.put(s, lines);
                        }
                    }

                    // Redraws the list so disabled and zeroed lines show their new state.
                    orderAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Runs from onCreateOptionsMenu. The pending-order and message observers use the fragment as
     * owner, while the fiscal count uses the view lifecycle and is registered only for
     * fiscal-printer events. Every count update calls setupBadge.
     */
    private void initObservables() {
        mViewModel.getPendingOrders().observe(this, integer -> {
            // A null count becomes 0, which lets setupBadge hide the badge.
            mCartItemCount = integer != null ? integer : 0;
            setupBadge();
        });

        if (event.getHasFiscalPrinter()) {
            mViewModel.getPendingFBOrders().observe(getViewLifecycleOwner(), oCounters -> {
                mCartFPItemCount = oCounters != null ? oCounters : 0;
                setupBadge();
            });
        }

        // Every displayable notification is marked for dismissal. Only text of the form
        // "title|body" opens a dialog, and one-part text is dismissed without being shown.
        mViewModel.getGenericMessage().observe(this, messages -> {
            if (messages != null && messages.size() > 0) {
                List<Integer> ids = new ArrayList<>();

                for (Notifications n : messages) {
                    if (n.getDisplay()) {
                        ids.add(n.getId());

                        String []message = n.getMessage().split("\\|");

                        if (message.length > 1) {
                            DialogUtil.showAlert(getActivity(), message[0], message[1], SweetAlertDialog.SUCCESS_TYPE);
                        }
                    }
                }

                if (ids.size() > 0) {
                    // Dismisses the whole batch once, after the loop, so each displayable message
                    // is handled once per emission.
                    App.get().getDatabaseManager().getNotificationsDao().dismiss(ids);
                }
            }
        });
    }

    // endregion

    // region Button events

    private View.OnClickListener btnBack_onClick = v -> {
        // Marks the activity change before anything else, then stores the edited quantities.
        orderActivity.setActivityChanged(true);
        // Writes only if the host reports changed data.
        saveSession();

        // The stored "vm" value defaults to the Category ordinal, so with no stored value the back
        // button opens the category screen.
        if (Storage.get("vm", ViewMode.Category.ordinal()) == ViewMode.Category.ordinal()) {
            Intent intent = new Intent(getActivity(), CategoryActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), ProductModeActivity.class);
            startActivity(intent);
        }

        // Closes the order activity after the next screen has been started.
        getActivity().finish();
    };

    private View.OnClickListener btnPrint_onClick = v -> {
        // Block touches while the order is being processed
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // The checks run in order: the order must not be empty, all categories must be assigned,
        // and printing must be allowed. A failed second or third check only restores touch, and
        // any message for it comes from Utils.
        if (!isOrderEmpty()) {
            // Check that all categories are assigned
            if (Utils.isAllCategoriesAssigned(getActivity())) {
                if (Utils.isPrintAllowed(getActivity())) {
                    SchedulerManagement schedMng = new SchedulerManagement(getActivity());

                    // Read before saveOrder, so this count does not include the order being saved.
                    int total = App.get().getDatabaseManager().getOrdersDao().getTotalPendingOrders();

                    // Save current order
                    saveOrder();

                    // Restart the scheduled job depending on the device user type
                    if (event.getUserType() == UserType.CASHIER.ordinal()) {
                        // Cashiers restart the job whenever paidWithoutPrint is explicitly false.
                        // A null value leaves the job untouched.
                        if (event.getPaidWithoutPrint() != null && !event.getPaidWithoutPrint()) {
                            // Cancels every job known to JobManager before createJobNow schedules
                            // one at once.
                            JobManager.instance().cancelAll();
                            schedMng.createJobNow();
                        }
                    }
                    else {
                        // Other users restart the job only if no orders were pending before this
                        // one. A count of 0 restarts it, and a count of 3 keeps the running job.
                        if (total == 0 && event.getPaidWithoutPrint() != null &&
                                !event.getPaidWithoutPrint()) {
                            JobManager.instance().cancelAll();
                            schedMng.createJobNow();
                        }
                    }

                    // The success path never clears the touch-blocking flag, because finishOrder
                    // finishes this activity.
                    finishOrder();
                } else {
                    if (getActivity() != null) {
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                }
            } else {
                if (getActivity() != null) {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }
        } else {
            if (getActivity() != null) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }

            // An empty order restores touch first, then explains the problem in an error dialog.
            SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.order_preview_err_empty))
                    .setContentText(getString(R.string.order_preview_err_empty_detail))
                    .setConfirmText(getString(R.string.ok))
                    .setConfirmClickListener(sDialog -> {
                        sDialog.dismissWithAnimation();
                    });

            alertDialog.show();
        }
    };

    private View.OnClickListener btnClose_onClick = v -> {
        // Clears the host's data-changed flag before the confirmation dialog appears. Cancelling
        // the dialog only closes it.
        orderActivity.setDataChanged(false);

        SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.delete_confirmation))
                .setContentText(getString(R.string.order_delete_session))
                .setConfirmText(getString(R.string.ok))
                .setCancelText(getString(R.string.cancel))
                .showCancelButton(true)
                .setConfirmClickListener(sDialog -> {
                    ((OrderActivity) getActivity()).setSessionExpired(true);
                    // On confirmation, the session is marked expired and cleared before the next
                    // screen opens.
                    Shared.clearSession();

                    // Cashiers go back to the screen for their stored view mode, and every other
                    // user type goes to table selection.
                    if (event.getUserType() == UserType.CASHIER.ordinal()) {
                        if (Storage.get("vm", ViewMode.Category.ordinal()) ==
                                ViewMode.Category.ordinal()) {
                            Intent intent = new Intent(getActivity(), CategoryActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), ProductModeActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), TableActivity.class);
                        startActivity(intent);
                    }

                    sDialog.dismissWithAnimation();
                    getActivity().finish();
                });

        alertDialog.show();
    };

    private void finishOrder() {
        // The payment screen is skipped when the setting is null or false. Only an explicit true
        // opens PrintOrderActivity.
        boolean skipPaymentScreen = event.getEnablePaymentScreen() == null
                ? true : !event.getEnablePaymentScreen();

        if (skipPaymentScreen) {
            ((OrderActivity) getActivity()).setSessionExpired(true);

            // Move to specific view mode activity
            if (event.getUserType() == UserType.WAITER.ordinal()) {
                Intent intent = new Intent(getActivity(), TableActivity.class);
                startActivity(intent);
            }
            else {
                if (Storage.get("vm", ViewMode.Category.ordinal()) ==
                        ViewMode.Category.ordinal()) {
                    Intent intent = new Intent(getActivity(), CategoryActivity.class);
                    startActivity(intent);
                }
                else {
                    Intent intent = new Intent(getActivity(), ProductModeActivity.class);
                    startActivity(intent);
                }
            }

            getActivity().finish();
        }
        else {
            // Move to printer activity
            Intent intent = new Intent(getActivity(), PrintOrderActivity.class);

            Bundle bundle = new Bundle();
            // The print screen receives the order saved just before, under the long extra
            // "orderId".
            bundle.putLong("orderId", orderId);
            intent.putExtras(bundle);
            startActivity(intent);

            getActivity().finish();
        }
    }

    // endregion

    // region Order methods

    public void saveSession() {
        // Reads each quantity straight from the ElegantNumberButton in the list's current child
        // views. getChildAt indexes the attached child views, and indexes with no view return null
        // and are skipped. Each button's tag holds its OrderProduct, which links it to its session
        // row.
        if (orderActivity.isDataChanged()) {
            // Getting child count from adapter
            int count = elstOrder.getCount();

            for (int i = 0; i < count; i++) {
                View view = elstOrder.getChildAt(i);

                if (view != null) {
                    ElegantNumberButton ebtnQuantity = (ElegantNumberButton) view.findViewById(R.id.ebtnQuantity);

                    // Header rows have no visible quantity button, so only product rows are
                    // processed.
                    if (ebtnQuantity != null && ebtnQuantity.getVisibility() == View.VISIBLE) {
                        OrderProduct prod = (OrderProduct) ebtnQuantity.getTag();

                        // Getting selected product from session database
                        Session session = App.get().getDatabaseManager().getSessionDao()
                                .get(prod.getSessionId());

                        if (session != null) {
                            // Update the quantity if value is different on the screen
                            if (session.getQuantity() != Integer.parseInt(ebtnQuantity.getNumber())) {
                                if (Integer.parseInt(ebtnQuantity.getNumber()) > 0) {
                                    App.get().getDatabaseManager().getSessionDao().updateQuantity(
                                            session.getId().intValue(), Integer.parseInt(ebtnQuantity.getNumber()));
                                } else {
                                    App.get().getDatabaseManager().getSessionDao().delete(session.getId().intValue());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private boolean isOrderEmpty() {
        // Starts as true, so an exception during the scan leaves the order treated as empty.
        boolean isOrderEmpty = true;

        try {
            int total = 0;

            for (String h : listDataHeader) {
                List<OrderProduct> products = listDataChild.get(h);
                // Iterate childs
                if (products != null) {
                    // Stops at the first line that brings the running total above zero. For
                    // example, quantities 0, 0, 2 stop at the third line with total 2, so the
                    // order is not empty.
                    for (OrderProduct product : products) {
                        total += product.getQuantity();

                        if (total > 0) {
                            break;
                        }
                    }
                }

                if (total > 0) {
                    break;
                }
            }

            isOrderEmpty = total <= 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return isOrderEmpty;
    }

    private void saveOrder() {
        // One new id is used as the order's id and orderId and as the link on every category,
        // product, option, counter and fiscal row written below.
        orderId = Utils.makeOrderId();

        List<Integer> categoryIds = new ArrayList<>();
        // The date and time fields are cut from this string at positions 10 and 11, so it must
        // hold the date in its first ten characters and the time from the twelfth onward.
        String date = DateTime.sdfUTCDateTime.format(new Date());
        int counter = 0;
        // This local copy hides the table field and is what gets stored on the order.
        String table = Storage.get("table", "");

        // Insert the order counter (used for Cash Register users only)
        if (event.getUserType() == UserType.CASHIER.ordinal()) {
            // Each cashier order inserts a new counter row holding the last counter plus one, for
            // example 41 becomes 42. With no previous row the counter starts at 1.
            CashRegisterCounter cc = App.get().getDatabaseManager()
                    .getCashRegisterCounterDao().get();

            if (cc != null) {
                counter = cc.getCounter() + 1;
            }
            else {
                counter++;
            }

            CashRegisterCounter c = new CashRegisterCounter();
            c.setOrderId(orderId);
            c.setCounter(counter);

            App.get().getDatabaseManager().getCashRegisterCounterDao().insert(c);
        }

        // Get session whether sync status is enabled or disabled and filter products zero (0) qty
        boolean sync = Storage.get("sync_status", false);

        // Re-reads the session from the database, so quantities written by saveSession are
        // included.
        List<Session> session = App.get().getDatabaseManager().getSessionDao().getSession();

        List<OrderCategories> orderCategories = new ArrayList<>();
        List<OrderProducts> orderProducts = new ArrayList<>();
        List<OrderOptions> orderOptions = new ArrayList<>();
        // Cleared so that its indexes line up with orderProducts for this order only.
        orderProductRowIds.clear();

        double amount = 0.0;
        // The number of prints for the event. A takeaway order gets copies - 1 duplicates.
        int copies = App.get().getDatabaseManager().getEventsDao().getPrints();
        int priceListId = App.get().getDatabaseManager().getPriceListsDao().getAssignedId();

        for (Session s : session) {
            // Selected items are active when sync status is "on"
            if (!sync || (App.get().getDatabaseManager().getProductsDao().enabled(s.getProductId()) > 0)) {
                // Prevent accidentally to get zero (0) qty products from session database
                if (s.getQuantity() > 0) {
                    // Each category id gets one OrderCategories row, created the first time that
                    // id appears among the lines kept for this order.
                    if (!categoryIds.contains(s.getCategoryId())) {
                        // Putting the assigned categories into list
                        categoryIds.add(s.getCategoryId());

                        // Putting objects into order categories
                        OrderCategories c = new OrderCategories();
                        c.setOrderId(orderId);
                        c.setDeviceUserId(event.getDeviceUserId());
                        c.setCategoryId(s.getCategoryId());
                        c.setName(s.getCategoryName());
                        c.setStatus(OrderStatus.NOT_PRINTED.ordinal());
                        c.setPrintingMode(Storage.get("pri_option_key", 0));
                        c.setPaid(false);
                        c.setOnlinePaid(false);
                        c.setCancelled(false);
                        c.setDuplicate(0);
                        c.setCopyOrder(false);
                        c.setPriceListId(priceListId);
                        App.get().getDatabaseManager().getOrderCategoriesDao().insert(c);
                        orderCategories.add(c);
                    }

                    // Insert products into database depends on the sync status
                    OrderProducts p = new OrderProducts();
                    p.setCategoryId(s.getCategoryId());
                    p.setOrderId(orderId);
                    p.setDeviceUserId(event.getDeviceUserId());
                    p.setProductId(s.getProductId());
                    p.setName(s.getProductName());
                    p.setExtraInfo(s.getExtraInfo());
                    p.setPrice(s.getProductPrice());
                    p.setQuantity(s.getQuantity());
                    // The line total covers only the product price, for example 3 × 2.50 = 7.50.
                    // Option prices are added to the order amount separately.
                    p.setTotalPrice(s.getQuantity() * s.getProductPrice());
                    p.setPriceListId(priceListId);
                    p.setSynced(false);
                    p.setCancelled(false);
                    p.setCopyOrder(false);

                    amount += s.getQuantity() * s.getProductPrice();
                    p.setDescription(s.getDescription());
                    p.setPaid(0);
                    p.setOnlinePaid(false);
                    p.setTotalPrints(0);
                    // The row id returned here, not the catalog product id, becomes the productId
                    // of this line's option rows.
                    long pId = App.get().getDatabaseManager().getOrderProductsDao().insert(p);
                    orderProducts.add(p);
                    orderProductRowIds.add(pId);

                    // Stock is reduced only while the event is started and not expired and stock
                    // use is switched on.
                    if (Utils.isEventStartedAndNotExpired() && event.getUseStock())
                        mViewModel.updateProductStock(s.getProductId(), s.getQuantity());

                    // Uses the same "|"-separated id format as addProduct, and a part that is not
                    // a number throws NumberFormatException here as well.
                    if (s.getProductOptions() != null && s.getProductOptions().length() > 0) {
                        String[] optId = s.getProductOptions().split("\\|");

                        if (optId.length > 0) {
                            // Prepare all options of selected product
                            for (String o : optId) {
                                Options opt = App.get().getDatabaseManager().getOptionsDao().get(Integer.parseInt(o));

                                if (opt != null) {
                                    OrderOptions orderOption = new OrderOptions();
                                    orderOption.setOrderId(orderId);
                                    orderOption.setProductId(pId);
                                    // Each option row carries the quantity of its product line.
                                    orderOption.setQuantity(s.getQuantity());
                                    orderOption.setDeviceUserId(event.getDeviceUserId());
                                    orderOption.setOptionId(opt.getId());
                                    orderOption.setExtraInfo(opt.getExtraInfo());
                                    orderOption.setPrice(opt.getPrice());
                                    orderOption.setName(opt.getName());
                                    orderOption.setCancelled(false);
                                    orderOption.setCopyOrder(false);
                                    orderOption.setPriceListId(priceListId);

                                    // Options are charged per product unit. For example, 2 units
                                    // at 4.00 with a 0.50 option add 8.00 + 1.00 = 9.00 to the
                                    // amount.
                                    amount += s.getQuantity() * opt.getPrice();

                                    App.get().getDatabaseManager().getOrderOptionsDao().insert(orderOption);

                                    if (Utils.isEventStartedAndNotExpired() && event.getUseStock())
                                        mViewModel.updateProductOptionStock(opt.getId(), s.getQuantity());

                                    orderOptions.add(orderOption);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Putting orders into database
        Orders order = new Orders();
        order.setId(orderId);
        order.setOrderId(orderId);
        order.setCreated(date);
        order.setDate(date.substring(0, 10));
        order.setTime(date.substring(11));
        order.setDeviceUserId(event.getDeviceUserId());
        order.setDeviceUserName(event.getDeviceUserName());
        order.setPrintingMode(Storage.get("pri_option_key", 0));

        // Insert status of the order
        if (event.getPaidWithoutPrint() != null && !event.getPaidWithoutPrint()) {
            // NOT_PRINTED is set only when paidWithoutPrint is explicitly false. A null or true
            // value stores PRINTED.
            order.setStatus(OrderStatus.NOT_PRINTED.ordinal());
        }
        else {
            order.setStatus(OrderStatus.PRINTED.ordinal());
        }

        // Insert table's name to print at the ticket
        order.setTable(table);

        order.setUserType(event.getUserType());
        order.setAmount(amount);
        order.setCopyOrder(false);
        order.setPriceListId(priceListId);
        // Every new order is stored as not yet synced.
        order.setSync(SyncStatus.NOT_SYNC.ordinal());
        order.setCancelled(false);
        order.setPaid(false);
        order.setOnlinePaid(false);
        App.get().getDatabaseManager().getOrdersDao().insert(order);

        // Fiscal-printer events also get a FiscalOrders row with the same id and status 0.
        if (event.getHasFiscalPrinter()) {
            FiscalOrders fo = new FiscalOrders();
            fo.setId(orderId);
            fo.setCreated(date);
            fo.setStatus(0);

            App.get().getDatabaseManager().getFiscalOrdersDao().insert(fo);
        }

        // Copies are made only for takeaway events with more than one print. For example, 3 prints
        // produce 2 copies.
        if (event.getEventTakeAway() != null && event.getEventTakeAway()) {
            if (copies-1 > 0) {
                copyOrders(order, orderCategories, orderProducts, orderOptions, copies);
            }
        }

        // Save the last checked out date at
        Storage.save("last_order_at", date);

        // The session is cleared only after every order row has been written from it.
        Shared.clearSession();

        ((OrderActivity) getActivity()).setSessionExpired(true);

        session.clear();
        categoryIds.clear();
    }

    /**
     * Reuses the same entity objects for every copy, changing their ids and setting the copy flag
     * before each insert. Copy ids append the copy number to the digits of orderId, so order 1234
     * gives 12341 and 12342. If the result does not fit in a long, Long.parseLong throws
     * NumberFormatException.
     */
    private void copyOrders(Orders order, List<OrderCategories> orderCategories,
                            List<OrderProducts> orderProducts, List<OrderOptions> orderOptions, int copies) {

        // Make copies for takeaway
        for (int i=0; i<copies-1; i++) {
            // No copies are written for an order with no product lines.
            if (orderProducts.size() > 0) {
                long id = Long.parseLong(String.valueOf(orderId) + String.valueOf(i+1));

                // Changes the caller's Orders object itself, so afterwards it holds the last
                // copy's id.
                order.setId(id);
                order.setCopyOrder(true);
                App.get().getDatabaseManager().getOrdersDao().insert(order);

                for (OrderCategories oc : orderCategories) {
                    oc.setOrderId(id);
                    oc.setCopyOrder(true);

                    App.get().getDatabaseManager().getOrderCategoriesDao().insert(oc);
                }

                // Maps each previous row id to its new one. Options still point at the previous
                // copy's rows, so the first pass maps original rows to copy 1 and the next maps
                // copy 1 to copy 2.
                HashMap<Long, Long> rowIds = new HashMap<>();
                int j = 0;

                for (OrderProducts op : orderProducts) {
                    op.setOrderId(id);
                    op.setCopyOrder(true);

                    long newPId = App.get().getDatabaseManager().getOrderProductsDao().insert(op);
                    // Relies on orderProducts and orderProductRowIds having the same size and
                    // order.
                    rowIds.put(orderProductRowIds.get(j), newPId);
                    orderProductRowIds.set(j, newPId);
                    j++;
                }

                for (OrderOptions o : orderOptions) {
                    o.setOrderId(id);
                    o.setCopyOrder(true);

                    Long newPId = rowIds.get(o.getProductId());
                    // An option with no mapped row keeps its earlier productId.
                    if (newPId != null) {
                        o.setProductId(newPId);
                    }

                    App.get().getDatabaseManager().getOrderOptionsDao().insert(o);
                }
            }
        }
    }

    // endregion

    // region Main menu

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // MainMenu wraps this menu and later handles item clicks and show and hide calls.
        mainMenu = new MainMenu(getActivity(), menu);

        // Hides the listed menu items on this screen.
        menu.findItem(R.id.action_printing_mode).setVisible(false);
        menu.findItem(R.id.action_normal_printing).setVisible(false);
        menu.findItem(R.id.action_one_product_per_ticket).setVisible(false);
        menu.findItem(R.id.action_category).setVisible(false);

        menu.findItem(R.id.action_printer_setting).setVisible(false);
        menu.findItem(R.id.action_sync_settings).setVisible(false);
        menu.findItem(R.id.action_rescue_mode).setVisible(false);
        menu.findItem(R.id.action_update_event).setVisible(false);
        menu.findItem(R.id.action_order_history).setVisible(false);
        menu.findItem(R.id.action_view_mode).setVisible(false);
        menu.findItem(R.id.action_update_event).setVisible(false);
        menu.findItem(R.id.action_print_products).setVisible(false);
        menu.findItem(R.id.action_logout).setVisible(false);
        menu.findItem(R.id.action_info).setVisible(false);
        menu.findItem(R.id.action_print_history).setVisible(false);

        // Observers are registered here, before textCartItemCount is set. setupBadge does nothing
        // while that view is still null.
        initObservables();

        MenuItem myActionMenuItem = menu.findItem(R.id.action_alert);
        View actionView = myActionMenuItem.getActionView();
        textCartItemCount = actionView.findViewById(R.id.cart_badge);

        // Clicks on a custom action view do not reach onOptionsItemSelected on their own, so this
        // listener forwards them.
        actionView.setOnClickListener(v -> onOptionsItemSelected(myActionMenuItem));
    }

    /**
     * The count view inside the action_alert item. It stays null until onCreateOptionsMenu runs.
     */
    private TextView textCartItemCount;

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Every item goes to MainMenu first, then to the base handler.
        mainMenu.handleMainMenu(item);

        return super.onOptionsItemSelected(item);
    }

    /**
     * The regular pending count takes priority. When it is zero, a fiscal-printer event shows the
     * fiscal count instead, and otherwise the badge and action are hidden. For example, counts 0
     * and 2 show "2", while 5 and 2 show "5".
     */
    private void setupBadge() {

        if (textCartItemCount != null) {
            if (mCartItemCount == 0) {
                if (event.getHasFiscalPrinter()) {
                    if (mCartFPItemCount == 0) {
                        textCartItemCount.setVisibility(View.GONE);
                        mainMenu.hide(R.id.action_alert);
                    } else {
                        textCartItemCount.setText(String.valueOf(mCartFPItemCount));

                        mainMenu.show(R.id.action_alert);

                        textCartItemCount.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    textCartItemCount.setVisibility(View.GONE);
                    mainMenu.hide(R.id.action_alert);
                }
            } else {
                textCartItemCount.setText(String.valueOf(mCartItemCount));

                mainMenu.show(R.id.action_alert);

                textCartItemCount.setVisibility(View.VISIBLE);
            }
        }
    }

    // endregion

    // region Release objects

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            if (mViewModel != null) {
                // Removes observers registered with this fragment as owner. The products and
                // fiscal observers use the view lifecycle owner.
                if (mViewModel.getGenericMessage().hasObservers()) {
                    mViewModel.getGenericMessage().removeObservers(this);
                }

                if (mViewModel.getProducts().hasObservers()) {
                    mViewModel.getProducts().removeObservers(this);
                }

                if (mViewModel.getPendingOrders().hasObservers()) {
                    mViewModel.getPendingOrders().removeObservers(this);
                }

                if (mViewModel.getOrders().hasObservers()) {
                    mViewModel.getOrders().removeObservers(this);
                }
            }

            // Iterate child views of list view
            for (int i=0; i<elstOrder.getCount(); i++) {
                View view = elstOrder.getChildAt(i);

                if (view != null) {
                    // Rows tagged with a ViewHolderHeader are headers. Any other tag is cast to
                    // ViewHolderChild.
                    if (view.getTag() instanceof OrderAdapter.ViewHolderHeader) {
                        OrderAdapter.ViewHolderHeader vh = (OrderAdapter.ViewHolderHeader) view.getTag();

                        if (vh != null) {
                            vh.imgIndicator = null;
                            vh.lblListHeader = null;
                        }
                    }
                    else {
                        OrderAdapter.ViewHolderChild vh = (OrderAdapter.ViewHolderChild) view.getTag();

                        if (vh != null) {
                            vh.ebtnQuantity = null;
                            vh.llQuantity = null;
                            vh.llText = null;
                            vh.rlElement = null;
                            vh.txtProduct = null;
                            vh.txtProductExtraInfo = null;
                            vh.txtProductOptions = null;
                            vh.txtQuantity = null;
                        }
                    }
                }
            }

            mViewModel = null;

            txtTable = null;
            txtPrice = null;

            btnPrint = null;
            btnClose = null;
            btnBack = null;

            // Empties each category's list before the map itself is cleared.
            for (String h : listDataHeader) {
                List<OrderProduct> products = listDataChild.get(h);

                if (products != null) {
                    for (OrderProduct product : products) {}
                    products.clear();
                }
            }

            listDataHeader.clear();
            listDataChild.clear();

            listDataHeader = null;
            listDataChild = null;

            table = "";

            event = null;
            orderAdapter = null;
            locale = null;
            mainMenu = null;

            textCartItemCount = null;
            elstOrder = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // endregion
}
