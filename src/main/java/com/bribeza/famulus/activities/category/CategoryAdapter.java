/*
 * Binds a list of Categories to rows of the category_item layout, paints each row's background
 * from its selected and enabled flags, and passes a tapped row's category to the ICategorySelected
 * callback given at construction. The adapter keeps the list reference it was given, so selection
 * flags changed on those objects elsewhere appear whenever rows are bound.
 */
package com.bribeza.famulus.activities.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.database.model.Categories;
import com.bribeza.famulus.interfaces.ICategorySelected;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    /**
     * Same list object the caller passes in; positions in this list are adapter positions.
     */
    private List<Categories> categories;
    private Context mContext;
    private ICategorySelected categorySelected;

    public CategoryAdapter(Context mContext, List<Categories> categories, ICategorySelected categorySelected) {
        this.mContext        = mContext;
        this.categories      = categories;
        this.categorySelected = categorySelected;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txtCategory.setText(categories.get(position).getName());
        // The category id is kept as the text view's tag.
        holder.txtCategory.setTag(categories.get(position).getId());
        // The default background is set on every bind because holders are recycled; without this
        // reset a reused row would keep the selected or blocked background of the category it
        // showed before.
        int id = R.drawable.product_corner_1;
        holder.rlElement.setBackground(ContextCompat.getDrawable(mContext,id));
        // Only selected categories change colour: a disabled one gets product_block, an enabled
        // one product_selected, and an unselected one keeps product_corner_1 whatever its enabled
        // flag.
        if(categories.get(position).isSelected()) {
            boolean enabled = categories.get(position).getEnabled();

            if(!enabled){
                holder.rlElement.setBackground(ContextCompat.getDrawable(mContext, R.drawable.product_block));
            }else{
                holder.rlElement.setBackground(ContextCompat.getDrawable(mContext,  R.drawable.product_selected));
            }
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView txtCategory;
        RelativeLayout rlElement;

        ViewHolder(View itemView) {
            super(itemView);

            this.rlElement      = (RelativeLayout) itemView.findViewById(R.id.rlElement);
            this.txtCategory    = (TextView) itemView.findViewById(R.id.txtCategory);

            // The click listener sits on the whole row layout, so onClick matches on rlElement's
            // id.
            this.rlElement.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.rlElement:
                   int position = getAdapterPosition();
                   // getAdapterPosition returns NO_POSITION (-1) while the holder is being removed
                   // or re-laid out; without this check categories.get(-1) would throw.
                   if (position == RecyclerView.NO_POSITION) {
                       break;
                   }
                   categorySelected.onCategorySelected(categories.get(position));
                   break;
            }
        }
    }
}
