/*
 * Binds an expandable order list in which each group is a header string and its children are the
 * OrderProduct entries stored under that same string in the map. A child row shows the name, extra
 * info, option names and quantity. Its background depends on the enabled state, the quantity and
 * the sync flag, which is read once at construction. Changing a row's number button writes the
 * quantity into the product, recomputes the order total across every group into the TextView given
 * by setPrice, stores the quantity through the session DAO and redraws. The listeners cast the
 * context to OrderActivity, so the adapter must be created by that screen.
 */
package com.bribeza.famulus.activities.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;
import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.activities.product.multi.MultiProductActivity;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Options;
import com.bribeza.famulus.utilities.Localization;
import com.bribeza.famulus.utilities.UIUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class OrderAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Group order follows this list, and every title must also be a key in _listDataChild, because
     * child lookups fetch the list by title and use it without a null check.
     */
    private List<String> _listDataHeader; // header titles
    private HashMap<String, List<OrderProduct>> _listDataChild;
    /**
     * Total label written by the quantity listener; it is only assigned by setPrice, so setPrice
     * has to be called before any quantity can change.
     */
    private TextView txtPrice = null;
    /**
     * Locale from Localization used to format the total, so the decimal separator follows it, e.g.
     * 3.40 or 3,40.
     */
    private Locale locale = null;
    /**
     * Read once from Storage in the constructor, so a later change to sync_status is not seen by
     * this adapter.
     */
    private boolean isSync;

    public OrderAdapter(Context context, List<String> listDataHeader, HashMap<String, List<OrderProduct>> listChildData) {
        this.context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;

        locale = Localization.getLocale(context);

        isSync = Storage.get("sync_status", false);
    }

    /**
     * Redraws the visible rows from the current lists; call it after changing quantities or list
     * contents outside the adapter.
     */
    public void update() {
        notifyDataSetChanged();
    }

    /**
     * Ids are only positions within a group, so two groups share ids; hasStableIds returns false
     * to match.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Looks up the group's title first, then the product list stored under it.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
    }

    @Override
    public View getChildView(final int grpPos, final int childPos, boolean isLastChild, View convertView, ViewGroup parent) {
        // These values are read once per bind; the click listeners below look the product up again
        // by position instead.
        final OrderProduct child = (OrderProduct) getChild(grpPos, childPos);
        final String name = child.getName();
        final String extraInfo = child.getExtraInfo();
        final List<Options> options = child.getOptions();
        final int quantity = child.getQuantity();
        final boolean showQuantity = child.isShowQuantity();

        // Rows are recycled: views are looked up only when inflating, and the holder kept in the
        // tag is reused on later binds.
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.order_item, parent, false);

            final ViewHolderChild holder = new ViewHolderChild();
            holder.txtProduct = (TextView) convertView.findViewById(R.id.txtProduct);
            holder.txtProduct.setSelected(true); // make textview scrollable
            holder.rlElement = (RelativeLayout) convertView.findViewById(R.id.rlElement);
            holder.txtProductExtraInfo = (TextView) convertView.findViewById(R.id.txtProductExtraInfo);
            holder.txtProductExtraInfo.setSelected(true); // make textview scrollable
            holder.txtProductOptions = (TextView) convertView.findViewById(R.id.txtProductOptions);
            holder.txtQuantity = (TextView) convertView.findViewById(R.id.txtQuantity);
            holder.ebtnQuantity = (ElegantNumberButton) convertView.findViewById(R.id.ebtnQuantity);
            holder.llText = (LinearLayout) convertView.findViewById(R.id.llText);
            holder.llQuantity = (LinearLayout) convertView.findViewById(R.id.llQuantity);
            // get the inner view
            holder.textView = (TextView) holder.ebtnQuantity.findViewById(R.id.number_counter);

            // save the holder
            convertView.setTag(holder);
        }

        // get the holder
        final ViewHolderChild holder = (ViewHolderChild) convertView.getTag();

        // link the inner counter view to its number button
        holder.textView.setTag(holder.ebtnQuantity);

        // alternating row background
        if(child.isEnabled()) {

            // Even positions get product_corner_1 and odd ones product_corner_2, so positions 0,
            // 1, 2 give 1, 2, 1.
            if(childPos % 2 == 0) {
                holder.rlElement.setBackground(ContextCompat.getDrawable(context, R.drawable.product_corner_1));
            } else {
                holder.rlElement.setBackground(ContextCompat.getDrawable(context, R.drawable.product_corner_2));
            }
        }

        // A quantity above zero marks the row as selected. Otherwise an enabled row keeps its
        // alternating drawable and a disabled row gets the plain corner drawable.
        if (!isSync || child.isEnabled()) {
            // Example: with sync off, a disabled row with quantity 0 gets product_corner_1, and
            // the same row with quantity 3 gets product_selected.
            if (child.getQuantity() > 0) {
                holder.rlElement.setBackground(ContextCompat.getDrawable(context, R.drawable.product_selected));
            } else if (!child.isEnabled()) {
                holder.rlElement.setBackground(ContextCompat.getDrawable(context, R.drawable.product_corner_1));
            }
        }

        // While syncing, a disabled row overrides every earlier choice: it gets the block
        // background, its number is forced to 0, and the range 0..0 stops the button from raising
        // it. Every other row gets its range reset to 0..9999, which matters because the view may
        // be a recycled blocked row.
        if (isSync && !child.isEnabled()) {
            // Set background to disabled
            holder.rlElement.setBackground(ContextCompat.getDrawable(context, R.drawable.product_block));
            // Set quantity to 0
            holder.ebtnQuantity.setNumber("0");
            // Low max limit
            holder.ebtnQuantity.setRange(0, 0);
        } else {
            // Reset max limit
            holder.ebtnQuantity.setRange(0, 9999);
        }

        // A new listener is set on every bind, replacing the one left by whichever row used this
        // recycled view before.
        holder.llText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderProduct child = _listDataChild.get(_listDataHeader.get(grpPos)).get(childPos);

                // Under sync, the enabled flag is read from the products DAO at click time, not
                // from the row's cached state.
                if(!isSync || App.get().getDatabaseManager().getProductsDao().get(child.getProductId()).getEnabled()) {
                    // Only rows that show the number button open the multi-product screen, passing
                    // the category name and product id; the order screen is then finished.
                    if (child.isShowQuantity()) {
                        Intent intent = new Intent(context, MultiProductActivity.class);

                        Bundle bundle = new Bundle();
                        bundle.putString("categoryName", App.get().getDatabaseManager().getCategoriesDao().getCategory(child.getCategoryId()).getName());
                        bundle.putInt("productId", child.getProductId());
                        intent.putExtras(bundle);

                        context.startActivity(intent);
                        ((OrderActivity) context).finish();
                    }
                }
            }
        });

        holder.ebtnQuantity.setOnValueChangeListener(new ElegantNumberButton.OnValueChangeListener() {

            @Override
            public void onValueChange(ElegantNumberButton view, int oldValue, int newValue) {
                ((OrderActivity)context).setDataChanged(true);

                // The product is the one stored in the button's tag during binding, which only
                // happens for showQuantity rows.
                OrderProduct orderProduct = (OrderProduct) view.getTag();
                orderProduct.setQuantity(newValue);

                // The total is rebuilt from every product in every group rather than adjusted by
                // the change. Each product adds price × quantity plus quantity × each option's
                // price; e.g. price 1.50, quantity 2 and one option at 0.20 give 3.00 + 0.40 =
                // 3.40.
                double totalOrderAmount = 0;
                for ( String key :  _listDataHeader) {
                    for(OrderProduct prod : _listDataChild.get(key)) {
                        totalOrderAmount += prod.getPrice() * prod.getQuantity();

                        // options
                        if(prod.getOptions().size() > 0) {
                            for (Options option : prod.getOptions()) {
                                totalOrderAmount += prod.getQuantity() * option.getPrice();
                            }
                        }
                    }
                }

                // Formats the total with two decimals in the adapter's locale, appends a euro sign
                // and puts the result in place of [amount] in the order_total string.
                txtPrice.setText(context.getString(R.string.order_total).replace("[amount]", String.format(locale, "%.2f", totalOrderAmount)+ "\u20ac"));

                // Persists the new quantity against the product's session id.
                App.get().getDatabaseManager().getSessionDao().updateQuantity(orderProduct.getSessionId(), newValue);

                // Redraws so the background follows the new quantity, e.g. going from 0 to 1
                // switches the row to product_selected.
                notifyDataSetChanged();
            }
        });

        holder.txtProduct.setText(name);
        // Blank or whitespace-only extra info hides the line entirely.
        if(extraInfo.trim().length() > 0) {
            holder.txtProductExtraInfo.setVisibility(View.VISIBLE);
            holder.txtProductExtraInfo.setText(extraInfo);
        } else {
            holder.txtProductExtraInfo.setVisibility(View.GONE);
        }
        holder.ebtnQuantity.setNumber(String.valueOf(quantity));
        holder.txtQuantity.setText(String.valueOf(quantity));
        // Rows with showQuantity get the editable number button; all other rows show the read-only
        // quantity text instead.
        if(showQuantity) {
            holder.ebtnQuantity.setVisibility(View.VISIBLE);
            holder.llQuantity.setVisibility(View.GONE);

            // Binds the button to this row's product so the value-change listener can find it.
            holder.ebtnQuantity.setTag(getChild(grpPos, childPos));

        } else {
            holder.ebtnQuantity.setVisibility(View.GONE);
            holder.llQuantity.setVisibility(View.VISIBLE);
        }

        if(options.size() > 0) {
            // options
            holder.txtProductOptions.setVisibility(View.VISIBLE);
            // Each option name is followed by a line break, so the block ends with a trailing
            // break.
            String strOption = "";
            for(Options option : options) {
                strOption += option.getName() + "\n";
            }
            holder.txtProductOptions.setText(strOption);
        } else {
            holder.txtProductOptions.setVisibility(View.GONE);
        }

        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Sizes the group by the product list stored under its title.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        final String headerTitle = (String) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.order_header_item, parent, false);

            final ViewHolderHeader holder = new ViewHolderHeader();
            holder.lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
            holder.imgIndicator = (ImageView) convertView.findViewById(R.id.imgIndicator);

            // save the holder
            convertView.setTag(holder);
        }

        // get the holder
        final ViewHolderHeader holder = (ViewHolderHeader) convertView.getTag();

        holder.lblListHeader.setText(headerTitle);

        // The arrow follows expansion: up when expanded, down when collapsed.
        if(isExpanded) {
            holder.imgIndicator.setBackgroundResource(R.drawable.arrow_up);
        } else {
            holder.imgIndicator.setBackgroundResource(R.drawable.arrow_down);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable; taps are handled by the row's own listeners.
        return true;
    }

    /**
     * Prompts for a quantity and writes it into both the given number button and the product. This
     * path updates only the button and the product object; it does not itself call the session DAO
     * or recompute the total.
     */
    public void showQuantityDialog(final Context con, final ElegantNumberButton numberButton, String name, int quantity, final OrderProduct orderProduct){
        final Context context = con;

        LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
        View mView = layoutInflater.inflate(R.layout.dialog_quantity, null);

        final EditText edtQuantity = (EditText) mView.findViewById(R.id.edtQuantity);
        // A zero quantity leaves the field empty; otherwise the field is prefilled and the cursor
        // is moved to the end once the view has been laid out.
        if(quantity > 0) {
            edtQuantity.setText(String.valueOf(quantity));
            edtQuantity.post(new Runnable() {
                @Override
                public void run() {
                    edtQuantity.setSelection(edtQuantity.getText().length());
                }
            });
        }

        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
        // Back and outside touches do not close the dialog; only OK, Cancel or the keyboard action
        // do.
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.setTitleText(name).setConfirmText(context.getString(R.string.ok)).setCancelText(context.getString(R.string.cancel)).setCustomView(mView).showCancelButton(true).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Empty or blank input counts as 0.
                if (edtQuantity.getText().toString().trim().length() > 0) {
                    int quantity = Integer.parseInt(edtQuantity.getText().toString());
                    numberButton.setNumber(String.valueOf(quantity));
                    orderProduct.setQuantity(quantity);
                } else {
                    numberButton.setNumber("0");
                    orderProduct.setQuantity(0);
                }
                notifyDataSetChanged();
                sweetAlertDialog.dismissWithAnimation();
            }
        }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.cancel();
            }
        }).show();

        // The keyboard is opened in a posted runnable so that it runs after the dialog has shown
        // the field.
        edtQuantity.requestFocus();
        edtQuantity.post(new Runnable() {
            @Override
            public void run() {
                UIUtil.showKeyboard(context, edtQuantity);
            }
        });

        // Perform action on keyboard enter (same as the ok button)
        edtQuantity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Accepts Go, Done, or an Enter key-down; returning true consumes the action so
                // the editor does nothing further with it.
                if (actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || event != null && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                    // Same handling as the OK button, including dismissing the dialog.
                    if (edtQuantity.getText().toString().trim().length() > 0) {
                        int quantity = Integer.parseInt(edtQuantity.getText().toString());
                        numberButton.setNumber(String.valueOf(quantity));
                        orderProduct.setQuantity(quantity);
                    } else {
                        numberButton.setNumber("0");
                        orderProduct.setQuantity(0);
                    }

                    notifyDataSetChanged();
                    sweetAlertDialog.dismissWithAnimation();

                    return true;
                }

                return false;
            }
        });

    }

    /**
     * Supplies the total label used by the quantity listener; this is required before any quantity
     * change.
     */
    public void setPrice(TextView txtPrice) {
        this.txtPrice = txtPrice;
    }

    /**
     * Cached header views, stored in each header row's tag.
     */
    static class ViewHolderHeader {
        TextView lblListHeader = null;
        ImageView imgIndicator = null;
    }

    /**
     * Cached child views; textView is the counter inside the number button and is tagged with that
     * button on each bind.
     */
    static class ViewHolderChild {
        TextView txtProduct = null;
        RelativeLayout rlElement = null;
        TextView txtProductExtraInfo = null;
        TextView txtProductOptions = null;
        TextView txtQuantity = null;
        ElegantNumberButton ebtnQuantity = null;
        LinearLayout llText = null;
        LinearLayout llQuantity = null;
        TextView textView = null;
    }

}
