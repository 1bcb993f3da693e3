/*
 * Turns a list of Product objects into list rows that show each product's name, extra info and a
 * quantity the user can change with a stepper or a typed-value dialog. getView inflates or reuses
 * a row, caches its widgets in a ViewHolder, colours the row from the product's selected and
 * enabled flags, and attaches listeners. Those listeners write into the same Product list the
 * adapter was given and then call notifyDataSetChanged so the rows redraw. The context must be an
 * Activity for inflation, and a ProductsActivity for the name tap, which opens
 * MultiProductsActivity and finishes the current screen.
 */
package com.bribeza.famulus.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;
import com.bribeza.famulus.App;
import com.bribeza.famulus.MultiProductsActivity;
import com.bribeza.famulus.ProductsActivity;
import com.bribeza.famulus.R;
import com.bribeza.famulus.common.Shared;
import com.bribeza.famulus.database.SQLiteDB;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.datawrapper.ProductData;
import com.bribeza.famulus.enumeration.UserType;
import com.bribeza.famulus.keyboard.UIUtil;
import com.bribeza.famulus.modeljson.Product;
import com.bribeza.famulus.utils.Localization;

import java.util.List;
import java.util.Locale;

/**
 * Esta clase permite transformar una lista de datos en un widget visual
 * que pueda mostrar la información contenida en cada uno de los elementos
 * dentro de la lista
 */

public class ProductAdapter extends BaseAdapter {

    /**
     * Held by reference, so the quantity, selection and enabled changes made here show up in the
     * caller's list too.
     */
    private List<Product> products =  null;
    private Context mContext =  null;
    /**
     * Used only by the click listeners, to ask whether a product is enabled when the
     * has_main_device flag is set.
     */
    private SQLiteDB sqLiteDB = null;

    private Locale locale = null;

    //Constructor de la clase que recibe una lista con los datos
    //que se requieren mostrar
    public ProductAdapter(Context c, List<Product> p){
        this.mContext = c;
        this.products =  p;
        this.sqLiteDB = SQLiteDB.getInstance(App.get());

        // Storage is read later by the listeners for the has_main_device and user_type_key values.
        Storage.init(App.get());

        locale = Localization.getLocale(this.mContext);
    }

    /**
     * Matches the incoming list to the held list by index, not by searching for ids, and copies
     * only the enabled flag; quantity and selection stay as they were. The incoming list must not
     * be longer than the held one, or get(i) throws IndexOutOfBoundsException. For example, held
     * ids [5, 7] and incoming ids [5, 9] copy the flag for id 5 only.
     */
    public void update(List<Product> p) {
        boolean isChanged =  false;

        for(int i = 0; i < p.size() ; i++) {
            if (p.get(i).getId() == this.products.get(i).getId()){
                this.products.get(i).setEnabled(p.get(i).isEnabled());

                isChanged = true;
            }
        }

        // isChanged is set when any id matches, even if the flag value was already the same, so
        // one match is enough to trigger a redraw.
        if (isChanged)
            this.notifyDataSetChanged();
    }

    //Obtener el tamaño de la lista de datos
    @Override
    public int getCount() {
        return this.products.size();
    }

    //Obtener el objeto que se encuentra en la posición indicada por
    //parámetro
    @Override
    public Object getItem(int position) {
        return this.products.get(position);
    }

    //Obtener el identificador del objeto que se encuentra en la posición
    //indicada por parámetro
    @Override
    public long getItemId(int position) {
        // Returns the product's own id, so the id follows the product rather than its row
        // position.
        return this.products.get(position).getId();
    }

    //Crear la vista que muestra un producto de la lista con su cantidad
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;

        if (convertView == null) {
            //Este método se usa para inicializar todas los widgets de cada una
            //de las vistas
            convertView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.product_item, parent, false);

            vh = new ViewHolder();

            vh.txtProduct = convertView.findViewById(R.id.txtProduct);
            vh.txtProductExtraInfo = convertView.findViewById(R.id.txtProductExtraInfo);
            vh.txtQuantity = convertView.findViewById(R.id.txtQuantity);
            vh.ebtnQuantity = convertView.findViewById(R.id.ebtnQuantity);
            vh.rlElement = convertView.findViewById(R.id.rlElement);
            vh.llText = convertView.findViewById(R.id.llText);
            vh.llQuantity = convertView.findViewById(R.id.llQuantity);
            // This is the counter text inside the stepper, looked up with the library's
            // number_counter id; tapping it opens the quantity dialog below.
            vh.textView = vh.ebtnQuantity.findViewById(R.id.number_counter);

            // Runs only when a row is first inflated, so recycled rows keep the styling they
            // already have.
            Shared.changeButton(mContext, vh.ebtnQuantity);

            // Storing the holder lets recycled rows skip every findViewById call.
            convertView.setTag(vh);
        }
        else {
            vh = (ViewHolder)convertView.getTag();
        }

        Product item = products.get(position);

        if (item != null) {
            // Recycled rows can show different products, so all tags are reset on every bind. The
            // listeners read the product from these tags when clicked, so they always act on the
            // current item.
            vh.llText.setTag(item);
            vh.txtProduct.setText(item.getName());
            vh.txtProductExtraInfo.setText(item.getExtra_info());
            vh.txtProduct.setSelected(true);
            vh.txtProductExtraInfo.setSelected(true);
            // The stepper's tag holds the position, and the counter text's tag holds the stepper,
            // which gives the counter click a path back to the product.
            vh.ebtnQuantity.setTag(position);
            vh.textView.setTag(vh.ebtnQuantity);

            // The three background checks run in order. A product that is both selected and
            // disabled ends up with the blocked colour, because the disabled check comes later.
            // Transparent is used only when the product is neither selected nor disabled.
            if (this.products.get(position).isSelected()) {
                vh.rlElement.setBackgroundColor(ContextCompat.getColor(mContext, R.color.selected));
            }

            if (!this.products.get(position).isEnabled()) {
                vh.rlElement.setBackgroundColor(ContextCompat.getColor(mContext, R.color.category_blocked));
                vh.ebtnQuantity.setNumber("0");
                vh.ebtnQuantity.setRange(0, 0);
            }
            else {
                // 9999 is the same cap that parseQuantity applies to typed values.
                vh.ebtnQuantity.setRange(0, 9999);
            }

            if (!this.products.get(position).isSelected() && this.products.get(position).isEnabled()) {
                vh.rlElement.setBackgroundColor(Color.TRANSPARENT);
            }

            // Zero and negative quantities both show as "0" in the stepper and in the read-only
            // text.
            if (this.products.get(position).getQuantity() > 0) {
                vh.ebtnQuantity.setNumber(String.valueOf(this.products.get(position).getQuantity()));
                vh.txtQuantity.setText(String.valueOf(this.products.get(position).getQuantity()));
            }
            else {
                vh.ebtnQuantity.setNumber("0");
                vh.txtQuantity.setText("0");
            }

            // isShowQuantity chooses between the editable stepper and the read-only quantity
            // layout; only one of them is visible at a time.
            if (this.products.get(position).isShowQuantity()) {
                vh.ebtnQuantity.setVisibility(View.VISIBLE);
                vh.llQuantity.setVisibility(View.GONE);
            }
            else {
                vh.ebtnQuantity.setVisibility(View.GONE);
                vh.llQuantity.setVisibility(View.VISIBLE);
            }

            vh.llText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Product product = (Product) view.getTag();
                    boolean isMainDevice = (boolean) Storage.get("has_main_device", false);

                    // The check uses the database's enabled state, not the in-memory flag. The
                    // "[1]" placeholder in the message is replaced with the product name.
                    if (isMainDevice && !sqLiteDB.isProductEnabled(product.getId())) {
                        new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(mContext.getString(R.string.product_title))
                                .setContentText(mContext.getString(R.string.maindevice_category_disable_product_msg).replace("[1]", product.getName()))
                                .show();
                    }
                    else {
                        // Casting to ProductsActivity throws ClassCastException if the adapter is
                        // hosted by any other activity.
                        ProductData p = new ProductData(product.getId(), product.getCat_id(),
                                ((ProductsActivity) mContext).getCatName(), product.getName(),
                                product.getExtra_info(), product.getPrice());

                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(mContext, MultiProductsActivity.class);

                        intent.putExtra("product", p);

                        bundle.putString("catname", ((ProductsActivity) mContext).getCatName());
                        intent.putExtras(bundle);

                        // The list activity is finished right after the new one starts, so Back
                        // does not return to this list.
                        mContext.startActivity(intent);
                        ((ProductsActivity) mContext).finish();
                    }
                }
            });

            vh.ebtnQuantity.setOnValueChangeListener(new ElegantNumberButton.OnValueChangeListener() {
                @Override
                public void onValueChange(ElegantNumberButton view, int oldValue, int newValue) {
                    // The tag holds the Integer position set at bind time; it is turned back into
                    // an int to find the product.
                    Product product = products.get(Integer.parseInt(view.getTag().toString()));

                    product.setQuantity(newValue);

                    // A product counts as selected whenever its quantity is above zero. The redraw
                    // that follows updates the row colour to match.
                    if (newValue > 0)
                        product.setSelected(true);
                    else
                        product.setSelected(false);

                    notifyDataSetChanged();
                }
            });

            vh.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The user type is compared by enum ordinal with a default of 0. Only the
                    // cashier type gets the dialog; for every other type the tap does nothing.
                    int userType = (int) Storage.get("user_type_key", 0);

                    if (userType == UserType.CASHIER.ordinal()) {
                        boolean isMainDevice = (boolean) Storage.get("has_main_device", false);
                        ElegantNumberButton button = (ElegantNumberButton) view.getTag();
                        Product product = products.get(Integer.parseInt(button.getTag().toString()));

                        if (isMainDevice && !sqLiteDB.isProductEnabled(product.getId())) {
                            new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText(mContext.getString(R.string.product_title))
                                    .setContentText(mContext.getString(R.string.maindevice_category_disable_product_msg).replace("[1]", product.getName()))
                                    .show();
                        }
                        else {
                            // The number currently shown in the stepper fills the dialog's
                            // starting value.
                            int quantity = Integer.parseInt(button.getNumber());

                            showQuantityDialog(mContext, button, product.getName(), quantity, product);
                        }
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Mostrar una ventana modal donde se puede cambiar el numero de items
     * de un determinado producto
     *
     * @param context Contexto desde donde es llamado
     * @param view Objeto Elegant Number Button que contiene la cantidad de
     *             productos que se piden
     * @param name Nombre del producto
     * @param quantity Cantidad
     * @param product Objeto Producto
     */
    private void showQuantityDialog(Context context, ElegantNumberButton view, String name,
                                    int quantity, Product product) {
        // Inflated with no parent because the view becomes the dialog's custom content.
        View v = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_quantity, null);
        final EditText edtQuantity = v.findViewById(R.id.edtQuantity);

        if (quantity > 0) {
            edtQuantity.setText(String.valueOf(quantity));
            // Posting the call places the cursor after the filled-in text once the field has been
            // laid out.
            edtQuantity.post(new Runnable() {
                @Override
                public void run() {
                    edtQuantity.setSelection(edtQuantity.getText().length());
                }
            });
        }

        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
        // Because the dialog cannot be cancelled, it closes only through the confirm button, the
        // cancel button, or the editor action below.
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog
                .setTitleText(name)
                .setConfirmText(context.getString(R.string.ok))
                .setCancelText(context.getString(R.string.cancel))
                .setCustomView(v)
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Blank input resets the quantity to 0 and clears selection. Otherwise the
                        // text goes through parseQuantity, so "12000" becomes 9999 and "abc"
                        // becomes 0.
                        if (edtQuantity.getText().toString().trim().length() > 0) {
                            int q = parseQuantity(edtQuantity.getText().toString());

                            view.setNumber(String.valueOf(q));
                            product.setQuantity(q);
                            product.setSelected(q > 0);
                        }
                        else {
                            view.setNumber("0");
                            product.setQuantity(0);
                            product.setSelected(false);
                        }

                        // The stepper was already updated directly, but the product's selection
                        // changed too, so the row colour needs a redraw.
                        notifyDataSetChanged();

                        sweetAlertDialog.cancel();
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .show();

        edtQuantity.requestFocus();

        // The keyboard is shown in a posted call so that it runs after the dialog window and the
        // focus request have taken effect.
        edtQuantity.post(new Runnable() {
            @Override
            public void run() {
                UIUtil.showKeyboard(mContext, edtQuantity);
            }
        });

        edtQuantity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // GO, DONE, or an Enter key-down applies the same logic as the confirm button and
                // closes the dialog. Returning true consumes the action; any other action,
                // including Enter key-up, falls through and returns false.
                if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER &&
                                event.getAction() == KeyEvent.ACTION_DOWN)) {

                    if (edtQuantity.getText().toString().trim().length() > 0) {
                        int q = parseQuantity(edtQuantity.getText().toString());

                        view.setNumber(String.valueOf(q));
                        product.setQuantity(q);
                        product.setSelected(q > 0);
                    }
                    else {
                        view.setNumber("0");
                        product.setQuantity(0);
                        product.setSelected(false);
                    }

                    notifyDataSetChanged();

                    sweetAlertDialog.cancel();

                    return true;
                }

                return false;
            }
        });
    }

    // Typed quantity limited to the stepper's maximum of 9999. Digit strings too long to parse
    // count as the maximum; other unreadable text counts as 0.
    private int parseQuantity(String text) {
        String s = text.trim();

        try {
            // " 42 " trims to 42. "99999999999" overflows int, so parseInt throws; the text is all
            // digits, so the result is 9999.
            return Math.min(Integer.parseInt(s), 9999);
        } catch (NumberFormatException e) {
            return s.matches("\\d+") ? 9999 : 0;
        }
    }

    /**
     * Esta clase es la que contiene todas las referencias a los objetos de vista,
     * hay un ViewHolder para cada elemento que se muestra en la lista
     */
    static class ViewHolder {
        //Texto que contiene el nombre del producto que se muestra en la posición actual
        TextView txtProduct = null;
        /**
         * Second line of the row, showing the product's extra info.
         */
        TextView txtProductExtraInfo = null;
        /**
         * Read-only quantity text, shown when the stepper is hidden.
         */
        TextView txtQuantity = null;
        ElegantNumberButton ebtnQuantity = null;
        /**
         * Row container whose background shows the selected, blocked or normal state.
         */
        RelativeLayout rlElement = null;
        /**
         * Name area; its tag carries the Product that a tap opens.
         */
        LinearLayout llText = null;
        /**
         * Holds the read-only quantity; it is visible exactly when the stepper is gone.
         */
        LinearLayout llQuantity = null;
        /**
         * Counter text inside the stepper; its tag holds the stepper, and for cashiers it opens
         * the quantity dialog.
         */
        TextView textView = null;
    }
}
