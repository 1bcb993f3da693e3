/*
 * Binds a list of Products to product_item rows and turns row gestures into updates on the shared
 * Products objects. The event record and the sync flag are read when the adapter is built. The
 * sync flag is read again in update. When the flag is set, products whose enabled value is false
 * are locked at quantity 0. Tapping the name opens MultiProductActivity, changing the counter
 * saves the session through the hosting ProductActivity, and cashier users can tap the number to
 * open the quantity dialog callback. The context must be a ProductActivity, because the listeners
 * cast it.
 */
package com.bribeza.famulus.activities.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;
import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.activities.product.multi.MultiProductActivity;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.Products;
import com.bribeza.famulus.enumeration.UserType;
import com.bribeza.famulus.interfaces.IShowQuantityDialogCallBack;
import com.bribeza.famulus.utilities.DateTime;
import com.bribeza.famulus.utilities.Localization;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {

    private List<Products> products;
    private Context mContext;
    private IShowQuantityDialogCallBack showQuantityDialogCallBack;
    private Locale locale;
    /**
     * Loaded once. Its useStock value controls the stock marker, and its userType value controls
     * whether tapping the counter number does anything.
     */
    private Events event;
    private boolean isSync;

    public ProductAdapter(Context mContext, List<Products> p, IShowQuantityDialogCallBack showQuantityDialogCallBack) {
        this.mContext = mContext;
        this.products = p;
        this.showQuantityDialogCallBack = showQuantityDialogCallBack;
        this.locale = Localization.getLocale(mContext);
        this.event= App.get().getDatabaseManager().getEventsDao().get();
        this.isSync = Storage.get("sync_status", false);
    }

    public void update(List<Products> products) {
        this.products = products;
        // Read again so that a changed sync status applies on the full rebind below.
        this.isSync = Storage.get("sync_status", false);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_item, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {

        // -1 means the option count has not been loaded yet. The first bind queries it by product
        // id and stores it on the product, so later binds skip the query.
        if(products.get(i).getOptions() == -1) {
            products.get(i).setOptions(App.get().getDatabaseManager().getOptionsDao().getOptions(products.get(i).getId()));
        }

        if(event.getUseStock()){
            // A stock row for this product id and today's UTC date, formatted by sdfUTCDate, marks
            // the name with a "* " prefix.
            if(App.get().getDatabaseManager().getStockProductsDao().get(products.get(i).getId(), DateTime.sdfUTCDate.format(new Date())) != null){
                viewHolder.txtProduct.setText("* " + products.get(i).getName());
            } else {
                viewHolder.txtProduct.setText(products.get(i).getName());
            }
        } else {
            viewHolder.txtProduct.setText(products.get(i).getName());
        }
        viewHolder.llText.setTag(products.get(i));

        // The underline is set or cleared on every bind because holders are recycled; otherwise a
        // reused row would keep the previous product's underline.
        if(products.get(i).getOptions() > 0) {
            viewHolder.txtProduct.setPaintFlags(viewHolder.txtProduct.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            viewHolder.txtProduct.setPaintFlags(viewHolder.txtProduct.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
        }

        viewHolder.txtProductExtraInfo.setText(products.get(i).getExtraInfo());
        viewHolder.txtProduct.setSelected(true);
        viewHolder.txtProductExtraInfo.setSelected(true);
        // The counter carries its adapter position, which the listeners parse back to find the
        // product. The number view carries the counter, so a tap on the digits can reach it.
        viewHolder.ebtnQuantity.setTag(i);
        viewHolder.textView.setTag(viewHolder.ebtnQuantity);

        if(!isSync || products.get(i).getEnabled()) {
            // Rows alternate backgrounds by parity, so position 3 gets product_corner_2. The
            // selected and blocked checks below may override this.
            if (i % 2 == 0) {
                viewHolder.rlElement.setBackground(ContextCompat.getDrawable(mContext, R.drawable.product_corner_1));
            } else {
                viewHolder.rlElement.setBackground(ContextCompat.getDrawable(mContext, R.drawable.product_corner_2));
            }
        }

        if (!isSync || products.get(i).getEnabled()) {
            // A row counts as selected only with a positive quantity, so a selected product at 0
            // keeps its striped background.
            if (products.get(i).isSelected() && products.get(i).getQuantity() > 0) {
                viewHolder.rlElement.setBackground(ContextCompat.getDrawable(mContext, R.drawable.product_selected));
            }
        }

        // A blocked product is cleared on the model itself, not only on screen, and the range 0..0
        // stops the counter from being raised.
        if (isSync && !(products.get(i).getEnabled())) {
            viewHolder.rlElement.setBackground(ContextCompat.getDrawable(mContext, R.drawable.product_block));
            products.get(i).setQuantity(0);
            products.get(i).setSelected(false);
            viewHolder.ebtnQuantity.setNumber("0");
            viewHolder.ebtnQuantity.setRange(0, 0);
        } else {
            viewHolder.ebtnQuantity.setRange(0, 9999);
        }

        // A quantity of zero or below is shown as "0".
        if(products.get(i).getQuantity() > 0) {
            viewHolder.ebtnQuantity.setNumber(String.valueOf(products.get(i).getQuantity()));
            viewHolder.txtQuantity.setText(String.valueOf(products.get(i).getQuantity()));
        } else {
            viewHolder.ebtnQuantity.setNumber("0");
            viewHolder.txtQuantity.setText("0");
        }

        // isShowQuantity chooses between the editable counter and the read-only quantity text.
        if (products.get(i).isShowQuantity()) {
            viewHolder.ebtnQuantity.setVisibility(View.VISIBLE);
            viewHolder.llQuantity.setVisibility(View.GONE);
        } else {
            viewHolder.ebtnQuantity.setVisibility(View.GONE);
            viewHolder.llQuantity.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtProduct, txtProductExtraInfo, txtQuantity, textView;
        ElegantNumberButton ebtnQuantity;
        RelativeLayout rlElement;
        LinearLayout llText, llQuantity;

        ViewHolder(View view) {
            super(view);

            txtProduct = view.findViewById(R.id.txtProduct);
            txtProductExtraInfo = view.findViewById(R.id.txtProductExtraInfo);
            txtQuantity = view.findViewById(R.id.txtQuantity);
            ebtnQuantity = view.findViewById(R.id.ebtnQuantity);
            rlElement = view.findViewById(R.id.rlElement);
            llText = view.findViewById(R.id.llText);
            llQuantity = view.findViewById(R.id.llQuantity);

            // This is the inner number view of the ElegantNumberButton, found by its
            // number_counter id inside the counter.
            textView  = ebtnQuantity.findViewById(R.id.number_counter);

            llText.setOnClickListener(v -> {
                Products product = (Products) v.getTag();

                // The enabled state is read again from the DAO rather than from the bound copy.
                // The activity then finishes, so returning from MultiProductActivity does not land
                // back here.
                if (!isSync || App.get().getDatabaseManager().getProductsDao().get(product.getId()).getEnabled()) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(mContext, MultiProductActivity.class);
                    bundle.putString("categoryName", ((ProductActivity) mContext).getCategoryName());
                    bundle.putInt("productId", product.getId());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    ((ProductActivity) mContext).finish();
                } else {
                    new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(mContext.getString(R.string.product_title))
                            .setContentText(mContext.getString(R.string.maindevice_category_disable_product_msg).replace("[1]", product.getName()))
                            .show();
                }
            });

            ebtnQuantity.setOnValueChangeListener((button, oldValue, newValue) -> {
                // The Integer position tag is turned back into an int through toString and
                // parseInt to find the product whose quantity changed.
                Products product = ProductAdapter.this.products.get(Integer.parseInt(button.getTag().toString()));
                product.setQuantity(newValue);
                if (newValue > 0) {
                    product.setSelected(true);
                } else {
                    product.setSelected(false);
                }
                ((ProductActivity) mContext).saveSession();
                notifyDataSetChanged();
            });

            textView.setOnClickListener(counterView -> {
                // This compares against the enum ordinal, so taps from users of any other type are
                // ignored.
                if (event.getUserType() == UserType.CASHIER.ordinal()) {
                    Products product = ProductAdapter.this.products.get(Integer.parseInt(((ElegantNumberButton) counterView.getTag()).getTag().toString()));

                    if (!isSync || product.getEnabled()) {
                        // The counter's current number is passed with the counter itself and the
                        // product, so the callback can show and write back the quantity.
                        int iQuantity = Integer.parseInt(((ElegantNumberButton) counterView.getTag()).getNumber());
                        showQuantityDialogCallBack.onShow((ElegantNumberButton) counterView.getTag(), product.getName(), iQuantity, product);
                    } else {
                        new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(mContext.getString(R.string.product_title))
                                .setContentText(mContext.getString(R.string.maindevice_category_disable_product_msg).replace("[1]", product.getName()))
                                .show();
                    }
                }
            });
        }
    }
}
