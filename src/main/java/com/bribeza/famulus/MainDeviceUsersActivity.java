/*
 * Serves as the main-device screen: a three-tab pager with icon tabs and cleared badges, a device
 * action-bar menu handled by DeviceMenu, and a popup menu for one waiter. onCreate also starts
 * ServiceManagement with the application context. showMenu reads the waiter id from the tapped
 * view's tag into iWaiterId. onMenuItemClick then uses that id to open a message dialog, log a
 * history extraction request, or open that waiter's order or command history. Back navigation does
 * nothing here.
 */
package com.bribeza.famulus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.rahimlis.badgedtablayout.BadgedTabLayout;
import com.bribeza.famulus.adapter.SectionsPagerAdapter;
import com.bribeza.famulus.common.Shared;
import com.bribeza.famulus.database.SQLiteDB;
import com.bribeza.famulus.fragment.MessageFragment;
import com.bribeza.famulus.mainmenu.DeviceMenu;
import com.bribeza.famulus.network.ServiceManagement;
import com.bribeza.famulus.utils.MyCrashlytics;

import java.util.Date;
import java.util.UUID;

public class MainDeviceUsersActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    private BadgedTabLayout tabLayout = null;
    private DeviceMenu deviceMenu;
    private Context mContext = null;
    /**
     * Shared between showMenu, which sets it from the view tag, and onMenuItemClick, which reads
     * it; it stays 0 until the first popup is opened.
     */
    private int iWaiterId = 0;
    private FragmentManager fragmentManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_device_users);
        new MyCrashlytics().init(this);
        mContext = this;

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), mContext);

        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        tabLayout = (BadgedTabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);

        // Tab indexes 0 to 2 assume the pager adapter supplies at least three pages.
        tabLayout.setIcon(0, R.drawable.users);
        tabLayout.setIcon(1, R.drawable.view_list);
        tabLayout.setIcon(2, R.drawable.order_history);

        // Passing null as badge text leaves every tab without a badge at start.
        tabLayout.setBadgeText(0, null);
        tabLayout.setBadgeText(1, null);
        tabLayout.setBadgeText(2, null);

        deviceMenu = new DeviceMenu(mContext);
        // Receives the application context rather than the activity and is started again on every
        // onCreate, including recreation.
        ServiceManagement serviceManagement = new ServiceManagement(mContext.getApplicationContext());
        serviceManagement.start();
    }

    @Override
    public void onBackPressed() {
        // back navigation is intentionally disabled on this screen
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // DeviceMenu keeps the inflated menu so it can change its items later.
        deviceMenu.setMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // DeviceMenu handles the item first; the superclass still runs and its result is what gets
        // returned.
        deviceMenu.handleDeviceMenu(item);

        return super.onOptionsItemSelected(item);
    }

    public void showMenu(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        // The tag must hold an integer string, e.g. tag "12" gives iWaiterId 12; a null or
        // non-numeric tag throws before the popup appears.
        iWaiterId = Integer.parseInt(v.getTag().toString());

        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.menu_popup);
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Intent intent;
        Bundle bundle;
        SQLiteDB sqLiteDB = SQLiteDB.getInstance(mContext);
        switch (item.getItemId()) {
            case R.id.action_send_message:
                MessageFragment messageFragment = MessageFragment.newInstance(sqLiteDB.getUsername(iWaiterId), iWaiterId);
                FragmentManager fm = getSupportFragmentManager();
                messageFragment.show(fm, "fragment_alert");
                return true;
            case R.id.action_extract_history:
                // Records an extraction request for the waiter with the current time formatted by
                // Shared.sdfUTCDateTime and a fresh random UUID, so repeated requests give
                // distinct rows.
                sqLiteDB.insertDeviceHistory(iWaiterId, Shared.sdfUTCDateTime.format(new Date()), UUID.randomUUID().toString());
                Shared.showAlert(mContext, mContext.getString(R.string.menu_order_history), getString(R.string.maindevice_extract_history_msg), 2);
                return true;
            case R.id.action_display_order_history:
                // Both history screens get the same extras: the waiter id under "wid" and the
                // waiter's username as "title".
                intent = new Intent(mContext, UserHistoryActivity.class);
                bundle = new Bundle();
                bundle.putInt("wid", iWaiterId);
                bundle.putString("title", sqLiteDB.getUsername(iWaiterId));
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                return true;
            case R.id.action_display_command_history:
                intent = new Intent(mContext, MainDeviceCommandActivity.class);
                bundle = new Bundle();
                bundle.putInt("wid", iWaiterId);
                bundle.putString("title", sqLiteDB.getUsername(iWaiterId));
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                return true;

        }
        // Unhandled items return false so other listeners may still process them.
        return false;
    }
}
