/*
 * Shows a status screen built from the local database, shared storage and a ten-second printer
 * discovery over Wi-Fi. onCreate first marks finished orders as printed, then reads counts and
 * totals, so the figures include that update. Discovery runs on a timer and is also stopped in
 * onPause. Each discovery callback hops to the UI thread to bump a shared counter and redraw the
 * printer count. selectAllViews runs last, once every view exists.
 */
package com.bribeza.famulus;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.discovery.DeviceInfo;
import com.epson.epos2.discovery.Discovery;
import com.epson.epos2.discovery.DiscoveryListener;
import com.epson.epos2.discovery.FilterOption;
import com.bribeza.famulus.common.Shared;
import com.bribeza.famulus.database.SQLiteDB;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.modeljson.EventInfo;
import com.bribeza.famulus.printer.MyNetwork;
import com.bribeza.famulus.utils.Localization;
import com.bribeza.famulus.utils.MyCrashlytics;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class AppInfoActivity extends AppCompatActivity {
    private TextView txtWaiter = null;
    private TextView txtEventInfoName = null;
    private TextView txtEventUpdateDate = null;
    private TextView txtConnectedName = null;
    private TextView txtPrinterCount = null;
    private TextView txtPendingOrderCount = null;
    private TextView txtOrderPrintedCount = null;
    private TextView txtVersion = null;
    private TextView txtTotalAmountCount = null;
    private TextView txtServerIP = null;
    private TextView txtRescueMode = null;
    private TextView txtLastSyncAt = null;

    private MyNetwork myNetwork = null;
    private FilterOption filterOption = null;

    private Context mContext;



    /**
     * Used to format the total amount so the decimal separator follows the app's chosen language.
     */
    private Locale locale = null;

    private SQLiteDB sqLiteDB = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_info);

        new MyCrashlytics().init(this);

        mContext = this;

        // Handler landscape orientation mode //
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The locale must be set before the amount is formatted further down.
        locale = Localization.getLocale(mContext);

        // Setup Widgets //
        this.txtWaiter = (TextView) findViewById(R.id.txtWaiter);
        this.txtEventInfoName = (TextView) findViewById(R.id.txtEventInfoName);
        this.txtEventUpdateDate = (TextView) findViewById(R.id.txtEventUpdateDate);
        this.txtConnectedName = (TextView) findViewById(R.id.txtConnectedName);
        this.txtPrinterCount = (TextView) findViewById(R.id.txtPrinterCount);
        this.txtPendingOrderCount = (TextView) findViewById(R.id.txtPendingOrderCount);
        this.txtOrderPrintedCount = (TextView) findViewById(R.id.txtOrderPrintedCount);
        this.txtTotalAmountCount = (TextView) findViewById(R.id.txtTotalAmountCount);
        this.txtRescueMode =(TextView)findViewById(R.id.txtRescueMode);
        this.txtLastSyncAt =(TextView)findViewById(R.id.txtSyncAt);
        this.txtVersion = (TextView)findViewById(R.id.txtVersion);
        this.txtServerIP =(TextView)findViewById(R.id.txtServerIP);

        sqLiteDB =SQLiteDB.getInstance(App.get());

        TextView txtRescueModeTitle=(TextView)findViewById(R.id.txtRescueModeTitle);
        txtRescueModeTitle.setText(getString(R.string.menu_rescue_mode) + ":");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(mContext.getString(R.string.app_info_title));
        }


        // Runs before the order counts are read, so orders it updates are already reflected in the
        // pending and printed figures.
        updatePendingOrders();

        // The network helper must exist before startDiscovery, which checks Wi-Fi through it.
        myNetwork = new MyNetwork(mContext);
        startDiscovery();


        // Storage has to be initialised before the Storage.get calls below.
        Storage.init(App.get());
        String Waiter =sqLiteDB.getWaiterName();
        EventInfo eventInfo =sqLiteDB.selectEventInfo();

        txtVersion.setText(mContext.getString(R.string.version) + ": 3.1.3");
        txtWaiter.setText(Waiter);
        txtEventInfoName.setText(eventInfo.getName());
        txtEventUpdateDate.setText(Storage.get("login_time", ""));
        // The value returned by getOrders(0) is shown as pending and the value from getOrders(2)
        // as printed.
        txtPendingOrderCount.setText(String.valueOf(sqLiteDB.getOrders(0)));
        txtOrderPrintedCount.setText(String.valueOf(sqLiteDB.getOrders(2)));
        // "%.2f" rounds to two decimals, so 12.5 is shown as "12.50", or as "12,50" under a locale
        // that uses a comma separator.
        txtTotalAmountCount.setText(String.format(locale, "%.2f",sqLiteDB.getTotalAmount(Waiter)));
        txtServerIP.setText(Storage.get("maindevice_ip",""));
        // The text reflects only whether the device reports the USB host feature.
        txtRescueMode.setText( getString(Shared.hasUsbHostFeature(mContext) ?  R.string.maindevice_supported : R.string.maindevice_not_supported));
        // When no sync time is stored, the "not synced" string is shown instead.
        txtLastSyncAt.setText(Storage.get("client_sync_at",getString(R.string.maindevice_not_sync)));


        // Called after every text is set, because a TextView that scrolls its text as a marquee
        // only does so while selected.
        selectAllViews();
    Shared.copyDbToExternalStorage(mContext,"famulus.db");


    }

    /**
     * Reset in startDiscovery and raised by one per discovery callback, always on the UI thread.
     */
    private int totalPrinters = 0;
    /**
     * Counts every printer found during discovery
     */
    private DiscoveryListener mDiscoveryListener = new DiscoveryListener() {
        @Override
        public void onDiscovery(final DeviceInfo deviceInfo) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public synchronized void run() {
                    String deviceName = deviceInfo.getDeviceName();
                    String macaddress = deviceInfo.getMacAddress();
                    String ipaddress = deviceInfo.getIpAddress();

                    // Each callback adds one, so the figure counts reports rather than distinct
                    // devices.
                    totalPrinters++;
                    txtPrinterCount.setText(String.valueOf(totalPrinters));
                }
            });
        }
    };

    public  void startDiscovery() {
        try {
            // Getting print server //
            filterOption = new FilterOption();
            filterOption.setPortType(1);
            filterOption.setBroadcast("255.255.255.255");
            filterOption.setDeviceModel(0);
            filterOption.setEpsonFilter(0);
            filterOption.setDeviceType(0);
            int counter=0;
            // Clears the count before each new discovery.
            totalPrinters=counter;
            // Discovery runs only on Wi-Fi; otherwise both the network name and the printer count
            // show "unknown".
            if (myNetwork.isWifiConnected()) {
                Discovery.start(mContext, filterOption, mDiscoveryListener);
                txtConnectedName.setText(myNetwork.getName());
                // Applying handler for how much time we're looking for printers //
                final Handler handler = new Handler();
                // Stops the search after 10000 ms (ten seconds), after which the count no longer
                // changes.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Discovery.stop();
                        } catch (Epos2Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 10000L);

            } else {
                txtConnectedName.setText(mContext.getString(R.string.unknown));
                txtPrinterCount.setText(mContext.getString(R.string.unknown));

            }
        } catch (Exception ex) {
            // Any failure while setting up is only logged, leaving the labels as they were.
            ex.printStackTrace();
        }
    }
    @Override
    protected  void onPause() {
        super.onPause();
        try {
            // Discovery may already have been stopped by the timer; the exception from a second
            // stop is caught and logged.
            Discovery.stop();
        } catch (Epos2Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int action_back = item.getItemId() ; // get back pressed button //
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Marks an order as updated only once it has no pending categories. For pending orders [5, 7]
     * where order 5 still has category 3 and order 7 has none, only order 7 is passed to
     * updateOrder.
     */
    public void updatePendingOrders(){
        List<Long> listOrderIds = sqLiteDB.getPendingOrder();

        if(listOrderIds.size()>0){
            Iterator<Long> iterator = listOrderIds.iterator();
            while(iterator.hasNext()){
                long orderid= iterator.next();
                List<Integer> listCatids = sqLiteDB.getPendingCategory(orderid);
                // Orders that still have pending categories are skipped and left pending.
                if(listCatids.size()>0){
                    continue;
                }

                sqLiteDB.updateOrder(orderid);
            }
        }
    }

    /**
     * Selects every label and value so that marquee-style text can scroll.
     */
    public void selectAllViews(){

        findViewById(R.id.txtPrinter).setSelected(true);
        findViewById(R.id.txtPendingOrder).setSelected(true);
        findViewById(R.id.txtOrderPrinted).setSelected(true);
        findViewById(R.id.txtTotalAmount).setSelected(true);

        findViewById(R.id.txtServerIPTitle).setSelected(true);
        findViewById(R.id.txtSyncAtTitle).setSelected(true);
        findViewById(R.id.txtRescueModeTitle).setSelected(true);

        findViewById(R.id.txtWaiter).setSelected(true);
        findViewById(R.id.txtEventInfo).setSelected(true);

        findViewById(R.id.txtEventInfoName).setSelected(true);
        findViewById(R.id.txtEventUpdate).setSelected(true);
        findViewById(R.id.txtEventUpdateDate).setSelected(true);

        findViewById(R.id.txtEventName).setSelected(true);


        findViewById(R.id.txtConnectedName).setSelected(true);

        findViewById(R.id.txtPrinterCount).setSelected(true);
        findViewById(R.id.txtPendingOrderCount).setSelected(true);
        findViewById(R.id.txtOrderPrintedCount).setSelected(true);
        findViewById(R.id.txtTotalAmountCount).setSelected(true);
        findViewById(R.id.txtServerIP).setSelected(true);

        findViewById(R.id.txtSyncAt).setSelected(true);
        findViewById(R.id.txtRescueMode).setSelected(true);

    }

    @Override
    public void onBackPressed() {
        // Back simply finishes the activity, the same end result as the up arrow.
        finish();
    }

}
