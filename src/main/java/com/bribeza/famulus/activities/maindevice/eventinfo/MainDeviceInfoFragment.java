/*
 * Shows a status screen for the main device: the stored event's name, dates, waiter and price
 * list, the Wi-Fi network name, a running count of printers found by network discovery next to the
 * configured printer count, order and amount totals, and synced-user counts. onCreateView binds
 * the views. onViewCreated fills them from the event row read once from the database.
 * onActivityCreated creates the view model, starts discovery, decides whether the price-list
 * spinner is shown and subscribes to LiveData totals. Picking a spinner entry reassigns the price
 * list in the database and re-subscribes the observers, and the print button starts a
 * product-price print job on its own thread for each available printer.
 */
package com.bribeza.famulus.activities.maindevice.eventinfo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.discovery.DeviceInfo;
import com.epson.epos2.discovery.Discovery;
import com.epson.epos2.discovery.DiscoveryListener;
import com.epson.epos2.discovery.FilterOption;
import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.PriceLists;
import com.bribeza.famulus.enumeration.OrderType;
import com.bribeza.famulus.menus.DeviceMenu;
import com.bribeza.famulus.printer.MyNetwork;
import com.bribeza.famulus.printer.MyPrinter;
import com.bribeza.famulus.printer.PrintOrder;
import com.bribeza.famulus.utilities.DateTime;
import com.bribeza.famulus.utilities.KeyValuePair;
import com.bribeza.famulus.utilities.KeyValuePairAdapter;
import com.bribeza.famulus.utilities.Localization;
import com.bribeza.famulus.utilities.Shared;
import com.bribeza.famulus.utilities.Utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself as the click listener for the print button; onClick reacts only to the btnPrint
 * id.
 */
public class MainDeviceInfoFragment extends Fragment implements View.OnClickListener{


    private MainDeviceInfoViewModel mViewModel;

    private DeviceMenu deviceMenu;

    private View view;

    /**
     * The view fields start as null and are bound in onCreateView, so any method touching them
     * must run after it.
     */
    private TextView txtWaiter = null;

    private TextView txtEventInfoName = null;
    private TextView txtPriceList = null;
    private TextView txtPriceListName = null;
    private TextView txtEventStartValue = null;
    private TextView txtEventEndValue = null;

    private TextView txtConnectedName = null;
    private TextView txtPrinterCount = null;
    private TextView txtTotalOrders = null;
    private TextView txtTotalAmountCount = null;
    private TextView txtRescueModeTitle = null;
    private TextView txtRescueMode = null;
    private TextView txtUsers = null;
    private TextView txtUserCount = null;
    private TextView txtVersion;
    private TextView txtVersionMessage;

    private Spinner spPriceListNameValue = null;
    private Button btnPrint = null;

    /**
     * Taken from the "className" fragment argument when arguments exist; otherwise it stays empty.
     */
    private String className = "";

    private Locale locale;

    /**
     * First the row read directly from the events DAO in onViewCreated, then replaced by each
     * non-null value from the observed event LiveData.
     */
    private Events event;

    /**
     * totalPrinters counts devices reported by discovery and is reset to 0 by each startDiscovery;
     * countPrinters is the configured printer count from the view model, shown as the denominator.
     */
    private FilterOption filterOption;
    private int totalPrinters;
    private int countPrinters;

    private EditText edtPIN;
    private TextView txtPIN;

    private SweetAlertDialog progressDialog;
    private SweetAlertDialog dialog;
    private SweetAlertDialog sweetAlertDialog;
    private MyNetwork myNetwork;
    private LinearLayout linearLayout;
    /**
     * The assigned price list id, set by fillPriceLists from the assigned row, by the view model
     * when there is at most one list, or by a spinner selection.
     */
    private int priceListId;


    /**
     * Returns early when the fragment is no longer attached to an activity; otherwise the counter
     * and label update is posted to the UI thread, because views may only be touched there.
     */
    private DiscoveryListener mDiscoveryListener = new DiscoveryListener() {
        @Override
        public void onDiscovery(final DeviceInfo deviceInfo) {

            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {

                @Override
                public synchronized void run() {
                    deviceInfo.getDeviceName();
                    deviceInfo.getMacAddress();
                    deviceInfo.getIpAddress();
                    // Each reported device adds one, so with 2 configured printers the first
                    // report shows "1 / 2".
                    totalPrinters++;

                    txtPrinterCount.setText(String.valueOf(totalPrinters) + " / " + countPrinters);

                }
            });
        }
    };

    /**
     * Inflates the layout and keeps it in the view field, which selectAllViews relies on later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.fragment_main_device_info, container, false);


        locale = Localization.getLocale(this.getActivity());

        txtVersion = view.findViewById(R.id.txtVersion);
        txtVersionMessage = view.findViewById(R.id.txtVersionMessage);
        txtWaiter = view.findViewById(R.id.txtWaiter);
        txtEventInfoName = view.findViewById(R.id.txtEventInfoName);
        // txtPriceList is bound to the label view, while txtPriceListName is bound to the value
        // view that the code below keeps updating.
        txtPriceList = view.findViewById(R.id.txtPriceListName);

        txtPriceListName = view.findViewById(R.id.txtPriceListNameValue);

        txtEventStartValue = view.findViewById(R.id.txtEventStartValue);
        txtEventEndValue = view.findViewById(R.id.txtEventEndValue);
        txtConnectedName = view.findViewById(R.id.txtConnectedName);
        txtPrinterCount = view.findViewById(R.id.txtPrinterCount);

        txtTotalOrders = view.findViewById(R.id.txtTotalOrderCount);
        txtTotalAmountCount = view.findViewById(R.id.txtTotalAmountCount);
        txtRescueMode = view.findViewById(R.id.txtRescueMode);
        txtRescueModeTitle = view.findViewById(R.id.txtRescueModeTitle);

        txtUsers = view.findViewById(R.id.txtUsers);
        txtUserCount = view.findViewById(R.id.txtUserCount);

        spPriceListNameValue = view.findViewById(R.id.spPriceListNameValue);
        btnPrint = view.findViewById(R.id.btnPrint);
        linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A TextView must be selected for marquee scrolling to run when its layout enables it;
        // selectAllViews sets that state on the labels.
        selectAllViews();
        // Requires an event row to exist, because the lines below dereference it directly.
        event = App.get().getDatabaseManager().getEventsDao().get();

        // No selection listener is active until onActivityCreated installs one after the spinner
        // is filled.
        spPriceListNameValue.setOnItemSelectedListener(null);
        txtVersion.setText(getString(R.string.version) + ": 4.5.8");
        txtWaiter.setText(event.getDeviceUserName());
        txtEventInfoName.setText(event.getName());
        txtEventStartValue.setText(event.getStartDate() + " " + event.getStartTime());
        txtEventEndValue.setText(event.getEndDate() + " " + event.getEndTime());
        // Overwritten in onActivityCreated with the view model's name for priceListId.
        txtPriceListName.setText(event.getPriceListName());

        myNetwork = new MyNetwork(getActivity());

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            setClassName(bundle.getString("className", ""));
        }

        // A null current version, or one that differs ignoring case from the version string
        // displayed above, turns both version labels red and reveals the warning text; otherwise
        // the message keeps its layout state.
        if(event.getCurrentVersion() == null || !event.getCurrentVersion().equalsIgnoreCase("4.5.8")){
            txtVersion.setTextColor(Color.RED);
            txtVersionMessage.setTextColor(Color.RED);
            txtVersionMessage.setText(getString(R.string.wrong_version));
            txtVersionMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Order matters: the view model must exist before initializeObservables, and startDiscovery
     * uses the myNetwork instance created in onViewCreated.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(MainDeviceInfoViewModel.class);

        startDiscovery();
        this.btnPrint.setOnClickListener(this);

        initializeObservables();

        int totalPriceLists = mViewModel.getTotalPriceLists();
        countPrinters = mViewModel.totalPrinters();
        // With more than one list, the spinner row is shown and fillPriceLists sets priceListId
        // from the assigned row; otherwise the row is hidden and the id comes from the DAO's
        // assigned id.
        if(totalPriceLists  > 1){
            linearLayout.setVisibility(View.VISIBLE);
            fillPriceLists();
        }
        else{
            priceListId = mViewModel.getPriceListId();
            linearLayout.setVisibility(View.GONE);
        }

        // Works in both branches because priceListId has been set just above.
        txtPriceListName.setText(mViewModel.getPriceListName(priceListId));

        spPriceListNameValue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The cast holds because fillPriceLists puts only KeyValuePair items into the
                // spinner adapter.
                KeyValuePair kv =
                        (KeyValuePair)spPriceListNameValue.getItemAtPosition(position);
                // The database is updated before the local id and the label, so getPriceListName
                // reads the stored name for the new choice.
                mViewModel.assign(kv.getId());
                priceListId = kv.getId();

                Utils.isReportCategoryAssigned(getActivity());

                txtPriceListName.setText(mViewModel.getPriceListName(priceListId));

                // Detaches this view owner's observers from the four sources and then subscribes
                // again.
                mViewModel.getSyncedUser().removeObservers(getViewLifecycleOwner());
                mViewModel.getTotalOrders().removeObservers(getViewLifecycleOwner());
                mViewModel.getTotalAmount().removeObservers(getViewLifecycleOwner());
                mViewModel.getEvent().removeObservers(getViewLifecycleOwner());

                initializeObservables();


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Binds four observers to the view lifecycle, so they stop when the view is destroyed; each
     * shows a null value as zero.
     */
    private void initializeObservables() {
        mViewModel.getTotalAmount().observe(getViewLifecycleOwner(), new Observer<Double>() {
            @Override
            public void onChanged(Double amount) {
                if(amount != null) {
                    // Uses the default locale rather than the locale field: 12.5 becomes "12.50€"
                    // under a US locale and "12,50€" under a German one.
                    txtTotalAmountCount.setText(String.format(Locale.getDefault(), "%.2f", amount) + "€");
                }
                else{
                    txtTotalAmountCount.setText(String.format(Locale.getDefault(), "%.2f", 0.0) + "€");
                }
            }
        });

        mViewModel.getTotalOrders().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer orders) {
                if (orders != null){
                    txtTotalOrders.setText(String.valueOf(orders));
                }
                else{
                    txtTotalOrders.setText("0");
                }
            }
        });

        mViewModel.getSyncedUser().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer users) {
                if (users != null){
                    // The denominator is queried directly from the DAO on every change, so 3
                    // synced users out of 5 shows "3 / 5".
                    txtUserCount.setText(users + " / " + App.get().getDatabaseManager().getDeviceUsersDao().getUserCount());
                }
                else{
                    txtUserCount.setText("0" + " / " + App.get().getDatabaseManager().getDeviceUsersDao().getUserCount());
                }
            }
        });

        mViewModel.getEvent().observe(getViewLifecycleOwner(), new Observer<Events>() {
            @Override
            public void onChanged(Events events) {
                if(events != null){
                    txtEventInfoName.setText(events.getName());

                    // If the start date fails to parse, neither date label changes; if only the
                    // end date fails, the start label is already updated.
                    try {
                        txtEventStartValue.setText(DateTime.formatUtcDate(DateTime.parseDate(events.getStartDate())));
                        txtEventEndValue.setText(DateTime.formatUtcDate(DateTime.parseDate(events.getEndDate())));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // The field is replaced even when date parsing failed.
                    event = events;
                }
            }
        });

    }

    public void selectAllViews(){
        view.findViewById(R.id.txtVersion).setSelected(true);
        view.findViewById(R.id.txtWaiter).setSelected(true);
        view.findViewById(R.id.txtEventInfo).setSelected(true);
        view.findViewById(R.id.txtEventName).setSelected(true);
        view.findViewById(R.id.txtEventInfoName).setSelected(true);
        view.findViewById(R.id.txtPriceListName).setSelected(true);
        view.findViewById(R.id.txtPriceListNameValue).setSelected(true);
        view.findViewById(R.id.txtEventStart).setSelected(true);
        view.findViewById(R.id.txtEventStartValue).setSelected(true);
        view.findViewById(R.id.txtEventEnd).setSelected(true);
        view.findViewById(R.id.txtEventEndValue).setSelected(true);
        view.findViewById(R.id.txtGeneralInfo).setSelected(true);
        view.findViewById(R.id.txtConnected).setSelected(true);
        view.findViewById(R.id.txtConnectedName).setSelected(true);
        view.findViewById(R.id.txtPrinter).setSelected(true);
        view.findViewById(R.id.txtPrinterCount).setSelected(true);
        view.findViewById(R.id.txtTotalOrder).setSelected(true);
        view.findViewById(R.id.txtTotalOrderCount).setSelected(true);
        view.findViewById(R.id.txtTotalAmount).setSelected(true);
        view.findViewById(R.id.txtTotalAmountCount).setSelected(true);
        view.findViewById(R.id.txtRescueModeTitle).setSelected(true);
        view.findViewById(R.id.txtRescueMode).setSelected(true);
        view.findViewById(R.id.txtUsers).setSelected(true);
        view.findViewById(R.id.txtUserCount).setSelected(true);
    }

    /**
     * Searches only over TCP and only when Wi-Fi is connected; otherwise the network and printer
     * labels show "unknown". Any exception skips the remaining steps, including the rescue-mode
     * text.
     */
    public void startDiscovery() {

        try {
            filterOption = new FilterOption();
            filterOption.setPortType(Discovery.PORTTYPE_TCP);
            filterOption.setBroadcast("255.255.255.255");
            filterOption.setDeviceModel(Discovery.MODEL_ALL);
            filterOption.setEpsonFilter(0);
            filterOption.setDeviceType(0);

            // Reset before each run so the displayed count starts from zero.
            totalPrinters = 0;
            if (myNetwork.isWifiConnected()) {
                txtConnectedName.setText(myNetwork.getName());
                // Shows a bare "0" until the first discovery callback replaces it with the "found
                // / configured" form.
                txtPrinterCount.setText("0");
                Discovery.start(getActivity(), filterOption, mDiscoveryListener);
            }
            else {
                txtConnectedName.setText(getString(R.string.unknown));
                txtPrinterCount.setText(getString(R.string.unknown));
            }

            // The rescue-mode label reflects only whether the device has the USB host feature,
            // whatever the Wi-Fi state is.
            boolean supported = Utils.hasUsbHostFeature(getActivity());
            txtRescueMode.setText(supported ? getString(R.string.maindevice_supported) : getString(R.string.maindevice_not_supported));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A failure from Discovery.stop is printed and otherwise ignored.
     */
    public void stop() {
        try {
            Discovery.stop();
        } catch (Epos2Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Must run before onOptionsItemSelected, which passes items to deviceMenu.
        deviceMenu = new DeviceMenu(getActivity(), menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home navigation is consumed here and never reaches deviceMenu; all other items go to
        // deviceMenu and then to the superclass.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }
        deviceMenu.handleDeviceMenu(item);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.btnPrint){
            printProducts();
        }

    }


    /**
     * flag tracks the list index, so if the second of three lists is assigned, index 1 is
     * selected. With several assigned the last one wins; with none, index 0 is selected and
     * priceListId keeps its previous value.
     */
    private void fillPriceLists() {

        List<PriceLists> priceLists = mViewModel.getPriceLists();
        List<KeyValuePair> spinnerListItems = new ArrayList<>();
        int flag = 0;
        int priceListSelected = 0;
        for (PriceLists pl : priceLists) {

            KeyValuePair kvp = new KeyValuePair(pl.getId(), pl.getName(), pl.getAssigned());
            spinnerListItems.add(kvp);

            if(pl.getAssigned()){
                priceListId = pl.getId();
                priceListSelected = flag;
            }
            flag++;

        }
        KeyValuePairAdapter spinnerArrayAdapter = new KeyValuePairAdapter(getActivity(), R.layout.spinner_item, spinnerListItems);
        spPriceListNameValue.setAdapter(spinnerArrayAdapter);
        spPriceListNameValue.setSelection(priceListSelected, true);

    }


    /**
     * Uses the MAC list returned by getPrinterMac(0); an empty list shows an error dialog and
     * prints nothing.
     */
    public void printProducts(){


        List<String> printers = App.get().getDatabaseManager().getPrintersCategoriesDao().getPrinterMac(0);
        if(printers.size() > 0){
            this.dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
            this.dialog.setCancelable(false);
            this.dialog.setContentText(getString(R.string.app_info_printing_product));
            this.dialog.getProgressHelper().setBarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));

            this.dialog.show();
            String printerMac = "";

            for(String printer : printers){
                printerMac = printer;

                // Available printers each get a MyPrinter with one PRODUCT_PRICES order, run on a
                // new thread; each unavailable printer opens its own error dialog, and the loop
                // continues.
                if(Shared.isPrinterAvailable(printerMac)){

                    MyPrinter myPrinter = new MyPrinter(getActivity(), printerMac);

                    PrintOrder printOrder  = new PrintOrder(getActivity());
                    printOrder.setPrintType(OrderType.PRODUCT_PRICES.ordinal());
                    myPrinter.addinQueue(printOrder);
                    Thread t = new Thread(myPrinter);
                    t.start();

                }

                else{
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.discover_printer_offline_printer))
                            .setContentText(getString(R.string.discover_printer_offline_printer_msg))
                            .show();
                }
            }

            // The handler posts to the looper of the calling thread, here the UI thread. It closes
            // the progress dialog after a fixed 5000 ms, whether or not the print threads have
            // finished, and any exception during dismissal is swallowed.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        dialog.dismissWithAnimation();
                        dialog = null;
                    } catch (Exception e) { }

                }
            }, 5000);

        }
        else{

            // This local variable hides the field of the same name, so the field is not set here.
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.category_title))
                    .setContentText(getString(R.string.discover_printer_no_category_assigned).replace("[1]",getString(R.string.selling_report)))
                    .show();

        }
    }


    /**
     * Holds the value passed as the "className" argument, or an empty string.
     */
    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

}
