/*
 * Shows an order's products in an expandable list so that part of the order can be split off. Each
 * row has a stepper for how many units go to the split (quantity2) and a label with the units that
 * stay. Moving the stepper stores quantity2 on the OrderProduct and shifts money between two
 * running amounts: totalAmount is the whole order, totalAmount2 is the rest that stays, and the
 * split is their difference. setTotalAmount must be called first to seed both amounts, and setRest
 * and setSplit must supply the labels before any stepper moves.
 */
package com.bribeza.famulus.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;
import com.bribeza.famulus.R;
import com.bribeza.famulus.common.Shared;
import com.bribeza.famulus.datawrapper.OrderProduct;
import com.bribeza.famulus.utils.Localization;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PrintOrderAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<String> _listDataHeader;
    private HashMap<String, List<OrderProduct>> _listDataChild;
    /**
     * Full order amount, set only through setTotalAmount.
     */
    private double totalAmount = 0;
    /**
     * Amount left in the rest; it starts equal to totalAmount and falls as units move to the
     * split.
     */
    private double totalAmount2 = 0;
    /**
     * Labels for the rest and split amounts; both stay null until setRest and setSplit are called.
     */
    private TextView txtRest = null;
    private TextView txtSplit = null;
    private Locale locale = null;

    public PrintOrderAdapter(Context context, List<String> listDataHeader, HashMap<String, List<OrderProduct>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        locale = Localization.getLocale(context);
    }


    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Binds one row; the listener is replaced on each bind so that its captured positions match
     * the row the view now shows.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final OrderProduct orderProduct = (OrderProduct) getChild(groupPosition, childPosition);
        final String childText = orderProduct.getName();
        String childExtraText = orderProduct.getExtra_info();
        final int quantity = orderProduct.getQuantity();
        final int quantity2 = orderProduct.getQuantity2();
        final int quantityRange = orderProduct.getQuantityrange();
        final int grpPos = groupPosition;
        final int childPos = childPosition;

        ViewHolderChild holder = null;
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) ((Activity) _context).getLayoutInflater();
            convertView = infalInflater.inflate(R.layout.print_order_item, parent, false);

            holder = new ViewHolderChild();

            holder.txtProduct = (TextView) convertView.findViewById(R.id.txtProduct);
            holder.txtProductExtraInfo = (TextView) convertView.findViewById(R.id.txtProductExtraInfo);
            holder.txtQuantity = (TextView) convertView.findViewById(R.id.txtQuantity);
            // txtQuan and txtQuantity refer to the same view, the label for the units that stay.
            holder.txtQuan = (TextView) convertView.findViewById(R.id.txtQuantity);
            holder.ebtnQuantity = (ElegantNumberButton) convertView.findViewById(R.id.ebtnQuantity);

            // The stepper's tag is that label, so the listener can adjust it without the holder.
            holder.ebtnQuantity.setTag(holder.txtQuan);

            Shared.changeButton(_context, holder.ebtnQuantity);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolderChild) convertView.getTag();
        }

        // Works in differences: with 5 ordered, moving the stepper from 1 to 3 takes the label
        // from 4 to 2, and at a price of 2.00 it lowers the rest by 4.00 and raises the split by
        // the same amount.
        holder.ebtnQuantity.setOnValueChangeListener(new ElegantNumberButton.OnValueChangeListener(){
            @Override
            public void onValueChange(ElegantNumberButton view, int oldValue, int newValue) {

                TextView tvQuantity = (TextView) view.getTag();
                String sQuantity = tvQuantity.getText().toString();
                tvQuantity.setText(String.valueOf(Integer.parseInt(sQuantity)-(newValue-oldValue)));

                // The product is fetched by the positions captured at bind time, and quantity2
                // stores the stepper's absolute value rather than the difference.
                OrderProduct orderProduct = _listDataChild.get(_listDataHeader.get(grpPos)).get(childPos);
                orderProduct.setQuantity2(newValue);

                totalAmount2 = totalAmount2 - (newValue-oldValue) * orderProduct.getPrice();

                // Each label shows its resource text, a space, then the amount with two decimals
                // in the adapter's locale.
                txtRest.setText(_context.getString(R.string.print_order_rest) + " " + String.format(locale,"%.2f", totalAmount2));
                txtSplit.setText(_context.getString(R.string.print_order_split) + " " + String.format(locale,"%.2f", totalAmount - totalAmount2));
            }
        });

        holder.txtProduct.setText(childText);
        holder.txtProductExtraInfo.setText(childExtraText);
        // The split count ranges from 0 up to the ordered quantity, which keeps the rest label
        // from going negative. The range is set first, since setNumber keeps to the range it finds.
        holder.ebtnQuantity.setRange(0, quantity);
        holder.ebtnQuantity.setNumber(String.valueOf(quantity2));
        // The label shows the units not yet split, so a row bound with quantity 5 and quantity2 2
        // shows 3.
        holder.txtQuantity.setText(String.valueOf(quantity - quantity2));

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
     * Header row: the title plus an up or down arrow for the expanded state.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);

        ViewHolderHeader holder = null;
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

    public double getTotalAmount() {
        return totalAmount;
    }

    /**
     * Seeds both amounts with the same value, so the rest equals the total and the split is zero
     * until a stepper moves.
     */
    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
        this.totalAmount2 = totalAmount;
    }

    /**
     * Must be set before any stepper change.
     */
    public void setRest(TextView txtRest){
        this.txtRest = txtRest;
    }

    public void setSplit(TextView txtSplit){
        this.txtSplit = txtSplit;
    }

    /**
     * Cached child row views.
     */
    static class ViewHolderChild {
        TextView txtProduct = null;
        TextView txtProductExtraInfo = null;
        TextView txtQuantity = null;
        TextView txtQuan = null;
        ElegantNumberButton ebtnQuantity = null;
    }
    static class ViewHolderHeader {
        TextView lblListHeader = null;
        ImageView imgIndicator = null;
    }
}
