/*
 * Lists the users connected to the main device. Each row shows the name with the last sync time,
 * the order total, the order count, a message status icon and, when more than one price list
 * exists, the user's price list. The price list count and the assigned price list id are read from
 * the database once, in the constructor, so later changes show only in a new adapter. Each name is
 * coloured by how many whole minutes have passed since its last sync. Taps on the settings and
 * price list icons go to IPopupMenuClicked, and the tapped view carries the message request id or
 * the user id as its tag.
 */
package com.bribeza.famulus.activities.maindevice.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.database.model.DeviceUsers;
import com.bribeza.famulus.interfaces.IPopupMenuClicked;
import com.bribeza.famulus.utilities.DateTime;
import com.bribeza.famulus.utilities.Localization;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DeviceUsersAdapter extends RecyclerView.Adapter<DeviceUsersAdapter.ViewHolder> {

    private Context mContext = null;
    private List<DeviceUsers> connectedUserList = new ArrayList<>();
    /**
     * Formats the parsed sync time for display in the device locale.
     */
    private SimpleDateFormat simpleDateFormat = null;
    private Locale locale = null;
    private IPopupMenuClicked popupMenuClicked;
    /**
     * True when the database holds more than one price list, and decides whether the price list
     * line is shown.
     */
    private boolean isMultiplePriceList = false;
    /**
     * Id of the price list assigned on this device, compared with each user's price list to flag a
     * mismatch.
     */
    private int priceListId;

    /** Constructor */
    public DeviceUsersAdapter(Context context, List<DeviceUsers> uList, IPopupMenuClicked popupMenuClicked) {

        this.mContext = context;
        this.locale = Localization.getLocale(mContext);
        this.connectedUserList = uList;
        // The locale from Localization is used both for this format and for the grand total.
        this.simpleDateFormat = new SimpleDateFormat(DateTime.sDateTimeFormat_ConnectedUser2, locale);
        this.popupMenuClicked = popupMenuClicked;
        isMultiplePriceList = App.get().getDatabaseManager().getPriceListsDao().getTotalPriceLists()>1;
        priceListId = App.get().getDatabaseManager().getPriceListsDao().getAssignedId();
    }

    public void update(List<DeviceUsers> uList) {
        this.connectedUserList = uList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.connectedUserList.size();
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int position) {return 0;}

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.connected_user_item,parent,false);
        return new ViewHolder(view);
    }

    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    @Override
    public void onBindViewHolder(DeviceUsersAdapter.ViewHolder holder, int position) {

        try {
            // The stored sync time is parsed as UTC and shown in the device locale. A value that
            // cannot be parsed shows the name alone.
            if(connectedUserList.get(position).getLastSyncAt()!=null)
                holder.txtUsername.setText(connectedUserList.get(position).getName() + " " + mContext.getString(R.string.synced_at) + " " + simpleDateFormat.format(DateTime.sdfUTCDateTime.parse(connectedUserList.get(position).getLastSyncAt())));
            else
                holder.txtUsername.setText(connectedUserList.get(position).getName() + " " + mContext.getString(R.string.maindevice_not_sync).toLowerCase(Locale.ROOT));
        } catch (ParseException e) {
            holder.txtUsername.setText(connectedUserList.get(position).getName());
        }

        // These tags let the popup menu handler know which message request or which user the
        // tapped icon belongs to.
        holder.imgSettings.setTag(connectedUserList.get(position).getMessageRequestId());
        holder.imgPriceList.setTag(connectedUserList.get(position).getUserId());

        // SET TOTAL GRAND, TOTAL ORDERS AND PRICELIST
        if(connectedUserList.get(position).getUpdatedGrandTotal()==null) {
            // A missing total or order count is written back into the list item as zero before
            // display, so the item itself is changed and not only the row.
            connectedUserList.get(position).setUpdatedGrandTotal(0.0);
        }

        if(connectedUserList.get(position).getTotalOrders()==null) {
            connectedUserList.get(position).setTotalOrders(0);
        }

        // The total is formatted to two decimals in the adapter's locale and shown bold with a
        // euro sign. For example, 12.5 gives "12,50" in a locale with a decimal comma.
        holder.txtPrice.setText(Html.fromHtml(mContext.getString(R.string
                .app_info_general_info_total_amount)+" <b>"+ String.format(locale,"%.2f",connectedUserList.get(position).getUpdatedGrandTotal())+"\u20ac</b>"));
        holder.txtOrders.setText(Html.fromHtml(mContext.getString(R.string
                .main_device_info_general_info_total_orders)+" <b>"+connectedUserList.get(position).getTotalOrders()+"</b>"));

        // COLOUR THE USER NAME BY SYNC STATUS
        adjustUsersStatus(connectedUserList.get(position), holder.txtUsername);

        // With no sent or received time the icon is blank. A message that was sent but not
        // received shows message_sent, and any case with a received time shows message_unsent.
        if(connectedUserList.get(position).getMessageSentAt()==null&&connectedUserList.get(position).getMessageReceivedAt()==null)
            holder.imgSettings.setBackground(null);
        else if(connectedUserList.get(position).getMessageSentAt()!=null&&connectedUserList.get(position).getMessageReceivedAt()==null) {
            holder.imgSettings.setBackground(ContextCompat.getDrawable(mContext, R.drawable.message_sent));
        }
        else {
            holder.imgSettings.setBackground(ContextCompat.getDrawable(mContext, R.drawable.message_unsent));
        }

        if(isMultiplePriceList) {

            holder.txtPriceList.setVisibility(View.VISIBLE);
            holder.imgPriceList.setVisibility(View.VISIBLE);
            holder.txtPriceList.setTextColor(ContextCompat.getColor(mContext,R.color.text_color));

            // A missing or non-positive price list id shows the "not synced" text instead of a
            // name.
            if(connectedUserList.get(position).getPriceListId()!=null&&connectedUserList.get(position).getPriceListId()>0) {

                // A user whose price list differs from the one assigned here gets the line in red;
                // otherwise it keeps the text_color set above.
                if(priceListId!=connectedUserList.get(position).getPriceListId())
                    holder.txtPriceList.setTextColor(Color.RED);

                // The price list name is looked up in the database while binding, once for each
                // row.
                holder.txtPriceList.setText(Html.fromHtml(mContext.getString(R.string
                        .app_info_general_info_price_list)+" <b>"+App.get().getDatabaseManager().getPriceListsDao().getName(connectedUserList.get(position).getPriceListId())+"</b>"));
            }
            else {
                holder.txtPriceList.setText(Html.fromHtml(mContext.getString(R.string
                        .app_info_general_info_price_list)+" <b>"+mContext.getString(R.string.maindevice_not_sync)+"</b>"));
            }
        }
    }

    /**
     * Colours the user name depending on how long ago the user last synced.
     */
    private void adjustUsersStatus(DeviceUsers userInfo, TextView txtUsername) {

        // Placeholder date, replaced by the parsed sync time before it is used.
        Date date = new Date();

        // IF THE USER HAS SYNCED AT LEAST ONES
        if(userInfo.getLastSyncAt()!=null) {
            boolean validLastSyncDate = true;
            try {
                date = DateTime.sdfUTCDateTime.parse(userInfo.getLastSyncAt());
            } catch (ParseException e) {
                // A sync time that cannot be parsed leaves the name's colour as it was.
                validLastSyncDate = false;
            }

            if(validLastSyncDate) {

                Calendar calSynced  = new GregorianCalendar();
                calSynced.setTime(date);

                Calendar calNow = new GregorianCalendar();
                calNow.setTime(new Date());

                // Seconds and milliseconds are cleared on both times, so the difference counts
                // whole clock minutes. A sync at 12:03:59 read at 12:08:01 becomes 12:03 against
                // 12:08, a 5-minute gap that marks the user inactive although just over 4 minutes
                // have passed.
                calSynced.set(Calendar.SECOND, 0);
                calSynced.set(Calendar.MILLISECOND, 0);

                calNow.set(Calendar.SECOND, 0);
                calNow.set(Calendar.MILLISECOND, 0);

                // A sync time later than now gives a negative difference, which counts as active.
                long timeDifferenceInMillis = calNow.getTime().getTime() - calSynced.getTime().getTime();
                long timeDifferenceInMinutes = TimeUnit.MILLISECONDS.toMinutes(timeDifferenceInMillis);

                // IF THE DIFFERENCE BETWEEN THE TIMES IS AT LEAST 5 MINUTES ---> INACTIVE
                if(timeDifferenceInMinutes>=5) {
                    txtUsername.setTextColor(ContextCompat.getColor(mContext, R.color.category_blocked));
                }
                else { // ACTIVE
                    txtUsername.setTextColor(ContextCompat.getColor(mContext, R.color.defaultColor));
                }
            }
        }
        else { // THE USER HAS NEVER SYNCED

            txtUsername.setTextColor(ContextCompat.getColor(mContext, R.color.category_blocked));
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private TextView txtPriceList = null;
        private TextView txtUsername = null;
        private TextView txtPrice = null;
        private TextView txtOrders = null;
        private ImageView imgSettings = null;
        private ImageView imgPriceList = null;

        ViewHolder(View v) {
            super(v);

            // INIT VIEW VARIABLES
            txtUsername = v.findViewById(R.id.txtUsername);
            txtPrice = v.findViewById(R.id.txtPrice);
            txtOrders = v.findViewById(R.id.txtOrders);
            txtPriceList = v.findViewById(R.id.txtPriceList);
            imgSettings = v.findViewById(R.id.imgSettings);
            imgPriceList = v.findViewById(R.id.imgPriceList);
            imgSettings.setOnClickListener(this);
            imgPriceList.setOnClickListener(this);
            // A text view must be selected for marquee scrolling to run, if its layout uses a
            // marquee.
            txtUsername.setSelected(true);
        }

        @Override
        public void onClick(View v) {
            // The boolean tells the popup handler which icon was tapped: true for the price list
            // and false for settings.
            switch (v.getId()) {
                case R.id.imgPriceList :
                    popupMenuClicked.onMenuClick(v, true);
                    break;
                case R.id.imgSettings:
                    popupMenuClicked.onMenuClick(v, false);
                    break;
            }
        }
    }
}
