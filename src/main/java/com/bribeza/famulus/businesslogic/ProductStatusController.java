/*
 * Edits the products of one category. setListeners loads the category's products into a grid, and
 * tapping one opens a dialog to change its name, extra info, price and enabled state. Confirming
 * writes the changes to the product row, records a changed-product text, adds one device-product
 * row per connected user, then refreshes the grid and the activity subtitle. The adapter and the
 * click handler share one list, so edits made on its Product objects show once the adapter is
 * notified.
 */
package com.bribeza.famulus.businesslogic;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Switch;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bribeza.famulus.App;
import com.bribeza.famulus.ProductStatusActivity;
import com.bribeza.famulus.R;
import com.bribeza.famulus.adapter.ProductStatusAdapter;
import com.bribeza.famulus.commandjson.ConnectedUser;
import com.bribeza.famulus.common.Shared;
import com.bribeza.famulus.database.SQLiteDB;
import com.bribeza.famulus.modeljson.Product;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class ProductStatusController {

    private GridView gvProducts = null;
    private Context mContext = null;
    /**
     * Replaced by the database query in setListeners.
     */
    private List<Product> products = new ArrayList<>();
    private int iCatId = 0;
    private SQLiteDB sqLiteDB = null;
    private ProductStatusAdapter productStatusAdapter = null;

    public void setListeners(Context mContext) {
        this.mContext = mContext;

        // mContext must be a ProductStatusActivity, or these casts throw ClassCastException.
        gvProducts = ((ProductStatusActivity) this.mContext).getProducts();
        iCatId = ((ProductStatusActivity) this.mContext).getCatId();
        sqLiteDB = SQLiteDB.getInstance(App.get());

        products = sqLiteDB.selectAllProducts(iCatId);

        productStatusAdapter = new ProductStatusAdapter(mContext, products);
        gvProducts.setAdapter(productStatusAdapter);

        gvProducts.setOnItemClickListener(gvProducts_omItemClick);

    }

    private AdapterView.OnItemClickListener gvProducts_omItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // position indexes the same list the adapter shows, so it is the tapped product.
            showDialog(mContext, mContext.getString(R.string.app_name), products.get(position));
        }
    };

    /**
     * context must be an Activity, because its layout inflater builds the dialog's custom view.
     */
    private void showDialog(final Context context, String sTitle, final Product product) {
        SweetAlertDialog sweetAlertDialog = null;

        View v = ((Activity) context).getLayoutInflater().inflate(R.layout.main_device_product_detail, null);
        final EditText edtName = (EditText) v.findViewById(R.id.edtProductName);
        final EditText edtExtraInfo = (EditText) v.findViewById(R.id.edtExtraInfo);
        final EditText edtPrice = (EditText) v.findViewById(R.id.edtPrice);
        final Switch swEnabled = (Switch) v.findViewById(R.id.swEnabled);

        final SQLiteDB sqLiteDB = SQLiteDB.getInstance(mContext);

        edtName.setText(product.getName());
        edtExtraInfo.setText(product.getExtra_info());
        edtPrice.setText(String.valueOf(product.getPrice()));
        swEnabled.setChecked(product.isEnabled());

        sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
        // Not cancelable, so only the confirm and cancel buttons close it.
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.setTitleText(sTitle)
                .setConfirmText(context.getString(R.string.ok))
                .setCancelText(context.getString(R.string.cancel))
                .setCustomView(v)
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The price text must parse as a double; otherwise nothing is changed.
                        final double dPrice;
                        try {
                            // "12.5" parses. "12,5" or an empty field throws, focus moves back to
                            // the price field and the dialog stays open with nothing saved.
                            dPrice = Double.parseDouble(edtPrice.getText().toString().trim());
                        } catch (NumberFormatException e) {
                            edtPrice.requestFocus();
                            return;
                        }

                        // Runs only when isProductExist returns false. It records the pre-edit
                        // text of trimmed name, trimmed extra info and price joined together, so
                        // "Tea", "" and 1.5 give "Tea1.5"; the update below then writes the
                        // post-edit text the same way.
                        if (!sqLiteDB.isProductExist(product.getId())) {
                            sqLiteDB.insertChangedProduct(product.getId(), product.getName().trim() +
                                    product.getExtra_info().trim() + String.valueOf(product.getPrice()));
                        }

                        // The Product object is changed in place, so the adapter shows the new
                        // values after notifyDataSetChanged.
                        product.setName(edtName.getText().toString().trim());
                        product.setExtra_info(edtExtraInfo.getText().toString().trim());
                        product.setPrice(dPrice);
                        product.setEnabled(swEnabled.isChecked());
                        // Shadows the outer sqLiteDB; both come from SQLiteDB.getInstance with
                        // mContext.
                        SQLiteDB sqLiteDB = SQLiteDB.getInstance(mContext);
                        List<ConnectedUser> connectedUsers = sqLiteDB.getConnectedUsers();

                        // The enabled state is stored as 1 or 0.
                        sqLiteDB.updateProduct(product.getId(), product.getName(), product.getExtra_info(), product.getPrice(), swEnabled.isChecked()?1:0);
                        sqLiteDB.updateChangedProduct(product.getId(), product.getName().trim() +
                                product.getExtra_info().trim() + String.valueOf(product.getPrice()));

                        // One row per connected user, each with the current UTC timestamp and a
                        // fresh random UUID; with no connected users none is added.
                        for (ConnectedUser connectedUser : connectedUsers) {
                            sqLiteDB.insertDeviceProduct(connectedUser.getId(), product.getCat_id(), product.getId(),
                                    product.getName(), product.getExtra_info(), product.getPrice(),
                                    Shared.sdfUTCDateTime.format(new Date()), swEnabled.isChecked()?1:0, UUID.randomUUID().toString());
                        }

                        productStatusAdapter.notifyDataSetChanged();
                        ((ProductStatusActivity) mContext).setSubTitle(product.getCat_id());
                        // Reached only after a valid price, so a bad price leaves the dialog open.
                        sweetAlertDialog.cancel();
                    }
                }).show();

        // Keeps the soft keyboard hidden when the dialog opens.
        sweetAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Leaves products null, so a grid tap after this throws.
     */
    public void destroy() {
        products.clear();
        productStatusAdapter = null;
        products = null;
    }
}
