/*
 * Robolectric tests of start-up and login. They check where the splash screen sends a fresh
 * install and a restarted one, how a local backend server's answers to wrong and right credentials
 * are shown, where a demo account lands and which sample menu it loads, and whether the login
 * fields are refilled after a logout. Helpers build an activity, type the credentials, press login
 * and drain the main looper. A polling helper waits for replies that arrive on other threads.
 */
package com.bribeza.famulus.activities.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.activities.category.CategoryActivity;
import com.bribeza.famulus.activities.product.multi.MultiProductActivity;
import com.bribeza.famulus.activities.splash.SplashActivity;
import com.bribeza.famulus.activities.table.TableActivity;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Categories;
import com.bribeza.famulus.web.WebManagement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cn.pedant.SweetAlert.SweetAlertDialog;
import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Builds and fully starts the screen, then returns the intent it launched, or null when it
     * launched none.
     */
    private static Intent start(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static LoginActivity login(String user, String password) {
        // Defaults to not saving the credentials.
        return login(user, password, false);
    }

    private static LoginActivity login(String user, String password, boolean remember) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edtUsername)).setText(user);
        ((EditText) activity.findViewById(R.id.edtPassword)).setText(password);
        ((SwitchCompat) activity.findViewById(R.id.swSaveCredentials)).setChecked(remember);
        // The click comes after the fields and the switch are filled, so login reads them. The
        // idle then runs work the click posted.
        activity.findViewById(R.id.btnLogin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times, sleeping 20 ms and then running main-looper tasks due within 3 s,
        // so a condition set by a network reply can become true. On timeout it returns silently
        // and leaves the failure to the assertions that follow.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        }
    }

    @Test
    public void aFreshInstallOpensLogin() {
        // With nothing stored from a login, the splash forwards to the login screen.
        assertEquals(LoginActivity.class.getName(), start(SplashActivity.class).getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndStaysTheRightOneLogsIn() throws Exception {
        BackendServer server = new BackendServer(0, "stubs/data/backend.json");
        WebManagement.sServerURL = "http://127.0.0.1:" + server.getPort() + "/api/v1/app/appUser/";
        WebManagement.sLoginURL = WebManagement.sServerURL + "login";
        LoginActivity activity = login("cashier", "nope");
        // Waits until the latest dialog is an error-type SweetAlertDialog, the form the refusal
        // takes.
        await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlertType() == SweetAlertDialog.ERROR_TYPE);
        SweetAlertDialog alert = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Wrong user name or password", alert.getContentText());
        // After the refusal the screen stays open and launches nothing.
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A second login screen with the right password finishes itself and starts the category
        // screen. The server is stopped before that intent is read.
        LoginActivity second = login("cashier", "cashier1");
        await(second::isFinishing);
        server.stop();
        assertEquals(CategoryActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDemoWaiterLandsOnTheTablesWithTheSampleMenu() {
        // No server is started in this test; the demo login has finished after the looper idles
        // and has started the table screen.
        LoginActivity activity = login("Demo.Waiter", "DEMO");
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TableActivity.class.getName(), next.getComponent().getClassName());
        // Starting the table screen with that intent loads the sample menu, whose categories are
        // read below in the order the DAO returns them.
        Robolectric.buildActivity(TableActivity.class, next).setup();
        StringBuilder names = new StringBuilder();
        for (Categories category : App.get().getDatabaseManager().getCategoriesDao().selectAllCategories())
            names.append(category.getName()).append(' ');
        assertEquals("Beverages Food ", names.toString());
        // The demo login leaves the "dak" flag saved as true.
        assertTrue(Storage.get("dak", false));
    }

    @Test
    public void aRestartResumesTheLastScreen() {
        login("demo.cashier", "demo");
        // Storage holds the last screen's class name and its data as a pipe-separated pair. On
        // restart the splash turns "Food|5" into the categoryName and productId extras.
        Storage.save("activityKey", MultiProductActivity.class.getCanonicalName());
        Storage.save("activityDataKey", "Food|5");
        Intent next = start(SplashActivity.class);
        assertEquals(MultiProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Food", next.getStringExtra("categoryName"));
        assertEquals(5, next.getIntExtra("productId", 0));
    }

    @Test
    public void theLoginScreenRemembersTheUserAfterALogoutOnlyWhenAsked() {
        // The same logout round runs once with saving on and once with it off.
        for (boolean remember : new boolean[]{true, false}) {
            login("demo.waiter", "demo", remember);
            TableActivity table = Robolectric.buildActivity(TableActivity.class).setup().get();
            shadowOf(table).clickMenuItem(R.id.action_logout);
            // Logout asks for the event PIN; the temporary event PIN from the resources is typed
            // and confirmed.
            Dialog pin = ShadowDialog.getLatestDialog();
            ((EditText) pin.findViewById(R.id.edtQuantity)).setText(table.getString(R.string.temporary_event_pin));
            pin.findViewById(R.id.confirm_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(table).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            // After the logout the splash again sends the user to login.
            assertEquals(LoginActivity.class.getName(), start(SplashActivity.class).getComponent().getClassName());

            // The login screen built from the logout's intent refills user and password only when
            // saving was on, and leaves both empty otherwise.
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
            assertEquals(remember ? "demo.waiter" : "", ((EditText) login.findViewById(R.id.edtUsername)).getText().toString());
            assertEquals(remember ? "demo" : "", ((EditText) login.findViewById(R.id.edtPassword)).getText().toString());
        }
    }
}
