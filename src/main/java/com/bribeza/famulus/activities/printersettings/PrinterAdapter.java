/*
 * Drives the printer settings list. Group positions index listDataHeader, and each printer name
 * looks up its categories in listHeaderChildren, its online flag in listHeaderStatus and its
 * switch states in mChildCheckStates. All four collections are held by reference. Every printer
 * name needs a category list, and a state array, when present, needs an entry for each category
 * position. Toggling a switch writes into the shared map straight away.
 */
package com.bribeza.famulus.activities.printersettings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.activities.databinding.PrinterElementItemBinding;
import com.bribeza.famulus.activities.databinding.PrinterHeaderItemBinding;
import com.bribeza.famulus.database.model.Categories;

import java.util.HashMap;
import java.util.List;

/**
 * One group per printer name, marked online or offline, with a switch per category. The switches
 * write into the check-state map given by the fragment, so the fragment reads the user's choice
 * from the same map.
 */
public class PrinterAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<String> listDataHeader;
    private HashMap<String, List<Categories>> listHeaderChildren;
    private HashMap<String, Boolean> listHeaderStatus;
    /**
     * One flag per category position for each printer. A printer may have no entry here until one
     * of its switches is first toggled.
     */
    private HashMap<String, boolean[]> mChildCheckStates;

    public PrinterAdapter(Context context, List<String> listDataHeader, HashMap<String, List<Categories>> listHeaderChildren,
                          HashMap<String, Boolean> listHeaderStatus, HashMap<String, boolean[]> mChildCheckStates) {
        this.mContext = context;
        this.listDataHeader = listDataHeader;
        this.listHeaderChildren = listHeaderChildren;
        this.listHeaderStatus = listHeaderStatus;
        this.mChildCheckStates = mChildCheckStates;
    }

    /**
     * Printer groups stay open: a tap on a printer does not fold its categories away.
     */
    public void setExpandableListView(ExpandableListView expandableListView) {
        // Returning true marks the click as handled, so the list's default expand and collapse
        // never runs.
        expandableListView.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
    }

    /**
     * Returns the same map the fragment passed in, including every change made by the switches.
     */
    public HashMap<String, boolean[]> getChildCheckStates() {
        return mChildCheckStates;
    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each header must have a list in listHeaderChildren, because this method and getChild
        // both read it without a null check.
        return listHeaderChildren.get(listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listHeaderChildren.get(listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A new row is inflated through view binding, and its holder is stored in the tag so
        // recycled rows skip the lookups.
        if (convertView == null) {
            PrinterHeaderItemBinding binding = PrinterHeaderItemBinding.inflate(LayoutInflater.from(mContext), parent, false);
            holder = new GroupViewHolder();
            holder.icon = binding.imgIndicator;
            holder.mGroupText = binding.lblListHeader;
            convertView = binding.getRoot();
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        String name = listDataHeader.get(groupPosition);
        holder.mGroupText.setText(name);
        // Boolean.TRUE.equals shows a missing or null status as offline.
        holder.icon.setImageResource(Boolean.TRUE.equals(listHeaderStatus.get(name)) ? R.drawable.online : R.drawable.offline);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            PrinterElementItemBinding binding = PrinterElementItemBinding.inflate(LayoutInflater.from(mContext), parent, false);
            holder = new ChildViewHolder();
            holder.mChildText = binding.lblListItem;
            holder.mSwitch = binding.swCategory;
            convertView = binding.getRoot();
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        final String printer = listDataHeader.get(groupPosition);
        holder.mChildText.setText(((Categories) getChild(groupPosition, childPosition)).getName());

        // The listener is dropped while the recycled switch shows this row's state.
        boolean[] states = mChildCheckStates.get(printer);
        holder.mSwitch.setOnCheckedChangeListener(null);
        // A printer with no state array shows every switch turned off.
        holder.mSwitch.setChecked(states != null && states[childPosition]);
        // The new listener captures this bind's printer and positions. It is set again on every
        // bind, so a recycled switch always writes to the row it currently shows.
        holder.mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // A printer with nothing assigned yet gets its states on its first switch.
            boolean[] checkStates = mChildCheckStates.get(printer);
            if (checkStates == null) {
                // Sized to the printer's current category count. With 5 categories, five false
                // flags are created before this position is set.
                checkStates = new boolean[getChildrenCount(groupPosition)];
                mChildCheckStates.put(printer, checkStates);
            }
            checkStates[childPosition] = isChecked;
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Category rows are selectable, unlike the group headers, whose clicks are consumed.
        return true;
    }

    /**
     * Cached in the header view's tag so its icon and label are found only once.
     */
    static class GroupViewHolder {
        ImageView icon;
        TextView mGroupText;
    }

    /**
     * Cached in the row's tag so the label and switch are looked up only once per inflated row.
     */
    static class ChildViewHolder {
        TextView mChildText;
        Switch mSwitch;
    }
}
