/*
 * Tests OrderJob against order rows written the way the ordering screens write them, with printer
 * output captured as text files. setUp puts one printer address online, stores a cashier event and
 * makes printer 1 serve category 5. Each test then saves an order in a printing mode, runs the
 * job, and reads both the order's status and the ticket file named after the printer's address
 * without colons. Tickets in one file are separated by form feeds, so splitting on that character
 * counts them.
 */
package com.bribeza.famulus.schedular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.payment.Seed;
import com.bribeza.famulus.activities.rescue.RescueDiscoverPrintersActivity;
import com.bribeza.famulus.database.DatabaseManager;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.CashRegisterCounter;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.OrderCategories;
import com.bribeza.famulus.database.model.OrderProducts;
import com.bribeza.famulus.database.model.Orders;
import com.bribeza.famulus.database.model.PrintersCategories;
import com.bribeza.famulus.enumeration.OrderStatus;
import com.bribeza.famulus.enumeration.PrinterOption;
import com.bribeza.famulus.enumeration.UserType;
import com.bribeza.famulus.utilities.DateTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

/** The "order" job prints an order saved as the ordering screens save it on the stand-in printer. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobTest {
    /**
     * Printer 1's hardware address; its colon-free form names the ticket file.
     */
    private static final String MAC = "B0:E8:92:FC:0E:BC";
    /**
     * One value is both the row id and the order number, and it ties the counter, category and
     * product rows to the order.
     */
    private static final long ORDER = 1001L;
    private DatabaseManager db;
    /**
     * out is the directory printers write into, and ticket is the file printer 1 writes.
     */
    private File out, ticket;

    @Before
    public void setUp() throws Exception {
        // Only addresses passed to Seed.printersOnline print; the split-printer test passes the
        // kitchen address later to bring that printer online.
        out = Seed.printersOnline(MAC);
        ticket = new File(out, "epos2-B0E892FC0EBC.txt");
        Storage.save("app_lang", "en-GB");
        db = App.get().getDatabaseManager();
        Events event = new Events();
        event.setName("Summer fest");
        event.setDeviceUserName("Anna");
        event.setUserType(UserType.CASHIER.ordinal());
        event.setPaidWithoutPrint(false);
        event.setHasFiscalPrinter(false);
        db.getEventsDao().insert(event);
        Seed.printer(1, "Bar", MAC);
        // Printer 1 serves category 5, the Drinks category every saved order uses.
        assign(1, 5);
    }

    private void assign(int printerId, int categoryId) {
        PrintersCategories assigned = new PrintersCategories();
        assigned.setPrinterId(printerId);
        assigned.setProductCategoryId(categoryId);
        db.getPrintersCategoriesDao().insert(assigned);
    }

    /** The rows OrderFragment.saveOrder writes for a cashier's order of 2 beers and 1 water. */
    private void saveOrder(int printingMode) {
        // A counter of 1 matches the "Cashier Bon 1" the category ticket must show.
        CashRegisterCounter counter = new CashRegisterCounter();
        counter.setOrderId(ORDER);
        counter.setCounter(1);
        db.getCashRegisterCounterDao().insert(counter);
        saveCategory(5, "Drinks", printingMode);
        saveProduct(5, 11, "Beer", 2, 3.5);
        saveProduct(5, 12, "Water", 1, 2.0);
        Orders order = new Orders();
        order.setId(ORDER);
        order.setOrderId(ORDER);
        order.setCreated(DateTime.sdfUTCDateTime.format(new Date()));
        order.setPrintingMode(printingMode);
        // Orders start NOT_PRINTED, and the tests read back the status the job leaves: PRINTED,
        // PARTIAL or still NOT_PRINTED.
        order.setStatus(OrderStatus.NOT_PRINTED.ordinal());
        order.setTable("");
        // The amount matches the lines: 2 × 3.5 + 1 × 2.0 = 9.0.
        order.setAmount(9.0);
        order.setCopyOrder(false);
        order.setSync(0);
        order.setCancelled(false);
        order.setPaid(false);
        order.setOnlinePaid(false);
        db.getOrdersDao().insert(order);
    }

    private void saveCategory(int categoryId, String name, int printingMode) {
        OrderCategories category = new OrderCategories();
        category.setOrderId(ORDER);
        category.setCategoryId(categoryId);
        category.setName(name);
        category.setStatus(OrderStatus.NOT_PRINTED.ordinal());
        category.setPrintingMode(printingMode);
        category.setPaid(false);
        category.setOnlinePaid(false);
        category.setCancelled(false);
        category.setDuplicate(0);
        category.setCopyOrder(false);
        db.getOrderCategoriesDao().insert(category);
    }

    private void saveProduct(int categoryId, int productId, String name, int quantity, double price) {
        OrderProducts product = new OrderProducts();
        product.setCategoryId(categoryId);
        product.setOrderId(ORDER);
        product.setProductId(productId);
        product.setName(name);
        product.setExtraInfo("");
        product.setPrice(price);
        product.setQuantity(quantity);
        product.setSynced(false);
        product.setCancelled(false);
        product.setCopyOrder(false);
        product.setDescription("");
        product.setPaid(0);
        product.setOnlinePaid(false);
        product.setTotalPrints(0);
        db.getOrderProductsDao().insert(product);
    }

    /**
     * Creates the job through MyJobCreator by its "order" tag and calls onRunJob directly with
     * null params, so printing runs on the test thread. It then returns the order's stored status.
     */
    private int runOrderJob() {
        ((OrderJob) new MyJobCreator().create("order")).onRunJob(null);
        return db.getOrdersDao().get(ORDER).getStatus();
    }

    @Test
    public void printsOneTicketPerCategoryOnce() throws Exception {
        saveOrder(PrinterOption.CATEGORY.ordinal());
        // The job runs twice; the single ticket checked below shows that the second run does not
        // print the already printed category again.
        runOrderJob();
        assertEquals(OrderStatus.PRINTED.ordinal(), runOrderJob());
        String printed = new String(Files.readAllBytes(ticket.toPath()));
        assertTrue(printed, printed.contains("Cashier Bon 1") && printed.contains("Drinks"));
        assertTrue(printed, printed.contains("   2 x Beer") && printed.contains("   1 x Water"));
        // Splitting on form feed yields one piece, so the file holds exactly one ticket.
        assertEquals(1, printed.split("\f").length);
    }

    @Test
    public void unlistedPrinterLeavesOrderNotPrinted() {
        // An empty printer list leaves printer 1 offline, so the job prints nothing and the order
        // stays NOT_PRINTED.
        System.setProperty("epos2.printers", "");
        saveOrder(PrinterOption.CATEGORY.ordinal());
        assertEquals(OrderStatus.NOT_PRINTED.ordinal(), runOrderJob());
        assertFalse(ticket.exists());
    }

    @Test
    public void oneProductPerTicketNumbersEachUnit() throws Exception {
        // In product mode each unit gets its own ticket, so 2 Beer and 1 Water give three tickets:
        // Coupon 1 and 2 for Beer and Coupon 3 for Water.
        saveOrder(PrinterOption.PRODUCT.ordinal());
        runOrderJob();
        String[] tickets = new String(Files.readAllBytes(ticket.toPath())).split("\f");
        assertEquals(3, tickets.length);
        for (int i = 0; i < 3; i++) {
            assertTrue(tickets[i], tickets[i].contains("Coupon " + (i + 1)));
            assertTrue(tickets[i], tickets[i].contains(i < 2 ? "1 x Beer" : "1 x Water"));
        }
    }

    @Test
    public void anOrderSplitOverTwoPrintersStaysPartlyPrintedUntilTheSecondPrints() throws Exception {
        String kitchenMac = "B0:E8:92:FC:1C:E0";
        // Printer 2 serves category 6, Food, but is not yet in the online list.
        Seed.printer(2, "Kitchen", kitchenMac);
        assign(2, 6);
        saveOrder(PrinterOption.CATEGORY.ordinal());
        saveCategory(6, "Food", PrinterOption.CATEGORY.ordinal());
        saveProduct(6, 13, "Soup", 1, 4.0);

        // the kitchen printer is off
        assertEquals(OrderStatus.PARTIAL.ordinal(), runOrderJob());
        // A new output directory with both printers online lets the second run print the Food
        // ticket.
        out = Seed.printersOnline(MAC, kitchenMac);
        assertEquals(OrderStatus.PRINTED.ordinal(), runOrderJob());
        String food = new String(Files.readAllBytes(new File(out, "epos2-B0E892FC1CE0.txt").toPath()));
        assertTrue(food, food.contains("1 x Soup"));
        // Printer 1's ticket is absent from the new directory, so Drinks was not printed again.
        assertFalse(new File(out, ticket.getName()).exists());
    }

    @Test
    public void inRescueModeTheUsbPrinterFoundPrintsTheOrder() throws Exception {
        // Lists one USB-attached printer with its address and model; no printer row was seeded for
        // it.
        System.setProperty("epos2.printers", "USB:/dev/bus/usb/001/002,00:26:AB:00:00:01,TM-T20");
        // Starting the rescue discovery screen looks for printers, and the loop idles and waits up
        // to 100 rounds of 20 ms until rescue_mode is stored as true.
        Robolectric.buildActivity(RescueDiscoverPrintersActivity.class).setup();
        for (int i = 0; i < 100 && !Storage.get("rescue_mode", false); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        saveOrder(PrinterOption.CATEGORY.ordinal());

        // With rescue mode on, the order prints on the discovered USB printer, whose colon-free
        // address names the ticket file.
        assertEquals(OrderStatus.PRINTED.ordinal(), runOrderJob());
        String printed = new String(Files.readAllBytes(new File(out, "epos2-0026AB000001.txt").toPath()));
        assertTrue(printed, printed.contains("   2 x Beer"));
    }
}
