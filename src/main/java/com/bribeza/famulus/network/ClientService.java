/*
 * Keeps a worker thread that, once a minute, starts a new Client on its own thread when the user
 * is not logged out, the stored sync_status flag is true and Wi-Fi is connected. onStartCommand
 * starts the worker, and it stops after the service is destroyed, its task is removed or a logout
 * is seen.
 */
package com.bribeza.famulus.network;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.utilities.Shared;
import com.bribeza.famulus.utilities.Utils;

public class ClientService extends Service implements Runnable {

    private Client client = null;

    private Thread thread;

    /**
     * Volatile because service callbacks on the main thread write it while the worker thread reads
     * it.
     */
    private volatile boolean isRunning =  false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.isRunning = true;

        // Repeated start commands reuse a live worker instead of starting a second one.
        if (this.thread == null || !this.thread.isAlive()) {
            this.thread = new Thread(this);
            this.thread.start();
        }

        // START_NOT_STICKY: the system does not recreate the service after killing it.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        this.isRunning = false;
        this.stopSelf();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        this.isRunning = false;
        this.stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void run() {
        while(this.isRunning) {
            try {
                // one minute
                Thread.sleep(1000 * 60);

                // Checked again after the sleep, since onDestroy or onTaskRemoved may have cleared
                // the flag during the minute-long wait.
                if(this.isRunning) {
                    if(!Shared.isLogout) {
                        // initiate client only if the status is on and wifi is connected
                        if (Storage.get("sync_status", false) && Utils.isWifiConnected()) {
                            // initiate client
                            client = new Client(this, false, null);
                            // Each Client gets its own thread, so a slow sync never delays this
                            // loop; Clients from earlier minutes may still be running.
                            Thread thread = new Thread(client);
                            thread.start();
                        }
                    }
                    else {
                        this.isRunning = false;
                        this.stopSelf();

                        break;
                    }
                }
            } catch (Exception ex) {
                // Errors are printed and the loop continues with the next minute.
                ex.printStackTrace();
            }
        }
    }
}
