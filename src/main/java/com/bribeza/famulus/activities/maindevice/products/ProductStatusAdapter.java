/*
 * Backs a RecyclerView list of products and draws each row from the Products list: name,
 * two-decimal price, an enable/disable button label and a background that depends on the enabled
 * flag. On each bind it also queries the database for today's stock entry and sold count, and for
 * how many updated-product records have been received. Taps on the status button, price, stock and
 * sent labels are traced back to a product through the position stored in the view's tag. Each tap
 * is then handed to one of the callbacks given to the constructor. update() swaps in a new list
 * and redraws every row.
 */
package com.bribeza.famulus.activities.maindevice.products;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.database.model.Products;
import com.bribeza.famulus.database.model.StockProducts;
import com.bribeza.famulus.database.model.UpdatedProducts;
import com.bribeza.famulus.interfaces.IPriceSelectedCallBack;
import com.bribeza.famulus.interfaces.IProductCommandCallBack;
import com.bribeza.famulus.interfaces.IProductSelectedCallBack;
import com.bribeza.famulus.interfaces.IProductStatusSelectedCallBack;
import com.bribeza.famulus.interfaces.IStockSelectedCallBack;
import com.bribeza.famulus.utilities.DateTime;
import com.bribeza.famulus.utilities.Localization;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ProductStatusAdapter extends RecyclerView.Adapter<ProductStatusAdapter.ViewHolder> {

    private Context mContext;
    private List<Products> products;
    private Locale locale = null;
    /**
     * When false, the stock and sold-count queries are skipped on every bind, and this adapter
     * never makes txtStock visible.
     */
    private boolean hasStock = false;
    private final IPriceSelectedCallBack priceSelectedCallBack;
    private final IStockSelectedCallBack stockSelectedCallBack;
    private final IProductStatusSelectedCallBack productStatusSelectedCallBack;
    private final IProductCommandCallBack productCommandCallBack;
    private IProductSelectedCallBack productSelectedCallBack;

    public ProductStatusAdapter(Context context, List<Products> products, boolean hasStock,
                                IProductSelectedCallBack callBack,
                                IProductStatusSelectedCallBack productStatusSelectedCallBack,
                                IPriceSelectedCallBack priceSelectedCallBack ,
                                IStockSelectedCallBack stockSelectedCallBack,
                                IProductCommandCallBack productCommandCallBack) {
        this.mContext = context;
        this.products = products;
        locale  = Localization.getLocale(context);
        this.productSelectedCallBack = callBack;
        this.productStatusSelectedCallBack = productStatusSelectedCallBack;
        this.priceSelectedCallBack = priceSelectedCallBack;
        this.stockSelectedCallBack = stockSelectedCallBack;
        this.productCommandCallBack = productCommandCallBack;
        this.hasStock = hasStock;
    }

    /**
     * Keeps the passed list reference and redraws every row, because no finer-grained change is
     * reported.
     */
    public void update(List<Products> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns the product's database id, so ids follow products rather than positions, or 0
        // when the list is empty.
        if (products.size() > 0)
            return products.get(position).getId();
        else
            return 0;
    }

    @NonNull
    @Override
    public ProductStatusAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_status_item, parent, false);

        return new ProductStatusAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        String extrainfo = products.get(position).getExtraInfo();

        // The position is stored in each clickable view's tag so the ViewHolder's single onClick
        // can find the product. Tags and texts are reset on every bind because holders are
        // recycled, and stale text from a previous product would otherwise remain.
        holder.rlElement.setTag(position);
        holder.btnStatus.setTag(position);
        holder.txtPrice.setTag(position);
        holder.txtSent.setTag(position);
        holder.txtStock.setTag(position);
        holder.txtStock.setText("");
        holder.lblExtraInfo.setText("");
        holder.txtSent.setText("");

        // May be overwritten below with a "* " prefix when a stock entry exists for today.
        holder.txtProduct.setText(products.get(position).getName());

        // The label names the action a tap performs, "disable" for an enabled product, which
        // matches onClick sending the negated flag.
        if (products.get(position).getEnabled())
            holder.btnStatus.setText(mContext.getString(R.string.maindevice_category_btn_disable));
        else
            holder.btnStatus.setText(mContext.getString(R.string.maindevice_category_btn_enable));

        holder.lblExtraInfo.setText(extrainfo);

        // Formatted in the app's locale with two decimals, so a price of 3.5 shows as 3.50 or 3,50
        // depending on the locale, and is made bold through Html.fromHtml.
        holder.txtPrice.setText(Html.fromHtml(mContext.getString(R.string.maindevice_product_detail_price) + " <b>" + String.format(locale, "%.2f", products.get(position).getPrice()) + "</b>"));
        
        if (!products.get(position).getEnabled())
            holder.rlElement.setBackground(ContextCompat.getDrawable(mContext, R.drawable.product_block));
        else
            holder.rlElement.setBackground(ContextCompat.getDrawable(mContext, R.drawable.product_corner_1));


        // Becomes true if the stock line, the extra info or the received status has content, and
        // decides whether linearLayout2 is shown.
        boolean showExtraInfo = false;

        if (hasStock) {
            // The stock entry is keyed on today's date formatted in UTC by sdfUTCDate, so entries
            // from other days are not shown.
            StockProducts stockProducts = App.get().getDatabaseManager().getStockProductsDao().get(products.get(position).getId(), DateTime.sdfUTCDate.format(new Date()));
            if (stockProducts != null) {
                holder.txtProduct.setText("* " + products.get(position).getName());
                holder.txtStock.setVisibility(View.VISIBLE);

                int quantity = App.get().getDatabaseManager().getSoldProductsDao().getSoldProduct(DateTime.sdfUTCDate.format(new Date()), products.get(position).getId());
                // Shows sold against stocked quantity, e.g. 3 sold of 10 stocked gives "3 / 10".
                String stock = quantity + " / " + stockProducts.getQuantity();

                holder.txtStock.setText(mContext.getString(R.string.maindevice_updated_stock) + " " + stock);
                showExtraInfo = true;
            }

        }

        // A null or empty extra-info string counts as no extra info and leaves the flag unchanged.
        if (products.get(position).getExtraInfo() != null && !products.get(position).getExtraInfo().equalsIgnoreCase("")) {
            holder.lblExtraInfo.setText(products.get(position).getExtraInfo());
            showExtraInfo = true;
        }

        // The secondary line is shown only when at least one of stock, extra info or received
        // status has content.
        if (adjustProductStatus(products.get(position).getId(), holder.txtSent, showExtraInfo))
            holder.linearLayout2.setVisibility(View.VISIBLE);
        else
            holder.linearLayout2.setVisibility(View.GONE);

    }

    /**
     * Loads the product's UpdatedProducts records and counts those with a non-null receivedAt.
     * When any records exist, it shows the received label with that count over getUserCount2() and
     * returns true; otherwise it returns hasPrevStatus unchanged. Example: 4 records, 3 received,
     * user count 5 gives "3 / 5".
     */
    private boolean adjustProductStatus(int productId, TextView txtSent, boolean hasPrevStatus) {
        // This local list shadows the adapter's products field inside this method.
        List<UpdatedProducts> products = App.get().getDatabaseManager().getUpdatedProductsDao().getProducts(productId);

        int count = App.get().getDatabaseManager().getDeviceUsersDao().getUserCount2();
        int received = 0;
        for (UpdatedProducts p : products) {
            if (p.getReceivedAt() != null)
                received++;
        }

        if (products.size() > 0){
            txtSent.setVisibility(View.VISIBLE);
            hasPrevStatus = true;

            txtSent.setText(mContext.getString(R.string.received) + " " + received + " / " + count);
        }

        return hasPrevStatus;
    }


    /**
     * Looks up the row's views once per holder and registers itself as click listener on the four
     * tappable views. Text views are marked selected, which TextView needs for marquee scrolling
     * when the layout uses it.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout rlElement;
        LinearLayoutCompat linearLayout2;
        TextView txtProduct;
        TextView lblExtraInfo;
        TextView txtStock;
        TextView txtPrice;
        TextView txtSent;
        TextView txtOptions;
        Button btnStatus;

        ViewHolder(View iv) {
            super(iv);
            rlElement = iv.findViewById(R.id.rlElement);
            linearLayout2 = iv.findViewById(R.id.linearLayout2);
            txtProduct = (TextView) iv.findViewById(R.id.lblListItem);
            lblExtraInfo = (TextView) iv.findViewById(R.id.lblExtraInfo);
            txtStock = (TextView) iv.findViewById(R.id.txtStock);
            txtPrice = (TextView) iv.findViewById(R.id.txtPrice);
            txtSent = (TextView) iv.findViewById(R.id.txtSent);
            txtOptions = (TextView) iv.findViewById(R.id.txtOptions);
            btnStatus = (Button) iv.findViewById(R.id.btnStatus);

            txtProduct.setSelected(true);
            lblExtraInfo.setSelected(true);
            txtPrice.setSelected(true);
            txtOptions.setSelected(true);
            txtStock.setSelected(true);
            txtSent.setSelected(true);

            btnStatus.setOnClickListener(this);
            txtPrice.setOnClickListener(this);
            txtStock.setOnClickListener(this);
            txtSent.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position comes from the tag set in onBindViewHolder and is parsed from its
            // string form.
            int position = Integer.parseInt(v.getTag().toString());

            Products product = ProductStatusAdapter.this.products.get(position);

            switch (v.getId()) {
                case R.id.btnStatus:
                    // The callback receives the requested new state, the inverse of the current
                    // one.
                    boolean enabled = !product.getEnabled();
                    productStatusSelectedCallBack.onProductStatusSelected(product.getId(), enabled);
                    break;

                case R.id.txtPrice:
                    priceSelectedCallBack.onPriceSelected(product.getId(), product.getPrice());
                    break;

                case R.id.txtSent:
                    productCommandCallBack.onProductCommand(product.getId());
                    break;
                case R.id.txtStock:
                    // The stock entry is read again at click time for today's UTC date; if none
                    // exists, the tap does nothing.
                    StockProducts stockProducts = App.get().getDatabaseManager().getStockProductsDao().get(product.getId(), DateTime.sdfUTCDate.format(new Date()));
                    if (stockProducts != null)
                        stockSelectedCallBack.onStockSelected(product.getId(), stockProducts.getQuantity());
                    break;
            }
        }
    }
}
