/*
 * Feeds an expandable list in which each group key maps to a list of ordered product items, and
 * lets the user choose how many of each item to split off into a separate payment. Group keys are
 * shown as they are for a single order; otherwise they are read as order ids, and the order's
 * creation time is looked up and formatted. The host must call setTotalAmount, setRest and
 * setSplit before any quantity change, because the change listener writes to both labels and works
 * out the rest from the total. Each quantity change updates the item, the rest and split labels
 * and the hosting MultiplePaymentActivity, then redraws the list.
 */
package com.bribeza.famulus.activities.payment.multiple;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;
import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.database.model.OrderOptions;
import com.bribeza.famulus.json.OrderProductItem;
import com.bribeza.famulus.utilities.DateTime;
import com.bribeza.famulus.utilities.Localization;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OrderProductAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<String> _listDataHeader; // header titles
    // child items per header title
    private Map<String, List<OrderProductItem>> _listDataChild;
    private double totalAmount = 0;
    /**
     * totalAmount stays the full total and restAmount is what remains after the selection, so
     * their difference is the split amount.
     */
    private double restAmount = totalAmount;
    /**
     * Labels owned by the host screen; they stay null until setRest and setSplit are called, and
     * the quantity listener writes to both.
     */
    private TextView  txtRest = null, txtSplit = null;
    private Locale locale = null;
    /**
     * Chooses the header label: the raw key when true, a formatted order creation date when false.
     */
    private boolean singleOrder;

    /**
     * The lists are kept by reference, not copied, and the locale resolved here formats every
     * amount shown later.
     */
    public OrderProductAdapter(Context context, List<String> listDataHeader,
                               Map<String, List<OrderProductItem>> listChildData, boolean singleOrder) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this.singleOrder = singleOrder;
        this.locale = Localization.getLocale(context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is only the position inside its group, so the same id repeats across groups.
        return childPosition;
    }

    @Override
    public View getChildView(final int grpPos, final int childPos, boolean isLastChild, View convertView, ViewGroup parent) {

        final OrderProductItem dataItem = (OrderProductItem) getChild(grpPos, childPos);

        String productName = dataItem.getProductName();
        String extraInfo = dataItem.getExtraInfo();
        int orderedQuantity = dataItem.getQuantity();
        List<OrderOptions> options = dataItem.getOptionsList();
        String optionNames = "";

        ViewHolderChild holder;
        // New rows inflate the layout and look up their views once, then keep them in the view
        // tag; recycled rows reuse that holder. The inflater comes from casting the context to
        // Activity, so the adapter needs an Activity context.
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) _context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.print_order_item, parent, false);
            holder = new ViewHolderChild();
            holder.txtProduct = (TextView) convertView.findViewById(R.id.txtProduct);
            holder.txtProductExtraInfo = (TextView) convertView.findViewById(R.id.txtProductExtraInfo);
            holder.txtProductOptions = (TextView) convertView.findViewById(R.id.txtProductOptions);
            holder.txtQuantity = (TextView) convertView.findViewById(R.id.txtQuantity);
            holder.txtQuan = (TextView) convertView.findViewById(R.id.txtQuantity);
            holder.ebtnQuantity = (ElegantNumberButton) convertView.findViewById(R.id.ebtnQuantity);
            // The quantity label is stored on the button itself so the listener can reach it
            // through view.getTag().
            holder.ebtnQuantity.setTag(holder.txtQuan);
            holder.rlElement = (RelativeLayout)convertView.findViewById(R.id.rlElement);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderChild) convertView.getTag();
        }

        // The listener is set again on every bind so it captures this row's current group and
        // child positions; a recycled view would otherwise change the item it showed before.
        holder.ebtnQuantity.setOnValueChangeListener(new ElegantNumberButton.OnValueChangeListener() {
            @Override
            public void onValueChange(ElegantNumberButton view, int oldValue, int newValue) {
                ((TextView) view.getTag()).getText().toString();
                final OrderProductItem dataItem = _listDataChild.get(_listDataHeader.get(grpPos)).get(childPos);
                dataItem.setSelectedQuantity(newValue);

                // The item price times the change in quantity moves the rest: with a price of
                // 4.50, going from 1 to 3 subtracts 9.00, and going back from 3 to 1 adds 9.00
                // because the difference is negative.
                restAmount -= (dataItem.getPrice() * (newValue - oldValue));

                // Each option's price also counts once per unit, so both branches come to
                // subtracting (newValue - oldValue) times the option price; for example, an option
                // costing 0.50 taken from 1 to 3 subtracts 1.00.
                if (dataItem.getOptionsList().size() > 0) {
                    for (OrderOptions orderOptions : dataItem.getOptionsList()) {
                        if (newValue > oldValue)
                            restAmount -= ((newValue-oldValue) * orderOptions.getPrice());
                        else
                            restAmount += ((oldValue-newValue) * orderOptions.getPrice());
                    }
                }

                // Amounts are shown with two decimals in the user's locale and a euro sign; the
                // split is the total minus the rest, so a total of 30.00 with a rest of 21.00
                // shows a split of 9.00.
                txtRest.setText(_context.getString(R.string.print_order_rest) + " " + String.format(locale,"%.2f", restAmount)+"\u20ac");
                txtSplit.setVisibility(View.VISIBLE);
                txtSplit.setText(_context.getString(R.string.print_order_split) + " " + String.format(locale,"%.2f",totalAmount - restAmount)+"\u20ac");
                ((MultiplePaymentActivity)_context).addItem(dataItem);
                // Redrawing rebinds the rows, so the remaining-quantity label and the row
                // highlight reflect the new selection.
                notifyDataSetChanged()           ;
            }
        });


        holder.txtProduct.setText(productName);

        // extraInfo must not be null here; blank or whitespace-only text hides the line.
        if (extraInfo.trim().length() > 0) {
            holder.txtProductExtraInfo.setVisibility(View.VISIBLE);
            holder.txtProductExtraInfo.setText(extraInfo);
        }
        else
            holder.txtProductExtraInfo.setVisibility(View.GONE);

        // The picker runs from zero up to the ordered quantity, and the label shows what is still
        // unselected: ordered 5 with 2 selected shows 3.
        holder.ebtnQuantity.setRange(0, orderedQuantity);
        holder.ebtnQuantity.setNumber(String.valueOf(dataItem.getSelectedQuantity()));
        holder.txtQuantity.setText(String.valueOf(orderedQuantity - dataItem.getSelectedQuantity()));


        // Option names are joined one per line, each followed by a newline.
        if (options.size() > 0) {
            holder.txtProductOptions.setVisibility(View.VISIBLE);
            for (OrderOptions orderOptions : options)
                optionNames += orderOptions.getName() + "\n";
            holder.txtProductOptions.setText(optionNames);
        } else
            holder.txtProductOptions.setVisibility(View.GONE);

        // Both branches set the colour because a recycled row could still carry the highlight of
        // the item it showed before.
        if (dataItem.getSelectedQuantity() > 0)
            holder.rlElement.setBackgroundColor(ContextCompat.getColor(_context, R.color.selected));
        else
            holder.rlElement.setBackgroundColor(Color.TRANSPARENT);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size();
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

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        ViewHolderHeader holder;
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) _context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.order_header_item, parent, false);
            holder = new ViewHolderHeader();
            holder.lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
            holder.imgIndicator = (ImageView) convertView.findViewById(R.id.imgIndicator);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderHeader) convertView.getTag();
        }
        if (singleOrder)
            holder.lblListHeader.setText(headerTitle);
        else
            holder.lblListHeader.setText(getFormattedDate(headerTitle));
        if (isExpanded)
            holder.imgIndicator.setBackgroundResource(R.drawable.arrow_up);
        else
            holder.imgIndicator.setBackgroundResource(R.drawable.arrow_down);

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
     * Resetting the rest to the new total undoes every earlier selection's effect on it, so this
     * belongs before the user starts choosing quantities.
     */
    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
        this.restAmount = totalAmount;
    }

    public void setRest(TextView txtRest) {
        this.txtRest = txtRest;
    }

    public void setSplit(TextView txtSplit) {
        this.txtSplit = txtSplit;
    }

    static class ViewHolderHeader {
        TextView lblListHeader = null;
        ImageView imgIndicator = null;
    }

    static class ViewHolderChild {
        TextView txtProduct = null, txtProductExtraInfo = null, txtProductOptions = null, txtQuantity = null;
        TextView txtQuan = null;
        ElegantNumberButton ebtnQuantity = null;
        RelativeLayout rlElement;
    }

    /**
     * Parses the header as an order id, loads that order's creation time, reads it with the UTC
     * pattern and rewrites it with the connected-user pattern. A non-numeric title, a failed
     * lookup or an unparsable date is caught and logged, and the header then shows an empty
     * string.
     */
    public String getFormattedDate(String headerTitle) {
        String result = "";
        try {
            long orderId = 0;
            orderId = Long.parseLong(headerTitle);

            String created = App.get().getDatabaseManager().getOrdersDao().get(orderId).getCreated();
            Date date = DateTime.sdfUTCDateTime.parse(created);
            result = new SimpleDateFormat(DateTime.sDateTimeFormat_ConnectedUser).format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
