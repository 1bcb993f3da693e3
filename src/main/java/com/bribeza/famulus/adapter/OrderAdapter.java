/*
 * Feeds an expandable list of an order's products, grouped under header strings, and lets the user
 * change quantities while a total label stays current. Each title in _listDataHeader keys a list
 * of OrderProduct in _listDataChild. Each child row shows the name, the extra info and either an
 * editable stepper or a fixed count, and disabled products are tinted and pinned to zero. Stepper
 * changes and the quantity dialog write straight into the OrderProduct objects, mark the hosting
 * OrderActivity as changed, and recompute the sum of price times quantity into the TextView given
 * through setPrice. The context must be an OrderActivity, and setPrice must be called before any
 * quantity can change.
 */
package com.bribeza.famulus.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;
import com.bribeza.famulus.App;
import com.bribeza.famulus.MultiProductsActivity;
import com.bribeza.famulus.OrderActivity;
import com.bribeza.famulus.R;
import com.bribeza.famulus.common.Shared;
import com.bribeza.famulus.database.SQLiteDB;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.datawrapper.OrderProduct;
import com.bribeza.famulus.datawrapper.ProductData;
import com.bribeza.famulus.enumeration.UserType;
import com.bribeza.famulus.keyboard.UIUtil;
import com.bribeza.famulus.utils.Localization;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Group order follows the header list, and both group and child ids are plain positions.
 */
public class OrderAdapter extends BaseExpandableListAdapter {

    private Context _context;
    /**
     * Group titles in display order; each one must be a key in _listDataChild, since child lookups
     * do not check for a missing list.
     */
    private List<String> _listDataHeader;
    /**
     * Products per group title; the OrderProduct objects here are edited in place by the stepper
     * and the quantity dialog, so the caller sees the new quantities without copying them back.
     */
    private HashMap<String, List<OrderProduct>> _listDataChild;
    /**
     * Label for the order total; it stays null until setPrice is called, and both total
     * computations write to it.
     */
    private TextView txtPrice = null;
    /**
     * Locale used to format the total with two decimals.
     */
    private Locale locale = null;
    /**
     * Shared database handle, asked on every bind and tap whether a product is enabled, and asked
     * for category names.
     */
    private SQLiteDB sqLiteDB = null;

    public OrderAdapter(Context context, List<String> listDataHeader, HashMap<String, List<OrderProduct>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;

        locale = Localization.getLocale(_context);

        // Obtained with the application object rather than the adapter's context.
        sqLiteDB = SQLiteDB.getInstance(App.get());
    }

    /**
     * Lets the activity redraw every visible row after it changes the lists.
     */
    public void update(){
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids repeat across groups, which is acceptable only because hasStableIds returns false.
        return childPosition;
    }

    /**
     * Binds one product row; its listeners are reattached on every bind so that the captured group
     * and child positions always match the row a recycled view now shows.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final OrderProduct orderProduct =  (OrderProduct) getChild(groupPosition, childPosition);
        final String childText = ((OrderProduct) getChild(groupPosition, childPosition)).getName();
        String childExtraText = ((OrderProduct) getChild(groupPosition, childPosition)).getExtra_info();
        final int quantity = ((OrderProduct) getChild(groupPosition, childPosition)).getQuantity();
        final boolean showQuantity = ((OrderProduct) getChild(groupPosition, childPosition)).isShowquantity();
        final int grpPos = groupPosition;
        final int childPos = childPosition;

        ViewHolderChild holder = null;
        // Child views are inflated and looked up only for a new row; a recycled row takes its
        // holder back from the tag.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) ((Activity) _context).getLayoutInflater();
            convertView = infalInflater.inflate(R.layout.order_item, parent, false);

            holder = new ViewHolderChild();

            holder.txtProduct = (TextView) convertView.findViewById(R.id.txtProduct);
            holder.rlElement = (RelativeLayout) convertView.findViewById(R.id.rlElement);
            holder.txtProductExtraInfo = (TextView) convertView.findViewById(R.id.txtProductExtraInfo);
            holder.txtQuantity = (TextView) convertView.findViewById(R.id.txtQuantity);
            holder.ebtnQuantity = (ElegantNumberButton) convertView.findViewById(R.id.ebtnQuantity);
            holder.llText = (LinearLayout) convertView.findViewById(R.id.llText);
            holder.llQuantity = (LinearLayout) convertView.findViewById(R.id.llQuantity);
            // The number shown in the middle of the stepper, looked up inside the stepper widget;
            // tapping it opens the typed-quantity dialog.
            holder.textView = (TextView) holder.ebtnQuantity.findViewById(R.id.number_counter);

            Shared.changeButton(_context, holder.ebtnQuantity);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolderChild) convertView.getTag();
        }

        // Links the middle number back to its stepper, so the tap handler can reach the stepper
        // and, through the stepper's tag, the OrderProduct.
        holder.textView.setTag(holder.ebtnQuantity);

        // A disabled product is tinted, forced to zero and given the range 0 to 0, so the stepper
        // cannot raise it.
        if(!sqLiteDB.isProductEnabled(orderProduct.getId())){
            holder.rlElement.setBackgroundColor(ContextCompat.getColor(_context, R.color.category_blocked));
            holder.ebtnQuantity.setNumber("0");
            holder.ebtnQuantity.setRange(0, 0);

        }else{
            // Enabled rows must reset both the background (0 is transparent) and the range,
            // because a recycled view may still carry the blocked state of another product.
            holder.rlElement.setBackgroundColor(0);
            holder.ebtnQuantity.setRange(0, 9999);
        }

        holder.llText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a main device a disabled product only shows an error dialog naming the
                // product; in every other case the tap opens the product screen.
                boolean isMainDevice = Storage.get("has_main_device", false);
                final OrderProduct orderProduct = _listDataChild.get(_listDataHeader.get(grpPos)).get(childPos);

                if (isMainDevice && !sqLiteDB.isProductEnabled(orderProduct.getId())) {
                    new SweetAlertDialog(_context, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(_context.getString(R.string.product_title))
                            .setContentText(_context.getString(R.string.maindevice_category_disable_product_msg)
                                    .replace("[1]", orderProduct.getName())).show();
                    return;
                }

                // The category name is read from the database by the product's category id, and it
                // goes both into the ProductData and into the bundle under catname.
                String catName = sqLiteDB.selectCategory(orderProduct.getCat_id()).getName();
                ProductData productData = new ProductData(orderProduct.getId(), orderProduct.getCat_id(), catName, orderProduct.getName(),
                        orderProduct.getExtra_info(), orderProduct.getPrice());

                Bundle b = new Bundle();
                Intent intent = new Intent(_context, MultiProductsActivity.class);
                b.putString("catname", catName);
                b.putParcelable("product", productData);

                intent.putExtras(b);
                // The order screen finishes right after starting the product screen, so the
                // product screen takes its place.
                _context.startActivity(intent);
                ((OrderActivity) _context).finish();
            }
        });

        // Keeps the model in step with the stepper: the new value goes into the OrderProduct held
        // in the stepper's tag, the product is marked as changed, and the total is rebuilt from
        // scratch over every product in every group.
        holder.ebtnQuantity.setOnValueChangeListener(new ElegantNumberButton.OnValueChangeListener(){
            @Override
            public void onValueChange(ElegantNumberButton view, int oldValue, int newValue) {

                ((OrderActivity) _context).setDataChanged(true);

                OrderProduct orderProduct = (OrderProduct) view.getTag();
                orderProduct.setQuantity(newValue);
                orderProduct.setValuechanged(true);

                // For example, 2 of a 3.50 product and 1 of a 1.25 product give 8.25, which
                // replaces [amount] in the order_total text.
                double total = 0;
                // posición de grupos
                for (String listHeader : _listDataHeader) {
                    List<OrderProduct> orderProductList = _listDataChild.get(listHeader);
                    // repasamos los productos del pedido
                    for (OrderProduct currOrderProduct : orderProductList)
                        total = total + currOrderProduct.getPrice() * currOrderProduct.getQuantity();
                }

                // Needs setPrice to have been called; the amount is formatted with the adapter's
                // locale, so the decimal separator follows it.
                txtPrice.setText(_context.getString(R.string.order_total).replace("[amount]", String.format(locale,"%.2f", total)));
            }
        });

        holder.txtProduct.setText(childText);
        holder.txtProductExtraInfo.setText(childExtraText);
        // The stepper and the fixed count both get the quantity, and showQuantity decides which of
        // the two is visible.
        holder.ebtnQuantity.setNumber(String.valueOf(quantity));
        holder.txtQuantity.setText(String.valueOf(quantity));

        if (showQuantity) {
            holder.ebtnQuantity.setVisibility(View.VISIBLE);
            holder.llQuantity.setVisibility(View.GONE);
            // Only rows with a visible stepper store their OrderProduct in its tag, which both the
            // value listener and the number tap read.
            holder.ebtnQuantity.setTag(getChild(groupPosition,childPosition));

        } else {
            holder.ebtnQuantity.setVisibility(View.GONE);
            holder.llQuantity.setVisibility(View.VISIBLE);
        }

        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only cashier users can type a quantity; for any other user type the tap does
                // nothing.
                if(Storage.get("user_type_key", 0) == UserType.CASHIER.ordinal()) {
                    boolean isMainDevice = Storage.get("has_main_device", false);
                    OrderProduct orderProduct = (OrderProduct) ((ElegantNumberButton) v.getTag()).getTag();

                    if (isMainDevice && !sqLiteDB.isProductEnabled(orderProduct.getId())) {
                        new SweetAlertDialog(_context, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(_context.getString(R.string.product_title))
                                .setContentText(_context.getString(R.string.maindevice_category_disable_product_msg)
                                        .replace("[1]", orderProduct.getName())).show();
                        return;
                    }

                    // The dialog is prefilled with the number the stepper currently shows, not
                    // with the stored quantity.
                    int quantity = Integer.parseInt(((ElegantNumberButton) v.getTag()).getNumber());

                    showQuantityDialog(_context, (ElegantNumberButton) v.getTag(), orderProduct.getName(), quantity, orderProduct);
                }
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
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
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Header row: the title plus an arrow that points up when the group is expanded and down when
     * it is collapsed.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);

        ViewHolderHeader holder = null;
        // Uses the same holder pattern as the child rows.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) ((Activity) _context).getLayoutInflater();
            convertView = infalInflater.inflate(R.layout.order_header_item, parent, false);

            holder = new ViewHolderHeader();

            holder.lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
            holder.imgIndicator = (ImageView) convertView.findViewById(R.id.imgIndicator);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolderHeader) convertView.getTag();
        }

        holder.lblListHeader.setText(headerTitle);

        if (isExpanded) {   // if group is expanded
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
        return true;
    }

    /**
     * Opens a dialog with a field for typing a quantity directly; confirming, or pressing Go, Done
     * or Enter, applies it to both the stepper and the OrderProduct, refreshes the total and
     * redraws the list.
     */
    public void showQuantityDialog(final Context context, final ElegantNumberButton button, String product, final int value,
                                   final OrderProduct orderProduct ){

        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
        View grid=inflater.inflate(R.layout.dialog_quantity, null);

        final EditText edtQuantity = (EditText) grid.findViewById(R.id.edtQuantity);

        // Zero leaves the field empty; a positive value is prefilled and the cursor moved to its
        // end, posted so that it runs after the current UI pass.
        if(value > 0) {
            edtQuantity.setText(String.valueOf(value));
            edtQuantity.post(new Runnable() {
                @Override
                public void run() {
                    edtQuantity.setSelection(edtQuantity.getText().length());
                }
            });
        }

        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context,SweetAlertDialog.NORMAL_TYPE);
        // The dialog closes only through its buttons or the keyboard action.
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog
                .setTitleText(product)
                .setConfirmText(context.getString(R.string.ok))
                .setCancelText(context.getString(R.string.cancel))
                .setCustomView(grid)
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                        ((OrderActivity) _context).setDataChanged(true);

                        // A blank field means zero; otherwise the typed text is parsed and set on
                        // the stepper, and the product takes the number the stepper then holds, so
                        // the two stay equal.
                        if(edtQuantity.getText().toString().trim().length() > 0) {
                            int q = Integer.parseInt(edtQuantity.getText().toString());
                            button.setNumber(String.valueOf(q));
                            orderProduct.setQuantity(Integer.parseInt(button.getNumber()));
                        }else{
                            button.setNumber("0");
                            orderProduct.setQuantity(0);
                        }
                        // The total is updated first, then the list redraws so that the fixed
                        // count and the stepper of every visible row show the new quantity.
                        updateTotal();
                        notifyDataSetChanged();
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                        sDialog.cancel();
                    }
                }).show();

        // Focus is requested now, and the soft keyboard is shown on the next UI pass, once the
        // dialog is up.
        edtQuantity.requestFocus();
        edtQuantity.post(new Runnable() {
            @Override
            public void run() {
                UIUtil.showKeyboard(context, edtQuantity);
            }
        });
        // Applies the same logic as the confirm button when the keyboard sends Go or Done or an
        // Enter key goes down; returning true consumes the event.
        edtQuantity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_GO ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                && event.getAction() == KeyEvent.ACTION_DOWN)) {

                    ((OrderActivity) _context).setDataChanged(true);

                    if(edtQuantity.getText().toString().trim().length() > 0) {
                        int q = Integer.parseInt(edtQuantity.getText().toString());
                        button.setNumber(String.valueOf(q));
                        orderProduct.setQuantity(Integer.parseInt(button.getNumber()));
                    }else{
                        button.setNumber("0");
                        orderProduct.setQuantity(0);
                    }
                    updateTotal();
                    notifyDataSetChanged();

                    sweetAlertDialog.dismissWithAnimation();
                    handled = true;
                }
                return handled;
            }
        });

    }

    /**
     * Must be called before any quantity change, since both total paths write to this label.
     */
    public void setPrice(TextView txtPrice){
        this.txtPrice = txtPrice;
    }

    /**
     * Sums price times quantity over all groups, the same way the stepper listener does, and
     * writes the result into the order_total text.
     */
    private void updateTotal() {
        double total = 0;
        for (String listHeader : _listDataHeader) {
            for (OrderProduct currOrderProduct : _listDataChild.get(listHeader))
                total = total + currOrderProduct.getPrice() * currOrderProduct.getQuantity();
        }
        txtPrice.setText(_context.getString(R.string.order_total).replace("[amount]", String.format(locale,"%.2f", total)));
    }

    /**
     * Cached child row views; textView is the stepper's inner number view.
     */
    static class ViewHolderChild {
        TextView txtProduct = null;
        RelativeLayout rlElement = null;
        TextView txtProductExtraInfo = null;
        TextView txtQuantity = null;
        ElegantNumberButton ebtnQuantity = null;
        LinearLayout llText = null;
        LinearLayout llQuantity = null;
        TextView textView = null;
    }
    static class ViewHolderHeader {
        TextView lblListHeader = null;
        ImageView imgIndicator = null;
    }
}
