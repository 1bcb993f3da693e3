/*
 * Hosts a ProductModeFragment in the main content area and sends session saving through it.
 * onCreate prepares Storage, may lock portrait, attaches the fragment at once and loads the
 * current event. onPause records this screen as the last one opened and saves the fragment's
 * session unless the back-press path has already saved it. For a waiter, a back press saves and
 * then opens the category or table screen, chosen by the stored "vm" view mode.
 */
package com.bribeza.famulus.activities.productmode;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.activities.category.CategoryActivity;
import com.bribeza.famulus.activities.table.TableActivity;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.enumeration.UserType;
import com.bribeza.famulus.enumeration.ViewMode;

/**
 * Activity for enter quantity of the selected products in dependence from responsiveness
 */
public class ProductModeActivity extends AppCompatActivity {

    /**
     * Cleared in onDestroy together with the fragment and event references.
     */
    private Context mContext;
    private ProductModeFragment productModeFragment;
    private Events event;
    /**
     * Set by onBackPressed so that the onPause which follows leaving the screen does not save the
     * session a second time.
     */
    private boolean isActivityChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_mode);
        mContext = this;

        // Runs before any Storage read on this screen, including the "vm" lookup in onBackPressed.
        Storage.init(App.get());    //  Prepare SharedPreferences Context

        //  Force portrait orientation if needed
        if (getResources().getBoolean(R.bool.portrait_only))
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        productModeFragment = new ProductModeFragment();
        // commitNow attaches the fragment synchronously, so onPause and onBackPressed can call
        // saveSession on it straight away.
        getSupportFragmentManager().beginTransaction().replace(R.id.mainContent, productModeFragment).commitNow();

        // Read once; onBackPressed takes the user type from this event.
        event = App.get().getDatabaseManager().getEventsDao().get();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any failure while persisting is printed and swallowed, so pausing goes on.
        try {
            Storage.saveLastOpenedActivity(mContext, this.getClass().getCanonicalName());
            Storage.saveLastOpenedActivity(mContext, this.getClass().getCanonicalName(), "");
            // False unless back was pressed, so leaving by back press saves only once.
            if (!isActivityChanged())
                productModeFragment.saveSession();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean isActivityChanged() {
        return isActivityChanged;
    }

    public void setActivityChanged(boolean activityChanged) {
        isActivityChanged = activityChanged;
    }

    @Override
    public void onBackPressed() {
        // Set before finish so the following onPause skips saveSession. For non-waiter users the
        // activity stays open and the flag stays set, so later pauses also skip saveSession.
        setActivityChanged(true);
        productModeFragment.saveSession();
        if (event.getUserType() == UserType.WAITER.ordinal()) {
            // An unset "vm" defaults to the Category ordinal, so a missing value leads to
            // CategoryActivity.
            if (Storage.get("vm", ViewMode.Category.ordinal()) == ViewMode.Category.ordinal()) {
                Intent intent = new Intent(mContext, CategoryActivity.class);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, TableActivity.class);
                mContext.startActivity(intent);
            }
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_waiter_home, menu);
        return true;
    }

    public void updateTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    public void saveSession() {
        productModeFragment.saveSession();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        productModeFragment = null;
        mContext = null;
        event = null;
    }
}
