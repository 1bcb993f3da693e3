/*
 * Robolectric checks of two static information screens. The about screen's version line and
 * product line are checked, then the licence screen's block count and the title and licence text
 * of its first block, against string resources and fixed prefixes.
 */
package com.bribeza.famulus.activities.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.activities.license.LicenseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /**
     * Reads a view's shown text by id. The cast assumes the id belongs to a TextView, and a
     * missing id ends in a NullPointerException rather than a failed assertion.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutAndLicencesShowTheirTexts() {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(about.getString(R.string.app_name) + "\nVersion 4.5.8", text(about, R.id.txtAppVersion));
        assertTrue(text(about, R.id.txtAppProduct).startsWith("A point-of-sale app"));

        Activity licences = Robolectric.buildActivity(LicenseActivity.class).setup().get();
        ViewGroup blocks = licences.findViewById(R.id.llContent);
        assertEquals(6, blocks.getChildCount());
        // the first block is Sweet Alert Dialog, under the MIT licence
        assertEquals(licences.getString(R.string.license_sweet_alert_dialog_title), text(licences, R.id.txtName));
        assertTrue(text(licences, R.id.txtLicenceText).startsWith("Licensed under the MIT License"));
    }
}
