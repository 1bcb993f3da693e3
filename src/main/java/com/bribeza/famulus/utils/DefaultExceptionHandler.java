package com.bribeza.famulus.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.evernote.android.job.JobManager;
import com.bribeza.famulus.activities.splash.SplashActivity;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.network.ServiceManagement;

/**
 * Crash handler that logs the exception, cancels all scheduled jobs and clears their stored keys,
 * and stops network services. It then schedules SplashActivity to open about five seconds later
 * and kills the process, so the app restarts. Any exception during these steps is only printed.
 */
public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler{

    private Activity activity;

    private Thread.UncaughtExceptionHandler defaultUEH;

    public DefaultExceptionHandler(Activity activity)
    {
        this.activity = activity;
    }

    public void uncaughtException(Thread t, Throwable e)
    {

        try
        {
            e.printStackTrace();

            try {
                // Errors from the job manager are ignored so the rest of the cleanup still runs.
                JobManager.instance().cancelAll();
            }catch (Exception ex){}

            Storage.remove("jobid_key");
            Storage.remove("background_worker_counter");

            ServiceManagement serviceManagement = new ServiceManagement(this.activity);
            serviceManagement.stop();

            // Schedule a restart through the splash screen, then kill this process
            Intent intent = new Intent(this.activity, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // FLAG_CANCEL_CURRENT drops any earlier pending intent with request code 0.
            PendingIntent pendingIntent = PendingIntent.getActivity(this.activity, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            AlarmManager mgr = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            // RTC uses wall-clock time and does not wake the device; the alarm outlives the
            // process killed below.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 5000, pendingIntent);

            this.activity.finish();
            Process.killProcess(Process.myPid());
        }
        catch (Exception ee)
        {
            ee.printStackTrace();
        }
    }

}
