/*
 * Binds Orders into history list rows showing the table, creation date, print status, amount, a
 * selection checkbox, a menu button and a fiscal print button. Rows are drawn from
 * filteredContainer, inherited from SearchAdapter, and notifyDataSetChanged reports the total
 * amount of those rows through the amount callback. The checkbox and menu button call back into
 * HistoryActivity by casting context, so the adapter must be built with a HistoryActivity context.
 * Each bind also reloads the order through the orders DAO to colour the amount by paid state, and
 * reads its fiscal status when a fiscal printer is enabled.
 */
package com.bribeza.famulus.activities.history;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evernote.android.job.JobRequest;
import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.Orders;
import com.bribeza.famulus.enumeration.OrderStatus;
import com.bribeza.famulus.interfaces.IAmountChangedCallBack;
import com.bribeza.famulus.interfaces.ISelectedOrderCallBack;
import com.bribeza.famulus.utilities.DateTime;
import com.bribeza.famulus.utilities.Localization;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class HistoryAdapter extends SearchAdapter<Orders> {
    private List<Orders> orders;
    private Locale locale = null;
    private SimpleDateFormat sdfHistory = null;
    private IAmountChangedCallBack amountChangedCallBack;
    private boolean afterPayment;
    private ISelectedOrderCallBack selectedOrderCallBack;
    private Events event;

    public HistoryAdapter(List<Orders> orders, Context context, IAmountChangedCallBack amountChangedCallBack, boolean afterPayment, ISelectedOrderCallBack selectedOrderCallBack, Events event) {
        super(orders, context);
        this.orders = orders;
        this.amountChangedCallBack = amountChangedCallBack;
        this.afterPayment = afterPayment;
        // The locale from Localization drives both the history date format and the amount
        // formatting.
        locale = Localization.getLocale(context);
        sdfHistory = new SimpleDateFormat(DateTime.sDateTimeFormat_History, locale);
        this.selectedOrderCallBack = selectedOrderCallBack;
        this.event = event;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The total is summed over filteredContainer after the super call, so it covers only the
        // rows in that container; for example, amounts 10.50 and 4.25 report 14.75, and an empty
        // list reports 0.
        double amount = 0;
        for (Orders o : filteredContainer) {
            amount += o.getAmount();
        }

        amountChangedCallBack.onAmountChanged(amount);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse their cached ViewHolder, so every field below must be set on every
        // bind to clear values left from an earlier order.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.history_order_item, null);

            holder = new ViewHolder();
            holder.chkSelect = convertView.findViewById(R.id.chkSelect);
            holder.txtTable = convertView.findViewById(R.id.txtTable);
            holder.txtDate = convertView.findViewById(R.id.txtDate);
            holder.txtStatus = convertView.findViewById(R.id.txtStatus);
            holder.txtOrderId = convertView.findViewById(R.id.txtOrderId);
            holder.txtPrice = convertView.findViewById(R.id.txtPrice);
            holder.btnMenu = convertView.findViewById(R.id.btnMenu);
            holder.btnPrinter = convertView.findViewById(R.id.btnPrinter);
            holder.rlOrderItem = convertView.findViewById(R.id.rlOrderItem);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An empty table string marks a cashier order; otherwise the table title is joined to the
        // table value, as in "Table 7".
        if (filteredContainer.get(position).getTable().equalsIgnoreCase("")) {
            holder.txtTable.setText(context.getString(R.string.cashier));
        } else {
            holder.txtTable.setText(context.getString(R.string.table_title) + " " + filteredContainer.get(position).getTable());
        }

        try {
            // The created value is parsed with the UTC format and shown in the history format; if
            // parsing fails, the stack trace is printed and the date text is left unchanged.
            holder.txtDate.setText(sdfHistory.format(DateTime.sdfUTCDateTime.parse(filteredContainer.get(position).getCreated())));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Any status other than PRINTED, PRINTING or PARTIAL is shown as not printed in the
        // pending colour.
        if (filteredContainer.get(position).getStatus() == OrderStatus.PRINTED.ordinal()) {
            holder.txtStatus.setTextColor(ContextCompat.getColor(context, R.color.printed));
            holder.txtStatus.setText(context.getString(R.string.printed));
        } else if (filteredContainer.get(position).getStatus() == OrderStatus.PRINTING.ordinal()) {
            holder.txtStatus.setTextColor(ContextCompat.getColor(context, R.color.printing));
            holder.txtStatus.setText(context.getString(R.string.printing));
        } else if (filteredContainer.get(position).getStatus() == OrderStatus.PARTIAL.ordinal()) {
            holder.txtStatus.setTextColor(ContextCompat.getColor(context, R.color.partial));
            holder.txtStatus.setText(context.getString(R.string.partial));
        } else {
            holder.txtStatus.setTextColor(ContextCompat.getColor(context, R.color.pending));
            holder.txtStatus.setText(context.getString(R.string.not_printed));
        }

        holder.txtOrderId.setText(String.valueOf(filteredContainer.get(position).getId()));
        // The amount is formatted to two decimals in the adapter's locale, so 12.5 appears as
        // "12,50" in a locale that uses a comma separator, followed by a currency sign.
        holder.txtPrice.setText(String.format(locale, "%.2f", filteredContainer.get(position).getAmount()) + "\u20ac");

        // The order id carried in the tags is what the listeners below and
        // HistoryActivity.showMenu parse back.
        holder.chkSelect.setTag(filteredContainer.get(position).getId());
        holder.btnMenu.setTag(filteredContainer.get(position).getId());

        if (((HistoryActivity) context).isShowAll()) {
            holder.chkSelect.setVisibility(View.VISIBLE);
        } else {
            holder.chkSelect.setVisibility(View.GONE);
        }

        // The checked state is restored from the activity's selection because recycled rows would
        // otherwise keep another order's check.
        holder.chkSelect.setChecked(((HistoryActivity) context).contains(Long.parseLong(holder.chkSelect.getTag().toString())));

        Orders order = App.get().getDatabaseManager().getOrdersDao().get(filteredContainer.get(position).getId());
        if (order != null) {
            // A paid order is shown in the online-paid colour when Viva Wallet is enabled and it
            // was paid online, and in the printed colour otherwise; unpaid orders, including those
            // with a null paid value, use the pending colour.
            if (order.getPaid() != null && order.getPaid()) {

                if (event.getHasVivaWallet() && order.getOnlinePaid())
                    holder.txtPrice.setTextColor(ContextCompat.getColor(context, R.color.product_option));
                else
                    holder.txtPrice.setTextColor(ContextCompat.getColor(context, R.color.printed));
            } else
                holder.txtPrice.setTextColor(ContextCompat.getColor(context, R.color.pending));
        }

        // Cancelled rows are tinted and their menu button is made INVISIBLE, which keeps its space
        // in the layout.
        if (filteredContainer.get(position).getCancelled()) {
            holder.rlOrderItem.setBackgroundColor(ContextCompat.getColor(context, R.color.category_pending));
            holder.btnMenu.setVisibility(View.INVISIBLE);
        } else {
            holder.rlOrderItem.setBackgroundColor(Color.TRANSPARENT);
            holder.btnMenu.setVisibility(View.VISIBLE);
        }

        holder.chkSelect.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The order id is read from the tag when the box changes, not captured from
                // position.
                long orderId = Long.parseLong(buttonView.getTag().toString());
                if (isChecked) {
                    ((HistoryActivity) context).add(orderId);
                } else {
                    ((HistoryActivity) context).remove(orderId);
                }
            }
        });

        holder.btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup menu opens only while the stored "dak" flag is false, which is also
                // its default.
                if (!Storage.get("dak", false))
                    ((HistoryActivity) context).showMenu(v);
            }
        });

        holder.btnPrinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Schedules an "fp_order" job to start immediately under the same "dak" condition;
                // no order id is passed to the job.
                if (!Storage.get("dak", false)) {
                    new JobRequest.Builder("fp_order")
                            .startNow()
                            .build()
                            .schedule();
                }
            }
        });

        // The fiscal print button is shown only while the order's fiscal status is 0; without a
        // fiscal printer, its visibility is left as the layout or a recycled row set it.
        if (event.getHasFiscalPrinter()) {
            if (getFiscalOrder(filteredContainer.get(position).getId()) == 0) {
                holder.btnPrinter.setVisibility(View.VISIBLE);
            } else {
                holder.btnPrinter.setVisibility(View.GONE);
            }
        }

        if (event.getHasVivaWallet()) {
        }
        return convertView;
    }

    /**
     * Looks up the fiscal order record by order id and returns its status.
     */
    private int getFiscalOrder(long id) {
        return App.get().getDatabaseManager().getFiscalOrdersDao().get(id).getStatus();
    }

    /**
     * Caches the row's child views so recycled rows skip repeated findViewById calls.
     */
    static class ViewHolder {
        CheckBox chkSelect;
        TextView txtTable;
        TextView txtDate;
        TextView txtStatus;
        TextView txtOrderId;
        TextView txtPrice;
        ImageButton btnMenu;
        ImageButton btnPrinter;
        RelativeLayout rlOrderItem;
    }
}
