/*
 * Static helpers that write rows into the app database through the DAOs of App.get()'s
 * DatabaseManager, and that prepare the Robolectric device for payment and printer tests. event()
 * stores the app language and one Events row; order() inserts an Orders row and then one
 * OrderCategories and one OrderProducts row that share its id. printer() and cartLine() each
 * insert one Printers or Session row. printersOnline() sets the epos2.printers and epos2.output
 * system properties and marks Wi-Fi as connected on the ConnectivityManager shadow. State is
 * shared only through the database, Storage and JVM properties, so callers run these before
 * building the activity under test.
 */
package com.bribeza.famulus.activities.payment;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.database.DatabaseManager;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.OrderCategories;
import com.bribeza.famulus.database.model.OrderProducts;
import com.bribeza.famulus.database.model.Orders;
import com.bribeza.famulus.database.model.Printers;
import com.bribeza.famulus.database.model.Session;
import com.bribeza.famulus.enumeration.OrderStatus;
import com.bribeza.famulus.enumeration.UserType;
import com.bribeza.famulus.utilities.DateTime;

import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Date;

/** Test data written through the app's DAOs. */
public final class Seed {
    /** A waiter's event that started yesterday or starts in two days; English app language. */
    public static void event(boolean started) {
        // The language goes into Storage under "app_lang" and not into the Events row, so it stays
        // set until something overwrites that key.
        Storage.save("app_lang", "en-GB");
        Events e = new Events();
        e.setName("Fest");
        e.setLevel1Pin("1234");
        // The enum's ordinal is stored, so reordering UserType would change which role this row
        // means.
        e.setUserType(UserType.WAITER.ordinal());
        e.setDeviceUserName("Anna");
        e.setHasSumUp(true);
        e.setHasVivaWallet(false);
        e.setHasFiscalPrinter(false);
        e.setEnableAfterPayment(true);
        e.setEnableCalculator(true);
        e.setEnableTurnOver(false);
        e.setUsePinCode(false);
        // With started true the offset is -1 × 86400000 ms, one day back; with false it is +2
        // days. The result is formatted as a UTC date, and the time is fixed at midnight on the
        // next line.
        e.setStartDate(DateTime.sdfUTCDate.format(new Date(System.currentTimeMillis() + (started ? -1 : 2) * 86400000L)));
        e.setStartTime("00:00:00");
        // The far end date keeps the event running for any test run.
        e.setEndDate("2999-01-01");
        e.setEndTime("00:00:00");
        App.get().getDatabaseManager().getEventsDao().insert(e);
    }

    /** An unpaid order with one category holding one product line; returns the line's id. */
    public static int order(long id, String table, int quantity, double price) {
        DatabaseManager db = App.get().getDatabaseManager();
        Orders o = new Orders();
        // id and orderId are both set to the same value, because the category and product rows
        // below link to the order only through setOrderId(id).
        o.setId(id);
        o.setOrderId(id);
        o.setTable(table);
        // The total is the one line's value, for example quantity 3 at price 4.5 gives 13.5.
        o.setAmount(quantity * price);
        o.setPnAmount(0d);
        o.setPnListAmount(0d);
        o.setIsOnline(0);
        o.setPaid(false);
        o.setCancelled(false);
        // PRINTED is stored as its ordinal, like the user type above.
        o.setStatus(OrderStatus.PRINTED.ordinal());
        o.setCreated(DateTime.sdfUTCDateTime.format(new Date()));
        db.getOrdersDao().insert(o);
        OrderCategories c = new OrderCategories();
        c.setOrderId(id);
        c.setCategoryId(1);
        c.setName("Drinks");
        c.setPaid(false);
        c.setCancelled(false);
        db.getOrderCategoriesDao().insert(c);
        OrderProducts p = new OrderProducts();
        p.setOrderId(id);
        p.setCategoryId(1);
        p.setProductId(1);
        p.setName("Beer");
        p.setExtraInfo("");
        p.setDescription("");
        p.setPrice(price);
        p.setQuantity(quantity);
        p.setPaid(0);
        p.setCancelled(false);
        // The DAO returns the new row id as a long, and it is narrowed to int for callers.
        return (int) db.getOrderProductsDao().insert(p);
    }

    /**
     * The Wi-Fi is on and the Epson stand-in finds the printers of these MACs; returns the new
     * folder their tickets go to, one file each (epos2-MAC without ':'.txt).
     */
    public static File printersOnline(String... macs) throws IOException {
        // The folder is a fresh temporary directory with the prefix epos2; nothing here deletes
        // it.
        File out = Files.createTempDirectory("epos2").toFile();
        System.setProperty("epos2.output", out.getPath());
        String listed = "";
        for (int i = 0; i < macs.length; i++) {
            listed += (i == 0 ? "" : ";") + "TCP:127.0.0." + (i + 1) + "," + macs[i] + ",TM-T20";
        }
        System.setProperty("epos2.printers", listed);
        // Wi-Fi is reported as connected and available so that screens checking connectivity go
        // ahead with discovery.
        shadowOf((ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return out;
    }

    /** A TM-T20 printer as the printer settings store it. */
    public static void printer(int id, String name, String mac) {
        Printers printer = new Printers();
        printer.setId(id);
        printer.setName(name);
        printer.setMac(mac);
        // The model matches the TM-T20 entries that printersOnline lists.
        printer.setModel("TM-T20");
        App.get().getDatabaseManager().getPrintersDao().insert(printer);
    }

    /** A line of the open order (the cart) as the product screens add it, without options. */
    public static void cartLine(int categoryId, String category, int productId, String product, double price, int quantity) {
        Session line = new Session();
        line.setCategoryId(categoryId);
        line.setCategoryName(category);
        line.setProductId(productId);
        line.setProductName(product);
        line.setProductPrice(price);
        line.setExtraInfo("");
        line.setQuantity(quantity);
        line.setDescription("");
        // Empty strings stand for a line with no extra info, description or options.
        line.setProductOptions("");
        App.get().getDatabaseManager().getSessionDao().insert(line);
    }
}
