/*
 * Declares the queries on orders_products, one line per product in an order, with quantity, price,
 * total_price, category and flags for pending, paid, cancelled, sync and online payment. paid
 * holds a quantity, not a flag: orderPaid sets it to quantity, addPaidQuantity adds to it, and the
 * unpaid item queries work with quantity - paid. Many sales queries join orders, where an order
 * counts as paid when pnAmount equals total, and join products and categories for the order_free
 * and includeFree flags. The LiveData methods run again and emit whenever Room sees a table in
 * their query change; the other methods run once on the calling thread.
 */
package com.bribeza.famulus.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.SkipQueryVerification;
import androidx.room.Update;

import com.bribeza.famulus.database.model.OrderProducts;
import com.bribeza.famulus.json.OrderProductItem;
import com.bribeza.famulus.json.SoldProduct;
import com.bribeza.famulus.json.UnPaidOrder;

import java.util.List;

@Dao
public interface OrderProductsDao {
    /**
     * Returns the row id of the inserted line.
     */
    @Insert
    long insert(OrderProducts order);

    /**
     * Room writes the whole list in one transaction.
     */
    @Insert
    void insert(List<OrderProducts> orders);

    @Update
    void update(OrderProducts order);

    @Delete
    void delete(OrderProducts order);

    /**
     * Observers receive a fresh list after each change to orders_products.
     */
    @Query("SELECT * FROM orders_products")
    LiveData<List<OrderProducts>> getAll();

    @Query("SELECT * FROM orders_products where categoryId =:catId")
    LiveData<List<OrderProducts>> getAll(int catId);

    /**
     * val is compared with pending, so the count covers lines of the product in either pending
     * state.
     */
    @Query("SELECT count(*) FROM orders_products where productId =:productId and pending =:val")
    int count(int productId, int val);

    @Query("SELECT * FROM orders_products where categoryId in (:categoryIds)")
    LiveData<List<OrderProducts>> getAll(List<Integer> categoryIds);

    @Query("SELECT * FROM orders_products WHERE orderId = :id")
    List<OrderProducts> get(long id);

    /**
     * Sums quantity * price over lines with pending 0 whose order status is neither 1 nor 3. A
     * line without an order gets a NULL status from the LEFT JOIN, and NULL != 1 is not true, so
     * such lines drop out as well.
     */
    @Query("SELECT SUM(orders_products.quantity * orders_products.price) as total_price FROM orders_products LEFT JOIN orders ON orders.id = orders_products.orderId WHERE pending = 0 and (orders.status !=1 and orders.status !=3) and productId =:productId")
    double getAmount(int productId);

    @Query("SELECT * FROM orders_products WHERE orderId =:orderId and productId =:productId")
    List<OrderProducts> get(long orderId, int productId);

    @Query("Select Distinct(productId) from orders_products where orderId =:orderId and categoryId =:categoryId and pending = 1")
    List<OrderProducts> getPendingCategoryProducts(long orderId, int categoryId);

    @Query("select * from orders_products where productId =:productId and categoryId in (:catIds) and pending = 1")
    List<OrderProducts> getPrints(List<Integer> catIds, int productId);

    /**
     * Counts lines with pending = 1, not orders.
     */
    @Query("select count(*) from orders_products where pending = 1")
    int getPendingOrdersCount();

    @Query("Select * from orders_products where productId =:productId and categoryId =:catId and paid = 0")
    List<OrderProducts> getAllPrint(int productId, int catId);

    /**
     * The categories come from the orders_categories rows of the line's order, not from the line's
     * own categoryId.
     */
    @Query("Select * from orders_products where paid = 0 and pending = 0 and orderId in (select orderId from orders_categories where categoryId in (:catIds)) and productId =:productId")
    List<OrderProducts> getAllProducts(List<Integer> catIds, int productId);

    @Query("Select * from orders_products where categoryId = :catId and pending = 0")
    List<OrderProducts> getAllPrint(int catId);

    @Query("Select * from orders_products where categoryId in (:catIds) and productId =:productId and pending = 0")
    List<OrderProducts> getAllPrint(List<Integer> catIds, int productId);

    @Query("select * from orders_products where pending = 0")
    List<OrderProducts> getAllPrint();

    /**
     * Sums textSent over every line of one product in one order.
     */
    @Query("select SUM(textSent) from orders_products where orderId =:orderId and productId =:productId")
    int getTotalPrintedProduct(long orderId, int productId);

    @Query("Select SUM(qtyPrinted) from orders_products")
    int getAllPrintCount();

    @Query("Select sum(qtyPrinted) from orders_products where categoryId in (:catIds)")
    int getAllPrintCount(List<Integer> catIds);

    /**
     * If several lines match, the qtyPrinted of the first row is returned.
     */
    @Query("SELECT qtyPrinted From orders_products Where orderId =:orderId and productId=:productId")
    int getPrintedProduct(long orderId, int productId);

    /**
     * There is no WHERE clause, so every line is marked cancelled.
     */
    @Query("Update orders_products set cancelled = 1")
    void cancelled();

    @Query("UPDATE orders_products SET cancelled = 1 WHERE orderId in (:ids)")
    void cancelled(List<Long> ids);

    @Query("Select printSeq from orders_products where orderId =:orderId and paid = 0")
    LiveData<List<OrderProductItem>> getUnpaidOrders(long orderId);

    /**
     * Uses an implicit join with categories: only lines whose category has tableName tbName and
     * whose paid is still 0.
     */
    @Query("Select printSeq from orders_products, categories where categories.id = orders_products.categoryId and categories.tableName =:tbName and paid = 0")
    LiveData<List<OrderProductItem>> getUnpaidOrders(String tbName);

    /**
     * Runs the same statement as setPaid. Afterwards quantity - paid is 0, so the lines drop out
     * of getUnpaidOrderItems.
     */
    @Query("UPDATE orders_products SET paid = quantity WHERE orderId in (:ids)")
    void orderPaid(List<Long> ids);

    @Query("UPDATE orders_products SET paid = quantity WHERE orderId = :id")
    void orderPaid(long id);

    @Query("UPDATE orders_products SET onlinePayment = 1 WHERE orderId = :id")
    void orderOnlinePaid(long id);

    @Query("UPDATE orders_products SET paid = quantity WHERE orderId in (:ids)")
    void setPaid(List<Long> ids);

    @Query("DELETE FROM orders_products")
    void deleteAll();

    @Query("DELETE FROM orders_products WHERE orderId in (:orderId)")
    void delete(List<Long> orderId);

    @Query("DELETE FROM orders_products WHERE categoryId =:catId")
    void deleteAll(int catId);

    /**
     * products.order_free != 1 also drops lines that have no products row, because the LEFT JOIN
     * gives NULL there and NULL != 1 is not true.
     */
    @Query("SELECT orders_products.name, orders_products.extraInfo, quantity as quant, orders_products.price, total_price, productId, categoryId, categories.includeFree, products.order_free FROM orders_products LEFT JOIN products ON products.id = productId LEFT JOIN categories ON categories.id = categoryId WHERE orderId in (:orderIds) AND productId =:optId and products.order_free !=1 ORDER BY orders_products.created_at DESC")
    List<SoldProduct> getSoldProducts(List<Long> orderIds, int optId);

    /**
     * Returns lines of orders whose pnAmount still differs from total. There is no productId != -1
     * test here, so lines with productId -1 are included.
     */
    @Query("SELECT orders_products.name, orders_products.extraInfo, quantity as quant, orders_products.price, total_price, productId, categoryId, categories.includeFree, products.order_free FROM orders_products LEFT JOIN orders ON orders.id = orders_products.orderId LEFT JOIN products ON products.id = productId LEFT JOIN categories ON categories.id = categoryId WHERE orders_products.orderId in (:orderIds) AND orders.pnAmount !=orders.total and products.order_free !=1 ORDER BY orders_products.created_at DESC")
    List<SoldProduct> getSoldProductsUnPaid(List<Long> orderIds);

    /**
     * categoryId in (:catId) with a single int works as equality.
     */
    @Query("SELECT name, extraInfo, quantity as quant, price, total_price, productId, categoryId FROM orders_products WHERE productId =:optId and productId !=-1 and categoryId in (:catId) ORDER BY created_at DESC")
    List<SoldProduct> getSoldProducts(int optId, int catId);

    /**
     * Collapses every line of one product into one row; the column named total_price is
     * sum(quantity*price).
     */
    @Query("SELECT name, extraInfo, sum(quantity) as quant, sum(total_price), sum(quantity*price) as total_price, productId, categoryId FROM orders_products WHERE productId =:optId and productId !=-1 group by productId ORDER BY created_at DESC")
    List<SoldProduct> getSoldProducts(int optId);

    /**
     * Restricts the lines to orders of price list pId through a subquery on orders.
     */
    @Query("SELECT name, extraInfo, quantity as quant, price, total_price, productId, categoryId FROM orders_products WHERE orderId in (:orderIds) and categoryId =:catId and orderId in (select id from orders where orders.priceListId =:pId) and productId !=-1 ORDER BY created_at DESC")
    List<SoldProduct> getProductsTurnOver(List<Long> orderIds, int pId, int catId);

    /**
     * Paid means orders.pnAmount equals orders.total; total != 0 leaves out orders with nothing to
     * pay.
     */
    @Query("SELECT orders_products.name, orders_products.extraInfo, quantity as quant, orders_products.price, total_price, productId, categoryId, categories.includeFree, products.order_free FROM orders_products LEFT JOIN orders ON orders.id = orders_products.orderId LEFT JOIN products ON products.id = productId LEFT JOIN categories ON categories.id = categoryId WHERE orders_products.orderId in (:orderId) AND orders.total !=0 AND orders.pnAmount =orders.total AND productId !=-1 and products.order_free !=1 ORDER BY orders_products.created_at DESC")
    List<SoldProduct> getSoldProductsPaid(List<Long> orderId);

    /**
     * Online payment is read from the line's own onlinePayment flag, not from its order.
     */
    @Query("SELECT orders_products.name, orders_products.extraInfo, quantity as quant, orders_products.price, total_price, productId, categoryId, categories.includeFree, products.order_free FROM orders_products LEFT JOIN products ON products.id = productId LEFT JOIN categories ON categories.id = categoryId WHERE orders_products.orderId in (:orderIds) and orders_products.onlinePayment = 1 and productId !=-1 and products.order_free !=1 ORDER BY orders_products.created_at DESC")
    List<SoldProduct> getSoldProductsPaidOnline(List<Long> orderIds);

    /**
     * Returns lines that still have paid 0 inside orders whose pnAmount already equals total.
     */
    @Query("SELECT orders_products.name, orders_products.extraInfo, quantity as quant, orders_products.price, total_price, productId, categoryId, categories.includeFree, products.order_free FROM orders_products LEFT JOIN products ON products.id = productId LEFT JOIN categories ON categories.id = categoryId LEFT JOIN orders ON orders.id = orders_products.orderId WHERE orders.pnAmount =orders.total and orders_products.paid == 0 and productId !=-1 and products.order_free !=1 ORDER BY orders_products.created_at DESC")
    List<SoldProduct> getSoldProductsUnPaid();

    /**
     * LIMIT 1 means the list holds at most one line: the one with productId -1 and paid other than
     * 1 whose order has the earliest date text.
     */
    @Query("SELECT orders_products.* FROM orders_products LEFT JOIN orders ON orders.id = orders_products.orderId LEFT JOIN products ON products.id = productId LEFT JOIN categories ON categories.id = categoryId WHERE orders_products.paid !=1 and orders_products.productId =-1 ORDER BY orders.date LIMIT 1")
    List<UnPaidOrder> getUnpaidProducts();

    @Query("SELECT orders_products.name, orders_products.extraInfo, quantity as quant, orders_products.price, total_price, productId, categoryId, categories.includeFree, products.order_free FROM orders_products LEFT JOIN orders ON orders.id = orders_products.orderId LEFT JOIN products ON products.id = productId LEFT JOIN categories ON categories.id = categoryId WHERE productId !=-1 and products.order_free !=1 ORDER BY orders_products.created_at DESC")
    List<SoldProduct> getSoldProducts();

    @Query("SELECT orders_products.name, orders_products.extraInfo, quantity as quant, orders_products.price, total_price, productId, categoryId, categories.includeFree, products.order_free FROM orders_products LEFT JOIN products ON products.id = productId LEFT JOIN categories ON categories.id = categoryId LEFT JOIN orders ON orders.id = orders_products.orderId where orders_products.onlinePayment != isOnline and productId !=-1 and products.order_free !=1 ORDER BY orders_products.created_at DESC")
    List<SoldProduct> getSoldProductsOnline();

    /**
     * Rows with categoryId -1 are returned for every terminal, in addition to those in the
     * terminal's own categories.
     */
    // No entity makes terminals_categories: nothing calls this.
    @SkipQueryVerification
    @Query("SELECT * FROM orders_products where (categoryId in (select categoryId from terminals_categories where terminalId =:terminal) or categoryId = -1) and pending = 0")
    List<OrderProducts> getPrints(int terminal);

    /**
     * There is no WHERE clause, so every line is marked synced, which brings countUnsyncedProducts
     * to 0.
     */
    @Query("Update orders_products set sync = 1")
    void updateSyncedProducts();

    /**
     * Marks the lines of the listed orders synced, so they drop out of countUnsyncedProducts.
     */
    @Query("UPDATE orders_products SET sync = 1 WHERE orderId IN (:orderIds)")
    void updateSyncedProducts(List<Long> orderIds);

    @Query("delete from orders_products where orderId in (select orderId from orders left join categories on categories.id = orders_products.categoryId where categories.includeFree = 0) and productId in (select id from products where order_free = 1)")
    void delete();

    @Query("delete from orders_products where orderId =:orderId")
    void delete(int orderId);

    /**
     * Removes the lines of one product in one category across every order.
     */
    @Query("delete from orders_products where productId =:productId and categoryId =:categoryId")
    void delete(int productId, int categoryId);

    /**
     * Sets printed on every line of that product in that order.
     */
    @Query("update orders_products set printed =:val where orderId = :orderId and productId =:productId")
    void updateProductOrder(long orderId, int productId, int val);

    /**
     * This overload leaves lines with productId -1 untouched; the long overload below updates
     * every line of the order.
     */
    @Query("UPDATE orders_products set paymentType =:val WHERE orderId = :orderId and productId !=-1")
    void updatePayment(int orderId, int val);

    @Query("UPDATE orders_products set paymentType =:paymentType where orderId =:orderId")
    void updatePayment(long orderId, int paymentType);

    /**
     * Adds a split payment's quantity to what is already paid on that order product.
     */
    @Query("UPDATE orders_products SET paid = paid + :quantity WHERE id = :id")
    void addPaidQuantity(int id, int quantity);

    /**
     * Returns the lines of one category within one order.
     */
    @Query("SELECT * FROM orders_products WHERE orderId = :orderId AND categoryId = :categoryId")
    List<OrderProducts> getCategoryProducts(long orderId, int categoryId);

    @Query("SELECT * FROM orders_products WHERE deviceUserId IN (:deviceUserIds) AND priceListId = :priceListId")
    List<OrderProducts> getDeviceHistory(List<Integer> deviceUserIds, int priceListId);

    /**
     * Same as getDeviceHistory, but only lines with cancelled = 0.
     */
    @Query("SELECT * FROM orders_products WHERE deviceUserId IN (:deviceUserIds) AND priceListId = :priceListId AND cancelled = 0")
    List<OrderProducts> getDeviceSales(List<Integer> deviceUserIds, int priceListId);

    /**
     * Counts one device user's lines in a price list; the list overload below counts several users
     * at once.
     */
    @Query("SELECT count(*) FROM orders_products WHERE deviceUserId = :deviceUserId AND priceListId = :priceListId")
    int countDeviceHistory(int deviceUserId, int priceListId);

    /**
     * One row per line; total_price is recomputed as quantity * price, and lines with productId -1
     * are left out.
     */
    @Query("SELECT orderId, name, extraInfo, quantity as quant, price, quantity * price as total_price, productId, categoryId FROM orders_products WHERE cancelled = :cancelled AND priceListId = :priceListId AND productId != -1")
    List<SoldProduct> getPriceListSales(int cancelled, int priceListId);

    @Query("DELETE FROM orders_products WHERE deviceUserId = :deviceUserId AND priceListId = :priceListId")
    void deleteDeviceHistory(int deviceUserId, int priceListId);

    @Query("SELECT count(*) FROM orders_products WHERE deviceUserId IN (:deviceUserIds) AND priceListId = :priceListId")
    int countDeviceHistory(List<Integer> deviceUserIds, int priceListId);

    @Query("SELECT count(*) FROM orders_products WHERE priceListId = :priceListId")
    int countPriceListHistory(int priceListId);

    /**
     * Joins orders_categories on both orderId and categoryId to take the category name stored for
     * that order. total_price is recomputed rather than read from the stored column, so 2 at 3.50
     * gives 7.00.
     */
    @Query("SELECT orders_products.name, orders_products.extraInfo, quantity as quant, orders_products.price, quantity * orders_products.price as total_price, orders_products.productId, orders_products.categoryId, orders_categories.name as categoryName FROM orders_products LEFT JOIN orders_categories ON orders_categories.orderId = orders_products.orderId AND orders_categories.categoryId = orders_products.categoryId WHERE orders_products.cancelled = :cancelled AND orders_products.productId != -1 ORDER BY orders_products.created_at DESC")
    List<SoldProduct> getSoldProductsByCancelled(int cancelled);

    /**
     * Same rows as the overload above, limited to the listed orders.
     */
    @Query("SELECT orders_products.name, orders_products.extraInfo, quantity as quant, orders_products.price, quantity * orders_products.price as total_price, orders_products.productId, orders_products.categoryId, orders_categories.name as categoryName FROM orders_products LEFT JOIN orders_categories ON orders_categories.orderId = orders_products.orderId AND orders_categories.categoryId = orders_products.categoryId WHERE orders_products.orderId IN (:orderIds) AND orders_products.cancelled = :cancelled AND orders_products.productId != -1 ORDER BY orders_products.created_at DESC")
    List<SoldProduct> getSoldProductsByCancelled(List<Long> orderIds, int cancelled);

    /**
     * Returns only lines with something left to pay, and quantity is the remainder: 5 ordered with
     * 2 paid gives 3. The list shrinks as payments raise paid.
     */
    @Query("SELECT orders_products.id, orders_products.orderId, orders_products.categoryId, orders_categories.name as categoryName, orders_products.productId, orders_products.name as productName, extraInfo, orders_products.price, quantity - orders_products.paid as quantity, printSeq FROM orders_products LEFT JOIN orders_categories ON orders_categories.orderId = orders_products.orderId AND orders_categories.categoryId = orders_products.categoryId WHERE orders_products.orderId = :orderId AND quantity > orders_products.paid")
    LiveData<List<OrderProductItem>> getUnpaidOrderItems(long orderId);

    /**
     * Same item shape for every open order of one table: an exact table_Name match, not cancelled,
     * and total still different from pnAmount.
     */
    @Query("SELECT orders_products.id, orders_products.orderId, orders_products.categoryId, orders_categories.name as categoryName, orders_products.productId, orders_products.name as productName, extraInfo, orders_products.price, quantity - orders_products.paid as quantity, printSeq FROM orders_products LEFT JOIN orders_categories ON orders_categories.orderId = orders_products.orderId AND orders_categories.categoryId = orders_products.categoryId WHERE orders_products.orderId IN (SELECT id FROM orders WHERE table_Name = :table AND cancelled = 0 AND total != pnAmount) AND quantity > orders_products.paid")
    LiveData<List<OrderProductItem>> getUnpaidOrderItems(String table);

    /**
     * The unpaid rest of each line of unpaid, uncancelled orders, grouped by order and category.
     * productId is the line's row id, which its options point at.
     */
    @Query("SELECT orders_products.orderId, orders_products.id as productId, orders_products.name, extraInfo, quantity - orders_products.paid as quantity, (quantity - orders_products.paid) * orders_products.price as total_price, orders_categories.name as categoryName, orders.table_Name as `table` FROM orders_products LEFT JOIN orders ON orders.id = orders_products.orderId LEFT JOIN orders_categories ON orders_categories.orderId = orders_products.orderId AND orders_categories.categoryId = orders_products.categoryId WHERE orders.total != orders.pnAmount AND orders.cancelled = 0 AND quantity > orders_products.paid ORDER BY orders.date, orders.time, orders_products.orderId, orders_products.categoryId")
    List<UnPaidOrder> getUnpaidOrderProducts();

    /**
     * Order lines not yet uploaded: the turnover upload marks them sync = 1.
     */
    @Query("SELECT count(*) FROM orders_products WHERE sync = 0")
    int countUnsyncedProducts();

    /**
     * Same filters as getSoldProductsPaid with categoryName added from orders_categories. Columns
     * are qualified because several joined tables share names.
     */
    @Query("SELECT orders_products.name, orders_products.extraInfo, quantity as quant, orders_products.price, total_price, orders_products.productId, orders_products.categoryId, categories.includeFree, products.order_free, orders_categories.name as categoryName FROM orders_products LEFT JOIN orders ON orders.id = orders_products.orderId LEFT JOIN products ON products.id = orders_products.productId LEFT JOIN categories ON categories.id = orders_products.categoryId LEFT JOIN orders_categories ON orders_categories.orderId = orders_products.orderId AND orders_categories.categoryId = orders_products.categoryId WHERE orders_products.orderId in (:orderIds) AND orders.total !=0 AND orders.pnAmount =orders.total AND orders_products.productId !=-1 and products.order_free !=1 ORDER BY orders_products.created_at DESC")
    List<SoldProduct> getSoldProductsPaidWithCategory(List<Long> orderIds);

    /**
     * Same as getSoldProductsPaidOnline, with the category name stored on the order added.
     */
    @Query("SELECT orders_products.name, orders_products.extraInfo, quantity as quant, orders_products.price, total_price, orders_products.productId, orders_products.categoryId, categories.includeFree, products.order_free, orders_categories.name as categoryName FROM orders_products LEFT JOIN products ON products.id = orders_products.productId LEFT JOIN categories ON categories.id = orders_products.categoryId LEFT JOIN orders_categories ON orders_categories.orderId = orders_products.orderId AND orders_categories.categoryId = orders_products.categoryId WHERE orders_products.orderId in (:orderIds) and orders_products.onlinePayment = 1 and orders_products.productId !=-1 and products.order_free !=1 ORDER BY orders_products.created_at DESC")
    List<SoldProduct> getSoldProductsPaidOnlineWithCategory(List<Long> orderIds);

    /**
     * Same as getSoldProductsUnPaid(List), with categoryName added.
     */
    @Query("SELECT orders_products.name, orders_products.extraInfo, quantity as quant, orders_products.price, total_price, orders_products.productId, orders_products.categoryId, categories.includeFree, products.order_free, orders_categories.name as categoryName FROM orders_products LEFT JOIN orders ON orders.id = orders_products.orderId LEFT JOIN products ON products.id = orders_products.productId LEFT JOIN categories ON categories.id = orders_products.categoryId LEFT JOIN orders_categories ON orders_categories.orderId = orders_products.orderId AND orders_categories.categoryId = orders_products.categoryId WHERE orders_products.orderId in (:orderIds) AND orders.pnAmount !=orders.total and products.order_free !=1 ORDER BY orders_products.created_at DESC")
    List<SoldProduct> getSoldProductsUnPaidWithCategory(List<Long> orderIds);

    @Query("SELECT orders_products.name, orders_products.extraInfo, quantity as quant, orders_products.price, total_price, orders_products.productId, orders_products.categoryId, categories.includeFree, products.order_free, orders_categories.name as categoryName FROM orders_products LEFT JOIN orders ON orders.id = orders_products.orderId LEFT JOIN products ON products.id = orders_products.productId LEFT JOIN categories ON categories.id = orders_products.categoryId LEFT JOIN orders_categories ON orders_categories.orderId = orders_products.orderId AND orders_categories.categoryId = orders_products.categoryId WHERE orders_products.productId !=-1 and products.order_free !=1 ORDER BY orders_products.created_at DESC")
    List<SoldProduct> getSoldProductsWithCategory();

    /**
     * Returns lines whose onlinePayment differs from their order's isOnline flag.
     */
    @Query("SELECT orders_products.name, orders_products.extraInfo, quantity as quant, orders_products.price, total_price, orders_products.productId, orders_products.categoryId, categories.includeFree, products.order_free, orders_categories.name as categoryName FROM orders_products LEFT JOIN products ON products.id = orders_products.productId LEFT JOIN categories ON categories.id = orders_products.categoryId LEFT JOIN orders ON orders.id = orders_products.orderId LEFT JOIN orders_categories ON orders_categories.orderId = orders_products.orderId AND orders_categories.categoryId = orders_products.categoryId WHERE orders_products.onlinePayment != orders.isOnline and orders_products.productId !=-1 and products.order_free !=1 ORDER BY orders_products.created_at DESC")
    List<SoldProduct> getSoldProductsOnlineWithCategory();

    /**
     * Same filters as getSoldProductsUnPaid(), with categoryName added.
     */
    @Query("SELECT orders_products.name, orders_products.extraInfo, quantity as quant, orders_products.price, total_price, orders_products.productId, orders_products.categoryId, categories.includeFree, products.order_free, orders_categories.name as categoryName FROM orders_products LEFT JOIN products ON products.id = orders_products.productId LEFT JOIN categories ON categories.id = orders_products.categoryId LEFT JOIN orders ON orders.id = orders_products.orderId LEFT JOIN orders_categories ON orders_categories.orderId = orders_products.orderId AND orders_categories.categoryId = orders_products.categoryId WHERE orders.pnAmount =orders.total and orders_products.paid == 0 and orders_products.productId !=-1 and products.order_free !=1 ORDER BY orders_products.created_at DESC")
    List<SoldProduct> getSoldProductsUnPaidWithCategory();
}
