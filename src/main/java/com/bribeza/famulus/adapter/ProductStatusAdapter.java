package com.bribeza.famulus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribeza.famulus.App;
import com.bribeza.famulus.ProductStatusActivity;
import com.bribeza.famulus.R;
import com.bribeza.famulus.database.SQLiteDB;
import com.bribeza.famulus.modeljson.Product;
import com.bribeza.famulus.utils.Localization;

import java.util.List;
import java.util.Locale;

/**
 * Display-only list showing each product's name, price and whether it is blocked. There is no
 * quantity editing here.
 */
public class ProductStatusAdapter extends BaseAdapter {

    private Context mContext =  null;
    private List<Product> products = null;
    private SQLiteDB sqLiteDB = null;

    private Locale locale = null;

    /**
     * Constructor de la clase que recibe una lista con los datos
     * que se requieren mostrar
     *
     * @param c Contexto desde donde es llamado
     * @param p Listado de productos
     */
    public ProductStatusAdapter(Context c, List<Product> p) {
        this.mContext = c;
        this.products = p;
        this.sqLiteDB = SQLiteDB.getInstance(App.get());

        locale = Localization.getLocale(mContext);
    }

    /**
     * Obtener el tamaño de la lista de datos
     *
     * @return Número
     */
    @Override
    public int getCount() {
        return this.products.size();
    }

    /**
     * Obtener el objeto que se encuentra en la posición indicada por
     * parámetro
     *
     * @param position Número de posición
     * @return Objecto
     */
    @Override
    public Object getItem(int position) {
        // With an empty list, getItem returns null and getItemId returns 0 instead of throwing.
        if (this.products.size() > 0)
            return this.products.get(position);

        return null;
    }

    /**
     * Obtener el identificador del objeto que se encuentra en la posición
     * indicada por parámetro
     *
     * @param position Número de posición
     * @return Número
     */
    @Override
    public long getItemId(int position) {
        if (this.products.size() > 0)
            return this.products.get(position).getId();

        return 0;
    }

    /**
     * Crear la vista que muestra el nombre, el precio y el estado
     * de un producto de la lista
     *
     * @param position Posición en la lista
     * @param convertView Vista reutilizable
     * @param parent Vista padre
     * @return Objeto de vista
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View grid;

        // The context must be a ProductStatusActivity, whose inflater creates new rows. Recycled
        // rows are reused as they are, and their child views are looked up again on every call.
        if(convertView == null){
            grid = new View(mContext);
            //Este método se usa para inicializar todas los widgets de cada una
            //de las vistas
            convertView = ((ProductStatusActivity)mContext).getLayoutInflater().inflate(R.layout.product_status_item, parent, false);
        }

        grid = convertView;

        //Contenedor de la vista
        RelativeLayout rlElement = (RelativeLayout) grid.findViewById(R.id.rlElement);

        //TextView que contiene el nombre del producto
        TextView txtProduct = (TextView) grid.findViewById(R.id.lblListItem);

        //TextView que contiene el precio
        TextView txtPrice = (TextView) grid.findViewById(R.id.txtPrice);

        //Opciones del producto
        TextView txtOptions = (TextView) grid.findViewById(R.id.txtOptions);

        txtProduct.setText(this.products.get(position).getName());
        // The price is formatted with two decimals in the app's locale and shown in bold after the
        // label. For example, 3.5 becomes 3.50, or 3,50 in a locale with a decimal comma.
        txtPrice.setText(Html.fromHtml(this.mContext.getString(R.string.maindevice_product_detail_price) + " <b>"
                + String.format(locale, "%.2f", this.products.get(position).getPrice()) + "</b>"));

        // Both branches set the background, so a recycled row never keeps the blocked colour of a
        // previous product.
        if (!products.get(position).isEnabled())
            rlElement.setBackgroundColor(ContextCompat.getColor(mContext, R.color.category_blocked));
        else
            rlElement.setBackgroundColor(Color.TRANSPARENT);

        return grid;
    }
}
