/*
 * Background job that sends each fiscal order still stored in the database to the fiscal printer,
 * one at a time. onRunJob creates a FiscalManagement and starts an AsyncTask whose background
 * thread runs print. print requests one order, then waits on this job's monitor until
 * onFPPrintResponse sets responded and calls notify, or until WAIT_NEXT_PRINT milliseconds pass.
 * The callback parses the printer's XML reply and marks the order printed only for a reply with
 * success "true", status "2" and a fiscal receipt amount; otherwise it shows a toast chosen by the
 * reply code or the exception message.
 */
package com.bribeza.famulus.schedular;

import android.os.AsyncTask;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.database.model.FiscalOrders;
import com.bribeza.famulus.interfaces.IFPPrintedCallBack;
import com.bribeza.famulus.utilities.FPResponse;
import com.bribeza.famulus.utilities.MyXMLParser;
import com.bribeza.famulus.web.FiscalManagement;

import java.util.List;

public class FPOrderJob extends Job implements IFPPrintedCallBack {

    public static final String TAG = "fp_order";
    /**
     * The longest time, in milliseconds, to wait for one printer reply before moving on to the
     * next order.
     */
    private int WAIT_NEXT_PRINT = 7000;
    private int currentRetry = 0;
    /**
     * Guarded by this job's monitor; it lets print skip the wait when the reply arrived before
     * print reached it.
     */
    private boolean responded = false;

    private FiscalManagement fiscalManagement;

    @Override
    protected void onReschedule(int newJobId) {
        super.onReschedule(newJobId);
    }

    @Override
    @NonNull
    protected Result onRunJob(@NonNull Params params) {
        fiscalManagement = new FiscalManagement(App.get());
        startPrinting();
        // Returns success at once, while printing continues on the AsyncTask after this method
        // returns.
        return Result.SUCCESS;
    }

    private void startPrinting() {
        new FiscalOrderTask().execute("");
    }

    private class FiscalOrderTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            System.runFinalization();
            Runtime.getRuntime().gc();
            System.gc();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            print();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {

        }
    }

    public void print() {
        List<FiscalOrders> orders = App.get().getDatabaseManager().getFiscalOrdersDao().get();
        if (orders.size() > 0) {
            for (FiscalOrders order : orders) {
                try {
                    synchronized (this) {
                        // Cleared before each request so that a reply to the previous order cannot
                        // end this order's wait.
                        responded = false;
                    }
                    // printOrder may answer on another thread, and the notify in the callback
                    // wakes the wait below.
                    fiscalManagement.printOrder(order.getId(), this::onFPPrintResponse);
                    // Wait for the printer response (or the timeout) before the next order
                    synchronized (this) {
                        // Reading responded under the same lock keeps a notify that came before
                        // the wait from being missed. Example: with the 7000 ms limit and no
                        // reply, the loop moves on after 7 seconds and the order stays unprinted
                        // for the next run.
                        if (!responded) {
                            wait(WAIT_NEXT_PRINT);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFPPrintResponse(long id, boolean response, String message, Exception e) {
        if (e == null) {
            MyXMLParser xmlParser = new MyXMLParser(App.get(), message);
            try {
                FPResponse fpResponse = xmlParser.parse();
                // Both success "true" and status "2" are required; a successful reply whose fiscal
                // receipt amount is empty is reported by its code like a failure.
                if (fpResponse.getSuccess().equalsIgnoreCase("true")
                        && fpResponse.getStatus().equalsIgnoreCase("2")
                ) {
                    if (!fpResponse.getFiscalReceiptAmount().equalsIgnoreCase("")) {
                        App.get().getDatabaseManager().getFiscalOrdersDao().printed(id);
                    } else {
                        // EPTR_REC_EMPTY and FP_NO_ANSWER get their own messages, and any other
                        // code falls back to the network message.
                        if (fpResponse.getCode().equalsIgnoreCase("EPTR_REC_EMPTY")) {
                            Toast.makeText(App.get(), "Printer cover is open or no paper is in the printer", Toast.LENGTH_LONG).show();
                        } else if (fpResponse.getCode().equalsIgnoreCase("FP_NO_ANSWER")) {
                            Toast.makeText(App.get(), "Printer is busy. Please try again later", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(App.get(), "Could not connect to fiscal printer. Please check if fiscal printer is connected on correct network.", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    if (fpResponse.getCode().equalsIgnoreCase("EPTR_REC_EMPTY")) {
                        Toast.makeText(App.get(), "Printer cover is open or no paper is in the printer", Toast.LENGTH_LONG).show();
                    } else if (fpResponse.getCode().equalsIgnoreCase("FP_NO_ANSWER")) {
                        Toast.makeText(App.get(), "Printer is busy. Please try again later", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(App.get(), "Could not connect to fiscal printer. Please check if fiscal printer is connected on correct network.", Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception exception) {
                // A parse failure is logged here, and the notify below still runs.
                exception.printStackTrace();
            }
        } else {
            // Connection errors are told apart only by text in the exception message; a null
            // message leads to the generic printer error.
            if (e.getMessage() != null && e.getMessage().contains("No route to host"))
                Toast.makeText(App.get(), "Could not connect to fiscal printer. Please check if printer is powered on or ip setting is correct.", Toast.LENGTH_LONG).show();
            else if (e.getMessage() != null && e.getMessage().contains("timed out"))
                Toast.makeText(App.get(), "Could not connect to fiscal printer. Please check if fiscal printer is connected on correct network.", Toast.LENGTH_LONG).show();
            else
                Toast.makeText(App.get(), "There is error on fiscal printer.", Toast.LENGTH_LONG).show();
        }
        // Setting the flag and notifying under the lock releases print's wait for this order.
        synchronized (this) {
            responded = true;
            notify();
        }
    }

}
