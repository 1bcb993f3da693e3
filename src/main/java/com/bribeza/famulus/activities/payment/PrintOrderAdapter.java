/*
 * Backs an expandable list of ordered products grouped under header titles. Each row has a number
 * button that sets how many units go into the current partial payment. A change updates the
 * product's selected quantity, the row's remaining count, the running rest and split totals, and
 * the paidProduct map, then rebinds the list. The host must call setTotalAmount, setRest and
 * setSplit before the user changes any quantity, because the listener starts from restAmount and
 * writes to those text views. Every header must have an entry in the child map.
 */
package com.bribeza.famulus.activities.payment;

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
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.database.model.OrderOptions;
import com.bribeza.famulus.utilities.Localization;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PrintOrderAdapter extends BaseExpandableListAdapter {
    private Context _context;
    private List<String> _listDataHeader; // header titles
    // child data keyed by header title
    private Map<String, List<OrderProduct>> _listDataChild;

    /**
     * totalAmount is the full bill; restAmount is the rest still unpaid after the current
     * selection. The split shown is their difference.
     */
    private double totalAmount = 0;
    private double restAmount = 0;
    private TextView txtRest = null;
    private TextView txtSplit = null;
    private Locale locale = null;

    /**
     * Holds only products whose selected quantity is above zero. Each value is the latest
     * selection, not a running sum.
     */
    private Map<Integer, Integer> paidProduct = new HashMap<>(); //productId, quantity

    /**
     * context must be an Activity, because both view methods cast it to get a layout inflater.
     */
    public PrintOrderAdapter(Context context, List<String> listDataHeader,
                             Map<String, List<OrderProduct>> listChildData) {
        _context = context;
        _listDataHeader = listDataHeader;
        _listDataChild = listChildData;

        // The locale only controls how amounts are formatted, for example the decimal separator.
        locale = Localization.getLocale(context);
    }

    public Map<Integer, Integer> getPaidProduct(){
        return paidProduct;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Looks up the header's list in the child map. If a header has no entry, this throws a
        // NullPointerException.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int grpPos, final int childPos, boolean isLastChild, View convertView,
                             ViewGroup parent) {

        final OrderProduct product = (OrderProduct) getChild(grpPos, childPos);

        String productName = product.getName();

        String productInfo = product.getExtraInfo();
        // quantity is what was ordered; selectedQuantity is what is selected for this payment, and 0 <=
        // selectedQuantity <= quantity.
        final int originalQuantity = product.getQuantity();
        final int selectedQuantity = product.getSelectedQuantity();
        product.getQuantityRange();

        final List<OrderOptions> optionsList = product.getOptions();

        ViewHolderChild holder = null;

        LayoutInflater inflater = ((Activity) _context).getLayoutInflater();

        // A recycled row view keeps its holder in the tag, so the view lookups run only once per
        // inflated row.
        if(convertView == null){
            //get content View
            convertView = inflater.inflate(R.layout.print_order_item, parent, false);

            holder = new ViewHolderChild();
            holder.txtProduct =  convertView.findViewById(R.id.txtProduct);
            holder.txtProductExtraInfo =  convertView.findViewById(R.id.txtProductExtraInfo);
            holder.txtProductOptions =  convertView.findViewById(R.id.txtProductOptions);
            holder.txtQuantity =  convertView.findViewById(R.id.txtQuantity);
            // txtQuan and txtQuantity hold the same view. The number button's tag points to it so
            // the listener can find the count shown in this row.
            holder.txtQuan =  convertView.findViewById(R.id.txtQuantity);
            holder.ebtnQuantity = convertView.findViewById(R.id.ebtnQuantity);
            holder.ebtnQuantity.setTag(holder.txtQuan);
            holder.rlElement = convertView.findViewById(R.id.rlElement);

            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolderChild) convertView.getTag();
        }

        // The listener is set again on every bind so that it captures this row's current grpPos
        // and childPos. Otherwise a recycled view would keep updating the product it showed
        // before.
        holder.ebtnQuantity.setOnValueChangeListener(new ElegantNumberButton.OnValueChangeListener() {
            @Override
            public void onValueChange(ElegantNumberButton view, int oldValue, int  newValue) {
                //current displayed value
                TextView txt = (TextView)view.getTag();
                // The remaining count is read back from the view and reduced by the change.
                // Example: with 3 ordered and 0 selected the row shows 3; pressing plus gives
                // oldValue 0, newValue 1 and valueChange 1, and the text becomes 2.
                int value = Integer.parseInt(txt.getText().toString());

                //change
                int valueChange = newValue - oldValue;

                //breakdown
                txt.setText(String.valueOf(value - valueChange));

                //modify order quantity
                OrderProduct prod = _listDataChild.get(_listDataHeader.get(grpPos)).get(childPos);
                prod.setSelectedQuantity(newValue);

                //break down payment
                restAmount -= valueChange * prod.getPrice();

                //options
                if(prod.getOptions().size() > 0){
                    // Both branches subtract valueChange times the option price for each option.
                    // So each option's price counts once per selected unit, whatever the option's
                    // own quantity is.
                    for(OrderOptions option : prod.getOptions()){
                        if(newValue > oldValue){
                            restAmount -= (valueChange * option.getPrice());
                        }
                        else{
                            int optionChange = oldValue - newValue;
                            restAmount += (optionChange * option.getPrice());
                        }
                    }
                }

                // Amounts are shown with two decimals in the adapter's locale and a euro sign.
                // txtRest and txtSplit must already be set, or these calls throw.
                txtRest.setText(_context.getString(R.string.print_order_rest) + " " + String.format(
                        locale, "%.2f", restAmount)+"€");
                txtSplit.setVisibility(View.VISIBLE);
                txtSplit.setText(_context.getString(R.string.print_order_split) + " " + String.format(
                        locale, "%.2f", totalAmount-restAmount)+"€");

                //paid product
                if(newValue > 0) {
                    getPaidProduct().put(prod.getId(), newValue);
                }
                else{
                    if(getPaidProduct().containsKey(prod.getId())){
                        getPaidProduct().remove(prod.getId());
                    }
                }

                // Rebinding redraws the highlight, which depends on selectedQuantity.
                notifyDataSetChanged();
            }
        });

        holder.txtProduct.setText(productName);

        if(productInfo.trim().length() > 0) {
            holder.txtProductExtraInfo.setVisibility(View.VISIBLE);
            holder.txtProductExtraInfo.setText(productInfo);
        }
        else{
            holder.txtProductExtraInfo.setVisibility(View.GONE);
        }

        // Limits the selection to 0..ordered quantity, so the remaining count below never goes
        // negative. The range is set first, since setNumber keeps to the range it finds.
        holder.ebtnQuantity.setRange(0, originalQuantity);
        holder.ebtnQuantity.setNumber(String.valueOf(selectedQuantity));

        // Shows what is left after this payment: 3 ordered with 1 selected shows 2.
        int quantity = originalQuantity - selectedQuantity;
        holder.txtQuantity.setText(String.valueOf(quantity));

        if(optionsList.size() > 0){
            holder.txtProductOptions.setVisibility(View.VISIBLE);
            // Each option name goes on its own line, with a line break after the last one too.
            String options = "";
            for(OrderOptions option : optionsList){
                options += option.getName() + "\n";
            }
            holder.txtProductOptions.setText(options);
        }
        else{
            holder.txtProductOptions.setVisibility(View.GONE);
        }

        // A recycled view must always be given one of the two colours, or it would keep the
        // previous row's highlight.
        if(product.getSelectedQuantity() > 0){
            holder.rlElement.setBackgroundColor(ContextCompat.getColor(_context, R.color.selected));
        }
        else{
            holder.rlElement.setBackgroundColor(Color.TRANSPARENT);
        }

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
        ViewHolderHeader holder = null;

        LayoutInflater inflater = ((Activity) _context).getLayoutInflater();

        if(convertView == null){
            //get content View
            convertView = inflater.inflate(R.layout.order_header_item, parent, false);

            holder = new ViewHolderHeader();
            holder.lblListHeader =  convertView.findViewById(R.id.lblListHeader);
            holder.imgIndicator =  convertView.findViewById(R.id.imgIndicator);

            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolderHeader) convertView.getTag();
        }

        holder.lblListHeader.setText(headerTitle);

        //indicator
        if(isExpanded){
            holder.imgIndicator.setBackgroundResource(R.drawable.arrow_up);
        }
        else{
            holder.imgIndicator.setBackgroundResource(R.drawable.arrow_down);
        }

        return convertView;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    /**
     * Also resets restAmount to the full total, so the split starts at zero. Deductions from
     * earlier selections are dropped from the rest, but selected quantities and paidProduct stay
     * as they were.
     */
    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
        this.restAmount = totalAmount;
    }

    public void setRest(TextView txtRest){
        this.txtRest = txtRest;
    }

    public void setSplit(TextView txtSplit){
        this.txtSplit = txtSplit;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class ViewHolderHeader{
        TextView lblListHeader = null;
        ImageView imgIndicator = null;
    }

    static class ViewHolderChild{
        RelativeLayout rlElement;
        TextView txtProduct = null;
        TextView txtProductExtraInfo = null;
        TextView txtProductOptions = null;
        TextView txtQuantity = null;
        TextView txtQuan = null;
        ElegantNumberButton ebtnQuantity = null;
    }
}
