/*
 * Job that prints the first pending printing request while Wi-Fi is connected. The work runs in an
 * AsyncTask started from onRunJob, which reports success at once. doInBackground computes whether
 * any request is pending, and onPostExecute reads that flag to decide whether to call
 * SchedulerManagement.createJob for another run.
 */
package com.bribeza.famulus.schedular;

import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.printer.MyNetwork;
import com.bribeza.famulus.printer.PrintManagement;
import com.bribeza.famulus.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

public class PrintHistoryJob extends Job {

    public static final String TAG = "print_history";

    @Override
    protected void onReschedule(int newJobId) {
        super.onReschedule(newJobId);
    }

    @Override
    @NonNull
    protected Result onRunJob(@NonNull Params params) {
        runPendingOrders();
        return Result.SUCCESS;
    }

    private void runPendingOrders() {
        new PendingOrders().execute("");
    }

    private class PendingOrders extends AsyncTask<String, Void, Boolean> {

        private int signal = 0;
        private boolean pendingRequest = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            PrintManagement printManagement = new PrintManagement(getContext());
            new MyNetwork(getContext());
            int pendingRequests = App.get().getDatabaseManager().getRequestedPrintingDao().getPendingPrinting();
            // Set before the Wi-Fi check, so a pending request with no Wi-Fi still leads to a
            // reschedule.
            pendingRequest = pendingRequests > 0;
            if (Utils.isWifiConnected() && pendingRequest) {
                // A comma-separated list of request ids: "12,15" becomes [12, 15]. An empty string
                // passes an empty list to print().
                String requestIds = App.get().getDatabaseManager().getRequestedPrintingDao().getFirstPendingPrinting();
                List<Integer> requestIdItems = new ArrayList<>();
                if (!requestIds.equalsIgnoreCase("")) {
                    String[] ids = requestIds.split(",");

                    if (ids.length > 0) {
                        for (String id : ids) {
                            requestIdItems.add(Integer.parseInt(id));
                        }
                    }
                }
                printManagement.print(requestIdItems);
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // createJob uses the pending order count and its retry counter to decide whether
            // another order job is scheduled.
            if (pendingRequest) {
                (new SchedulerManagement(PrintHistoryJob.this.getContext())).createJob();
            }
        }
    }
}
