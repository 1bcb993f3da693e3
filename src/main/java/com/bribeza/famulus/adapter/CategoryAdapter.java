/*
 * Lists categories as reusable rows, showing each name and colouring the row background by its
 * selected and enabled flags. The adapter holds the caller's list by reference. update copies
 * names and enabled flags into that list entry by entry, then asks the view to redraw. getView
 * reads the same list each time a row is bound.
 */
package com.bribeza.famulus.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribeza.famulus.R;
import com.bribeza.famulus.modeljson.Category;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    private Context mContext = null;
    private List<Category> categories = null;

    public CategoryAdapter(Context context, List<Category> c) {
        mContext = context;
        categories = c;

    }

    /**
     * Entries are paired by position, not by searching for ids, so c is expected in the same order
     * as the held list and no longer than it. A pair whose ids differ is skipped, and the selected
     * flag is never copied.
     */
    public void update(List<Category> c) {
        for (int i = 0; i < c.size(); i++) {
            if (categories.get(i).getId() == c.get(i).getId()) {
                categories.get(i).setName(c.get(i).getName());
                categories.get(i).setEnabled(c.get(i).isEnabled());
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        // An empty list yields null here, and 0 from getItemId, instead of indexing into the list.
        if (categories.size() > 0)
            return categories.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {

        if (categories.size() > 0)
            return categories.get(position).getId();
        else
            return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflation goes through the context cast to Activity, so this adapter must be built
            // with an Activity context.
            convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.category_item, parent, false);
            holder = new ViewHolder();
            holder.rlElement = (RelativeLayout) convertView.findViewById(R.id.rlElement);
            holder.txtCategory = (TextView) convertView.findViewById(R.id.txtCategory);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (categories.get(position) != null) {
            holder.txtCategory.setText(categories.get(position).getName());
            holder.txtCategory.setTag(categories.get(position).getId());

            // Disabled wins over selected: a blocked category gets the blocked colour either way,
            // and only an enabled, selected one gets the selected colour.
            if (categories.get(position).isSelected()) {
                if (!categories.get(position).isEnabled()) {
                    holder.rlElement.setBackgroundColor(ContextCompat.getColor(mContext, R.color.category_blocked));
                } else {
                    holder.rlElement.setBackgroundColor(ContextCompat.getColor(mContext, R.color.selected));
                }
            } else {
                if (!categories.get(position).isEnabled()) {
                    holder.rlElement.setBackgroundColor(ContextCompat.getColor(mContext, R.color.category_blocked));
                } else {
                    // Colour 0 is fully transparent, which clears any colour a recycled row kept
                    // from an earlier position.
                    holder.rlElement.setBackgroundColor(0);
                }
            }
        }
        return convertView;
    }

    static class ViewHolder {
        private RelativeLayout rlElement = null;
        private TextView txtCategory = null;
    }

}
