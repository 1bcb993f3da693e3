/*
 * Gives the user feedback by vibrating, playing the default notification sound and posting a
 * system notification. The first showNotification posts under the fixed id 2001 on a channel named
 * after the app_name string, with an optional caller-supplied PendingIntent. The second posts
 * under id 1 on channel "channel-01", creating that channel with high importance on Android O and
 * later, and wraps the given Intent in a back-stack PendingIntent. ring only vibrates and plays
 * the sound. The notificationManager field is assigned in the first showNotification, while the
 * second uses a local variable of the same name.
 */
package com.bribeza.famulus.network;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bribeza.famulus.R;

public class NotificationManager {

    /**
     * Context used for system services, string lookups and the first builder; it is kept for the
     * object's lifetime.
     */
    private Context mContext;
    private NotificationManagerCompat notificationManager;

    public NotificationManager(Context mContext) {
        this.mContext = mContext;
    }

    public void showNotification(String title, String message, PendingIntent pIntent) {
        Vibrator mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        // Durations in milliseconds that alternate off and on, starting with 0 ms off so the
        // vibration begins at once; repeat index -1 plays the pattern a single time.
        long[] pattern = {0, 100, 1000, 300, 200, 100, 500, 200, 100}; // OFF/ON/OFF/ON ...

        // A vibration failure is swallowed so the sound and the notification still run.
        try {
            if (mVibrator != null) {
                mVibrator.vibrate(pattern, -1);
            }
        } catch (Exception e) {

        }

        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // The sound is fetched with the application context; if getRingtone returns null, play
            // throws, the exception is caught here, and the notification below is still posted.
            Ringtone r = RingtoneManager.getRingtone(mContext.getApplicationContext(), notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            notificationManager = NotificationManagerCompat.from(mContext.getApplicationContext());
            // The channel id passed here is the app_name string, not the "channel-01" id used by
            // the other overload.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext,mContext.getString(R.string.app_name))
                    .setSmallIcon(R.mipmap.ic_launcher_1)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis() + 500);
                    // The content intent is optional; a null pIntent leaves the notification with
                    // no tap action.
                    if (pIntent != null) {
                        mBuilder.setContentIntent(pIntent);
                    }
            // Because the id 2001 is fixed, each call replaces the previous notification from this
            // method instead of adding another one.
            notificationManager.notify(2001, mBuilder.build());
        } catch (Exception e) {
        }
    }

    public void showNotification(Context context, String title, String body, Intent notificationIntent) {
        // Vibration uses the field context, while the notification manager and the builder use the
        // context argument.
        Vibrator mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {0, 100, 1000, 300, 200, 100, 500, 200, 100}; // OFF/ON/OFF/ON ...

        try {
            if (mVibrator != null) {
                mVibrator.vibrate(pattern, -1);
            }
        } catch (Exception e) {

        }

        android.app.NotificationManager notificationManager = (android.app.NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        final int NOTIFY_ID = 1; // ID of notification
        String id = "channel-01";

        // Notification channels exist only from Android O; creating a channel whose id already
        // exists is allowed, so this can run on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = android.app.NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(id, "Channel Name", importance);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, id)
                .setSmallIcon(R.mipmap.ic_launcher_1)
                .setContentTitle(title).setAutoCancel(true)
                .setContentText(body);

        // The stack builder object will contain an artificial back stack for
        // the started Activity.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        // Adds the Intent to the top of the stack
        stackBuilder.addNextIntent(notificationIntent);

        int pendingIntentFlag;
        // Request code 0 is shared by every call, so a matching earlier PendingIntent is reused.
        // Both branches replace its extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntentFlag = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        } else {
            pendingIntentFlag = PendingIntent.FLAG_UPDATE_CURRENT;
        }

        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, pendingIntentFlag);
        builder.setContentIntent(pendingIntent);

        // Build the notification and post it.
        notificationManager.notify(NOTIFY_ID, builder.build());
    }

    /**
     * Gives the same sound and vibration as showNotification without posting anything, using a
     * longer vibration pattern.
     */
    public void ring() {
        Vibrator mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {0, 100, 1000, 300, 500, 200, 1000, 200, 500}; // OFF/ON/OFF/ON ...

        try {
            if (mVibrator != null) {
                mVibrator.vibrate(pattern, -1);
            }
        } catch (Exception e) {

        }

        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(mContext.getApplicationContext(), notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
