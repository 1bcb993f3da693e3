/*
 * Sets up the app info screen the same way the other info screens do: layout, Storage, an optional
 * portrait lock, and the up arrow with a title. It keeps the AppInfoFragment it attaches, so
 * onPause can call the fragment's stop and onDestroy can drop the reference.
 */
package com.bribeza.famulus.activities.appinfo;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.database.Storage;

/**
 * Hosts the app info fragment, which also handles the home button.
 */
public class AppInfoActivity extends AppCompatActivity {
    /**
     * Set in onCreate and cleared in onDestroy. onPause uses it without a null check, which relies
     * on onCreate always running before onPause.
     */
    private AppInfoFragment appInfoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_info);

        Storage.init(App.get());

        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.menu_info));
        }

        appInfoFragment = new AppInfoFragment();
        // commitNow attaches the fragment before onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.mainContent, appInfoFragment).commitNow();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so the action bar shows only the up arrow and the title.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The printer discovery the fragment started ends when the screen is left.
        appInfoFragment.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the fragment reference once the activity is destroyed.
        appInfoFragment = null;
    }
}
