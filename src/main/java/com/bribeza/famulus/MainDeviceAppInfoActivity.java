/*
 * Shows a read-only summary screen: waiter name, event name, login time, grand total, number of
 * sold products, last sync time and how many printers answer a network search. onCreate fills
 * every label once from the SQLite helper and the key-value Storage, then starts Epson ePOS2
 * discovery. Discovery reports each device back onto the UI thread, where it is appended to
 * connectedPrinters and the count label is refreshed. Discovery is stopped by a delayed task 7000
 * ms after it starts, or earlier when the activity pauses. onDestroy drops every view and helper
 * reference.
 */
package com.bribeza.famulus;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainDeviceAppInfoActivity extends AppCompatActivity {
    /**
     * Holds this activity itself; the discovery listener casts it back to
     * MainDeviceAppInfoActivity to reach runOnUiThread, so it must be set before startDiscovery
     * runs.
     */
    private Context mContext;

    private TextView txtWaiter = null;
    private TextView txtEventInfoName = null;
    private TextView txtEventUpdateDate = null;
    private TextView txtConnectedName = null;
    private TextView txtPrinterCount = null;
    private TextView txtVersion = null;
    private TextView txtTotalAmountCount = null;
    private TextView txtSoldProduct = null;
    private TextView txtLastSyncAt = null;
    private MyNetwork myNetwork = null;

    private FilterOption filterOption = null;
    private Locale locale = null;

    /**
     * Gets one MAC address appended per discovery callback and is never emptied before onDestroy,
     * so the printer count equals the number of callbacks received.
     */
    private List<String> connectedPrinters = new ArrayList<>();
    private SQLiteDB sqLiteDB = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maindevice_app_info);
        new MyCrashlytics().init(this);
        mContext = this;

        // portrait_only is a resource boolean, so the orientation lock applies only on
        // configurations whose resources set it true.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        locale = Localization.getLocale(mContext);

        txtWaiter = (TextView) findViewById(R.id.txtWaiter);
        txtEventInfoName = (TextView) findViewById(R.id.txtEventInfoName);
        txtEventUpdateDate = (TextView) findViewById(R.id.txtEventUpdateDate);
        txtConnectedName = (TextView) findViewById(R.id.txtConnectedName);
        txtPrinterCount = (TextView) findViewById(R.id.txtPrinterCount);
        txtTotalAmountCount = (TextView) findViewById(R.id.txtTotalAmountCount);
        txtLastSyncAt = (TextView) findViewById(R.id.txtSyncAt);
        txtVersion = (TextView) findViewById(R.id.txtVersion);
        txtSoldProduct = (TextView) findViewById(R.id.txtSoldProduct);
        // OR-ing in UNDERLINE_TEXT_FLAG adds the underline while keeping the paint flags already
        // set.
        txtSoldProduct.setPaintFlags(txtSoldProduct.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(mContext.getString(R.string.app_info_title));
        }

        sqLiteDB = SQLiteDB.getInstance(App.get());

        // Storage must be initialised before the Storage.get calls below read login_time and
        // client_sync_at.
        Storage.init(App.get());
        myNetwork = new MyNetwork(mContext);

        // startDiscovery needs myNetwork and txtConnectedName, so it has to run after both are set
        // above.
        startDiscovery();

        String waiter = sqLiteDB.getWaiterName();
        EventInfo eventInfo = sqLiteDB.selectEventInfo();

        txtVersion.setText(mContext.getString(R.string.version) + ": 3.1.3");
        txtWaiter.setText(waiter);
        // eventInfo is dereferenced without a check, so this screen requires selectEventInfo to
        // return an object.
        txtEventInfoName.setText(eventInfo.getName());
        txtEventUpdateDate.setText(Storage.get("login_time", ""));
        // Two decimals in the app locale, e.g. a total of 1234.5 shows as "1234.50" with a dot
        // locale and "1234,50" with a comma locale.
        txtTotalAmountCount.setText(String.format(locale, "%.2f", sqLiteDB.getGrandTotal()));
        txtSoldProduct.setText(String.valueOf(sqLiteDB.getSoldProducts()));
        // When client_sync_at was never stored, the maindevice_not_sync text is shown instead.
        txtLastSyncAt.setText(Storage.get("client_sync_at", getString(R.string.maindevice_not_sync)));

        txtSoldProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // A TextView's selected state is what starts marquee scrolling when its layout uses
        // marquee ellipsizing.
        selectAllViews();
        Shared.copyDbToExternalStorage(mContext, "famulus.db");
    }


    /**
     * Each device is passed to the UI thread before the list and label are touched, because
     * Android views may only be changed on that thread.
     */
    private DiscoveryListener mDiscoveryListener = new DiscoveryListener() {
        @Override
        public void onDiscovery(final DeviceInfo deviceInfo) {

            ((MainDeviceAppInfoActivity) mContext).runOnUiThread(new Runnable() {
                @Override
                public synchronized void run() {

                    String name = deviceInfo.getDeviceName();
                    String target = deviceInfo.getMacAddress();
                    String ipaddress = deviceInfo.getIpAddress();

                    connectedPrinters.add(target);
                    txtPrinterCount.setText(String.valueOf(connectedPrinters.size()));
                }
            });
        }
    };

    /**
     * Builds the discovery filter, then only on Wi-Fi starts discovery and schedules its stop;
     * without Wi-Fi both network labels show the unknown text. Any exception is printed and the
     * labels keep their earlier text.
     */
    public void startDiscovery() {
        try {
            filterOption = new FilterOption();
            filterOption.setPortType(1);
            // Discovery requests go to the IPv4 limited broadcast address.
            filterOption.setBroadcast("255.255.255.255");
            filterOption.setDeviceModel(0);
            filterOption.setEpsonFilter(0);
            filterOption.setDeviceType(0);

            // Shared.connectedPrinters, a list kept outside this activity, is emptied before the
            // Wi-Fi check, so it is cleared even when no discovery runs.
            Shared.connectedPrinters.clear();
            if (myNetwork.isWifiConnected()) {
                Discovery.start(mContext, filterOption, mDiscoveryListener);

                txtConnectedName.setText(myNetwork.getName());
                // stop searching for printers after a few seconds
                final Handler handler = new Handler();
                // The Handler is bound to the thread that created it, the main thread when called
                // from onCreate, so Discovery.stop runs there 7000 ms later.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // onPause may already have stopped discovery; any Epos2Exception from
                            // stopping is only printed.
                            Discovery.stop();
                        } catch (Epos2Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 7000);

            } else {
                txtConnectedName.setText(mContext.getString(R.string.unknown));
                txtPrinterCount.setText(mContext.getString(R.string.unknown));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Discovery stops whenever the screen is paused and is not restarted on resume, since
     * startDiscovery is only called from onCreate.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            Discovery.stop();
        } catch (Epos2Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the action bar shows only the Up arrow
        // enabled in onCreate.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up arrow acts exactly like the Back key.
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each id must exist in the current layout; findViewById would return null for a missing one
     * and setSelected would throw.
     */
    public void selectAllViews() {
        Activity a = this;
        (a.findViewById(R.id.txtPrinter)).setSelected(true);
        (a.findViewById(R.id.txtTotalAmount)).setSelected(true);
        (a.findViewById(R.id.txtSoldProductTitle)).setSelected(true);
        (a.findViewById(R.id.txtSyncAtTitle)).setSelected(true);
        (a.findViewById(R.id.txtWaiter)).setSelected(true);
        (a.findViewById(R.id.txtEventInfo)).setSelected(true);
        (a.findViewById(R.id.txtEventInfoName)).setSelected(true);
        (a.findViewById(R.id.txtEventUpdate)).setSelected(true);
        (a.findViewById(R.id.txtEventUpdateDate)).setSelected(true);
        (a.findViewById(R.id.txtEventName)).setSelected(true);
        (a.findViewById(R.id.txtConnectedName)).setSelected(true);
        (a.findViewById(R.id.txtPrinterCount)).setSelected(true);
        (a.findViewById(R.id.txtTotalAmountCount)).setSelected(true);
        (a.findViewById(R.id.txtSoldProduct)).setSelected(true);
        (a.findViewById(R.id.txtSyncAt)).setSelected(true);
    }

    @Override
    protected void onDestroy() {
        // References are nulled after super.onDestroy so the views and helpers can be collected
        // once the activity is gone.
        super.onDestroy();
        txtWaiter = null;
        txtEventInfoName = null;
        txtEventUpdateDate = null;
        txtConnectedName = null;
        txtPrinterCount = null;
        txtVersion = null;
        txtTotalAmountCount = null;
        txtSoldProduct = null;
        txtLastSyncAt = null;

        myNetwork = null;
        filterOption = null;
        locale = null;
        mContext = null;

        connectedPrinters.clear();
        connectedPrinters = null;
    }
}
