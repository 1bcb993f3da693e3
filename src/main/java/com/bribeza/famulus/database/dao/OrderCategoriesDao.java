/*
 * Declares the queries on orders_categories, which holds one row per order and category with the
 * flags pending, printOrder, duplicated, paid, cancelled and onlinePayment plus a status. Printing
 * clears pending for one order and category (updatePrintedCategory, updatePrintedStatus). Payment
 * sets paid to 1, either for one category or for whole orders. List parameters expand into an IN
 * list, so an empty list matches no row.
 */
package com.bribeza.famulus.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.bribeza.famulus.database.model.OrderCategories;

import java.util.List;

@Dao
public interface OrderCategoriesDao {

    /**
     * Returns the row id of the inserted row.
     */
    @Insert
    long insert(OrderCategories order_cat);

    @Update
    void update(OrderCategories order_cat);

    @Delete
    void delete(OrderCategories order_cat);

    @Query("Delete from orders_categories")
    void deleteAll();


    @Query("SELECT * from orders_categories where orderId = :orderId")
    List<OrderCategories> get(long orderId);

    @Query("select * from orders_categories where orderId =:orderId and paid == 0")
    List<OrderCategories> getUnPaid(long orderId);

    /**
     * Counts the same rows as countUnpaid; in SQLite paid == 0 and paid = 0 mean the same thing.
     */
    @Query("select count(*) from orders_categories where orderId =:orderId and paid == 0")
    int getUnPaidCount(long orderId);

    @Query("SELECT count(*) FROM orders_categories WHERE orderId = :orderId AND paid = 0")
    int countUnpaid(long orderId);

    /**
     * Reads one order-category row; when no such row exists the int result is 0, and the same
     * holds for the two readers below.
     */
    @Query("SELECT pending from orders_categories where orderId =:orderId and categoryId =:categoryId")
    int getCategoryPending(long orderId, int categoryId);

    @Query("SELECT printOrder from orders_categories where orderId =:orderId and categoryId =:categoryId")
    int getCategoryPrintOption(long orderId, int categoryId);

    @Query("SELECT duplicated from orders_categories where orderId =:orderId and categoryId =:categoryId")
    int getCategoryDuplicated(long orderId, int categoryId);

    /**
     * Returns the categories of an order that still have pending = 1, the rows that
     * updatePrintedCategory would clear.
     */
    @Query("Select categoryId from orders_categories where orderId =:orderId and pending = 1")
    List<Integer> getPendingCategories(long orderId);

    @Query("Update orders_categories set pending = 0 where orderId =:orderId and categoryId =:categoryId")
    void updatePrintedCategory(long orderId, int categoryId);

    /**
     * There is no WHERE clause, so every row in the table is marked cancelled.
     */
    @Query("Update orders_categories set cancelled = 1")
    void cancelled();

    @Query("UPDATE orders_categories SET cancelled = 1 WHERE orderId in (:ids)")
    void cancelled(List<Long> ids);

    @Query("Update orders_categories SET duplicated = 1 where orderId =:orderId and categoryId =:categoryId")
    void duplicate(long orderId, int categoryId);

    @Query("UPDATE orders_categories SET paid = 1 WHERE orderId in (:ordersIds)")
    void setPaid(List<Long> ordersIds);

    @Query("UPDATE orders_categories SET paid = 1 WHERE orderId = :orderId AND categoryId =:categoryId")
    void categoryPaid(long orderId, int categoryId);

    /**
     * IN with a single value acts as equality, so this is categoryPaid for every category of the
     * order.
     */
    @Query("UPDATE orders_categories SET paid = 1 WHERE orderId in (:orderId)")
    void orderPaid(long orderId);

    @Query("UPDATE orders_categories SET paid = 1 WHERE orderId in (:ids)")
    void orderPaid(List<Long> ids);

    /**
     * The paid = 0 test only skips rows that are already paid, so the end state is the same as
     * orderPaid(ids).
     */
    @Query("UPDATE orders_categories SET paid = 1 WHERE orderId in (:ids) AND paid = 0")
    void payUnpaidOrderCategories(List<Long> ids);

    @Query("UPDATE orders_categories SET onlinePayment = 1 WHERE orderId = :orderId")
    void orderOnlinePaid(long orderId);

    @Query("delete from orders_categories where orderId in (select orderId from orders left join categories on categories.id = orders_categories.categoryId where categories.includeFree = 0) and productId in (select id from products where order_free = 1)")
    void delete();

    @Query("delete from orders_categories where orderId in (:orderIds)")
    void delete(List<Long> orderIds);

    /**
     * Clears pending and records status in one statement, so the two columns of that row are
     * always changed together.
     */
    @Query("UPDATE orders_categories SET pending = 0, status = :status WHERE orderId = :orderId AND categoryId = :categoryId")
    void updatePrintedStatus(long orderId, int categoryId, int status);
}
