/*
 * Shows the unpaid items of one order, or of all orders at a table, in an expandable list and
 * takes full or partial payment for them. onViewCreated reads the table and order id from the
 * arguments and loads the event; onActivityCreated then creates the view model and observes the
 * unpaid items, rebuilding the headers, children, totalAmount and orderIds on every change.
 * addItem keeps selectedItems and dRest in step with the chosen quantities, and the two buttons
 * either open a FullPaymentFragment dialog or call makePayment directly, depending on the event
 * flags. The payment callbacks close the dialog, clear the selection and, once nothing is left to
 * pay, mark every collected order id as paid and move to HistoryActivity. onCreateOptionsMenu sets
 * up the main menu and starts the pending-order badge and notification observers.
 */
package com.bribeza.famulus.activities.payment.multiple;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.activities.history.HistoryActivity;
import com.bribeza.famulus.activities.payment.PrintOrderViewModel;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.Notifications;
import com.bribeza.famulus.database.model.OrderOptions;
import com.bribeza.famulus.dialog.DialogUtil;
import com.bribeza.famulus.dialog.FullPaymentFragment;
import com.bribeza.famulus.enumeration.PrinterOption;
import com.bribeza.famulus.enumeration.UserType;
import com.bribeza.famulus.enumeration.ViewMode;
import com.bribeza.famulus.interfaces.IDirectReceiptCreatedCallBack;
import com.bribeza.famulus.interfaces.IPaymentCallBack;
import com.bribeza.famulus.json.OrderProductItem;
import com.bribeza.famulus.menus.MainMenu;
import com.bribeza.famulus.utilities.UIUtil;
import com.bribeza.famulus.utilities.Utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MultiplePaymentFragment extends Fragment implements View.OnClickListener, IPaymentCallBack, IDirectReceiptCreatedCallBack {

    /**
     * Created in onActivityCreated, so it is null until then; onClick and the payment callbacks
     * use it without a null check.
     */
    private PrintOrderViewModel mViewModel;
    private MainMenu mainMenu;
    private OrderProductAdapter orderProductAdapter;
    /**
     * Set only when the host is a MultiplePaymentActivity; onViewCreated and both list observers
     * call updateTitle on it without a null check, so the fragment needs that host.
     */
    private MultiplePaymentActivity objMultiplePaymentActivity;
    /**
     * The dialog most recently shown by onClick; onRemainingAmount and onCancel dismiss this
     * instance.
     */
    private FullPaymentFragment fullPaymentFragment;
    private ExpandableListView elstOrder = null;
    private Button btnBack = null;
    private Button btnForward = null;
    private TextView txtSplit = null;
    private TextView txtRest = null;
    private TextView textCartItemCount = null;
    private int mCartItemCount = 0;
    /**
     * Group keys in display order. They key children and are handed to the adapter, and both are
     * cleared and refilled on each data change.
     */
    private List<String> headers;
    private HashMap<String, List<OrderProductItem>> children;
    /**
     * Taken from the arguments, or from the order when orderId is set. It is used in the title, in
     * the table query and in every payment request.
     */
    private String table = "";
    private Events event;
    /**
     * Defaults to a comma and is replaced by the locale's separator when NumberFormat yields a
     * DecimalFormat.
     */
    private char decSeparator = ',';
    /**
     * Sum over all unpaid items of quantity times price, plus quantity times each option price.
     * For example, 2 items at 3.50 with one 0.50 option gives 2*3.50 + 2*0.50 = 8.00.
     */
    private double totalAmount = 0;
    /**
     * Value of the current partial selection, recomputed by addItem and sent as the amount to pay
     * for a partial payment.
     */
    private double dRest = 0;
    private long orderId = 0;
    /**
     * Distinct order ids among the currently shown unpaid items; this is the set marked as paid
     * once everything is settled.
     */
    private List<Long> orderIds = new ArrayList<>();
    private Locale locale = null;
    private NumberFormat format = null;
    /**
     * Items chosen for partial payment, each carrying its selected quantity. Every payment
     * callback clears it.
     */
    private ArrayList<OrderProductItem> selectedItems = new ArrayList<>();

    @Override
    public void onAttach(@NonNull Context context) {
        // The host reference is captured here so it is ready before onViewCreated uses it.
        super.onAttach(context);
        if (context instanceof MultiplePaymentActivity) {
            objMultiplePaymentActivity = (MultiplePaymentActivity) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The views are bound here but get their listeners in onViewCreated. setHasOptionsMenu
        // makes onCreateOptionsMenu run for this fragment.
        View view = inflater.inflate(R.layout.fragment_multiple_payment, container, false);

        elstOrder = view.findViewById(R.id.elstOrder);
        btnBack = view.findViewById(R.id.btnBack);
        btnForward = view.findViewById(R.id.btnForward);
        txtSplit = view.findViewById(R.id.txtSplit);
        txtRest = view.findViewById(R.id.txtRest);

        setHasOptionsMenu(true);
        btnBack.setBackgroundResource(R.drawable.file_multiple);
        btnForward.setBackgroundResource(R.drawable.file);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // locale specific decimal separator
        NumberFormat format = NumberFormat.getInstance();
        // Only a DecimalFormat exposes its symbols, so other formats keep the default comma.
        if (format instanceof DecimalFormat) {
            decSeparator = ((DecimalFormat) format).getDecimalFormatSymbols().getDecimalSeparator();
        }

        headers = new ArrayList<>();
        children = new HashMap<>();

        // Missing arguments fall back to an empty table and order id 0, which selects the
        // table-wide mode.
        Bundle bundle = getArguments();
        if (bundle != null) {
            table = bundle.getString("table", "");
            orderId = bundle.getLong("orderId", 0);
        }
        // An order id takes precedence: the table name is read from that order and overrides any
        // table argument.
        if (orderId > 0) {
            table = App.get().getDatabaseManager().getOrdersDao().getTable(orderId);
        }

        // Loaded once here. onClick reads its flags directly, so it must be non-null by the time a
        // button is pressed.
        event = App.get().getDatabaseManager().getEventsDao().get();

        locale = Locale.getDefault();

        btnBack.setOnClickListener(this);
        btnForward.setOnClickListener(this);
        // The colon is stripped from the order_table text and its "[no]" placeholder is replaced
        // by the table; the second argument is left empty.
        objMultiplePaymentActivity.updateTitle(getString(R.string.payment_title) + " - " + getString(R.string.order_table).replace(":", "").replace("[no]", table), "");

    }

    @Override
    public void onClick(View v) {

        Bundle bundle = new Bundle();

        // The dialog is skipped only when after-payment is enabled and the calculator is
        // explicitly disabled; a null flag counts as not set. For example, true and false gives a
        // direct payment, while true and null still shows the dialog.
        boolean fullPayment = true;
        if (event.getEnableAfterPayment() != null && event.getEnableAfterPayment()) {
            if (event.getEnableCalculator() != null && !event.getEnableCalculator()) {
                fullPayment = false;
            }
        }

        switch (v.getId()) {
            case R.id.btnBack:
                // Partial payment needs at least one selected item; otherwise an error alert is
                // shown and nothing is paid.
                if (selectedItems.size() > 0) {
                    if (fullPayment) {
                        fullPaymentFragment = new FullPaymentFragment(this);

                        bundle.putString("table", table);
                        bundle.putString("title", getString(R.string.partial_payment));
                        // totalAmount in the bundle carries the selection value dRest, while
                        // orderAmount carries the whole unpaid total.
                        bundle.putDouble("totalAmount", dRest);
                        bundle.putDouble("orderAmount", totalAmount);
                        bundle.putParcelableArrayList("items", selectedItems);

                        fullPaymentFragment.setArguments(bundle);
                        fullPaymentFragment.setCancelable(false);
                        fullPaymentFragment.show(getChildFragmentManager(), "");
                    } else {

                        // Direct partial payment without a dialog; the false flag and this
                        // callback lead to onDirectReceiptCreated(false).
                        mViewModel.makePayment(false, table, selectedItems, null, this);
                    }
                } else {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.payment_title))
                            .setContentText(getString(R.string.payment_err_select_product))
                            .setConfirmText(getString(R.string.ok))
                            .setConfirmClickListener(null)
                            .show();
                }
                break;

            case R.id.btnForward:
                // Full payment builds new items from every child with selectedQuantity set to the
                // full quantity, so all unpaid units are paid whatever the user selected. The
                // adapter's own items are left untouched.
                ArrayList<OrderProductItem> selectedItemsCopy = new ArrayList<>();
                // The keys come from a HashMap, so the copied list may not follow the on-screen
                // group order.
                for (String header : children.keySet()) {
                    for (OrderProductItem orderProductItem : children.get(header)) {
                        OrderProductItem item = new OrderProductItem();
                        item.setId(orderProductItem.getId());
                        item.setQuantity(orderProductItem.getQuantity());
                        item.setSelectedQuantity(orderProductItem.getQuantity());
                        item.setCategoryId(orderProductItem.getCategoryId());
                        item.setCategoryName(orderProductItem.getCategoryName());
                        item.setProductId(orderProductItem.getProductId());
                        item.setProductName(orderProductItem.getProductName());
                        item.setExtraInfo(orderProductItem.getExtraInfo());
                        item.setOrderId(orderProductItem.getOrderId());
                        item.setPrice(orderProductItem.getPrice());
                        item.setOptionsList(orderProductItem.getOptionsList());
                        selectedItemsCopy.add(item);
                    }
                }
                if (fullPayment) {
                    fullPaymentFragment = new FullPaymentFragment(this);

                    // Only the full-payment dialog gets the order id, and both amounts equal the
                    // whole unpaid total.
                    bundle.putLong("orderId", orderId);
                    bundle.putString("table", table);
                    bundle.putString("title", getString(R.string.full_payment));
                    bundle.putDouble("totalAmount", totalAmount);
                    bundle.putDouble("orderAmount", totalAmount);
                    bundle.putParcelableArrayList("items", selectedItemsCopy);

                    fullPaymentFragment.setArguments(bundle);
                    fullPaymentFragment.setCancelable(false);
                    fullPaymentFragment.show(getChildFragmentManager(), "");
                } else {
                    // Direct full payment; the true flag leads to onDirectReceiptCreated(true).
                    mViewModel.makePayment(true, table, selectedItemsCopy, null, this);
                }
                break;

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is scoped to this fragment, so it lives as long as the fragment and not
        // just its view.
        mViewModel = new ViewModelProvider(this).get(PrintOrderViewModel.class);

        // with an order id only that order is paid, grouped by category;
        // otherwise all orders of the table are paid, grouped by order
        if (orderId > 0) {
            // Observing with the view lifecycle owner stops updates when the view is destroyed and
            // not only when the fragment is.
            App.get().getDatabaseManager().getOrderProductsDao().getUnpaidOrderItems(orderId).observe(getViewLifecycleOwner(), new Observer<List<OrderProductItem>>() {
                @Override
                public void onChanged(List<OrderProductItem> orderProductItems) {

                    // The total and the groups are reset before the null or empty check, so an
                    // empty list also empties the shown items.
                    totalAmount = 0;
                    headers.clear();
                    children.clear();
                    if (orderProductAdapter != null) orderProductAdapter.notifyDataSetChanged();
                    if (orderProductItems != null && orderProductItems.size() > 0) {

                        // Rebuilt on each emission, so it only holds order ids that still have
                        // unpaid items.
                        orderIds.clear();

                        for (OrderProductItem orderProductItem : orderProductItems) {
                            if (!orderIds.contains(orderProductItem.getOrderId())) {
                                orderIds.add(orderProductItem.getOrderId());
                            }
                            // Items are grouped by category name. String.valueOf turns a null name
                            // into "null", so such items share one group.
                            String header = String.valueOf(orderProductItem.getCategoryName());
                            // A group's list is created only the first time its key appears, so
                            // headers keep first-seen order.
                            if (!headers.contains(header)) {
                                headers.add(header);                                        // heading
                                List<OrderProductItem> child = new ArrayList<>();
                                children.put(header, child);                                // child for the heading
                            }

                            List<OrderProductItem> child = children.get(header);

                            // Item price times quantity; option prices are added per unit below.
                            totalAmount += (orderProductItem.getQuantity() * orderProductItem.getPrice());
                            child.add(orderProductItem);

                            // Options are read per item inside the observer and attached to the
                            // item, so the adapter and addItem can include them in their sums.
                            List<OrderOptions> options = App.get().getDatabaseManager().getOrderOptionsDao().get(orderProductItem.getOrderId(), orderProductItem.getId());
                            if (options.size() > 0) {
                                for (OrderOptions option : options) {
                                    totalAmount += orderProductItem.getQuantity() * option.getPrice();
                                }
                                orderProductItem.setOptionsList(options);
                            }

                            children.put(header, child);
                        }

                        // The last argument is true here and false in the table branch.
                        orderProductAdapter = new OrderProductAdapter(getActivity(), headers, children, true);
                        orderProductAdapter.setTotalAmount(totalAmount);
                        orderProductAdapter.setRest(txtRest);
                        orderProductAdapter.setSplit(txtSplit);
                        elstOrder.setAdapter(orderProductAdapter);
                        // txtSplit is hidden again on every rebuild, and txtRest shows the fresh
                        // total.
                        txtSplit.setVisibility(View.INVISIBLE);
                        // Two decimals in the default locale, for example 12.5 under a German
                        // locale becomes "12,50€".
                        txtRest.setText(getString(R.string.print_order_rest) + " " + String.format(locale, "%.2f", totalAmount) + "€");

                        // Every group is expanded so all items are visible without tapping
                        // headers.
                        for (int i = 0; i < headers.size(); i++) {
                            elstOrder.expandGroup(i);
                        }

                        // In order mode the title drops the table part and the subtitle is empty.
                        objMultiplePaymentActivity.updateTitle(getString(R.string.payment_title), "");
                    }
                }
            });

        } else {
            // The table mode mirrors the order branch but groups by order id, so each header is
            // one order.
            App.get().getDatabaseManager().getOrderProductsDao().getUnpaidOrderItems(table).observe(getViewLifecycleOwner(), new Observer<List<OrderProductItem>>() {
                @Override
                public void onChanged(List<OrderProductItem> orderProductItems) {

                    totalAmount = 0;
                    headers.clear();
                    children.clear();
                    if (orderProductAdapter != null) orderProductAdapter.notifyDataSetChanged();
                    if (orderProductItems != null && orderProductItems.size() > 0) {

                        orderIds.clear();

                        for (OrderProductItem orderProductItem : orderProductItems) {
                            if (!orderIds.contains(orderProductItem.getOrderId())) {
                                orderIds.add(orderProductItem.getOrderId());
                            }
                            // With order-id keys, headers.size() equals the number of distinct
                            // orders, which the subtitle shows.
                            String header = String.valueOf(orderProductItem.getOrderId());
                            if (!headers.contains(header)) {
                                headers.add(header);                                        // heading
                                List<OrderProductItem> child = new ArrayList<>();
                                children.put(header, child);                                // child for the heading
                            }

                            List<OrderProductItem> child = children.get(header);

                            totalAmount += (orderProductItem.getQuantity() * orderProductItem.getPrice());
                            child.add(orderProductItem);

                            List<OrderOptions> options = App.get().getDatabaseManager().getOrderOptionsDao().get(orderProductItem.getOrderId(), orderProductItem.getId());
                            if (options.size() > 0) {
                                for (OrderOptions option : options) {
                                    totalAmount += orderProductItem.getQuantity() * option.getPrice();
                                }
                                orderProductItem.setOptionsList(options);
                            }

                            children.put(header, child);
                        }

                        orderProductAdapter = new OrderProductAdapter(getActivity(), headers, children, false);
                        orderProductAdapter.setTotalAmount(totalAmount);
                        orderProductAdapter.setRest(txtRest);
                        orderProductAdapter.setSplit(txtSplit);
                        elstOrder.setAdapter(orderProductAdapter);
                        txtSplit.setVisibility(View.INVISIBLE);
                        txtRest.setText(getString(R.string.print_order_rest) + " " + String.format(locale, "%.2f", totalAmount) + "€");

                        for (int i = 0; i < headers.size(); i++) {
                            elstOrder.expandGroup(i);
                        }

                        // The subtitle reports how many unpaid orders the table has.
                        objMultiplePaymentActivity.updateTitle(getString(R.string.payment_title) + " - " + getString(R.string.order_table).replace(":", "").replace("[no]", table),
                                getString(R.string.main_device_info_general_info_total_orders) + " " + headers.size());
                    }
                }
            });
        }

        // error alert for "wrong main device ip address"
        if (Storage.get("has_main_device", false) && Storage.get("ewmdip", false)) {
            // The warning needs the two other flags to be true, and it appears at most once
            // because wmdip is saved as true right after it is shown.
            if (!Storage.get("wmdip", false)) {
                Utils.showAlert(getActivity(), getString(R.string.maindevice), getString(R.string.maindevice_wrong_ip), SweetAlertDialog.WARNING_TYPE);
                Storage.save("wmdip", true);
            }
        }
    }

    // region generic message
    private void initObservables() {
        // This runs on every onCreateOptionsMenu call and registers observers with the fragment as
        // owner.
        mViewModel.getPendingOrders().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer orders) {
                // setupBadge then reads the count from the database itself and shows that value.
                mCartItemCount = (orders == null) ? 0 : orders;
                setupBadge();
            }
        });

        mViewModel.getGenericMessage().observe(this, new Observer<List<Notifications>>() {
            @Override
            public void onChanged(List<Notifications> notifications) {
                // Only notifications marked for display are shown. A message is split on '|' into
                // title and content, for example "Paid|Table 4" gives title "Paid" and content
                // "Table 4". A message without '|' is not shown but is still dismissed, and any
                // parts after the second are ignored.
                if (notifications != null && notifications.size() > 0) {
                    List<Integer> keys = new ArrayList<>();
                    for (Notifications notification : notifications) {
                        if (notification.getDisplay()) {
                            keys.add(notification.getId());         // add all messages ids in a list for dismiss, onetime
                            String[] text = notification.getMessage().split("\\|");     // split by | for title, content
                            if (text.length > 1) {
                                DialogUtil.showAlert(getActivity(), text[0], text[1], SweetAlertDialog.SUCCESS_TYPE);
                            }
                        }
                    }
                    // Dismissal happens once for all displayed ids.
                    if (keys.size() > 0) {
                        App.get().getDatabaseManager().getNotificationsDao().dismiss(keys);
                    }
                }
            }
        });
    }
    // endregion

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Menu state comes from the event's user type and from stored preferences compared by enum
        // ordinal.
        super.onCreateOptionsMenu(menu, inflater);

        mainMenu = new MainMenu(getActivity(), menu);
        // Without an event, the update and printing-mode items keep their inflated visibility.
        if (event != null) {
            menu.findItem(R.id.action_update_event).setVisible(false);
            if (event.getUserType() == UserType.CASHIER.ordinal()) {
                menu.findItem(R.id.action_printing_mode).setVisible(true);
                // A missing stored value defaults to CATEGORY, so normal printing is checked.
                if (Storage.get("pri_option_key", PrinterOption.CATEGORY.ordinal()) == PrinterOption.CATEGORY.ordinal()) {
                    menu.findItem(R.id.action_normal_printing).setChecked(true);
                } else {
                    menu.findItem(R.id.action_one_product_per_ticket).setChecked(true);
                }
            } else {
                menu.findItem(R.id.action_printing_mode).setVisible(false);
            }
        }
        // A missing view mode also defaults to Category.
        if (Storage.get("vm", ViewMode.Category.ordinal()) == ViewMode.Category.ordinal()) {
            menu.findItem(R.id.action_category).setChecked(true);
        } else {
            menu.findItem(R.id.action_product).setChecked(true);
        }

        menu.findItem(R.id.action_sync_settings).setVisible(Storage.get("has_main_device", false));

        initObservables();  // alert

        // The alert item uses a custom action view, so its click is forwarded to
        // onOptionsItemSelected by hand. Its badge TextView is kept for setupBadge.
        final MenuItem alertMenuItem = menu.findItem(R.id.action_alert);
        View actionView = alertMenuItem.getActionView();
        textCartItemCount = (TextView) actionView.findViewById(R.id.cart_badge);

        actionView.setOnClickListener(v -> onOptionsItemSelected(alertMenuItem));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // MainMenu handles the item first, then the superclass result is returned.
        mainMenu.handleMainMenu(item);
        return super.onOptionsItemSelected(item);
    }

    private void setupBadge() {
        // Nothing happens before the menu has created the badge view.
        if (textCartItemCount != null) {
            // when pending orders become 0
            int count = App.get().getDatabaseManager().getOrdersDao().getTotalPendingOrders();
            mCartItemCount = count;
            // A count of zero hides both the badge and the alert menu item; any other count shows
            // them with the number.
            if (count == 0) {
                textCartItemCount.setVisibility(View.GONE);
                mainMenu.hide(R.id.action_alert);
            } else {
                textCartItemCount.setText(String.valueOf(count));
                textCartItemCount.setVisibility(View.VISIBLE);
                mainMenu.show(R.id.action_alert);
            }
        }
    }


    /**
     * An item with a positive selected quantity either updates the entry with the same id or is
     * added. A zero quantity removes it through equals. dRest is then recomputed from scratch over
     * all selected items.
     */
    public void addItem(OrderProductItem changedItem) {

        // add item from orderProductAdapter
        if (changedItem.getSelectedQuantity() > 0) {
            boolean alreadySelected = false;
            for (OrderProductItem item : selectedItems) {
                if (changedItem.getId() == item.getId()) {
                    alreadySelected = true;
                    item.setSelectedQuantity(changedItem.getSelectedQuantity());
                    break;
                }
            }
            if (!alreadySelected) {
                selectedItems.add(changedItem);
            }
        } else {
            // remove item from
            selectedItems.remove(changedItem);
        }

        // For example, 1 at 4.00 plus 2 at 2.50 with a 0.30 option gives 4.00 + 5.00 + 0.60 =
        // 9.60.
        dRest = 0;
        for (OrderProductItem item : selectedItems) {
            dRest += item.getSelectedQuantity() * item.getPrice();
            if (item.getOptionsList().size() > 0) {
                for (OrderOptions option : item.getOptionsList()) {
                    dRest += item.getSelectedQuantity() * option.getPrice();
                }
            }
        }
    }

    @Override
    public void onRemainingAmount(double remainingAmount, EditText edtGiven) {
        UIUtil.hideKeyboard(getActivity(), edtGiven);
        fullPaymentFragment.dismiss();

        selectedItems.clear();

        // Only an exact remaining amount of zero marks every collected order as paid, opens the
        // history and finishes the activity. Otherwise the list is only refreshed, and the
        // observer brings the remaining items.
        if (remainingAmount == 0) {
            // all items are paid,
            mViewModel.paid(orderIds);
            startActivity(new Intent(getActivity(), HistoryActivity.class));
            getActivity().finish();
        } else {
            // if the total remaining is still > 0, at least 1 items is still not paid
            orderProductAdapter.notifyDataSetChanged();

        }

    }

    @Override
    public void onCancel(EditText edtGiven) {
        // we need this so we can hide the keyboard,
        // otherwise it will remain to the next page and show it's keyboard
        // on a different position
        edtGiven.post(new Runnable() {
            @Override
            public void run() {
                UIUtil.hideKeyboard(getActivity(), edtGiven);
                fullPaymentFragment.dismiss();
            }
        });
    }

    @Override
    public void onDirectReceiptCreated(boolean fullPayment) {
        selectedItems.clear();
        if (fullPayment) {
            mViewModel.paid(orderIds);
            startActivity(new Intent(getActivity(), HistoryActivity.class));
            getActivity().finish();
        } else {
            // After a partial payment, totalAmount holds the value computed by the latest observer
            // emission. Zero or less means nothing is left, so the orders are marked as paid as
            // well.
            orderProductAdapter.notifyDataSetChanged();
            // no money left to pay, go to history
            if (totalAmount <= 0) {
                mViewModel.paid(orderIds);
                startActivity(new Intent(getActivity(), HistoryActivity.class));
                getActivity().finish();
            }
        }
    }


    @Override
    public void onDestroy() {
        // Teardown detaches the view-model observers, clears view-holder references of the rows
        // still attached to the list, and nulls the fields. Any exception is printed and swallowed
        // so destruction continues.
        super.onDestroy();
        try {
            if (mViewModel != null && mViewModel.getGenericMessage().hasObservers()) {
                mViewModel.getGenericMessage().removeObservers(this);
            }
            if (mViewModel != null && mViewModel.getPendingOrders().hasObservers()) {
                mViewModel.getPendingOrders().removeObservers(this);
            }
            if (mViewModel != null && mViewModel.getOrders().hasObservers()) {
                mViewModel.getOrders().removeObservers(this);
            }
            if (mViewModel != null && mViewModel.getOrderProducts(table).hasObservers()) {
                mViewModel.getOrderProducts(table).removeObservers(this);
            }
            if (mViewModel != null && mViewModel.getOrderProducts(orderId).hasObservers()) {
                mViewModel.getOrderProducts(orderId).removeObservers(this);
            }

            // getChildAt returns only attached rows and null beyond them, which the null check
            // skips.
            int length = elstOrder.getCount();
            for (int i = 0; i < length; i++) {
                View v = elstOrder.getChildAt(i);
                if (v != null) {
                    // The row's tag type tells header rows from child rows, and each holder has
                    // its view references cleared.
                    if (v.getTag() instanceof OrderProductAdapter.ViewHolderHeader) {
                        OrderProductAdapter.ViewHolderHeader vhHeader = (OrderProductAdapter.ViewHolderHeader) v.getTag();
                        if (vhHeader != null) {
                            vhHeader.imgIndicator = null;
                            vhHeader.lblListHeader = null;
                        }
                    } else {
                        OrderProductAdapter.ViewHolderChild vhChild = (OrderProductAdapter.ViewHolderChild) v.getTag();
                        if (vhChild != null) {
                            vhChild.ebtnQuantity = null;
                            vhChild.rlElement = null;
                            vhChild.txtProduct = null;
                            vhChild.txtProductExtraInfo = null;
                            vhChild.txtProductOptions = null;
                            vhChild.txtQuantity = null;
                        }
                    }
                }
            }

            // Headers and children are cleared before release because the adapter holds the same
            // collections.
            btnBack = null;
            btnForward = null;
            txtSplit = null;
            txtRest = null;
            headers.clear();
            children.clear();
            headers = null;
            orderProductAdapter = null;
            locale = null;
            format = null;
            event = null;
            mainMenu = null;
            textCartItemCount = null;
            elstOrder = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
