/*
 * Tests WebManagement's login, event download and turnover upload against a stub backend. The
 * backend is started on a free port for each test and serves canned data from
 * stubs/data/backend.json. setUp points the static server and login URLs at that stub, then routes
 * the login and fetch callbacks into fields. The tests poll those fields through await, which
 * FiscalManagementTest also uses. Volley delivers answers on the main looper, so every request is
 * followed by await before its result is read. tearDown stops the server.
 */
package com.bribeza.famulus.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.history.HistoryViewModel;
import com.bribeza.famulus.database.DatabaseManager;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.enumeration.UserType;
import com.bribeza.famulus.interfaces.IFetchDataCallBack;
import com.bribeza.famulus.interfaces.ILoginCallBack;
import com.bribeza.famulus.interfaces.IUploadTurnOverCallBack;
import com.bribeza.famulus.json.TurnOver;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class WebManagementTest {

    private BackendServer server;
    private WebManagement web;
    /**
     * key is the session key from a successful login, failure is the login error text, and fetched
     * is the download result or "failed: " plus the error. null means no answer yet, which is what
     * await polls for.
     */
    private String key, failure, fetched;

    /** Volley answers on the main looper: runs it until done holds (10 s at most). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each round, so a result that is already there returns at
        // once. Otherwise there are up to 500 rounds of idle plus 20 ms of sleep.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            // idle runs the tasks queued on the main looper, which is how Volley's responses reach
            // the callbacks. The sleep gives the network thread time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Turns a result that never came into an assertion failure, rather than letting the test
        // continue on a null field.
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(0, "stubs/data/backend.json");
        // These URLs are static, so they outlive a test; each setUp sets them again to point at
        // this test's server before anything is sent.
        WebManagement.sServerURL = "http://127.0.0.1:" + server.getPort() + "/api/v1/app/appUser/";
        WebManagement.sLoginURL = WebManagement.sServerURL + "login";
        web = new WebManagement(App.get());
        web.setLoginCallBack(new ILoginCallBack() {
            public void onSuccessLogin(String response) { key = response; }
            public void onFailureLogin(String response) { failure = response; }
        });
        web.setEventDataCallBack(new IFetchDataCallBack() {
            public void onFetchDataSuccess(String response) { fetched = response; }
            public void onFetchDataFailure(String response) { fetched = "failed: " + response; }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginChecksThePassword() throws Exception {
        // A wrong password must reach onFailureLogin with the backend's message and leave key
        // unset.
        web.login("waiter", "nope");
        await(() -> failure != null);
        assertEquals("Wrong user name or password", failure);
        assertNull(key);
        // After a failed login the correct password still succeeds; only the arrival of a key is
        // checked.
        web.login("waiter", "waiter1");
        await(() -> key != null);
    }

    @Test
    public void eventDownloadReplacesTheTables() throws Exception {
        // Without a login, the placeholder key is rejected with the session-expired message, which
        // reaches onFetchDataFailure.
        web.fetchEventData("no session");
        await(() -> fetched != null);
        assertEquals("failed: Session expired, please log in again", fetched);
        web.login("cashier", "cashier1");
        await(() -> key != null);
        for (int i = 0; i < 2; i++) { // the second download is an event update
            // Reset on each round, so await waits for this download's answer and not the previous
            // one.
            fetched = null;
            web.fetchEventData(key);
            await(() -> fetched != null);
        }
        // On success the callback receives the session key it was given.
        assertEquals(key, fetched);
        DatabaseManager db = App.get().getDatabaseManager();
        Events event = db.getEventsDao().get();
        assertEquals(UserType.CASHIER.ordinal(), (int) event.getUserType());
        assertEquals("Cashier Ben", event.getDeviceUserName());
        // These counts must hold after two downloads, so the second download may not add rows on
        // top of the first.
        assertEquals(4, db.getProductsDao().selectAllProducts().size());
        assertEquals(2, db.getPrintersDao().getTotalPrinters());
        assertEquals(2, db.getOptionsDao().selectAllOptions(3).size());
        assertNotNull(db.getPrintersCategoriesDao().get(0));
        // The stock lookup uses today's date in UTC, so the stub's data must yield a row for
        // whatever day the test runs.
        assertNotNull(db.getStockProductsDao().get(3, LocalDate.now(ZoneOffset.UTC).toString()));
        assertEquals(2, db.getDeviceUsersDao().getUserCount());
        assertTrue(Storage.get("has_main_device", false));
    }

    @Test
    public void turnOverUploadReachesTheBackend() throws Exception {
        String[] result = new String[1];
        web.login("waiter", "waiter1");
        await(() -> key != null);
        // The upload goes through HistoryViewModel rather than this WebManagement, so the session
        // key is saved to Storage under sessionKey first.
        Storage.save("sessionKey", key);
        TurnOver turnOver = new TurnOver();
        turnOver.setEventId(7);
        String json = new Gson().toJson(List.of(turnOver));
        new HistoryViewModel(App.get()).uploadTurnOver(json, new IUploadTurnOverCallBack() {
            public void onUploadSuccess(String message) { result[0] = message; }
            public void onUploadFailure(String response) { result[0] = "failed: " + response; }
        });
        await(() -> result[0] != null);
        // The callback receives the backend's raw body. server.turnOvers records each uploaded
        // body, so a list holding exactly this JSON shows one upload arrived unchanged.
        assertEquals("{\"status\":200}", result[0]);
        assertEquals(List.of(json), server.turnOvers);
    }
}
