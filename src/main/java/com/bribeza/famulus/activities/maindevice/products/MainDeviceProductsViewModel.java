/*
 * Gives the products screen database access through the App database manager. It returns the live
 * product list and the device users, sets a product's stock quantity together with its
 * sold-product warning, and reads a product's sold figure for a given date.
 */
package com.bribeza.famulus.activities.maindevice.products;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.database.model.DeviceUsers;
import com.bribeza.famulus.database.model.Products;
import com.bribeza.famulus.utilities.DateTime;

import java.util.Date;
import java.util.List;

public class MainDeviceProductsViewModel extends AndroidViewModel {
    public MainDeviceProductsViewModel(Application application) {
        super(application);
    }

    public LiveData<List<Products>> selectAll() {
        return App.get().getDatabaseManager().getProductsDao().selectAll();
    }

    public List<DeviceUsers> getDeviceUsers() {
        return App.get().getDatabaseManager().getDeviceUsersDao().get();
    }

    /**
     * Both writes use today's date formatted with the UTC date format: first the stock quantity is
     * stored, then the sold-product warning for that day and product is updated.
     */
    public void updateStockQuantity(int productId, int quantity) {
        App.get().getDatabaseManager().getStockProductsDao().updateStockQuantity(productId, quantity, DateTime.sdfUTCDate.format(new Date()));
        App.get().getDatabaseManager().getSoldProductsDao().updateProductWarning(DateTime.sdfUTCDate.format(new Date()), productId);
    }

    /**
     * Passes the date first and the product id second to the DAO, the reverse of this method's
     * parameter order.
     */
    public int getSoldProduct(int productId, String saleDate) {
        return App.get().getDatabaseManager().getSoldProductsDao().getSoldProduct(saleDate, productId);
    }

}
