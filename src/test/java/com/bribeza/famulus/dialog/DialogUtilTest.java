/*
 * Checks that the PIN dialog guarding the printer settings opens them only for the event's level-1
 * PIN. The test stores an event with level-1 PIN "4321" and shows the dialog on a bare Robolectric
 * activity. It then types first a wrong PIN and then the right one into the same dialog.
 */
package com.bribeza.famulus.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.bribeza.famulus.R;
import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.printersettings.PrinterSettingsActivity;
import com.bribeza.famulus.database.model.Events;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {

    @Test
    public void onlyTheEventPinOpensThePrinterSettings() {
        Events event = new Events();
        event.setLevel1Pin("4321");
        App.get().getDatabaseManager().getEventsDao().insert(event);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        DialogUtil.showPINDialog(activity, "Printer settings", PrinterSettingsActivity.class, null, null);
        Dialog pinDialog = ShadowDialog.getLatestDialog();
        // The PIN input is found in the dialog by the edtQuantity id.
        EditText pin = pinDialog.findViewById(R.id.edtQuantity);

        pin.setText("1111");
        pinDialog.findViewById(R.id.confirm_button).performClick();
        // A wrong PIN must make an error-type SweetAlertDialog the latest dialog and start no
        // activity.
        assertEquals(SweetAlertDialog.ERROR_TYPE, ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlertType());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The field and button of the first dialog are reused, so the second click reads the
        // corrected text from the same field.
        pin.setText("4321");
        pinDialog.findViewById(R.id.confirm_button).performClick();
        assertEquals(PrinterSettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
