/*
 * Lets the user map product categories to stored printers and shows which of those printers answer
 * on the local network. On creation it loads printers and categories and builds one expandable
 * group per printer, with one check row per category. Rows are pre-ticked from saved assignments.
 * It then runs a timed network discovery that flags groups whose MAC matches a stored printer.
 * Both buttons validate the ticked rows and replace the assigned price list's printer-category
 * rows. One then sends a test print to each assigned printer and the other closes the screen.
 * Whether the stored event's user type is the main device decides which rows are listed and what
 * counts as valid.
 */
package com.bribeza.famulus.activities.printersettings;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.epson.epos2.discovery.DeviceInfo;
import com.epson.epos2.discovery.Discovery;
import com.epson.epos2.discovery.DiscoveryListener;
import com.epson.epos2.discovery.FilterOption;
import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Categories;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.Notifications;
import com.bribeza.famulus.database.model.Printers;
import com.bribeza.famulus.database.model.PrintersCategories;
import com.bribeza.famulus.dialog.DialogUtil;
import com.bribeza.famulus.enumeration.OrderType;
import com.bribeza.famulus.enumeration.UserType;
import com.bribeza.famulus.menus.MainMenu;
import com.bribeza.famulus.printer.MyNetwork;
import com.bribeza.famulus.printer.MyPrinter;
import com.bribeza.famulus.printer.PrintOrder;
import com.bribeza.famulus.utilities.Shared;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class PrinterSettingsFragment extends Fragment implements View.OnClickListener {
    private PrinterAdapter listAdapter;
    private ExpandableListView expListView;

    /**
     * Maps each printer name to its category rows; every printer maps to the same list instance
     * built in prepareListData.
     */
    private HashMap<String, List<Categories>> listHeaderChildren;
    private List<String> listDataHeader;
    /**
     * Printer name to online flag: reset to false when a discovery run starts and set true when a
     * discovered MAC matches that printer.
     */
    private HashMap<String, Boolean> listHeaderStatus;
    /**
     * Printer name to stored printer record; names are the keys in every map here, so names act as
     * the printer identifier on this screen.
     */
    private HashMap<String, Printers> listPrinters;
    /**
     * Printer name to a checked array indexed like the category rows; only printers with saved
     * assignments get an entry.
     */
    private HashMap<String, boolean[]> mChildCheckStates;
    private TextView txtMessage = null;
    private Button btnPrint = null;
    private Button btnSave = null;
    private List<Printers> printers = null;
    private List<Categories> categories = null;
    private FilterOption filterOption = null;
    private MyNetwork myNetwork = null;
    /**
     * Count of discovery callbacks in the current run, shown in the action bar subtitle and
     * checked when the run ends.
     */
    private int onlinePrinters = 0;
    /**
     * Guards refresh so only one discovery cycle is scheduled at a time; stopDiscovery clears it.
     */
    private boolean isDiscoveryStarted = false;
    /**
     * Ordinal of the stored event's user type, compared with MAIN_DEVICE to choose between the
     * full category rows and the single others row.
     */
    private int userType = 0;
    private MainMenu mainMenu;
    private SweetAlertDialog dialog;
    private Events event;
    private PrinterSettingsViewModel mViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_printer_settings, container, false);
        expListView = (ExpandableListView) view.findViewById(R.id.elstPrinters);
        txtMessage = (TextView) view.findViewById(R.id.txtMessage);
        // The layout's back and forward buttons serve here as the print and save buttons.
        btnPrint = (Button) view.findViewById(R.id.btnBack);
        btnSave = (Button) view.findViewById(R.id.btnForward);
        // Needed so onCreateOptionsMenu is called and the main menu gets attached.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts the subtitle at zero online printers; the discovery listener rewrites it with the
        // running count.
        updateActionBar(getString(R.string.discover_printer_title),getString(R.string.discover_printer_online).replace("[1]", "0"));
        btnPrint.setBackgroundResource(R.drawable.printer);
        btnSave.setBackgroundResource(R.drawable.check);

        // Discovery filter: TCP port type, limited-broadcast address and all models, with the
        // numeric Epson filter and device type left at zero.
        filterOption = new FilterOption();
        filterOption.setPortType(Discovery.PORTTYPE_TCP);
        filterOption.setBroadcast("255.255.255.255");
        filterOption.setDeviceModel(Discovery.MODEL_ALL);
        filterOption.setEpsonFilter(0);
        filterOption.setDeviceType(0);

        myNetwork = new MyNetwork(getActivity());

        btnPrint.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        // Read once here; onClick and prepareListData use the cached userType, while save reads
        // the user type from this event again.
        event = App.get().getDatabaseManager().getEventsDao().get();
        userType = event.getUserType();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, so its lifetime follows the fragment rather than the activity.
        mViewModel = new ViewModelProvider(this).get(PrinterSettingsViewModel.class);

        // Building the list also schedules the first discovery run through refresh.
        generateList();
        initObservables();
    }

    private void initObservables(){

        // Observes generic-message notifications for the view's lifetime; each emission may hold
        // several rows.
        mViewModel.getGenericMessage().observe(getViewLifecycleOwner(), new Observer<List<Notifications>>() {
            @Override
            public void onChanged(List<Notifications> notifications) {
                if(notifications != null && notifications.size() > 0 ) {

                    List<Integer> displayIds = new ArrayList<>();


                    for(Notifications notification : notifications){

                        // Only rows flagged for display are handled, and each one is queued for
                        // dismissal whether or not its text can be shown.
                        if(notification.getDisplay()) {
                            displayIds.add(notification.getId());

                            // Text is split on the pipe into title and message: "Saved|Done" gives
                            // two parts and a success alert, while text without a pipe gives one
                            // part and no alert.
                            String[] message = notification.getMessage().split("\\|");
                            if(message.length > 1){
                                DialogUtil.showAlert(getActivity(), message[0], message[1], SweetAlertDialog.SUCCESS_TYPE);
                            }
                        }

                    }


                    // All shown ids are dismissed in one call; when nothing was flagged for
                    // display no write happens.
                    if(displayIds.size() > 0){
                        App.get().getDatabaseManager().getNotificationsDao().dismiss(displayIds);
                    }
                }
            }
        });

    }

    /**
     * Requires the host activity to be PrinterSettingsActivity, as the cast depends on it; if the
     * action bar is absent nothing changes.
     */
    public void updateActionBar(String title, String subtitle) {

        if (((PrinterSettingsActivity) getActivity()).getSupportActionBar() != null) {
            ((PrinterSettingsActivity) getActivity()).getSupportActionBar().setTitle(title);
            ((PrinterSettingsActivity) getActivity()).getSupportActionBar().setSubtitle(subtitle);
        }
    }

    //generate list
    public void generateList() {

        // Both lists stay in fields: onClick later uses the categories count to decide how many
        // rows must be ticked.
        printers = App.get().getDatabaseManager().getPrintersDao().selectAllPrinters();
        categories = App.get().getDatabaseManager().getCategoriesDao().selectAllCategories();
        prepareListData();


        // The adapter receives the fragment's own collections, so later changes to
        // listHeaderStatus appear after notifyDataSetChanged.
        listAdapter = new PrinterAdapter(getActivity(), listDataHeader, listHeaderChildren, listHeaderStatus, mChildCheckStates);
        listAdapter.setExpandableListView(expListView);
        expListView.setAdapter(listAdapter);

        // Every printer group starts expanded.
        for(int i=0; i < listDataHeader.size(); i++){
            expListView.expandGroup(i);
        }

        // Runs after the adapter is set, since discovery callbacks write listHeaderStatus and
        // notify the adapter.
        refresh();
    }

    //populate list data
    private void prepareListData() {
        // Fresh collections on each call replace anything built before.
        listDataHeader  = new ArrayList<>();
        listHeaderStatus = new HashMap<>();
        listPrinters = new HashMap<>();
        listHeaderChildren = new HashMap<>();
        mChildCheckStates = new HashMap<>();
        List<Categories> categoriesList = new ArrayList<>();

        // Synthetic others row with id 0, not loaded from the categories table; it is appended
        // last, so its index equals the number of stored categories listed before it.
        Categories category = new Categories();
        category.setId(0);
        category.setName(getString(R.string.cat_others));
        category.setEnabled(true);

        // A non-main device lists every stored category before the others row; the main device
        // lists only the others row, at index 0.
        if(userType != UserType.MAIN_DEVICE.ordinal()) {
            for (Categories cat : categories) {
                categoriesList.add(cat);
            }
        }

        categoriesList.add(category);

        // Headers follow the DAO's printer order, and every printer starts offline.
        for(Printers printer : printers){
            listHeaderStatus.put(printer.getName(), false);
            listDataHeader.add(printer.getName());
            listPrinters.put(printer.getName(), printer);
        }

        for(Printers printer : printers){

            if(!listDataHeader.contains(printer.getName())) {
                listDataHeader.add(printer.getName());
            }

            if(!listPrinters.containsKey(printer.getName())) {
                listPrinters.put(printer.getName(), printer);
            }
        }

        // Every header maps to the same list object, so all printers show identical rows.
        for(int i = 0; i < listDataHeader.size(); i++) {
            listHeaderChildren.put(listDataHeader.get(i), categoriesList);
        }


        //check checkbox, printers that were already assigned.
        for(int x = 0; x < listDataHeader.size(); x++) {

            // Saved category ids for this printer, looked up by printer name.
            List<Integer> categoryIds = App.get().getDatabaseManager().getPrintersCategoriesDao().selectPrinterCategoriesId(listDataHeader.get(x));
            List<Categories> assignedCategoryList = App.get().getDatabaseManager().getCategoriesDao().selectAllCategories();
            // The others object is shared across iterations, so its flag is reset before this
            // printer's ids are applied.
            category.setSelected(false);
            assignedCategoryList.add(category);
            int totalChild = assignedCategoryList.size();
            // One slot per stored category plus others, all false by default.
            boolean [] status = new boolean[totalChild];

            // Printers without saved assignments get no entry in mChildCheckStates.
            if(categoryIds.size() > 0) {
                // Each saved id ticks the first row with that id; an id of 0 ticks the others row.
                for(int checkId : categoryIds){

                    for(int i = 0; i < assignedCategoryList.size(); i++){

                        if(assignedCategoryList.get(i).getId() == checkId){
                            assignedCategoryList.get(i).setSelected(true);
                            break;
                        }
                    }
                }

                // With stored categories A (id 5) and B (id 7) and saved ids [7, 0], a non-main
                // device gets [false, true, true]. The main device gets [true, false, false],
                // because its only row, others, sits at index 0 and takes the last row's flag.
                if(userType != UserType.MAIN_DEVICE.ordinal()) {

                    for(int i = 0; i < assignedCategoryList.size(); i++) {
                        status[i] = assignedCategoryList.get(i).isSelected();
                    }
                } else{
                    status[0] = assignedCategoryList.get(assignedCategoryList.size() -1).isSelected();
                }

                mChildCheckStates.put(listDataHeader.get(x), status);
            }
        }
    }

    //discover printers
    public void startDiscovery() {
        try {
            // Resetting the count and all online flags means each run reports only the printers
            // found in that run.
            onlinePrinters = 0;
            txtMessage.setVisibility(View.VISIBLE);
            txtMessage.setText(getString(R.string.discover_printer_searching));

            Set<String> keys = listHeaderStatus.keySet();
            for(String key : keys){
                listHeaderStatus.put(key, false);
            }
            
            listAdapter.notifyDataSetChanged();

            // Without Wi-Fi, discovery is not started; the searching text is hidden and an error
            // alert is shown instead.
            if (myNetwork.isWifiConnected()) {
                Discovery.start(getActivity(), filterOption, mDiscoveryListener);
            } else {
                txtMessage.setVisibility(View.GONE);
                String title = getString(R.string.discover_printer_title);
                String message = getString(R.string.discover_printer_no_network);
                DialogUtil.showAlert(getActivity(), title, message, SweetAlertDialog.ERROR_TYPE);
            }

        } catch (Exception e) {
            // Any failure, including one thrown by Discovery.start, is only logged.
            e.printStackTrace();
        }
    }

    public void stopDiscovery() {

        try {

            // Cleared first so refresh can schedule a new cycle even if Discovery.stop throws.
            isDiscoveryStarted = false;
            // The delayed stop can run after onDestroy has set txtMessage to null.
            if (txtMessage != null) {
                txtMessage.setVisibility(View.GONE);
            }
            Discovery.stop();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each callback is posted to the UI thread before touching the action bar or adapter, and is
     * dropped when the fragment has no activity.
     */
    private DiscoveryListener mDiscoveryListener = new DiscoveryListener() {
        @Override
        public void onDiscovery(final DeviceInfo deviceInfo) {

            if(getActivity() != null) {

                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public synchronized void run() {
                        deviceInfo.getDeviceName();
                        String MACAddress = deviceInfo.getMacAddress();
                        deviceInfo.getIpAddress();
                        
                        // Every callback counts, including devices that match no stored printer.
                        onlinePrinters++;
                        String title = getString(R.string.discover_printer_title);
                        String message = getString(R.string.discover_printer_online).replace("[1]", String.valueOf(onlinePrinters));
                        updateActionBar(title, message);

                        // Printer is on the list?
                        Printers printer = App.get().getDatabaseManager().getPrintersDao().getPrinter(MACAddress);

                        // Only a MAC that matches a stored printer turns that printer's group
                        // online.
                        if(printer != null) {
                            listHeaderStatus.put(printer.getName(), true);
                            listAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    };

    public void refresh() {

        // Schedules one cycle on the calling thread's looper: start after one second and stop ten
        // seconds after this call, so discovery runs about nine seconds. Calls made while a cycle
        // is pending are ignored.
        if (!isDiscoveryStarted) {
            isDiscoveryStarted = true;


            Handler mHandler1 = new Handler();
            mHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new DiscoverPrinters().start();
                }
            }, 1000);

            Handler mHandler2 = new Handler();
            mHandler2.postDelayed(new Runnable() {
                @Override
                public void run() {

                    stopDiscovery();

                    // The no-printer alert needs an attached activity and the stored "dak" flag to
                    // be false.
                    if(onlinePrinters == 0 && getActivity() != null) {

                        if(!Storage.get("dak", false)) {
                            String title = getString(R.string.discover_printer_title);
                            String message = getString(R.string.discover_printer_no_network);

                            DialogUtil.showAlert(getActivity(), title, message, SweetAlertDialog.ERROR_TYPE);
                        }
                    }
                }
            }, 1000 * 10);
        }
    }

    /**
     * Starts a worker thread whose only job is to post startDiscovery back onto the UI thread, and
     * it does nothing once the fragment has lost its activity.
     */
    private class DiscoverPrinters implements Runnable {

        public DiscoverPrinters() {

        }

        public void start() {
            (new Thread(this)).start();
        }

        public void run() {

            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    startDiscovery();
                }
            });

        }

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // MainMenu takes over the options menu; item selection is passed to it before the default
        // handling.
        mainMenu = new MainMenu(getActivity(), menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        mainMenu.handleMainMenu(item);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {

        // Union of row indices ticked on any printer, taken from mChildCheckStates, so it counts
        // distinct indices rather than printers.
        List<Integer> assignedCats;
        assignedCats = new ArrayList<>();

        switch (view.getId()) {

            case R.id.btnBack:

                // With two stored categories, P1 at [true, false, true] and P2 at [false, true,
                // false] give the union {0, 2, 1}. Its three entries equal categories.size() + 1,
                // so a non-main device proceeds.
                for (boolean[] status : mChildCheckStates.values()) {

                    int indexCategory = 0;
                    for (boolean currStatus : status) {

                        if(currStatus && !assignedCats.contains(indexCategory)){
                            assignedCats.add(indexCategory);
                        }

                        indexCategory++;
                    }
                }

                // A non-main device needs every row, others included, ticked on at least one
                // printer; the main device needs any tick at all.
                if(userType != UserType.MAIN_DEVICE.ordinal()) {

                    if (assignedCats.size() == (categories.size() + 1)) {
                        // The test print runs only after a successful save, because print reads
                        // assigned printers from the database.
                        if (save()) {
                            print();
                        }
                    } else {
                        String title = getActivity().getString(R.string.menu_printer_setting);
                        String message = getString(R.string.discover_printer_no_all_categories_assigned);

                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(title)
                                .setContentText(message)
                                .show();
                    }
                } else {

                    if (assignedCats.size() > 0) {
                        if (save()) {
                            print();
                        }
                    } else {
                        String title = getActivity().getString(R.string.menu_printer_setting);
                        String message = getString(R.string.discover_printer_no_all_categories_assigned);

                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(title)
                                .setContentText(message)
                                .show();
                    }
                }

                break;

            // The save button applies the same validation, then stops discovery and leaves the
            // screen.
            case R.id.btnForward:

                for (boolean[] status : mChildCheckStates.values()) {

                    int indexCategory = 0;
                    for (boolean currStatus : status) {

                        if(currStatus && !assignedCats.contains(indexCategory)){
                            assignedCats.add(indexCategory);
                        }

                        indexCategory++;
                    }
                }

                if(userType != UserType.MAIN_DEVICE.ordinal()) {

                    if (assignedCats.size() == (categories.size() + 1)) {
                        if (save()) {
                            // Stopping first keeps discovery from running on after the screen
                            // closes.
                            stopDiscovery();
                            getActivity().onBackPressed();
                            getActivity().finish();
                        }
                    } else {
                        String title = getActivity().getString(R.string.menu_printer_setting);
                        String message = getString(R.string.discover_printer_no_all_categories_assigned);

                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(title)
                                .setContentText(message)
                                .show();
                    }
                }else {
                    if (assignedCats.size() > 0) {
                        if (save()) {
                            stopDiscovery();
                            getActivity().onBackPressed();
                            getActivity().finish();
                        }
                    } else {
                        String title = getActivity().getString(R.string.menu_printer_setting);
                        String message = getString(R.string.discover_printer_no_all_categories_assigned);

                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(title)
                                .setContentText(message)
                                .show();
                    }
                }
                break;
        }
    }

    private void print(){

        // Printers with assignments are read from the database, so this reflects what save just
        // wrote.
        List<Printers> printerList = App.get().getDatabaseManager().getPrintersDao().getAssignedPrinters();

        //check if there are printers assigned to categories
        if(printerList.size() > 0){

            // Non-cancelable progress dialog, closed by the delayed task below after three seconds
            // rather than when printing finishes.
            dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
            dialog.setCancelable(false);
            dialog.setContentText(getString(R.string.app_info_test_print));
            dialog.getProgressHelper().setBarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
            dialog.show();

            for(Printers current : printerList){

                // Availability is checked per printer by MAC; each offline printer raises its own
                // error dialog and is skipped.
                if(Shared.isPrinterAvailable(current.getMac())) {

                    // Each reachable printer gets its own MyPrinter on a new thread, queued with
                    // one test-print order.
                    MyPrinter myPrinter = new MyPrinter(getActivity(), current.getMac());
                    PrintOrder printOrder = new PrintOrder(getActivity());
                    printOrder.setPrintType(OrderType.TEST_PRINT.ordinal());
                    myPrinter.setPrinterData(current);
                    myPrinter.addinQueue(printOrder);
                    (new Thread(myPrinter)).start();

                } else {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.discover_printer_offline_printer))
                            .setContentText(getString(R.string.discover_printer_offline_printer_msg))
                            .show();

                }
            }

            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Any failure while dismissing is ignored, and the field is cleared for the
                    // next print.
                    try {
                        dialog.dismissWithAnimation();
                        dialog = null;

                    } catch (Exception ignored) {
                    }
                }
            }, 1000L *3);

        } else {
            // With no assigned printers an error is shown, its placeholder filled from the
            // selling_report string.
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getActivity().getString(R.string.category_title))
                    .setContentText(getString(R.string.discover_printer_no_category_assigned).replace("[1]", getString(R.string.selling_report)))
                    .show();
        }
    }

    private boolean save(){

        // Checks the adapter's check states and, when every required category is covered, replaces
        // the assigned price list's printer-category rows with the ticked ones; otherwise it shows
        // an error and returns false.
        List<Integer> assignedCategories = new ArrayList<>();
        List<Integer> notAssignedCategories = new ArrayList<>();
        // Rebuilt in the same order as prepareListData, with stored categories first and others
        // last, so row index i maps to categories.get(i).
        List<Categories> categories = App.get().getDatabaseManager().getCategoriesDao().selectAllCategories();
        Categories category = new Categories();
        category.setId(0);
        category.setName(getString(R.string.cat_others));
        category.setEnabled(true);
        categories.add(category);
        // Taken from the adapter, not from mChildCheckStates.
        HashMap<String, boolean[]> exportChildren = listAdapter.getChildCheckStates();
        List<PrintersCategories> printerCategories = new ArrayList<>();

        mViewModel.deletePrinterCategories();

        for (String group : exportChildren.keySet()) {

            boolean[] childChecked = exportChildren.get(group);

            // On the main device only the first row, others, is read, and it maps to category id
            // 0.
            if(event.getUserType() == UserType.MAIN_DEVICE.ordinal()) {

                if(childChecked[0]){

                    int categoryId = 0;
                    PrintersCategories printerCategory = new PrintersCategories();
                    // The printer id is resolved from the group's name, and the price list id is
                    // read again for each row.
                    printerCategory.setPrinterId(App.get().getDatabaseManager().getPrintersDao().getPrinterId(group));
                    printerCategory.setProductCategoryId(categoryId);
                    printerCategory.setPriceListId(mViewModel.getAssignedPriceListId());
                    printerCategories.add(printerCategory);

                    if(!assignedCategories.contains(categoryId)){
                        assignedCategories.add(categoryId);
                    }
                }
            }else {

                // index walks the rows in step with categories: ticks [false, true, true] over A
                // (5), B (7) and others (0) add rows for ids 7 and 0.
                int index = 0;

                for (boolean item : childChecked) {

                    int categoryId = categories.get(index).getId();

                    if (item) {

                        PrintersCategories printerCategory = new PrintersCategories();
                        printerCategory.setPrinterId(App.get().getDatabaseManager().getPrintersDao().getPrinterId(group));
                        printerCategory.setProductCategoryId(categoryId);
                        printerCategory.setPriceListId(mViewModel.getAssignedPriceListId());
                        printerCategories.add(printerCategory);

                        if(!assignedCategories.contains(categoryId)){
                            assignedCategories.add(categoryId);
                        }
                    }

                    index++;
                }
            }
        }

        for(Categories cat : categories){

            // On the main device every category is tested against the others id, so either all
            // categories count as unassigned or none do.
            if(event.getUserType() == UserType.MAIN_DEVICE.ordinal()) {

                if(!assignedCategories.contains(category.getId())){
                    notAssignedCategories.add(cat.getId());
                }

            } else{
                if(!assignedCategories.contains(cat.getId())){
                    notAssignedCategories.add(cat.getId());
                }
            }
        }

        if(event.getUserType() == UserType.MAIN_DEVICE.ordinal()) {

            // Rows are written only when no category is left unassigned.
            if(notAssignedCategories.size() <= 0){
                // The price list's rows are replaced in full, so unchecked assignments do not
                // survive.
                App.get().getDatabaseManager().getPrintersCategoriesDao().delete(mViewModel.getAssignedPriceListId());
                App.get().getDatabaseManager().getPrintersCategoriesDao().insert(printerCategories);
                return true;
            }else {

                String message = getString(R.string.discover_printer_no_category_assigned).replace("[1]", getString(R.string.cat_others));
                String title = getString(R.string.discover_printer_title);
                DialogUtil.showAlert(getActivity(), title, message, SweetAlertDialog.ERROR_TYPE);

                return false;
            }

        } else {

            if (notAssignedCategories.size() <= 0) {
                App.get().getDatabaseManager().getPrintersCategoriesDao().delete(mViewModel.getAssignedPriceListId());
                App.get().getDatabaseManager().getPrintersCategoriesDao().insert(printerCategories);

                return true;
            } else {
                // Singular text for one missing category and plural for more; the [1] placeholder
                // receives the names.
                String message = getString(R.string.discover_printer_no_category_assigned);
                String title = getString(R.string.discover_printer_title);

                if(notAssignedCategories.size() > 1){
                    message = getString(R.string.discover_printer_no_categories_assigned);
                }

                // Each name is prefixed with ", " and the leading comma is cut afterwards:
                // category A plus the others row gives ", A, <others>", which becomes "A,
                // <others>". The list is never empty here, so substring(1) has a character to
                // drop.
                String categoryList = "";

                for(Integer categoryId : notAssignedCategories){

                    if(categoryId == 0) {
                        categoryList = categoryList + ", " + getString(R.string.cat_others);
                    }else {
                        categoryList = categoryList + ", " + App.get().getDatabaseManager().getCategoriesDao().getCategoryName(categoryId);
                    }
                }

                categoryList = categoryList.substring(1).trim();
                message = message.replace("[1]", categoryList);

                DialogUtil.showAlert(getActivity(), title, message, SweetAlertDialog.ERROR_TYPE);

                return false;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Drops observers, view holder references, collections and fields; any exception along the
        // way is only logged.
        super.onDestroy();

        try {
            if(mViewModel != null && mViewModel.getGenericMessage().hasObservers()){
                mViewModel.getGenericMessage().removeObservers(this);
            }

            // getChildAt returns only views currently attached to the list, and null slots are
            // skipped.
            int groupCount = expListView.getCount();

            for (int x = 0; x < groupCount; x++) {

                View view = expListView.getChildAt(x);

                if (view != null) {

                    // Any attached view not tagged with a group holder is treated as a child row.
                    if (view.getTag() instanceof PrinterAdapter.GroupViewHolder) {

                        PrinterAdapter.GroupViewHolder holder = (PrinterAdapter.GroupViewHolder) view.getTag();
                        if (holder != null) {
                            holder.icon = null;
                            holder.mGroupText = null;
                        }

                    } else {
                        PrinterAdapter.ChildViewHolder holder = (PrinterAdapter.ChildViewHolder) view.getTag();
                        if (holder != null) {
                            holder.mChildText = null;
                            holder.mSwitch = null;
                        }
                    }
                }
            }

            // The printers and categories lists come from the DAOs and are cleared before the
            // references are dropped.
            listDataHeader.clear();
            listHeaderChildren.clear();
            listHeaderStatus.clear();
            listPrinters.clear();
            mChildCheckStates.clear();
            printers.clear();
            categories.clear();
            listDataHeader = null;
            listHeaderChildren = null;
            listHeaderStatus = null;
            listPrinters = null;
            mChildCheckStates = null;
            printers = null;
            categories = null;
            filterOption = null;
            myNetwork = null;
            mainMenu = null;
            dialog = null;
            event = null;
            mViewModel = null;
            txtMessage = null;
            btnPrint = null;
            btnSave = null;
            listAdapter = null;
            expListView = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
