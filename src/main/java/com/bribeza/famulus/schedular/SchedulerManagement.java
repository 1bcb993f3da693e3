/*
 * Schedules the app's background jobs through the job library and tracks retry counts in Storage.
 * The event is read once in the constructor; it decides whether the device is a main device and
 * whether fiscal-printer jobs are added next to order jobs. createJob is the retry path for order
 * jobs: on a device that is not the main device and has pending orders, it schedules another run
 * after a random delay, up to a counter of eight. After that it cancels all jobs, clears the
 * counters and stores an offline notification. The methods ending in Now schedule a job to start
 * at once and increase the matching counter.
 */
package com.bribeza.famulus.schedular;

import android.content.Context;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.bribeza.famulus.R;
import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.Notifications;
import com.bribeza.famulus.enumeration.NotificationType;
import com.bribeza.famulus.enumeration.UserType;

import java.util.Random;

public class SchedulerManagement {

    private Context mContext;
    /**
     * Loaded once at construction; createJobNow and createJob(int) read getHasFiscalPrinter from
     * it.
     */
    private Events event;

    public SchedulerManagement(Context mContext) {
        this.mContext = mContext;
        event = App.get().getDatabaseManager().getEventsDao().get();
    }

    public void createJob() {

        // With no stored event the user type defaults to 0, and the check below compares that
        // value with the MAIN_DEVICE ordinal.
        int userType = 0;
        if (event != null) {
            userType = event.getUserType();
        }
        // Main devices never schedule order retries here.
        if (userType != UserType.MAIN_DEVICE.ordinal()) {
            if (App.get().getDatabaseManager().getOrdersDao().getTotalPendingOrders() > 0) {
                int workerCounter = Storage.get("background_worker_counter", 0);
                // Counter values 0 through 7 are increased and schedule a retry; at 8 the next
                // call gives up. Example: a counter of 7 becomes 8 and schedules a retry, and the
                // following call sees 8 and takes the else branch.
                if (workerCounter < 8) {
                    workerCounter++;
                    Storage.save("background_worker_counter", workerCounter);
                    Random random = new Random();
                    int jobRandom = random.nextInt(20);

                    // Retry after 40 to 59 seconds
                    Storage.save("jobid_key", this.createJob((jobRandom + 40) * 1000));
                } else {
                    try{
                        // Cancels every scheduled job, not only order jobs.
                        JobManager.instance().cancelAll();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    Storage.remove("jobid_key");
                    Storage.remove("background_worker_counter");
                    Notifications notification = new Notifications();
                    notification.setType(NotificationType.GENERIC_MESSAGE.ordinal());
                    notification.setDisplay(true);
                    notification.setStatus(false);
                    // The title and the message are joined with "|" into one stored string.
                    notification.setMessage(mContext.getString(R.string.background_printer_offline) + "|" + mContext.getString(R.string.background_printer_offline_message));
                    App.get().getDatabaseManager().getNotificationsDao().insert(notification);
                }
            } else {
                // With no pending orders the retry state is reset, so a later run starts counting
                // from zero.
                Storage.remove("jobid_key");
                Storage.remove("background_worker_counter");
            }
        }
    }

    public void createJobNow() {
        JobRequest jobRequest;
        // Any queued job is cancelled before the order job is queued to start now; the counter
        // still grows, so these immediate runs count toward the limit of eight.
        JobManager.instance().cancelAll();

        int workerCounter = Storage.get("background_worker_counter", 0);
        workerCounter++;
        Storage.save("background_worker_counter", workerCounter);

        jobRequest = new JobRequest.Builder("order").startNow().build();
        // Only the order job's id is stored under jobid_key; the fiscal job's id is not kept.
        Storage.save("jobid_key", jobRequest.schedule());
        if(event.getHasFiscalPrinter()){
            new JobRequest.Builder(FPOrderJob.TAG).startNow().build().schedule();
        }
    }

    public void createJobReceiptNow() {
        JobRequest jobRequest;
        // Only receipt jobs are cancelled here, and receipts use a counter of their own.
        JobManager.instance().cancelAllForTag(PrintReceiptJob.TAG);

        int workerCounter = Storage.get("background_worker_counter_receipt", 0);
        workerCounter++;
        Storage.save("background_worker_counter_receipt", workerCounter);

        jobRequest = new JobRequest.Builder(PrintReceiptJob.TAG).startNow().build();
       jobRequest.schedule();
    }

    public void createHistoryPrintingJobNow() {
        JobRequest jobRequest;
        JobManager.instance().cancelAll();

        int workerCounter = Storage.get("background_worker_counter", 0);
        workerCounter++;
        Storage.save("background_worker_counter", workerCounter);

        jobRequest = new JobRequest.Builder(PrintHistoryJob.TAG).startNow().build();
        Storage.save("jobid_key", jobRequest.schedule());
    }

    /**
     * setExact takes the delay in milliseconds; when the event has a fiscal printer, a fiscal job
     * with the same delay is queued first, and the order job's id is returned.
     */
    public int createJob(int time) {
        if(event.getHasFiscalPrinter()){
            new JobRequest.Builder(FPOrderJob.TAG).setExact(time).build().schedule();
        }
        return new JobRequest.Builder("order")
                .setExact(time)
                .build()
                .schedule();
    }

    private int createHistoryPrintingJob(int time) {
        return new JobRequest.Builder(PrintHistoryJob.TAG)
                .setExact(time)
                .build()
                .schedule();
    }

    /**
     * Used by PrintReceiptJob to reschedule itself; time is a delay in milliseconds.
     */
    public int createReceiptPrintingJob(int time) {
        return new JobRequest.Builder(PrintReceiptJob.TAG)
                .setExact(time)
                .build()
                .schedule();
    }
}
