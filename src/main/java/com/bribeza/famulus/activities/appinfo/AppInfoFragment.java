/*
 * Shows a status screen for the current event: the waiter, event name and dates, login time, price
 * list, order counts and total, the Wi-Fi network, how many printers answer discovery, USB host
 * support and the fiscal printer IP. onCreateView inflates and caches the views. onViewCreated
 * fills the fixed values from the events DAO and Storage. onActivityCreated gets AppInfoViewModel,
 * starts printer discovery, attaches the LiveData observers and sets up the price-list spinner.
 * Picking another price list reassigns it in the database, deletes the session row and re-attaches
 * the observers.
 */
package com.bribeza.famulus.activities.appinfo;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.discovery.DeviceInfo;
import com.epson.epos2.discovery.Discovery;
import com.epson.epos2.discovery.DiscoveryListener;
import com.epson.epos2.discovery.FilterOption;
import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.Notifications;
import com.bribeza.famulus.database.model.PriceLists;
import com.bribeza.famulus.dialog.DialogUtil;
import com.bribeza.famulus.dialog.FiscalPrinterFragment;
import com.bribeza.famulus.menus.MainMenu;
import com.bribeza.famulus.network.ServiceManagement;
import com.bribeza.famulus.printer.MyNetwork;
import com.bribeza.famulus.utilities.DateTime;
import com.bribeza.famulus.utilities.KeyValuePair;
import com.bribeza.famulus.utilities.KeyValuePairAdapter;
import com.bribeza.famulus.utilities.Localization;
import com.bribeza.famulus.utilities.PermissionManager;
import com.bribeza.famulus.utilities.Shared;
import com.bribeza.famulus.utilities.Utils;
import com.bribeza.famulus.web.WebManagement;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Implements View.OnClickListener so the fragment can serve as the click handler for btnPrint,
 * which onActivityCreated registers on it.
 */
public class AppInfoFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "AppInfoFragment";
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult to
     * recognise the storage permission answer.
     */
    private static final int WRITE_STORAGE_PERMISSION_REQUEST_CODE = 112;
    private View view;
    private TextView txtWaiter = null;
    private TextView txtEventInfoName = null;
    private TextView txtPriceListNameValue = null;
    private TextView txtEventStartValue = null;
    private TextView txtEventEndValue = null;
    private TextView txtEventUpdateDate = null;
    private TextView txtConnectedName = null;
    private TextView txtPrinterCount = null;
    private TextView txtPendingOrderCount = null;
    private TextView txtOrderPrintedCount = null;
    private TextView txtVersion = null;
    private TextView txtTotalAmountCount = null;
    private TextView txtRescueModeTitle = null;
    private TextView txtRescueMode = null;
    private TextView txtPrinterIP = null;
    private TextView txtTestPrintValue = null;
    private Spinner spPriceListNameValue = null;
    private Button btnPrint = null;
    private AppInfoViewModel mViewModel;
    private MyNetwork myNetwork = null;
    private FilterOption filterOption = null;
    private Locale locale = null;
    private MainMenu mainMenu;
    /**
     * Counts devices reported by discovery since the last startDiscovery, which resets it to 0. It
     * is shown as "online / total": for example, 2 found out of 3 stored printers shows "2 / 3".
     */
    private int onlinePrinters = 0;
    /**
     * Number of printers stored in the database, read before discovery starts so the listener can
     * print it.
     */
    private int totalPrinters = 0;
    private LinearLayout linearLayout, llFiscalPrinter;
    private TextView txtVersionMessage;
    /**
     * Id of the price list currently assigned. It is 0 until fillPriceLists, the single-list
     * branch or a spinner pick sets it.
     */
    private int priceListId = 0;
    /**
     * Spinner position already applied, or -1 before fillPriceLists runs. The spinner listener
     * compares against it so that a repeated selection does not reassign the list again.
     */
    private int selectedPriceListPosition = -1;
    /**
     * Read once in onActivityCreated, only for the version check.
     */
    private Events event;
    /**
     * Read in onViewCreated and later replaced by each non-null event from the LiveData observer.
     */
    private Events mEvent;
    private PermissionManager permissionManager;
    private FiscalPrinterFragment fiscalPrinterFragment;

    /**
     * Runs once for each device that discovery reports. The update is posted to the UI thread
     * because it touches txtPrinterCount. If the fragment is no longer attached to an activity,
     * the device is dropped without counting.
     */
    private DiscoveryListener mDiscoveryListener = new DiscoveryListener() {
        @Override
        public void onDiscovery(final DeviceInfo deviceInfo) {

            FragmentActivity activity = AppInfoFragment.this.getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public synchronized void run() {

                    deviceInfo.getDeviceName();
                    deviceInfo.getMacAddress();
                    deviceInfo.getIpAddress();

                    onlinePrinters++;
                    txtPrinterCount.setText(onlinePrinters + " / " + totalPrinters);
                }
            });
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only looks up and stores views here. The data is bound later, in onViewCreated and
        // onActivityCreated.
        view = inflater.inflate(R.layout.fragment_app_info, container, false);
        locale = Localization.getLocale(getActivity());

        txtWaiter = view.findViewById(R.id.txtWaiter);
        llFiscalPrinter = view.findViewById(R.id.llFiscalPrinter);
        txtVersionMessage = view.findViewById(R.id.txtVersionMessage);
        txtEventInfoName = view.findViewById(R.id.txtEventInfoName);
        txtEventUpdateDate = view.findViewById(R.id.txtEventUpdateDate);
        txtConnectedName = view.findViewById(R.id.txtConnectedName);
        txtPrinterCount = view.findViewById(R.id.txtPrinterCount);
        txtPendingOrderCount = view.findViewById(R.id.txtPendingOrderCount);
        txtOrderPrintedCount = view.findViewById(R.id.txtOrderPrintedCount);
        txtTotalAmountCount = view.findViewById(R.id.txtTotalAmountCount);
        txtRescueMode = view.findViewById(R.id.txtRescueMode);
        txtVersion = view.findViewById(R.id.txtVersion);
        txtPrinterIP = view.findViewById(R.id.txtPrinterIP);
        txtRescueModeTitle = view.findViewById(R.id.txtRescueModeTitle);
        txtPriceListNameValue = view.findViewById(R.id.txtPriceListNameValue);
        txtEventStartValue = view.findViewById(R.id.txtEventStartValue);
        txtEventEndValue = view.findViewById(R.id.txtEventEndValue);
        txtTestPrintValue = view.findViewById(R.id.txtTestPrintValue);
        spPriceListNameValue = view.findViewById(R.id.spPriceListNameValue);
        btnPrint = view.findViewById(R.id.btnPrint);
        linearLayout = view.findViewById(R.id.linearLayout);

        // Without this, onCreateOptionsMenu is not called, mainMenu stays unset, and both the menu
        // handler and btnPrint depend on it.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        selectAllViews();

        // Reads the event row synchronously and expects one to exist, because the following lines
        // call its getters directly.
        mEvent = App.get().getDatabaseManager().getEventsDao().get();
        txtRescueModeTitle.setText(getString(R.string.menu_rescue_mode) + ":");
        txtWaiter.setText(mEvent.getDeviceUserName());
        txtEventInfoName.setText(mEvent.getName());
        // The fiscal printer flag is a nullable Boolean, and null is treated the same as false.
        if (mEvent.getHasFiscalPrinter() != null && mEvent.getHasFiscalPrinter()) {
            llFiscalPrinter.setVisibility(View.VISIBLE);
            txtPrinterIP.setText(mEvent.getFiscalPrinterIP());
        } else {
            llFiscalPrinter.setVisibility(View.GONE);
        }
        // All three dates share one try block. If the start date fails to parse, the end date and
        // login time are left unset as well.
        try {
            txtEventStartValue.setText(DateTime.formatUtcDate(DateTime.parseDate(mEvent.getStartDate())));
            txtEventEndValue.setText(DateTime.formatUtcDate(DateTime.parseDate(mEvent.getEndDate())));
            // The login time is shown only when a non-empty value is stored. Otherwise the field
            // keeps its layout text.
            if (!Storage.get("login_time", "").equalsIgnoreCase("")) {
                txtEventUpdateDate.setText(DateTime.formatUtcDateTime(DateTime.parse(Storage.get("login_time", ""))));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Shows the stored count of printed test orders against a fixed 40, for example "12 / 40".
        txtTestPrintValue.setText(Storage.get("printed_test_order", 0) + " / 40");

        // Must be created here, because startDiscovery in onActivityCreated reads the Wi-Fi state
        // from it.
        myNetwork = new MyNetwork(getActivity());

        permissionManager = new PermissionManager(getActivity(), this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The ViewModel is scoped to this fragment, so it survives configuration changes but not
        // the fragment's removal.
        mViewModel = new ViewModelProvider(this).get(AppInfoViewModel.class);
        // Appends a marker to the version text depending on which text the login URL contains. If
        // both checks match, the later one wins and " L" is used.
        String serverMark = "";
        if (WebManagement.sLoginURL.contains("vendor.example")) {
            serverMark = " *";
        }
        if (WebManagement.sLoginURL.contains("192.168")) {
            serverMark = " L";
        }
        txtVersion.setText(getString(R.string.version) + ": 4.5.8" + serverMark);

        event = App.get().getDatabaseManager().getEventsDao().get();
        // The listener stays detached while the adapter and first selection are set, and it skips
        // the position set there. That keeps the initial selection from running the reassign path.
        spPriceListNameValue.setOnItemSelectedListener(null);
        // Must be read before startDiscovery, because the discovery listener prints this value on
        // every device it finds.
        totalPrinters = mViewModel.totalPrinters();
        startDiscovery();
        initObservables();
        // Starts ServiceManagement every time the fragment's activity is created.
        new ServiceManagement(App.get()).start();

        btnPrint.setOnClickListener(this);

        // The spinner row appears only when there is more than one price list. With one list or
        // none, the assigned id comes straight from the DAO.
        if (mViewModel.getTotalPriceLists() > 1) {
            linearLayout.setVisibility(View.VISIBLE);
            fillPriceLists();
        } else {
            priceListId = mViewModel.getPriceListId();
            linearLayout.setVisibility(View.GONE);
        }

        // Shows the name for priceListId. If no list was marked assigned, fillPriceLists leaves
        // the id at its previous value (0 at first) while the spinner shows the first entry.
        txtPriceListNameValue.setText(mViewModel.getPriceListName(priceListId));

        spPriceListNameValue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Skips the position already applied. This covers a late callback from the
                // setSelection call in fillPriceLists.
                if (position == selectedPriceListPosition) {
                    return;
                }
                selectedPriceListPosition = position;
                KeyValuePair kvp = (KeyValuePair) spPriceListNameValue.getItemAtPosition(position);
                priceListId = kvp.getId();
                // Marks only the chosen list as assigned in the database; assign clears all lists
                // first.
                mViewModel.assign(priceListId);
                Utils.isAllCategoriesAssigned(getActivity());
                // Detaches every observer before initObservables attaches them again. Without
                // this, each price-list change would add another set, and every update would run
                // the callbacks several times.
                mViewModel.getPendingOrderCount().removeObservers(getViewLifecycleOwner());
                mViewModel.getPrintedOrderCount().removeObservers(getViewLifecycleOwner());
                mViewModel.getOrdersTotal().removeObservers(getViewLifecycleOwner());
                mViewModel.getEvent().removeObservers(getViewLifecycleOwner());
                mViewModel.getGenericMessage().removeObservers(getViewLifecycleOwner());
                txtPriceListNameValue.setText(mViewModel.getPriceListName(priceListId));
                // Clears the session table once the new price list is in place.
                App.get().getDatabaseManager().getSessionDao().delete();
                initObservables();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // A missing version, or one that differs from the version string shown in txtVersion
        // (compared ignoring case), turns the version text red and shows the wrong-version
        // message.
        if (event.getCurrentVersion() == null || !event.getCurrentVersion().equalsIgnoreCase("4.5.8")) {
            txtVersion.setTextColor(Color.RED);
            txtVersionMessage.setTextColor(Color.RED);
            txtVersionMessage.setText(getString(R.string.wrong_version));
            txtVersionMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the five LiveData sources to the view lifecycle, so they stop when the view is
     * destroyed. It runs once at start and again after each price-list change, always after the
     * old observers have been removed.
     */
    private void initObservables() {

        mViewModel.getPendingOrderCount().observe(getViewLifecycleOwner(), pendingOrder -> {
            // A null or non-positive count is shown as 0.
            if (pendingOrder != null && pendingOrder > 0) {
                txtPendingOrderCount.setText(String.valueOf(pendingOrder));
            } else {
                txtPendingOrderCount.setText(String.valueOf(0));
            }
        });

        mViewModel.getPrintedOrderCount().observe(getViewLifecycleOwner(), printedOrder -> {
            if (printedOrder != null && printedOrder > 0) {
                txtOrderPrintedCount.setText(String.valueOf(printedOrder));
            } else {
                txtOrderPrintedCount.setText(String.valueOf(0));
            }
        });

        mViewModel.getOrdersTotal().observe(getViewLifecycleOwner(), total -> {
            if (total != null && total > 0) {
                // Formats with two decimals in the app locale: for example, 12.5 shows as "12.50",
                // or "12,50" where the locale uses a decimal comma.
                txtTotalAmountCount.setText(String.format(locale, "%.2f", total));
            } else {
                txtTotalAmountCount.setText(String.format(locale, "%.2f", 0.0));
            }
        });

        mViewModel.getEvent().observe(getViewLifecycleOwner(), (Events event) -> {
            if (event != null) {
                txtEventInfoName.setText(event.getName());
                try {
                    txtEventStartValue.setText(DateTime.formatUtcDate(DateTime.parseDate(event.getStartDate())));
                    txtEventEndValue.setText(DateTime.formatUtcDate(DateTime.parseDate(event.getEndDate())));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Keeps the fragment's event copy in step with the database.
                mEvent = event;
            }
        });

        mViewModel.getGenericMessage().observe(getViewLifecycleOwner(), (List<Notifications> notifications) -> {
            // Only notifications flagged for display are handled. For a message such as
            // "Saved|Done", the dialog title is "Saved" and its text is "Done", and parts after
            // the second are ignored. A message without "|" shows nothing, but its id is still
            // collected and dismissed.
            if (notifications != null && notifications.size() > 0) {
                List<Integer> ids = new ArrayList<>();

                for (Notifications notification : notifications) {
                    if (notification.getDisplay()) {
                        ids.add(notification.getId());
                        String[] msg = notification.getMessage().split("\\|");
                        if (msg.length > 1) {
                            DialogUtil.showAlert(getActivity(), msg[0], msg[1], SweetAlertDialog.SUCCESS_TYPE);
                        }
                    }
                }
                if (ids.size() > 0) {
                    // Dismisses every handled notification in a single call, so they do not appear
                    // again when the LiveData emits next.
                    App.get().getDatabaseManager().getNotificationsDao().dismiss(ids);
                }
            }
        });

        txtPrinterIP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creates a new dialog on each tap of the printer IP.
                fiscalPrinterFragment = new FiscalPrinterFragment();
                fiscalPrinterFragment.show(getChildFragmentManager(), "");
            }
        });
    }

    /**
     * Resets the online count and looks for TCP printers by broadcast across all models, but only
     * when Wi-Fi is connected. Otherwise both the network and the printer count read "unknown". An
     * exception from any step is only printed, and it also skips the USB host text set at the end.
     */
    public void startDiscovery() {
        try {
            filterOption = new FilterOption();
            filterOption.setPortType(Discovery.PORTTYPE_TCP);
            filterOption.setBroadcast("255.255.255.255");
            filterOption.setDeviceModel(Discovery.MODEL_ALL);
            filterOption.setEpsonFilter(0);
            filterOption.setDeviceType(0);

            onlinePrinters = 0;

            if (myNetwork.isWifiConnected()) {
                txtConnectedName.setText(myNetwork.getName());
                // Shows a plain "0" until the first device arrives and the listener switches to
                // "online / total".
                txtPrinterCount.setText("0");

                // Discover printers through the network.
                Discovery.start(getActivity(), filterOption, mDiscoveryListener);
            } else {
                txtConnectedName.setText(getString(R.string.unknown));
                txtPrinterCount.setText(getString(R.string.unknown));
            }

            boolean hasUsbHostFeature = Utils.hasUsbHostFeature(getActivity());
            txtRescueMode.setText(hasUsbHostFeature ? getString(R.string.maindevice_supported) : getString(R.string.maindevice_not_supported));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the discovery run by startDiscovery. A failure is only printed.
     */
    public void stop() {
        try {
            Discovery.stop();
        } catch (Epos2Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when write-storage permission is already held, or below API 23, where it is
     * granted at install. Otherwise it asks for the permission and returns false, and the answer
     * arrives in onRequestPermissionsResult.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_STORAGE_PERMISSION_REQUEST_CODE);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "Receiving permission results in Main Flow Activity");
        switch (requestCode) {
            case WRITE_STORAGE_PERMISSION_REQUEST_CODE:
                // An empty result array, as when the request is interrupted, is handled like a
                // denial.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Log.i(TAG, "Permission for Write Storage has been denied by user");
                } else {
                    // Calls destroyInstance on the App before copying the database file to
                    // external storage.
                    App.get().destroyInstance();
                    Shared.copyDbToExternalStorage(getActivity(), "famulus.db");
                }
        }
    }

    //Select all views
    public void selectAllViews() {
        // Sets each label to selected. For a TextView this is what lets marquee text scroll, if
        // the layout uses marquee.
        view.findViewById(R.id.txtPrinter).setSelected(true);
        view.findViewById(R.id.txtPendingOrder).setSelected(true);
        view.findViewById(R.id.txtOrderPrinted).setSelected(true);
        view.findViewById(R.id.txtTotalAmount).setSelected(true);
        view.findViewById(R.id.txtEventStart).setSelected(true);
        view.findViewById(R.id.txtEventStartValue).setSelected(true);
        view.findViewById(R.id.txtEventEnd).setSelected(true);
        view.findViewById(R.id.txtEventEndValue).setSelected(true);
        view.findViewById(R.id.txtRescueModeTitle).setSelected(true);
        view.findViewById(R.id.txtWaiter).setSelected(true);
        view.findViewById(R.id.txtEventInfo).setSelected(true);
        view.findViewById(R.id.txtEventInfoName).setSelected(true);
        view.findViewById(R.id.txtEventUpdate).setSelected(true);
        view.findViewById(R.id.txtEventUpdateDate).setSelected(true);
        view.findViewById(R.id.txtEventName).setSelected(true);
        view.findViewById(R.id.txtPriceListName).setSelected(true);
        view.findViewById(R.id.txtPriceListNameValue).setSelected(true);
        view.findViewById(R.id.txtConnectedName).setSelected(true);
        view.findViewById(R.id.txtPrinterCount).setSelected(true);
        view.findViewById(R.id.txtPendingOrderCount).setSelected(true);
        view.findViewById(R.id.txtOrderPrintedCount).setSelected(true);
        view.findViewById(R.id.txtTotalAmountCount).setSelected(true);
        view.findViewById(R.id.txtTestPrint).setSelected(true);
        view.findViewById(R.id.txtTestPrintValue).setSelected(true);
        view.findViewById(R.id.txtRescueMode).setSelected(true);
        view.findViewById(R.id.txtFiscalPrinter).setSelected(true);
        view.findViewById(R.id.txtPrinterIP).setSelected(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // onOptionsItemSelected and onClick rely on mainMenu, which only exists once the menu has
        // been created.
        mainMenu = new MainMenu(getActivity(), menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The home item goes back and returns true. Any other item is handed to MainMenu and then
        // to the superclass as well.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        } else {
            mainMenu.handleMainMenu(item);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPrint:
                // Only btnPrint is registered with this listener, so other ids fall through.
                mainMenu.printProducts();
                break;
        }
    }

    /**
     * Builds one spinner entry per price list and finds the assigned one. For example, with [A, B
     * (assigned), C], the index is 1 and priceListId is B's id. If several lists are assigned, the
     * last one wins. If none is assigned, the index stays 0 and priceListId is left unchanged.
     */
    private void fillPriceLists() {
        List<PriceLists> priceLists = mViewModel.getPriceLists();
        List<KeyValuePair> items = new ArrayList<>();
        int index = 0;
        int i = 0;
        for (PriceLists pl : priceLists) {
            items.add(new KeyValuePair(pl.getId(), pl.getName(), pl.getAssigned()));
            if (pl.getAssigned()) {
                priceListId = pl.getId();
                index = i;
            }
            i++;
        }
        KeyValuePairAdapter adapter = new KeyValuePairAdapter(getActivity(), R.layout.spinner_item, items);
        spPriceListNameValue.setAdapter(adapter);
        // Stored before setSelection so that the listener's position check treats this selection
        // as already applied.
        selectedPriceListPosition = index;
        spPriceListNameValue.setSelection(index, true);
    }
}
