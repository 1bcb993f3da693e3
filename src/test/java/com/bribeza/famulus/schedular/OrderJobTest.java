package com.bribeza.famulus.schedular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.database.DatabaseManager;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.CashRegisterCounter;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.OrderCategories;
import com.bribeza.famulus.database.model.OrderProducts;
import com.bribeza.famulus.database.model.Orders;
import com.bribeza.famulus.database.model.Printers;
import com.bribeza.famulus.database.model.PrintersCategories;
import com.bribeza.famulus.enumeration.OrderStatus;
import com.bribeza.famulus.enumeration.PrinterOption;
import com.bribeza.famulus.enumeration.UserType;
import com.bribeza.famulus.utilities.DateTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

/** The "order" job prints an order saved as the ordering screens save it on the stand-in printer. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobTest {
    private static final String MAC = "B0:E8:92:FC:0E:BC";
    private static final long ORDER = 1001L;
    private DatabaseManager db;
    private File ticket;

    @Before
    public void setUp() throws Exception {
        File out = Files.createTempDirectory("epos2").toFile();
        ticket = new File(out, "epos2-B0E892FC0EBC.txt");
        System.setProperty("epos2.output", out.getPath());
        System.setProperty("epos2.printers", "TCP:127.0.0.1," + MAC + ",TM-T20");
        ConnectivityManager cm = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Storage.save("app_lang", "en-GB");
        db = App.get().getDatabaseManager();
        Events event = new Events();
        event.setName("Summer fest");
        event.setDeviceUserName("Anna");
        event.setUserType(UserType.CASHIER.ordinal());
        event.setPaidWithoutPrint(false);
        event.setHasFiscalPrinter(false);
        db.getEventsDao().insert(event);
        Printers printer = new Printers();
        printer.setId(1);
        printer.setName("Bar");
        printer.setMac(MAC);
        printer.setModel("TM-T20");
        db.getPrintersDao().insert(printer);
        PrintersCategories assigned = new PrintersCategories();
        assigned.setPrinterId(1);
        assigned.setProductCategoryId(5);
        db.getPrintersCategoriesDao().insert(assigned);
    }

    /** The rows OrderFragment.saveOrder writes for a cashier's order of 2 beers and 1 water. */
    private void saveOrder(int printingMode) {
        CashRegisterCounter counter = new CashRegisterCounter();
        counter.setOrderId(ORDER);
        counter.setCounter(1);
        db.getCashRegisterCounterDao().insert(counter);
        OrderCategories category = new OrderCategories();
        category.setOrderId(ORDER);
        category.setCategoryId(5);
        category.setName("Drinks");
        category.setStatus(OrderStatus.NOT_PRINTED.ordinal());
        category.setPrintingMode(printingMode);
        category.setPaid(false);
        category.setOnlinePaid(false);
        category.setCancelled(false);
        category.setDuplicate(0);
        category.setCopyOrder(false);
        db.getOrderCategoriesDao().insert(category);
        saveProduct(11, "Beer", 2, 3.5);
        saveProduct(12, "Water", 1, 2.0);
        Orders order = new Orders();
        order.setId(ORDER);
        order.setCreated(DateTime.sdfUTCDateTime.format(new Date()));
        order.setPrintingMode(printingMode);
        order.setStatus(OrderStatus.NOT_PRINTED.ordinal());
        order.setTable("");
        order.setAmount(9.0);
        order.setCopyOrder(false);
        order.setSync(0);
        order.setCancelled(false);
        order.setPaid(false);
        order.setOnlinePaid(false);
        db.getOrdersDao().insert(order);
    }

    private void saveProduct(int productId, String name, int quantity, double price) {
        OrderProducts product = new OrderProducts();
        product.setCategoryId(5);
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

    private int runOrderJob() {
        ((OrderJob) new MyJobCreator().create("order")).onRunJob(null);
        return db.getOrdersDao().get(ORDER).getStatus();
    }

    @Test
    public void printsOneTicketPerCategoryOnce() throws Exception {
        saveOrder(PrinterOption.CATEGORY.ordinal());
        runOrderJob();
        assertEquals(OrderStatus.PRINTED.ordinal(), runOrderJob());
        String printed = new String(Files.readAllBytes(ticket.toPath()));
        assertTrue(printed, printed.contains("Cashier Bon 1") && printed.contains("Drinks"));
        assertTrue(printed, printed.contains("   2 x Beer") && printed.contains("   1 x Water"));
        assertEquals(1, printed.split("\f").length);
    }

    @Test
    public void unlistedPrinterLeavesOrderNotPrinted() {
        System.setProperty("epos2.printers", "");
        saveOrder(PrinterOption.CATEGORY.ordinal());
        assertEquals(OrderStatus.NOT_PRINTED.ordinal(), runOrderJob());
        assertFalse(ticket.exists());
    }

    @Test
    public void oneProductPerTicketNumbersEachUnit() throws Exception {
        saveOrder(PrinterOption.PRODUCT.ordinal());
        runOrderJob();
        String[] tickets = new String(Files.readAllBytes(ticket.toPath())).split("\f");
        assertEquals(3, tickets.length);
        for (int i = 0; i < 3; i++) {
            assertTrue(tickets[i], tickets[i].contains("Coupon " + (i + 1)));
            assertTrue(tickets[i], tickets[i].contains(i < 2 ? "1 x Beer" : "1 x Water"));
        }
    }
}
