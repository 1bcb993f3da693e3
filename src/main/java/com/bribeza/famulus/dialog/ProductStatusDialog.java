/*
 * Lets the main device change one product, with the arguments choosing price or stock mode, the
 * product id and the title. onCreateDialog builds an empty AlertDialog and onCreateView inflates
 * the layout and wires the buttons. onViewCreated then reads the arguments, puts the view into
 * that dialog and fills it. In price mode save updates the product and writes an UpdatedProducts
 * row and a Commands row for each device user; in stock mode it stores the new quantity and
 * today's ignore flag.
 */
package com.bribeza.famulus.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.bribeza.famulus.R;
import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.maindevice.products.MainDeviceProductsViewModel;
import com.bribeza.famulus.database.model.Commands;
import com.bribeza.famulus.database.model.DeviceUsers;
import com.bribeza.famulus.database.model.Products;
import com.bribeza.famulus.database.model.StockProducts;
import com.bribeza.famulus.database.model.UpdatedProducts;
import com.bribeza.famulus.utilities.DateTime;
import com.bribeza.famulus.utils.Constants;

import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * The main device's editor of one product. Type 0 edits its price, which every device user is
 * sent as a product change; type 1 edits today's stock and whether the stock is ignored. OK saves
 * and, like Cancel, reports to the call-back, which dismisses the dialog.
 */
public class ProductStatusDialog extends DialogFragment {
    /**
     * Set in onCreateDialog, which the fragment calls before onCreateView, so it is ready when
     * onViewCreated sets its title and view.
     */
    private AlertDialog alertDialog;
    private EditText edtPrice;
    private EditText edtStock;
    private Switch swIgnore;
    private MainDeviceProductsViewModel mViewModel;
    private ProductStatusCallBack productStatusCallBack;
    /**
     * 0 shows the price rows and any other value shows the stock rows. The value is read from the
     * arguments in onViewCreated.
     */
    private int type = 0;
    private int productId = 0;
    /**
     * Today's stock row as read when the dialog opened, or null when there is none.
     */
    private StockProducts stockProduct;

    /**
     * The callback is held only in this field, so the fragment must be created through this
     * constructor.
     */
    public ProductStatusDialog(ProductStatusCallBack productStatusCallBack) {
        this.productStatusCallBack = productStatusCallBack;
    }

    /**
     * Used when the framework restores a dialog that was open; without its callback it closes.
     */
    public ProductStatusDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dismissing here means the buttons, which call productStatusCallBack without a check, are
        // never pressed while it is null.
        if (productStatusCallBack == null)
            dismiss();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, because the view goes into the AlertDialog in onViewCreated
        // rather than into a container.
        View view = inflater.inflate(R.layout.main_device_product_detail, null);
        edtPrice = view.findViewById(R.id.edtPrice);
        edtStock = view.findViewById(R.id.edtStock);
        swIgnore = view.findViewById(R.id.swIgnore);
        view.findViewById(R.id.btnOk).setOnClickListener(v -> save());
        view.findViewById(R.id.btnCancel).setOnClickListener(v -> productStatusCallBack.onCancel());
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        alertDialog = new AlertDialog.Builder(getActivity()).create();
        return alertDialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The caller must set arguments holding type, productId and title, plus price for type 0
        // or quantity for type 1. A missing int or double key reads as 0.
        Bundle args = getArguments();
        type = args.getInt("type");
        productId = args.getInt("productId");
        alertDialog.setTitle(args.getString("title"));
        alertDialog.setView(view);
        alertDialog.setCancelable(false);
        // Scoped to this fragment, so each dialog gets its own MainDeviceProductsViewModel rather
        // than the activity's.
        mViewModel = new ViewModelProvider(this).get(MainDeviceProductsViewModel.class);

        // The layout shows the price rows or the stock rows.
        if (type == 0) {
            view.findViewById(R.id.llPrice).setVisibility(View.VISIBLE);
            // Locale.US always gives a dot, e.g. 3.5 becomes "3.50". save turns commas into dots,
            // so the user may type either separator.
            edtPrice.setText(String.format(Locale.US, "%.2f", args.getDouble("price")));
        } else {
            // The same UTC day text keys both the stock row lookup and the sold count.
            String today = DateTime.sdfUTCDate.format(new Date());
            stockProduct = App.get().getDatabaseManager().getStockProductsDao().get(productId, today);
            view.findViewById(R.id.llStock).setVisibility(View.VISIBLE);
            view.findViewById(R.id.linearLayoutUpdatedStock).setVisibility(View.VISIBLE);
            view.findViewById(R.id.llIgnoreStock).setVisibility(View.VISIBLE);
            edtStock.setText(String.valueOf(args.getInt("quantity")));
            // Sold today against the stock, e.g. "3 / 10".
            ((TextView) view.findViewById(R.id.txtSoldStock)).setText(getString(R.string.maindevice_updated_stock)
                    + " " + mViewModel.getSoldProduct(productId, today) + " / " + args.getInt("quantity"));
            // Boolean.TRUE.equals treats a missing row or a null ignore flag as unchecked.
            swIgnore.setChecked(stockProduct != null && Boolean.TRUE.equals(stockProduct.getIgnore()));
        }
    }

    /**
     * An empty field saves nothing and leaves the dialog open. A comma is read as the decimal
     * separator of the price.
     */
    private void save() {
        // For example, " 2,5 " becomes "2.5".
        String value = (type == 0 ? edtPrice : edtStock).getText().toString().trim().replace(",", ".");
        if (value.isEmpty())
            return;

        if (type == 0) {
            double price;
            try {
                // Text that is not a number, e.g. "abc", returns without saving and leaves the
                // dialog open.
                price = Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return;
            }
            Products product = App.get().getDatabaseManager().getProductsDao().get(productId);
            product.setPrice(price);
            // The product is saved first, and its new price is what each UpdatedProducts row below
            // copies.
            App.get().getDatabaseManager().getProductsDao().update(product);

            // Each device user gets one UpdatedProducts row (reused if there is one) and a new
            // Commands row, both with request code 20001 and one requestId.
            String createdAt = DateTime.sdfUTCDateTime.format(new Date());
            for (DeviceUsers deviceUser : mViewModel.getDeviceUsers()) {
                // A fresh UUID for each device user, so a user's two rows match each other but not
                // any other user's.
                String requestId = UUID.randomUUID().toString();
                UpdatedProducts updatedProduct = App.get().getDatabaseManager().getUpdatedProductsDao().getProduct(productId, deviceUser.getUserId());
                // An existing row for this product and user is overwritten with the new values
                // instead of a second one being added.
                boolean insert = updatedProduct == null;
                if (insert)
                    updatedProduct = new UpdatedProducts();
                updatedProduct.setDeviceUserId(deviceUser.getUserId());
                updatedProduct.setRequestCode(Constants.PRODUCT);
                updatedProduct.setProductId(productId);
                updatedProduct.setProductName(product.getName());
                updatedProduct.setExtraInfo(product.getExtraInfo());
                updatedProduct.setPrice(product.getPrice());
                updatedProduct.setEnabled(product.getEnabled() ? 1 : 0);
                updatedProduct.setRequestId(requestId);
                updatedProduct.setCreatedAt(createdAt);
                // Cleared, which drops any time at which an earlier version of this change was
                // received.
                updatedProduct.setReceivedAt(null);
                if (insert)
                    App.get().getDatabaseManager().getUpdatedProductsDao().insert(updatedProduct);
                else
                    App.get().getDatabaseManager().getUpdatedProductsDao().update(updatedProduct);

                Commands command = new Commands();
                command.setDeviceUserId(deviceUser.getUserId());
                command.setRequestCode(Constants.PRODUCT);
                command.setProductId(productId);
                command.setCreatedAt(createdAt);
                // Uses the typed text rather than the parsed number, so "2.50" gives "price 2.50"
                // while the saved price is 2.5.
                command.setMessage("price " + value);
                command.setRequestId(requestId);
                command.setSent(false);
                App.get().getDatabaseManager().getCommandsDao().insert(command);
            }
        } else {
            mViewModel.updateStockQuantity(productId, Integer.parseInt(value));
            // If no stock row was found when the dialog opened, the switch's state is not saved.
            if (stockProduct != null)
                App.get().getDatabaseManager().getStockProductsDao().updateIgnore(stockProduct.getId(), swIgnore.isChecked() ? 1 : 0);
        }
        productStatusCallBack.onCancel();
    }
}
