/*
 * Shows one combined sales history for the device users picked by switches. Products are grouped
 * by category in an expandable list, and the action bar subtitle shows the picked users' names and
 * a euro total. When the activity is created, the fragment reads the assigned price list from
 * HomeViewModel, builds a grid of user switches and starts LiveData observers. generate collects
 * the checked user ids, shows a progress dialog and, after a delay, loads products on a worker
 * HandlerThread. generateList then rebuilds the group data on the UI thread and sets a new
 * adapter. The fields isLoad, historySum and priceListId are shared across these steps.
 */
package com.bribeza.famulus.activities.maindevice.home.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.activities.maindevice.home.HistoryDeviceItem;
import com.bribeza.famulus.activities.maindevice.home.HomeActivity;
import com.bribeza.famulus.activities.maindevice.home.HomeViewModel;
import com.bribeza.famulus.activities.maindevice.home.adapter.GeneralHistoryAdapter;
import com.bribeza.famulus.database.model.DeviceUsers;
import com.bribeza.famulus.database.model.OrderOptions;
import com.bribeza.famulus.database.model.OrderProducts;
import com.bribeza.famulus.json.SoldProduct;
import com.bribeza.famulus.menus.DeviceMenu;
import com.bribeza.famulus.utilities.Localization;
import com.bribeza.famulus.utilities.Shared;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

// Fragment to show the history of all devices in a single view
public class MainDeviceGeneralHistoryFragment extends Fragment implements View.OnClickListener {

    /**
     * Message codes the worker sends to updateUIHandler; neither case does anything itself, and
     * the handler dismisses the dialog after the switch for both.
     */
    private static final int SUCCESS_FETCH_HISTORY = 1005;
    private static final int ERROR_FETCH_HISTORY = 1007;

    private DeviceMenu deviceMenu;

    private Handler updateUIHandler;
    private SweetAlertDialog dialog;
    private TextView emptyText = null;
    private LinearLayout llPriceListName = null;
    private LinearLayoutCompat linearLayoutUsers = null;
    private HomeActivity objHomeActivity;
    private TextView txtPriceListValue = null;
    private TextView textViewSum = null;
    private ExpandableListView elstHistory = null;
    private GeneralHistoryAdapter generalHistoryAdapter;
    /**
     * Group order comes from this list and children are looked up in the map by the same string:
     * categories in first-seen order, then options, cancelled products and cancelled options.
     */
    private List<String> _listDataHeader = new ArrayList<>();
    private HashMap<String, List<SoldProduct>> _listDataChild = new HashMap<>();

    /**
     * Reset to zero at the start of updateTitle; the subtitle amount is read from historySum.
     */
    private double totalSum = 0;
    private Locale locale = null;

    private List<DeviceUsers> deviceUsers = new ArrayList<>();

    private int priceListId = 0;
    /**
     * Gates the switch listener: the observer sets it to false before it calls setChecked, and the
     * worker sets it to true once a fetch has finished.
     */
    private boolean isLoad = false;
    /**
     * The price list name is only written when this is more than one.
     */
    private int totalPriceLists = 0;

    private HomeViewModel mViewModel;
    /**
     * Pushed into the view model's updated-history count on creation; nothing in this class
     * changes it from 0.
     */
    private int updateHistory = 0;
    /**
     * An empty string means the last fetch succeeded; otherwise it holds the exception text.
     */
    private String errorMessage = "";
    /**
     * Holds one entry per user switch built by getUsers, and get searches it by user id.
     */
    private List<HistoryDeviceItem> historyDeviceItems = new ArrayList<>();


    /**
     * Calls generate only when isLoad is true, so switches toggled before the first fetch ends, or
     * set from code by the users observer, do not start another fetch.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isLoad) {
                generate();
            }
        }
    };

    /**
     * The tag is the history request id that getUsers stored on the delete image; it is passed to
     * the activity's command dialog with 0 as the second argument.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String requestId = v.getTag().toString();
            objHomeActivity.showCommandDialog(requestId, 0);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // If the host is not a HomeActivity, objHomeActivity stays null.
        if (context instanceof HomeActivity) {
            objHomeActivity = (HomeActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_main_device_general_history, container, false);

        emptyText = (TextView) rootView.findViewById(android.R.id.empty);
        textViewSum = (TextView) rootView.findViewById(R.id.textViewSum);
        elstHistory = (ExpandableListView) rootView.findViewById(R.id.elstHistory);
        llPriceListName = rootView.findViewById(R.id.llPriceListName);
        txtPriceListValue = rootView.findViewById(R.id.txtPriceListValue);
        linearLayoutUsers = rootView.findViewById(R.id.linearLayoutUsers);

        setHasOptionsMenu(true);
        // The fragment instance is kept across configuration changes, so fields such as
        // priceListId survive while the views are inflated again here.
        setRetainInstance(true);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Every "%.2f" amount in this class uses this locale, so the decimal separator follows the
        // app's localization.
        locale = Localization.getLocale(getActivity());
        // The list shows emptyText on its own whenever it has no adapter or the adapter is empty.
        elstHistory.setEmptyView(emptyText);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ViewModelProvider(this) gives this fragment its own HomeViewModel, not one shared with
        // the activity.
        mViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        mViewModel.getUpdatedHistoryCount().setValue(updateHistory);
        totalPriceLists = mViewModel.getTotalPriceLists();

        // The assigned price list id is read next and passed to the requested-history DAO's
        // updateNotReceived before the user grid is built.
        if (totalPriceLists > 1) {
            txtPriceListValue.setText(mViewModel.getAssignedName());
        }

        priceListId = mViewModel.getAssignedId();
        App.get().getDatabaseManager().getRequestedHistoryDao().updateNotReceived(priceListId);

        // showFilters toggles the user grid, so what it shows here depends on the visibility set
        // in the layout.
        showFilters();
        // getUsers has to run before initObservables so that the users observer can find the
        // switches through get.
        getUsers();
        initObservables();
    }

    private void initObservables() {
        App.get().getDatabaseManager().getDeviceUsersDao().get();

        // For each user that has a switch and a non-null history sent time, this turns the switch
        // on and shows the image. Users with a null sent time only have their image hidden, and
        // their switch stays as it is. isLoad is set to false first so these setChecked calls do
        // not trigger generate.
        mViewModel.getDeviceUsers().observe(getViewLifecycleOwner(), new Observer<List<DeviceUsers>>() {
            @Override
            public void onChanged(List<DeviceUsers> deviceUsers) {
                isLoad = false;
                for (DeviceUsers user : deviceUsers) {
                    HistoryDeviceItem historyDeviceItem = get(user.getUserId());
                    if (historyDeviceItem == null) {
                        continue;
                    }
                    if (user.getHistorySentAt() != null) {
                        historyDeviceItem.getSwitchCompat().setChecked(true);
                        historyDeviceItem.getImageView().setVisibility(View.VISIBLE);

                        // A non-empty sent time with no received time clears the image background;
                        // an empty sent time or any received time shows the check_circle drawable.
                        if (!user.getHistorySentAt().equalsIgnoreCase("") && user.getHistoryReceivedAt() == null) {
                            historyDeviceItem.getImageView().setBackground(null);
                        } else if (user.getHistorySentAt().equalsIgnoreCase("") || user.getHistoryReceivedAt() != null) {
                            historyDeviceItem.getImageView().setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.check_circle));
                        }
                    } else {
                        historyDeviceItem.getImageView().setVisibility(View.GONE);
                    }
                }
            }
        });


        // Each change in the pending count posts a new generate call 1000 ms later on the list
        // view; several changes in a row schedule several runs.
        mViewModel.getPendingRequestHistoryCount()
                .observe(getViewLifecycleOwner(), new Observer<Integer>() {
                    @Override
                    public void onChanged(final Integer count) {

                        elstHistory.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                generate();
                            }
                        }, 1000);
                    }
                });

    }

    /**
     * Linear search by user id; it returns null for users that got no switch when getUsers ran.
     */
    private HistoryDeviceItem get(int userId) {
        for (HistoryDeviceItem historyDeviceItem : historyDeviceItems) {
            if (historyDeviceItem.getUserDeviceId() == userId) {
                return historyDeviceItem;
            }
        }
        return null;
    }

    /**
     * Called from the worker thread in generate and again on the UI thread at the end of
     * generateList. A user's name is added only when mViewModel.count for that user and price list
     * is above zero. For example, ids [3, 5] with counts 2 and 0 give ", A", which becomes "A".
     * The subtitle itself is always set through runOnUiThread.
     */
    private void updateTitle(List<Integer> deviceIdList) {
        totalSum = 0;
        // Based on selected users update name of the user and total sum
        if (((HomeActivity) getActivity()).getSupportActionBar() != null) {

            String finalUsername = "";

            if (deviceIdList.size() > 0) {
                for (Integer userDeviceId : deviceIdList) {
                    DeviceUsers deviceUser = App.get().getDatabaseManager().getDeviceUsersDao().getUser(userDeviceId);
                    int totalCount = mViewModel.count(userDeviceId, priceListId);
                    if (totalCount > 0) {
                        finalUsername += ", " + deviceUser.getName();
                    }
                }

                // Drops the leading comma, and trim removes the space that followed it.
                if (finalUsername.startsWith(",")) {
                    finalUsername = finalUsername.substring(1).trim();
                }
            }

            String username = finalUsername.isEmpty() ? getString(R.string.maindevice_not_selected) : finalUsername;
            MainDeviceGeneralHistoryFragment.this.getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // With no names, the subtitle is only the "not selected" text; otherwise
                    // historySum is added, for example "A, B ( 12.50 € )".
                    if (username.equalsIgnoreCase(getString(R.string.maindevice_not_selected))) {
                        ((HomeActivity) getActivity()).getSupportActionBar().setSubtitle(username);
                    } else {
                        ((HomeActivity) getActivity()).getSupportActionBar().setSubtitle(username + " ( " +
                                String.format(locale, "%.2f", historySum) + " \u20ac )");
                    }
                }
            });
        }
    }

    /**
     * Lays the users out two per row, so the row count is the ceiling of size / 2: 5 users give 2
     * + 1 = 3 rows. With no users, no rows are added. Each row is inflated without being attached
     * and is added to linearLayoutUsers at the end of its loop pass.
     */
    private void getUsers() {
        deviceUsers = App.get().getDatabaseManager().getDeviceUsersDao().get();
        historyDeviceItems.clear();
        int loopLimit = deviceUsers.size() / 2;
        if (deviceUsers.size() % 2 > 0) {
            loopLimit += 1;
        }

        int userIndex = 0;

        for (int row = 0; row < loopLimit; row++) {
            View view = getLayoutInflater().inflate(R.layout.user_history_item, linearLayoutUsers, false);

            RelativeLayout relativeLayout1 = view.findViewById(R.id.relativeLayout1);
            RelativeLayout relativeLayout2 = view.findViewById(R.id.relativeLayout2);

            TextView textViewDevice1 = view.findViewById(R.id.textViewDevice1);
            ImageView imageViewDelete1 = view.findViewById(R.id.imageViewDelete1);
            SwitchCompat switchUser1 = view.findViewById(R.id.switchUser1);

            TextView textViewDevice2 = view.findViewById(R.id.textViewDevice2);
            ImageView imageViewDelete2 = view.findViewById(R.id.imageViewDelete2);
            SwitchCompat switchUser2 = view.findViewById(R.id.switchUser2);

            textViewDevice1.setText(deviceUsers.get(userIndex).getName());
            textViewDevice1.setSelected(true);
            // The delete image carries the user's history request id, which onClickListener reads
            // back with toString.
            imageViewDelete1.setTag(deviceUsers.get(userIndex).getHistoryRequestId());
            imageViewDelete1.setOnClickListener(onClickListener);
            switchUser1.setTag(deviceUsers.get(userIndex).getUserId());
            switchUser1.setOnCheckedChangeListener(checkedChangeListener);

            HistoryDeviceItem historyDeviceItem1 = new HistoryDeviceItem();
            historyDeviceItem1.setUserDeviceId(deviceUsers.get(userIndex).getUserId());
            historyDeviceItem1.setImageView(imageViewDelete1);
            historyDeviceItem1.setSwitchCompat(switchUser1);
            historyDeviceItem1.setTextViewName(textViewDevice1);
            historyDeviceItems.add(historyDeviceItem1);

            userIndex++;

            // The second slot is only filled and made visible when a second user is left, as in
            // the last row for an odd count.
            if (userIndex < deviceUsers.size()) {
                relativeLayout2.setVisibility(View.VISIBLE);
                textViewDevice2.setText(deviceUsers.get(userIndex).getName());
                imageViewDelete2.setTag(deviceUsers.get(userIndex).getHistoryRequestId());
                imageViewDelete2.setOnClickListener(onClickListener);
                switchUser2.setTag(deviceUsers.get(userIndex).getUserId());
                switchUser2.setOnCheckedChangeListener(checkedChangeListener);
                textViewDevice2.setSelected(true);

                // Keep the state of each switch so it can be used in other operations
                HistoryDeviceItem historyDeviceItem2 = new HistoryDeviceItem();
                historyDeviceItem2.setUserDeviceId(deviceUsers.get(userIndex).getUserId());
                historyDeviceItem2.setImageView(imageViewDelete2);
                historyDeviceItem2.setSwitchCompat(switchUser2);
                historyDeviceItem2.setTextViewName(textViewDevice2);
                historyDeviceItems.add(historyDeviceItem2);

            }

            // Each row uses two indices, whether or not its second slot was filled; the row bound
            // keeps the first slot's index within the list.
            userIndex++;

            linearLayoutUsers.addView(view);
        }
    }

    /**
     * Collects the ids of checked switches without duplicates and asks the view model for the
     * print count. It then shows a non-cancelable progress dialog and, 1500 ms later, runs the
     * fetch on a new HandlerThread. The dialog is dismissed by a 3000 ms timer or by
     * updateUIHandler, whichever comes first.
     */
    private void generate() {

        final List<Integer> deviceIdList = new ArrayList<>();

        for (HistoryDeviceItem historyDeviceItem : historyDeviceItems) {
            if (historyDeviceItem.getSwitchCompat().isChecked()) {
                if (!deviceIdList.contains(historyDeviceItem.getUserDeviceId())) {
                    deviceIdList.add(historyDeviceItem.getUserDeviceId());
                }
            }
        }

        // Closes a dialog left open by an earlier call before the field is replaced by a new one.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismissWithAnimation();
        }

        mViewModel.getAllPrintCount(deviceIdList);
        dialog = new SweetAlertDialog(MainDeviceGeneralHistoryFragment.this.getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        dialog.setCancelable(false);
        dialog.setContentText(getString(R.string.discover_printer_generating));
        dialog.getProgressHelper().setBarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
        dialog.show();

        // This timer closes the dialog after 3 seconds even if the worker has not reported back
        // yet.
        elstHistory.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismissWithAnimation();
                }
            }
        }, 3000);

        errorMessage = "";
        // The handler is created fresh on the main looper before the worker starts, so sendMessage
        // below always reaches the current handler.
        createUpdateUiHandler();
        HandlerThread workerThread = new HandlerThread("fetchHistory");
        workerThread.start();

        Handler workerHandler = new Handler(workerThread.getLooper());
        workerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    updateTitle(deviceIdList);
                    List<OrderProducts> orderProductsList = mViewModel.getAllProducts(deviceIdList, getPriceListId());
                    generateList(deviceIdList, orderProductsList);
                } catch (Exception exc) {
                    exc.printStackTrace();
                    errorMessage = String.valueOf(exc.getMessage());
                }

                Message msg = new Message();

                if (errorMessage.equalsIgnoreCase("")) {
                    msg.what = SUCCESS_FETCH_HISTORY;
                } else {
                    msg.what = ERROR_FETCH_HISTORY;
                }

                updateUIHandler.sendMessage(msg);
                // From here on, switch toggles regenerate the history.
                isLoad = true;
                // Stops this call's looper so the thread created for each generate call ends after
                // one task.
                workerThread.quit();
            }

        }, 1500);
    }

    private void createUpdateUiHandler() {

        // Whatever the message code, the progress dialog is dismissed on the UI thread, unless the
        // fragment no longer has an activity.
        updateUIHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case SUCCESS_FETCH_HISTORY:

                        break;

                    case ERROR_FETCH_HISTORY:

                        break;

                }

                if (MainDeviceGeneralHistoryFragment.this.getActivity() == null) {
                    return;
                }
                MainDeviceGeneralHistoryFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismissWithAnimation();
                    }
                });
            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();

        // Drops the adapter reference and resets the shared Shared.mDeviceUserId to 0 when the
        // fragment pauses.
        generalHistoryAdapter = null;
        Shared.mDeviceUserId = 0;
    }

    /**
     * Total of non-cancelled product and option prices from the last generateList run; updateTitle
     * reads it for the subtitle.
     */
    double historySum = 0;

    /**
     * The lists are cleared on the calling thread, and all rebuilding happens in runOnUiThread.
     * Products come from orderProductsList, while options are read for Shared.selectedDeviceUsers
     * and the current price list. Options are only looked at when at least one product row exists.
     */
    private void generateList(List<Integer> deviceIdList, List<OrderProducts> orderProductsList) {

        _listDataHeader.clear();
        _listDataChild.clear();

        MainDeviceGeneralHistoryFragment.this.getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {

                historySum = 0;

                try {
                    if (orderProductsList.size() > 0) {
                        emptyText.setVisibility(View.GONE);

                        List<SoldProduct> soldProductCancelledList = new ArrayList<>();

                        for (OrderProducts orderProducts : orderProductsList) {

                            if (!orderProducts.getCancelled()) {
                                String categoryName = App.get().getDatabaseManager().getCategoriesDao().getCategoryName(orderProducts.getCategoryId());
                                List<SoldProduct> soldProductList = new ArrayList<SoldProduct>();

                                // The first row of a category registers an empty list under its
                                // name; later rows of that category reuse it.
                                if (!_listDataHeader.contains(categoryName)) {
                                    _listDataHeader.add(categoryName);
                                    _listDataChild.put(categoryName, soldProductList);
                                } else {
                                    soldProductList = _listDataChild.get(categoryName);
                                }

                                soldProductList = add(soldProductList, orderProducts);
                                // getPrice is added as it is, not multiplied by quantity, matching
                                // how add accumulates amount.
                                historySum += orderProducts.getPrice();
                                _listDataChild.put(categoryName, soldProductList);
                            } else {
                                soldProductCancelledList = add(soldProductCancelledList, orderProducts);
                            }
                        }

                        List<OrderOptions> orderOptions = App.get().getDatabaseManager().getOrderOptionsDao().getDeviceHistory(Shared.selectedDeviceUsers, getPriceListId());
                        List<SoldProduct> soldProductCancelledOptionsList = new ArrayList<>();
                        Map<Integer, SoldProduct> optionCancelledProductsMap = new HashMap<>();

                        if (orderOptions.size() > 0) {

                            List<SoldProduct> soldProductOrdersList = new ArrayList<SoldProduct>();
                            Map<Integer, SoldProduct> optionProductsMap = new HashMap<>();

                            // The options header is added whenever any option rows exist, even if
                            // all of them are cancelled.
                            _listDataHeader.add(getString(R.string.option));

                            for (OrderOptions orderOption : orderOptions) {
                                if (!orderOption.getCancelled()) {
                                    SoldProduct currentProduct;
                                    // Rows with the same option id are merged: price 1.00 with
                                    // quantity 1 plus price 2.00 with quantity 2 gives amount 3.00
                                    // and quantity 3.
                                    if (optionProductsMap.containsKey(orderOption.getOptionId())) {
                                        currentProduct = optionProductsMap.get(orderOption.getOptionId());
                                        currentProduct.setAmount(currentProduct.getAmount() + orderOption.getPrice());
                                        currentProduct.setQuantity(currentProduct.getQuantity() + orderOption.getQuantity());
                                    } else {
                                        currentProduct = new SoldProduct();
                                        currentProduct.setCategoryId(orderOption.getOptionId());
                                        currentProduct.setProductName(orderOption.getName());
                                        currentProduct.setExtraInfo(orderOption.getExtraInfo());
                                        currentProduct.setAmount(orderOption.getPrice());
                                        currentProduct.setQuantity(orderOption.getQuantity());

                                        // categoryName holds the option's unit price from the
                                        // options table, formatted to two decimals, not a
                                        // category.
                                        currentProduct.setCategoryName(String.format(locale, "%.2f",
                                                App.get().getDatabaseManager().getOptionsDao().get(orderOption.getOptionId().intValue()).getPrice()));
                                    }

                                    historySum += orderOption.getPrice();

                                    optionProductsMap.put(orderOption.getOptionId(), currentProduct);

                                } else {

                                    SoldProduct currentProduct;
                                    if (optionCancelledProductsMap.containsKey(orderOption.getOptionId())) {
                                        currentProduct = optionCancelledProductsMap.get(orderOption.getOptionId());
                                        currentProduct.setAmount(currentProduct.getAmount() + orderOption.getPrice());
                                        currentProduct.setQuantity(currentProduct.getQuantity() + orderOption.getQuantity());
                                    } else {
                                        currentProduct = new SoldProduct();
                                        currentProduct.setCategoryId(orderOption.getOptionId());
                                        currentProduct.setProductName(orderOption.getName());
                                        currentProduct.setExtraInfo(orderOption.getExtraInfo());
                                        currentProduct.setAmount(orderOption.getPrice());
                                        currentProduct.setQuantity(orderOption.getQuantity());

                                        currentProduct.setCategoryName(String.format(locale, "%.2f",
                                                App.get().getDatabaseManager().getOptionsDao().get(orderOption.getOptionId().intValue()).getPrice()));
                                    }

                                    optionCancelledProductsMap.put(orderOption.getOptionId(), currentProduct);
                                }
                            }

                            if (optionProductsMap.size() > 0) {
                                // Entries come out of the HashMap in no defined order, so option
                                // rows are not sorted.
                                for (HashMap.Entry<Integer, SoldProduct> entry : optionProductsMap.entrySet()) {
                                    soldProductOrdersList.add(entry.getValue());
                                }
                                _listDataChild.put(getString(R.string.option), soldProductOrdersList);
                            }
                        }


                        if (soldProductCancelledList.size() > 0) {
                            _listDataHeader.add(getString(R.string.cancelled_products));
                            _listDataChild.put(getString(R.string.cancelled_products), soldProductCancelledList);
                        }

                        if (optionCancelledProductsMap.size() > 0) {

                            for (HashMap.Entry<Integer, SoldProduct> entry : optionCancelledProductsMap.entrySet()) {
                                soldProductCancelledOptionsList.add(entry.getValue());
                            }
                            _listDataHeader.add(getString(R.string.cancelled_options));
                            _listDataChild.put(getString(R.string.cancelled_options), soldProductCancelledOptionsList);
                        }

                        // Adapter errors are swallowed; on success every group is expanded.
                        try {
                            generalHistoryAdapter = new GeneralHistoryAdapter(getActivity(), _listDataHeader, _listDataChild);
                            elstHistory.setAdapter(generalHistoryAdapter);
                            if (elstHistory.getAdapter() != null && elstHistory.getAdapter().getCount() > 0) {
                                for (int i = 0; i < _listDataHeader.size(); i++) {
                                    elstHistory.expandGroup(i);
                                }
                            }
                        } catch (Exception exc) { /* NOP */ }

                        mViewModel.getHistoryCount(priceListId);
                    } else {
                        _listDataHeader.clear();
                        _listDataChild.clear();
                        generalHistoryAdapter = null;
                        elstHistory.setAdapter((ExpandableListAdapter) null);
                        emptyText.setVisibility(View.VISIBLE);
                    }

                    // Runs again here because historySum has only now been recomputed; the
                    // worker's earlier call used the previous total.
                    updateTitle(deviceIdList);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Merges a product row into the list by product id, adding its quantity and price to every
     * entry with that id. A new entry gets the unit price from the products table, formatted to
     * two decimals, in categoryName. The passed list is changed in place and returned.
     */
    private List<SoldProduct> add(List<SoldProduct> soldProductList, OrderProducts orderProducts) {
        boolean isFound = false;
        for (SoldProduct soldProduct : soldProductList) {
            if (soldProduct.getProductId() == orderProducts.getProductId().intValue()) {
                soldProduct.setQuantity(soldProduct.getQuantity() + orderProducts.getQuantity());
                soldProduct.setAmount(soldProduct.getAmount() + (orderProducts.getPrice()));
                isFound = true;
            }
        }

        if (!isFound) {
            SoldProduct currentProduct = new SoldProduct();
            currentProduct.setProductId(orderProducts.getProductId());
            currentProduct.setProductName(orderProducts.getName());
            currentProduct.setExtraInfo(orderProducts.getExtraInfo());
            currentProduct.setQuantity(orderProducts.getQuantity());
            currentProduct.setAmount(orderProducts.getPrice());
            currentProduct.setCategoryName(String.format(locale, "%.2f",
                    App.get().getDatabaseManager().getProductsDao().get(orderProducts.getProductId().intValue()).getPrice()));

            soldProductList.add(currentProduct);
        }

        return soldProductList;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // DeviceMenu gets the menu, this fragment and the list view so it can handle the items
        // below.
        deviceMenu = new DeviceMenu(getActivity(), menu);
        deviceMenu.setMainDeviceGeneralHistoryFragment(MainDeviceGeneralHistoryFragment.this);
        deviceMenu.elstHistory = elstHistory;

        menu.findItem(R.id.action_logout).setVisible(false);

        menu.findItem(R.id.action_printer_setting).setVisible(false);
        menu.findItem(R.id.action_update_event).setVisible(false);
        menu.findItem(R.id.action_info).setVisible(false);
        menu.findItem(R.id.action_command_history).setVisible(false);
        menu.findItem(R.id.action_change_price_list).setVisible(false);
        menu.findItem(R.id.action_filter).setVisible(true);
        menu.findItem(R.id.action_exit).setVisible(true);
        // The exit item is shown with the delete icon.
        menu.findItem(R.id.action_exit).setIcon(R.drawable.delete);
        menu.findItem(R.id.action_print_history).setVisible(true);
        menu.findItem(R.id.action_generate).setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item goes to DeviceMenu first; the result is always the superclass's.
        deviceMenu.handleDeviceMenu(item);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Toggles the user switch grid between visible and gone.
     */
    public void showFilters() {
        if (linearLayoutUsers.getVisibility() == View.VISIBLE) {
            linearLayoutUsers.setVisibility(View.GONE);
        } else {
            linearLayoutUsers.setVisibility(View.VISIBLE);
        }
    }

    /**
     * After confirmation, deletes all order options and order products, then regenerates so the
     * list shows what is left.
     */
    public void deleteForever() {
        final SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);

        alertDialog.setTitleText(getString(R.string.table_btn_delete));
        alertDialog.setContentText(getString(R.string.maindevice_delete_all_history));

        alertDialog.setConfirmButton(getString(R.string.yes), new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {

                App.get().getDatabaseManager().getOrderOptionsDao().delete();
                App.get().getDatabaseManager().getOrderProductsDao().deleteAll();

                sweetAlertDialog.dismissWithAnimation();
                generate();

            }
        });

        alertDialog.setCancelButton(getString(R.string.no), new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });

        // Once shown, the dialog's content text is centered and given at least five lines.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                TextView txtSweetMessage = (TextView) alertDialog.findViewById(R.id.content_text);
                txtSweetMessage.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                txtSweetMessage.setMinLines(5);
            }
        });

        alertDialog.show();
    }

    public int getPriceListId() {
        return priceListId;
    }

    /**
     * Only stores the id; the next generate call uses it, and nothing reloads here.
     */
    public void setPriceListId(int priceListId) {
        this.priceListId = priceListId;
    }

}
