/*
 * Feeds an ExpandableListView with the contents of an order history, where each group is a header
 * string and each child is a PrintProduct taken from the map under that header. The header list
 * and the printed-flag list are read by the same group index, so they must match in length and
 * order, and every header must be a key in the child map. Group and child rows reuse an inflated
 * view through a holder kept in the view's tag. Rows of groups not yet printed are tinted with the
 * pending colour, and setPrice writes a sum over all products into a TextView supplied by the
 * caller.
 */
package com.bribeza.famulus.activities.history;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.printer.PrintOption;
import com.bribeza.famulus.printer.PrintProduct;
import com.bribeza.famulus.utilities.Localization;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class HistoryDetailAdapter extends BaseExpandableListAdapter {

    /**
     * Must be an Activity, because both row methods cast it to get a layout inflater.
     */
    private Context _context;
    private List<String> _listDataHeader;
    /**
     * Indexed like _listDataHeader; false marks a group whose header and children get the pending
     * background.
     */
    private List<Boolean> _listDataHeaderPrinted;
    private HashMap<String, List<PrintProduct>> _listDataChild;
    private TextView txtPrice = null;
    /**
     * Filled by calculateTotal, which adds to whatever value it already holds.
     */
    private double total = 0;
    private Locale locale = null;

    public HistoryDetailAdapter(Context context,
                                List<String> listDataHeader,
                                HashMap<String, List<PrintProduct>> listChildData,
                                List<Boolean> listDataHeaderPrinted) {
        _context = context;
        _listDataHeader = listDataHeader;
        _listDataChild = listChildData;
        _listDataHeaderPrinted = listDataHeaderPrinted;
        // Used by every price format, so the decimal separator follows this locale.
        locale = Localization.getLocale(context);
    }


    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Takes the header at the group index, then the product list stored under that header; a
        // header missing from the map makes HashMap.get return null and the next call throw.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Positions serve as ids, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ViewHolderChild holder;
        PrintProduct printProduct = (PrintProduct) getChild(groupPosition, childPosition);
        List<PrintOption> options = printProduct.getOptions();
        String extraInfo = printProduct.getExtraInfo();
        String productName = printProduct.getName();
        int qtd = printProduct.getQuantity();
        double price = printProduct.getPrice();
        // Line total is quantity times unit price plus each option's price times quantity: qty 2,
        // price 3.50 and options 0.50 and 1.00 give 7.00 + 1.00 + 2.00 = 10.00, shown as 10.00€ or
        // 10,00€ depending on the locale.
        double lineAmount = qtd * price;

        if(options.size() > 0){
            for(PrintOption printOption : options){
                lineAmount += (printOption.getPrice() * qtd);
            }
        }

        // Only a fresh row is inflated and has its views looked up; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = ((Activity) _context).getLayoutInflater().inflate(R.layout.history_product_item, parent, false);
            holder = new ViewHolderChild();
            holder.txtProduct = convertView.findViewById(R.id.txtProduct);
            holder.txtProductExtraInfo = convertView.findViewById(R.id.txtProductExtraInfo);
            holder.txtQuantity = convertView.findViewById(R.id.txtQuantity);
            holder.txtPrice = convertView.findViewById(R.id.txtPrice);
            holder.txtOptions = convertView.findViewById(R.id.txtOptions);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderChild) convertView.getTag();
        }


        holder.txtProduct.setText(productName);
        holder.txtProductExtraInfo.setText(extraInfo);
        holder.txtQuantity.setText(String.valueOf(qtd));
        holder.txtPrice.setText(String.format(locale, "%.2f", lineAmount) + "€");

        // Hides the extra-info line when it is empty so it takes no space; getExtraInfo must not
        // return null here.
        if(extraInfo.length() > 0){
            holder.txtProductExtraInfo.setVisibility(View.VISIBLE);
        } else {
            holder.txtProductExtraInfo.setVisibility(View.GONE);
        }

        // Builds one line per entry, the description first when it is not blank and then each
        // option name, so description "no ice" with option "Lemon" gives "no ice\nLemon"; the
        // final trim drops the trailing newline, and the block is hidden when nothing is left.
        String optionNames = "";
        if(printProduct.getDescription().trim().length() > 0){
            optionNames = printProduct.getDescription() + "\n";
        }
        if (printProduct.getOptions().size() > 0) {
            for (PrintOption option : printProduct.getOptions()) {
                optionNames += (option.getName() + "\n");
            }
        }

        if (optionNames.trim().length() > 0) {
            holder.txtOptions.setVisibility(View.VISIBLE);
            holder.txtOptions.setText(optionNames.trim());
        } else {
            holder.txtOptions.setVisibility(View.GONE);
        }


        // Both branches set the background because a recycled row may still carry the colour of
        // another group.
        if (!_listDataHeaderPrinted.get(groupPosition)) {
            convertView.setBackgroundColor(ContextCompat.getColor(_context, R.color.category_pending));
        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }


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

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        ViewHolderHeader holder;
        String headerTitle = (String) getGroup(groupPosition);

        if (convertView == null) {
            convertView = ((Activity) _context).getLayoutInflater().inflate(R.layout.order_header_item, parent, false);
            holder = new ViewHolderHeader();
            holder.lblListHeader = convertView.findViewById(R.id.lblListHeader);
            holder.imgIndicator = convertView.findViewById(R.id.imgIndicator);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolderHeader) convertView.getTag();
        }

        holder.lblListHeader.setText(headerTitle);
        if (!_listDataHeaderPrinted.get(groupPosition)) {
            convertView.setBackgroundColor(ContextCompat.getColor(_context, R.color.category_pending));
        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }

        // The arrow follows the group's expanded state on every bind, since recycled headers keep
        // their previous drawable.
        if (isExpanded) {
            holder.imgIndicator.setBackgroundResource(R.drawable.arrow_up);
        } else {
            holder.imgIndicator.setBackgroundResource(R.drawable.arrow_down);
        }

        return convertView;
    }

    /**
     * Adds quantity times base price of every product in every group to total; option prices are
     * not part of this sum.
     */
    private void calculateTotal() {
        if (_listDataChild.size() > 0) {
            for (String key : _listDataChild.keySet()) {
                List<PrintProduct> list = _listDataChild.get(key);
                if (list.size() > 0) {
                    for (PrintProduct printProduct : list) {
                        total += (printProduct.getQuantity() * printProduct.getPrice());
                    }
                }
            }
        }
    }

    /**
     * Keeps the view, computes the sum, then shows it with the same two-decimal euro format used
     * for the rows.
     */
    public void setPrice(TextView txtPrice) {
        this.txtPrice = txtPrice;
        calculateTotal();
        this.txtPrice.setText(String.format(locale, "%.2f", total) + "€");
    }

    /**
     * Cached in the child row's tag so findViewById runs only when a row is first inflated.
     */
    static class ViewHolderChild {
        TextView txtProduct = null;
        TextView txtProductExtraInfo = null;
        TextView txtQuantity = null;
        TextView txtPrice = null;
        TextView txtOptions = null;
    }

    /**
     * Cached in the group row's tag for the same reuse as ViewHolderChild.
     */
    static class ViewHolderHeader {
        TextView lblListHeader = null;
        ImageView imgIndicator = null;
    }
}
