/*
 * Shows a list of Products as rows with a name, extra info and a quantity control, and writes
 * quantity edits back into the same Products objects. How a row looks depends on whether the event
 * uses stock, on the stored "sync_status" flag, and on each product's enabled, selected and
 * quantity state. Quantity edits come from the stepper or, for cashiers, from a dialog opened by
 * tapping the number. Each edit updates the product, calls saveSession on the host and redraws
 * every row. Tapping the name opens MultiProductActivity and finishes the host, so the context
 * passed in must be a ProductModeActivity, because it is cast for both calls.
 */
package com.bribeza.famulus.activities.productmode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;
import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.activities.product.multi.MultiProductActivity;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.Products;
import com.bribeza.famulus.enumeration.UserType;
import com.bribeza.famulus.interfaces.IShowQuantityDialogCallBack;
import com.bribeza.famulus.utilities.DateTime;
import com.bribeza.famulus.utilities.Localization;
import com.bribeza.famulus.utilities.UIUtil;

import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for ProductMode
 */
public class ProductModeAdapter extends RecyclerView.Adapter<ProductModeAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Owned by the caller; quantity and selection changes are written straight into these objects.
     */
    private List<Products> products;
    private IShowQuantityDialogCallBack showQuantityDialogCallBack;
    private Locale locale;
    private Events event;
    /**
     * Snapshot of "sync_status", read again only in update. While it is true, disabled products
     * are shown blocked and cannot be edited.
     */
    private boolean isSync;

    public ProductModeAdapter(Context mContext, List<Products> products, IShowQuantityDialogCallBack showQuantityDialogCallBack) {
        this.mContext = mContext;
        this.products = products;
        this.showQuantityDialogCallBack = showQuantityDialogCallBack;
        this.locale = Localization.getLocale(mContext);
        event = App.get().getDatabaseManager().getEventsDao().get();
        isSync = Storage.get("sync_status", false);
    }

    /**
     * Refresh the adapter
     *
     * @param products new products
     */
    public void update(List<Products> products) {
        this.products = products;
        this.isSync = Storage.get("sync_status", false);
        // Rebinds every row so that the new list and sync flag take effect.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        //  Update options for add flag in UI
        if (products.get(position).getOptions() == -1) {
            // An options value of -1 makes the first bind load the real value from the options DAO
            // and store it on the product, so later binds skip the query.
            products.get(position).setOptions(App.get().getDatabaseManager().getOptionsDao().getOptions(products.get(position).getId()));
        }
        holder.txtProduct.setText(products.get(position).getName());

        //  Add to the product name info about Stock
        if (event.getUseStock()) {
            // A stock entry for this product on today's UTC date adds a "* " prefix, for example
            // "* Water".
            if (App.get().getDatabaseManager().getStockProductsDao().get(products.get(position).getId().intValue(), DateTime.sdfUTCDate.format(new Date())) != null) {
                holder.txtProduct.setText("* " + products.get(position).getName());
            } else {
                holder.txtProduct.setText(products.get(position).getName());
            }
        } else {
            holder.txtProduct.setText(products.get(position).getName());
        }

        // The click listener reads the product back from this tag.
        holder.llText.setTag(products.get(position));
        if (products.get(position).getOptions() > 0) {
            //  Has options - underline text
            holder.txtProduct.setPaintFlags(holder.txtProduct.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            //  Has not any options - reset underline text
            holder.txtProduct.setPaintFlags(holder.txtProduct.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }
        holder.txtProductExtraInfo.setText(products.get(position).getExtraInfo());
        holder.txtProduct.setSelected(true);
        holder.txtProductExtraInfo.setSelected(true);
        // The value-change listener reads the position back from this tag, so it always edits the
        // row's current product.
        holder.ebtnQuantity.setTag(position);
        // Lets the number view's click listener reach its stepper and, through it, the position.
        holder.textView.setTag(holder.ebtnQuantity);
        //  Set background to the product element
        if (!isSync || products.get(position).getEnabled()) {
            if (position % 2 == 0)
                holder.rlElement.setBackground(ContextCompat.getDrawable(mContext, R.drawable.product_corner_1));
            else
                holder.rlElement.setBackground(ContextCompat.getDrawable(mContext, R.drawable.product_corner_2));
        }

        //  Product is not blocked and was selected with quantity more than 0
        if ((!isSync || products.get(position).getEnabled()) && products.get(position).isSelected() && products.get(position).getQuantity() > 0) {
            // A selected product with a quantity above 0 overrides the alternating background.
            holder.rlElement.setBackground(ContextCompat.getDrawable(mContext, R.drawable.product_selected));
        }

        //  Only for Synchronized - product is disable after Synchronization
        if (isSync && !products.get(position).getEnabled()) {
            // A blocked row is forced to 0 with a range of 0 to 0, so the stepper cannot raise it.
            holder.rlElement.setBackground(ContextCompat.getDrawable(mContext, R.drawable.product_block));
            holder.ebtnQuantity.setNumber("0");
            holder.ebtnQuantity.setRange(0, 0);
        } else {
            // The upper bound of 9999 matches the four-character limit in the quantity dialog.
            holder.ebtnQuantity.setRange(0, 9999);
        }

        //  Set quantity
        if ((!isSync || products.get(position).getEnabled()) && products.get(position).getQuantity() > 0) {
            holder.ebtnQuantity.setNumber(String.valueOf(products.get(position).getQuantity()));
            holder.txtQuantity.setText(String.valueOf(products.get(position).getQuantity()));
        } else {
            // Shown for blocked rows and for quantities of 0, even if the product still holds a
            // stored quantity.
            holder.ebtnQuantity.setNumber("0");
            holder.txtQuantity.setText("0");
        }

        // isShowQuantity decides whether the editable stepper or the read-only quantity layout is
        // shown.
        if (products.get(position).isShowQuantity()) {
            holder.ebtnQuantity.setVisibility(View.VISIBLE);
            holder.llQuantity.setVisibility(View.GONE);
        } else {
            holder.ebtnQuantity.setVisibility(View.GONE);
            holder.llQuantity.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Opens a dialog prefilled with the current quantity. OK and the keyboard action apply the
     * same update: set the stepper, product quantity and selection, redraw, then save through the
     * host.
     */
    private void showQuantityDialog(Context context, final ElegantNumberButton numberButton, String productName, int quantity, final Products product) {
        final LayoutInflater li = ((Activity) context).getLayoutInflater();
        View promptsView = li.inflate(R.layout.dialog_quantity, null);

        final EditText edtQuantity = (EditText) promptsView.findViewById(R.id.edtQuantity);
        // Four characters keep a numeric entry at 9999 or below.
        edtQuantity.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        //  Set quantity if it was entered previously
        if (quantity > 0) {
            edtQuantity.setText(String.valueOf(quantity));
            // Posted to the view's queue so the cursor lands after the prefilled digits, for
            // example after "12".
            edtQuantity.post(() -> edtQuantity.setSelection(edtQuantity.getText().length()));
        }

        //  Show quantity dialog
        final SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
        // Back cannot close the dialog; only OK, Cancel or the keyboard action do.
        dialog.setCancelable(false);
        dialog.setTitleText(productName)
                .setConfirmText(context.getString(R.string.ok))
                .setCancelText(context.getString(R.string.cancel))
                .setCustomView(promptsView)
                .showCancelButton(true)
                .setConfirmClickListener(sDialog -> {
                    // Blank input counts as 0 and clears the selection. "5" sets quantity 5 and
                    // selected; "0" sets quantity 0 and not selected.
                    if (edtQuantity.getText().toString().trim().length() > 0) {
                        int number = Integer.parseInt(edtQuantity.getText().toString());
                        numberButton.setNumber(String.valueOf(number));
                        product.setQuantity(number);
                        product.setSelected(number > 0);
                    } else {
                        numberButton.setNumber("0");
                        product.setQuantity(0);
                        product.setSelected(false);
                    }
                    // Redraws the list before saving, so the selected background shows the new
                    // quantity.
                    notifyDataSetChanged();
                    ((ProductModeActivity) mContext).saveSession();
                    sDialog.dismissWithAnimation();
                })
                .setCancelClickListener(sDialog -> sDialog.dismissWithAnimation())
                .show();

        edtQuantity.requestFocus();
        // Posted so the keyboard request runs after the dialog has been laid out with the focused
        // field.
        edtQuantity.post(() -> UIUtil.showKeyboard(mContext, edtQuantity));
        // Go, Done or a hardware Enter key-down apply the same logic as OK, then close the dialog
        // with cancel. Returning true consumes the action.
        edtQuantity.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO ||
                    actionId == EditorInfo.IME_ACTION_DONE ||
                    (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                if (edtQuantity.getText().toString().trim().length() > 0) {
                    int number = Integer.parseInt(edtQuantity.getText().toString());
                    numberButton.setNumber(String.valueOf(number));
                    product.setQuantity(number);
                    product.setSelected(number > 0);
                } else {
                    numberButton.setNumber("0");
                    product.setQuantity(0);
                    product.setSelected(false);
                }
                notifyDataSetChanged();
                ((ProductModeActivity) mContext).saveSession();
                dialog.cancel();
                return true;
            }
            return false;
        });
    }

    /**
     * Looks up the row views once and wires their listeners. The listeners find their product
     * through view tags, not through a captured position.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtProduct, txtProductExtraInfo, txtQuantity;
        ElegantNumberButton ebtnQuantity;
        RelativeLayout rlElement;
        LinearLayout llText, llQuantity;
        TextView textView;

        ViewHolder(View itemView) {
            super(itemView);

            txtProduct = (TextView) itemView.findViewById(R.id.txtProduct);
            txtProductExtraInfo = (TextView) itemView.findViewById(R.id.txtProductExtraInfo);
            txtQuantity = (TextView) itemView.findViewById(R.id.txtQuantity);
            ebtnQuantity = (ElegantNumberButton) itemView.findViewById(R.id.ebtnQuantity);
            rlElement = (RelativeLayout) itemView.findViewById(R.id.rlElement);
            llText = (LinearLayout) itemView.findViewById(R.id.llText);
            llQuantity = (LinearLayout) itemView.findViewById(R.id.llQuantity);

            // The stepper's inner number view, which gets its own tap handler for the dialog.
            textView = (TextView) ebtnQuantity.findViewById(R.id.number_counter);

            llText.setOnClickListener(v -> {
                final Products product = (Products) v.getTag();
                // Reads the enabled state from the database, not from the bound object, together
                // with the sync flag from the last update.
                if (isSync && !App.get().getDatabaseManager().getProductsDao().get(product.getId()).getEnabled()) {
                    new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(mContext.getString(R.string.product_title))
                            .setContentText(mContext.getString(R.string.maindevice_category_disable_product_msg).replace("[1]", product.getName()))
                            .show();
                } else {
                    Bundle CategoryBundle = new Bundle();
                    Intent nextIntent = new Intent(mContext, MultiProductActivity.class);
                    // MultiProductActivity receives the category name and the product id under
                    // these keys.
                    CategoryBundle.putString("categoryName", App.get().getDatabaseManager().getCategoriesDao().getCategoryName(product.getCategoryId()));
                    CategoryBundle.putInt("productId", product.getId());
                    nextIntent.putExtras(CategoryBundle);
                    mContext.startActivity(nextIntent);
                    ((ProductModeActivity) mContext).finish();
                }
            });

            // Fires on stepper changes. A move from 3 to 0 sets quantity 0 and clears the
            // selection, and any value above 0 marks the product selected.
            ebtnQuantity.setOnValueChangeListener((view, oldValue, newValue) -> {
                int position = Integer.parseInt(view.getTag().toString());
                Products product = products.get(position);
                product.setQuantity(newValue);
                if (newValue > 0)
                    product.setSelected(true);
                else
                    product.setSelected(false);
                ((ProductModeActivity) mContext).saveSession();
                notifyDataSetChanged();
            });

            textView.setOnClickListener(v -> {
                // Only cashiers get the dialog; for other user types tapping the number does
                // nothing.
                if (event.getUserType() == UserType.CASHIER.ordinal()) {
                    ElegantNumberButton numButton = (ElegantNumberButton) v.getTag();
                    final int position = Integer.parseInt(numButton.getTag().toString());
                    final Products product = products.get(position);
                    if (isSync && !App.get().getDatabaseManager().getProductsDao().get(product.getId()).getEnabled()) {
                        new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(mContext.getString(R.string.product_title))
                                .setContentText(mContext.getString(R.string.maindevice_category_disable_product_msg).replace("[1]", product.getName()))
                                .show();
                    } else {
                        // The stepper's shown number prefills the dialog; a value of 0 leaves the
                        // field empty.
                        int quantity = Integer.parseInt(((ElegantNumberButton) v.getTag()).getNumber());
                        showQuantityDialog(mContext, (ElegantNumberButton) v.getTag(), product.getName(), quantity, product);
                    }
                }
            });
        }
    }
}
