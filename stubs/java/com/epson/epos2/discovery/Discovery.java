// Stands in for the Epson ePOS2 SDK (a printer device, not served by any registry).
// The printers "on the network" are the ones listed in the Java system property epos2.printers:
// entries separated by ';', each "target,MAC,name", for example
//   -Depos2.printers=TCP:127.0.0.1,B0:E8:92:FC:0E:BC,TM-T20;USB:/dev/bus/usb/001/002,00:26:AB:00:00:01,TM-T20
// start() reports each listed printer whose target matches the filter's port type (TCP: or USB:)
// to the listener, on a thread of its own. A printer connects by its target or by "TCP:" + MAC;
// what it is sent is written to a file (see Printer). No property: no printer is found.
package com.epson.epos2.discovery;

import android.content.Context;

import com.epson.epos2.Epos2Exception;

import java.util.ArrayList;
import java.util.List;

public class Discovery {
    public static final int PORTTYPE_ALL = 0;
    public static final int PORTTYPE_TCP = 1;
    public static final int PORTTYPE_USB = 3;
    public static final int MODEL_ALL = 0;

    public static void start(Context context, FilterOption filter, DiscoveryListener listener) throws Epos2Exception {
        List<DeviceInfo> found = new ArrayList<>();
        for (DeviceInfo info : listed()) {
            if (filter.portType == PORTTYPE_ALL
                    || info.getTarget().startsWith(filter.portType == PORTTYPE_USB ? "USB:" : "TCP:")) {
                found.add(info);
            }
        }
        new Thread(() -> {
            for (DeviceInfo info : found) {
                listener.onDiscovery(info);
            }
        }).start();
    }

    public static void stop() throws Epos2Exception {
    }

    /** The printers listed in epos2.printers. */
    public static List<DeviceInfo> listed() {
        List<DeviceInfo> list = new ArrayList<>();
        for (String entry : System.getProperty("epos2.printers", "").split(";")) {
            String[] parts = entry.trim().split(",");
            if (parts.length == 3) {
                list.add(new DeviceInfo(parts[0].trim(), parts[1].trim(), parts[2].trim()));
            }
        }
        return list;
    }
}
