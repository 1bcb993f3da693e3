/*
 * Shuts down background work, schedules a restart from SplashActivity 5 seconds later, then
 * finishes and kills the process when it is destroyed. exitApplication is the way in: it starts
 * this activity in a fresh task that is left out of recents.
 */
package com.bribeza.famulus;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.evernote.android.job.JobManager;
import com.bribeza.famulus.common.Shared;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.network.ServiceManagement;
import com.bribeza.famulus.printer.MyPrinter;

public class ExitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cancelling jobs has its own try so that a failure here does not stop the cleanup and the
        // scheduled restart below.
        try {
        // cancel all jobs
        JobManager.instance().cancelAll();
        } catch (Exception ign) {
            // ignore
        }
        try {
        Storage.init(App.get());
        Storage.remove("jobid_key");
        Storage.remove("background_worker_counter");
        // Each printer is told to stop while the table is locked; the table is cleared only after
        // the lock is released.
        synchronized (Shared.hashtablePrinting) {
            if (Shared.hashtablePrinting.size() > 0) {
                for (String key : Shared.hashtablePrinting.keySet()) {
                    MyPrinter myPrinter = Shared.hashtablePrinting.get(key);
                    myPrinter.setRunning(false);
                }
            }
        }
        Shared.hashtablePrinting.clear();
		ServiceManagement serviceManagement = new ServiceManagement(this);
		serviceManagement.stop();

        // restart the app from the splash screen after 5 seconds
        Intent mStartActivity = new Intent(getApplicationContext(), SplashActivity.class);
        // These flags make the restart open a fresh task, and the same flags are passed as the
        // PendingIntent flags.
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent mPendingIntent = PendingIntent.getActivity(this, 0, mStartActivity, mStartActivity.getFlags());
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The RTC alarm uses wall-clock time and does not wake the device, so the restart fires
        // 5000 ms later, or whenever the device is next awake.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 5000, mPendingIntent);
        // finishAndRemoveTask exists only from API 21, so older versions fall back to finish.
        if(Build.VERSION.SDK_INT >= 21) {
            this.finishAndRemoveTask();
        } else {
            this.finish();
        }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void exitApplication(Context context) {
        Intent intent = new Intent(context, ExitActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NO_ANIMATION |
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // kill main process
        super.onDestroy();
        // The process is killed right after super.onDestroy, so only the alarm set in onCreate
        // brings the app back.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
