/*
 * Lists products for quick quantity picking, keeps those picks in Session rows, and hands off to
 * the table or order screen. onViewCreated loads the single Events row and sets the header by user
 * type. onActivityCreated then builds the view model, whose product LiveData rebuilds the adapter
 * and overlays saved quantities on every emission. Quantity edits arrive through onShow from the
 * adapter and live only in the Products objects until saveSession writes them back when either
 * button is clicked. onCreateOptionsMenu shapes the menu per user type and starts the
 * pending-order badge observers, so it relies on event already being loaded.
 */
package com.bribeza.famulus.activities.productmode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;
import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.activities.order.OrderActivity;
import com.bribeza.famulus.activities.table.TableActivity;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.Notifications;
import com.bribeza.famulus.database.model.Products;
import com.bribeza.famulus.database.model.Session;
import com.bribeza.famulus.dialog.DialogUtil;
import com.bribeza.famulus.enumeration.PrinterOption;
import com.bribeza.famulus.enumeration.UserType;
import com.bribeza.famulus.enumeration.ViewMode;
import com.bribeza.famulus.interfaces.IShowQuantityDialogCallBack;
import com.bribeza.famulus.menus.MainMenu;
import com.bribeza.famulus.network.ServiceManagement;
import com.bribeza.famulus.utilities.Shared;
import com.bribeza.famulus.utilities.UIUtil;
import com.bribeza.famulus.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that also acts as the adapter's quantity-dialog callback and the click handler for both
 * navigation buttons.
 */
public class ProductModeFragment extends Fragment implements View.OnClickListener, IShowQuantityDialogCallBack {

    private TextView txtTable = null;
    private RecyclerView rvProducts = null;
    private Button btnBack = null;
    private Button btnForward = null;
    /**
     * Current product list from the LiveData. The adapter, saveSession, restoreLastSession and the
     * quantity dialog all read and mutate these same objects.
     */
    private List<Products> products = null;
    private ProductModeAdapter productAdapter = null;
    /**
     * Table number read from Storage for waiters; stays empty for other user types.
     */
    private String table = "";
    /**
     * Events row loaded in onViewCreated; the menu, badge and click code dereference it without a
     * null check.
     */
    private Events event;
    private MainMenu mainMenu;
    private TextView textCartItemCount;
    /**
     * Pending order count from the orders LiveData; zero when the query yields null.
     */
    private int mCartItemCount = 0;
    /**
     * Last seen value of the "sync_status" flag, compared in onResume to detect a sync that
     * happened while the fragment was paused.
     */
    private boolean syncStatus = false;
    private ProductModeActivity objProductModeActivity;
    private ProductModeViewModel mViewModel;
    /**
     * Pending fiscal order count; only updated when the event has a fiscal printer, and only shown
     * while mCartItemCount is zero.
     */
    private int mCartFPItemCount = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The reference is kept only for a ProductModeActivity host; under any other host it stays
        // null.
        if (context instanceof ProductModeActivity) {
            objProductModeActivity = (ProductModeActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment stops referencing the activity once detached.
        objProductModeActivity = null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_product_mode, container, false);

        txtTable = view.findViewById(R.id.txtTable);
        rvProducts = view.findViewById(R.id.rvProducts);
        btnBack = view.findViewById(R.id.btnBack);
        btnForward = view.findViewById(R.id.btnForward);

        // Without this the fragment's onCreateOptionsMenu is not called and no badge observers are
        // started.
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnBack.setOnClickListener(this);
        btnForward.setOnClickListener(this);

        // The Events row is dereferenced straight away, so it must exist before this screen opens.
        event = App.get().getDatabaseManager().getEventsDao().get();
        if (event.getUserType() == UserType.WAITER.ordinal()) {
            // Waiters need a chosen table. An empty value clears the session and starts
            // TableActivity, but the method carries on and sets the header with the empty table.
            table = Storage.get("table", "");
            if (table.equalsIgnoreCase("")) {
                //Clean and transfer to table activity
                Shared.clearSession();
                startActivity(new Intent(getActivity(), TableActivity.class));
            }
            // The "[no]" placeholder in the string resource is replaced by the table, e.g. table
            // "7" puts "7" where "[no]" was.
            String strTable = getString(R.string.order_table).replace("[no]", table);
            txtTable.setText(strTable);
        } else {
            txtTable.setText(event.getDeviceUserName());
        }

        LinearLayoutManager llm = new LinearLayoutManager(getActivity().getApplicationContext());
        rvProducts.setNestedScrollingEnabled(true);
        rvProducts.setItemAnimator(new DefaultItemAnimator());
        rvProducts.setLayoutManager(llm);

        // The back button only navigates for waiters (see onClick), so cashiers get it hidden but
        // still taking up layout space.
        if (event.getUserType() == UserType.CASHIER.ordinal()) {
            btnBack.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, so the view model lives until the fragment is finally
        // destroyed.
        mViewModel = new ViewModelProvider(this).get(ProductModeViewModel.class);
        initObservables();

        // A new ServiceManagement is started each time this callback runs.
        new ServiceManagement(App.get()).start();

        // The wrong-IP warning appears only when a main device is configured, "ewmdip" is set and
        // "wmdip" is not; saving "wmdip" afterwards suppresses it on later runs.
        if (Storage.get("has_main_device", false)
                && Storage.get("ewmdip", false)
                && !Storage.get("wmdip", false)) {
            Utils.showAlert(getActivity(),
                    getString(R.string.maindevice),
                    getString(R.string.maindevice_wrong_ip),
                    SweetAlertDialog.WARNING_TYPE);
            //We'll ask it only once
            Storage.save("wmdip", true);
        }

        // Snapshot taken after the observers are set up, for the comparison in onResume.
        syncStatus = Storage.get("sync_status", false);

        Utils.isAllCategoriesAssigned(getActivity());

        if (getActivity() != null) {
            // Lifts any FLAG_NOT_TOUCHABLE on the window so the screen accepts touches again.
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    private void initObservables() {
        // Each emission swaps in a new adapter and then restoreLastSession resets quantities from
        // Session rows, so any edit not yet saved is replaced by the stored value.
        mViewModel.selectAll().observe(getViewLifecycleOwner(), products -> {
            ProductModeFragment.this.products = products;
            productAdapter = new ProductModeAdapter(getActivity(), products, ProductModeFragment.this);
            rvProducts.setAdapter(productAdapter);
            restoreLastSession();
        });

        // Only notifications flagged for display are shown and then dismissed; the others stay in
        // the table untouched.
        mViewModel.getGenericMessage().observe(getViewLifecycleOwner(), notifications -> {
            if (notifications != null && notifications.size() > 0) {
                List<Integer> ids = new ArrayList<>();
                for (Notifications notification : notifications) {
                    if (notification.getDisplay()) {
                        ids.add(notification.getId());
                        // Message format is "title|text"
                        String[] parts = notification.getMessage().split("\\|");
                        if (parts.length > 1) {
                            DialogUtil.showAlert(getActivity(), parts[0], parts[1], SweetAlertDialog.SUCCESS_TYPE);
                        }
                    }
                }

                if (ids.size() > 0) {
                    // All shown notifications are dismissed in one DAO call after the loop.
                    App.get().getDatabaseManager().getNotificationsDao().dismiss(ids);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A changed flag reloads products synchronously on the calling thread. The snapshot is
        // refreshed only when an adapter exists, so without one the reload is retried on the next
        // resume.
        if (syncStatus != Storage.get("sync_status", false)) {
            //Refresh data
            List<Products> products = mViewModel.selectAllProducts();
            if (productAdapter != null) {
                productAdapter.update(products);
                syncStatus = Storage.get("sync_status", false);
            }
        }
    }

    /**
     * Nonzero pending orders win. Otherwise the fiscal count shows when the event has a fiscal
     * printer, else the badge and alert item are hidden. E.g. pending 0 and fiscal 3 shows "3";
     * pending 2 and fiscal 5 shows "2". Nothing happens until onCreateOptionsMenu has set
     * textCartItemCount.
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
                } else {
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

    private void initMenuObservables() {
        // Observed with the fragment itself as owner, while the fiscal count below uses the view
        // lifecycle owner.
        mViewModel.getPendingOrders().observe(this, integer -> {

            mCartItemCount = (integer == null) ? 0 : integer;

            setupBadge();
        });

        // Fiscal orders are watched only when the event has a fiscal printer, which matches the
        // check in setupBadge.
        if (event.getHasFiscalPrinter()) {
            mViewModel.getPendingFBOrders().observe(getViewLifecycleOwner(), integer -> {
                mCartFPItemCount = (integer == null) ? 0 : integer;
                setupBadge();
            });
        }
    }

    /**
     * Only products with showQuantity set are synced. With an existing row, quantity 0 deletes it
     * and a different quantity updates it. Without one, a row is queued only for a selected
     * product, with its category name looked up and empty description and options. Queued rows go
     * in with one insert at the end.
     */
    public void saveSession() {
        List<Session> sessions = new ArrayList<>();
        // products is null until the first LiveData emission, so saving before then writes
        // nothing.
        if (products == null) {
            return;
        }
        for (Products p : products) {
            if (p.isShowQuantity()) {
                Session session = App.get().getDatabaseManager().getSessionDao().getSession(p.getId());
                if (session != null) {
                    if (p.getQuantity() == 0) {
                        //Delete
                        App.get().getDatabaseManager().getSessionDao().delete(session);
                    } else {
                        if (session.getQuantity() != p.getQuantity()) {
                            session.setQuantity(p.getQuantity());
                            App.get().getDatabaseManager().getSessionDao().update(session);
                        }
                    }
                } else {
                    if (p.isSelected()) {
                        Session newSession = new Session();
                        newSession.setCategoryId(p.getCategoryId());
                        newSession.setCategoryName(App.get().getDatabaseManager().getCategoriesDao().getCategoryName(p.getCategoryId()));
                        newSession.setProductId(p.getId());
                        newSession.setProductName(p.getName());
                        newSession.setProductPrice(p.getPrice());
                        newSession.setExtraInfo(p.getExtraInfo());
                        newSession.setQuantity(p.getQuantity());
                        newSession.setDescription("");
                        newSession.setProductOptions("");
                        sessions.add(newSession);
                    }
                }
            }
        }
        if (sessions.size() > 0) {
            App.get().getDatabaseManager().getSessionDao().insert(sessions);
        }

        sessions.clear();
    }

    /**
     * Sums each product's Session rows, e.g. rows of 2 and 3 give quantity 5 and selected true.
     * With two or more rows showQuantity becomes false, which makes saveSession skip the product
     * so the split rows are not merged or overwritten. Any exception is printed and swallowed.
     */
    private void restoreLastSession() {
        try {
            if (products.size() > 0) {
                for (Products product : products) {
                    List<Session> sessions = App.get().getDatabaseManager().getSessionDao().getProductSessions(product.getId());
                    int quantity = 0;
                    for (Session session : sessions) {
                        quantity = quantity + session.getQuantity();
                    }
                    product.setSelected(quantity > 0);
                    product.setShowQuantity(sessions.size() < 2);
                    product.setQuantity(quantity);
                    sessions.clear();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        mainMenu = new MainMenu(getActivity(), menu);

        if (event.getUserType() == UserType.WAITER.ordinal()) {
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
        } else {
            if (mViewModel.getPriceLists() > 1) {

                menu.findItem(R.id.action_info).setVisible(false);
            }

            if (event != null) {
                menu.findItem(R.id.action_update_event).setVisible(false);
                if (event.getUserType() == UserType.CASHIER.ordinal()) {
                    menu.findItem(R.id.action_update_event).setVisible(true);
                    menu.findItem(R.id.action_printing_mode).setVisible(true);

                    // With nothing stored, CATEGORY is the default, so "normal printing" is
                    // checked.
                    int typeOption = Storage.get("pri_option_key", PrinterOption.CATEGORY.ordinal());
                    if (typeOption == PrinterOption.CATEGORY.ordinal()) {
                        menu.findItem(R.id.action_normal_printing).setChecked(true);
                    } else {
                        menu.findItem(R.id.action_one_product_per_ticket).setChecked(true);
                    }
                } else {
                    menu.findItem(R.id.action_printing_mode).setVisible(false);
                }
            }

            //Check the stored view mode
            int viewMode = Storage.get("vm", ViewMode.Category.ordinal());
            if (viewMode == ViewMode.Category.ordinal()) {
                menu.findItem(R.id.action_category).setChecked(true);
            } else {
                menu.findItem(R.id.action_product).setChecked(true);
            }

            // Inside this branch the user is never a waiter, so the printer setting item ends up
            // visible.
            if (event.getUserType() == UserType.WAITER.ordinal()) {
                menu.findItem(R.id.action_printer_setting).setVisible(false);
            } else {
                menu.findItem(R.id.action_printer_setting).setVisible(true);
            }

            boolean hasMainDevice = Storage.get("has_main_device", false);
            menu.findItem(R.id.action_sync_settings).setVisible(hasMainDevice);

            boolean isRescueModeEnabled = Storage.get("rescue_mode", false);

            menu.findItem(R.id.action_rescue_mode).setVisible(isRescueModeEnabled);
        }

        // Called here because setupBadge needs mainMenu, created above. Counts delivered before
        // textCartItemCount is assigned below are skipped by setupBadge's null check.
        initMenuObservables();

        //Badge
        final MenuItem item = menu.findItem(R.id.action_alert);
        // The alert item uses an action view from the menu layout; it must contain the cart_badge
        // view or the next line yields null.
        View actionView = item.getActionView();
        textCartItemCount = actionView.findViewById(R.id.cart_badge);

        //Forward clicks on the badge view to the menu item
        actionView.setOnClickListener(v -> onOptionsItemSelected(item));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // MainMenu handles every item, and the superclass call still decides the returned value.
        mainMenu.handleMainMenu(item);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Both buttons save the session first, so picks made on this screen are stored before the
        // next screen reads them.
        switch (view.getId()) {
            case R.id.btnBack:
                saveSession();
                if (event.getUserType() == UserType.WAITER.ordinal()) {
                    startActivity(new Intent(getActivity(), TableActivity.class));
                    getActivity().finish();
                }
                break;
            case R.id.btnForward:
                saveSession();
                // Counted after saveSession, so it includes rows just written; zero keeps the user
                // here with an error dialog.
                int sessionProducts = App.get().getDatabaseManager().getSessionDao().getProducts();
                if (sessionProducts > 0) {
                    startActivity(new Intent(getActivity(), OrderActivity.class));
                    getActivity().finish();
                } else {
                    SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(getString(R.string.product_err_no_product));
                    dialog.show();
                }
                break;
            default:
        }
    }

    /**
     * Opens a quantity editor for one product. Confirm and the keyboard action apply the same
     * rule: non-empty text is parsed into the number button and the product, selecting it when
     * above zero. Empty text resets both to 0 and unselected. The adapter is then fully refreshed.
     */
    public void showQuantityDialog(final ElegantNumberButton ebQuantity, String productname, int qty, final Products p) {

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_quantity, null);

        EditText edtQuantity = view.findViewById(R.id.edtQuantity);
        // Caps the entry at four characters, so a typed number has at most four digits.
        edtQuantity.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        // A zero quantity leaves the field empty rather than showing "0".
        if (qty > 0) {
            edtQuantity.setText(String.valueOf(qty));
        }

        SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
        // Not cancelable, so the dialog closes only through its buttons or the keyboard action
        // below.
        dialog.setCancelable(false);
        dialog.setTitleText(productname)
                .setConfirmText(getString(R.string.ok))
                .setCancelText(getString(R.string.cancel))
                .setCustomView(view)
                .showCancelButton(true)
                .setConfirmClickListener(sDialog -> {
                    // The trim only decides emptiness; the untrimmed text is what gets parsed.
                    if (edtQuantity.getText().toString().trim().length() > 0) {
                        int q = Integer.parseInt(edtQuantity.getText().toString());
                        ebQuantity.setNumber(String.valueOf(q));
                        p.setQuantity(q);
                        p.setSelected(q > 0);
                    } else {
                        ebQuantity.setNumber("0");
                        p.setQuantity(0);
                        p.setSelected(false);
                    }
                    edtQuantity.post(() -> UIUtil.hideKeyboard(getActivity(), edtQuantity));
                    sDialog.cancel();
                    productAdapter.notifyDataSetChanged();
                })
                .setCancelClickListener(sDialog -> {
                    edtQuantity.post(() -> UIUtil.hideKeyboard(getActivity(), edtQuantity));
                    sDialog.cancel();
                }).show();

        edtQuantity.requestFocus();
        // Posted so the keyboard is requested after the field is attached and focused.
        edtQuantity.post(() -> UIUtil.showKeyboard(getActivity(), edtQuantity));
        // The lambda's event parameter is the KeyEvent and hides the Events field. Go, Done or an
        // Enter key-down commits like the confirm button and consumes the action; anything else
        // returns false.
        edtQuantity.setOnEditorActionListener((v, actionId, event) -> {
            if ((actionId == EditorInfo.IME_ACTION_GO
            ) || (actionId == EditorInfo.IME_ACTION_DONE)
            || (event != null && event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
            ) {
                if (edtQuantity.getText().toString().trim().length() > 0) {
                    int q = Integer.parseInt(edtQuantity.getText().toString());
                    ebQuantity.setNumber(String.valueOf(q));
                    p.setQuantity(q);
                    p.setSelected(q > 0);
                } else {
                    ebQuantity.setNumber("0");
                    p.setQuantity(0);
                    p.setSelected(false);
                }
                dialog.cancel();
                edtQuantity.post(() -> UIUtil.hideKeyboard(getActivity(), edtQuantity));
                productAdapter.notifyDataSetChanged();
                return true;
            }
            return false;
        });
    }

    @Override
    public void onShow(ElegantNumberButton ebQuantity, String productName, int qty, Products p) {
        showQuantityDialog(ebQuantity, productName, qty, p);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {

            if (mViewModel != null && mViewModel.getGenericMessage().hasObservers()) {
                mViewModel.getGenericMessage().removeObservers(this);
            }

            if (mViewModel != null && mViewModel.selectAll().hasObservers()) {
                mViewModel.selectAll().removeObservers(this);
            }

            if (mViewModel != null && mViewModel.getPendingOrders().hasObservers()) {
                mViewModel.getPendingOrders().removeObservers(this);
            }

            // Adapter positions 0 up to the child count are looked up; positions without a
            // laid-out holder return null and are skipped.
            for (int i = 0; i < rvProducts.getChildCount(); i++) {
                ProductModeAdapter.ViewHolder vh = (ProductModeAdapter.ViewHolder) rvProducts.findViewHolderForAdapterPosition(i);
                if (vh != null) {
                    vh.llText.setOnClickListener(null);
                    vh.textView.setOnClickListener(null);
                    vh.ebtnQuantity.setOnValueChangeListener(null);

                    vh.txtProduct = null;
                    vh.txtProductExtraInfo = null;
                    vh.txtQuantity = null;
                    vh.ebtnQuantity = null;
                    vh.rlElement = null;
                    vh.llText = null;
                    vh.llQuantity = null;
                    vh.textView = null;
                }
            }

            btnBack.setOnClickListener(null);
            btnForward.setOnClickListener(null);

            products.clear();


            txtTable = null;
            btnBack = null;
            btnForward = null;
            products = null;
            productAdapter = null;
            table = "";
            event = null;
            mainMenu = null;
            textCartItemCount = null;
            rvProducts = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
