/*
 * Room DAO tests on a fresh in-memory DatabaseManager with inline executors, closed after each
 * test. The tests cover cashier ticket counters per order, cart lines in Session, and the order
 * lifecycle of pending, free, printed categories and paid. They also cover moving and deleting
 * orders, and receipts and fiscal orders that stay listed until marked printed. The order() helper
 * inserts a non-cancelled order at table "4" with a given amount, and all checks go through DAO
 * queries only.
 */
package com.bribeza.famulus.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import com.bribeza.famulus.database.model.CashRegisterCounter;
import com.bribeza.famulus.database.model.FiscalOrders;
import com.bribeza.famulus.database.model.OrderCategories;
import com.bribeza.famulus.database.model.Orders;
import com.bribeza.famulus.database.model.Receipts;
import com.bribeza.famulus.database.model.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class OrderDaosTest {

    private DatabaseManager db;

    @Before
    public void setUp() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), DatabaseManager.class)
                .allowMainThreadQueries().setQueryExecutor(Runnable::run).setTransactionExecutor(Runnable::run).build();
    }

    @After
    public void tearDown() {
        db.close();
    }

    @Test
    public void cashierTicketNumbersGoByOrder() {
        // On an empty table, get(orderId) returns 0 and get() with no arguments returns null.
        assertEquals(0, db.getCashRegisterCounterDao().get(7L));
        assertNull(db.getCashRegisterCounterDao().get());
        // Orders 7 and 8 get counters 1 and 2. get(7L) then returns 1 and get() returns the row
        // holding 2.
        for (int counter = 1; counter <= 2; counter++) {
            CashRegisterCounter c = new CashRegisterCounter();
            c.setOrderId(6L + counter);
            c.setCounter(counter);
            db.getCashRegisterCounterDao().insert(c);
        }
        assertEquals(1, db.getCashRegisterCounterDao().get(7L));
        assertEquals(2, db.getCashRegisterCounterDao().get().getCounter().intValue());
    }

    @Test
    public void cartHasProductsUntilCleared() {
        assertEquals(0, db.getSessionDao().getProducts());
        Session line = new Session();
        line.setProductId(5);
        line.setQuantity(2);
        db.getSessionDao().insert(line);
        assertTrue(db.getSessionDao().getProducts() > 0);
        assertEquals(2, db.getSessionDao().getSession(5).getQuantity().intValue());
        // Id 1 is the id the fresh table gave the single inserted line, as the empty result on the
        // next line confirms.
        db.getSessionDao().deleteSession(Collections.singletonList(1));
        assertEquals(0, db.getSessionDao().selectSessionOfProducts(5).size());
        db.getSessionDao().delete();
        assertEquals(0, db.getSessionDao().getProducts());
    }

    @Test
    public void sentOrderIsPendingUntilPaidAndPrinted() {
        // Order 100 costs 8.5 and order 101 costs 0.0. Only 100 is pending and only 101 counts as
        // free.
        order(100L, 8.5);
        order(101L, 0.0);
        OrderCategories category = new OrderCategories();
        category.setOrderId(100L);
        category.setCategoryId(3);
        db.getOrderCategoriesDao().insert(category);

        assertEquals(Collections.singletonList(100L), db.getOrdersDao().getPendingOrderIds());
        // No OrderProducts rows exist, so nothing is sold unpaid even for the pending order.
        assertTrue(db.getOrderProductsDao().getSoldProductsUnPaid(Collections.singletonList(100L)).isEmpty());
        assertEquals(Collections.singletonList(101L), db.getOrdersDao().getAllFreeOrders());
        assertEquals(Collections.singletonList(3), db.getOrderCategoriesDao().getPendingCategories(100L));
        // Marking category 3 of order 100 printed leaves that order with no pending categories.
        db.getOrderCategoriesDao().updatePrintedCategory(100L, 3);
        assertEquals(0, db.getOrderCategoriesDao().getPendingCategories(100L).size());

        // After paying order 100 all three queries expect 0, although free order 101 is still in
        // the table unpaid.
        db.getOrdersDao().orderPaid(100L);
        assertEquals(0, db.getOrdersDao().getTotalPendingOrders());
        assertEquals(0, db.getOrdersDao().getTotalOrders());
        assertEquals(0L, db.getOrdersDao().getLastOrderId());
    }

    @Test
    public void historyMovesAnOrderToAnotherTable() {
        order(100L, 8.5);
        // Moves the order from table "4" to "12"; both the table query and the full row reflect
        // it.
        db.getOrdersDao().updateTable(100L, "12");
        assertEquals("12", db.getOrdersDao().getTable(100L));
        assertEquals("12", db.getOrdersDao().get(100L).getTable());
        db.getOrdersDao().delete(Arrays.asList(100L));
        assertNull(db.getOrdersDao().get(100L));
    }

    @Test
    public void receiptsAndFiscalOrdersWaitUntilPrinted() {
        Receipts receipt = new Receipts();
        receipt.setStatus(0);
        // insert returns the generated row id, which printed() uses to mark this receipt.
        long id = db.getReceiptsDao().insert(receipt);
        assertEquals(1, db.getReceiptsDao().getPendingReceipts().size());
        db.getReceiptsDao().printed(id);
        assertEquals(0, db.getReceiptsDao().getPendingReceiptsCount());

        FiscalOrders fiscal = new FiscalOrders();
        fiscal.setId(100L);
        fiscal.setStatus(0);
        db.getFiscalOrdersDao().insert(fiscal);
        assertEquals(1, db.getFiscalOrdersDao().get().size());
        // Marking it printed removes the fiscal order from get() while get(100L) still finds it,
        // now with status 1.
        db.getFiscalOrdersDao().printed(100L);
        assertEquals(0, db.getFiscalOrdersDao().get().size());
        assertEquals(1, db.getFiscalOrdersDao().get(100L).getStatus().intValue());
    }

    /**
     * Status, paid and other fields are left at their defaults, so the queries above depend on how
     * the database stores unset columns.
     */
    private void order(long id, double amount) {
        Orders order = new Orders();
        order.setId(id);
        order.setTable("4");
        order.setAmount(amount);
        order.setCancelled(false);
        db.getOrdersDao().insert(order);
    }
}
