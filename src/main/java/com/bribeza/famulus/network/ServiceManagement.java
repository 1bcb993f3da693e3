/*
 * Starts or stops the network service that matches this device's role, read from the stored event.
 * A main device runs ServerService. Any other user type runs ClientService, but only when the
 * stored flags sync_status and has_main_device are both true. start skips any service that the
 * ActivityManager already reports as running.
 */
package com.bribeza.famulus.network;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.enumeration.UserType;

public class ServiceManagement {
    private Context mContext;
    /**
     * Reloaded from the database on each start and stop call.
     */
    private Events event;

    public ServiceManagement(Context context) {
        this.mContext = context;
    }

    private void startServerService() {
        if (!isServiceRunning(ServerService.class)) {
            mContext.startService(new Intent(mContext, ServerService.class));
        }
    }

    private void startClientService() {
        if (!isServiceRunning(ClientService.class)) {
            mContext.startService(new Intent(mContext, ClientService.class));
        }
    }

    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            // On newer Android versions getRunningServices lists only the caller's own services,
            // which covers both services here because they belong to this app.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            // A failure in the lookup counts as not running, so the service is then started.
            e.printStackTrace();
        }
        return false;
    }

    public void start() {
        event = App.get().getDatabaseManager().getEventsDao().get();
        // With no event or user type, nothing is started.
        if (event == null || event.getUserType() == null) {
            return;
        }
        // The user type is stored as an enum ordinal, so it is compared with
        // MAIN_DEVICE.ordinal().
        if (event.getUserType() == UserType.MAIN_DEVICE.ordinal()) {
            startServerService();
        } else {
            if (Storage.get("sync_status", false) && event.getUserType() != null && Storage.get("has_main_device", false)) {
                startClientService();
            }
        }
    }

    public void stop() {
        event = App.get().getDatabaseManager().getEventsDao().get();
        if (event == null || event.getUserType() == null) {
            return;
        }
        // stop does not check the sync flags, so it stops ClientService for any device that is not
        // the main device.
        if (event.getUserType() == UserType.MAIN_DEVICE.ordinal()) {
            stop(ServerService.class);
        } else {
            stop(ClientService.class);
        }
    }

    private void stop(Class<?> serviceClass) {
        Intent intent = new Intent(mContext, serviceClass);
        mContext.stopService(intent);
    }
}
