package com.bribeza.famulus.printer;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.bribeza.famulus.utilities.Utils;

/**
 * The Wi-Fi the printers are reached through: whether it is up, its name and its signal.
 */
public class MyNetwork {
    private WifiManager wifiManager;

    public MyNetwork(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isWifiConnected() {
        return Utils.isWifiConnected();
    }

    /**
     * The network's SSID without the quotes WifiInfo puts around it.
     */
    public String getName() {
        WifiInfo info = wifiManager.getConnectionInfo();
        return info == null ? "" : info.getSSID().replace("\"", "");
    }

    /**
     * Signal strength from 0 to 100.
     */
    public int getSignalStrength() {
        return WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 101);
    }
}
