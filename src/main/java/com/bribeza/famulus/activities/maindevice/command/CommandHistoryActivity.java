package com.bribeza.famulus.activities.maindevice.command;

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
 * Hosts CommandHistoryFragment, which lists the commands of Shared.mDeviceUserId (all when 0).
 */
public class CommandHistoryActivity extends AppCompatActivity {

    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_command_history);

        Storage.init(App.get());

        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.menu_command_history));
        }

        // The device menu passes className and view and finishes HomeActivity; a device row opens
        // this screen without extras, over HomeActivity.
        bundle = getIntent().getExtras();

        // commitNow attaches the fragment before onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.mainContent, new CommandHistoryFragment()).commitNow();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onBackPressed() {
        // With extras HomeActivity was finished, so it is opened again on the view it showed.
        if (bundle != null) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        finish();
    }
}
