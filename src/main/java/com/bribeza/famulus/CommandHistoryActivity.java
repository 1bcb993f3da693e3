/*
 * Lists the command history in a RecyclerView, which getRecyclerView exposes, under an up-enabled
 * action bar with a device menu. A CommandHistoryController is given this activity as its context
 * once, in onCreate.
 */
package com.bribeza.famulus;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.bribeza.famulus.businesslogic.CommandHistoryController;
import com.bribeza.famulus.mainmenu.DeviceMenu;
import com.bribeza.famulus.utils.MyCrashlytics;

public class CommandHistoryActivity extends AppCompatActivity {
    private Context mContext = null;
    private DeviceMenu deviceMenu = null;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_command_history);
        MyCrashlytics myCrashlytics = new MyCrashlytics();
        myCrashlytics.init(this);
        mContext = this;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(mContext.getString(R.string.popup_show_command_history));
        }
        deviceMenu = new DeviceMenu(mContext);
        recyclerView = (RecyclerView) findViewById(R.id.rvCommand);
        // The controller lives only in this local variable, so the activity makes no further
        // lifecycle calls on it.
        CommandHistoryController controller = new CommandHistoryController();
        controller.setListener(mContext);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        deviceMenu.setMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // DeviceMenu handles every selected item, and the default handling runs after it.
        deviceMenu.handleDeviceMenu(item);

        return super.onOptionsItemSelected(item);
    }
}
