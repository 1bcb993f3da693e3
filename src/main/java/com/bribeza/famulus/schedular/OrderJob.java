package com.bribeza.famulus.schedular;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.printer.PrintManagement;
import com.bribeza.famulus.utilities.Utils;

/**
 * The "order" job: prints the pending orders when on Wi-Fi, then asks for another run while
 * orders are still pending (SchedulerManagement.createJob gives up after 8 runs).
 */
public class OrderJob extends Job {

    @Override
    @NonNull
    protected Result onRunJob(@NonNull Params params) {
        // The job already runs off the main thread, so printing is waited for here.
        if (Utils.isWifiConnected()) {
            new PrintManagement(App.get()).printOrders();
        }
        new SchedulerManagement(App.get()).createJob();
        return Result.SUCCESS;
    }
}
