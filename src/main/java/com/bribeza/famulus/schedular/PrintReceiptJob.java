/*
 * Job that prints pending receipts through PrintManagement while Wi-Fi is connected, from an
 * AsyncTask started by onRunJob. Each run that finds receipts pending schedules the next receipt
 * job from onPostExecute.
 */
package com.bribeza.famulus.schedular;

import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.printer.PrintManagement;
import com.bribeza.famulus.utilities.Utils;

import java.util.Random;

public class PrintReceiptJob extends Job {

    public static final String TAG = "print_receipt";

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
            // Computed before the Wi-Fi check, so pending receipts keep the job rescheduling even
            // while Wi-Fi is down.
            pendingRequest = App.get().getDatabaseManager().getReceiptsDao().getPendingReceiptsCount() > 0;

            if (Utils.isWifiConnected() && pendingRequest) {
                printManagement.printReceipt();
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Pending receipts are tried again after 40 to 59 seconds, as orders are.
            if (pendingRequest) {
                // nextInt(20) gives 0 to 19, so the delay runs from (0 + 40) * 1000 = 40000 ms to
                // (19 + 40) * 1000 = 59000 ms.
                new SchedulerManagement(PrintReceiptJob.this.getContext()).createReceiptPrintingJob((new Random().nextInt(20) + 40) * 1000);
            }
        }
    }
}
