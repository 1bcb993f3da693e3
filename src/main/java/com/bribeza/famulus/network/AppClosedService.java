/*
 * Keeps work going after the app's screens close. On each start it prepares storage and a network
 * helper, and if orders are pending while Wi-Fi is connected it asks the scheduler to create a job
 * at once. When the app's task is removed it cancels all jobs, clears stored job keys, stops the
 * related service and then itself. A private loop, controlled by the running flag, records signal
 * samples and shows or hides a single low-signal notification row.
 */
package com.bribeza.famulus.network;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.evernote.android.job.JobManager;
import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Notifications;
import com.bribeza.famulus.database.model.Signals;
import com.bribeza.famulus.enumeration.NotificationType;
import com.bribeza.famulus.printer.MyNetwork;
import com.bribeza.famulus.schedular.SchedulerManagement;
import com.bribeza.famulus.utilities.DateTime;
import com.bribeza.famulus.utilities.Shared;
import com.bribeza.famulus.utilities.Utils;

import java.util.Date;

public class AppClosedService extends Service {

    /**
     * Controls the sampling loop. startSignal sets it true and onTaskRemoved sets it false, so the
     * loop ends after its current iteration.
     */
    private boolean running = false;
    /**
     * Counts the samples taken by the loop and picks the slot in the shared three-entry array.
     */
    private long counter = 0;
    /**
     * Created in onStartCommand, so the sampling loop can use it only after a start command has
     * run.
     */
    private MyNetwork myNetwork;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; the service only works when started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Storage.init(App.get());
        myNetwork = new MyNetwork(getApplicationContext());

        // Both conditions must hold: at least one pending order and a Wi-Fi connection. Otherwise
        // no job is created on this start.
        if (App.get().getDatabaseManager().getOrdersDao().getTotalPendingOrders() > 0 && Utils.isWifiConnected()) {
            SchedulerManagement scheduler = new SchedulerManagement(getApplicationContext());
            scheduler.createJobNow();
        }

        // START_STICKY asks the system to recreate the service after killing it.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("Service", "Service Destroyed");

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        running = false;
        // Any exception from cancelling is logged, and the cleanup below still runs.
        try {
            JobManager.instance().cancelAll();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Storage.remove("jobid_key");
        Storage.remove("background_worker_counter");

        ServiceManagement serviceManagement = new ServiceManagement(getApplicationContext());
        serviceManagement.stop();

        stopSelf();
    }

    // Samples the Wi-Fi signal every two seconds and toggles the low-signal notification.
    private void startSignal() {
        running = true;
        counter = 0;

        new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try {
                        if (Utils.isWifiConnected()) {
                            int signal = myNetwork.getSignalStrength();
                            Signals signals = new Signals();
                            signals.setSignal(signal);
                            signals.setDated(DateTime.sdfUTCDateTime.format(new Date()));
                            App.get().getDatabaseManager().getSignalsDao().insert(signals);

                            counter++;
                            // The counter is incremented before the modulo, so samples 1, 2, 3 and
                            // 4 land in slots 1, 2, 0 and 1. The array always holds the latest
                            // three readings.
                            int mod = ((int) counter) % 3;
                            Shared.signalStrength[mod] = signal;

                            // The stored "ls" flag records that the notification is showing, so
                            // the row changes only when the reading crosses 30. For readings 25,
                            // 20 and 40, it shows at 25, nothing changes at 20, and it hides at
                            // 40.
                            if (signal < 30) {
                                if (!Storage.get("ls", false)) {

                                    Notifications notifications = App.get().getDatabaseManager().getNotificationsDao().get(NotificationType.LOW_SIGNAL.ordinal());
                                    // If no low-signal row exists yet, a new visible one is
                                    // inserted with order id 0. Otherwise the existing row's
                                    // display value is set to 1.
                                    if (notifications == null) {
                                        notifications = new Notifications();
                                        notifications.setOrderId(0L);
                                        notifications.setType(NotificationType.LOW_SIGNAL.ordinal());
                                        notifications.setDisplay(true);
                                        notifications.setStatus(false);
                                        App.get().getDatabaseManager().getNotificationsDao().insert(notifications);
                                    } else {
                                        App.get().getDatabaseManager().getNotificationsDao().setDisplay(notifications.getId(), 1);
                                    }

                                    Storage.save("ls", true);
                                }
                            } else {
                                if (Storage.get("ls", false)) {
                                    Notifications notifications = App.get().getDatabaseManager().getNotificationsDao().get(NotificationType.LOW_SIGNAL.ordinal());
                                    // If no row exists, a hidden one is inserted so that later
                                    // lookups find it.
                                    if (notifications == null) {
                                        notifications = new Notifications();
                                        notifications.setOrderId(0L);
                                        notifications.setType(NotificationType.LOW_SIGNAL.ordinal());
                                        notifications.setDisplay(false);
                                        notifications.setStatus(false);
                                        App.get().getDatabaseManager().getNotificationsDao().insert(notifications);
                                    } else {
                                        App.get().getDatabaseManager().getNotificationsDao().setDisplay(notifications.getId(), 0);
                                    }

                                    Storage.remove("ls");
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        // Waits even when Wi-Fi is off, so the loop checks about every two seconds
                        // without recording anything.
                        Thread.sleep(2000);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }).start();
    }
}
