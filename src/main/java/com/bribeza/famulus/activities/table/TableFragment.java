/*
 * Lets a waiter type a table number on an on-screen keypad and then opens either the category or
 * the product screen for ordering. The number starts from the value stored under "table", is
 * edited through the digit and backspace handling in onClick, and is saved back when the forward
 * arrow is pressed. When the options menu is created, the fragment starts observing the view
 * model's pending order counts and generic messages. The counts drive a badge on the alert item,
 * and the messages are shown as dialogs and then dismissed in the database. The isActivityChanged
 * flag tells the host activity whether navigation already stored the table.
 */
package com.bribeza.famulus.activities.table;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.activities.category.CategoryActivity;
import com.bribeza.famulus.activities.productmode.ProductModeActivity;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.Notifications;
import com.bribeza.famulus.dialog.DialogUtil;
import com.bribeza.famulus.enumeration.ViewMode;
import com.bribeza.famulus.menus.MainMenu;
import com.bribeza.famulus.network.ServiceManagement;
import com.bribeza.famulus.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class TableFragment extends Fragment implements View.OnClickListener {

    private TableViewModel mViewModel;
    private TableActivity objTableActivity;
    private Button btnOne = null;
    private Button btnTwo = null;
    private Button btnThree = null;
    private Button btnFour = null;
    private Button btnFive = null;
    private Button btnSix = null;
    private Button btnSeven = null;
    private Button btnEight = null;
    private Button btnNine = null;
    private Button btnZero = null;
    private ImageButton btnDelete = null;
    private TextView txtWaiter = null;
    private RelativeLayout btnBackspace = null;
    private TextView txtTable = null;
    private ImageView imgForward = null;

    /**
     * Table number read from storage when the view is created; keypad input changes only the text
     * view, not this field.
     */
    private String sTable = "";
    /**
     * Database event record; its fiscal printer flag decides whether the fiscal order count is
     * observed and shown on the badge.
     */
    private Events event;

    private TextView textCartItemCount;
    /**
     * Latest pending order count from the orders query; a null delivery is stored as 0.
     */
    private int mCartItemCount = 0;
    /**
     * Latest pending count from the fiscal orders query; it stays 0 when there is no fiscal
     * printer.
     */
    private int mCartFPItemCount = 0;
    private MainMenu mainMenu;
    /**
     * Set when forward navigation has saved the table, so the activity's onPause skips its own
     * save.
     */
    private boolean isActivityChanged = false;

    public TableFragment() {
    }

    /**
     * Keeps a typed reference to the host only when it is a TableActivity; otherwise the field
     * stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TableActivity) {
            objTableActivity = (TableActivity) context;
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_table, container, false);

        this.btnOne = view.findViewById(R.id.btnOne);
        this.btnTwo = view.findViewById(R.id.btnTwo);
        this.btnThree = view.findViewById(R.id.btnThree);
        this.btnFour = view.findViewById(R.id.btnFour);
        this.btnFive = view.findViewById(R.id.btnFive);
        this.btnSix = view.findViewById(R.id.btnSix);
        this.btnSeven = view.findViewById(R.id.btnSeven);
        this.btnEight = view.findViewById(R.id.btnEight);
        this.btnNine = view.findViewById(R.id.btnNine);
        this.btnZero = view.findViewById(R.id.btnZero);
        this.btnDelete = view.findViewById(R.id.btnDelete);
        this.txtWaiter = view.findViewById(R.id.txtWaiterName);
        this.btnBackspace = view.findViewById(R.id.rlBackspace);
        this.txtTable = view.findViewById(R.id.txtTableNo);
        this.imgForward = view.findViewById(R.id.imgForward);

        // Required for this fragment's onCreateOptionsMenu to run, which is also where the
        // observers and the badge are set up.
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.imgForward.setOnClickListener(this);

        this.btnOne.setOnClickListener(this);
        this.btnTwo.setOnClickListener(this);
        this.btnThree.setOnClickListener(this);
        this.btnFour.setOnClickListener(this);
        this.btnFive.setOnClickListener(this);
        this.btnSix.setOnClickListener(this);
        this.btnSeven.setOnClickListener(this);
        this.btnEight.setOnClickListener(this);
        this.btnNine.setOnClickListener(this);
        this.btnZero.setOnClickListener(this);

        this.btnDelete.setOnClickListener(this);
        this.btnBackspace.setOnClickListener(this);

        // Text set through setText also passes this filter, so digits appended past the tenth
        // character are dropped.
        this.txtTable.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        // Defaults to an empty string when no table was stored, which leaves the display blank.
        this.sTable = Storage.get("table", "");

        // initObservables and setupBadge read this record's fiscal printer flag, so it is loaded
        // here with the view.
        event = App.get().getDatabaseManager().getEventsDao().get();
        String waiterName = event.getDeviceUserName();

        this.txtWaiter.setText(waiterName);
        this.txtTable.setText(sTable);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initObservables, called from onCreateOptionsMenu, reads mViewModel, so it is created
        // here.
        mViewModel = new ViewModelProvider(this).get(TableViewModel.class);
        new ServiceManagement(App.get()).start();
        // When a main device is enabled but no device IP is configured, the user is warned and the
        // cmdip flag is stored as true.
        if(Storage.get("has_main_device", false) && !Utils.isDeviceIPConfigured()){
            Utils.showAlert(getActivity(), getString(R.string.maindevice), getString(R.string.maindevice_not_configured),SweetAlertDialog.WARNING_TYPE);
            Storage.save("cmdip", true);
        }


        // Clears the not-touchable window flag so the screen accepts touches; skipped when there
        // is no host activity.
        if (getActivity() != null)
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Registers observers tied to the view lifecycle: the pending counts update the badge, and
     * generic messages are shown and then marked dismissed.
     */
    private void initObservables(){
        mViewModel.getPendingOrders().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer cartItemCount) {
                mCartItemCount = cartItemCount == null? 0: cartItemCount;
                setupBadge();
            }
        });

        // The fiscal count is observed only when the event has a fiscal printer; otherwise
        // mCartFPItemCount keeps 0.
        if(event.getHasFiscalPrinter()) {
            mViewModel.getPendingFBOrders().observe(getViewLifecycleOwner(), new Observer<Integer>() {
                @Override
                public void onChanged(Integer cartItemCount) {
                    mCartFPItemCount = cartItemCount == null? 0: cartItemCount;
                    setupBadge();
                }
            });
        }

        mViewModel.getGenericMessage().observe(getViewLifecycleOwner(), new Observer<List<Notifications>>() {
            @Override
            public void onChanged(List<Notifications> notifications) {
                if(notifications != null && notifications.size() > 0) {
                    List<Integer> ids = new ArrayList<>();
                    for (Notifications notification : notifications) {
                        // Only notifications flagged for display are collected, and each one is
                        // dismissed even when its message cannot be split.
                        if(notification.getDisplay()) {
                            ids.add(notification.getId());

                            // Message format is "title|text"
                            String[] messages = notification.getMessage().split("\\|");
                            // For example "Hi|Ready" shows the title "Hi" and the text "Ready"; a
                            // message with no bar splits into one part and shows no dialog.
                            if(messages.length > 1)
                                DialogUtil.showAlert(getActivity(), messages[0], messages[1], SweetAlertDialog.SUCCESS_TYPE);
                        }
                    }

                    // Dismissal happens in one call after the loop, and only when at least one
                    // notification was displayed.
                    if(ids.size() > 0)
                        App.get().getDatabaseManager().getNotificationsDao().dismiss(ids);
                }
            }
        });
    }

    /**
     * Returns the value read from storage in onViewCreated, not the text currently on the keypad
     * display.
     */
    public String getTableNumber(){
        return this.sTable;
    }

    public boolean isActivityChanged() {
        return isActivityChanged;
    }

    @Override
    public void onClick(View v) {
        String sVal = "";
        switch (v.getId()) {
            case R.id.imgForward:
                // Leading and trailing spaces are trimmed, so a blank display counts as empty and
                // gets the invalid-table error.
                sVal = txtTable.getText().toString().trim();

                if (sVal.length() > 0) {
                    // Set before navigating so the host's onPause, which runs as this screen
                    // leaves, does not overwrite the table just saved.
                    isActivityChanged = true;
                    Storage.save("table", sVal);
                    // The view mode is stored as a ViewMode ordinal; when none is stored the
                    // default is Category, so CategoryActivity opens.
                    if (Storage.get("vm", ViewMode.Category.ordinal()) == ViewMode.Category.ordinal()) {
                        Intent myIntent = new Intent(getActivity(), CategoryActivity.class);
                        startActivity(myIntent);
                    } else {
                        Intent myIntent = new Intent(getActivity(), ProductModeActivity.class);
                        startActivity(myIntent);
                    }
                    // Finishing removes the table screen, so it does not remain behind the
                    // ordering screen.
                    getActivity().finish();
                } else
                    DialogUtil.showAlert(getActivity(), getString(R.string.table_title), getString(R.string.table_err_invalid), SweetAlertDialog.ERROR_TYPE);
                break;
            case R.id.btnOne:
            case R.id.btnTwo:
            case R.id.btnThree:
            case R.id.btnFour:
            case R.id.btnFive:
            case R.id.btnSix:
            case R.id.btnSeven:
            case R.id.btnEight:
            case R.id.btnNine:
            case R.id.btnZero:
            case R.id.rlBackspace:
            case R.id.btnDelete:
                sVal = this.txtTable.getText().toString();
                Button tBtn = null;
                // btnDelete is an ImageButton and rlBackspace a RelativeLayout, and neither is a
                // Button, so both reach the backspace branch.
                if (v instanceof Button)
                    tBtn = (Button) v;
                // Digit buttons append their text; non-Button views act as backspace
                if (tBtn != null) {
                    // A Button whose text matches the delete string, ignoring case, appends
                    // nothing; any other Button appends its text, so pressing 5 turns "12" into
                    // "125". Backspace turns "125" into "12" and leaves an empty display
                    // unchanged.
                    if (!tBtn.getText().toString().toLowerCase().equals(getString(R.string.table_btn_delete).toLowerCase()))
                        sVal = sVal + tBtn.getText().toString();
                } else if (this.txtTable.getText().toString().length() > 0)
                    sVal = sVal.substring(0, this.txtTable.getText().toString().length() - 1);
                this.txtTable.setText(sVal);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater){
        super.onCreateOptionsMenu(menu, menuInflater);

        // MainMenu wraps this menu; setupBadge and onOptionsItemSelected both use it.
        mainMenu = new MainMenu(getActivity(), menu);

        // The printing mode item is hidden whenever the event record has been loaded.
        if(event != null) {
           menu.findItem(R.id.action_printing_mode).setVisible(false);
        }

        // Checks the item matching the stored view mode, or Category when none is stored.
        if (Storage.get("vm", ViewMode.Category.ordinal()) == ViewMode.Category.ordinal()) {
            menu.findItem(R.id.action_category).setChecked(true);
        } else {
            menu.findItem(R.id.action_product).setChecked(true);
        }

        // The rescue mode and sync settings items are shown only when their stored flags are true;
        // both flags default to false.
        boolean isRescueMode = Storage.get("rescue_mode", false);
        menu.findItem(R.id.action_rescue_mode).setVisible(isRescueMode);
        menu.findItem(R.id.action_sync_settings).setVisible(Storage.get("has_main_device", false));

        // Observers are registered each time the menu is created, after mainMenu exists.
        initObservables();
        menu.findItem(R.id.action_printer_setting).setVisible(true);
        final MenuItem alertMenuItem = menu.findItem(R.id.action_alert);
        View rootView = alertMenuItem.getActionView();

        // Until this is assigned, setupBadge does nothing, so counts delivered earlier are applied
        // right after it.
        textCartItemCount = (TextView) rootView.findViewById(R.id.cart_badge);
        setupBadge();

        // Tapping the custom badge view goes to the same handler as choosing the alert item from
        // the menu.
        rootView.setOnClickListener(v -> onOptionsItemSelected(alertMenuItem));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is passed to MainMenu first and then to the default handling.
        mainMenu.handleMainMenu(item);

        return super.onOptionsItemSelected(item);
    }

    /**
     * The badge shows the pending order count when it is non-zero. Otherwise it shows the fiscal
     * count when there is a fiscal printer and that count is non-zero; in every other case the
     * badge and the alert item are hidden. For example, orders 0 and fiscal 3 shows "3", while
     * orders 2 and fiscal 3 shows "2".
     */
    private void setupBadge() {

        if (textCartItemCount != null) {
            if (mCartItemCount == 0) {
                if(event.getHasFiscalPrinter()) {
                    if (mCartFPItemCount == 0) {
                        textCartItemCount.setVisibility(View.GONE);
                        mainMenu.hide(R.id.action_alert);
                    } else {
                        textCartItemCount.setText(String.valueOf(mCartFPItemCount));
                        mainMenu.show(R.id.action_alert);
                        textCartItemCount.setVisibility(View.VISIBLE);
                    }
                }else {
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Removes observers registered with this fragment as owner, then drops the view and
            // data references; any exception is printed rather than thrown.
            if(mViewModel != null && mViewModel.getGenericMessage().hasObservers())
                mViewModel.getGenericMessage().removeObservers(this);

            if(mViewModel != null && mViewModel.getPendingOrders().hasObservers())
                mViewModel.getPendingOrders().removeObservers(this);

            this.btnOne = null;
            this.btnTwo = null;
            this.btnThree = null;
            this.btnFour = null;
            this.btnFive = null;
            this.btnSix = null;
            this.btnSeven = null;
            this.btnEight = null;
            this.btnNine = null;
            this.btnZero = null;
            this.btnDelete = null;
            this.txtWaiter = null;
            this.btnBackspace = null;
            this.txtTable = null;
            this.imgForward = null;
            this.sTable = null;
            this.mainMenu = null;
            this.event = null;
            this.mViewModel = null;
            this.textCartItemCount = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
