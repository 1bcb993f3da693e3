package com.bribeza.famulus.activities.category;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.activities.table.TableActivity;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.enumeration.UserType;

/**
 * Hosts CategoryFragment: the cashier's first screen and the waiter's screen after the table.
 */
public class CategoryActivity extends AppCompatActivity {
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        mContext = this;

        Storage.init(App.get());

        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.category_title));
        }

        // commitNow attaches the fragment before onCreate returns, like the other hosts.
        getSupportFragmentManager().beginTransaction().replace(R.id.mainContent, new CategoryFragment()).commitNow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Storage.saveLastOpenedActivity(mContext, getClass().getCanonicalName());
    }

    @Override
    public void onBackPressed() {
        // Only a waiter goes back, to the table screen; a cashier has no screen before this one.
        if (App.get().getDatabaseManager().getEventsDao().get().getUserType() == UserType.WAITER.ordinal()) {
            startActivity(new Intent(mContext, TableActivity.class));
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_waiter_home, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mContext = null;
    }
}
