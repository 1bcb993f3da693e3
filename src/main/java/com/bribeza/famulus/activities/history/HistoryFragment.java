/*
 * Shows the device's order history in a grid with running paid and cancelled totals, opens one
 * order's categories, products and options in an expandable list, and runs delete, print and
 * turnover upload from the three bottom buttons. Order lists arrive through HistoryViewModel
 * LiveData observers registered in onActivityCreated, and each emission rebuilds the grid adapter,
 * while DAO reads through App.get().getDatabaseManager() fill the detail view, print jobs and
 * upload payloads. The shared field type picks what performAction does once the PIN passes. The
 * checkOrder id list, filled through the public add and remove methods, narrows delete, print and
 * paying unpaid orders to the checked orders. Uploads go out as JSON through the view model and
 * finish in the upload callbacks, which close the progress dialog.
 */
package com.bribeza.famulus.activities.history;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.FiscalOrders;
import com.bribeza.famulus.database.model.Notifications;
import com.bribeza.famulus.database.model.OrderCategories;
import com.bribeza.famulus.database.model.OrderOptions;
import com.bribeza.famulus.database.model.OrderProducts;
import com.bribeza.famulus.database.model.Orders;
import com.bribeza.famulus.database.model.PriceLists;
import com.bribeza.famulus.database.model.TurnOvers;
import com.bribeza.famulus.dialog.DialogUtil;
import com.bribeza.famulus.enumeration.HistoryType;
import com.bribeza.famulus.enumeration.OrderStatus;
import com.bribeza.famulus.enumeration.OrderType;
import com.bribeza.famulus.enumeration.PrinterOption;
import com.bribeza.famulus.enumeration.UserType;
import com.bribeza.famulus.interfaces.IAmountChangedCallBack;
import com.bribeza.famulus.interfaces.IGetLastOrderIdCallBack;
import com.bribeza.famulus.interfaces.ISelectedOrderCallBack;
import com.bribeza.famulus.interfaces.IUploadTurnOverCallBack;
import com.bribeza.famulus.interfaces.IUploadTurnoverUpdatedCallBack;
import com.bribeza.famulus.json.SoldOption;
import com.bribeza.famulus.json.SoldProduct;
import com.bribeza.famulus.json.TurnOver;
import com.bribeza.famulus.menus.MainMenu;
import com.bribeza.famulus.network.ServiceManagement;
import com.bribeza.famulus.printer.MyPrinter;
import com.bribeza.famulus.printer.PrintOption;
import com.bribeza.famulus.printer.PrintOrder;
import com.bribeza.famulus.printer.PrintProduct;
import com.bribeza.famulus.utilities.DateTime;
import com.bribeza.famulus.utilities.Localization;
import com.bribeza.famulus.utilities.Shared;
import com.bribeza.famulus.utilities.UIUtil;
import com.bribeza.famulus.utilities.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The fragment is its own listener for the buttons, the grid adapter and the network calls: it
 * passes itself twice to every HistoryAdapter it builds and once to uploadTurnOver.
 */
public class HistoryFragment extends Fragment implements View.OnClickListener, IAmountChangedCallBack,
        IGetLastOrderIdCallBack, IUploadTurnOverCallBack,
        ISelectedOrderCallBack, IUploadTurnoverUpdatedCallBack {

    private GridView gvHistory = null;
    private ExpandableListView elstProducts = null;
    private EditText edtSearch = null;
    private TextView txtTotalPrice = null;
    private TextView txtCancelledPrice = null;
    private TextView txtPrinterOption = null;
    private TextView txtPriceList = null;
    private TextView emptyView;
    private Button btnBack = null;
    private Button btnAdd = null;
    private Button btnForward = null;
    private HistoryViewModel mViewModel;
    private MainMenu mainMenu;
    private Events event;
    /**
     * Sized to the order count read directly from the DAO in onViewCreated. It is not resized when
     * later emissions change the list.
     */
    private boolean[] checkState = null;
    private Menu objMenu;
    private TextView txtPIN = null;
    private EditText edtPIN = null;
    /**
     * Starts as a direct DAO read and is then replaced by each getAll emission. The unpaid switch
     * sorts it in place.
     */
    private List<Orders> ordersList;
    private SwitchCompat switchCompat = null;
    /**
     * A new adapter is built on each getAll emission and each switch toggle, never reused. Its
     * filter matches the Orders field "table" and ignores case.
     */
    private SearchAdapter<Orders> historyAdapter;
    /**
     * True while the grid is shown and false while one order's detail list is shown.
     * showSelectCheckBox acts only while it is true.
     */
    private boolean isOrderGridVisible = true;
    /**
     * Check-box selection mode for the grid. showSelectCheckBox flips it, and clearing the search
     * or paying unpaid orders resets it to false.
     */
    private boolean bShowAll = false;
    /**
     * Tells performAction what to do after the PIN check. delete sets it to 2, which deletes, and
     * the print button sets it to 1, which prints.
     */
    private int type = 0;
    private int ordersCount = 0;
    /**
     * Holds the id last delivered to onLastOrderId. onUploadSuccess saves it as "last_order_id",
     * so it stays 0 if that callback never fires.
     */
    private long orderId = 0;
    private Locale locale;
    /**
     * The header names and the printed flags are parallel lists, where index i of each describes
     * the same category group. listDataChild is keyed by those same names.
     */
    private List<String> listDataHeader;
    private List<Boolean> listDataHeaderPrinted;
    private HashMap<String, List<PrintProduct>> listDataChild;
    private HistoryDetailAdapter historyDetailAdapter;
    /**
     * PIN dialog. checkPin dismisses it only when the PIN is valid.
     */
    private SweetAlertDialog sweetAlertDialog;
    /**
     * Progress dialog shared by print and upload. Print closes it on a timer, and the upload
     * callbacks close it.
     */
    private SweetAlertDialog dialog;

    /**
     * Sum of the non-cancelled order amounts from the last getAll emission. hideDetails restores
     * the label to this value after an order's own amount was shown.
     */
    private double total = 0;
    private double cancelledTotal = 0;

    /**
     * Tapping the clear icon at the end of the search field closes the search and drops any
     * selection.
     */
    private View.OnTouchListener edtSearch_onTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // touch on the end (clear) drawable
                if (event.getRawX() >= (edtSearch.getRight() - edtSearch.getCompoundDrawables()[2].getBounds().width())) {
                    // Setting empty text fires the TextWatcher, so the adapter filter is reset to
                    // show every order. The checked ids and check-box mode are cleared along with
                    // it.
                    edtSearch.setVisibility(View.GONE);
                    edtSearch.setText("");
                    checkOrder.clear();
                    setShowAll(false);
                    historyAdapter.notifyDataSetChanged();
                    // Returning true consumes the tap, so it is not also handled as an edit touch.
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Only inflates the layout and binds the views. Listeners and data are set up in onViewCreated
     * and onActivityCreated, after the views exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_history, container, false);

        gvHistory = root.findViewById(R.id.gvHistory);
        elstProducts = root.findViewById(R.id.elstProducts);
        txtTotalPrice = root.findViewById(R.id.txtTotalPrice);
        txtCancelledPrice = root.findViewById(R.id.txtCancelledPrice);
        txtPrinterOption = root.findViewById(R.id.txtPrinterOption);
        txtPriceList = root.findViewById(R.id.txtPriceList);
        btnBack = root.findViewById(R.id.btnBack);
        btnForward = root.findViewById(R.id.btnForward);
        btnAdd = root.findViewById(R.id.btnAdd);
        emptyView = root.findViewById(R.id.txtEmpty);
        edtSearch = root.findViewById(R.id.edtSearch);
        switchCompat = root.findViewById(R.id.switchUnpaidOrder);

        // Without this, onCreateOptionsMenu never runs and mainMenu and objMenu stay null.
        setHasOptionsMenu(true);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emptyView.setText(getString(R.string.grid_no_item));
        // The grid shows the "no item" text whenever its adapter has no rows, including while a
        // search filter matches nothing.
        gvHistory.setEmptyView(emptyView);

        btnForward.setBackgroundResource(R.drawable.printer);
        btnBack.setBackgroundResource(R.drawable.delete_forever);
        btnAdd.setBackgroundResource(R.drawable.upload);

        // First read of the orders, done synchronously. The getAll observer replaces this list
        // once it emits.
        ordersList = App.get().getDatabaseManager().getOrdersDao().get();
        checkState = new boolean[ordersList.size()];
        locale = Localization.getLocale(getActivity());

        event = App.get().getDatabaseManager().getEventsDao().get();
        // Cashier users never see the search field here, though showSearch can still make it
        // visible.
        if (event.getUserType() == UserType.CASHIER.ordinal()) {
            edtSearch.setVisibility(View.GONE);
        }

        // total is still 0 at this point, so the label reads 0.00 until the getAll observer fills
        // in the real sum.
        txtTotalPrice.setText(getString(R.string.total) + ": " + String.format(locale, "%.2f", total) + "\u20ac");

        btnBack.setOnClickListener(this);
        btnForward.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        // When the stored flag "dak" is true, all three buttons are disabled and delete, print and
        // upload can't be started from them.
        if (Storage.get("dak", false)) {
            btnBack.setEnabled(false);
            btnForward.setEnabled(false);
            btnAdd.setEnabled(false);
        }
        edtSearch.setOnTouchListener(edtSearch_onTouch);

        // A null turnover flag counts as disabled, so btnAdd is only made visible when the flag is
        // explicitly true.
        if (event.getEnableTurnOver() != null && event.getEnableTurnOver()) {
            btnAdd.setVisibility(View.VISIBLE);
        }

        if (event.getEnableAfterPayment() != null && event.getEnableAfterPayment()) {
            switchCompat.setVisibility(View.VISIBLE);
        } else {
            switchCompat.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves orders still marked PRINTING from the status of their category rows. All
     * NOT_PRINTED gives NOT_PRINTED, none NOT_PRINTED gives PRINTED, and a mix gives PARTIAL. An
     * order with no category rows keeps its PRINTING status.
     */
    private void checkPrintingOrders() {
        List<Long> ids = App.get().getDatabaseManager().getOrdersDao().getStatusOrderIds(OrderStatus.PRINTING.ordinal());
        if (ids.size() > 0) {
            for (long orderId : ids) {
                List<OrderCategories> cats = App.get().getDatabaseManager().getOrderCategoriesDao().get(orderId);
                if (cats.size() > 0) {
                    boolean anyNotPrinted = false;
                    boolean anyPrinted = false;
                    boolean anyPartial = false;

                    // Any status other than NOT_PRINTED, including PARTIAL or PRINTING, counts as
                    // printed.
                    for (OrderCategories each : cats) {
                        if (each.getStatus() == OrderStatus.NOT_PRINTED.ordinal()) {
                            anyNotPrinted = true;
                        } else {
                            anyPrinted = true;
                        }
                    }

                    // In a mix, both flags are cleared so that only the partial branch below sets
                    // the status. For example, [NOT_PRINTED, PRINTED] becomes PARTIAL instead of
                    // being overwritten by the PRINTED check.
                    if (anyNotPrinted && anyPrinted) {
                        anyNotPrinted = anyPrinted = false;
                        anyPartial = true;
                    }

                    // Since cats is non-empty, every category sets one of the flags, so one of the
                    // branches below always replaces -1.
                    int status = -1;
                    if (anyNotPrinted) {
                        status = OrderStatus.NOT_PRINTED.ordinal();
                    }
                    if (anyPartial) {
                        status = OrderStatus.PARTIAL.ordinal();
                    }
                    if (anyPrinted) {
                        status = OrderStatus.PRINTED.ordinal();
                    }

                    App.get().getDatabaseManager().getOrdersDao().updateStatus(orderId, status);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mViewModel = new ViewModelProvider(this).get(HistoryViewModel.class);

        // Orders stuck in PRINTING are resolved before the observers below are registered.
        checkPrintingOrders();
        initializeObservable();

        mViewModel.removePaymentOnFreeItems();

        // position indexes the adapter's filtered list, not ordersList, so the tapped order is
        // correct while a search filter is active. The three detail collections are rebuilt from
        // scratch for each tap.
        gvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Orders orders = historyAdapter.getFilteredContainer().get(position);
                long orderId = orders.getId();

                showDetails();
                listDataHeader = new ArrayList<>();
                listDataHeaderPrinted = new ArrayList<>();
                listDataChild = new HashMap<String, List<PrintProduct>>();

                List<OrderCategories> categories = App.get().getDatabaseManager().getOrderCategoriesDao().get(orderId);
                for (OrderCategories category : categories) {
                    // Categories with the same name share one header. Its printed flag comes from
                    // the first category with that name and is true when getCategoryPending
                    // returns 0 for it.
                    if (!listDataHeader.contains(category.getName())) {
                        listDataHeader.add(category.getName());
                        listDataHeaderPrinted.add(App.get().getDatabaseManager().getOrderCategoriesDao().getCategoryPending(orderId, category.getCategoryId().intValue()) == 0);
                    }

                    // Each category overwrites this visibility, so the final state follows the
                    // last category in the list.
                    if (category.getPrintingMode() == PrinterOption.PRODUCT.ordinal()) {
                        txtPrinterOption.setVisibility(View.VISIBLE);
                    } else {
                        txtPrinterOption.setVisibility(View.GONE);
                    }

                    List<OrderProducts> products = App.get().getDatabaseManager().getOrderProductsDao().getCategoryProducts(orderId, category.getCategoryId().intValue());
                    List<PrintProduct> printProducts = new ArrayList<>();
                    for (OrderProducts product : products) {
                        PrintProduct pp = new PrintProduct();
                        pp.setId(product.getId());
                        pp.setName(product.getName());
                        pp.setPrice(product.getPrice());
                        pp.setQuantity(product.getQuantity());
                        pp.setExtraInfo(product.getExtraInfo());
                        pp.setDescription(product.getDescription());

                        List<PrintOption> printOptions = new ArrayList<>();
                        // Options are looked up by order id and product row id, so each product
                        // shows only its own options.
                        List<OrderOptions> options = App.get().getDatabaseManager().getOrderOptionsDao().get(orderId, product.getId().intValue());
                        for (OrderOptions option : options) {
                            PrintOption po = new PrintOption();
                            po.setId(option.getOptionId());
                            po.setName(option.getName());
                            po.setPrice(option.getPrice());
                            po.setExtraInfo(option.getExtraInfo());

                            printOptions.add(po);
                        }
                        pp.setOptions(printOptions);

                        printProducts.add(pp);
                    }

                    // For a repeated category name, put replaces the earlier list, and the header
                    // shows the products of the last category with that name.
                    listDataChild.put(category.getName(), printProducts);
                }

                if (listDataChild.size() > 0) {
                    historyDetailAdapter = new HistoryDetailAdapter(getActivity(), listDataHeader, listDataChild, listDataHeaderPrinted);
                    // While an order is open, the total label shows that order's amount instead of
                    // the grid sum.
                    txtTotalPrice.setText(getString(R.string.total) + ": " + String.format(locale, "%.2f", historyAdapter.getFilteredContainer().get(position).getAmount()) + "\u20ac");

                    elstProducts.setAdapter(historyDetailAdapter);

                    // Expand All
                    for (int i = 0; i < listDataHeader.size(); i++) {
                        elstProducts.expandGroup(i, true);
                    }
                } else {
                    // An empty adapter clears the rows of any order that was opened before, so a
                    // stale detail list is not left on screen.
                    historyDetailAdapter = new HistoryDetailAdapter(getActivity(), new ArrayList<>(), new HashMap<>(), new ArrayList<>());
                    txtTotalPrice.setText(getString(R.string.total) + ": " + String.format(locale, "%.2f", historyAdapter.getFilteredContainer().get(position).getAmount()) + "\u20ac");
                    elstProducts.setAdapter(historyDetailAdapter);
                }

                UIUtil.hideKeyboard(getActivity(), elstProducts);
            }
        });

        // Each text change filters the grid on the table field. Setting empty text elsewhere
        // resets it through this same path.
        edtSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                historyAdapter.filter(s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

        });

        new ServiceManagement(App.get()).start();
        // The wrong-IP warning is shown once. Saving "wmdip" as true blocks it on later launches
        // while the other two flags stay set.
        if (Storage.get("has_main_device", false) && Storage.get("ewmdip", false) && !Storage.get("wmdip", false)) {
            Utils.showAlert(getActivity(), getString(R.string.maindevice), getString(R.string.maindevice_wrong_ip), SweetAlertDialog.WARNING_TYPE);
            Storage.save("wmdip", true);
        }

        // The price-list label appears only when more than one price list exists, and it names the
        // list the view model reports as assigned.
        if (mViewModel.getTotalPriceLists() > 1) {
            txtPriceList.setVisibility(View.VISIBLE);
            txtPriceList.setText(getString(R.string.app_info_general_info_price_list) + " " + mViewModel.getAssignedPriceList());
        } else {
            txtPriceList.setVisibility(View.GONE);
        }
    }

    /**
     * On API 23 and above it only reports the current grant state of WRITE_EXTERNAL_STORAGE and
     * never asks for the permission.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    private void initializeObservable() {


        // Toggling sorts ordersList in place and installs a new adapter over it. The same list
        // object is shared with the adapter that the getAll observer last built.
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // 1 = order id, 2 = paid status
                Collections.sort(ordersList, new OrdersComparator(isChecked ? 2 : 1));
                historyAdapter = new HistoryAdapter(ordersList, getActivity(), HistoryFragment.this, event.getEnableAfterPayment(), HistoryFragment.this, event).registerFilter(Orders.class, "table");
                historyAdapter.setIgnoreCase(true);
                gvHistory.setAdapter(historyAdapter);
            }
        });

        // Recomputes both totals from zero on every emission and rebuilds the adapter over the
        // delivered list, in the order the view model delivers it. The switch's sort applies only
        // when it is toggled.
        mViewModel.getAll().observe(getViewLifecycleOwner(), new Observer<List<Orders>>() {
            @Override
            public void onChanged(List<Orders> orders) {
                try {
                    total = 0;
                    cancelledTotal = 0;
                    ordersList = orders;

                    historyAdapter = new HistoryAdapter(orders, getActivity(), HistoryFragment.this, event.getEnableAfterPayment(), HistoryFragment.this, event).registerFilter(Orders.class, "table");
                    historyAdapter.setIgnoreCase(true);
                    gvHistory.setAdapter(historyAdapter);

                    for (Orders order : orders) {
                        // A null cancelled flag goes to the else branch and counts as cancelled.
                        // For example, amounts 10 (not cancelled), 4 (cancelled) and 3 (null) give
                        // Total 10.00 and Cancelled 7.00.
                        if (order.getCancelled() != null && !order.getCancelled()) {
                            total += order.getAmount();
                        } else {
                            cancelledTotal += order.getAmount();
                        }
                    }
                    txtTotalPrice.setText(getString(R.string.total) + ": " + String.format(locale, "%.2f", total) + "\u20ac");

                    // The cancelled label is hidden first so it disappears when a later emission
                    // has no cancelled amount.
                    txtCancelledPrice.setVisibility(View.GONE);
                    if (cancelledTotal > 0) {
                        txtCancelledPrice.setVisibility(View.VISIBLE);
                        txtCancelledPrice.setText(getString(R.string.cancelled) + ": " + String.format(locale, "%.2f", cancelledTotal) + "\u20ac");
                    }
                } catch (Exception e) {

                }
            }
        });


        mViewModel.getGenericMessage().observe(getViewLifecycleOwner(), new Observer<List<Notifications>>() {
            @Override
            public void onChanged(List<Notifications> notifications) {
                // Only notifications marked for display are shown and dismissed. The message is
                // split on every '|', with part 0 as the title and part 1 as the content, and any
                // further parts are ignored.
                if (notifications != null && notifications.size() > 0) {
                    List<Integer> ids = new ArrayList<>();
                    for (Notifications notification : notifications) {
                        if (notification.getDisplay()) {
                            ids.add(notification.getId());

                            String[] message = notification.getMessage().split("\\|");
                            // A displayed message without a '|' shows nothing, but its id was
                            // already collected, so it is still dismissed.
                            if (message.length > 1) {
                                DialogUtil.showAlert(getActivity(), message[0], message[1], SweetAlertDialog.SUCCESS_TYPE);
                            }
                        }
                    }
                    if (ids.size() > 0) {
                        App.get().getDatabaseManager().getNotificationsDao().dismiss(ids);
                    }
                }
            }
        });

        // Only redraws the existing rows. Until the first getAll emission builds an adapter, these
        // emissions are ignored.
        mViewModel.getFiscalOrders().observe(getViewLifecycleOwner(), new Observer<List<FiscalOrders>>() {
            @Override
            public void onChanged(List<FiscalOrders> fiscalOrders) {
                if (historyAdapter != null) {
                    historyAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Kept so showSelectCheckBox can swap the unpaid and pay menu items. Calling that method
        // before the menu exists would find objMenu null.
        objMenu = menu;
        mainMenu = new MainMenu(getActivity(), menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // MainMenu handles the item first, and the base class then gets the same item.
        mainMenu.handleMainMenu(item);
        return super.onOptionsItemSelected(item);
    }

    public boolean isOrderGridVisible() {
        return isOrderGridVisible;
    }

    public void setOrderGridVisible(boolean orderGridVisible) {
        isOrderGridVisible = orderGridVisible;
    }

    /**
     * Switches to the detail list. It hides the grid, all three buttons and the search and refresh
     * menu items, and the mainMenu check covers a menu that has not been created yet.
     */
    public void showDetails() {
        setOrderGridVisible(false);

        gvHistory.setVisibility(View.GONE);
        elstProducts.setVisibility(View.VISIBLE);

        btnBack.setVisibility(View.GONE);
        btnForward.setVisibility(View.GONE);
        btnAdd.setVisibility(View.GONE);

        if (mainMenu != null) {
            mainMenu.hide(R.id.action_search);
            mainMenu.hide(R.id.action_refresh);
        }
    }

    /**
     * Returns to the grid. btnAdd comes back only when turnover is enabled, matching
     * onViewCreated. The last line puts back the grid total in place of the opened order's amount.
     */
    public void hideDetails() {
        setOrderGridVisible(true);

        txtPrinterOption.setVisibility(View.GONE);

        gvHistory.setVisibility(View.VISIBLE);
        elstProducts.setVisibility(View.GONE);

        btnBack.setVisibility(View.VISIBLE);
        btnForward.setVisibility(View.VISIBLE);
        if (event.getEnableTurnOver() != null && event.getEnableTurnOver()) {
            btnAdd.setVisibility(View.VISIBLE);
        }

        if (mainMenu != null) {
            mainMenu.show(R.id.action_search);
            mainMenu.show(R.id.action_refresh);
        }

        txtTotalPrice.setText(getString(R.string.total) + ": " + String.format(locale, "%.2f", total) + "\u20ac");
    }

    public void showSearch() {
        edtSearch.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing when no order is checked. Otherwise it pays the checked orders through the view
     * model and resets the search and selection the same way the clear icon does.
     */
    public void payUnpaidOrder() {
        if (checkOrder.size() > 0) {

            mViewModel.payUnpaidOrder(checkOrder);

            edtSearch.setVisibility(View.GONE);
            edtSearch.setText("");
            checkOrder.clear();
            setShowAll(false);
            historyAdapter.notifyDataSetChanged();

            // If the switch was on, this fires its listener, which sorts by order id and rebuilds
            // the adapter. If it was already off, nothing fires.
            switchCompat.setChecked(false);

            new SweetAlertDialog(getActivity())
                    .setTitleText(getString(R.string.message_pay_unpaid_order))
                    .show();
        }
    }

    /**
     * Works only on the grid. Turning check-box mode on shows the pay item and hides the unpaid
     * item, and turning it off does the reverse.
     */
    public void showSelectCheckBox() {
        if (isOrderGridVisible()) {
            if (isShowAll()) {
                setShowAll(false);
                objMenu.findItem(R.id.action_unpaid_order).setVisible(true);
                objMenu.findItem(R.id.action_pay_order).setVisible(false);
            } else {
                setShowAll(true);
                objMenu.findItem(R.id.action_unpaid_order).setVisible(false);
                objMenu.findItem(R.id.action_pay_order).setVisible(true);
            }
            historyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ids of the orders checked in the grid. add keeps them unique, and performAction and
     * payUnpaidOrder read them.
     */
    private List<Long> checkOrder = new ArrayList<>();

    public boolean isShowAll() {
        return bShowAll;
    }

    public void setShowAll(boolean bShowAll) {
        this.bShowAll = bShowAll;
    }

    public void add(long orderId) {
        if (!checkOrder.contains(orderId))
            checkOrder.add(orderId);
    }

    public boolean contains(long orderId) {
        return checkOrder.contains(orderId);
    }

    /**
     * A long can't narrow to int, so this resolves to remove(Object) with a boxed Long. It removes
     * the id value, not an index.
     */
    public void remove(long orderId) {
        if (checkOrder.contains(orderId))
            checkOrder.remove(orderId);
    }

    public void clear() {
        checkOrder.clear();
    }

    /**
     * context must be an Activity because of the cast. The dialog reuses the quantity layout, and
     * its views are stored in txtPIN and edtPIN so checkPin and the listeners can read them.
     */
    public void showPINDialog(final Context context, final String title) {
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        final View view = inflater.inflate(R.layout.dialog_quantity, null);
        txtPIN = view.findViewById(R.id.txtQuantity);
        edtPIN = view.findViewById(R.id.edtQuantity);
        edtPIN.setHint("");

        txtPIN.setText(context.getString(R.string.pin_level1_dialog_enter));

        sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        // The dialog can't be cancelled by tapping outside, so it closes only through Cancel or a
        // valid PIN.
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.setTitleText(title)
                .setConfirmText(context.getString(R.string.ok))
                .setCancelText(context.getString(R.string.cancel))
                .setCustomView(view)
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The confirm button does not dismiss the dialog itself. checkPin
                        // dismisses it only on a valid PIN, so a wrong or empty PIN leaves it open
                        // for another try.
                        checkPin(edtPIN.getText().toString());

                        edtPIN.post(new Runnable() {
                            @Override
                            public void run() {
                                UIUtil.hideKeyboard(context, edtPIN);
                            }
                        });
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        edtPIN.post(new Runnable() {
                            @Override
                            public void run() {
                                UIUtil.hideKeyboard(context, edtPIN);
                            }
                        });
                    }
                })
                .show();
        edtPIN.requestFocus();

        // The keyboard is requested 1000 ms after the dialog is shown.
        edtPIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                UIUtil.showKeyboard(context, edtPIN);
            }
        }, 1000);
        edtPIN.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // GO, DONE or an Enter key-down all submit the PIN, the same way the confirm
                // button does.
                if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    checkPin(edtPIN.getText().toString());

                    edtPIN.post(new Runnable() {
                        @Override
                        public void run() {
                            UIUtil.hideKeyboard(context, edtPIN);
                        }
                    });

                    handled = true;
                }
                return handled;
            }
        });

    }

    /**
     * An empty PIN and a PIN rejected by isPINValid each show their own alert. A valid PIN runs
     * performAction before the dialog is dismissed.
     */
    private void checkPin(String pin) {
        if (pin.length() > 0) {
            if (App.get().getDatabaseManager().getEventsDao().isPINValid(pin) > 0) {
                performAction();

                sweetAlertDialog.dismissWithAnimation();
            } else {
                DialogUtil.showAlert(getActivity(), getString(R.string.pin_err_msg));
            }
        } else {
            DialogUtil.showAlert(getActivity(), getString(R.string.pin_err_empty));
        }
    }

    /**
     * Chooses the target orders. Checked ids win. Without them, a visible search with non-blank
     * text and at least one grid row selects every order of that table text, and otherwise the
     * list stays empty, meaning the whole history. For example, no checks and a search of "12"
     * gives getOrderIdsOfTable("12").
     */
    private void performAction() {
        List<Long> orderIdList = new ArrayList<>();
        String deleteTable = "";
        if (edtSearch.getVisibility() == View.VISIBLE && historyAdapter.getCount() > 0 && edtSearch.getText().toString().trim().length() > 0) {
            deleteTable = edtSearch.getText().toString().trim();
        }

        if (checkOrder.size() > 0) {
            for (Long orderId : checkOrder) {
                orderIdList.add(orderId);
            }
        } else {
            if (!deleteTable.equalsIgnoreCase("")) {
                orderIdList = App.get().getDatabaseManager().getOrdersDao().getOrderIdsOfTable(deleteTable);
            }
        }

        if (type == 2) {
            if (orderIdList.size() > 0) {
                // Deleting specific orders also clears the selection, since those ids no longer
                // exist.
                mViewModel.delete(orderIdList);
                checkOrder.clear();
            } else {
                // An empty id list means no selection and no search, so the whole history is
                // deleted.
                mViewModel.deleteAll();
                // The grid's rows are gone too, before the getAll observer hands on the new list.
                ordersList.clear();
                total = 0;
                txtTotalPrice.setText(getString(R.string.total) + ": " + String.format(locale, "%.2f", total) + "\u20ac");
            }
            // Emptying the search refires the filter, so the grid shows all remaining orders.
            edtSearch.setText("");
        } else {
            // The history type is Single for one id and Multiple for several. It stays -1 for an
            // empty list, when the whole history is printed.
            int historyType = -1;
            if (orderIdList.size() == 1) {
                historyType = HistoryType.Single.ordinal();
            }
            if (orderIdList.size() > 1) {
                historyType = HistoryType.Multiple.ordinal();
            }
            print(orderIdList, historyType);
        }

        historyAdapter.notifyDataSetChanged();
    }

    /**
     * type is set to 2 before anything else, so the PIN check that follows deletes. When the grid
     * is empty nothing is shown. The confirm step always asks for the PIN and does not check
     * getUsePinCode the way the print button does.
     */
    public void delete(String message) {
        type = 2;
        if (historyAdapter.getCount() > 0) {
            final SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
            dialog.setTitleText(getString(R.string.delete_confirmation));
            dialog.setContentText(message);
            dialog.setConfirmText(getString(R.string.yes));
            dialog.setCancelText(getString(R.string.cancel));
            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    showPINDialog(getActivity(), getString(R.string.app_name));
                    sDialog.dismissWithAnimation();
                }
            });
            // The content view exists only after the dialog is shown, so it is styled here:
            // left-aligned text with at least five lines.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    TextView textView = dialog.findViewById(R.id.content_text);
                    textView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                    textView.setMinLines(5);
                }
            });

            dialog.show();
        }
    }

    /**
     * Collects sold products by category in four groups (paid, paid online, cancelled, unpaid)
     * plus paid and cancelled options. It then sends one history PrintOrder to each available
     * printer returned by getPrinterMac(0).
     */
    public void print(List<Long> orderIds, int historyType) {
        List<SoldProduct> productsPaid;
        List<SoldProduct> productsOnline;
        List<SoldProduct> productsCancelled;
        List<SoldProduct> productsUnPaid;
        List<SoldOption> optionsPaid;
        List<SoldOption> optionsCancelled;
        String firstOrderDate = "";
        String lastOrderDate = "";

        List<String> categories = new ArrayList<>();
        List<String> onlineCategories = new ArrayList<>();
        List<String> cancelledCategories = new ArrayList<>();
        List<String> unPaidCategories = new ArrayList<>();
        Map<String, List<SoldProduct>> categoryProducts = new HashMap<>();
        Map<String, List<SoldProduct>> categoryProductsCancelled = new HashMap<>();
        Map<String, List<SoldProduct>> categoryProductsUnPaid = new HashMap<>();
        Map<String, List<SoldProduct>> categoryProductsOnline = new HashMap<>();

        // This runs on the main thread, so posting shows the progress dialog only after the
        // current work, including the queries below, returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
                dialog.setCancelable(false);
                dialog.setContentText(getString(R.string.order_history_printing));
                dialog.getProgressHelper().setBarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
                dialog.show();
            }
        });

        // An empty id list switches to the whole-history queries and to the first and last order
        // dates over all orders.
        if (orderIds.size() > 0) {
            productsPaid = App.get().getDatabaseManager().getOrderProductsDao().getSoldProductsPaidWithCategory(orderIds);
            productsOnline = App.get().getDatabaseManager().getOrderProductsDao().getSoldProductsPaidOnlineWithCategory(orderIds);
            productsUnPaid = App.get().getDatabaseManager().getOrderProductsDao().getSoldProductsUnPaidWithCategory(orderIds);
            optionsPaid = App.get().getDatabaseManager().getOrderOptionsDao().getSoldOptionsByCancelled(orderIds, 0);

            productsCancelled = App.get().getDatabaseManager().getOrderProductsDao().getSoldProductsByCancelled(orderIds, 1);
            optionsCancelled = App.get().getDatabaseManager().getOrderOptionsDao().getSoldOptionsByCancelled(orderIds, 1);

            firstOrderDate = App.get().getDatabaseManager().getOrdersDao().getFirstOrderDate(orderIds);
            lastOrderDate = App.get().getDatabaseManager().getOrdersDao().getLastOrderDate(orderIds);
        } else {
            productsPaid = App.get().getDatabaseManager().getOrderProductsDao().getSoldProductsWithCategory();
            productsOnline = App.get().getDatabaseManager().getOrderProductsDao().getSoldProductsOnlineWithCategory();
            productsUnPaid = App.get().getDatabaseManager().getOrderProductsDao().getSoldProductsUnPaidWithCategory();
            optionsPaid = App.get().getDatabaseManager().getOrderOptionsDao().getSoldOptionsByCancelled(0);

            productsCancelled = App.get().getDatabaseManager().getOrderProductsDao().getSoldProductsByCancelled(1);
            optionsCancelled = App.get().getDatabaseManager().getOrderOptionsDao().getSoldOptionsByCancelled(1);

            firstOrderDate = App.get().getDatabaseManager().getOrdersDao().getFirstOrderDate();
            lastOrderDate = App.get().getDatabaseManager().getOrdersDao().getLastOrderDate();
        }

        // Groups products by category name. The categories list keeps names in order of first
        // appearance, and the map collects each name's products in query order.
        if (productsPaid.size() > 0) {
            List<SoldProduct> prods;
            for (SoldProduct product : productsPaid) {
                if (!categories.contains(product.getCategoryName())) {
                    categories.add(product.getCategoryName());
                }

                prods = categoryProducts.get(product.getCategoryName());
                if (prods == null) {
                    prods = new ArrayList<>();
                }
                prods.add(product);
                categoryProducts.put(product.getCategoryName(), prods);
            }
            // The source list is emptied after grouping, so from here on the products are held
            // only in the maps.
            productsPaid.clear();
        }

        if (productsOnline.size() > 0) {
            List<SoldProduct> prods;
            for (SoldProduct product : productsOnline) {
                if (!onlineCategories.contains(product.getCategoryName())) {
                    onlineCategories.add(product.getCategoryName());
                }

                prods = categoryProductsOnline.get(product.getCategoryName());
                if (prods == null) {
                    prods = new ArrayList<>();
                }
                prods.add(product);
                categoryProductsOnline.put(product.getCategoryName(), prods);
            }
            productsOnline.clear();
        }

        if (productsCancelled.size() > 0) {
            List<SoldProduct> prods;
            for (SoldProduct product : productsCancelled) {
                if (!cancelledCategories.contains(product.getCategoryName())) {
                    cancelledCategories.add(product.getCategoryName());
                }

                prods = categoryProductsCancelled.get(product.getCategoryName());
                if (prods == null) {
                    prods = new ArrayList<>();
                }
                prods.add(product);
                categoryProductsCancelled.put(product.getCategoryName(), prods);
            }
            productsCancelled.clear();
        }

        if (productsUnPaid.size() > 0) {
            List<SoldProduct> prods;
            for (SoldProduct product : productsUnPaid) {
                if (!unPaidCategories.contains(product.getCategoryName())) {
                    unPaidCategories.add(product.getCategoryName());
                }

                prods = categoryProductsUnPaid.get(product.getCategoryName());
                if (prods == null) {
                    prods = new ArrayList<>();
                }
                prods.add(product);
                categoryProductsUnPaid.put(product.getCategoryName(), prods);
            }
            productsUnPaid.clear();
        }

        // Each available printer gets its own PrintOrder and its own thread, but all of them share
        // the same category lists and maps. An unavailable printer gets its own error dialog.
        List<String> printerMac = App.get().getDatabaseManager().getPrintersCategoriesDao().getPrinterMac(0);
        for (String mac : printerMac) {
            if (Shared.isPrinterAvailable(mac)) {
                MyPrinter printer = new MyPrinter(getActivity(), mac);
                PrintOrder printOrder = new PrintOrder(getActivity());
                printOrder.setPrintType(OrderType.HISTORY.ordinal());
                printOrder.setFirstOrder(firstOrderDate);
                printOrder.setLastOrder(lastOrderDate);
                printOrder.setHistoryType(historyType);
                printOrder.setOrderIdList(orderIds);

                printOrder.setCategories(categories);
                printOrder.setCategoryProducts(categoryProducts);
                printOrder.setOptions(optionsPaid);

                // The online, cancelled and unpaid sections are set only when they have products,
                // so empty sections are never handed to the PrintOrder.
                if (categoryProductsOnline.size() > 0) {
                    printOrder.setOnlineCategories(onlineCategories);
                    printOrder.setOnlineCategoryProducts(categoryProductsOnline);
                }
                if (categoryProductsCancelled.size() > 0) {
                    printOrder.setCancelledCategories(cancelledCategories);
                    printOrder.setCancelledCategoryProducts(categoryProductsCancelled);
                    printOrder.setCancelledOptions(optionsCancelled);
                }
                if (categoryProductsUnPaid.size() > 0) {
                    printOrder.setUnPaidCategories(unPaidCategories);
                    printOrder.setUnPaidCategoryProducts(categoryProductsUnPaid);
                }
                printOrder.setDeviceUser(event.getDeviceUserName());

                printer.setPrinterData(App.get().getDatabaseManager().getPrintersDao().getPrinter(mac));
                printer.addinQueue(printOrder);
                // Printing runs on a separate thread, so this method returns without waiting for
                // it.
                new Thread(printer).start();
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.discover_printer_offline_printer))
                        .setContentText(getString(R.string.discover_printer_offline_printer_msg))
                        .show();
            }
        }

        // The progress dialog closes after a fixed 5000 ms, whatever the printers are doing. The
        // catch covers a dialog that is missing or can't be dismissed at that point.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    dialog.dismissWithAnimation();
                    dialog = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, 5000);
    }

    /**
     * These three fields are updated only by the turnover-updated callbacks. uploaded starts at 10
     * and grows by 10 with each successful update.
     */
    private boolean isUploadingStarted = false;
    private int uploaded = 10;
    private boolean hasError = false;
    /**
     * Ids of the orders whose groups became TurnOver entries in the latest upload. upload clears
     * it at the start, and onUploadSuccess marks these orders' products synced.
     */
    private final List<Long> uploadedOrderIds = new ArrayList<>();

    @Override
    public void onSuccessTurnoverUpdated(List<Long> ids) {
        mViewModel.updateSync(ids);

        uploaded += 10;
        isUploadingStarted = false;
        hasError = false;
    }

    @Override
    public void onErrorTurnoverUpdated(String error) {
        DialogUtil.showAlert(getActivity(), getString(R.string.history_turn_over), error, SweetAlertDialog.ERROR_TYPE);
        hasError = true;
    }

    /**
     * Builds one TurnOver per price list and date, covering orders after the last turnover order
     * id. Only groups with non-cancelled sold products are kept. Nothing to upload shows an error
     * dialog instead. The progress dialog is closed only by the upload callbacks.
     */
    private void upload() {
        // Without unsynced product lines, no turnover is built and the "no order" error is shown
        // below.
        int count = App.get().getDatabaseManager().getOrderProductsDao().countUnsyncedProducts();
        List<TurnOver> turnOverList = new ArrayList<>();
        uploadedOrderIds.clear();
        if (count > 0) {
            long lastOrderId = mViewModel.getLastTurnOverOrderId();

            List<PriceLists> priceLists = App.get().getDatabaseManager().getPriceListsDao().getPriceLists();
            for (PriceLists priceList : priceLists) {

                // Groups orders by price list and then by date, for orders after lastOrderId. Each
                // non-empty group with non-cancelled sales becomes one TurnOver.
                List<String> orderDates = App.get().getDatabaseManager().getOrdersDao().getDatesAfter(lastOrderId, priceList.getId());

                for (String date : orderDates) {

                    List<Long> orderIds = App.get().getDatabaseManager().getOrdersDao().getOrderIdsAfter(lastOrderId, priceList.getId(), date);
                    if (orderIds.size() > 0) {
                        List<SoldProduct> soldProducts = App.get().getDatabaseManager().getOrderProductsDao().getSoldProductsByCancelled(orderIds, 0);
                        List<SoldProduct> soldCancelledProducts = App.get().getDatabaseManager().getOrderProductsDao().getSoldProductsByCancelled(orderIds, 1);
                        List<SoldOption> options = App.get().getDatabaseManager().getOrderOptionsDao().getSoldOptionsByCancelled(orderIds, 0);
                        List<SoldOption> cancelledOptions = App.get().getDatabaseManager().getOrderOptionsDao().getSoldOptionsByCancelled(orderIds, 1);

                        if (soldProducts.size() > 0) {
                            String firstOrder = App.get().getDatabaseManager().getOrdersDao().getFirstOrderAfter(lastOrderId, priceList.getId().intValue(), date);
                            String lastOrder = App.get().getDatabaseManager().getOrdersDao().getLastOrderAfter(lastOrderId, priceList.getId().intValue(), date);

                            TurnOver turnOver = new TurnOver();
                            turnOver.setEventId(event.getEventId());
                            turnOver.setDeviceUserId(event.getDeviceUserId());
                            turnOver.setDeviceUserName(event.getDeviceUserName());
                            turnOver.setPriceListId(priceList.getId());
                            turnOver.setPriceListName(priceList.getName());
                            turnOver.setSoldProducts(soldProducts);
                            turnOver.setCancelledSoldProducts(soldCancelledProducts);
                            turnOver.setCancelledSoldOptions(cancelledOptions);
                            turnOver.setSoldOptions(options);

                            // The DAO value must contain a ';'. The second part is used unless it
                            // is blank, and then the first part is used. For example, "a;b" gives
                            // b and "a; " gives a.
                            String[] firstDate = firstOrder.split(";", 2);
                            if (firstDate[1].trim().equalsIgnoreCase("")) {
                                turnOver.setFirstOrderAt(firstDate[0]);
                            } else {
                                turnOver.setFirstOrderAt(firstDate[1]);
                            }

                            String[] lastDate = lastOrder.split(";", 2);
                            if (lastDate[1].trim().equalsIgnoreCase("")) {
                                turnOver.setLastOrderAt(lastDate[0]);
                            } else {
                                turnOver.setLastOrderAt(lastDate[1]);
                            }

                            // The count is taken per price list, not per date, so every date group
                            // of one price list carries the same ordersCount.
                            ordersCount = mViewModel.getOrderCount(lastOrderId, priceList.getId());
                            turnOver.setOrdersCount(ordersCount);

                            turnOverList.add(turnOver);
                            // Only the ids of groups that produced a TurnOver are recorded, so
                            // orders without non-cancelled sales are not marked synced on success.
                            uploadedOrderIds.addAll(orderIds);
                        }
                    }
                }
            }
        }

        // Unsynced lines of unpaid orders build no turnover: nothing to upload then either.
        if (turnOverList.size() > 0) {
            String contentText = getString(R.string.history_turn_over_uploading_orders);
            dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
            dialog.setCancelable(false);
            dialog.setContentText(contentText);
            dialog.getProgressHelper().setBarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
            dialog.show();

            Gson gson = new Gson();
            // The TypeToken supplies the List<TurnOver> type for the whole list to Gson.
            String turnOverString = gson.toJson(turnOverList, new TypeToken<List<TurnOver>>() {
            }.getType());

            // The result comes back through onUploadSuccess or onUploadFailure on this fragment.
            // Both close the progress dialog opened above.
            mViewModel.uploadTurnOver(turnOverString, this);
        } else {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.history_turn_over))
                    .setContentText(getString(R.string.history_turn_over_no_order))
                    .show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                delete(getString(R.string.order_history_delete_history));

                break;
            case R.id.btnForward:
                // type is set to 1 before the PIN check, so performAction prints. The PIN is asked
                // for only when the event enables PIN codes.
                type = 1;
                if (historyAdapter != null && historyAdapter.getCount() > 0) {
                    if (mViewModel.getEvent().getUsePinCode()) {
                        showPINDialog(getActivity(), getString(R.string.order_history));
                    } else {
                        performAction();
                    }
                } else {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.menu_order_history))
                            .setContentText(getString(R.string.history_history_no_order))
                            .show();
                }
                break;
            case R.id.btnAdd:
                // Internet access is checked before any DAO work. Without it, only an error dialog
                // appears.
                if (Utils.isInternetAvailable(getActivity())) {
                    upload();
                } else {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.history_turn_over))
                            .setContentText(getString(R.string.no_internet))
                            .show();
                }
                break;
        }
    }

    @Override
    public void onAmountChanged(double amount) {
        // Shows the amount handed in by the caller as the total, in place of the grid sum.
        txtTotalPrice.setText(getString(R.string.total) + ": " + String.format(locale, "%.2f", amount) + "\u20ac");
    }

    @Override
    public void onLastOrderId(long orderId) {
        // Only stores the id. onUploadSuccess later saves it to Storage.
        this.orderId = orderId;
    }

    @Override
    public void onLastOrderFailure(String errorMessage) {
        // Shows the error and closes the progress dialog, which must still be open at this point.
        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                .setTitleText(getString(R.string.history_turn_over))
                .setContentText(errorMessage)
                .show();
        dialog.dismissWithAnimation();
    }

    /**
     * Records the upload as a TurnOvers row with the last order id across all price lists, synced
     * 2 and the current UTC time. It then marks the uploaded orders' products synced and stores
     * the id from onLastOrderId as "last_order_id". It shows dialogs directly, so it must run on
     * the main thread.
     */
    @Override
    public void onUploadSuccess(String orderSequence) {
        TurnOvers turnOver = new TurnOvers();
        turnOver.setOrderId(mViewModel.getLastOrderIdAllPriceLists());
        turnOver.setDate(DateTime.sdfUTCDateTime.format(new Date()));
        turnOver.setSynced(2);
        App.get().getDatabaseManager().getTurnOverDao().insert(turnOver);

        App.get().getDatabaseManager().getOrderProductsDao().updateSyncedProducts(uploadedOrderIds);

        Storage.save("last_order_id", orderId);

        new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(getString(R.string.history_turn_over))
                .setContentText(getString(R.string.history_turn_over_uploaded))
                .show();
        dialog.dismissWithAnimation();
    }

    @Override
    public void onUploadFailure(String errorMessage) {
        // Unlike onUploadSuccess, this hops to the UI thread before showing dialogs, so it can be
        // called from a background thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.history_turn_over))
                        .setContentText(errorMessage)
                        .show();
                dialog.dismissWithAnimation();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Removes only the observers that were registered with this fragment as the owner.
            if (mViewModel != null && mViewModel.getGenericMessage().hasObservers()) {
                mViewModel.getGenericMessage().removeObservers(HistoryFragment.this);
            }

            if (mViewModel != null && mViewModel.getAll().hasObservers()) {
                mViewModel.getAll().removeObservers(HistoryFragment.this);
            }

            // getChildAt returns null for positions that have no attached view, so only on-screen
            // rows have their holder fields nulled.
            for (int j = 0; j < gvHistory.getCount(); j++) {
                View convertView = gvHistory.getChildAt(j);
                if (convertView != null) {
                    HistoryAdapter.ViewHolder viewHolder = (HistoryAdapter.ViewHolder) convertView.getTag();
                    viewHolder.btnMenu = null;
                    viewHolder.rlOrderItem = null;
                    viewHolder.txtPrice = null;
                    viewHolder.chkSelect = null;
                    viewHolder.txtDate = null;
                    viewHolder.txtOrderId = null;
                    viewHolder.txtStatus = null;
                    viewHolder.txtTable = null;
                }
            }
            for (int u = 0; u < elstProducts.getCount(); u++) {
                View convertView = elstProducts.getChildAt(u);
                if (convertView != null) {
                    // Group rows carry a header holder and every other row carries a child holder,
                    // so the tag type decides which fields are cleared.
                    if (convertView.getTag() instanceof HistoryDetailAdapter.ViewHolderHeader) {
                        HistoryDetailAdapter.ViewHolderHeader viewHolder = (HistoryDetailAdapter.ViewHolderHeader) convertView.getTag();
                        if (viewHolder != null) {
                            viewHolder.imgIndicator = null;
                            viewHolder.lblListHeader = null;
                        }
                    } else {
                        HistoryDetailAdapter.ViewHolderChild viewHolder = (HistoryDetailAdapter.ViewHolderChild) convertView.getTag();
                        if (viewHolder != null) {
                            viewHolder.txtProductExtraInfo = null;
                            viewHolder.txtProduct = null;
                            viewHolder.txtOptions = null;
                            viewHolder.txtPrice = null;
                            viewHolder.txtQuantity = null;
                        }
                    }
                }
            }

            mViewModel = null;

            edtSearch = null;
            txtTotalPrice = null;
            txtPrinterOption = null;
            emptyView = null;
            btnBack = null;
            btnAdd = null;
            btnForward = null;
            txtPIN = null;
            edtPIN = null;
            switchCompat = null;
            mainMenu = null;
            event = null;
            checkState = null;
            // The try block stops at the first exception, and the catch only prints it, so the
            // fields after the failing line keep their values.
            checkOrder.clear();
            checkOrder = null;
            ordersList.clear();
            ordersList = null;
            historyAdapter = null;
            locale = null;
            listDataHeader.clear();
            listDataHeader = null;
            listDataHeaderPrinted.clear();
            listDataHeaderPrinted = null;
            listDataChild.clear();
            listDataChild = null;
            historyDetailAdapter = null;
            sweetAlertDialog = null;
            dialog = null;
            gvHistory = null;
            elstProducts = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSelectedOrder(Orders order) {
    }

    /**
     * Sort order used by the unpaid switch. Type 1 sorts by descending order id, and any other
     * value puts unpaid orders before paid ones.
     */
    public class OrdersComparator implements Comparator<Orders> {
        private int sortType;

        public OrdersComparator(int sortType) {
            this.sortType = sortType;
        }

        @Override
        public int compare(Orders o1, Orders o2) {
            int i = 0;
            if (sortType == 1) {
                // The comparison is o2 minus o1, which gives descending ids. For example, o1 = 5
                // and o2 = 9 returns 4, so 9 sorts first.
                return (int) (o2.getId() - o1.getId());
            } else {
                // Equal paid flags return 0, and because Collections.sort is stable, those orders
                // keep their earlier relative order. A paid o1 returns 1, which moves it after an
                // unpaid o2.
                return (o1.getPaid() == o2.getPaid()) ? i : (o1.getPaid() ? 1 : -1);
            }
        }
    }
}
