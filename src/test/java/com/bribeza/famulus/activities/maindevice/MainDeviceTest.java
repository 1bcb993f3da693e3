/*
 * Robolectric tests of the main-device home screen, which lists connected devices, manages
 * products and shows the combined sales history. Before each test an event of the main-device type
 * is stored with one price list, one category, one product and two device users, and Room's
 * LiveData is made synchronous. After each test the screen is destroyed and the executor reset.
 * Tests open a tab by clicking it, act through row buttons, menus and dialogs, then check the
 * database (queued commands, messages, requested histories and updated products), the action-bar
 * subtitle, or the files the exports write.
 */
package com.bribeza.famulus.activities.maindevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.activities.maindevice.command.CommandHistoryActivity;
import com.bribeza.famulus.activities.maindevice.home.HomeActivity;
import com.bribeza.famulus.activities.maindevice.home.fragments.MainDeviceUsersFragment;
import com.bribeza.famulus.database.DatabaseManager;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Categories;
import com.bribeza.famulus.database.model.DeviceUsers;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.OrderProducts;
import com.bribeza.famulus.database.model.PriceLists;
import com.bribeza.famulus.database.model.PrintersCategories;
import com.bribeza.famulus.database.model.Products;
import com.bribeza.famulus.enumeration.UserType;
import com.bribeza.famulus.utilities.DateTime;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainDeviceTest {
    /**
     * The App's database, set in seed and shared by the helpers and tests.
     */
    private DatabaseManager db;
    /**
     * Set only by open; After destroys it and some tests recreate it, so each test here calls
     * open.
     */
    private ActivityController<HomeActivity> controller;

    /** Main device with devices Anna (7) and Ben (8), both synced now, and Beer at 2.50 in Drinks. */
    @Before
    public void seed() {
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            public void executeOnDiskIO(Runnable r) { r.run(); }
            public void postToMainThread(Runnable r) { r.run(); }
            public boolean isMainThread() { return true; }
        });
        // The app language is fixed to en-GB, so labels and number formats match the expected
        // strings.
        Storage.save("app_lang", "en-GB");
        db = App.get().getDatabaseManager();
        Events e = new Events();
        e.setName("Fest");
        // The stored user type is the ordinal of MAIN_DEVICE.
        e.setUserType(UserType.MAIN_DEVICE.ordinal());
        e.setDeviceUserName("Main");
        e.setUseStock(false);
        db.getEventsDao().insert(e);
        PriceLists list = new PriceLists();
        list.setId(1);
        list.setName("Standard");
        list.setAssigned(true);
        db.getPriceListsDao().insert(list);
        Categories c = new Categories();
        c.setId(1);
        c.setName("Drinks");
        c.setEnabled(true);
        c.setItemOrder(1);
        c.setPriceListId(1);
        db.getCategoriesDao().insert(c);
        Products p = new Products();
        p.setId(1);
        p.setCategoryId(1);
        p.setName("Beer");
        p.setExtraInfo("");
        p.setPrice(2.5);
        p.setEnabled(true);
        p.setItemOrder(1);
        p.setPriceListId(1);
        db.getProductsDao().insert(p);
        // Both devices are inserted in one call; 7 and 8 are the device user ids the assertions
        // look up.
        db.getDeviceUsersDao().insert(List.of(user(7, "Anna"), user(8, "Ben")));
    }

    @After
    public void liveDataAsUsual() {
        // Destroying the screen drops the users tab the fragment keeps for the next screen.
        controller.destroy();
        // The executor is reset after the destroy, so tearing down the screen still runs with the
        // synchronous delegate.
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    private static DeviceUsers user(int id, String name) {
        DeviceUsers u = new DeviceUsers();
        u.setUserId(id);
        u.setName(name);
        // Formatted with DateTime's UTC formatter; the users row shows this time after "synced at
        // ".
        u.setLastSyncAt(DateTime.sdfUTCDateTime.format(new Date()));
        // A history reply was received, so the history tab selects the device.
        u.setHistorySentAt("");
        return u;
    }

    /** Beer sold by a device: [quantity] for [amount] in order [orderId]. */
    private void sale(int deviceUserId, long orderId, int quantity, double amount) {
        OrderProducts p = new OrderProducts();
        p.setDeviceUserId(deviceUserId);
        p.setPriceListId(1);
        p.setOrderId(orderId);
        p.setCategoryId(1);
        p.setProductId(1);
        p.setName("Beer");
        p.setExtraInfo("");
        p.setQuantity(quantity);
        // price receives the line amount, not a unit price: two beers for 5.0 are stored with
        // price 5.0.
        p.setPrice(amount);
        p.setCancelled(false);
        db.getOrderProductsDao().insert(p);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private HomeActivity open(int tab) {
        // setup runs the full lifecycle. Idling before and after the tab click lets posted
        // fragment work and LiveData updates settle.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        idle();
        home.findViewById(tab).performClick();
        idle();
        return home;
    }

    /** The history is built on a worker thread a few seconds after the tab opens. */
    private static void waitForHistory(HomeActivity home) throws InterruptedException {
        // Polls up to 50 times, each advancing the main looper by 500 ms and sleeping 20 ms (up to
        // 25 s of looper time), until the subtitle is set.
        for (int i = 0; i < 50 && subtitle(home).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
    }

    private static String subtitle(HomeActivity home) {
        CharSequence subtitle = home.getSupportActionBar().getSubtitle();
        // A missing subtitle reads as empty, which the wait loop treats as not built yet.
        return subtitle == null ? "" : subtitle.toString();
    }

    private static void menu(HomeActivity home, int id) {
        // Dispatches the item as an options-panel selection, the way a click on the toolbar menu
        // would arrive.
        home.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(id));
        idle();
    }

    @Test
    public void usersTabListsTheSyncedDevices() {
        RecyclerView list = open(R.id.llUser).findViewById(R.id.gvConnectedUsers);
        // Both devices are listed, and row 1 is the second device, id 8.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(((TextView) row.findViewById(R.id.txtUsername)).getText().toString().startsWith("Ben synced at "));
    }

    @Test
    public void messageToTwoSelectedDevicesIsQueuedForBoth() {
        RecyclerView list = open(R.id.llUser).findViewById(R.id.gvConnectedUsers);
        // The row icon is clicked before the menu item is dispatched, since the menu acts on the
        // row chosen by that click.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgPriceList).performClick();
        MainDeviceUsersFragment.newInstance().onMenuItemClick(new RoboMenuItem(R.id.action_send_message));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup users = dialog.findViewById(R.id.linearLayoutUsers);
        // Both device switches in the dialog are turned on.
        for (int i = 0; i < 2; i++) ((SwitchCompat) users.getChildAt(i).findViewById(R.id.switchUser)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.edtMessage)).setText("Kitchen closes at 10");
        dialog.findViewById(R.id.buttonSend).performClick();

        // Each device gets the message in its own list, and two unsent commands with request code
        // 20003 are queued.
        for (int id : new int[]{7, 8}) assertEquals("Kitchen closes at 10", db.getMessagesDao().get(id).get(0).getMessage());
        assertEquals(2, db.getCommandsDao().getCustom(new SimpleSQLiteQuery("SELECT * FROM commands WHERE requestCode = 20003 AND sent = 0")).size());
    }

    @Test
    public void aMessageDialogOpenWhenTheScreenIsRecreatedCloses() {
        open(R.id.llUser).findViewById(R.id.buttonMessages).performClick();
        idle();
        // recreate tears the activity down and builds it again, and the dialog opened before must
        // no longer be showing.
        controller.recreate();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void historyIsRequestedFromTheRowMenuAndTheDialog() {
        // A second price list exists, yet the history request carries list 1, the assigned one.
        PriceLists second = new PriceLists();
        second.setId(2);
        second.setName("Late");
        db.getPriceListsDao().insert(second);
        // Device 7 sells in order 1 and device 8 in order 2, so the order lines show whose history
        // was replaced.
        sale(7, 1, 2, 5.0);
        sale(8, 2, 1, 2.5);
        HomeActivity home = open(R.id.llUser);
        RecyclerView list = home.findViewById(R.id.gvConnectedUsers);
        // Row 1 is device 8, so the row-menu request goes to that device only.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgPriceList).performClick();
        MainDeviceUsersFragment.newInstance().onMenuItemClick(new RoboMenuItem(R.id.action_extract_history));
        // Ben's answer is for the assigned price list and replaces his old lines; the log shows when it was asked
        assertEquals(1, (int) db.getRequestedHistoryDao().get(8).getPriceListId());
        // Device 8's line in order 2 is gone, while device 7's line in order 1 stays.
        assertTrue(db.getOrderProductsDao().get(2L).isEmpty());
        assertEquals(1, db.getOrderProductsDao().get(1L).size());
        // One command for device 8 has its creation time set.
        assertEquals(1, db.getCommandsDao().getCustom(new SimpleSQLiteQuery("SELECT * FROM commands WHERE deviceUserId = 8 AND createdAt IS NOT NULL")).size());
        home.findViewById(R.id.buttonOrderHistory).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(R.id.linearLayoutUsers)).getChildAt(0).findViewById(R.id.switchUser).performClick();
        // The first device is switched on in the dialog and the request confirmed. Both devices
        // then hold a history request with code 20002, with two unsent commands.
        dialog.findViewById(R.id.btnOK).performClick();

        for (int id : new int[]{7, 8}) assertEquals(20002, (int) db.getRequestedHistoryDao().get(id).getRequestCode());
        assertEquals(2, db.getCommandsDao().getCustom(new SimpleSQLiteQuery("SELECT * FROM commands WHERE requestCode = 20002 AND sent = 0")).size());
    }

    @Test
    public void disablingAProductQueuesTheUpdateForEveryDevice() {
        RecyclerView list = open(R.id.llCategories).findViewById(R.id.gvProducts);
        // The status button asks for confirmation, and confirming disables Beer.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnStatus).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        idle();

        assertFalse(db.getProductsDao().get(1).getEnabled());
        // Each device gets an updated-product row with enabled 0, and the code-20001 commands for
        // product 1 number two.
        for (int id : new int[]{7, 8}) assertEquals(0, (int) db.getUpdatedProductsDao().get(id).get(0).getEnabled());
        assertEquals(2, db.getCommandsDao().getCustom(new SimpleSQLiteQuery("SELECT * FROM commands WHERE requestCode = 20001 AND productId = 1")).size());
    }

    /** Anna's row menu, "Command history": the newest command's text. */
    private String commandHistoryOfAnna(HomeActivity home) {
        // Switches to the users tab first, since the caller may be on another tab.
        home.findViewById(R.id.llUser).performClick();
        idle();
        RecyclerView users = home.findViewById(R.id.gvConnectedUsers);
        users.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgPriceList).performClick();
        MainDeviceUsersFragment.newInstance().onMenuItemClick(new RoboMenuItem(R.id.action_display_command_history));
        // The row menu only records the intent to start the command history screen. That intent is
        // replayed into a new activity here.
        Activity history = Robolectric.buildActivity(CommandHistoryActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        RecyclerView commands = history.findViewById(R.id.rvCommand);
        return ((TextView) commands.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtMessage)).getText().toString();
    }

    @Test
    public void theCommandHistoryShowsTheDisabledProduct() {
        HomeActivity home = open(R.id.llCategories);
        RecyclerView list = home.findViewById(R.id.gvProducts);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnStatus).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        idle();

        String command = commandHistoryOfAnna(home);
        // The newest command names the product, its 2.5 price and the disable label.
        assertTrue(command, command.contains("Beer") && command.contains("2.5") && command.contains(home.getString(R.string.maindevice_category_btn_disable)));
    }

    /** Beer's price tapped on the products tab and the PIN typed: the price dialog opens. */
    private static void openPriceDialog(HomeActivity home) {
        home.findViewById(R.id.llCategories).performClick();
        idle();
        RecyclerView list = home.findViewById(R.id.gvProducts);
        // Tapping the price asks for the level-1 PIN, which the tests set on the event beforehand.
        // The PIN is typed and confirmed.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtPrice).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edtQuantity)).setText("1234");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        idle();
    }

    @Test
    public void theCommandHistoryShowsTheNewPrice() {
        // The level-1 PIN is set by SQL, so the price tap has a PIN to check.
        db.getOpenHelper().getWritableDatabase().execSQL("UPDATE events SET level1Pin = '1234'");
        HomeActivity home = open(R.id.llCategories);
        openPriceDialog(home);
        // a lone separator is no price: the dialog stays open
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edtPrice)).setText(".");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edtPrice)).setText("3.00");
        // A valid 3.00 is accepted. The command text then shows 3.0 with the enable label, since
        // Beer is still enabled.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        idle();

        String command = commandHistoryOfAnna(home);
        assertTrue(command, command.contains("Beer") && command.contains("3.0") && command.contains(home.getString(R.string.maindevice_category_btn_enable)));
    }

    @Test
    public void aPriceDialogOpenWhenTheScreenIsRecreatedClosesAndOpensAgain() {
        db.getOpenHelper().getWritableDatabase().execSQL("UPDATE events SET level1Pin = '1234'");
        openPriceDialog(open(R.id.llCategories));
        controller.recreate();
        idle();
        // After recreation the old dialog is closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The rebuilt activity from controller.get() opens the price dialog again, with its price
        // field shown.
        openPriceDialog(controller.get());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.edtPrice).isShown());
    }

    @Test
    public void historyTabTotalsAllDevices() throws Exception {
        sale(7, 1, 2, 5.0);
        sale(8, 1, 1, 2.5);
        HomeActivity home = open(R.id.llHistory);
        waitForHistory(home);
        // Device 7's 5.0 plus device 8's 2.5 gives 7.50, shown after the device names.
        assertEquals("Anna, Ben ( 7.50 € )", subtitle(home));
    }

    @Test
    public void exportWritesCsvAndXlsOfTheHistory() throws Exception {
        sale(7, 1, 2, 5.0);
        sale(8, 1, 1, 2.5);
        // The write permission is granted so the exports can write to the Download/Famulus folder
        // checked below.
        shadowOf(App.get()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = open(R.id.llHistory);
        waitForHistory(home);
        // the command log, opened over the history and closed, leaves the history to export
        home.findViewById(R.id.llCommand).performClick();
        idle();
        // Dismissing the command log dialog returns to the history before the export.
        ShadowDialog.getLatestDialog().dismiss();
        menu(home, R.id.action_csv);
        menu(home, R.id.action_xls);

        // Exactly two files, one CSV and one XLS, are expected in that folder.
        File[] files = new File(Environment.getExternalStorageDirectory(), "Download/Famulus").listFiles();
        assertEquals(2, files.length);
        for (File file : files) {
            if (file.getName().endsWith(".csv")) {
                // The two Beer lines are merged: quantity 2 + 1 = 3, total 5.0 + 2.5 = 7.5, price
                // 7.5 / 3 = 2.5, with empty extra info and CRLF line ends.
                assertEquals("Quantity,Category,Product,Extra info,Price,Total\r\n3,Drinks,Beer,,2.5,7.5\r\n", Files.readString(file.toPath()));
            } else {
                // Row 1 of the first sheet, under the header, holds the same numbers; columns 0, 2
                // and 5 are quantity, product and total.
                HSSFRow row = new HSSFWorkbook(new FileInputStream(file)).getSheetAt(0).getRow(1);
                assertEquals(3, row.getCell(0).getNumericCellValue(), 0);
                assertEquals("Beer", row.getCell(2).getStringCellValue());
                assertEquals(7.5, row.getCell(5).getNumericCellValue(), 0);
            }
        }
    }

    @Test
    public void deleteAllHistoryEmptiesIt() throws Exception {
        sale(7, 1, 2, 5.0);
        sale(8, 2, 1, 2.5);
        HomeActivity home = open(R.id.llHistory);
        waitForHistory(home);
        // The exit action asks to delete the history, and confirming removes the lines of both
        // orders.
        menu(home, R.id.action_exit);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        idle();

        assertTrue(db.getOrderProductsDao().get(1L).isEmpty());
        assertTrue(db.getOrderProductsDao().get(2L).isEmpty());
    }

    @Test
    public void printHistoryQueuesARequestForTheSyncedSales() throws Exception {
        sale(7, 1, 2, 5.0);
        // Category 0 is linked to printer 1 before printing. Only the queued request is checked,
        // not a printed ticket.
        PrintersCategories others = new PrintersCategories();
        others.setPrinterId(1);
        others.setProductCategoryId(0);
        db.getPrintersCategoriesDao().insert(others);
        HomeActivity home = open(R.id.llHistory);
        waitForHistory(home);
        menu(home, R.id.action_print_history);

        // Any positive count of pending printing requests passes.
        assertTrue(db.getRequestedPrintingDao().getPendingPrinting() > 0);
    }
}
