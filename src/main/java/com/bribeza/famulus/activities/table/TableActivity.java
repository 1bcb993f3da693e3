/*
 * Hosts the table-number screen. It sets up the layout and storage and places a TableFragment into
 * the main content area. On pause it records itself as the last opened screen and stores the
 * fragment's table number under "table", unless the fragment has already moved on to the next
 * screen.
 */
package com.bribeza.famulus.activities.table;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.database.Storage;

public class TableActivity extends AppCompatActivity {

    private Context context;
    private TableFragment tableFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        context = this;

        // Storage must be initialised before the fragment is added, because the fragment reads the
        // stored table and view mode from it.
        Storage.init(App.get());

        tableFragment = new TableFragment();
        // commitNow runs the transaction at once, so the fragment is attached before onCreate
        // returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.mainContent, tableFragment).commitNow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Storage.saveLastOpenedActivity(context, this.getClass().getCanonicalName());

        // When the fragment has navigated forward it has already saved the typed number, and
        // saving its initial value here would overwrite it.
        if(!tableFragment.isActivityChanged()) {
            Storage.save("table", tableFragment.getTableNumber());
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

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            context = null;
            tableFragment = null;
        }catch (Exception exp){

        }
    }
}
