/*
 * Shows a waiter's order history in an expandable list, with a total and a sync time field. It
 * takes the waiter id (wid) and the subtitle text from the intent extras. A UserHistoryController
 * receives this activity as its listener, is started on each resume and stopped on each pause. The
 * device menu handles the action bar items.
 */
package com.bribeza.famulus;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bribeza.famulus.businesslogic.UserHistoryController;
import com.bribeza.famulus.mainmenu.DeviceMenu;
import com.bribeza.famulus.utils.MyCrashlytics;

public class UserHistoryActivity extends AppCompatActivity {

    //caller
    private Context mContext = null;

    //Interface elements

    //Data detail panel
    private TextView txtTotalSum = null;
    private TextView txtSyncTime = null;
    private ExpandableListView elstHistory = null;

    /**
     * These default to 0 and empty when no extras were passed. If extras exist but lack title,
     * Bundle.getString returns null and the subtitle is set to null.
     */
    private int iWaiterId = 0;
    private String title = "";

    private DeviceMenu deviceMenu;

    //Business Logic
    private UserHistoryController userHistoryController = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_history);

        new MyCrashlytics().init(this);

        mContext = this;

        //Declaration
        txtTotalSum  = findViewById(R.id.txtTotalSum);
        elstHistory = findViewById(R.id.elstHistory);
        txtSyncTime = findViewById(R.id.txtSyncTime);


        //Get passed parameters
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            iWaiterId = bundle.getInt("wid");
            title = bundle.getString("title");
        }

        //Set title and back button
        if(getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true); //show back button
            getSupportActionBar().setTitle(mContext.getString(R.string.order_history)); //set title and subtitle
            getSupportActionBar().setSubtitle(title);
        }

        deviceMenu = new DeviceMenu(mContext);

        // The controller is created in onCreate, so onResume can call start without a null check.
        userHistoryController = new UserHistoryController();
        userHistoryController.setListener(mContext);
    }


    //Getter for private elements
    public TextView getTotalSum() {
        return txtTotalSum;
    }
    public ExpandableListView getHistory() {
        return elstHistory;
    }

    @Override
    public void onResume() {
        super.onResume();

        userHistoryController.start();
    }

    @Override
    public void onPause() {
        super.onPause();

        if(userHistoryController != null) {
            userHistoryController.stop();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Menu creation and item handling are both delegated to DeviceMenu, and the default
        // handler's result is still returned.
        deviceMenu.setMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        deviceMenu.handleDeviceMenu(item);

        return super.onOptionsItemSelected(item);
    }



    public int getWaiterId() {
        return iWaiterId;
    }

    public TextView getSyncTime() {
        return txtSyncTime;
    }
}
