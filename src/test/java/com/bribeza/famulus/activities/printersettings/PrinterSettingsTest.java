/*
 * Robolectric tests of PrinterSettingsActivity. setUp seeds one assigned price list, the Drinks
 * category and a printer "Bar" whose MAC is also listed in epos2.printers, marks Wi-Fi connected,
 * starts the activity and waits until the action bar subtitle reads "1 online". Tests flip
 * category switches with toggle(), press buttons with click(), and then check the
 * PrintersCategories rows, the latest SweetAlertDialog or the ticket file in the temporary folder.
 * tearDown clears both system properties so they do not carry into other tests in the same JVM.
 */
package com.bribeza.famulus.activities.printersettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.activities.payment.Seed;
import com.bribeza.famulus.database.DatabaseManager;
import com.bribeza.famulus.database.model.Categories;
import com.bribeza.famulus.database.model.PriceLists;
import com.bribeza.famulus.database.model.Printers;
import com.bribeza.famulus.database.model.PrintersCategories;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PrinterSettingsTest {
    /**
     * The same MAC appears in the discovery property, the Printers row, the expected assignments
     * and the ticket file name.
     */
    private static final String MAC = "00:11:22:33:44:55";
    @Rule
    public TemporaryFolder output = new TemporaryFolder();
    /**
     * The database comes from the application singleton, not from an in-memory builder, so the
     * activity and the test see the same rows.
     */
    private final DatabaseManager db = App.get().getDatabaseManager();
    private PrinterSettingsActivity activity;

    /** A stand-in printer "Bar" on the Wi-Fi and one category, Drinks, besides "Others". */
    @Before
    public void setUp() throws Exception {
        // The entry format is "TCP:address,MAC,model", the same one Seed.printersOnline builds for
        // a single printer.
        System.setProperty("epos2.printers", "TCP:127.0.0.1," + MAC + ",TM-T20");
        System.setProperty("epos2.output", output.getRoot().getPath());
        shadowOf((ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Seed.event(true);
        PriceLists list = new PriceLists();
        list.setId(1);
        list.setAssigned(true);
        db.getPriceListsDao().insert(list);
        Categories drinks = new Categories();
        drinks.setId(1);
        drinks.setName("Drinks");
        drinks.setEnabled(true);
        drinks.setItemOrder(1);
        drinks.setPriceListId(1);
        db.getCategoriesDao().insert(drinks);
        Printers bar = new Printers();
        bar.setId(1);
        bar.setName("Bar");
        bar.setMac(MAC);
        bar.setModel("TM-T20");
        db.getPrintersDao().insert(bar);
        activity = Robolectric.buildActivity(PrinterSettingsActivity.class).setup().get();
        // discovery starts after a second; its finds come back on the UI thread
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Polls at most 50 times with 50 ms sleeps, about 2.5 s. String.valueOf turns a null
        // subtitle into "null", so the loop keeps waiting instead of throwing.
        for (int i = 0; i < 50 && !"1 online".equals(String.valueOf(activity.getSupportActionBar().getSubtitle())); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void tearDown() {
        System.clearProperty("epos2.printers");
        System.clearProperty("epos2.output");
    }

    /**
     * Idling the main looper runs the work the click posted, such as dialogs or finish(), before
     * the caller asserts.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Flips the switch of the named category under the printer. */
    private void toggle(String category) {
        ViewGroup list = activity.findViewById(R.id.elstPrinters);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.lblListItem);
            // Rows without an lblListItem label are skipped, and every row whose label matches has
            // its switch clicked.
            if (name != null && name.getText().toString().equals(category)) row.findViewById(R.id.swCategory).performClick();
        }
    }

    @Test
    public void savesOnlyWhenEveryCategoryHasAPrinterAndKeepsTheOtherPriceLists() {
        // This row belongs to price list 2, which is not the assigned one. The checks after the
        // save show it still maps category 3 to the printer.
        PrintersCategories otherList = new PrintersCategories();
        otherList.setPrinterId(1);
        otherList.setProductCategoryId(3);
        otherList.setPriceListId(2);
        db.getPrintersCategoriesDao().insert(otherList);
        assertEquals("1 online", activity.getSupportActionBar().getSubtitle());
        toggle("Drinks");
        click(R.id.btnForward);
        // With only Drinks switched on, the Others category has no printer, so saving is refused
        // with this message, nothing is stored for Drinks and the activity stays open.
        assertEquals(activity.getString(R.string.discover_printer_no_all_categories_assigned),
                ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        assertTrue(db.getPrintersCategoriesDao().getPrinterMac(1).isEmpty());
        assertFalse(activity.isFinishing());

        toggle(activity.getString(R.string.cat_others));
        click(R.id.btnForward);
        assertEquals(MAC, db.getPrintersCategoriesDao().getPrinterMac(1).get(0));
        assertEquals(MAC, db.getPrintersCategoriesDao().getPrinterMac(0).get(0));
        assertEquals(MAC, db.getPrintersCategoriesDao().getPrinterMac(3).get(0));
        // Once every category has a printer, the save goes through and the screen closes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void testPrintReachesThePrinter() throws Exception {
        toggle("Drinks");
        toggle(activity.getString(R.string.cat_others));
        // With both categories assigned, pressing btnBack is expected to produce a ticket for Bar.
        click(R.id.btnBack);
        // The colons are stripped, so the expected file is epos2-001122334455.txt.
        File ticket = new File(output.getRoot(), "epos2-" + MAC.replace(":", "") + ".txt");
        // Waits up to 100 × 50 ms, 5 s, because the file may appear after the click returns.
        for (int i = 0; i < 100 && !ticket.exists(); i++) Thread.sleep(50);
        assertTrue(ticket.length() > 0);
    }
}
