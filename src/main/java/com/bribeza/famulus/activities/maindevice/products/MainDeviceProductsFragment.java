/*
 * Shows a category's products in a list and handles edits made from each row: enabling or
 * disabling a product, changing its price behind a PIN, editing its stock, and sending a command.
 * The arguments give the category, a database query gives the current event, and a ViewModel
 * observer feeds the list into a lazily built adapter. When stock is in use, products with stock
 * entries are moved to the top. A confirmed status change writes the product, then writes one
 * update record and one unsent command per device user. The PIN dialog's views live in fields that
 * checkPin reads, so showPINDialog must run first.
 */
package com.bribeza.famulus.activities.maindevice.products;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import com.bribeza.famulus.activities.maindevice.home.HomeActivity;
import com.bribeza.famulus.activities.maindevice.home.HomeViewModel;
import com.bribeza.famulus.database.model.Commands;
import com.bribeza.famulus.database.model.DeviceUsers;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.Products;
import com.bribeza.famulus.database.model.StockProducts;
import com.bribeza.famulus.database.model.UpdatedProducts;
import com.bribeza.famulus.dialog.DialogUtil;
import com.bribeza.famulus.dialog.ProductStatusCallBack;
import com.bribeza.famulus.dialog.ProductStatusDialog;
import com.bribeza.famulus.interfaces.IPriceSelectedCallBack;
import com.bribeza.famulus.interfaces.IProductCommandCallBack;
import com.bribeza.famulus.interfaces.IProductSelectedCallBack;
import com.bribeza.famulus.interfaces.IProductStatusSelectedCallBack;
import com.bribeza.famulus.interfaces.IStockSelectedCallBack;
import com.bribeza.famulus.json.SoldProductWithDescription;
import com.bribeza.famulus.menus.DeviceMenu;
import com.bribeza.famulus.utilities.DateTime;
import com.bribeza.famulus.utilities.UIUtil;
import com.bribeza.famulus.utils.Constants;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class MainDeviceProductsFragment extends Fragment implements IProductSelectedCallBack, IProductStatusSelectedCallBack, IPriceSelectedCallBack, IStockSelectedCallBack, ProductStatusCallBack, IProductCommandCallBack {
    private HomeViewModel mViewModel;
    private DeviceMenu deviceMenu;
    private RecyclerView gvProducts = null;
    private ProductStatusAdapter productStatusAdapter;
    /**
     * The list last given to the adapter, after any stock reordering.
     */
    private List<Products> products;
    private Events event;
    private int categoryId = 0;
    private int blockedProducts = 0;
    private String categoryName = "";
    private ProductStatusDialog productStatusDialog;
    /**
     * Gathers the ids of products found to have a stock entry; it is appended to on every list
     * emission and is never cleared.
     */
    private List<Integer> productIds = new ArrayList<>();
    private StockProducts stockProduct = null;
    private TextView txtPIN = null;
    private EditText edtPIN = null;
    private SweetAlertDialog sweetAlertDialog;

    /**
     * Set only when the fragment is attached to a HomeActivity; under any other host it stays
     * null.
     */
    private HomeActivity objHomeActivity;

    /**
     * Keeps a typed reference to the host so onProductCommand can open the host's command dialog.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof HomeActivity) {
            objHomeActivity = (HomeActivity) context;
        }
    }

    /**
     * Reads categoryId, blockedProducts and categoryName from the arguments; without arguments
     * they stay 0, 0 and "". setHasOptionsMenu makes the fragment receive the menu callbacks
     * below.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_device_products, container, false);

        gvProducts = (RecyclerView) view.findViewById(R.id.gvProducts);
        Bundle bundle = getArguments();
        setHasOptionsMenu(true);
        if (bundle != null) {
            categoryId = bundle.getInt("categoryId");
            blockedProducts = bundle.getInt("blockedProducts");
            categoryName = bundle.getString("categoryName");
        }
        return view;
    }

    /**
     * The ViewModel is scoped to this fragment. The event row is read synchronously before the
     * observers are set up, because the list observer reads event.getUseStock() on its first
     * emission.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        event = App.get().getDatabaseManager().getEventsDao().get();
        initializeObservables();
        ((HomeActivity) getActivity()).getSupportActionBar().setSubtitle("");
    }

    /**
     * Registers three observers tied to the view lifecycle, so they stop delivering once the view
     * is destroyed.
     */
    private void initializeObservables() {

        mViewModel.selectAll().observe(getViewLifecycleOwner(), new Observer<List<Products>>() {
            @Override
            public void onChanged(List<Products> products) {
                // For example, with products [A, B, C] and stock entries for C, then B: C and B
                // are removed, leaving [A]. They are then put back in the order C, B, each at
                // index 0, giving [B, C, A], so stocked products come first in reverse stock
                // order.
                if (event.getUseStock()) {
                    // Products that have a stock entry are moved to the top of the list
                    List<StockProducts> lstStockProducts = App.get().getDatabaseManager().getStockProductsDao().getStocks();
                    List<Products> lstForAddedProducts = new ArrayList<Products>();
                    for (StockProducts stockProduct : lstStockProducts) {
                        for (Products addProduct : products) {
                            if (stockProduct.getProductId().intValue() == addProduct.getId().intValue()) {
                                productIds.add(stockProduct.getProductId());
                                lstForAddedProducts.add(addProduct);
                                // Removing from the list being looped over is allowed here only
                                // because the break exits that loop at once, before the iterator
                                // advances again.
                                products.remove(addProduct);
                                break;
                            }
                        }
                    }

                    for (Products addedProduct : lstForAddedProducts) {
                        products.add(0, addedProduct);
                    }
                }
                MainDeviceProductsFragment.this.products = products;
                // An empty list changes nothing: the adapter, if any, keeps showing its previous
                // rows and the blocked count is not recomputed.
                if (products.size() > 0) {

                    // The adapter is built on the first non-empty emission, with this fragment as
                    // all five row callbacks. Later emissions only hand it the new list.
                    if (productStatusAdapter == null) {
                        productStatusAdapter = new ProductStatusAdapter(getActivity(), products, event.getUseStock(), MainDeviceProductsFragment.this, MainDeviceProductsFragment.this, MainDeviceProductsFragment.this, MainDeviceProductsFragment.this, MainDeviceProductsFragment.this);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

                        gvProducts.setLayoutManager(linearLayoutManager);
                        gvProducts.setNestedScrollingEnabled(true);
                        gvProducts.setItemAnimator(new DefaultItemAnimator());
                        gvProducts.setAdapter(productStatusAdapter);
                    } else {
                        productStatusAdapter.update(products);
                    }
                    // Recounts the blocked products in this category and stores the count on the
                    // category row, so the stored figure follows each list change.
                    blockedProducts = App.get().getDatabaseManager().getProductsDao().getBlockProducts(categoryId);
                    App.get().getDatabaseManager().getCategoriesDao().updateBlockedProducts(categoryId, blockedProducts);
                }
            }
        });


        // The date and the id list are taken once, when the observer is registered. Each later
        // emission only redraws the rows, so they pick up changed sold figures.
        mViewModel.getUpdatedSoldProduct(DateTime.sdfUTCDate.format(new Date()), productIds).observe(getViewLifecycleOwner(), new Observer<List<SoldProductWithDescription>>() {
            @Override
            public void onChanged(List<SoldProductWithDescription> soldProducts) {
                if (productStatusAdapter != null) {
                    productStatusAdapter.notifyDataSetChanged();
                }
            }
        });

        // Any change in the updated-product count also redraws all rows.
        mViewModel.getUpdatedProductCount().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (productStatusAdapter != null) {
                    productStatusAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * DeviceMenu gets a reference to this fragment for menu handling. The listed items are hidden
     * because they do not apply to the product screen.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        deviceMenu = new DeviceMenu(getActivity(), menu);
        deviceMenu.setProductFragment(this);

        menu.findItem(R.id.action_exit).setVisible(false);
        menu.findItem(R.id.action_logout).setVisible(false);
        menu.findItem(R.id.action_printer_setting).setVisible(false);
        menu.findItem(R.id.action_update_event).setVisible(false);
        menu.findItem(R.id.action_print_history).setVisible(false);
        menu.findItem(R.id.action_generate).setVisible(false);
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.action_info).setVisible(false);
        menu.findItem(R.id.action_command_history).setVisible(false);
        menu.findItem(R.id.action_change_price_list).setVisible(false);

    }

    /**
     * The selection is always passed to DeviceMenu first, then the default handling's result is
     * returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        deviceMenu.handleDeviceMenu(item);
        return super.onOptionsItemSelected(item);
    }

    /**
     * Nothing happens if the product id is not found. Otherwise a yes/no dialog names the product
     * and the new state, and the work is done only on "yes".
     */
    @Override
    public void onProductStatusSelected(int productId, boolean status) {
        Products product = App.get().getDatabaseManager().getProductsDao().get(productId);
        if (product != null) {
            // Picks the word for the new state, either the "enabled" label without its colon or
            // the "disable" button text, both in lower case.
            String strEnabled = status ? getString(R.string.maindevice_product_detail_enabled).replace(":", "").toLowerCase() : getString(R.string.maindevice_category_btn_disable).toLowerCase();
            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(product.getName())
                    .setContentText(getString(R.string.maindevice_warning_product_status, strEnabled))
                    .setConfirmButton(getString(R.string.yes), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {

                            // The product is read again inside the click handler, so the write
                            // starts from the row as it is when the user confirms.
                            Products product = App.get().getDatabaseManager().getProductsDao().get(productId);
                            product.setEnabled(status);
                            App.get().getDatabaseManager().getProductsDao().update(product);
                            List<DeviceUsers> lstDeviceUsers = mViewModel.getDeviceUsers2();
                            // With no device users, only the product row itself changes.
                            for (DeviceUsers deviceUsers : lstDeviceUsers) {
                                boolean insert = false;
                                String requestId = UUID.randomUUID().toString();
                                // Keeps at most one update record per product and device user: an
                                // existing one is overwritten, otherwise a new one is inserted.
                                UpdatedProducts updatedProduct = App.get().getDatabaseManager().getUpdatedProductsDao().getProduct(productId, deviceUsers.getUserId());
                                if (updatedProduct == null) {
                                    updatedProduct = new UpdatedProducts();
                                    insert = true;
                                }
                                updatedProduct.setDeviceUserId(deviceUsers.getUserId());
                                updatedProduct.setRequestCode(Constants.PRODUCT);
                                updatedProduct.setProductId(productId);
                                updatedProduct.setProductName(product.getName());
                                updatedProduct.setExtraInfo(product.getExtraInfo());
                                updatedProduct.setPrice(product.getPrice());
                                updatedProduct.setEnabled(status ? 1 : 0);
                                // The same requestId goes on this update record and on the command
                                // below, which links the two rows.
                                updatedProduct.setRequestId(requestId);

                                updatedProduct.setCreatedAt(DateTime.sdfUTCDateTime.format(new Date()));
                                // Clearing receivedAt marks the rewritten record as not yet
                                // received.
                                updatedProduct.setReceivedAt(null);
                                if (insert) {
                                    App.get().getDatabaseManager().getUpdatedProductsDao().insert(updatedProduct);
                                } else {
                                    App.get().getDatabaseManager().getUpdatedProductsDao().update(updatedProduct);
                                }

                                Commands command = new Commands();
                                String strDateTime = DateTime.sdfUTCDateTime.format(new Date());
                                command.setDeviceUserId(deviceUsers.getUserId());
                                command.setRequestCode(Constants.PRODUCT);
                                command.setProductId(productId);
                                command.setCreatedAt(strDateTime);
                                command.setMessage(status ? "enabled" : "disabled");
                                command.setRequestId(requestId);
                                // Each command is stored as unsent, to be picked up for sending
                                // elsewhere.
                                command.setSent(false);

                                App.get().getDatabaseManager().getCommandsDao().insert(command);

                            }
                            sDialog.dismissWithAnimation();
                            productStatusAdapter.notifyDataSetChanged();
                        }
                    })
                    .setCancelButton(getString(R.string.no), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();
        }
    }

    /**
     * Reuses the quantity dialog layout for PIN entry. The dialog and its input are kept in fields
     * because checkPin dismisses the dialog and the keyboard runnables read the input. The dialog
     * cannot be cancelled from outside, so only its buttons or the keyboard action close it.
     */
    public void showPINDialog(final Context context, String title, final int productId) {
        LayoutInflater inflate = ((Activity) context).getLayoutInflater();
        View view = inflate.inflate(R.layout.dialog_quantity, null);

        txtPIN = (TextView) view.findViewById(R.id.txtQuantity);
        edtPIN = (EditText) view.findViewById(R.id.edtQuantity);

        edtPIN.setHint("");

        txtPIN.setText(context.getString(R.string.pin_level1_dialog_enter));

        sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.setTitleText(title)
                .setConfirmText(context.getString(R.string.ok))
                .setCancelText(context.getString(R.string.cancel))
                .setCustomView(view)
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // A wrong PIN leaves the dialog open; only checkPin's success path
                        // dismisses it.
                        checkPin(edtPIN.getText().toString(), productId);
                        // Hiding the keyboard is posted so it runs after the current click
                        // handling has finished.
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

        // The keyboard is shown after a 1000 ms delay, giving the dialog time to appear before the
        // input can take it.
        edtPIN.requestFocus();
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
                // Treats Go, Done, or a hardware Enter key-down as a submit, the same as pressing
                // OK.
                if (actionId == EditorInfo.IME_ACTION_GO ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    checkPin(edtPIN.getText().toString(), productId);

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
     * An empty PIN and a PIN whose isPINValid count is 0 or less each show an error and leave the
     * PIN dialog open. A valid PIN opens the product dialog in type 0 with the product's name and
     * current price, then closes the PIN dialog.
     */
    private void checkPin(String pin, int productId) {
        if (pin.length() > 0) {
            if (App.get().getDatabaseManager().getEventsDao().isPINValid(pin) <= 0) {
                DialogUtil.showAlert(getActivity(), getString(R.string.pin_err_msg));
            } else {
                Bundle bundle = new Bundle();
                Products product = App.get().getDatabaseManager().getProductsDao().get(productId);
                productStatusDialog = new ProductStatusDialog(this::onCancel);
                bundle.putInt("type", 0);
                bundle.putInt("productId", productId);
                bundle.putString("title", product.getName());
                bundle.putDouble("price", product.getPrice());
                productStatusDialog.setArguments(bundle);
                productStatusDialog.show(getChildFragmentManager(), "");

                sweetAlertDialog.dismissWithAnimation();

            }
        } else {
            DialogUtil.showAlert(getActivity(), getString(R.string.pin_err_empty));
        }
    }

    /**
     * A price change always asks for the PIN first; the price dialog opens from checkPin only
     * after a valid PIN.
     */
    @Override
    public void onPriceSelected(int productId, double newPrice) {
        showPINDialog(getActivity(), getString(R.string.product_title), productId);
    }

    @Override
    public void onProductSelect(Products product) {

    }

    /**
     * Stock edits open the product dialog directly in type 1 with the current quantity, with no
     * PIN check.
     */
    @Override
    public void onStockSelected(int productId, int stockQuantity) {
        Bundle bundle = new Bundle();
        Products product = App.get().getDatabaseManager().getProductsDao().get(productId);
        productStatusDialog = new ProductStatusDialog(this::onCancel);
        bundle.putInt("type", 1);
        bundle.putInt("productId", productId);
        bundle.putString("title", product.getName());
        bundle.putInt("quantity", stockQuantity);
        productStatusDialog.setArguments(bundle);
        productStatusDialog.show(getChildFragmentManager(), "");
    }

    /**
     * Redraws the rows so any change made in the dialog shows, then closes the dialog last opened
     * by checkPin or onStockSelected.
     */
    @Override
    public void onCancel() {
        productStatusAdapter.notifyDataSetChanged();
        productStatusDialog.dismiss();
    }

    /**
     * Hands the command to the hosting HomeActivity, through the reference stored in onAttach.
     */
    @Override
    public void onProductCommand(int productId) {
        objHomeActivity.showCommandDialog("", productId);
    }
}
