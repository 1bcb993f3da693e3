/*
 * Reads and writes sold_products, which holds per-device daily rows keyed by product, date and
 * device, with a warning flag and an optional session. Some queries join product_option for
 * description and display columns, or join session for its status. The LiveData query re-runs
 * whenever the tables it reads change.
 */
package com.bribeza.famulus.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.bribeza.famulus.database.model.SoldProducts;
import com.bribeza.famulus.json.SoldProductWithDescription;

import java.util.List;

@Dao
public interface SoldProductsDao {

    /**
     * The LEFT JOIN keeps a sale row even when no product option matches, leaving the option
     * columns null; total is returned under the name sold_quantity.
     */
    @Query("SELECT p.* ,o.description, o.barcode, o.section, o.img_url, o.total AS sold_quantity, o.price, o.hidden, o.image_name, o.selectBtnHidden, o.alert FROM sold_products p LEFT JOIN product_option o ON p.productId = o.id WHERE p.date = :date AND p.productId = :productOptionId")
    SoldProducts getSoldProduct(int productOptionId, String date);

    /**
     * The query has no use for sessionId.
     */
    default SoldProducts getSoldProduct(int productOptionId, String date, int sessionId) {
        return getSoldProduct(productOptionId, date);
    }

    /**
     * Returns one device's row for a product on a date, or null if there is none.
     */
    @Query("SELECT * FROM sold_products WHERE date = :date AND productId = :productId AND deviceId = :deviceUser")
    SoldProducts getDeviceSoldProduct(int deviceUser, String date, int productId);

    /**
     * The LEFT JOIN to session acts as an inner join because s.status = 1 drops rows without a
     * session; only rows with quantity above 0 and availability 1 or 2 pass.
     */
    @Query("SELECT p.*, o.description FROM product_option o JOIN sold_products p ON o.id = p.productId LEFT JOIN session s ON p.sessionId = s.id WHERE p.date = :date AND p.quantity > 0  AND o.available IN (1, 2)  AND s.status = 1 ")
    LiveData<List<SoldProductWithDescription>> getUpdatedSoldProduct(String date);

    /**
     * The query has no use for productsId.
     */
    default LiveData<List<SoldProductWithDescription>> getUpdatedSoldProduct(String date, List<Integer> productsId) {
        return getUpdatedSoldProduct(date);
    }

    /**
     * Sums one product's quantity over every device for the date, counting null quantities as 0.
     */
    @Query("SELECT SUM(IFNULL(quantity, 0)) FROM sold_products WHERE date = :date AND productId = :productOptionId")
    int getSoldProduct(String date, int productOptionId);

    @Insert
    void insert(SoldProducts soldProduct);

    @Update
    void update(SoldProducts soldProduct);

    @Query("DELETE FROM sold_products")
    void delete();

    /**
     * Overwrites the quantity for one device's row; the parameters are matched by name, so their
     * order does not matter.
     */
    @Query("UPDATE sold_products SET quantity = :quantity WHERE productId = :productId AND date = :date AND deviceId = :deviceId")
    void updateMainDeviceQuantity(int deviceId, int productId, String date, int quantity);

    /**
     * Only rows whose sessionId equals 0 are flagged, while rows with a NULL sessionId are left
     * alone.
     */
    @Query("UPDATE sold_products SET warning = 1 WHERE sessionId = 0 AND date = :date AND productId = :productId")
    void updateProductWarning(String date, int productId);

    /**
     * Flags every device's and session's row for the product on that date.
     */
    @Query("UPDATE sold_products SET warning = 1 WHERE productId = :productId AND date = :date ")
    void updateProductWarning(int productId, String date);

    /**
     * Flags rows with a NULL sessionId for one device only, unlike the sessionId 0 variant above.
     */
    @Query("UPDATE sold_products SET warning = 1 WHERE productId = :productId AND date = :date AND sessionId IS NULL AND deviceId = :deviceId")
    void updateProductWarningBlock(int productId, String date, int deviceId);
}
