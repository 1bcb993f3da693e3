/*
 * Searches USB ports for Epson printers for five seconds behind a progress dialog that cannot be
 * cancelled, and saves the device it finds in Storage. onCreate clears any stored usb_address,
 * sets up the discovery filter, starts Discovery and schedules stop() 5000 ms later. Discovery
 * callbacks switch to the UI thread, set rescue_mode, show the device's target in a toast, and
 * save it as usb_address and its type as usb_type. stop() ends discovery, dismisses the dialog and
 * finishes the activity. If setup throws, the dialog is dismissed and the activity finishes at
 * once.
 */
package com.bribeza.famulus.activities.rescue;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.discovery.DeviceInfo;
import com.epson.epos2.discovery.Discovery;
import com.epson.epos2.discovery.DiscoveryListener;
import com.epson.epos2.discovery.FilterOption;
import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.database.Storage;

public class RescueDiscoverPrintersActivity  extends Activity {


    private Context mContext = null;

    private SweetAlertDialog pDialog = null;

    private FilterOption filterOption;

    /**
     * Each discovered device overwrites usb_address and usb_type, so when several are reported the
     * last one is kept. The work is posted to the UI thread before the toast is shown.
     */
    private DiscoveryListener mDiscoveryListener = new DiscoveryListener() {
        @Override
        public void onDiscovery(final DeviceInfo deviceInfo) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public synchronized void run() {
                    Storage.save("rescue_mode", true);
                    String target = deviceInfo.getTarget();
                    Toast.makeText(mContext, target, Toast.LENGTH_LONG).show();
                    Storage.save("usb_address", target);
                    Storage.save("usb_type", deviceInfo.getDeviceType());
                }
            });
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Storage.init(App.get());
        // Cleared before the search, so any usb_address present afterwards was written during this
        // run.
        Storage.remove("usb_address");
        mContext = this;

        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        try{
            pDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(mContext, R.color.colorAccent));
            pDialog.setTitleText(mContext.getString(R.string.menu_rescue_mode));
            pDialog.setTitleText(mContext.getString(R.string.discover_printer_searching));
            // The dialog cannot be cancelled, so it stays up until stop() or the error path
            // dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();

            filterOption = new FilterOption();

            // Only USB ports are searched, and the model filter accepts every model.
            filterOption.setPortType(Discovery.PORTTYPE_USB);
            filterOption.setBroadcast("255.255.255.255");
            filterOption.setDeviceModel(Discovery.MODEL_ALL);
            filterOption.setEpsonFilter(0);
            filterOption.setDeviceType(0);

            Discovery.start(mContext, filterOption, mDiscoveryListener);

            // The Handler is created on the main thread in onCreate, so stop() runs on the UI
            // thread 5000 ms after discovery starts.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    stop();
                }
            }, 5000);

        } catch (Epos2Exception e) {
            e.printStackTrace();
            pDialog.dismissWithAnimation();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            pDialog.dismissWithAnimation();
            finish();
        }
    }

    /**
     * The dialog is dismissed and the activity finished whether or not Discovery.stop throws.
     */
    public void stop() {
        try {
            Discovery.stop();
        } catch (Epos2Exception e) {
            e.printStackTrace();
        }
        pDialog.dismissWithAnimation();
        finish();
    }
}
