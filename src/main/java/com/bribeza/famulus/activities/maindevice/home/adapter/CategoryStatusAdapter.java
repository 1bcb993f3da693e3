/*
 * Shows each category with its name and its count of blocked products, and hands a tapped row's
 * category to the ICategorySelected callback. update swaps the list the adapter reads.
 * onBindViewHolder stores each row's position as the tag of its clickable layout, and the holder's
 * click handler reads that tag back to index the same list.
 */
package com.bribeza.famulus.activities.maindevice.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.database.model.Categories;
import com.bribeza.famulus.interfaces.ICategorySelected;

import java.util.List;

public class CategoryStatusAdapter extends RecyclerView.Adapter<CategoryStatusAdapter.ViewHolder> {

    /** CLASS VARIABLES */
    private Context mContext = null;
    private List<Categories> categories;
    /**
     * Receives the category of a tapped row, and is called from ViewHolder.onClick.
     */
    private ICategorySelected categorySelected;

    /** Constructor */
    public CategoryStatusAdapter(Context context, List<Categories> uList, ICategorySelected categorySelected) {
        this.mContext = context;
        this.categories = uList;
        this.categorySelected = categorySelected;
    }

    /**
     * Replaces the list and redraws every row; the adapter keeps a reference to the given list and
     * does not copy it.
     */
    public void update(List<Categories> uList) {
        this.categories = uList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the category id as the row id, or 0 when the list is empty.
        if(categories.size()>0)
            return categories.get(position).getId();
        else
            return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_status_item,parent,false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The tag holds the bound position, so a click reports the category that was at this
        // position when the row was last bound.
        holder.llCategory.setTag(position);
        holder.txtCategory.setText(categories.get(position).getName());

        // More than one blocked product picks the plural text, and 0 or 1 picks the singular one.
        // In both, "[1]" is replaced by the count, so 3 gives the plural text with "3" and 1 gives
        // the singular text with "1".
        if(categories.get(position).getBlockedProducts()>1)
            holder.txtBlockProduct.setText(mContext.getString(R.string.maindevice_category_disable_products).replace("[1]",String.valueOf(categories.get(position).getBlockedProducts())));
        else
            holder.txtBlockProduct.setText(mContext.getString(R.string.maindevice_category_disable_product).replace("[1]",String.valueOf(categories.get(position).getBlockedProducts())));

        // Any blocked product colours the count as blocked, while 0 leaves it dark grey.
        if(categories.get(position).getBlockedProducts()>0)
            holder.txtBlockProduct.setTextColor(ContextCompat.getColor(mContext,R.color.category_blocked));
        else
            holder.txtBlockProduct.setTextColor(ContextCompat.getColor(mContext,R.color.dark_grey));
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView txtCategory = null;
        private TextView txtBlockProduct = null;
        private LinearLayout llCategory = null;

        ViewHolder(View v) {
            super(v);

            // INIT VIEW VARIABLES
            txtCategory = v.findViewById(R.id.lblListItem);
            txtBlockProduct = v.findViewById(R.id.lblBlockProduct);
            llCategory = v.findViewById(R.id.llCategory);
            llCategory.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // The tag is the Integer set in onBindViewHolder. It is turned to text and parsed back
            // into the list index.
            int pos = Integer.parseInt(view.getTag().toString());
            if(view.getId() == R.id.llCategory)
                categorySelected.onCategorySelected(categories.get(pos));
        }
    }

}
