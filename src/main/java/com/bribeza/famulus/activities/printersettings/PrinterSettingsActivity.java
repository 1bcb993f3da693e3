/*
 * Hosts the printer settings fragment and, when the user goes back, sends them to a start screen
 * that depends on the stored event's user type. onCreate reads the launch extras, copies the view
 * and class name into a bundle that is forwarded only to the home screen, loads the event and
 * attaches the fragment synchronously. onPause records this screen as the last one opened, and
 * onDestroy drops the fragment and context references.
 */
package com.bribeza.famulus.activities.printersettings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.activities.category.CategoryActivity;
import com.bribeza.famulus.activities.maindevice.home.HomeActivity;
import com.bribeza.famulus.activities.productmode.ProductModeActivity;
import com.bribeza.famulus.activities.table.TableActivity;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.enumeration.UserType;
import com.bribeza.famulus.enumeration.ViewMode;

public class PrinterSettingsActivity extends AppCompatActivity {

    private PrinterSettingsFragment printerSettingsFragment;
    private Events event;
    private boolean isBackground = false;
    /**
     * Holds the launch extras that are forwarded to HomeActivity when a main device user goes
     * back.
     */
    private Bundle bundle = new Bundle();
    private String className = "";
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer_settings);

        mContext = this;

        if (getResources().getBoolean(R.bool.portrait_only)) {
            //Prevent from having landscape orientation
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        //Getting data from the intent
        Bundle bundleExtras = getIntent().getExtras();
        // Without extras, the forwarding bundle stays empty and className keeps its empty default.
        if (bundleExtras != null) {
            isBackground = bundleExtras.getBoolean("isBackground", false);
            bundle.putInt("view", bundleExtras.getInt("view"));
            bundle.putString("className", bundleExtras.getString("className"));
            // Only a non-empty class name replaces the empty default.
            if (!bundleExtras.getString("className", "").equalsIgnoreCase(""))
                className = bundleExtras.getString("className", "");
        }

        // The event may be null; both the menu setup and the back handling check for this.
        event = App.get().getDatabaseManager().getEventsDao().get();

        printerSettingsFragment = new PrinterSettingsFragment();
        // commitNow attaches the fragment before onCreate returns, so refresh() can reach it right
        // away.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.mainContent, printerSettingsFragment).commitNow();

    }

    /**
     * Works only between onCreate and onDestroy, because onDestroy clears the fragment reference.
     */
    public void refresh() {
        printerSettingsFragment.refresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_printer_settings, menu);
        menu.findItem(R.id.action_refresh).setVisible(true);
        menu.findItem(R.id.action_info).setVisible(false);
        menu.findItem(R.id.action_logout).setVisible(false);
        // Unpaid orders stay in the menu for every user type except the main device.
        if(event != null && event.getUserType() == UserType.MAIN_DEVICE.ordinal())
            menu.findItem(R.id.action_unpaid_order).setVisible(false);
        return true;
    }

    @Override
    public void onBackPressed() {

        Intent intent;
        // Main devices return home with the forwarded extras, waiters go to the table screen, and
        // any other user type goes to the category or product screen. Each of these paths finishes
        // this activity, while with no stored event a back press does nothing and the screen stays
        // open.
        if (event != null) {
            if (event.getUserType() == UserType.MAIN_DEVICE.ordinal()) {
                intent = new Intent(this, HomeActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            } else {
                if (event.getUserType() == UserType.WAITER.ordinal()) {
                    startActivity(new Intent(this, TableActivity.class));
                    finish();
                } else {

                    // Reads the stored view mode under the key "vm", defaulting to category mode
                    // when none is saved.
                    int viewMode = Storage.get("vm", ViewMode.Category.ordinal());

                    if (viewMode == ViewMode.Category.ordinal())
                        startActivity(new Intent(this, CategoryActivity.class));
                    else
                        startActivity(new Intent(this, ProductModeActivity.class));

                    finish();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Saves the canonical class name as the last opened activity; any failure is only
            // logged, so pausing never throws from here.
            Storage.saveLastOpenedActivity(mContext, getClass().getCanonicalName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        printerSettingsFragment = null;
        mContext = null;
    }
}
