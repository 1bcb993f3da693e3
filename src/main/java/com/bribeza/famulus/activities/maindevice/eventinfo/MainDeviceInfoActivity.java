/*
 * Builds the main device's info screen. onCreate fixes the orientation, sets up the action bar and
 * hands the launching extras to MainDeviceInfoFragment as its arguments. onPause stops the
 * fragment, and back sends the same extras to HomeActivity. The one bundle field links all three
 * steps.
 */
package com.bribeza.famulus.activities.maindevice.eventinfo;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.activities.maindevice.home.HomeActivity;
import com.bribeza.famulus.database.Storage;

/**
 * Hosts MainDeviceInfoFragment. The device menu finishes HomeActivity when it opens this screen,
 * so back opens HomeActivity again on the view it came from.
 */
public class MainDeviceInfoActivity extends AppCompatActivity {

    private MainDeviceInfoFragment mainDeviceInfoFragment;
    /**
     * Starts empty, so the fragment and the back intent still get a bundle when the screen opens
     * without extras; HomeActivity then receives no extras.
     */
    private Bundle bundle = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_device_info);

        Storage.init(App.get());

        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.menu_info));
        }

        // The same extras object becomes the fragment's arguments and later the back intent's
        // extras.
        if (getIntent().getExtras() != null) {
            bundle = getIntent().getExtras();
        }

        mainDeviceInfoFragment = new MainDeviceInfoFragment();
        mainDeviceInfoFragment.setArguments(bundle);
        // commitNow attaches the fragment before onCreate returns, so the field onPause uses
        // already points to an attached fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.mainContent, mainDeviceInfoFragment).commitNow();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The printer discovery the fragment started ends when the screen is left.
        mainDeviceInfoFragment.stop();
    }

    @Override
    public void onBackPressed() {
        // Opens a new HomeActivity rather than returning to one, because the one that opened this
        // screen was finished.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }
}
