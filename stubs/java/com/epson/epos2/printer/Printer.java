// Stands in for the Epson ePOS2 SDK (a printer device, not served by any registry).
// A Printer connects only to a printer listed in epos2.printers (see Discovery), by its target or
// by "TCP:" + its MAC; otherwise connect throws. sendData appends the buffered text, as the app
// added it (addText as is, each fed line as "\n", each cut as "\f"), to the file
// epos2-<MAC without ':'>.txt in the folder named by the system property epos2.output (default:
// the JVM's temp dir), then calls the ReceiveListener with code 0 on a thread of its own.
// Alignment, size and style commands print nothing in the file.
package com.epson.epos2.printer;

import android.content.Context;

import com.epson.epos2.ConnectionListener;
import com.epson.epos2.Epos2Exception;
import com.epson.epos2.discovery.DeviceInfo;
import com.epson.epos2.discovery.Discovery;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class Printer {
    public static final int FALSE = 0, TRUE = 1;
    public static final int TM_M10 = 0, TM_M30 = 1, TM_P20 = 2, TM_P60 = 3, TM_P60II = 4, TM_P80 = 5,
            TM_T20 = 6, TM_T60 = 7, TM_T70 = 8, TM_T81 = 9, TM_T82 = 10, TM_T83 = 11, TM_T88 = 12,
            TM_T90 = 13, TM_T90KP = 14, TM_U220 = 15, TM_U330 = 16, TM_L90 = 17, TM_H6000 = 18;
    public static final int ALIGN_LEFT = 0, ALIGN_CENTER = 1, ALIGN_RIGHT = 2, CUT_FEED = 1;
    public static final int NO_ERR = 0, PAPER_OK = 0, PAPER_NEAR_END = 1, PAPER_EMPTY = 2;
    public static final int SWITCH_OFF = 0, SWITCH_ON = 1;
    public static final int HEAD_OVERHEAT = 1, MOTOR_OVERHEAT = 2, BATTERY_OVERHEAT = 3, WRONG_PAPER = 4;
    public static final int BATTERY_LEVEL_0 = 0, BATTERY_LEVEL_1 = 1, BATTERY_LEVEL_6 = 6;
    /** Time the stand-in takes to "print" before it reports, in ms. */
    private static final int PRINT_TIME = 200;

    private final StringBuilder buffer = new StringBuilder();
    private DeviceInfo device;
    private ReceiveListener receiveListener;

    public Printer(int printerSeries, int lang, Context context) throws Epos2Exception {
    }

    public void setReceiveEventListener(ReceiveListener listener) {
        receiveListener = listener;
    }

    public void setConnectionEventListener(ConnectionListener listener) {
    }

    public void connect(String target, int timeout) throws Epos2Exception {
        for (DeviceInfo info : Discovery.listed()) {
            if (target.equalsIgnoreCase(info.getTarget()) || target.equalsIgnoreCase("TCP:" + info.getMacAddress())) {
                device = info;
                return;
            }
        }
        throw new Epos2Exception(Epos2Exception.ERR_CONNECT);
    }

    public void disconnect() throws Epos2Exception {
        device = null;
    }

    public void beginTransaction() throws Epos2Exception {
        check();
    }

    public void endTransaction() throws Epos2Exception {
        check();
    }

    public PrinterStatusInfo getStatus() {
        return new PrinterStatusInfo(device != null);
    }

    public void clearCommandBuffer() {
        buffer.setLength(0);
    }

    public void addText(String text) throws Epos2Exception {
        buffer.append(text);
    }

    public void addTextAlign(int align) throws Epos2Exception {
    }

    public void addTextSize(int width, int height) throws Epos2Exception {
    }

    public void addTextStyle(int reverse, int ul, int em, int color) throws Epos2Exception {
    }

    public void addFeedLine(int line) throws Epos2Exception {
        for (int i = 0; i < line; i++) {
            buffer.append('\n');
        }
    }

    public void addCut(int type) throws Epos2Exception {
        buffer.append('\f');
    }

    public void sendData(int timeout) throws Epos2Exception {
        check();
        File file = new File(System.getProperty("epos2.output", System.getProperty("java.io.tmpdir")),
                "epos2-" + device.getMacAddress().replace(":", "") + ".txt");
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write(buffer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new Epos2Exception(Epos2Exception.ERR_FAILURE);
        }
        ReceiveListener listener = receiveListener;
        PrinterStatusInfo status = getStatus();
        new Thread(() -> {
            try {
                Thread.sleep(PRINT_TIME);
            } catch (InterruptedException ignored) {
            }
            if (listener != null) {
                listener.onPtrReceive(this, 0, status, "");
            }
        }).start();
    }

    private void check() throws Epos2Exception {
        if (device == null) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
    }
}
