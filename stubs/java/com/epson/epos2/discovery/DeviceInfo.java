// Stands in for the Epson ePOS2 SDK (a printer device, not served by any registry): one printer
// listed in the setting that Discovery reads.
package com.epson.epos2.discovery;

public class DeviceInfo {
    public static final int TYPE_PRINTER = 1;

    private final String target, macAddress, deviceName;

    public DeviceInfo(String target, String macAddress, String deviceName) {
        this.target = target;
        this.macAddress = macAddress;
        this.deviceName = deviceName;
    }

    public String getTarget() { return target; }

    public String getMacAddress() { return macAddress; }

    public String getDeviceName() { return deviceName; }

    public String getIpAddress() { return target.startsWith("TCP:") ? target.substring(4) : ""; }

    public int getDeviceType() { return TYPE_PRINTER; }
}
