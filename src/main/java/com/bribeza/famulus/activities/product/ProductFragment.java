/*
 * Shows the products of one category as a list where the user sets quantities, and stores those
 * choices as Session rows in the local database. The category id and name arrive as fragment
 * arguments. Each emission of the ViewModel's product query builds a new ProductAdapter, and
 * restoreLastSession then copies stored Session quantities back onto the Products objects.
 * Quantity edits come back through the onShow callback. saveSession writes the in-memory state to
 * the Session table when a quantity is confirmed or when the user moves back or forward. The
 * options menu shows a badge fed by pending order counts and pops up generic notification
 * messages.
 */
package com.bribeza.famulus.activities.product;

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
import com.bribeza.famulus.activities.category.CategoryActivity;
import com.bribeza.famulus.activities.order.OrderActivity;
import com.bribeza.famulus.activities.table.TableActivity;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.Notifications;
import com.bribeza.famulus.database.model.Products;
import com.bribeza.famulus.database.model.Session;
import com.bribeza.famulus.dialog.DialogUtil;
import com.bribeza.famulus.enumeration.UserType;
import com.bribeza.famulus.interfaces.IShowQuantityDialogCallBack;
import com.bribeza.famulus.menus.MainMenu;
import com.bribeza.famulus.network.ServiceManagement;
import com.bribeza.famulus.utilities.Shared;
import com.bribeza.famulus.utilities.UIUtil;
import com.bribeza.famulus.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

public class ProductFragment extends Fragment implements View.OnClickListener,
        IShowQuantityDialogCallBack {

    /**
     * Category id from the arguments; it stays 0 when no arguments are given, and that 0 is then
     * passed to the product queries.
     */
    private int iCatId = 0;
    /**
     * Category name copied into each new Session row that saveSession creates.
     */
    private String sCatName = "";
    private RecyclerView rvProducts = null;
    private Button btnBack = null;
    private Button btnForward = null;
    /**
     * List from the latest LiveData emission; restoreLastSession, saveSession and the quantity
     * dialog all read or change these same objects, and the adapter is built on them too.
     */
    private List<Products> products = null;
    private ProductAdapter productAdapter = null;
    /**
     * Table number read from Storage for waiters; it stays empty for other user types.
     */
    private String table = "";
    /**
     * Regular pending-order count; setupBadge gives it priority over the fiscal count below.
     */
    private int mCartItemCount = 0;
    private int mCartFPItemCount = 0;
    /**
     * Last seen value of the sync_status flag in Storage; onResume compares against it to notice
     * that a sync changed the flag.
     */
    private boolean syncStatus = false;
    /**
     * Set only when the host is a ProductActivity, and cleared on detach.
     */
    private ProductActivity objProductActivity;
    private TextView txtTable;
    /**
     * Event row that decides the user type and whether the fiscal pending count is observed.
     */
    private Events event;

    private ProductViewModel mViewModel;
    private MainMenu mainMenu;
    private TextView textCartItemCount;

    public ProductFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof ProductActivity) {
            objProductActivity = (ProductActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        objProductActivity = null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_product, container, false);

        txtTable = view.findViewById(R.id.txtTable);
        rvProducts = view.findViewById(R.id.rvProducts);
        btnBack = view.findViewById(R.id.btnBack);
        btnForward = view.findViewById(R.id.btnForward);

        // Turns on onCreateOptionsMenu, which also starts the menu observers.
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();

        btnBack.setOnClickListener(this);
        btnForward.setOnClickListener(this);

        if (bundle != null) {
            // When the bundle has no categoryName entry, getString yields null, and that null is
            // what later goes into new sessions.
            iCatId = bundle.getInt("categoryId");
            sCatName = bundle.getString("categoryName");
        }

        // The next line dereferences the result, so an events row must exist before this screen
        // opens.
        event = App.get().getDatabaseManager().getEventsDao().get();

        // Waiters work per table: with no stored table, the session is cleared and the table
        // picker is started, while the rest of this setup still runs.
        if (event.getUserType() == UserType.WAITER.ordinal()) {
            table = Storage.get("table", "");

            if (table.equalsIgnoreCase("")) {
                Shared.clearSession();
                startActivity(new Intent(getActivity(), TableActivity.class));
            }

            // The [no] placeholder in the order_table string is replaced by the stored table, for
            // example "7".
            txtTable.setText(getString(R.string.order_table).replace("[no]", table));
        } else {
            txtTable.setText(event.getDeviceUserName());
        }

        LinearLayoutManager llm = new LinearLayoutManager(getActivity().getApplicationContext());

        rvProducts.setNestedScrollingEnabled(true);
        rvProducts.setItemAnimator(new DefaultItemAnimator());
        rvProducts.setLayoutManager(llm);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The ViewModel is scoped to this fragment; initObservables, onResume and the menu
        // observers all use it.
        mViewModel = new ViewModelProvider(this).get(ProductViewModel.class);

        // The product observer is tied to the view lifecycle, so it stops delivering once the view
        // is destroyed.
        initObservables();

        new ServiceManagement(App.get()).start();

        // Shows the wrong-IP warning at most once while wmdip stays true, because the flag is
        // saved right after the alert and the third condition then fails.
        if (Storage.get("has_main_device", false) &&
                Storage.get("ewmdip", false) &&
                !Storage.get("wmdip", false)) {
            Utils.showAlert(getActivity(),
                    getString(R.string.maindevice),
                    getString(R.string.maindevice_wrong_ip), SweetAlertDialog.WARNING_TYPE);

            Storage.save("wmdip", true);
        }

        // Snapshot that onResume compares against.
        syncStatus = Storage.get("sync_status", false);

        Utils.isAllCategoriesAssigned(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads synchronously only when the flag differs from the snapshot. The snapshot is
        // refreshed only if an adapter exists, so before the first emission the difference is kept
        // for the next resume.
        if (syncStatus != Storage.get("sync_status", false)) {
            List<Products> prod = mViewModel.selectAllProducts(iCatId);

            if (productAdapter != null) {
                productAdapter.update(prod);
                syncStatus = Storage.get("sync_status", false);
            }
        }
    }

    private void initObservables() {
        // Every emission builds a fresh adapter over the new list. restoreLastSession then sets
        // the selection and quantity on those same Products objects.
        mViewModel.selectAll(iCatId).observe(getViewLifecycleOwner(), prod -> {
            products = prod;
            productAdapter = new ProductAdapter(getActivity(), products, ProductFragment.this);
            rvProducts.setAdapter(productAdapter);
            restoreLastSession();
        });
    }

    /**
     * Called from onCreateOptionsMenu, because setupBadge relies on mainMenu and the badge view
     * that are set up there.
     */
    private void initMenuObservables() {
        mViewModel.getPendingOrders().observe(this, orders -> {
            // A null count is treated as 0.
            mCartItemCount = (orders == null) ? 0 : orders;
            setupBadge();
        });

        // The fiscal count is observed only for events that have a fiscal printer.
        if (event.getHasFiscalPrinter()) {
            mViewModel.getPendingFBOrders().observe(getViewLifecycleOwner(), orders -> {
                mCartFPItemCount = (orders == null) ? 0 : orders;
                setupBadge();
            });
        }

        mViewModel.getGenericMessage().observe(this, notifications -> {
            // Each displayed message is split into a title and a body. For example, "Done|Order
            // sent" becomes the title Done and the body Order sent. A message without a pipe shows
            // no dialog, but its id is still collected and dismissed.
            if (notifications != null && notifications.size() > 0) {
                List<Integer> ids = new ArrayList<>();

                for (Notifications notification : notifications) {
                    if(notification.getDisplay()) {
                        ids.add(notification.getId());

                        // The pipe is escaped because split takes a regular expression.
                        String[] temp = notification.getMessage().split("\\|");

                        if (temp.length > 1) {
                            DialogUtil.showAlert(getActivity(), temp[0], temp[1], SweetAlertDialog.SUCCESS_TYPE);
                        }
                    }
                }

                if (ids.size() > 0) {
                    App.get().getDatabaseManager().getNotificationsDao().dismiss(ids);
                }
            }
        });
    }

    /**
     * Only products with showQuantity set are synced. An existing session is deleted when the
     * quantity is 0 and updated when it differs. Selected products with no session become new
     * rows, inserted in one batch. restoreLastSession clears showQuantity for products that have
     * two or more sessions, so their rows are left untouched here.
     */
    public void saveSession() {
        List<Session> sessions = new ArrayList<>();

        // Before the first emission there is nothing to save.
        if (products == null) {
            return;
        }

        for (Products p : products) {

            if (p.isShowQuantity()) {
                Session session = App.get().getDatabaseManager().getSessionDao().getSession(p.getId());

                if (session != null) {
                    if (p.getQuantity() == 0) {
                        App.get().getDatabaseManager().getSessionDao().delete(session);
                    } else {
                        if (session.getQuantity() != p.getQuantity()) {
                            session.setQuantity(p.getQuantity());
                            App.get().getDatabaseManager().getSessionDao().update(session);
                        }
                    }
                } else {
                    // An unselected product with no session needs no row.
                    if (p.isSelected()) {
                        Session s = new Session();

                        s.setCategoryId(p.getCategoryId());
                        s.setCategoryName(sCatName);
                        s.setProductId(p.getId());
                        s.setProductName(p.getName());
                        s.setProductPrice(p.getPrice());
                        s.setExtraInfo(p.getExtraInfo());
                        s.setQuantity(p.getQuantity());
                        // New rows start with an empty description and empty options.
                        s.setDescription("");
                        s.setProductOptions("");
                        sessions.add(s);
                    }
                }
            }
        }

        if (sessions.size() > 0) {
            App.get().getDatabaseManager().getSessionDao().insert(sessions);
        }

        sessions.clear();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Builds MainMenu over this menu, then hides the items that the product screen does not
        // offer.
        mainMenu = new MainMenu(getActivity(), menu);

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

        // setupBadge does nothing while textCartItemCount is still null; it is assigned a few
        // lines below.
        initMenuObservables();

        MenuItem menuItem = menu.findItem(R.id.action_alert);
        View actionView = menuItem.getActionView();

        textCartItemCount = actionView.findViewById(R.id.cart_badge);

        // A custom action view takes the clicks itself, so each click is forwarded to
        // onOptionsItemSelected by hand.
        actionView.setOnClickListener(v -> onOptionsItemSelected(menuItem));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Depends on onCreateOptionsMenu having created mainMenu.
        mainMenu.handleMainMenu(item);
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sums each product's quantity over all of its Session rows; for example, sessions of 2 and 3
     * give a quantity of 5 and mark the product selected. showQuantity stays true only with zero
     * or one session. If an exception occurs, it is printed, and the products not yet reached keep
     * their earlier values.
     */
    private void restoreLastSession() {
        try {
            if (products.size() > 0) {

                for (Products p : products) {
                    boolean selected = false;
                    int quantity = 0;
                    List<Session> sessionList = App.get().getDatabaseManager().getSessionDao()
                            .getProductSessions(p.getId());

                    for (Session session : sessionList) {
                        quantity += session.getQuantity();
                    }

                    if (quantity > 0) {
                        selected = true;
                    }

                    p.setSelected(selected);
                    p.setShowQuantity(sessionList.size() < 2);
                    p.setQuantity(quantity);

                    sessionList.clear();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons save the current quantities first, so the next screen reads them from the
        // Session table.
        switch (view.getId()) {
            case R.id.btnBack: {
                saveSession();

                startActivity(new Intent(getActivity(), CategoryActivity.class));
                getActivity().finish();

                break;
            }

            case R.id.btnForward: {
                saveSession();

                // Moves forward only when the Session table reports at least one product;
                // otherwise an error dialog keeps the user on this screen.
                if (App.get().getDatabaseManager().getSessionDao().getProducts() > 0) {
                    startActivity(new Intent(getActivity(), OrderActivity.class));
                    getActivity().finish();
                } else {
                    SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);

                    pDialog.setTitleText(getString(R.string.product_err_no_product));
                    pDialog.show();
                }

                break;
            }
        }
    }

    /**
     * The regular pending count is shown when it is non-zero. Otherwise the fiscal count is used,
     * but only for events with a fiscal printer. When the chosen count is 0, the alert item is
     * hidden. For example, regular 0 and fiscal 3 shows 3, while regular 2 and fiscal 3 shows 2.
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

    /**
     * Asks for a typed quantity for one product. On confirm, the value goes to the number button
     * and the product, and the product is marked selected when the value is above 0. Sessions are
     * then saved and the list is redrawn. An empty field counts as 0.
     */
    public void showQuantityDialog(final ElegantNumberButton numberButton, String name, int quantity, final Products product) {

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_quantity, null);
        EditText edtQuantity = view.findViewById(R.id.edtQuantity);

        // Limits the entry to four characters, so a numeric value is at most 9999.
        edtQuantity.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

        // A quantity of 0 leaves the field empty instead of showing 0.
        if (quantity > 0) {
            edtQuantity.setText(String.valueOf(quantity));
        }

        SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);

        // The dialog can't be cancelled by tapping outside, so it closes only through its buttons
        // or the editor action.
        pDialog.setCancelable(false);
        pDialog.setTitleText(name)
                .setConfirmText(getString(R.string.ok))
                .setCancelText(getString(R.string.cancel))
                .setCustomView(view)
                .showCancelButton(true)
                .setConfirmClickListener(sweetAlertDialog -> {
                    // trim only decides whether the field is empty; the untrimmed text is what
                    // gets parsed.
                    if (edtQuantity.getText().toString().trim().length() > 0) {
                        int quantityA = Integer.parseInt(edtQuantity.getText().toString());

                        numberButton.setNumber(String.valueOf(quantityA));
                        product.setQuantity(quantityA);
                        product.setSelected(quantityA > 0);
                    } else {
                        numberButton.setNumber("0");
                        product.setQuantity(0);
                        product.setSelected(false);
                    }

                    // Hiding the keyboard is posted to the field's queue, and then the dialog
                    // closes.
                    edtQuantity.post(() -> UIUtil.hideKeyboard(getActivity(), edtQuantity));
                    sweetAlertDialog.cancel();

                    // Saves before redrawing, so the Session table matches the new quantity.
                    saveSession();

                    productAdapter.notifyDataSetChanged();
                })
                .setCancelClickListener(sweetAlertDialog -> {
                    edtQuantity.post(() -> UIUtil.hideKeyboard(getActivity(), edtQuantity));
                    sweetAlertDialog.cancel();
                })
                .show();

        edtQuantity.requestFocus();
        // The keyboard request is posted so it runs after the focus change has been processed.
        edtQuantity.post(() -> UIUtil.showKeyboard(getActivity(), edtQuantity));
        // Accepts GO, DONE or a hardware Enter key. Like the confirm button, this path calls
        // saveSession.
        edtQuantity.setOnEditorActionListener((textView, actionId, event) -> {
            // For IME actions the key event can be null, so it is checked before its key code is
            // read.
            if (actionId == EditorInfo.IME_ACTION_GO ||
                    actionId == EditorInfo.IME_ACTION_DONE ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                if (edtQuantity.getText().toString().trim().length() > 0) {
                    int quantityA = Integer.parseInt(edtQuantity.getText().toString());

                    numberButton.setNumber(String.valueOf(quantityA));
                    product.setQuantity(quantityA);
                    product.setSelected(quantityA > 0);
                } else {
                    numberButton.setNumber("0");
                    product.setQuantity(0);
                    product.setSelected(false);
                }

                pDialog.cancel();
                edtQuantity.post(() -> UIUtil.hideKeyboard(getActivity(), edtQuantity));
                saveSession();
                productAdapter.notifyDataSetChanged();
                return true;
            } else {
                return false;
            }
        });
    }

    @Override
    public void onShow(ElegantNumberButton numberButton, String name, int quantity, Products product) {
        showQuantityDialog(numberButton, name, quantity, product);
    }

    @Override
    public void onDestroy() {
        // Removes the observers registered with this fragment as their owner and drops references
        // to the views, view holders, list and menu state; any exception is printed rather than
        // thrown.
        super.onDestroy();

        try {
            if (mViewModel != null) {

                if (mViewModel.getGenericMessage().hasObservers()) {
                    mViewModel.getGenericMessage().removeObservers(this);
                }

                if (mViewModel.selectAll(iCatId).hasObservers()) {
                    mViewModel.selectAll(iCatId).removeObservers(this);
                }

                if (mViewModel.getPendingOrders().hasObservers()) {
                    mViewModel.getPendingOrders().removeObservers(this);
                }

                mViewModel = null;
            }

            sCatName = null;
            txtTable = null;

            // Visits the adapter positions from 0 up to the visible child count. It detaches
            // listeners and clears the view fields of each holder it finds.
            for (int i = 0; i < rvProducts.getChildCount(); i++) {
                ProductAdapter.ViewHolder vh = (ProductAdapter.ViewHolder) rvProducts.findViewHolderForAdapterPosition(i);

                if (vh != null) {
                    vh.llText.setOnClickListener(null);
                    vh.ebtnQuantity.setOnValueChangeListener(null);
                    vh.textView.setOnClickListener(null);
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
            rvProducts = null;
            btnBack = null;
            btnForward = null;
            products.clear();
            products = null;
            productAdapter = null;
            table = "";
            event = null;
            mainMenu = null;
            textCartItemCount = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
