// Stands in for the Epson ePOS2 SDK (a printer device, not served by any registry).
package com.epson.epos2.discovery;

public interface DiscoveryListener {
    void onDiscovery(DeviceInfo deviceInfo);
}
