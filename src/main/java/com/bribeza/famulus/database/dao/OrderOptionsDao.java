/*
 * Declares the queries on orders_options, the options chosen on order lines, and its joins with
 * the options table that produce sales figures. Rows are found by orderId, productId, optionId,
 * device user or price list. Cancel and delete act on one order, a list of orders or the whole
 * table. The sales queries return SoldOption rows with a name and quant, and sometimes an amount
 * that sums quantity * price.
 */
package com.bribeza.famulus.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.bribeza.famulus.database.model.OrderOptions;
import com.bribeza.famulus.json.SoldOption;

import java.util.List;

@Dao
public interface OrderOptionsDao {

    @Insert
    void insert(OrderOptions order);

    /**
     * Room writes the whole list in one transaction, so a failing row leaves none of the list
     * inserted.
     */
    @Insert
    void insert(List<OrderOptions> orders);

    @Update
    void update(OrderOptions order);

    @Delete
    void delete(OrderOptions order);

    @Query("SELECT * FROM orders_options WHERE orderId = :id and productId =:productID")
    List<OrderOptions> get(long id, long productID);

    @Query("Select * from orders_options where orderId =:orderId")
    List<OrderOptions> get(long orderId);

    @Query("SELECT * FROM orders_options")
    List<OrderOptions> getAll();

    /**
     * Runs the same query as getOptions(int).
     */
    @Query("SELECT * FROM orders_options WHERE productId =:productId")
    List<OrderOptions> getAll(int productId);

    @Query("SELECT * FROM orders_options WHERE productId =:productId and optionId =:optionId")
    List<OrderOptions> getAll(int productId, int optionId);

    @Query("SELECT * FROM orders_options WHERE productId in (:productIds)")
    List<OrderOptions> getAll(List<Integer> productIds);

    /**
     * Runs the same query as getOptions(List, int): productIds in the list and one optionId.
     */
    @Query("SELECT * FROM orders_options WHERE productId in (:productId) AND optionId =:itemId")
    List<OrderOptions> getAll(List<Integer> productId, int itemId);

    @Query("SELECT * FROM orders_options WHERE productId =:itemId")
    List<OrderOptions> getOptions(int itemId);

    @Query("SELECT * FROM orders_options WHERE productId in (:itemId) AND optionId =:itemId2")
    List<OrderOptions> getOptions(List<Integer> itemId, int itemId2);

    @Query("SELECT * FROM orders_options WHERE orderId =:orderId")
    List<OrderOptions> getOptions(long orderId);

    @Query("DELETE FROM orders_options")
    void delete();

    @Query("DELETE FROM orders_options WHERE orderId in (:orderId)")
    void delete(List<Long> orderId);

    @Query("DELETE FROM orders_options WHERE orderId = :orderId")
    void delete(int orderId);

    /**
     * optId is matched against optionId and itemId against productId, in that order.
     */
    @Query("DELETE FROM orders_options WHERE optionId =:optId AND productId =:itemId")
    void delete(int optId, int itemId);

    /**
     * Removes the options of one product across every order.
     */
    @Query("DELETE FROM orders_options WHERE productId =:productId")
    void deleteAll(int productId);

    /**
     * There is no WHERE clause, so every row becomes cancelled.
     */
    @Query("Update orders_options set cancelled = 1")
    void cancelled();

    @Query("UPDATE orders_options SET cancelled = 1 WHERE orderId in (:ids)")
    void cancelled(List<Long> ids);

    /**
     * Multiplies quantity by the option's current price from options, not by the price stored on
     * the order row. The LEFT JOIN keeps options that were never sold; their NULL products are
     * skipped by SUM, and if nothing was sold the SUM is NULL.
     */
    @Query("SELECT SUM(orders_options.quantity * options.price) FROM options LEFT JOIN orders_options ON orders_options.optionId = options.id WHERE options.productId =:productId")
    double getAmount(int productId);

    /**
     * Rows are grouped by option name, so options that share a name merge: two options named Extra
     * with 2 and 3 sold give one row with quant 5.
     */
    @Query("SELECT options.name, SUM(quantity) as quant FROM options INNER JOIN orders_options ON orders_options.optionId = options.id WHERE orderId in (:orderIds) AND options.productId =:optId GROUP BY options.name")
    List<SoldOption> getSoldOptions(List<Long> orderIds, int optId);

    /**
     * Narrows the same totals to orders that have a row for catId in orders_categories and whose
     * priceListId in orders is pId.
     */
    @Query("SELECT options.name, SUM(quantity) as quant FROM options INNER JOIN orders_options ON orders_options.optionId = options.id WHERE orderId in (:orderIds) AND options.productId =:optId and orderId in (select orderId from orders_categories where categoryId =:catId) and orderId in (select orderId from orders where orders.priceListId =:pId) GROUP BY options.name")
    List<SoldOption> getOptionsTurnOver(List<Long> orderIds, int optId, int pId, int catId);

    /**
     * Same as above for the options of every product: this signature names no product.
     */
    @Query("SELECT options.name, SUM(quantity) as quant FROM options INNER JOIN orders_options ON orders_options.optionId = options.id WHERE orderId in (:orderIds) and orderId in (select orderId from orders_categories where categoryId =:catId) and orderId in (select orderId from orders where orders.priceListId =:pId) GROUP BY options.name")
    List<SoldOption> getOptionsTurnOver(List<Long> orderIds, int pId, int catId);

    /**
     * The inner query groups by name while also selecting orderId, so each group carries the
     * orderId of one of its rows. The outer join reads that order's date, and the groups are
     * sorted newest first by it.
     */
    @Query("SELECT t.*, orders.date as orderDate FROM (SELECT options.name, SUM(quantity) as quant, options.productId, orderId FROM options INNER JOIN orders_options ON orders_options.optionId = options.id WHERE options.productId =:optId GROUP BY options.name) as t LEFT JOIN orders ON orders.id = t.orderId order by orderDate DESC")
    List<SoldOption> getSoldOptions(int optId);

    @Query("SELECT t.*, orders.date as orderDate FROM (SELECT options.name, SUM(quantity) as quant, options.productId, orderId FROM options INNER JOIN orders_options ON orders_options.optionId = options.id WHERE options.productId =:optId and orderId in (select orderId from orders_categories where categoryId =:catId) GROUP BY options.name) as t LEFT JOIN orders ON orders.id = t.orderId order by orderDate DESC")
    List<SoldOption> getSoldOptions(int optId, int catId);

    /**
     * Totals over every order and every product, grouped by option name.
     */
    @Query("SELECT options.name, SUM(quantity) as quant FROM options INNER JOIN orders_options ON orders_options.optionId = options.id GROUP BY options.name")
    List<SoldOption> getSoldOptions();

    @Query("SELECT * FROM orders_options WHERE deviceUserId IN (:deviceUserIds) AND priceListId = :priceListId")
    List<OrderOptions> getDeviceHistory(List<Integer> deviceUserIds, int priceListId);

    /**
     * Returns the same rows as getDeviceHistory, leaving out cancelled ones.
     */
    @Query("SELECT * FROM orders_options WHERE deviceUserId IN (:deviceUserIds) AND priceListId = :priceListId AND cancelled = 0")
    List<OrderOptions> getDeviceSales(List<Integer> deviceUserIds, int priceListId);

    /**
     * One row per order option, not grouped; amount is quantity * price, so 3 at 1.50 gives 4.50.
     * Pass cancelled 0 for live sales or 1 for cancelled ones.
     */
    @Query("SELECT orderId, optionId, name, extraInfo, quantity as quant, quantity * price as amount FROM orders_options WHERE cancelled = :cancelled AND priceListId = :priceListId")
    List<SoldOption> getPriceListSales(int cancelled, int priceListId);

    @Query("DELETE FROM orders_options WHERE deviceUserId = :deviceUserId AND priceListId = :priceListId")
    void deleteDeviceHistory(int deviceUserId, int priceListId);

    /**
     * Uses the name and price stored on the orders_options rows themselves, so no join with
     * options is needed.
     */
    @Query("SELECT name, SUM(quantity) as quant, SUM(quantity * price) as amount FROM orders_options WHERE cancelled = :cancelled GROUP BY name")
    List<SoldOption> getSoldOptionsByCancelled(int cancelled);

    @Query("SELECT name, SUM(quantity) as quant, SUM(quantity * price) as amount FROM orders_options WHERE orderId IN (:orderIds) AND cancelled = :cancelled GROUP BY name")
    List<SoldOption> getSoldOptionsByCancelled(List<Long> orderIds, int cancelled);
}
