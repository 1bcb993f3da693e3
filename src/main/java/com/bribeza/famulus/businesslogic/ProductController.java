/*
 * Drives the product grid for one category. setListeners takes the widgets and category id from
 * the hosting ProductsActivity, loads that category's products from the local database, restores
 * quantities from stored session rows and wires the clicks. Back and forward save the selection as
 * session rows and then move to the category or order screen; tapping an item opens the
 * multi-product screen for it. start runs a background loop, only when the stored has_main_device
 * flag is true, that reloads the category every five seconds and hands the list to the adapter on
 * the UI thread until stop clears the shared volatile flag. setListeners must run before any other
 * method, because they all use the list and database handle it sets.
 */
package com.bribeza.famulus.businesslogic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bribeza.famulus.App;
import com.bribeza.famulus.CategoryActivity;
import com.bribeza.famulus.MultiProductsActivity;
import com.bribeza.famulus.OrderActivity;
import com.bribeza.famulus.ProductsActivity;
import com.bribeza.famulus.R;
import com.bribeza.famulus.adapter.ProductAdapter;
import com.bribeza.famulus.database.SQLiteDB;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.datawrapper.ProductData;
import com.bribeza.famulus.modeljson.Product;
import com.bribeza.famulus.modeljson.Session;

import java.util.ArrayList;
import java.util.List;

public class ProductController {

    private Context mContext = null;
    private int iCateId = 0;
    private String sCatName = "";
    private GridView gvProducts = null;
    private Button btnBack = null, btnForward = null;
    private List<Product> products = null;

    /**
     * Written by stop on the UI thread and read by the polling thread's loop, so it is volatile;
     * after it is cleared the loop ends once its current five-second sleep finishes.
     */
    private volatile boolean isRunning = false;
    private ProductAdapter productAdapter = null;
    private SQLiteDB sqLiteDB = null;

    public void setListeners(Context mContext) {

        this.mContext = mContext;

        // mContext must be a ProductsActivity, or each of these casts throws ClassCastException.
        gvProducts = ((ProductsActivity) this.mContext).getProductGrid();
        btnBack = ((ProductsActivity) this.mContext).getBack();
        btnForward = ((ProductsActivity) this.mContext).getForward();
        products = ((ProductsActivity) this.mContext).getProducts();
        iCateId = ((ProductsActivity) this.mContext).getCatId();
        sCatName = ((ProductsActivity) this.mContext).getCatName();
        sqLiteDB = SQLiteDB.getInstance(App.get());
        Storage.init(App.get());

        // The list taken from the activity just above is replaced here by a fresh query for the
        // category, and this list is the one the adapter, the click handler and saveSession use.
        products = sqLiteDB.selectAllProducts(iCateId);

        // Runs before the adapter is built, so the grid first draws with the restored selection
        // and quantities.
        restoreLastSession();

        // With an empty category no adapter is set, which leaves productAdapter null, so the
        // polling loop's updates do nothing.
        if (products.size() > 0) {
            productAdapter = new ProductAdapter(this.mContext, products);
            gvProducts.setAdapter(productAdapter);
        }

        btnBack.setOnClickListener(btnBack_onClick);
        btnForward.setOnClickListener(btnForward_onClick);

        gvProducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // position indexes this controller's list from setListeners; the polling loop's
                // fresh lists go only to the adapter and never replace this one.
                if (products.size() > 0) {
                    Product product = products.get(position);
                    Bundle bnd = null;
                    Intent intent = null;
                    ProductData productData = null;

                    productData = new ProductData(product.getId(), product.getCat_id(),
                            ((ProductsActivity) mContext).getCatName(), product.getName(),
                            product.getExtra_info(), product.getPrice());

                    bnd = new Bundle();
                    intent = new Intent(mContext, MultiProductsActivity.class);
                    intent.putExtra("product", productData);
                    bnd.putString("catname", ((ProductsActivity) mContext).getCatName());
                    intent.putExtras(bnd);
                    // Unlike the back and forward buttons, this path does not call saveSession
                    // before leaving the screen.
                    mContext.startActivity(intent);
                    ((ProductsActivity) mContext).finish();

                    // Ends the polling loop, if one was started, after this screen is finished.
                    stop();
                }

            }
        });

    }

    /**
     * Rewrites the stored session rows for this category's products. For each product that shows
     * its quantity, its stored description is read and its row deleted; if it is also selected, a
     * new row with the current quantity and that description is built. Products with showQuantity
     * false, meaning two or more stored rows, are neither deleted nor rewritten.
     */
    public void saveSession() {
        List<Session> sessions = new ArrayList<>();
        String sDesc = "";

        for (Product product : products) {
            if (product.isShowQuantity()) {
                sDesc = sqLiteDB.containProductSession(product.getId());
                // A stored row is deleted, and is reinserted below with that same description if
                // the product is still selected.
                sqLiteDB.deleteSessionProduct(product.getId(), false);
            }

            if (product.isSelected() && product.isShowQuantity()) {
                Session session = new Session();
                session.setCategoryId(product.getCat_id());
                session.setCategoryName(sCatName);
                session.setProductId(product.getId());
                session.setProductName(product.getName());
                session.setProductPrice(product.getPrice());
                session.setExtraInfo(product.getExtra_info());
                session.setQuantity(product.getQuantity());
                session.setDescription(sDesc);
                sessions.add(session);
            }
        }

        // One batch insert, and nothing is written when no product qualifies.
        if (sessions.size() > 0) {
            sqLiteDB.insertSession(sessions);
        }

        sessions.clear();
    }

    /**
     * Sums the quantities of each product's stored rows. Rows of 2 and 1 give quantity 3,
     * selected, with showQuantity false because there are two rows. A single row of 2 gives
     * quantity 2, selected, showQuantity true. No rows give 0, unselected, showQuantity true.
     */
    private void restoreLastSession() {
        int iQuantity = 0;

        try {
            if (products.size() > 0) {
                for (Product product : products) {
                    iQuantity = 0;

                    List<Session> sessions = sqLiteDB.selectSession(product.getId(), false);
                    for (Session session : sessions) {
                        iQuantity += session.getQuantity();
                    }

                    product.setSelected(iQuantity > 0);
                    product.setShowQuantity(!(sessions.size() >= 2));
                    product.setQuantity(iQuantity);

                    sessions.clear();
                }
            }
        } catch (Exception ex) {
            // An exception stops the pass, and products not yet reached keep the state they were
            // loaded with.
            ex.printStackTrace();
        }
    }

    /**
     * Leaves products null, so saveSession or a grid tap after this throws; call it last.
     */
    public void destroy() {
        products.clear();
        products = null;
        productAdapter = null;
        stop();
    }

    /**
     * Without the has_main_device flag no thread starts and the grid is never refreshed.
     */
    public void start() {
        boolean isMainDevice = Storage.get("has_main_device", false);

        if (isMainDevice) {
            isRunning = true;
            Thread thread = new Thread(runnable);
            thread.start();
        }
    }

    public void stop() {
        isRunning = false;
    }

    private View.OnClickListener btnBack_onClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Intent intent = null;
            ((ProductsActivity) mContext).setActivityChanged(true);
            // Saved before the category screen opens, so the selection made here stays stored.
            saveSession();
            intent = new Intent(mContext, CategoryActivity.class);
            mContext.startActivity(intent);
            stop();
            ((ProductsActivity) mContext).finish();
        }
    };

    private View.OnClickListener btnForward_onClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Intent intent = null;

            //Vlozit session

            saveSession();
            // Moves to the order screen only when containSession reports stored rows after the
            // save; otherwise an error dialog is shown and the user stays on this screen.
            if (sqLiteDB.containSession()) {
                ((ProductsActivity) mContext).setActivityChanged(true);
                intent = new Intent(mContext, OrderActivity.class);
                mContext.startActivity(intent);
                stop();
                ((ProductsActivity) mContext).finish();
            } else {
                SweetAlertDialog alertDialog = new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE);
                alertDialog.setTitleText(mContext.getString(R.string.product_err_no_product));
                alertDialog.show();
            }
        }
    };

    /**
     * The polling loop. Each pass passes the stored rescue_mode flag to the activity from this
     * background thread, reloads the category and posts the list to the adapter. An exception is
     * printed and the loop goes on.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {

            SQLiteDB sqLiteDB = SQLiteDB.getInstance(mContext);
            List<Product> products = null;

            while (isRunning) {
                try {

                    ((ProductsActivity) mContext).showRescueMode(Storage.get("rescue_mode", false));

                    products = sqLiteDB.selectAllProducts(iCateId);

                    // A final copy is needed so the UI-thread task can capture the list.
                    final List<Product> productList = products;
                    ((ProductsActivity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The adapter is null when the category was empty at setup or after
                            // destroy.
                            if (productAdapter != null) {
                                productAdapter.update(productList);
                            }
                        }
                    });

                    try {
                        // An interrupt is only printed, so the loop keeps running while isRunning
                        // is true.
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }
    };
}
