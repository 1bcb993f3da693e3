/*
 * Declares the queries on the orders table. An order is treated as open when total differs from
 * both pnAmount and pnListAmount, and as paid when total equals pnAmount; orderPaid moves an order
 * from the first set to the second by copying total into pnAmount. Most reads also require
 * cancelled != 1 or = 0 and isOnline = 0, and synced separates orders already marked by updateSync
 * from the rest. Chronological order uses the text date || ' ' || time, so stored dates and times
 * must sort correctly as text. The incremental turnover reads take a lastOrderId and consider only
 * ids above it.
 */
package com.bribeza.famulus.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.bribeza.famulus.database.model.Orders;

import java.util.List;

@Dao
public interface OrdersDao {

    @Insert
    void insert(Orders order);

    @Update
    void update(Orders order);

    @Delete
    void delete(Orders order);

    @Query("SELECT * FROM orders")
    LiveData<List<Orders>> getAll();

    /**
     * Open orders already synced, newest first.
     */
    @Query("SELECT * FROM orders WHERE cancelled != 1 and total !=pnAmount and total != pnListAmount and synced = 1 and isOnline = 0 order by date || ' ' || time DESC")
    List<Orders> get();

    /**
     * Open orders not yet synced that have the given status.
     */
    @Query("SELECT * FROM orders WHERE cancelled != 1 and total !=pnAmount and total != pnListAmount and synced !=1 and isOnline = 0 and status = :status order by date || ' ' || time DESC")
    List<Orders> get(int status);

    /**
     * Returns null when no order has that id.
     */
    @Query("SELECT * FROM orders WHERE id = :id")
    Orders get(long  id);

    @Query("SELECT count(*) FROM orders WHERE total !=pnAmount and cancelled != 1 and total != pnListAmount and isOnline = 0 order by (select date || ' ' || time from orders  where cancelled != 1 and total !=pnAmount and total != pnListAmount and synced = 1 and isOnline = 0 order by date || ' ' || time) DESC")
    int getOrdersCount();

    /**
     * Orders that are paid, or that have a non-zero pnListAmount, and are not yet synced.
     */
    @Query("SELECT * FROM orders WHERE (total == pnAmount or pnListAmount !=0) and cancelled != 1 and isOnline = 0 and synced != 1 order by date || ' ' || time DESC")
    List<Orders> getOrdersSortedByUnPaid();

    /**
     * Every non-cancelled, non-online order, newest first, paid or not.
     */
    @Query("SELECT * FROM orders WHERE cancelled != 1 and isOnline = 0 order by date || ' ' || time DESC")
    List<Orders> getOrdersSortedById();

    @Query("SELECT SUM(total) as total FROM orders  WHERE (total == pnAmount or pnListAmount !=0) and cancelled != 1 and synced = 1 and isOnline = 0 order by total DESC")
    double getOrdersTotalSync();

    /**
     * The paid orders' total, uploaded as turnover or not: what a device reports at each sync.
     */
    @Query("SELECT IFNULL(SUM(total), 0) FROM orders WHERE (total == pnAmount or pnListAmount != 0) and cancelled != 1 and isOnline = 0")
    double getPaidOrdersTotal();

    /**
     * Total of paid orders not yet synced. SUM over no rows is NULL, which reaches observers as
     * null.
     */
    @Query("SELECT SUM(total) as total FROM orders  WHERE (total == pnAmount or pnListAmount !=0) and cancelled != 1 and synced != 1 and isOnline = 0 order by total DESC")
    LiveData<Double> getOrdersTotal();

    /**
     * Reads the terminals table, not orders: totalOrders of the active terminal.
     */
    @Query("select totalOrders from terminals where active = 1")
    int getTotalOrders();

    /**
     * delete() and deleteAll() run the same statement and empty the table.
     */
    @Query("DELETE FROM orders")
    void delete();

    @Query("DELETE FROM orders")
    void deleteAll();

    @Query("DELETE FROM orders WHERE id in (:orderId)")
    void delete(List<Long> orderId);

    @Query("DELETE FROM orders WHERE orderId = :id")
    void updatePartialOrder(long id);

    /**
     * Counts every non-online order except id 0, paid or not.
     */
    @Query("Select count(*) from orders where isOnline = 0 and id !=0")
    int getUnSyncOrdersCount();

    @Query("SELECT count(*) FROM orders WHERE cancelled = 0 and isOnline = 0 and total !=pnAmount and total != pnListAmount")
    LiveData<Integer> getPendingOrderCount();

    @Query("SELECT count(*) FROM orders WHERE cancelled = 0 and isOnline = 0 and total !=pnAmount and total != pnListAmount")
    int getTotalPendingOrders();

    /**
     * pId 0 turns off the price-list filter: 0 counts the paid orders of every list, 5 counts only
     * those of list 5. id > 0 leaves out id 0.
     */
    @Query("Select count(*) as 'totalOrders' from orders where cancelled = 0 and total = pnAmount and id > 0 and (priceListId = :pId or :pId = 0)")
    int orderCount(long pId);

    @Query("Select count(*) as 'totalOrders' from orders where cancelled = 0 and total = pnAmount and id > 0 and (priceListId = :pId or :pId = 0) and status =:status")
    int orderCount(long pId, int status);

    /**
     * Distinct dates in text order, one row per date.
     */
    @Query("Select date from orders where orders.cancelled = 0 and total = pnAmount and id > 0 and (priceListId = :pId or :pId = 0) and status =:status group by date order by date")
    List<String> getDates(long pId, int status);

    /**
     * Prefix match: returns orders whose date text starts with the given string.
     */
    @Query("Select orders.id as oId from orders where cancelled = 0 and total = pnAmount and id > 0 and isOnline = 0 and date like :date || '%' order by orders.id")
    List<Long> getOrderId(String date);

    @Query("Select orders.id as oId from orders where cancelled = 0 and total = pnAmount and id > 0 and isOnline = 0 and status =:status order by orders.id")
    List<Long> getOrderId(int status);

    /**
     * date > :date or date = :date is a text comparison that keeps orders on or after the given
     * date.
     */
    @Query("Select orders.id as oId from orders where cancelled = 0 and total = pnAmount and id > 0 and isOnline = 0 and status = :status and (date > :date or date = :date) and (priceListId = :pId or :pId = 0) order by date")
    List<Long> getOrderIdsAfterDate(long pId, int status, String date);

    @Query("Select orders.id as oId from orders where cancelled = 0 and total = pnAmount and id > 0 and isOnline = 0 order by orders.id")
    List<Long> getOrderId();

    /**
     * Orders whose total equals pnAmount; orders with total 0 also qualify.
     */
    @Query("Select id from orders where total = pnAmount and cancelled != 1 and isOnline = 0 and id !=0 order by id")
    List<Long> getAllFreeOrders();

    /**
     * Returns the total of a fully paid, uncancelled order; with no such order the int result is
     * 0.
     */
    @Query("Select total from orders where total = pnAmount and cancelled != 1 and id =:orderId")
    int getOrderStatus(long orderId);

    @Query("Select table_Name from orders where id =:orderId")
    String getTable(long orderId);

    /**
     * Writes the given status into printToTV, which isOrderPrinted reads back; updatePrintingOrder
     * always writes 1.
     */
    @Query("Update orders set printToTV = :status where id =:orderId")
    void changeStatusPrintingToNotPrinted(long orderId, int status);

    @Query("Update orders set printToTV = 1 where id =:orderId")
    void updatePrintingOrder(long orderId);

    @Query("Update orders set orderPrint = :type where id =:orderId")
    void updateOrder(long orderId, String type);

    /**
     * There is no WHERE clause, so every order becomes cancelled.
     */
    @Query("UPDATE orders SET cancelled = 1")
    void cancelled();

    @Query("UPDATE orders SET cancelled = 1 WHERE orderId in (:ids)")
    void cancelled(List<Long> ids);

    @Query("Update orders SET table_Name = :val Where id =:orderId")
    void updateTable(long orderId, String val);

    /**
     * Ids of open orders by the same test that getTotalPendingOrders counts, with id 0 excluded.
     */
    @Query("select id from orders where total !=pnAmount and total != pnListAmount and orders.cancelled != 1 and orders.id != 0 and orders.isOnline = 0")
    List<Long> getPendingOrderIds();

    /**
     * Tests only total != pnAmount; pnListAmount is not checked here.
     */
    @Query("SELECT count(*) FROM orders WHERE total !=pnAmount and orders.cancelled != 1 and orders.id != 0 and orders.isOnline = 0")
    LiveData<Integer> getPendingOrders();

    /**
     * Moves the orders from the reads that need synced != 1 to those that need synced = 1.
     */
    @Query("Update orders Set synced = 1 where id IN (:orderIds)")
    void updateSync(List<Long> orderIds);

    /**
     * Copying total into pnAmount makes the order paid for every test in this interface that
     * compares total with pnAmount.
     */
    @Query("Update orders Set pnAmount = total Where id =:orderId")
    void orderPaid(long orderId);

    @Query("Update orders Set pnAmount = total Where id IN (:orderIds)")
    void orderPaid(List<Long> orderIds);

    /**
     * Copies the order's own isOnline value into onlinePayment.
     */
    @Query("Update orders Set onlinePayment = isOnline Where id =:orderId")
    void orderOnlinePaid(long orderId);

    @Query("Select printToTV from orders where id =:orderId")
    int isOrderPrinted(long orderId);

    /**
     * Counts tables, not orders: several orders on one table count once.
     */
    @Query("Select count(DISTINCT table_Name) from orders where status > :status and cancelled = 0 and id > 0")
    int getUnpaidMultipleOrdersCount(long status);

    /**
     * Setting pnListAmount to 0 takes these orders out of the pnListAmount != 0 branch of
     * getOrdersSortedByUnPaid and getOrdersTotal.
     */
    @Query("Update orders set pnListAmount = 0 where id in (:ids)")
    void payUnpaidOrder(List<Long> ids);

    /**
     * Counts distinct table names among orders with a non-zero pnListAmount.
     */
    @Query("SELECT count(*) FROM (SELECT * FROM orders WHERE isOnline = 0 and pnListAmount != 0 and cancelled = 0 GROUP BY table_name)")
    LiveData<Integer> getPrintedOrderCount();

    /**
     * Earliest open, synced order as "date time"; null when there is none.
     */
    @Query("Select date || ' ' || time from orders where cancelled != 1 and total !=pnAmount " +
            "and total != pnListAmount and synced = 1 " +
            "and isOnline = 0 order by date || ' ' || time LIMIT 1")
    String getFirstOrderDate();

    @Query("Select date || ' ' || time from orders where cancelled != 1 and total !=pnAmount " +
            "and total != pnListAmount and synced = 1 " +
            "and orders.id in (:orderIds) " +
            "and isOnline = 0 order by date || ' ' || time LIMIT 1")
    String getFirstOrderDate(List<Long> orderIds);

    /**
     * First paid order of one date, price list and status, as "date time".
     */
    @Query("Select date || ' ' || time from orders where cancelled != 1 " +
            "and total == pnAmount and status = :status " +
            "and date = :date " +
            "and priceListId = :priceListId " +
            "and isOnline = 0 order by date || ' ' || time LIMIT 1")
    String getFirstOrderAt(long priceListId, int status, String date);

    /**
     * The earliest paid order of every price list and status, online orders included; null when
     * there is none.
     */
    @Query("SELECT * FROM orders where cancelled != 1 " +
            "and total == pnAmount " +
            "order by date || ' ' || time LIMIT 1")
    Orders getFirstOrderAt();

    /**
     * Last paid order of one date, price list and status, as "date time".
     */
    @Query("Select date || ' ' || time from orders where cancelled != 1 " +
            "and total == pnAmount  " +
            "and status = :status " +
            "and date = :date " +
            "and priceListId = :priceListId " +
            "and isOnline = 0 order by date || ' ' || time DESC LIMIT 1")
    String getLastOrderAt(long priceListId, int status, String date);

    @Query("SELECT * FROM orders where cancelled != 1 " +
            "and total == pnAmount " +
            "order by date || ' ' || time DESC LIMIT 1")
    Orders getLastOrderAt();

    @Query("Select date || ' ' || time from orders where cancelled != 1 " +
            "and total == pnAmount  " +
            "and priceListId = :priceListId " +
            "and isOnline = 0 order by date || ' ' || time LIMIT 1")
    String getFirstOrderAt(long priceListId);

    @Query("Select date || ' ' || time from orders where cancelled != 1 " +
            "and total == pnAmount  " +
            "and priceListId = :priceListId " +
            "and isOnline = 0 order by date || ' ' || time DESC LIMIT 1")
    String getLastOrderAt(long priceListId);

    /**
     * Latest open, synced order as "date time"; null when there is none.
     */
    @Query("Select date || ' ' || time from orders where cancelled != 1 and total !=pnAmount " +
            "and total != pnListAmount and synced = 1 " +
            "and isOnline = 0 order by date || ' ' || time DESC LIMIT 1")
    String getLastOrderDate();

    @Query("Select date || ' ' || time from orders where cancelled != 1 and total !=pnAmount " +
            "and total != pnListAmount and synced = 1 " +
            "and orders.id in (:orderIds) " +
            "and isOnline = 0 order by date || ' ' || time DESC LIMIT 1")
    String getLastOrderDate(List<Long> orderIds);

    /**
     * Reads the terminals table: orderId of the active terminal.
     */
    @Query("Select orderId from terminals where active = 1")
    long getLastOrderId();

    /**
     * Largest id among non-online orders of every price list.
     */
    @Query("Select max(id) from orders where isOnline = 0")
    long getLastOrderIdAllPriceLists();

    @Query("UPDATE orders SET status = :status WHERE id = :orderId")
    void updateStatus(long orderId, int status);

    @Query("SELECT id FROM orders WHERE status = :status")
    List<Long> getStatusOrderIds(int status);

    /**
     * Substring match on table_Name, so "1" also finds tables "10" and "21".
     */
    @Query("SELECT id FROM orders WHERE table_Name LIKE '%' || :table || '%'")
    List<Long> getOrderIdsOfTable(String table);

    /**
     * Counts open orders on the same table as the given order, including that order when it is
     * open.
     */
    @Query("SELECT count(*) FROM orders WHERE table_Name = (SELECT table_Name FROM orders WHERE id = :orderId) AND total != pnAmount AND cancelled = 0 AND isOnline = 0")
    int countUnpaidOrdersOfTable(long orderId);

    /**
     * Dates that hold paid orders with id above lastOrderId in one price list, in text order; each
     * can be passed as date to getOrderIdsAfter, getFirstOrderAfter and getLastOrderAfter.
     */
    @Query("SELECT date FROM orders WHERE cancelled = 0 AND total = pnAmount AND id > :lastOrderId AND priceListId = :priceListId AND isOnline = 0 GROUP BY date ORDER BY date")
    List<String> getDatesAfter(long lastOrderId, int priceListId);

    /**
     * Same filter as getDatesAfter, narrowed to one date, in id order.
     */
    @Query("SELECT id FROM orders WHERE cancelled = 0 AND total = pnAmount AND id > :lastOrderId AND priceListId = :priceListId AND isOnline = 0 AND date = :date ORDER BY id")
    List<Long> getOrderIdsAfter(long lastOrderId, int priceListId, String date);

    /**
     * Returns "date time;", the form the turnover upload splits on ';'.
     */
    @Query("SELECT date || ' ' || time || ';' FROM orders WHERE cancelled = 0 AND total = pnAmount AND id > :lastOrderId AND priceListId = :priceListId AND isOnline = 0 AND date = :date ORDER BY time LIMIT 1")
    String getFirstOrderAfter(long lastOrderId, int priceListId, String date);

    /**
     * Like getFirstOrderAfter, but takes the latest time of that date.
     */
    @Query("SELECT date || ' ' || time || ';' FROM orders WHERE cancelled = 0 AND total = pnAmount AND id > :lastOrderId AND priceListId = :priceListId AND isOnline = 0 AND date = :date ORDER BY time DESC LIMIT 1")
    String getLastOrderAfter(long lastOrderId, int priceListId, String date);

    /**
     * Same filter without the date, so it equals the sum of getOrderIdsAfter sizes over every date
     * from getDatesAfter.
     */
    @Query("SELECT count(*) FROM orders WHERE cancelled = 0 AND total = pnAmount AND id > :lastOrderId AND priceListId = :priceListId AND isOnline = 0")
    int countOrdersAfter(long lastOrderId, int priceListId);
}
