/*
 * Checks the app's crash handling: once SplashActivity has started, the default uncaught exception
 * handler must reset the stored job id to 0 and schedule an alarm that reopens SplashActivity
 * later.
 */
package com.bribeza.famulus.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.splash.SplashActivity;
import com.bribeza.famulus.database.Storage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class DefaultExceptionHandlerTest {

    @Test
    public void aCrashSchedulesTheSplashScreenAgain() {
        // The old default handler is kept so the finally block can put it back, and the handler
        // installed during the test does not carry over into later tests in the same JVM.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            // A non-zero value, so the assertion below proves the handler cleared it; starting
            // from 0, it would pass without any reset.
            Storage.save("jobid_key", 3);

            // Calling the handler directly runs the crash path on the test thread, so it has
            // finished before the assertions.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException());

            assertEquals(0, Storage.get("jobid_key", 0));
            AlarmManager alarms = (AlarmManager) App.get().getSystemService(Context.ALARM_SERVICE);
            // The shadow records alarms instead of firing them. With no alarm this gives null, and
            // the next line then fails the test.
            ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
            // A trigger time in the future means the restart is delayed, not immediate.
            assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
            assertEquals(SplashActivity.class.getName(),
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
