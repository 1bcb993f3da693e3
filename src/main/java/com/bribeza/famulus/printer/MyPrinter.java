/*
 * Drives an Epson ePOS2 printer from a queue of PrintOrder jobs and records print results in the
 * app database. run() builds the Printer object, connects, opens a transaction and checks status.
 * For each order it renders pipe-delimited markup into message, turns it into printer commands
 * with parseReceiptData, sends it with printData, then waits on this object's monitor.
 * onPtrReceive, the SDK result callback, updates category, product, receipt and request rows and
 * calls notify, or the wait ends after WAIT_NEXT_PRINT. The worker and the callback share
 * printOrder, printedCategory, printedProduct, paymentReceipt and the sentJobs/receivedJobs
 * counters. When the queue ends, run disconnects, discards what is left and settles order
 * statuses.
 */
package com.bribeza.famulus.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.epson.epos2.ConnectionListener;
import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;
import com.epson.epos2.printer.PrinterStatusInfo;
import com.epson.epos2.printer.ReceiveListener;
import com.bribeza.famulus.R;
import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.Notifications;
import com.bribeza.famulus.database.model.OrderCategories;
import com.bribeza.famulus.database.model.Printers;
import com.bribeza.famulus.enumeration.NotificationType;
import com.bribeza.famulus.enumeration.OrderStatus;
import com.bribeza.famulus.enumeration.OrderType;
import com.bribeza.famulus.enumeration.PrinterOption;
import com.bribeza.famulus.enumeration.UserType;
import com.bribeza.famulus.json.PaymentReceipt;
import com.bribeza.famulus.json.PrintCategory;
import com.bribeza.famulus.utilities.DateTime;
import com.bribeza.famulus.utilities.Shared;
import com.bribeza.famulus.utilities.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class MyPrinter implements ReceiveListener, Runnable, ConnectionListener {
    /**
     * Used to build the Printer, read string resources and show toasts.
     */
    private Context mContext = null;
    private Printer mPrinter = null;
    private Printers printerData = new Printers();

    /**
     * Maps upper-case model names to SDK model constants; filled by init and read by
     * initializeObject.
     */
    private Hashtable<String, Integer> printerModels = new Hashtable<>();
    /**
     * FIFO of orders that run drains; run sets it to null at the end, so setQueue must supply a
     * new queue before addinQueue or another run.
     */
    private Queue<PrintOrder> queue = new LinkedList<>();
    /**
     * Ids of orders with at least one confirmed receipt job in this run; updateOrder reads it and
     * run clears it at the end.
     */
    private List<Long> printedOrder = new ArrayList<>();

    /**
     * message holds the markup of the job being built, or the toast text; error holds a text
     * description of the last connect, transaction or disconnect outcome.
     */
    private String printerName = "", sMac = "", message = "", error = "";
    /**
     * Prefix joined to sMac to form the connect address; rescue mode clears it so the stored USB
     * address is used as is.
     */
    private String connectionType = "TCP:";
    /**
     * Milliseconds: TIMEOUT bounds connect, PRINT_TIMEOUT bounds sendData, WAIT_NEXT_PRINT is the
     * longest the worker waits for a result callback.
     */
    private int TIMEOUT = 10000, PRINT_TIMEOUT = 10000, WAIT_PRINT_STATUS = 4000, WAIT_NEXT_PRINT = 7000;
    /**
     * connectionError keeps the last ePOS error status, and any nonzero value makes
     * disconnectPrinter and finalizeObject skip their printer calls; the product counters track
     * per-ticket printing for the category being printed.
     */
    private int connectionError = 0, totalProducts = 0, totalPrintedProducts = 0, printedProducts = 0, printerType = 0, requestedPrintingId = 0;
    /**
     * running is set true at the start of run; setting it false from outside stops the worker at
     * the next queue iteration.
     */
    private boolean pendingOrder = false, rescueMode = false, running = false;
    private PrintOrder printOrder = null;
    private PrintCategory printedCategory = null;
    private PrintProduct printedProduct = null;
    /**
     * isPaperOut is set by every displayError call and is never cleared in this class, so after
     * the first error every later receipt or category loop in this instance stops at once.
     */
    private boolean paperNearEnd = false, batteryNearEnd = false, isPaperOut = false;
    /**
     * isCategoryUpdated is set only by a successful, current result for a category-mode job;
     * isCategory records whether the last category handled was in category mode.
     */
    private boolean isCategoryUpdated = false, isCategory = false;
    /**
     * Volatile counters of jobs handed to the printer and results received; onPtrReceive compares
     * them to tell the result of the last send from a late one.
     */
    private volatile int sentJobs = 0, receivedJobs = 0;
    /**
     * Receipt being printed, read by onPtrReceive to mark the matching row printed.
     */
    private PaymentReceipt paymentReceipt;
    /**
     * Loaded once in the constructor; its user type decides whether requested-printing rows are
     * updated.
     */
    private Events event;

    /**
     * Reads the current event and the stored name for macstring. printerName stays empty when no
     * record exists. In rescue mode the USB printer found by discovery prints instead.
     */
    public MyPrinter(Context context, String macstring) {
        mContext = context;
        init();
        setMac(macstring);
        // The stored USB address and type replace the given MAC; connectPrinter removes these keys
        // when connect or beginTransaction fails, so the next instance goes back to the network
        // address.
        if (Storage.get("rescue_mode", false)) {
            setMac(Storage.get("usb_address", ""));
            setRescueMode(true);
            setPrinterType(Storage.get("usb_type", 0));
        }
        event = App.get().getDatabaseManager().getEventsDao().get();
        // The name is looked up by the original macstring even in rescue mode; it fills the "[1]"
        // placeholder in error notifications.
        Printers printer = App.get().getDatabaseManager().getPrintersDao().getPrinter(macstring);
        if (printer != null) {
            printerName = printer.getName();
        }
    }

    /**
     * Orders are printed in the order they are added.
     */
    public void addinQueue(PrintOrder poi) {
        queue.add(poi);
    }

    /**
     * Keys must be upper case because initializeObject upper-cases the stored model before lookup;
     * several names share a constant, for example "TM-T20II" and "TM-T20" both give TM_T20.
     */
    private void init() {
        printerModels.put("TM-M10",     Printer.TM_M10);
        printerModels.put("TM-M30",     Printer.TM_M30);
        printerModels.put("TM-M30 (122)", Printer.TM_M30);
        printerModels.put("TM-P20",     Printer.TM_P20);
        printerModels.put("TM-P60",     Printer.TM_P60);
        printerModels.put("TM-P60II",   Printer.TM_P60II);
        printerModels.put("TM-P80",     Printer.TM_P80);
        printerModels.put("TM-T20",     Printer.TM_T20);
        printerModels.put("TM-T20II",   Printer.TM_T20);
        printerModels.put("TM-T60",     Printer.TM_T60);
        printerModels.put("TM-T70",     Printer.TM_T70);
        printerModels.put("TM-T81",     Printer.TM_T81);
        printerModels.put("TM-T82",     Printer.TM_T82);
        printerModels.put("TM-T83",     Printer.TM_T83);
        printerModels.put("TM-T88",     Printer.TM_T88);
        printerModels.put("TM-T90",     Printer.TM_T90);
        printerModels.put("TM-T90KP",   Printer.TM_T90KP);
        printerModels.put("TM-U220",    Printer.TM_U220);
        printerModels.put("TM-U330",    Printer.TM_U330);
        printerModels.put("TM-L90",     Printer.TM_L90);
        printerModels.put("TM-H6000",   Printer.TM_H6000);
    }

    /**
     * Creates the SDK Printer for the model and registers this instance as receive and connection
     * listener; returns false without creating it when Wi-Fi is down, in rescue mode too.
     */
    private boolean initializeObject() {
        int printerModel;
        try {
            if (!rescueMode) {
                // An unknown model makes get return null, and unboxing it throws; the catch then
                // picks TM_T20. For example "tm-t99" becomes "TM-T99", which is not in the table,
                // so the printer is built as TM_T20.
                printerModel = printerModels.get(printerData.getModel().toUpperCase());
            } else {
                printerModel = getPrinterType();
            }
        } catch (Exception e) {
            logCrash(e);
            // unknown model falls back to TM-T20
            printerModel = Printer.TM_T20;
        }
        try {
            if (!Utils.isWifiConnected()) {
                return false;
            } else {
                mPrinter = new Printer(printerModel, 0, mContext);
            }
        } catch (Exception ex) {
            logCrash(ex);
            return false;
        }
        mPrinter.setReceiveEventListener(this);
        mPrinter.setConnectionEventListener(this);

        return true;
    }

    /**
     * Returns true only when the printer is connected and a transaction is open, which run needs
     * before checking status and sending jobs.
     */
    private boolean connectPrinter() {
        if (mPrinter == null) {
            return false;
        }

        try {
            String macAddress;
            if (rescueMode) {
                connectionType = "";
            }
            if (!Utils.isWifiConnected()) {
                return false;
            } else {
                // The address is "TCP:" followed by sMac in normal mode, or sMac alone in rescue
                // mode.
                macAddress = connectionType + sMac;
                mPrinter.connect(macAddress, TIMEOUT);
            }
        } catch (Epos2Exception e) {
            e.printStackTrace();
            logCrash(e);
            error = "on Connect - Error status = " + e.getErrorStatus() + " " + sMac;
            Log.e("Famulus", error);
            connectionError = e.getErrorStatus();
            // Clearing the rescue keys means the next MyPrinter instance connects through the
            // network address again.
            Storage.remove("rescue_mode");
            Storage.remove("usb_address");
            Storage.remove("usb_type");
            return false;
        }

        boolean isBeginTransaction = false;
        try {
            mPrinter.beginTransaction();
            isBeginTransaction = true;
        } catch (Epos2Exception e) {
            logCrash(e);
            connectionError = e.getErrorStatus();
            error = "on Begin transaction - Error status = " + e.getErrorStatus() + " " + sMac;
            Log.e("Famulus", error);
            connectionError = e.getErrorStatus();
            Storage.remove("rescue_mode");
            Storage.remove("usb_address");
            Storage.remove("usb_type");
        }

        // Disconnect here because connectionError is now nonzero, so disconnectPrinter will skip
        // its own disconnect.
        if (!isBeginTransaction) {
            try {
                mPrinter.disconnect();
            } catch (Epos2Exception e) {
                logCrash(e);
                e.printStackTrace();
            }
            return false;
        }

        return true;
    }

    /**
     * A null status, a lost connection or an offline printer blocks printing, and the last two
     * also raise an error notification through displayError; near-end paper only warns, and
     * printing goes on.
     */
    private boolean isPrintable(PrinterStatusInfo status) {
        if (status == null) {
            return false;
        }

        if (status.getConnection() == Printer.FALSE) {
            displayError(status);
            return false;
        } else if (status.getOnline() == Printer.FALSE) {
            displayError(status);
            return false;
        }

        if (status.getPaper() == Printer.PAPER_NEAR_END) {
            message = "Paper near empty|Paper near empty";
            // Copied into a final local because the anonymous Runnable needs an effectively final
            // value and message is overwritten by receipt markup before the toast runs.
            final String toastText = message;
            // run executes on a worker thread, so the toast is posted to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(mContext, toastText, Toast.LENGTH_LONG);
                    toast.show();
                }
            });
        }

        // Marks the request for Shared.mDeviceUserId with 1 before printing; onPtrReceive later
        // writes 3 for requestedPrintingId.
        if (event.getUserType() != null && event.getUserType() == UserType.MAIN_DEVICE.ordinal()) {
            App.get().getDatabaseManager().getRequestedPrintingDao().update(Shared.mDeviceUserId, 1);
        }
        return true;
    }

    /**
     * Stores a "title|body" notification for near-end paper or battery level 1; battery text
     * overwrites paper text when both apply. The early return only happens once both flags are
     * set, so a paper-only warning is stored again on every call.
     */
    private void displayWarning(PrinterStatusInfo status) {
        if (status == null) {
            return;
        }

        String message = "";
        boolean hasMessage = false;
        if (status.getPaper() == Printer.PAPER_NEAR_END) {
            hasMessage = true;
            message = "Paper near empty|Paper near empty";
        }

        boolean hasConnectionMessage = false;
        if (status.getBatteryLevel() == Printer.BATTERY_LEVEL_1) {
            hasConnectionMessage = true;
            message = "BATTERY_LEVEL_1|BATTERY_LEVEL_1";
        }

        if (!message.equalsIgnoreCase("")) {
            if (paperNearEnd && batteryNearEnd) {
                return;
            }

            Notifications notification = new Notifications();
            notification.setOrderId(0L);
            notification.setType(NotificationType.GENERIC_MESSAGE.ordinal());
            notification.setMessage(message);
            notification.setDisplay(true);
            notification.setStatus(false);
            App.get().getDatabaseManager().getNotificationsDao().insert(notification);

            if (hasMessage) {
                paperNearEnd = true;
            }

            if (hasConnectionMessage) {
                batteryNearEnd = true;
            }
        }
    }

    /**
     * Sets isPaperOut before choosing any text, so even a status that matches no branch stops the
     * receipt loops in run. The first matching branch picks the string pair, and "[1]" is replaced
     * with printerName.
     */
    private void displayError(PrinterStatusInfo status) {
        String message = "";
        isPaperOut = true;
        if (status.getConnection() == Printer.FALSE) {
            message = mContext.getString(R.string.connection_error) + "|" + mContext.getString(R.string.connection_error).replace("[1]", printerName);
        } else if (status.getPaper() == Printer.PAPER_EMPTY) {
            message = mContext.getString(R.string.paper_out) + "|" + mContext.getString(R.string.paper_out_msg).replace("[1]", printerName);
        } else if (status.getErrorStatus() == 3) {
            message = mContext.getString(R.string.unrecover_error) + "|" + mContext.getString(R.string.unrecover_error_msg).replace("[1]", printerName);
        } else if (status.getPaperFeed() == Printer.TRUE || status.getPanelSwitch() == Printer.SWITCH_ON) {
            message = mContext.getString(R.string.paper_feed_error) + "|" + mContext.getString(R.string.paper_feed_error_msg).replace("[1]", printerName);
        } else if (status.getErrorStatus() == 1 || status.getErrorStatus() == 2) {
            message = mContext.getString(R.string.mechanical_error) + "|" + mContext.getString(R.string.mechanical_error_msg).replace("[1]", printerName);
        } else if (status.getErrorStatus() == 4) {
            // These checks are not chained with else, so each match overwrites message and the
            // last matching check decides the text.
            if (status.getAutoRecoverError() == Printer.HEAD_OVERHEAT) {
                message = mContext.getString(R.string.printer_head_error) + "|" + mContext.getString(R.string.printer_head_error_msg).replace("[1]", printerName);
            }

            if (status.getAutoRecoverError() == Printer.MOTOR_OVERHEAT) {
                message = mContext.getString(R.string.printer_motor_error) + "|" + mContext.getString(R.string.printer_motor_error_msg).replace("[1]", printerName);
            }

            if (status.getAutoRecoverError() == Printer.BATTERY_OVERHEAT) {
                message = "BATTERY_OVERHEAT|BATTERY_OVERHEAT";
            }

            if (status.getAutoRecoverError() == Printer.WRONG_PAPER) {
                message = mContext.getString(R.string.wrong_paper_error) + "|" + mContext.getString(R.string.wrong_paper_error).replace("[1]", printerName);
            }
        } else if (status.getBatteryLevel() == Printer.BATTERY_LEVEL_0) {
            message = "BATTERY_LEVEL_0|BATTERY_LEVEL_0";
        } else if (status.getCoverOpen() == Printer.TRUE) {
            message = mContext.getString(R.string.cover_open) + "|" + mContext.getString(R.string.cover_open_msg).replace("[1]", printerName);
        } else if (status.getPaper() == Printer.PAPER_NEAR_END) {
            message = mContext.getString(R.string.soon_empty_paper_error) + "|" + mContext.getString(R.string.soon_empty_paper_error_msg).replace("[1]", printerName);
        }

        // Notifications use order id 0 and the same "title|body" form that displayWarning uses.
        if (!message.equalsIgnoreCase("")) {
            logMessage(message);
            Notifications notification = new Notifications();
            notification.setOrderId(0L);
            notification.setType(NotificationType.GENERIC_MESSAGE.ordinal());
            notification.setMessage(message);
            notification.setDisplay(true);
            notification.setStatus(false);
            App.get().getDatabaseManager().getNotificationsDao().insert(notification);
        }
    }

    /**
     * Returns true once sendData accepts the job, not when it has printed; the outcome arrives
     * later in onPtrReceive. A missing Wi-Fi connection or a send failure disconnects the printer
     * and returns false.
     */
    private boolean printData() {
        if (mPrinter == null) {
            return false;
        }

        try {
            if (!Utils.isWifiConnected()) {
                mPrinter.disconnect();
                return false;
            } else {
                // Counting before the send keeps the counters aligned. For example, with both at
                // 2, the send makes sentJobs 3, and the callback's pre-increment makes
                // receivedJobs 3, so that result counts as current.
                sentJobs++;
                try {
                    mPrinter.sendData(PRINT_TIMEOUT);
                } catch (Epos2Exception e) {
                    // A failed send produces no callback, so the count is undone to keep later
                    // comparisons aligned.
                    sentJobs--;
                    throw e;
                }
                return true;
            }
        } catch (Epos2Exception e) {
            Log.e("Famulus", e.getMessage());
            logCrash(e);
            try {
                connectionError = e.getErrorStatus();
                mPrinter.disconnect();
                return false;
            } catch (Exception ex) {
                Log.e("Famulus", ex.getMessage());
                logCrash(ex);
                return false;
            }
        }
    }

    /**
     * Both logging hooks have empty bodies, so exceptions and messages passed to them go nowhere.
     */
    private void logCrash(Exception e) {}

    private void logMessage(String message) {}

    /**
     * Connection events from the SDK are ignored.
     */
    @Override
    public void onConnection(Object object, int i) {

    }

    /**
     * SDK callback for each job sent; code 0 means success. Any nonzero code raises a
     * notification, which also sets isPaperOut, and wakes the waiting worker at once instead of
     * after WAIT_NEXT_PRINT.
     */
    @Override
    public void onPtrReceive(final Printer printerObj, int code, PrinterStatusInfo status, String printJobId) {
        // Every result increments receivedJobs, errors included, so the counters stay aligned with
        // sentJobs.
        boolean isCurrentJob = (++receivedJobs == sentJobs);
        if (code != 0) {
            displayError(status);
            synchronized (this) {
                notify();
            }
        } else {
            // A result that arrives after the worker stopped waiting for it is neither recorded
            // nor wakes the worker, which waits for the job it sent last.
            if (!isCurrentJob) {
                return;
            }
            // printOrder, printedCategory and printedProduct are still those of this job, because
            // the worker does not change them until its wait ends, and a result arriving later is
            // not current.
            if (printOrder.getPrintType() == OrderType.RECEIPT.ordinal()) {
                if (printedCategory.getPrintOption() == PrinterOption.CATEGORY.ordinal()) {
                    App.get().getDatabaseManager().getOrderCategoriesDao().updatePrintedStatus(printOrder.getOrderId(), printedCategory.getId(), OrderStatus.PRINTED.ordinal());
                    isCategoryUpdated = true;
                } else {
                    // For example, a product with quantity 3 and 1 already printed is stored as 2
                    // and then 3 as its two tickets are confirmed.
                    printedProducts++;
                    totalPrintedProducts++;
                    App.get().getDatabaseManager().getOrderProductsDao().updateProductOrder(printOrder.getOrderId(), printedProduct.getId(), printedProducts);

                    // totalProducts is the category's summed quantity, so with quantities 2 and 3
                    // the category is marked printed when the fifth ticket overall is confirmed,
                    // earlier runs included.
                    if (totalPrintedProducts >= totalProducts) {
                        App.get().getDatabaseManager().getOrderCategoriesDao().updatePrintedStatus(printOrder.getOrderId(), printedCategory.getId(), OrderStatus.PRINTED.ordinal());
                    }
                }

                if (!printedOrder.contains(printOrder.getOrderId())) {
                    printedOrder.add(printOrder.getOrderId());
                }

                synchronized (this) {
                    notify();
                }
            }

            // Receipt-type results fall through here as well, so they also update the
            // requested-printing row with 3 on a main device and notify a second time.
            if (printOrder.getPrintType() == OrderType.PAYMENT_RECEIPT.ordinal()) {
                App.get().getDatabaseManager().getReceiptsDao().printed(paymentReceipt.getId());
                synchronized (this) {
                    notify();
                }
            } else {
                if (event.getUserType() != null && event.getUserType() == UserType.MAIN_DEVICE.ordinal()) {
                    App.get().getDatabaseManager().getRequestedPrintingDao().update(requestedPrintingId, 3);
                }
                synchronized (this) {
                    notify();
                }
            }
        }
    }

    @Override
    public void run() {
        running = true;
        printOrder = null;

        // Short-circuit order matters: the Printer must exist before connecting, and the
        // connection before reading status. If any step fails, the loop is skipped but cleanup
        // below still runs.
        if (initializeObject() && connectPrinter() && isPrintable(mPrinter.getStatus())) {
            while (!queue.isEmpty()) {
                try {
                    Storage.save("background_worker_counter", 0);

                    // A stop requested through setRunning or by an earlier failure takes effect
                    // here; orders still queued are discarded during cleanup.
                    if (!running) {
                        break;
                    }

                    printOrder = queue.poll();

                    if (printOrder == null) {
                        continue;
                    }

                    // Single-ticket job types: the parse and send results are ignored, and the
                    // worker simply waits for a callback or the timeout before taking the next
                    // order.
                    if (printOrder.getPrintType() == OrderType.TEST_PRINT.ordinal()) {
                        message = printOrder.getTestPrint(printerData);
                        // Clearing first stops commands left from the previous job from being sent
                        // again with this one.
                        mPrinter.clearCommandBuffer();
                        parseReceiptData();
                        printData();

                        synchronized (this) {
                            // wait releases this monitor so onPtrReceive can enter its
                            // synchronized block and notify; a timeout simply moves on.
                            wait(WAIT_NEXT_PRINT);
                        }
                        continue;
                    }

                    if (printOrder.getPrintType() == OrderType.HISTORY.ordinal()) {
                        message = printOrder.makeOrderHistoryList();
                        mPrinter.clearCommandBuffer();
                        parseReceiptData();
                        printData();

                        synchronized (this) {
                            wait(WAIT_NEXT_PRINT);
                        }
                        continue;
                    }

                    if (printOrder.getPrintType() == OrderType.UNPAID_RECEIPT.ordinal()) {
                        message = printOrder.makeUnpaidReceipts();
                        mPrinter.clearCommandBuffer();
                        parseReceiptData();
                        printData();

                        synchronized (this) {
                            wait(WAIT_NEXT_PRINT);
                        }
                        continue;
                    }

                    if (printOrder.getPrintType() == OrderType.PRODUCT_PRICES.ordinal()) {
                        message = printOrder.makeProductsList();
                        mPrinter.clearCommandBuffer();
                        parseReceiptData();
                        printData();

                        synchronized (this) {
                            wait(WAIT_NEXT_PRINT);
                        }
                        continue;
                    }

                    if (printOrder.getPrintType() == OrderType.PAYMENT_RECEIPT.ordinal()) {
                        // Polls a copy so the order's own receipt list is not consumed.
                        Queue<PaymentReceipt> paymentReceipts = new LinkedList<>(printOrder.getPaymentReceipts());

                        while (!paymentReceipts.isEmpty()) {
                            if (isPaperOut) {
                                running = false;
                                break;
                            }

                            // Kept in a field so the callback marks this receipt printed.
                            paymentReceipt = paymentReceipts.poll();
                            message = printOrder.makePaymentReceipt(paymentReceipt);
                            mPrinter.clearCommandBuffer();
                            parseReceiptData();
                            printData();

                            synchronized (this) {
                                wait(WAIT_NEXT_PRINT);
                            }
                        }
                        continue;
                    }

                    // Every other print type is printed category by category, either one ticket
                    // per category or one ticket per unit of each product.
                    Queue<PrintCategory> pcList = new LinkedList<>(printOrder.getListCategory());

                    categoryLoop:
                    while (!pcList.isEmpty()) {
                        if (isPaperOut) {
                            running = false;
                            break;
                        }

                        printedCategory = pcList.poll();
                        // Reset per category so the check after the wait sees only this job's
                        // confirmation.
                        isCategoryUpdated = false;

                        if (printedCategory.getPrintOption() == PrinterOption.CATEGORY.ordinal()) {
                            isCategory = true;
                            // The order is marked PRINTING before sending, so checkPrintingOrders
                            // can settle it if the run ends early.
                            App.get().getDatabaseManager().getOrdersDao().updateStatus(printOrder.getOrderId(), OrderStatus.PRINTING.ordinal());
                            message = printOrder.makeReceipt(printedCategory);
                            mPrinter.clearCommandBuffer();

                            if (parseReceiptData()) {
                                boolean printed = printData();

                                synchronized (this) {
                                    wait(WAIT_NEXT_PRINT);
                                }

                                // Only a successful current callback sets the flag, so a timeout,
                                // an error result or a failed send all lead to the DAO's duplicate
                                // call for this category.
                                if (!isCategoryUpdated) {
                                    App.get().getDatabaseManager().getOrderCategoriesDao().duplicate(printOrder.getOrderId(), printedCategory.getId());
                                }

                                // A failed send stops the worker, but only after the full wait,
                                // because no callback will come.
                                if (!printed) {
                                    running = false;
                                    break;
                                }
                            }
                        } else {
                            isCategory = false;
                            totalProducts = getTotalProducts(printedCategory);
                            App.get().getDatabaseManager().getOrdersDao().updateStatus(printOrder.getOrderId(), OrderStatus.PRINTING.ordinal());
                            // Units printed in earlier runs count toward the category total, so
                            // completion is judged across runs.
                            totalPrintedProducts = App.get().getDatabaseManager().getOrderProductsDao().getTotalPrintedProduct(printOrder.getOrderId(), printedCategory.getId());
                            List<PrintProduct> products = printedCategory.getProducts();

                            for (PrintProduct product : products) {
                                printedProduct = product;
                                printedProducts = App.get().getDatabaseManager().getOrderProductsDao().getPrintedProduct(printOrder.getOrderId(), product.getId());
                                boolean isReprint = (printedProducts > 0);
                                // Printing resumes after units already printed. With quantity 3
                                // and 1 printed, two tickets are sent; the first is flagged as a
                                // reprint and the second is not. If the printed count is at or
                                // above the quantity, nothing is sent.
                                int ticketsToPrint = product.getQuantity() - printedProducts;

                                for (int i = 0; i < ticketsToPrint; i++) {
                                    message = printOrder.makeProductPerTicketReceipt(printedCategory.getName(), product, isReprint);
                                    mPrinter.clearCommandBuffer();

                                    // When parsing fails, this unit is skipped without sending and
                                    // the loop moves on to the next unit.
                                    if (parseReceiptData()) {
                                        boolean printed = printData();

                                        synchronized (this) {
                                            wait(WAIT_NEXT_PRINT);
                                        }

                                        if (!printed || isPaperOut) {
                                            running = false;
                                            // Leaves both the unit loop and the category loop; the
                                            // isCategory check below still runs.
                                            break categoryLoop;
                                        }
                                    }

                                    isReprint = false;
                                }
                            }
                        }
                    }

                    // Depends only on the mode of the last category handled; orders printed per
                    // product are settled by the updateOrder call at the end of run.
                    if (isCategory) {
                        updateOrder();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    logCrash(e);
                    running = false;
                }
            }
        }

        // Cleanup runs whether or not any job was sent.
        try {
            disconnectPrinter();
        } catch (Exception e) {
            e.printStackTrace();
        }

        running = false;
        Storage.remove("custom_pri_status");

        // Orders left in the queue are not printed; their lists are emptied and the queue field
        // set to null.
        try {
            if (queue != null) {
                if (queue.size() > 0) {
                    while (!queue.isEmpty()) {
                        PrintOrder pi = queue.poll();

                        if (pi != null) {
                            for (PrintCategory pc : pi.getListCategory()) {
                                for (PrintProduct product : pc.getProducts()) {
                                    product = null;
                                }
                                pc.getProducts().clear();
                            }
                            pi.getListCategory().clear();
                            pi.getPrintCategories().clear();
                            pi.getOrderIdList().clear();
                        }
                    }
                }
                queue = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            logCrash(e);
        }

        // Settles the orders confirmed in this run, then checkPrintingOrders settles any order
        // still marked PRINTING in the database.
        updateOrder();
        printedOrder.clear();
        checkPrintingOrders();
    }

    /**
     * For every order still marked PRINTING, derives its status from its categories: all
     * NOT_PRINTED stays NOT_PRINTED, a mix becomes PARTIAL, and none NOT_PRINTED becomes PRINTED.
     * For example, categories [NOT_PRINTED, PRINTED] give PARTIAL. Orders without categories keep
     * PRINTING. Each category sets one flag, so status is never left at -1 here. Unlike
     * updateOrder, no print time is stored.
     */
    private void checkPrintingOrders() {
        List<Long> orderIds = App.get().getDatabaseManager().getOrdersDao().getStatusOrderIds(OrderStatus.PRINTING.ordinal());

        if (orderIds.size() > 0) {
            for (Long orderId : orderIds) {
                List<OrderCategories> orderCategories = App.get().getDatabaseManager().getOrderCategoriesDao().get(orderId);

                if (orderCategories.size() > 0) {
                    boolean isPartialyPrinted = false, isPrinted = false, isNotPrinted = false;

                    for (OrderCategories category : orderCategories) {
                        if (category.getStatus() == OrderStatus.NOT_PRINTED.ordinal()) {
                            isNotPrinted = true;
                        } else {
                            isPrinted = true;
                        }
                    }

                    if (isNotPrinted && isPrinted) {
                        isPartialyPrinted = true;
                        isNotPrinted = false;
                        isPrinted = false;
                    }

                    int status = -1;

                    if (isNotPrinted) {
                        status = OrderStatus.NOT_PRINTED.ordinal();
                    }

                    if (isPartialyPrinted) {
                        status = OrderStatus.PARTIAL.ordinal();
                    }

                    if (isPrinted) {
                        status = OrderStatus.PRINTED.ordinal();
                    }

                    App.get().getDatabaseManager().getOrdersDao().updateStatus(orderId, status);
                }
            }
        }
    }

    /**
     * For each order this run touched: if all categories are printed, a UTC print timestamp is
     * stored and the order marked printed (another printer may have left it partial); a mix marks
     * the order partial; if none are printed, nothing changes.
     */
    private void updateOrder() {
        if (printedOrder.size() > 0) {
            for (Long orderId : printedOrder) {
                List<OrderCategories> oc = App.get().getDatabaseManager().getOrderCategoriesDao().get(orderId);
                boolean isPartialyPrinted = false, isPrinted = false, isNotPrinted = false;

                for (OrderCategories category : oc) {
                    if (category.getStatus() == OrderStatus.NOT_PRINTED.ordinal()) {
                        isNotPrinted = true;
                    } else {
                        isPrinted = true;
                    }
                }

                if (isNotPrinted && isPrinted) {
                    isPartialyPrinted = true;
                    isPrinted = false;
                }

                if (isPrinted) {
                    // The timestamp is taken when updateOrder runs, not when the printer confirmed
                    // the job.
                    String printedDate = DateTime.sdfUTCDateTime.format(new Date());
                    App.get().getDatabaseManager().getOrdersDao().updateOrder(orderId, printedDate);
                    App.get().getDatabaseManager().getOrdersDao().updateStatus(orderId, OrderStatus.PRINTED.ordinal());
                } else {
                    if (isPartialyPrinted) {
                        App.get().getDatabaseManager().getOrdersDao().updateStatus(orderId, OrderStatus.PARTIAL.ordinal());
                    }
                }
            }
        }
    }

    /**
     * Sums the quantities, for example 2 and 3 give 5; an empty category gives 0, which the first
     * confirmed ticket already meets.
     */
    private int getTotalProducts(PrintCategory pc) {
        int totalProducts = 0;
        List<PrintProduct> products = pc.getProducts();

        for (PrintProduct product : products) {
            totalProducts += product.getQuantity();
        }

        return totalProducts;
    }

    /**
     * Scales width and height separately, so the aspect ratio can change: 200x100 to 100x100
     * scales by 0.5 and 1.0. The source bitmap is recycled, so callers must not use bm afterwards.
     */
    public static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        bm.recycle();

        return resizedBitmap;
    }

    /**
     * Splits message on '|'. Tokens that Shared.isInteger accepts are commands: 10-12 set
     * alignment, 20-22 set text size, 30-32 set style, 40-41 feed lines, 42 cuts. Other integers
     * are dropped, and every other non-blank token is printed as text. For example,
     * "10|21|TITLE|40|42" centers, sets 2x2 size, adds TITLE, feeds one line and cuts. Returns
     * false on any SDK exception.
     */
    private boolean parseReceiptData() {
        boolean result = true;

        try {
            String[] list = message.split("\\|");

            if (list.length > 0) {
                for (String item : list) {
                    if (item.trim().length() > 0) {
                        if (Shared.isInteger(item)) {
                            int code = Integer.parseInt(item);
                            switch (code) {
                                // text align
                                case 10:
                                    mPrinter.addTextAlign(Printer.ALIGN_CENTER);
                                    break;
                                case 11:
                                    mPrinter.addTextAlign(Printer.ALIGN_LEFT);
                                    break;
                                case 12:
                                    mPrinter.addTextAlign(Printer.ALIGN_RIGHT);
                                    break;
                                // text size
                                case 20:
                                    mPrinter.addTextSize(3, 3);
                                    break;
                                case 21:
                                    mPrinter.addTextSize(2, 2);
                                    break;
                                case 22:
                                    mPrinter.addTextSize(1, 1);
                                    break;
                                // text style
                                case 30:
                                    // The arguments are reverse, underline, emphasis and color, so
                                    // 30 is bold, 31 plain and 32 underlined.
                                    mPrinter.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.TRUE, 1);
                                    break;
                                case 31:
                                    mPrinter.addTextStyle(Printer.FALSE, Printer.FALSE, Printer.FALSE, 1);
                                    break;
                                case 32:
                                    mPrinter.addTextStyle(Printer.FALSE, Printer.TRUE, Printer.FALSE, 1);
                                    break;
                                // feed
                                case 40:
                                    mPrinter.addFeedLine(1);
                                    break;
                                case 41:
                                    mPrinter.addFeedLine(2);
                                    break;
                                case 42:
                                    mPrinter.addCut(Printer.CUT_FEED);
                                    break;
                            }
                            continue;
                        }
                        mPrinter.addText(item);
                    }
                }
            } else {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            logCrash(e);
            result = false;
        }

        return result;
    }

    /**
     * With a recorded connection error the buffer is not cleared and the listener not removed;
     * mPrinter is dropped in both cases.
     */
    private void finalizeObject() {
        try {
            if (mPrinter == null) {
                return;
            }

            if (connectionError == 0) {
                mPrinter.clearCommandBuffer();
                mPrinter.setReceiveEventListener(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logCrash(e);
        }

        mPrinter = null;
    }

    private void disconnectPrinter() {
        try {
            getMac();
            if (mPrinter == null) {
                return;
            }
        } catch (Exception e) {
            logCrash(e);
        }

        // The whole condition holds only when connectionError is 0; every path that records an
        // error either never connected or has already disconnected.
        if (connectionError != 2 &&
                connectionError != 3 &&
                connectionError == 0) {
            try {
                mPrinter.endTransaction();
            } catch (Epos2Exception e) {
                error = "End transaction " + e.getErrorStatus();
                e.printStackTrace();
                logCrash(e);
            }

            try {
                if(mPrinter != null) {
                    mPrinter.disconnect();
                }
                error = "Disconnected ";
            } catch (Epos2Exception e) {
                error = "Disconnected " + e.getErrorStatus();
                e.printStackTrace();
                logCrash(e);
            }
        }

        finalizeObject();
    }

    public String getMac() {
        return sMac;
    }

    public void setMac(String sMac) {
        this.sMac = sMac;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isPendingOrder() {
        return pendingOrder;
    }

    public void setPendingOrder(boolean pendingOrder) {
        this.pendingOrder = pendingOrder;
    }

    /**
     * Replaces the queue run drains; needed again after each run, which leaves the field null.
     */
    public void setQueue(Queue<PrintOrder> queue) {
        this.queue = queue;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Passing false asks a running worker to stop before its next order.
     */
    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * Its model selects the SDK printer model in initializeObject.
     */
    public void setPrinterData(Printers printerData) {
        this.printerData = printerData;
    }

    public void setRescueMode(boolean rescueMode) {
        this.rescueMode = rescueMode;
    }

    public int getPrinterType() {
        return printerType;
    }

    /**
     * Used as the SDK model constant in rescue mode instead of the model lookup.
     */
    public void setPrinterType(int printerType) {
        this.printerType = printerType;
    }

    public int getRequestedPrintingId() {
        return requestedPrintingId;
    }

    /**
     * Id that onPtrReceive updates with 3 after a non-payment job succeeds on a main device.
     */
    public void setRequestedPrintingId(int requestedPrintingId) {
        this.requestedPrintingId = requestedPrintingId;
    }
}
