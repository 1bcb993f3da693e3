/*
 * Robolectric tests of the order-history screen and its view model. They cover search, delete and
 * cancel, moving an order to another table, order details, paying a table, the DAO queries behind
 * the summary and turnover, uploading turnover to a local backend server, printing tickets to a
 * printer that writes files, and deleting the whole history. Each test seeds an event and orders
 * through Seed, drives the activity by clicks, menus and dialogs, then checks the database, the
 * server's received uploads or the written ticket. Before each test Room's LiveData work is made
 * to run at once on the test thread, and after each test the default executor is restored; one
 * test drops that delegate itself.
 */
package com.bribeza.famulus.activities.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.activities.payment.Seed;
import com.bribeza.famulus.activities.payment.multiple.MultiplePaymentActivity;
import com.bribeza.famulus.database.DatabaseManager;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.dao.OrdersDao;
import com.bribeza.famulus.database.model.FiscalOrders;
import com.bribeza.famulus.database.model.OrderOptions;
import com.bribeza.famulus.database.model.OrderProducts;
import com.bribeza.famulus.database.model.Orders;
import com.bribeza.famulus.database.model.PriceLists;
import com.bribeza.famulus.database.model.PrintersCategories;
import com.bribeza.famulus.database.model.Products;
import com.bribeza.famulus.interfaces.ILoginCallBack;
import com.bribeza.famulus.json.UnPaidOrder;
import com.bribeza.famulus.web.WebManagement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    @Before
    public void liveDataAtOnce() {
        // Running disk work and main-thread posts inline means observers get query results before
        // the next statement, so adapters are filled as soon as setup returns.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            public void executeOnDiskIO(Runnable runnable) { runnable.run(); }
            public void postToMainThread(Runnable runnable) { runnable.run(); }
            public boolean isMainThread() { return true; }
        });
    }

    @After
    public void liveDataAsUsual() {
        // Null restores the default executor, so the inline delegate does not reach other test
        // classes.
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    @Test
    public void searchFindsTheTable() {
        Seed.event(true);
        Seed.order(1, "5", 1, 2.0);
        Seed.order(2, "12", 1, 2.0);
        HistoryActivity screen = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        GridView grid = screen.findViewById(R.id.gvHistory);
        // Seed.order takes id, table, quantity and price; both orders, on tables 5 and 12, show
        // before the search.
        assertEquals(2, grid.getAdapter().getCount());

        // The search field is shown first. Typing "12" then narrows the grid to the order of table
        // 12 and drops table 5.
        screen.showSearch();
        ((EditText) screen.findViewById(R.id.edtSearch)).setText("12");

        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("12", ((Orders) grid.getAdapter().getItem(0)).getTable());
    }

    @Test
    public void deleteBeforeTheEventStartRemovesAfterItCancels() {
        // While the event has not started, delete removes the order row outright. With a started
        // event, the same call below only marks the order cancelled.
        Seed.event(false);
        Seed.order(1, "5", 1, 2.0);
        new HistoryViewModel(App.get()).delete(List.of(1L));
        assertNull(App.get().getDatabaseManager().getOrdersDao().get(1L));

        // The first event row is cleared, so the started event seeded next is the one the view
        // model reads.
        App.get().getDatabaseManager().getEventsDao().delete();
        Seed.event(true);
        Seed.order(2, "5", 1, 2.0);
        new HistoryViewModel(App.get()).delete(List.of(2L));
        assertTrue(App.get().getDatabaseManager().getOrdersDao().get(2L).getCancelled());
    }

    @Test
    public void changeTableMovesTheOrder() {
        Seed.event(true);
        Seed.order(1, "5", 1, 2.0);
        HistoryActivity screen = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        View row = screen.findViewById(R.id.mainContent);
        // The row's tag carries the order id that showMenu and the menu actions use; a plain view
        // from the layout serves as the row.
        row.setTag(1L);
        screen.showMenu(row);

        screen.onMenuItemClick(new RoboMenuItem(R.id.action_change_table));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // a blank table sent with the keyboard's Done is refused, as OK refuses it
        ((EditText) dialog.findViewById(R.id.edtQuantity)).setText(" ");
        ((EditText) dialog.findViewById(R.id.edtQuantity)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The table is still 5, so the blank entry sent with Done never reached the database.
        assertEquals("5", App.get().getDatabaseManager().getOrdersDao().getTable(1L));
        ((EditText) dialog.findViewById(R.id.edtQuantity)).setText("7");
        dialog.findViewById(R.id.confirm_button).performClick();

        assertEquals("7", App.get().getDatabaseManager().getOrdersDao().getTable(1L));
    }

    @Test
    public void detailsListTheOrderLines() {
        Seed.event(true);
        Seed.order(1, "5", 1, 2.0);
        // Raw SQL puts the order into the state the details view is tested in: lines on product 9,
        // categories at printing mode 0, status 2 with nothing pending, and the order at status 3.
        App.get().getDatabaseManager().getOpenHelper().getWritableDatabase().execSQL("UPDATE orders_products SET productId = 9");
        App.get().getDatabaseManager().getOpenHelper().getWritableDatabase().execSQL("UPDATE orders_categories SET printingMode = 0, status = 2, pending = 0");
        App.get().getDatabaseManager().getOpenHelper().getWritableDatabase().execSQL("UPDATE orders SET status = 3");
        HistoryActivity screen = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ((GridView) screen.findViewById(R.id.gvHistory)).performItemClick(null, 0, 0);
        ExpandableListView details = screen.findViewById(R.id.elstProducts);
        assertEquals(1, details.getExpandableListAdapter().getChildrenCount(0));
        // Opening the details moves the order from the status 3 written above to 2, and the group
        // header is drawn with a transparent background.
        assertEquals(2, (int) App.get().getDatabaseManager().getOrdersDao().get(1L).getStatus());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) details.getExpandableListAdapter().getGroupView(0, false, null, details).getBackground()).getColor());
    }

    @Test
    public void payLaterCombinesTheTableOrders() {
        Seed.event(true);
        // Order 1 is 2 × 3.5 and order 2 is 1 × 2.0, both on table 5, and the unpaid count of 2
        // covers both.
        Seed.order(1, "5", 2, 3.5);
        Seed.order(2, "5", 1, 2.0);
        OrdersDao orders = App.get().getDatabaseManager().getOrdersDao();
        assertEquals(2, orders.countUnpaidOrdersOfTable(1L));
        // AsyncTask work runs inline on the calling thread, so the payment's background steps
        // finish within the clicks below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The table extra chooses which table's unpaid orders the payment screen gathers.
        MultiplePaymentActivity screen = Robolectric.buildActivity(MultiplePaymentActivity.class, new Intent().putExtra("table", "5")).setup().get();
        screen.findViewById(R.id.btnForward).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The forward click opens a dialog whose OK confirms the payment. Idling the looper after
        // each click lets posted work finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No pending order remains and the table's second order is paid as well, so one payment
        // covered both orders.
        assertTrue(orders.getPendingOrderIds().isEmpty());
        assertTrue(orders.get(2L).getPaid());
    }

    @Test
    public void summaryUnpaidAndTurnOverReadTheOrderRows() {
        Seed.event(true);
        Seed.order(1, "5", 2, 3.0);
        Seed.order(2, "15", 1, 2.0);
        Seed.order(3, "6", 1, 4.0);
        DatabaseManager db = App.get().getDatabaseManager();
        // Deleting order 2 during a started event cancels it, and the table query with "1" then
        // returns only that cancelled order.
        new HistoryViewModel(App.get()).delete(List.of(2L));
        assertEquals(List.of(2L), db.getOrdersDao().getOrderIdsOfTable("1"));
        // With the cancelled flag 1 over orders 1 and 2, the sold-products query finds a line
        // under the seeded Drinks category.
        assertEquals("Drinks", db.getOrderProductsDao().getSoldProductsByCancelled(List.of(1L, 2L), 1).get(0).getCategoryName());

        // Order 3 gets a date, a time and price list 1, then is marked paid, so the paid and
        // turnover queries below pick it up.
        Orders paid = db.getOrdersDao().get(3L);
        paid.setDate("2024-05-01");
        paid.setTime("10:00:00");
        paid.setPriceListId(1);
        db.getOrdersDao().update(paid);
        db.getOrdersDao().orderPaid(3L);
        // A products row for product id 1 is added by hand before the paid query runs.
        db.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO products (id, order_free) VALUES (1, 0)");
        assertEquals("Drinks", db.getOrderProductsDao().getSoldProductsPaidWithCategory(List.of(3L)).get(0).getCategoryName());
        assertEquals("Drinks", db.getOrderProductsDao().getSoldProductsUnPaidWithCategory(List.of(1L)).get(0).getCategoryName());
        // Only order 1 counts as unpaid, because order 2 is cancelled and order 3 is paid; 2 × 3.0
        // gives the amount 6.0.
        List<UnPaidOrder> unpaid = db.getOrderProductsDao().getUnpaidOrderProducts();
        assertEquals(1, unpaid.size());
        assertEquals(6.0, unpaid.get(0).getAmount(), 0);
        // getDatesAfter(0, 1) yields order 3's date, and the ids after that date with the same
        // arguments are just [3].
        assertEquals(List.of(3L), db.getOrdersDao().getOrderIdsAfter(0, 1, db.getOrdersDao().getDatesAfter(0, 1).get(0)));
        // The first order after the date comes back as date and time joined by a space and closed
        // with a semicolon.
        assertEquals("2024-05-01 10:00:00;", db.getOrdersDao().getFirstOrderAfter(0, 1, "2024-05-01"));
        // a paid online order is not counted with the turnover, as its id and date are not sent
        Seed.order(4, "7", 1, 4.0);
        // Order 4 is made online on price list 1 with pnAmount equal to its total, yet the count
        // stays 1, the count from order 3.
        db.getOpenHelper().getWritableDatabase().execSQL("UPDATE orders SET isOnline = 1, priceListId = 1, pnAmount = total WHERE id = 4");
        assertEquals(1, db.getOrdersDao().countOrdersAfter(0, 1));
    }

    @Test
    public void paidOrdersAreUploadedFromTheScreenAndAnOrderPaidLaterWithTheNext() throws Exception {
        // The stub server is started on port 0 and its actual port is read back. The static URLs
        // are then pointed at it for the web layer.
        BackendServer server = new BackendServer(0, "stubs/data/backend.json");
        WebManagement.sServerURL = "http://127.0.0.1:" + server.getPort() + "/api/v1/app/appUser/";
        WebManagement.sLoginURL = WebManagement.sServerURL + "login";
        WebManagement web = new WebManagement(App.get());
        // On success the session key is saved in Storage; the polling loop below waits for it
        // before the upload starts.
        web.setLoginCallBack(new ILoginCallBack() {
            public void onSuccessLogin(String key) { Storage.save("sessionKey", key); }
            public void onFailureLogin(String response) { }
        });
        web.login("waiter", "waiter1");
        Seed.event(true);
        Seed.order(1, "5", 2, 3.0);
        Seed.order(2, "6", 3, 2.0);
        DatabaseManager db = App.get().getDatabaseManager();
        // Order 1 is paid now, and order 2 stays unpaid for the first upload.
        new HistoryViewModel(App.get()).payUnpaidOrder(List.of(1L));
        assertTrue(db.getOrdersDao().get(1L).getPaid());
        // Raw SQL gives every order a date, a time and price list 1, marks every order line
        // unsynced, and sets the event's eventId and deviceUserId.
        db.getOpenHelper().getWritableDatabase().execSQL("UPDATE orders SET date = '2024-05-01', time = '10:00:00', priceListId = 1");
        db.getOpenHelper().getWritableDatabase().execSQL("UPDATE orders_products SET sync = 0");
        db.getOpenHelper().getWritableDatabase().execSQL("UPDATE events SET eventId = 7, deviceUserId = 1");
        PriceLists list = new PriceLists();
        list.setId(1);
        db.getPriceListsDao().insert(list);
        // Polls up to 500 times, 20 ms apart (about 10 s), idling the main looper so the login
        // reply can be handled, until a session key is stored.
        for (int i = 0; i < 500 && Storage.get("sessionKey", "").isEmpty(); i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }

        HistoryActivity screen = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // btnAdd starts the turnover upload. The loop waits until at most one unsynced line is
        // left, the line of unpaid order 2.
        screen.findViewById(R.id.btnAdd).performClick();
        for (int i = 0; i < 500 && db.getOrderProductsDao().countUnsyncedProducts() > 1; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        // The server received one upload that names Beer but no quantity 3, so order 2's 3-unit
        // line was left out.
        assertEquals(1, server.turnOvers.size());
        assertTrue(server.turnOvers.get(0).contains("Beer") && !server.turnOvers.get(0).contains("\"quantity\":3"));
        // order 2, unpaid at that upload, goes with the next one once it is paid
        assertEquals(1, db.getOrderProductsDao().countUnsyncedProducts());
        // Once order 2 is paid, a second upload sends its line, and the loop waits until no
        // unsynced line remains.
        new HistoryViewModel(App.get()).payUnpaidOrder(List.of(2L));
        screen.findViewById(R.id.btnAdd).performClick();
        for (int i = 0; i < 500 && db.getOrderProductsDao().countUnsyncedProducts() > 0; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        // The server is stopped before the assertions, so it is stopped even when one of them
        // fails.
        server.stop();
        assertEquals(2, server.turnOvers.size());
        assertTrue(server.turnOvers.get(1).contains("\"quantity\":3"));
    }

    /** A stand-in printer on the Wi-Fi for the "others" category, where summaries print; returns its ticket file. */
    private static File printer() throws Exception {
        // printersOnline returns the folder the printer writes into. The ticket name below is
        // "epos2-" plus the address without colons: 00:11:22:33:44:77 becomes 001122334477.
        File out = Seed.printersOnline("00:11:22:33:44:77");
        Seed.printer(1, "Bar", "00:11:22:33:44:77");
        PrintersCategories others = new PrintersCategories();
        others.setPrinterId(1);
        // Printer id 1 is the printer seeded on the line above.
        others.setProductCategoryId(0);
        App.get().getDatabaseManager().getPrintersCategoriesDao().insert(others);
        return new File(out, "epos2-001122334477.txt");
    }

    private static String printed(File ticket) throws Exception {
        // Waits up to 100 × 50 ms, about 5 s, because the file is written after the click returns.
        // If it never appears, readAllBytes throws.
        for (int i = 0; i < 100 && !ticket.exists(); i++) Thread.sleep(50);
        // The bytes are decoded with the platform's default charset.
        return new String(Files.readAllBytes(ticket.toPath()));
    }

    /** Beer as the event data stores it. */
    private static void beer() {
        Products beer = new Products();
        beer.setId(1);
        beer.setName("Beer");
        App.get().getDatabaseManager().getProductsDao().insert(beer);
    }

    @Test
    public void theSummaryPrintsWhenNoOrderGivesAFirstOrderDate() throws Exception {
        Seed.event(true);
        Seed.order(1, "5", 2, 3.5);
        beer();
        File ticket = printer();
        HistoryActivity screen = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // The first order date is null here, the case in which the summary must still print.
        assertNull(App.get().getDatabaseManager().getOrdersDao().getFirstOrderDate());

        // On this screen btnForward prints the summary to the printer linked to category 0.
        screen.findViewById(R.id.btnForward).performClick();
        String text = printed(ticket);
        assertTrue(text, text.contains("Beer"));
    }

    @Test
    public void aRowsPrintListsTheOrderAndWhenItWasPrinted() throws Exception {
        Seed.event(true);
        Seed.order(1, "5", 2, 3.5);
        beer();
        // updateOrder stores the timestamp the row print shows after "Printed: ".
        App.get().getDatabaseManager().getOrdersDao().updateOrder(1L, "2024-05-01 10:00:05");
        File ticket = printer();
        HistoryActivity screen = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        View row = screen.findViewById(R.id.mainContent);
        row.setTag(1L);
        screen.showMenu(row);

        screen.onMenuItemClick(new RoboMenuItem(R.id.action_print));
        String text = printed(ticket);
        assertTrue(text, text.contains("Beer") && text.contains("Printed: 2024-05-01 10:00:05"));
    }

    @Test
    public void deletingTheWholeHistoryEmptiesTheGrid() throws Exception {
        // The grid follows the database as on a phone: Room's answers come back later.
        ArchTaskExecutor.getInstance().setDelegate(null);
        // With the delegate dropped above, Room answers on its own threads. The After method's
        // reset to null is then a no-op.
        Seed.event(true);
        DatabaseManager db = App.get().getDatabaseManager();
        // The event is switched to a fiscal printer, and order 1 gets a fiscal record with status
        // 0, before the history is deleted.
        db.getOpenHelper().getWritableDatabase().execSQL("UPDATE events SET hasFiscalPrinter = 1");
        Seed.order(1, "5", 2, 3.5);
        FiscalOrders fiscal = new FiscalOrders();
        fiscal.setId(1L);
        fiscal.setStatus(0);
        db.getFiscalOrdersDao().insert(fiscal);
        HistoryActivity screen = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        GridView grid = screen.findViewById(R.id.gvHistory);
        // Waits up to 100 rounds of 20 ms for the adapter to exist and hold the order, since the
        // first query result arrives later.
        for (int i = 0; i < 100 && (grid.getAdapter() == null || grid.getAdapter().getCount() == 0); i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle(); }

        // btnBack asks to delete everything. The first confirm opens a PIN dialog, and confirming
        // the typed PIN performs the deletion.
        screen.findViewById(R.id.btnBack).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edtQuantity)).setText("1234");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // Ten fixed rounds of sleeping and idling let the delete and the refreshed query finish
        // before the grid is checked.
        for (int i = 0; i < 10; i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle(); }

        assertEquals(0, grid.getAdapter().getCount());
        assertNull(db.getOrdersDao().get(1L));
    }

    @Test
    public void uploadingWithOnlyUnpaidOrdersSaysThereIsNothingToUpload() {
        Seed.event(true);
        Seed.order(1, "5", 2, 3.0);
        DatabaseManager db = App.get().getDatabaseManager();
        // Order 1 gets a date, a time, a price list and unsynced lines, but it stays unpaid.
        db.getOpenHelper().getWritableDatabase().execSQL("UPDATE orders SET date = '2024-05-01', time = '10:00:00', priceListId = 1");
        db.getOpenHelper().getWritableDatabase().execSQL("UPDATE orders_products SET sync = 0");
        PriceLists list = new PriceLists();
        list.setId(1);
        db.getPriceListsDao().insert(list);
        HistoryActivity screen = Robolectric.buildActivity(HistoryActivity.class).setup().get();

        // With only unpaid lines, the upload stops at once and shows the no-order message in a
        // SweetAlertDialog.
        screen.findViewById(R.id.btnAdd).performClick();
        assertEquals(screen.getString(R.string.history_turn_over_no_order), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
    }

    @Test
    public void theUnpaidOrdersTicketCountsTheOptions() throws Exception {
        Seed.event(true);
        Seed.order(1, "5", 3, 2.0);
        DatabaseManager db = App.get().getDatabaseManager();
        // paid = 3 marks all three units of the seeded 3 × 2.0 line as paid, so that line adds
        // nothing to the unpaid ticket.
        db.getOpenHelper().getWritableDatabase().execSQL("UPDATE orders_products SET paid = 3");
        OrderProducts sausage = new OrderProducts();
        sausage.setOrderId(1L);
        sausage.setCategoryId(1);
        sausage.setProductId(5);
        sausage.setName("Sausage");
        sausage.setExtraInfo("");
        sausage.setDescription("");
        sausage.setPrice(6.5);
        sausage.setQuantity(1);
        // paid 0 leaves the sausage line wholly unpaid.
        sausage.setPaid(0);
        sausage.setCancelled(false);
        OrderOptions ketchup = new OrderOptions();
        ketchup.setOrderId(1L);
        // The option points at the row id that insert returns for the sausage line, which ties the
        // ketchup to it.
        ketchup.setProductId(db.getOrderProductsDao().insert(sausage));
        ketchup.setOptionId(1);
        ketchup.setName("Ketchup");
        ketchup.setExtraInfo("");
        ketchup.setPrice(0.3);
        ketchup.setQuantity(1);
        ketchup.setCancelled(false);
        db.getOrderOptionsDao().insert(ketchup);
        // The total 12.8 is the whole order: 3 × 2.0 + 6.5 + 0.3.
        db.getOpenHelper().getWritableDatabase().execSQL("UPDATE orders SET total = 12.8");
        File ticket = printer();
        HistoryActivity screen = Robolectric.buildActivity(HistoryActivity.class).setup().get();

        shadowOf(screen).clickMenuItem(R.id.action_unpaid_order);
        String text = printed(ticket);
        // The ticket's total is 6.5 + 0.3 = 6.80. It sums only the unpaid lines and their options,
        // not the stored order total.
        assertTrue(text, text.contains("Total: 6.80€"));
    }
}
