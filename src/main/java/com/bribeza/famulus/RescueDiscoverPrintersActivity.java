/*
 * Runs a short printer search with the Epson ePOS2 discovery API behind a non-cancelable progress
 * dialog, then closes itself. Any previous usb_address is removed first. Each device reported to
 * the discovery listener sets rescue_mode to true and stores its target address and device type,
 * so the last device found overrides earlier ones. A handler stops discovery after five seconds,
 * dismisses the dialog and finishes. If starting discovery throws, the dialog is dismissed and the
 * activity finished at once.
 */
package com.bribeza.famulus;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.discovery.DeviceInfo;
import com.epson.epos2.discovery.Discovery;
import com.epson.epos2.discovery.DiscoveryListener;
import com.epson.epos2.discovery.FilterOption;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.utils.MyCrashlytics;

public class RescueDiscoverPrintersActivity extends Activity {
    //caller
    private Context mContext = null;

    //Progress dialog
    private SweetAlertDialog pDialog = null;

    //FilterOption for search
    private FilterOption filterOption;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new MyCrashlytics().init(this);
        Storage.init(App.get());

        // Removed so that an address from an earlier run does not remain if nothing is found this
        // time.
        Storage.remove("usb_address");

        mContext = this;

        //Set screen orientation for handset and tablet
        if (this.getResources().getBoolean(R.bool.portrait_only)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        try {
            pDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(mContext, R.color.colorAccent));
            pDialog.setTitleText(mContext.getString(R.string.menu_rescue_mode));
            pDialog.setTitleText(mContext.getString(R.string.discover_printer_searching));
            pDialog.setCancelable(false);
            pDialog.show();

            //Discover Printer via USB
            filterOption = new FilterOption();
            filterOption.setPortType(3);
            filterOption.setBroadcast("255.255.255.255");
            filterOption.setDeviceModel(0);
            filterOption.setEpsonFilter(0);
            filterOption.setDeviceType(0);
            Discovery.start(mContext, filterOption, mDiscoveryListener);
              //Maybe we didn't find printer, so we need to cancel search after 5 seconds
            final Handler handler = new Handler();
            // The handler is created on the UI thread, so stop runs there after 5000 ms whether or
            // not a printer was found.
            handler.postDelayed(new Runnable() {
              @Override
              public void run() {
                stop();
              }
            }, 5000);
        } catch (Epos2Exception e) {
            e.printStackTrace();
            // If Discovery.start throws, postDelayed is never reached, so the dialog and activity
            // are closed here instead.
            if (pDialog != null) pDialog.dismiss();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            if (pDialog != null) pDialog.dismiss();
            finish();
        }


    }

    //Listener for discovered devices
    private DiscoveryListener mDiscoveryListener = new DiscoveryListener() {
        @Override
        public void onDiscovery(final DeviceInfo deviceInfo) {
            ((Activity)mContext).runOnUiThread(new Runnable() {
                @Override
                public synchronized void run() {
                    Storage.save("rescue_mode", true);

                    String address = deviceInfo.getTarget();
                    Toast.makeText(mContext, address, Toast.LENGTH_LONG).show();

                    Storage.save("usb_address", address);
                    // Both values are overwritten on each discovery.
                    Storage.save("usb_type", deviceInfo.getDeviceType());
                }
            });
        }
    };

    //Stop search and close dialog
    public void stop() {
        // The dialog is dismissed and the activity finished whether or not Discovery.stop throws.
        try {
            Discovery.stop();
        } catch (Epos2Exception e) {
            e.printStackTrace();
        }
        pDialog.dismissWithAnimation();
        finish();
    }
}
