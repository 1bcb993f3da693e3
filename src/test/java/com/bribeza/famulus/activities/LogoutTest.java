/*
 * Drives the table screen's logout menu with a wrong PIN, then checks that the session key and the
 * event are kept and that no screen is started.
 */
package com.bribeza.famulus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bribeza.famulus.activities.payment.Seed;
import com.bribeza.famulus.activities.table.TableActivity;
import com.bribeza.famulus.database.Storage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logoutWithAWrongPinKeepsTheUserLoggedIn() {
        Seed.event(true);
        Storage.save("sessionKey", "token");
        // The session key is saved first so the test can show that it survives the failed logout.
        TableActivity table = Robolectric.buildActivity(TableActivity.class).setup().get();
        shadowOf(table).clickMenuItem(R.id.action_logout);
        // The latest dialog is the PIN prompt that the menu item opened, and its quantity field
        // takes the PIN.
        Dialog pin = ShadowDialog.getLatestDialog();
        ((EditText) pin.findViewById(R.id.edtQuantity)).setText("9999");
        pin.findViewById(R.id.confirm_button).performClick();
        // Idling runs the confirm handler's posted work, so the error alert exists before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The PIN error alert must be the newest dialog, and after it no other screen, login
        // included, may have been started.
        assertEquals(table.getString(R.string.pin_err_msg), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        assertEquals("token", Storage.get("sessionKey", ""));
        assertNotNull(App.get().getDatabaseManager().getEventsDao().get());
        assertNull(shadowOf(table).getNextStartedActivity());
    }
}
