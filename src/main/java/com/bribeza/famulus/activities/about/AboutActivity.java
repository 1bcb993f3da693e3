/*
 * Shows the about screen. It sets the layout, sets up Storage, locks the screen to portrait when
 * the portrait_only resource is true, and turns on the action bar's up arrow and title. It then
 * puts AboutFragment into mainContent and routes the up arrow to the back action.
 */
package com.bribeza.famulus.activities.about;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.database.Storage;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // App.get() returns the instance stored in App.onCreate, and the Application is created
        // before any activity.
        Storage.init(App.get());

        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.menu_about));
        }

        // commitNow attaches the fragment before onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.mainContent, new AboutFragment()).commitNow();
    }

    /**
     * Returning true without inflating anything leaves the action bar with only the up arrow.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate, and it behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Any other item gets the default handling.
        return super.onOptionsItemSelected(item);
    }
}
