// Stands in for the Epson ePOS2 SDK (a printer device, not served by any registry): the status of
// a stand-in printer, which is connected and online while it is listed (see Discovery), with
// paper, a closed cover, no error and a full battery.
package com.epson.epos2.printer;

public class PrinterStatusInfo {
    private final int connection;

    PrinterStatusInfo(boolean connected) {
        connection = connected ? Printer.TRUE : Printer.FALSE;
    }

    public int getConnection() { return connection; }

    public int getOnline() { return connection; }

    public int getCoverOpen() { return Printer.FALSE; }

    public int getPaper() { return Printer.PAPER_OK; }

    public int getPaperFeed() { return Printer.FALSE; }

    public int getPanelSwitch() { return Printer.SWITCH_OFF; }

    public int getErrorStatus() { return Printer.NO_ERR; }

    public int getAutoRecoverError() { return Printer.NO_ERR; }

    public int getBatteryLevel() { return Printer.BATTERY_LEVEL_6; }
}
