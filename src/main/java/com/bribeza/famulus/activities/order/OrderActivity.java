/*
 * Hosts OrderFragment in the mainContent container, sets the action bar title and locks portrait
 * when the portrait_only resource says so. On pause it records this activity as the last opened
 * one and asks the fragment to save its session. Flags set from outside suppress those steps when
 * the session has expired or the activity is being changed. Back always opens CategoryActivity and
 * finishes this activity.
 */
package com.bribeza.famulus.activities.order;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.activities.category.CategoryActivity;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.utilities.Shared;

public class OrderActivity extends AppCompatActivity {

    private Context context;
    private OrderFragment orderFragment;
    private boolean sessionExpired = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        context = this;

        // Storage is initialised with the application object before the fragment is created.
        Storage.init(App.get());

        if (getResources().getBoolean(R.bool.portrait_only))
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(getString(R.string.order_preview_title));

        orderFragment = new OrderFragment();

         // commitNow attaches the fragment synchronously, so orderFragment is in place when
         // onCreate returns, before onPause can call saveSession.
         getSupportFragmentManager().beginTransaction()
                .replace(R.id.mainContent, orderFragment).commitNow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any exception while saving is printed and swallowed so that pausing does not crash the
        // activity.
        try {
            // An expired session skips both recording and saving; a changed activity only skips
            // the fragment save.
            if (!isSessionExpired()) {
                Shared.saveLastOpenedActivity(getClass().getCanonicalName());
                if (!isActivityChanged())
                    orderFragment.saveSession();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is replaced: CategoryActivity is started and this activity
        // finished, so it does not stay on the stack.
        Intent mIntent = new Intent(context, CategoryActivity.class);
        startActivity(mIntent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_waiter_home, menu);
        return true;
    }

    public boolean isSessionExpired() {
        return sessionExpired;
    }

    public void setSessionExpired(boolean sessionExpired) {
        this.sessionExpired = sessionExpired;
    }

    /**
     * Set from outside before leaving, so onPause skips saving the fragment session.
     */
    private boolean activityChanged = false;

    public boolean isActivityChanged() {
        return activityChanged;
    }

    public void setActivityChanged(boolean activityChanged) {
        this.activityChanged = activityChanged;
    }

    private boolean dataChanged = false;

    public boolean isDataChanged() {
        return dataChanged;
    }

    public void setDataChanged(boolean dataChanged) {
        this.dataChanged = dataChanged;
    }

    public void updateTitle(String s) {
        getSupportActionBar().setTitle(s);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
