/*
 * Shows the category list and, when a category is tapped, opens the product screen for it. When a
 * main device is configured, it first checks that the stored copy of that category is enabled.
 * When the view is created, the single Events row decides by user type (waiter or cashier) which
 * buttons, title text and menu items appear, and a waiter with no saved table is sent to the table
 * screen. CategoryViewModel supplies the LiveData. The category list, observed from
 * onActivityCreated, rebuilds the adapter and marks categories that already have a session entry.
 * Pending order counts and generic messages, observed once the options menu exists, drive the
 * alert badge and the message dialogs. Menu and badge code reads event and mViewModel without null
 * checks, so both must already be set.
 */
package com.bribeza.famulus.activities.category;

import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.activities.order.OrderActivity;
import com.bribeza.famulus.activities.product.ProductActivity;
import com.bribeza.famulus.activities.table.TableActivity;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Categories;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.Notifications;
import com.bribeza.famulus.dialog.DialogUtil;
import com.bribeza.famulus.enumeration.PrinterOption;
import com.bribeza.famulus.enumeration.UserType;
import com.bribeza.famulus.enumeration.ViewMode;
import com.bribeza.famulus.interfaces.ICategorySelected;
import com.bribeza.famulus.menus.MainMenu;
import com.bribeza.famulus.network.ServiceManagement;
import com.bribeza.famulus.printer.MyNetwork;
import com.bribeza.famulus.utilities.Shared;
import com.bribeza.famulus.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Our categories fragment implementation, this shows all categories available.
 */

public class CategoryFragment extends Fragment implements ICategorySelected, View.OnClickListener {

    private CategoryViewModel mViewModel;
    private RelativeLayout rlBottomBar  = null;
    private View bottomLayout           = null;
    private TextView txtTable           = null;
    private RecyclerView rvCategory     = null;
    private Button btnBack              = null;
    private Button btnForward           = null;
    /**
     * Saved table name for waiters; empty when none has been chosen.
     */
    private String table                = "";

    /**
     * Replaced by each non-empty list from the database; restoreLastSession sets selection flags
     * on these same objects, which the adapter also holds.
     */
    private List<Categories> categories = new ArrayList<>();
    private CategoryAdapter categoryAdapter = null;
    private Events event;

    /**
     * Set by restoreLastSession: true when at least one category has a session entry.
     */
    private boolean hasSession = false;
    /**
     * Pending counts feeding setupBadge: mCartItemCount for orders, mCartFPItemCount for fiscal
     * printer orders; they stay 0 until their LiveData emits.
     */
    private int mCartItemCount = 0;
    private int mCartFPItemCount = 0;

    private MainMenu mainMenu;
    private TextView  textCartItemCount;
    /**
     * Set only when the host is a CategoryActivity, and cleared on detach.
     */
    private CategoryActivity objCategoryActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CategoryActivity) {
            objCategoryActivity = (CategoryActivity) context;
        }
    }

    public CategoryFragment() {
    }

    @Override
    public void onDetach() {
        super.onDetach();

        objCategoryActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        txtTable        = (TextView) view.findViewById(R.id.txtTable);
        rvCategory      = (RecyclerView) view.findViewById(R.id.rvCategories);
        btnBack         = (Button)  view.findViewById(R.id.btnBack);
        btnForward      = (Button) view.findViewById(R.id.btnForward);

        bottomLayout    = view.findViewById(R.id.bottomBar);
        rlBottomBar     = (RelativeLayout) bottomLayout.findViewById(R.id.rlBottomBar);

        // Without this call the framework never invokes onCreateOptionsMenu, so the menu observers
        // and badge would not be set up.
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Later code (menu, badge, observers) dereferences event without a null check, so it
        // relies on this lookup having run and found a row.
        event = App.get().getDatabaseManager().getEventsDao().get();
        btnBack.setOnClickListener(this);
        btnForward.setOnClickListener(this);
        if(event.getUserType() == UserType.CASHIER.ordinal())
            btnBack.setVisibility(View.GONE);

        // The forward button to the order screen shows only when the session holds at least one
        // product (count > 0).
        int pending = App.get().getDatabaseManager().getSessionDao().getProducts();
        if(pending > 0)
            btnForward.setVisibility(View.VISIBLE);
        else
            btnForward.setVisibility(View.GONE);

        Utils.isAllCategoriesAssigned(getActivity());
        new MyNetwork(getActivity());

        if(event.getUserType() == UserType.WAITER.ordinal()) {

            table = Storage.get("table", "");
            // With no saved table, the session is cleared and the table screen is opened. This
            // method still goes on and fills the [no] placeholder of order_table with the empty
            // name.
            if(table.equalsIgnoreCase("")) {
                Shared.clearSession();

                Intent intTables = new Intent(getActivity(), TableActivity.class);
                startActivity(intTables);
            }
            txtTable.setText(getString(R.string.order_table).replace("[no]", table));
        }else{
            txtTable.setText(event.getDeviceUserName());
        }

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

        rvCategory.setLayoutManager(mLayoutManager);
        rvCategory.setNestedScrollingEnabled(true);
        rvCategory.setItemAnimator(new DefaultItemAnimator());

        // A cashier with a main device but no configured IP gets a warning, and "cmdip" is saved
        // as true.
        if (event.getUserType() == UserType.CASHIER.ordinal() && Storage.get("has_main_device", false)) {
            if (!Utils.isDeviceIPConfigured() ) {
                Utils.showAlert(getActivity(),
                        getString(R.string.maindevice),
                        getString(R.string.maindevice_not_configured),
                        SweetAlertDialog.WARNING_TYPE);
                Storage.save("cmdip", true);
            }
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The ViewModel is scoped to this fragment and must exist before initObservables and,
        // later, initMenuObservables use it.
        mViewModel = new ViewModelProvider(this).get(CategoryViewModel.class);
        initObservables();
        new ServiceManagement(App.get()).start();
        if (Storage.get("has_main_device", false)) {

            if (!Utils.isDeviceIPConfigured() ) {
                Utils.showAlert(getActivity(),
                        getString(R.string.maindevice),
                        getString(R.string.maindevice_not_configured),
                        SweetAlertDialog.WARNING_TYPE);
                Storage.save("cmdip", true);
            }

            // The wrong-IP warning appears only while "ewmdip" is true and "wmdip" is false;
            // saving "wmdip" as true keeps it from showing again on later starts.
            if(Storage.get("ewmdip", false)) {
                if(!Storage.get("wmdip", false)) {
                    Utils.showAlert(getActivity(),
                            getString(R.string.maindevice),
                            getString(R.string.maindevice_wrong_ip),
                            SweetAlertDialog.WARNING_TYPE);
                    Storage.save("wmdip", true);
                }
            }
        }
        // Clears FLAG_NOT_TOUCHABLE so the window accepts touches again; the null check covers a
        // fragment no longer attached to an activity.
        if (getActivity() != null)
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    private void initObservables() {

        // Observed with the view lifecycle owner, so updates stop once the view is destroyed.
        mViewModel.selectAll().observe(getViewLifecycleOwner(), new Observer<List<Categories>>() {
            @Override
            public void onChanged(List<Categories> categories) {
                // A null or empty list is ignored and leaves the previous adapter in place; each
                // non-empty emission builds a fresh adapter.
                if(categories != null && categories.size() > 0) {
                    CategoryFragment.this.categories     = categories;
                    categoryAdapter  = new CategoryAdapter(getActivity(), categories, CategoryFragment.this);
                    rvCategory.setAdapter(categoryAdapter);

                    // restoreLastSession changes the selected flags on the same Categories objects
                    // the new adapter holds, so rows bound after this show the restored selection.
                    restoreLastSession();
                }
            }
        });
    }
    private void initMenuObservables() {
        //Pending Orders
        mViewModel.getPendingOrders().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer pending) {

                mCartItemCount                       = (pending == null)? 0:pending;
                setupBadge();
            }
        });

        // Without a fiscal printer, the fiscal count is never observed and mCartFPItemCount stays
        // 0.
        if(event.getHasFiscalPrinter()) {
            //Pending fiscal printer orders
            mViewModel.getPendingFBOrders().observe(getViewLifecycleOwner(), new Observer<Integer>() {
                @Override
                public void onChanged(Integer pending) {

                    mCartFPItemCount = (pending == null) ? 0 : pending;
                    setupBadge();
                }
            });
        }

        mViewModel.getGenericMessage().observe(this, new Observer<List<Notifications>>() {
            @Override
            public void onChanged(List<Notifications> notifications) {

                if(notifications != null && notifications.size() > 0) {

                    List<Integer> ids = new ArrayList<>();
                    for(Notifications n : notifications) {
                        if(n.getDisplay()) {
                            ids.add(n.getId());
                            // Messages are stored as "title|content"; the pipe is escaped because
                            // split takes a regex. For example, "Done|Saved" gives title "Done"
                            // and content "Saved". A message without a pipe is not shown, but its
                            // id is still collected and dismissed below.
                            String[] message = n.getMessage().split("\\|");
                            if(message.length > 1)
                                DialogUtil.showAlert(getActivity(),
                                        message[0],
                                        message[1],
                                        SweetAlertDialog.SUCCESS_TYPE);
                        }
                    }

                    // All displayed notifications handled in this pass are dismissed in one DAO
                    // call.
                    if(ids.size() > 0)
                        App.get().getDatabaseManager().getNotificationsDao().dismiss(ids);
                }
            }
        });
    }

    @Override
    public void onCategorySelected(Categories category) {

        // The enabled check runs only with a main device. It reads the category again from the DAO
        // rather than using the possibly stale list item.
        boolean toMainDevice = Storage.get("has_main_device", false);
        if(toMainDevice) {
            Categories c = App.get().getDatabaseManager().getCategoriesDao().getCategory(category.getId());
            if (!c.getEnabled()) {
                SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                alertDialog.setTitleText(getString(R.string.category_title));
                alertDialog.setContentText(getString(R.string.category_err_not_enabled).replace("[1]", category.getName()));

                // The content view can only be found once the dialog is shown, so the left
                // alignment and four-line minimum are applied in onShow.
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        TextView txt = (TextView) alertDialog.findViewById(R.id.content_text);
                        txt.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                        txt.setMinLines(4);
                    }
                });

                alertDialog.show();
                return;
            }
        }

        // The product screen receives the category id and name as extras. Finishing this activity
        // keeps it out of the back stack.
        Intent intProduct = new Intent(getActivity(), ProductActivity.class);
        Bundle extras = new Bundle();
        extras.putInt("categoryId", category.getId());
        extras.putString("categoryName", category.getName());
        intProduct.putExtras(extras);
        startActivity(intProduct);

        getActivity().finish();
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        mainMenu = new MainMenu(getActivity(), menu);
        // Cashiers see the printing and view-mode options. The checked items come from
        // "pri_option_key" and "vm", which default to CATEGORY and Category; any other stored
        // value checks the alternative item.
        if(event.getUserType() == UserType.CASHIER.ordinal()){
            menu.findItem(R.id.action_printing_mode).setVisible(true);
            int pm = Storage.get("pri_option_key", PrinterOption.CATEGORY.ordinal());
            if(pm == PrinterOption.CATEGORY.ordinal())
                menu.findItem(R.id.action_normal_printing).setChecked(true);
            else
                menu.findItem(R.id.action_one_product_per_ticket).setChecked(true);

            int vm = Storage.get("vm", ViewMode.Category.ordinal());
            if(vm == ViewMode.Category.ordinal())
                menu.findItem(R.id.action_category).setChecked(true);
            else
                menu.findItem(R.id.action_product).setChecked(true);

            menu.findItem(R.id.action_printer_setting).setVisible(true);
            menu.findItem(R.id.action_sync_settings).setVisible(Storage.get("has_main_device", false));

            boolean rescue = Storage.get("rescue_mode", false);
            menu.findItem(R.id.action_rescue_mode).setVisible(rescue);
        }else {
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
        }

        // The menu LiveData is observed here. setupBadge does nothing while textCartItemCount is
        // still null, and the field is assigned just below.
        initMenuObservables();

        final MenuItem menuItem = menu.findItem(R.id.action_alert);

        View actionView = menuItem.getActionView();
        textCartItemCount = (TextView) actionView.findViewById(R.id.cart_badge);

        // An item with a custom action view does not route its clicks to onOptionsItemSelected by
        // itself, so the click is forwarded by hand.
        actionView.setOnClickListener(v -> onOptionsItemSelected(menuItem));
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item is handled by MainMenu before the default handling.
        mainMenu.handleMainMenu(item);
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Back opens the table screen and forward opens the order screen; both finish the
            // current activity.
            case R.id.btnBack:
                Intent intTable = new Intent(getActivity(), TableActivity.class);
                startActivity(intTable);

                getActivity().finish();
            break;
            case R.id.btnForward:
                Intent intOrder = new Intent(getActivity(), OrderActivity.class);
                startActivity(intOrder);

                getActivity().finish();
                break;
        }
    }
    /**
     * Marks each category selected exactly when the session DAO has an entry for its id, and sets
     * hasSession if any does. An exception is printed and swallowed, leaving later categories with
     * their earlier flags.
     */
    private void restoreLastSession() {
        try {
            hasSession = false;
            for (Categories category : categories) {
                boolean selected = (App.get().getDatabaseManager().getSessionDao().getCategorySession(category.getId()) != null);
                if (selected) hasSession = true;
                category.setSelected(selected);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * The order count takes precedence over the fiscal one. For example, 3 pending orders and 2
     * fiscal shows "3"; 0 and 2 with a fiscal printer shows "2"; if both are 0, or 0 without a
     * fiscal printer, the badge and alert item are hidden.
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
                }else{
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

    /**
     * Removes observers registered with the fragment as owner, then drops the references held by
     * the fragment; any exception is only printed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if(mViewModel != null) {
                if (mViewModel.getGenericMessage().hasObservers())
                    mViewModel.getGenericMessage().removeObservers(this);

                if (mViewModel.selectAll().hasObservers())
                    mViewModel.selectAll().removeObservers(this);

                if (mViewModel.getPendingOrders().hasObservers())
                    mViewModel.getPendingOrders().removeObservers(this);
            }

            rlBottomBar = null;
            bottomLayout = null;
            txtTable = null;
            btnBack = null;
            btnForward = null;
            table = null;

            categories.clear();
            categories = null;
            categoryAdapter = null;
            event = null;
            mainMenu = null;
            textCartItemCount = null;
            mViewModel = null;
            rvCategory = null;
        }catch (Exception ex) {

            ex.printStackTrace();
        }
    }
}
