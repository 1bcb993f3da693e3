// Stands in for the Epson ePOS2 SDK (a printer device, not served by any registry).
package com.epson.epos2.printer;

public interface ReceiveListener {
    void onPtrReceive(Printer printerObj, int code, PrinterStatusInfo status, String printJobId);
}
