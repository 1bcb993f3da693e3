/*
 * Hosts the sync settings fragment in a screen with an up button, locked to portrait when the
 * portrait_only resource is set. When started with the "isBackground" extra, back opens a start
 * screen chosen from the stored events record and the saved view mode; otherwise back just closes
 * the screen. Each pause saves this screen as the last opened activity and starts
 * ServiceManagement.
 */
package com.bribeza.famulus.activities.syncsettings;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.activities.category.CategoryActivity;
import com.bribeza.famulus.activities.productmode.ProductModeActivity;
import com.bribeza.famulus.activities.table.TableActivity;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.enumeration.UserType;
import com.bribeza.famulus.enumeration.ViewMode;
import com.bribeza.famulus.network.ServiceManagement;
import com.bribeza.famulus.utilities.UIUtil;

public class SyncSettingsActivity extends AppCompatActivity {
    private boolean isBackground = false;
    private SyncSettingsFragment syncSettingsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sync_settings);

        // Storage is set up before the back and pause handlers read and write through it.
        Storage.init(App.get());

        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.menu_sync_settings));
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The flag stays false when the intent carries no extras.
            isBackground = bundle.getBoolean("isBackground", false);
        }

        syncSettingsFragment = new SyncSettingsFragment();
        // commitNow attaches the fragment at once rather than on a later pass.
        getSupportFragmentManager().beginTransaction().replace(R.id.mainContent, syncSettingsFragment).commitNow();
    }

    @Override
    public void onBackPressed() {
        UIUtil.hideKeyboard(this);

        // In this branch the activity is not finished, and if no events record exists the back
        // press does nothing.
        if (isBackground) {
            Events events = App.get().getDatabaseManager().getEventsDao().get();

            if (events != null) {
                if (events.getUserType() == UserType.WAITER.ordinal()) {
                    startActivity(new Intent(this, TableActivity.class));
                } else {
                    // The stored "vm" value defaults to the Category ordinal, so a missing setting
                    // opens CategoryActivity.
                    if (Storage.get("vm", ViewMode.Category.ordinal()) == ViewMode.Category.ordinal()) {
                        startActivity(new Intent(this, CategoryActivity.class));
                    } else {
                        startActivity(new Intent(this, ProductModeActivity.class));
                    }
                }
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything leaves the menu empty.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Storage.saveLastOpenedActivity(this, getClass().getCanonicalName());

        new ServiceManagement(App.get()).start();
    }
}
