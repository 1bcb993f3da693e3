/*
 * Keeps a scheduled background job alive while the app runs and tears it down when the user
 * removes the task. Each start creates a job only when no job id is stored. Task removal cancels
 * all jobs, clears the stored keys so the next start creates a fresh job, stops the network
 * service and stops this service.
 */
package com.bribeza.famulus;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.evernote.android.job.JobManager;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.network.ServiceManagement;
import com.bribeza.famulus.schedular.SchedulerManagement;

public class AppClosedService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Storage must be initialised before the lookup; the default 0 means no job id stored.
        Storage.init(App.get());
        int currentjobId = Storage.get("jobid_key",0);
        if (currentjobId ==0){
            SchedulerManagement schedulerManagement = new SchedulerManagement(getApplicationContext());
            schedulerManagement.createJobNow();
        }
        // START_STICKY makes the system restart the service after killing it, rerunning this
        // check.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("Service","Service Destroyed");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

      try{
          // A failure while cancelling is ignored so the cleanup below still runs.
          JobManager.instance().cancelAll();
      } catch (Exception ignored){

      }
        Storage.remove("jobid_key");
        Storage.remove("background_worker_counter");
        ServiceManagement serviceManagement = new ServiceManagement(getApplicationContext());
        serviceManagement.stop();

       stopSelf();

    }
}
