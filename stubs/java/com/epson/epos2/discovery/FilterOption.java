// Stands in for the Epson ePOS2 SDK (a printer device, not served by any registry). Only the port
// type filters the stand-in's discovery; the other options are kept and have no effect.
package com.epson.epos2.discovery;

public class FilterOption {
    int portType = Discovery.PORTTYPE_ALL;

    public void setPortType(int portType) { this.portType = portType; }

    public void setBroadcast(String broadcast) { }

    public void setDeviceModel(int deviceModel) { }

    public void setEpsonFilter(int epsonFilter) { }

    public void setDeviceType(int deviceType) { }
}
