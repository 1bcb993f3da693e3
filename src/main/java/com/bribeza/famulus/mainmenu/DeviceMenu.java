/*
 * Dispatches options-menu selections on a device screen to actions: going back, exiting, logging
 * out, opening about, info, license or command-history screens through intents built on the held
 * context, or showing a message dialog. All of this runs through the context given to the
 * constructor, so it must be an Activity, and an AppCompatActivity for the send-all item. The
 * stored menu is only returned by getMenu and is not read when a selection is handled.
 */
package com.bribeza.famulus.mainmenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.bribeza.famulus.AboutActivity;
import com.bribeza.famulus.ExitActivity;
import com.bribeza.famulus.LicenseActivity;
import com.bribeza.famulus.MainDeviceAppInfoActivity;
import com.bribeza.famulus.MainDeviceCommandActivity;
import com.bribeza.famulus.R;
import com.bribeza.famulus.fragment.MessageFragment;
import com.bribeza.famulus.network.WebManagement;

public class DeviceMenu {
    private Menu menu = null;
    private Context mContext = null;

    public DeviceMenu(Context context) {
        this.mContext = context;
    }

    public Menu getMenu() {
        return menu;
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }


    /**
     * Item ids that match no case are ignored without any effect.
     */
    public void handleDeviceMenu(MenuItem item) {
        switch (item.getItemId()) {

            // The Up arrow behaves like the back key; the cast throws ClassCastException if the
            // context is not an Activity.
            case android.R.id.home:
                ((Activity) mContext).onBackPressed();
                break;

            case R.id.action_about:

                //About
                Intent intent_nav = new Intent(mContext, AboutActivity.class);
                mContext.startActivity(intent_nav);
                break;

            case R.id.action_exit:

                //Exit
                ExitActivity.exitApplication(mContext);
                break;

            case R.id.action_info:

                //App info
                Intent info_nav = new Intent(mContext, MainDeviceAppInfoActivity.class);
                mContext.startActivity(info_nav);
                break;

            case R.id.action_license:
                //License info
                Intent license_nav = new Intent(mContext, LicenseActivity.class);
                mContext.startActivity(license_nav);
                break;

            case R.id.action_logout:

                // A new WebManagement is built on each logout selection rather than kept between
                // calls.
                WebManagement webManagement = new WebManagement(mContext);
                webManagement.logout();

                break;

            case R.id.action_send_all:

                // The dialog title joins two string resources with " -> ", e.g. "A -> B"; showing
                // it needs the support fragment manager, so the context must be an
                // AppCompatActivity.
                MessageFragment messageFragment = MessageFragment.newInstance(mContext.getString(R.string.maindevice) + " -> " + mContext.getString(R.string.maindevice_all), 0);
                FragmentManager fm = ((AppCompatActivity) mContext).getSupportFragmentManager();
                messageFragment.show(fm, "fragment_alert");

                break;

            case R.id.action_command_history:

                //Command history
                Intent queue = new Intent(mContext, MainDeviceCommandActivity.class);
                mContext.startActivity(queue);
                break;


        }
    }

}
