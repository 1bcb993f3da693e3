/*
 * Feeds an ExpandableListView from a header list and a map from each header to its products. Group
 * positions index the header list, and child positions index the list stored under that header.
 * Views are inflated through the context cast to Activity, so the adapter must be given an
 * Activity. A group shows its header with an arrow that follows its expanded state. A child shows
 * the quantity, the name, optional extra info, the unit price text and the summed amount.
 */
package com.bribeza.famulus.activities.maindevice.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.json.SoldProduct;
import com.bribeza.famulus.utilities.Localization;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Shows the all-devices history: one group per header (categories, options, cancelled products and
 * options) with its summed sold products. A child's categoryName holds its formatted unit price.
 */
public class GeneralHistoryAdapter extends BaseExpandableListAdapter {

    /**
     * Must be an Activity, because both view methods cast it to get the layout inflater.
     */
    private Context _context;
    /**
     * Group order is the order of this list, and each entry is also the key into _listDataChild.
     */
    private List<String> _listDataHeader;
    /**
     * Held by reference, so changes made by the caller show after the list is refreshed.
     */
    private HashMap<String, List<SoldProduct>> _listDataChild;
    /**
     * Read once in the constructor, so a later locale change only affects a new adapter.
     */
    private Locale locale = null;

    public GeneralHistoryAdapter(Context context, List<String> listDataHeader,
                                 HashMap<String, List<SoldProduct>> listChildData) {
        _context = context;
        _listDataHeader = listDataHeader;
        _listDataChild = listChildData;
        locale = Localization.getLocale(context);
    }

    // A header without a child list (options that are all cancelled) shows as an empty group.
    private List<SoldProduct> children(int groupPosition) {
        return _listDataChild.get(_listDataHeader.get(groupPosition));
    }

    @Override
    public int getGroupCount() {
        return _listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children(groupPosition) == null ? 0 : children(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return _listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids, and hasStableIds false tells the list they can change when the
        // data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Product rows can't be selected, so a tap on one does nothing.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled convertView already has the inflated layout, so inflation only happens
            // for new rows.
            convertView = ((Activity) _context).getLayoutInflater().inflate(R.layout.main_device_command_header_item, parent, false);
        }
        TextView lblListHeader = convertView.findViewById(R.id.lblListHeader);
        ImageView imgIndicator = convertView.findViewById(R.id.imgIndicator);

        lblListHeader.setText((String) getGroup(groupPosition));
        // Set on every bind, so a recycled header always shows the arrow for its own expanded
        // state.
        imgIndicator.setBackgroundResource(isExpanded ? R.drawable.arrow_up : R.drawable.arrow_down);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((Activity) _context).getLayoutInflater().inflate(R.layout.history_product_item, parent, false);
        }
        SoldProduct soldProduct = (SoldProduct) getChild(groupPosition, childPosition);
        TextView txtQuantity = convertView.findViewById(R.id.txtQuantity);
        TextView txtProduct = convertView.findViewById(R.id.txtProduct);
        TextView txtProductExtraInfo = convertView.findViewById(R.id.txtProductExtraInfo);
        TextView txtOptions = convertView.findViewById(R.id.txtOptions);
        TextView txtPrice = convertView.findViewById(R.id.txtPrice);

        // String.valueOf makes the quantity text, because an int passed straight to setText is
        // read as a string resource id.
        txtQuantity.setText(String.valueOf(soldProduct.getQuantity()));
        txtProduct.setText(soldProduct.getProductName());
        txtProductExtraInfo.setText(soldProduct.getExtraInfo());
        // Reset on every bind, so a recycled row doesn't keep another product's extra-info
        // visibility. Null or empty text hides the line.
        txtProductExtraInfo.setVisibility(soldProduct.getExtraInfo() != null && soldProduct.getExtraInfo().length() > 0 ? View.VISIBLE : View.GONE);
        // Unit price under the name, the summed amount on the right.
        txtOptions.setText(soldProduct.getCategoryName() + "€");
        // Two decimals in the adapter's locale. For example, 12.5 becomes "12,50€" where the
        // decimal separator is a comma, and "12.50€" where it is a point.
        txtPrice.setText(String.format(locale, "%.2f", soldProduct.getAmount()) + "€");
        return convertView;
    }
}
