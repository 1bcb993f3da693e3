/*
 * Lists connected users with a selection checkbox, full name and username, a total amount and the
 * last sync time. The adapter holds the caller's list, and each checkbox writes its state back
 * into that list's user. The selection therefore survives scrolling and can be read from the list
 * afterwards. A settings icon hands its tap to the hosting activity's showMenu.
 */
package com.bribeza.famulus.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribeza.famulus.MainDeviceUsersActivity;
import com.bribeza.famulus.R;
import com.bribeza.famulus.commandjson.ConnectedUser;
import com.bribeza.famulus.common.Shared;
import com.bribeza.famulus.utils.Localization;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ConnectedUsersAdapter extends BaseAdapter {


    private List<ConnectedUser> connectedUserList = new ArrayList<>();
    private Context mContext = null;
    private SimpleDateFormat simpleDateFormat = null;
    private Locale locale = null;


    public ConnectedUsersAdapter(Context context, List<ConnectedUser> inConnectedUser) {
        mContext = context;
        // The same locale drives both the amount format and the sync-date pattern, so amounts and
        // dates are rendered alike.
        locale = Localization.getLocale(mContext);
        connectedUserList = inConnectedUser;
        simpleDateFormat = new SimpleDateFormat(Shared.sDateTimeFormat_ConnectedUser, locale);
    }

    public void update(List<ConnectedUser> inConnectedUsers) {
        connectedUserList = inConnectedUsers;
        notifyDataSetChanged();
    }


    public int getCount() {
        return connectedUserList.size();
    }


    public Object getItem(int position) {
        return connectedUserList.get(position);
    }


    public long getItemId(int position) {
        return 0;
    }


    public View getView(final int position, View view, final ViewGroup parent) {

        ViewHolder holder = null;

        if (view == null) {
            // The context must be a MainDeviceUsersActivity: inflation casts it to Activity, and
            // the settings click casts it to MainDeviceUsersActivity.
            view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.connected_user_item, parent, false);
            holder = new ViewHolder();

            holder.chkSelect = (CheckBox) view.findViewById(R.id.chkSelect);
            holder.txtUsername = (TextView) view.findViewById(R.id.txtUsername);
            holder.txtPrice = (TextView) view.findViewById(R.id.txtPrice);
            holder.txtDate = (TextView) view.findViewById(R.id.txtDate);
            holder.imgSettings = (ImageView) view.findViewById(R.id.imgSettings);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A fresh listener bound to this position is set before setChecked below. This way the
        // recycled checkbox's old listener can't write this row's value into the previously shown
        // user. The new listener only stores back the value just read.
        holder.chkSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                connectedUserList.get(position).setChecked(b);
            }
        });

        holder.imgSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainDeviceUsersActivity) mContext).showMenu(view);
            }
        });

        holder.chkSelect.setChecked(connectedUserList.get(position).isChecked());
        holder.txtUsername.setText(connectedUserList.get(position).getFirst() + " " + connectedUserList.get(position).getFamily()  + " ( " + connectedUserList.get(position).getUsername() + " )");
        // The tag holds the user id, so the view passed to showMenu identifies which user's icon
        // was tapped.
        holder.imgSettings.setTag(connectedUserList.get(position).getId());
        // The total is formatted to two decimals in the adapter's locale and shown in bold after
        // the label. For example, 12.5 becomes "12.50", or "12,50" where a comma is the decimal
        // mark.
        holder.txtPrice.setText(Html.fromHtml(mContext.getString(R.string.app_info_general_info_total_amount) + " <b>" + String.format(locale, "%.2f", connectedUserList.get(position).getUpdatedgrandtotal()) + "</b>"));

        try {
            // The last sync time is stored as UTC text, parsed with Shared.sdfUTCDateTime and
            // re-rendered with the local pattern. Null or empty text shows the not-synced string
            // instead.
            if (connectedUserList.get(position).getLastsyncat() != null && !connectedUserList.get(position).getLastsyncat().equalsIgnoreCase(""))
                holder.txtDate.setText(Html.fromHtml(mContext.getString(R.string.connected_user_sync_at) + " <b>" + simpleDateFormat.format(Shared.sdfUTCDateTime.parse(connectedUserList.get(position).getLastsyncat())) + "</b>"));
            else
                holder.txtDate.setText(Html.fromHtml(mContext.getString(R.string.connected_user_sync_at) + " <b>" + mContext.getString(R.string.maindevice_not_sync) + "</b>"));

        } catch (ParseException e) {
            // Text that won't parse only prints the stack trace and leaves txtDate as it was.
            e.printStackTrace();
        }


        return view;
    }


    static class ViewHolder {
        private CheckBox chkSelect = null;
        private TextView txtUsername = null;
        private TextView txtPrice = null;
        private TextView txtDate = null;
        private ImageView imgSettings = null;

    }
}
