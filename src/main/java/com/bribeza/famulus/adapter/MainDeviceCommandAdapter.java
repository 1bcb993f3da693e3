/*
 * Shows command history grouped into collapsible sections, one per header string. Each header is
 * also the key into the map holding that section's commands. The sectioned base adapter turns
 * positions into a section and relative index. A tap on a header holder toggles that section's
 * expansion, and the new state picks the arrow icon in onBindHeaderViewHolder.
 */
package com.bribeza.famulus.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.afollestad.sectionedrecyclerview.SectionedViewHolder;
import com.bribeza.famulus.R;
import com.bribeza.famulus.commandjson.Command;

import java.util.List;
import java.util.Map;

public class MainDeviceCommandAdapter extends SectionedRecyclerViewAdapter<MainDeviceCommandAdapter.MainVH> {

    private Context mContext = null;
    private List<String> _headers;
    private Map<String, List<Command>> _items;

    public MainDeviceCommandAdapter(Context inContext, List<String> headers, Map<String, List<Command>> items) {
        _headers = headers;
        _items = items;
        mContext = inContext;
    }

    @Override
    public int getSectionCount() {
        return _headers.size();
    }

    @Override
    public int getItemCount(int section) {
        // Every header must be a key in _items with a non-null list, because the count is read
        // straight from the lookup.
        return _items.get(_headers.get(section)).size();
    }

    @Override
    public void onBindHeaderViewHolder(final MainVH holder, final int section, final boolean expanded) {
        holder.lblListHeader.setText(_headers.get(section));
        // Expanded sections show the down arrow and collapsed ones the up arrow.
        holder.imgIndicator.setBackgroundResource((expanded ? R.drawable.arrow_down : R.drawable.arrow_up));
    }

    @Override
    public void onBindFooterViewHolder(MainVH holder, int section) {

    }

    @Override
    public void onBindViewHolder(MainVH holder, int section, int relativePosition, int absolutePosition) {
        try {
            holder.txtMessage.setText(Html.fromHtml(_items.get(_headers.get(section)).get(relativePosition).getMessage()));

            // A non-null receive date marks the command as received, so the row shows that date
            // with the check icon. Otherwise it shows the send date and clears the icon background
            // to transparent, so a recycled row loses an earlier check.
            if (_items.get(_headers.get(section)).get(relativePosition).getReceiveDate() != null) {
                holder.txtDate.setText(Html.fromHtml(mContext.getString(R.string.maindevice_command_history_dated) + " <b>" + _items.get(_headers.get(section)).get(relativePosition).getReceiveDate() + "</b>"));
                holder.imgStatus.setBackgroundResource(R.drawable.check);
            } else {
                holder.txtDate.setText(Html.fromHtml(mContext.getString(R.string.maindevice_command_history_dated) + " <b>" + _items.get(_headers.get(section)).get(relativePosition).getSendDate() + "</b>"));
                holder.imgStatus.setBackgroundColor(0);
            }
        } catch (Exception ex) {
            // Any failure while binding is only printed, and the row keeps whatever it showed
            // before.
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int section, int relativePosition, int absolutePosition) {
        return super.getItemViewType(section, relativePosition, absolutePosition);
    }

    @Override
    public MainVH onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;

        // Only the header type gets the header layout; items and footers both use the item layout.
        if (viewType != VIEW_TYPE_HEADER)
            layout = R.layout.main_device_command_item;
        else
            layout = R.layout.main_device_command_header_item;

        View v = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);
        return new MainVH(v, this);
    }


    /**
     * One holder class serves both layouts. findViewById returns null for views absent from the
     * inflated layout, so a header holder has null item fields and an item holder has null header
     * fields.
     */
    static class MainVH extends SectionedViewHolder implements View.OnClickListener {

        final TextView txtMessage;
        final TextView txtDate;
        final TextView lblListHeader;
        final ImageView imgStatus;
        final ImageView imgIndicator;
        final MainDeviceCommandAdapter adapter;

        MainVH(View itemView, MainDeviceCommandAdapter adapter) {
            super(itemView);
            txtMessage = (TextView) itemView.findViewById(R.id.txtMessage);
            txtDate = (TextView) itemView.findViewById(R.id.txtDate);
            lblListHeader = (TextView) itemView.findViewById(R.id.lblListHeader);
            imgStatus = (ImageView) itemView.findViewById(R.id.imgStatus);
            imgIndicator = (ImageView) itemView.findViewById(R.id.imgIndicator);

            this.adapter = adapter;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Only header taps act, flipping the expansion of the section the header belongs to;
            // taps on items are ignored.
            if (isHeader()) {
                adapter.toggleSectionExpanded(getRelativePosition().section());
            }
        }
    }
}
