/*
 * Runs the main-device server and an ordering device's Client inside one Robolectric app, so both
 * roles share one database. startMainDevice marks the event as the main device so
 * ServiceManagement starts ServerService, and it waits until the service's socket accepts
 * connections. It then rewrites the same event row as waiter user 7 and saves the address the
 * Client connects to. Each test writes the rows one side would hold, runs a Client on the test
 * thread and checks the rows the other side ends with. stopMainDevice destroys the service and
 * waits until the port refuses connections.
 */
package com.bribeza.famulus.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.bribeza.famulus.R;
import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.order.OrderActivity;
import com.bribeza.famulus.activities.payment.Seed;
import com.bribeza.famulus.database.DatabaseManager;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Commands;
import com.bribeza.famulus.database.model.DeviceUsers;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.Messages;
import com.bribeza.famulus.database.model.OrderProducts;
import com.bribeza.famulus.database.model.PriceLists;
import com.bribeza.famulus.database.model.Products;
import com.bribeza.famulus.database.model.RequestedHistory;
import com.bribeza.famulus.database.model.StockProducts;
import com.bribeza.famulus.database.model.UpdatedProducts;
import com.bribeza.famulus.enumeration.UserType;
import com.bribeza.famulus.interfaces.IFetchDataCallBack;
import com.bribeza.famulus.interfaces.ILoginCallBack;
import com.bribeza.famulus.utilities.DateTime;
import com.bribeza.famulus.utilities.Localization;
import com.bribeza.famulus.web.WebManagement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Date;

import stubs.backend.BackendServer;

/**
 * Both sides in one app: the event says MAIN_DEVICE while the server is started, then the
 * ordering device's rows are written and its Client talks to the server over 127.0.0.1:9003.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    /**
     * The server and the Client read and write this one database, so a row written as one device
     * is visible to the other.
     */
    private final DatabaseManager db = App.get().getDatabaseManager();
    /**
     * One event row with id 1 is reused for both roles; setUp and the tests update it in place
     * rather than inserting a second event.
     */
    private final Events event = new Events();
    /**
     * Kept so stopMainDevice, and the test that restarts the server, can destroy the running
     * service.
     */
    private ServiceController<ServerService> server;

    @Before
    public void startMainDevice() throws Exception {
        // Registers a connected Wi-Fi network with the shadowed ConnectivityManager, so
        // connectivity queries made while the service starts and while Clients sync report Wi-Fi
        // as up.
        shadowOf((ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        event.setId(1);
        // The user type must be MAIN_DEVICE when ServiceManagement.start runs, because the
        // assertion below expects the started intent to be for ServerService.
        event.setUserType(UserType.MAIN_DEVICE.ordinal());
        db.getEventsDao().insert(event);
        new ServiceManagement(App.get()).start();
        // Robolectric records started services instead of running them, so the test takes the
        // intent back and builds the service from it by hand.
        Intent intent = shadowOf(App.get()).getNextStartedService();
        assertEquals(ServerService.class.getName(), intent.getComponent().getClassName());
        // create() runs onCreate and startCommand(0, 1) runs onStartCommand with flags 0 and start
        // id 1.
        server = Robolectric.buildService(ServerService.class, intent).create().startCommand(0, 1);
        // Polls up to 50 times at 100 ms, about 5 seconds, and stops as soon as a probe connection
        // succeeds.
        for (int i = 0; i < 50 && !listening(); i++) Thread.sleep(100);

        DeviceUsers user = new DeviceUsers();
        user.setUserId(7);
        user.setMessageRequestId("m1");
        db.getDeviceUsersDao().insert(Collections.singletonList(user));
        // from here on this is the waiter's device, user 7, that typed the main device's IP
        event.setUserType(UserType.WAITER.ordinal());
        event.setDeviceUserId(7);
        // Stock use starts on for every test; the message test turns it off again.
        event.setUseStock(true);
        db.getEventsDao().update(event);
        // This saved ip points the Client at the server started above.
        Storage.save("ip", "127.0.0.1");
    }

    @After
    public void stopMainDevice() throws Exception {
        server.destroy();
        // accept() returns on one more connection, then the server socket closes
        for (int i = 0; i < 50 && listening(); i++) Thread.sleep(100);
    }

    /**
     * Probes port 9003 by opening and closing a plain socket, and any IOException such as a
     * refused connection counts as not listening. Each probe is itself a connection the server
     * accepts.
     */
    private static boolean listening() {
        try (Socket ignored = new Socket("127.0.0.1", 9003)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Test
    public void pingFromSyncSettingsGetsPong() {
        boolean[] connected = {false};
        // The one-element array lets the lambda record the result, and run executes on the test
        // thread, so the callback has already fired when the assert runs.
        new Client(App.get(), true, c -> connected[0] = c).run();
        assertTrue(connected[0]);
    }

    @Test
    public void aMainDeviceStartedAgainServesTheDevices() throws Exception {
        // Destroys the service and builds a new one without the start intent. Two Clients in a row
        // must then both connect, so the restarted server accepts more than one device.
        server.destroy();
        server = Robolectric.buildService(ServerService.class).create().startCommand(0, 1);
        for (int i = 0; i < 50 && !listening(); i++) Thread.sleep(100);
        boolean[] connected = {false, false};
        new Client(App.get(), true, c -> connected[0] = c).run();
        new Client(App.get(), true, c -> connected[1] = c).run();
        assertTrue(connected[0] && connected[1]);
    }

    /**
     * Inserts price list 1 marked as assigned; tests that write stock or history rows tie them to
     * this id.
     */
    private void assignedPriceList() {
        PriceLists priceList = new PriceLists();
        priceList.setId(1);
        priceList.setAssigned(true);
        db.getPriceListsDao().insert(priceList);
    }

    @Test
    public void syncDeliversSoldQuantitiesAndReceivesDisabledProduct() {
        assignedPriceList();
        Products product = new Products();
        product.setId(5);
        product.setName("Beer");
        product.setEnabled(true);
        db.getProductsDao().insert(product);
        StockProducts stock = new StockProducts();
        stock.setProductId(5);
        // The stock row is dated with today's UTC date, the same key getSoldProduct is queried
        // with below.
        stock.setDate(DateTime.sdfUTCDate.format(new Date()));
        stock.setQuantity(50);
        // Sold 3 with synced 0 is the count the first sync must deliver, giving 3 for product 5
        // today.
        stock.setSold(3);
        stock.setSynced(0);
        stock.setPriceListId(1);
        db.getStockProductsDao().insert(stock);
        // the main device disabled product 5 for user 7
        UpdatedProducts update = new UpdatedProducts();
        update.setDeviceUserId(7);
        update.setRequestCode(20001);
        update.setRequestId("u1");
        update.setProductId(5);
        // Enabled 0 is the change waiting for user 7; after the sync the local product 5 must be
        // disabled and this row must have a received time.
        update.setEnabled(0);
        db.getUpdatedProductsDao().insert(update);
        // the device reports a grand total of 0: the main device drops its history of price list 1
        OrderProducts sale = new OrderProducts();
        sale.setDeviceUserId(7);
        sale.setPriceListId(1);
        db.getOrderProductsDao().insert(sale);

        // With false and no callback, the Client runs the data sync checked below on the test
        // thread.
        new Client(App.get(), false, null).run();
        // One sync is checked from both sides: the main device's history for user 7 is gone,
        // today's sold count for product 5 is 3 and user 7 has a last sync time.
        assertTrue(db.getOrderProductsDao().getDeviceHistory(Collections.singletonList(7), 1).isEmpty());
        String today = DateTime.sdfUTCDate.format(new Date());
        assertEquals(3, db.getSoldProductsDao().getSoldProduct(today, 5));
        assertNotNull(db.getDeviceUsersDao().getUser(7).getLastSyncAt());
        assertFalse(db.getProductsDao().get(5).getEnabled());
        assertNotNull(db.getUpdatedProductsDao().get("u1").getReceivedAt());

        // a later sync replaces the device's count instead of adding to it
        db.getStockProductsDao().updateQuantity(db.getStockProductsDao().getStocks().get(0).getId(), 4);
        // With the stock row set to 4, the day's total must read 4 rather than 3 + 4 = 7.
        new Client(App.get(), false, null).run();
        assertEquals(4, db.getSoldProductsDao().getSoldProduct(today, 5));

        // a second device's sales of the product add to the day's total
        DeviceUsers cashier = new DeviceUsers();
        cashier.setUserId(8);
        db.getDeviceUsersDao().insert(Collections.singletonList(cashier));
        event.setDeviceUserId(8);
        db.getEventsDao().update(event);
        // Switching the event to user 8 makes the same database act as a second device. Its 2 join
        // user 7's 4, giving 4 + 2 = 6.
        db.getStockProductsDao().updateQuantity(db.getStockProductsDao().getStocks().get(0).getId(), 2);
        new Client(App.get(), false, null).run();
        assertEquals(6, db.getSoldProductsDao().getSoldProduct(today, 5));
    }

    @Test
    public void messageFromMainDeviceShowsAsNotification() {
        // Stock use is turned off for this sync.
        event.setUseStock(false);
        db.getEventsDao().update(event);
        Messages message = new Messages();
        message.setRequestCode(20003);
        // The request id m1 matches the messageRequestId that setUp gave user 7.
        message.setRequestId("m1");
        message.setDeviceUserId(7);
        message.setMessage("Kitchen closes at 23:00");
        message.setCreatedAt(DateTime.sdfUTCDateTime.format(new Date()));
        db.getMessagesDao().insert(message);

        new Client(App.get(), false, null).run();
        // The notification is looked up under id 1. The expected title comes from a string
        // resource, so it follows the app's current locale.
        Notification shown = shadowOf((android.app.NotificationManager) App.get().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals(App.get().getString(R.string.maindevice_message_enter_msg_title), shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Kitchen closes at 23:00", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The message received time on user 7 records on the main device's side that the message
        // was delivered.
        assertNotNull(db.getDeviceUsersDao().getUser(7).getMessageReceivedAt());
    }

    @Test
    public void stockSoldFromTheEventDataWarnsTheMainDeviceWhenLow() throws Exception {
        // the backend's event uses stock, with 8 Sausage (product 3) for today
        File data = File.createTempFile("backend", ".json");
        // Copies the stub backend data with three text swaps: stock on, quantity 50 down to 8, and
        // a start time of midnight so today's event is already under way. Each replace only
        // matches the exact spacing in that file.
        Files.writeString(data.toPath(), Files.readString(Paths.get("stubs/data/backend.json"))
                .replace("\"useStock\": false", "\"useStock\": true").replace("\"quantity\": 50", "\"quantity\": 8")
                .replace("\"startTime\": \"08:00:00\"", "\"startTime\": \"00:00:00\""));
        // Port 0 asks for any free port, and getPort reads back the one chosen to build the URLs.
        BackendServer backend = new BackendServer(0, data.getPath());
        // The static URLs are overwritten so WebManagement's login and event-data calls reach the
        // local backend.
        WebManagement.sServerURL = "http://127.0.0.1:" + backend.getPort() + "/api/v1/app/appUser/";
        WebManagement.sLoginURL = WebManagement.sServerURL + "login";
        WebManagement web = new WebManagement(App.get());
        // key[0] receives the login response and key[1] the event data; both start null so the
        // loops below can wait for them.
        String[] key = {null, null};
        web.setLoginCallBack(new ILoginCallBack() {
            public void onSuccessLogin(String response) { key[0] = response; }
            public void onFailureLogin(String response) { }
        });
        web.setEventDataCallBack(new IFetchDataCallBack() {
            public void onFetchDataSuccess(String response) { key[1] = response; }
            public void onFetchDataFailure(String response) { }
        });
        web.login("waiter", "waiter1");
        // Each round idles the main looper so callbacks posted there can run, then sleeps 20 ms,
        // for up to 500 rounds or about 10 seconds.
        for (int i = 0; i < 500 && key[0] == null; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        // The login response is passed as-is to fetchEventData.
        web.fetchEventData(key[0]);
        for (int i = 0; i < 500 && key[1] == null; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        // The backend is only needed to load the event; everything after this runs against the
        // data it stored.
        backend.stop();

        // the waiter sends 1 Sausage, syncs, then 2 Sausage for table 5 and syncs again
        Localization.changeLanguage(App.get());
        // Quantity 1 on the first pass and 2 on the second sells 3 Sausage in all, and product 3
        // must still be enabled before each order.
        for (int quantity = 1; quantity <= 2; quantity++) {
            assertTrue(db.getProductsDao().get(3).getEnabled());
            Storage.save("table", "5");
            Seed.cartLine(2, "Food", 3, "Sausage", 4.5, quantity);
            OrderActivity order = Robolectric.buildActivity(OrderActivity.class).setup().get();
            // Clicking print on a newly built OrderActivity sends the cart, and idling the main
            // looper lets posted work finish before the Client syncs.
            order.findViewById(R.id.btnPrint).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            new Client(App.get(), false, null).run();
        }
        // 3 of 8 sold in the day leaves fewer than 6
        assertFalse(db.getProductsDao().get(3).getEnabled());
        // the warning waits for the other device; the command log reads its text and time from its command
        Commands command = db.getCommandsDao().getCustom(new SimpleSQLiteQuery("SELECT * FROM commands WHERE deviceUserId = 12")).get(0);
        // The command's request id links it to the Messages row holding the warning text, which
        // must name the product.
        String warning = db.getMessagesDao().get(command.getRequestId()).getMessage();
        assertTrue(warning, warning.contains("Sausage"));
        assertEquals(warning, command.getMessage());
        assertNotNull(command.getCreatedAt());
    }

    @Test
    public void aDeviceReportsItsOrdersAndPaidTotalAndKeepsTheRequestedHistory() {
        assignedPriceList();
        // Order 1 is paid and order 2 is not. The device must report 2 orders and a paid total of
        // 7.5, leaving order 2's 4.5 out.
        Seed.order(1, "5", 1, 7.5);
        db.getOrdersDao().orderPaid(1L);
        Seed.order(2, "6", 3, 4.5);
        // the history the main device requested from user 7
        for (int i = 0; i < 3; i++) {
            OrderProducts sale = new OrderProducts();
            sale.setDeviceUserId(7);
            sale.setPriceListId(1);
            db.getOrderProductsDao().insert(sale);
        }

        new Client(App.get(), false, null).run();
        DeviceUsers user = db.getDeviceUsersDao().getUser(7);
        assertEquals(2, (int) user.getTotalOrders());
        assertEquals(7.5, user.getUpdatedGrandTotal(), 0);
        assertEquals(3, db.getOrderProductsDao().getDeviceHistory(Collections.singletonList(7), 1).size());
    }

    @Test
    public void theRequestedHistoryArrivesThoughItHoldsTheAuthenticationCode() {
        assignedPriceList();
        // Order id 10000 must reach the main device unchanged as the history row's orderId.
        Seed.order(10000, "5", 1, 7.5);
        // Raw SQL puts every order product on price list 1, the list the request below asks for.
        db.getOpenHelper().getWritableDatabase().execSQL("UPDATE orders_products SET priceListId = 1");
        // the main device asked user 7 for the history of price list 1
        RequestedHistory request = new RequestedHistory();
        request.setRequestCode(20002);
        request.setRequestId("h1");
        request.setDeviceUserId(7);
        request.setPriceListId(1);
        request.setStatus(0);
        db.getRequestedHistoryDao().insert(request);

        new Client(App.get(), false, null).run();
        // After the sync user 7 has no history request left, and the delivered history carries the
        // order id.
        assertNull(db.getRequestedHistoryDao().get(7));
        assertEquals(10000L, (long) db.getOrderProductsDao().getDeviceHistory(Collections.singletonList(7), 1).get(0).getOrderId());
    }
}
