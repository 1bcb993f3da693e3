/*
 * Tests helpers in Utils, DateTime and Shared inside a Robolectric app. They cover when printing
 * is allowed relative to the event's time window, conversion between stored and shown date text,
 * use of the shared formatters from several threads, and how SplashActivity reopens the last saved
 * screen. The event helper replaces the event row with a waiter event whose window is given in
 * milliseconds relative to now.
 */
package com.bribeza.famulus.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.category.CategoryActivity;
import com.bribeza.famulus.activities.product.ProductActivity;
import com.bribeza.famulus.activities.splash.SplashActivity;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.dao.EventsDao;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.Login;
import com.bribeza.famulus.enumeration.UserType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3600000L;

    private void event(long fromNow, long toNow) {
        // formatUtcDateTime yields the date and the time separated by one space, and the split
        // fills the event's separate date and time fields.
        String[] start = DateTime.formatUtcDateTime(new Date(System.currentTimeMillis() + fromNow)).split(" ");
        String[] end = DateTime.formatUtcDateTime(new Date(System.currentTimeMillis() + toNow)).split(" ");
        Events event = new Events();
        event.setUserType(UserType.WAITER.ordinal());
        event.setStartDate(start[0]);
        event.setStartTime(start[1]);
        event.setEndDate(end[0]);
        event.setEndTime(end[1]);
        EventsDao events = App.get().getDatabaseManager().getEventsDao();
        // Deleting first keeps a single event, so each call replaces the window rather than adding
        // a second event.
        events.delete();
        events.insert(event);
    }

    @Test
    public void printingIsAllowedDuringTheEventAndForFortyTestPrintsBeforeIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        event(-HOUR, HOUR);
        // Inside the event window printing is allowed and the test print counter stays at 0.
        assertTrue(Utils.isPrintAllowed(activity));
        assertEquals(0, Storage.get("printed_test_order", 0));

        // Before the event a counter of 39 allows one more print and raises it to 40. The next
        // call is refused and leaves it at 40.
        event(HOUR, 2 * HOUR);
        Storage.save("printed_test_order", 39);
        assertTrue(Utils.isPrintAllowed(activity));
        assertFalse(Utils.isPrintAllowed(activity));
        assertEquals(40, Storage.get("printed_test_order", 0));

        // After the event has ended printing is refused.
        event(-2 * HOUR, -HOUR);
        assertFalse(Utils.isPrintAllowed(activity));
    }

    @Test
    public void datesConvertBetweenTheStoredAndTheShownForms() throws ParseException {
        Date date = DateTime.parse("2024-05-01 09:30:00");
        assertEquals("2024-05-01", DateTime.formatUtcDate(date));
        // parseDate on a date equals parse on the same date at midnight.
        assertEquals(DateTime.parseDate("2024-05-01"), DateTime.parse("2024-05-01 00:00:00"));

        // A time shown in the command filter compares with the stored createdAt text.
        SimpleDateFormat shown = new SimpleDateFormat(DateTime.sDateTimeFormat_ConnectedUser2);
        assertEquals("2024-05-01 09:30:00", DateTime.formatConnectedUser2(shown.parse(shown.format(date))));
        // parse needs the time part, so a bare date throws ParseException.
        assertThrows(ParseException.class, () -> DateTime.parse("2024-05-01"));
    }

    @Test
    public void printersOnTheirOwnThreadsGetTheRightTimes() throws Exception {
        boolean[] wrong = {false};
        Thread[] printers = new Thread[4];
        for (int p = 0; p < printers.length; p++) {
            // Each thread starts 400 days after the previous one and steps 3661000 ms (1 h 1 min 1
            // s) 2000 times, so the four threads format different dates at the same time.
            long start = p * 86400000L * 400;
            printers[p] = new Thread(() -> {
                // Each thread has its own formatter, which gives the expected receipt text that
                // the shared DateTime formatters must reproduce.
                SimpleDateFormat receipt = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");
                for (int i = 0; i < 2000; i++) {
                    Date time = new Date(start + i * 3661000L);
                    try {
                        String stored = DateTime.formatUtcDateTime(time);
                        wrong[0] |= !DateTime.sdfReceiptDateTime.format(DateTime.parse(stored)).equals(receipt.format(time));
                    } catch (Exception e) {
                        // An exception also counts as a wrong result.
                        wrong[0] = true;
                    }
                }
            });
            printers[p].start();
        }
        // join waits for every thread before the single check of the shared flag.
        for (Thread printer : printers) printer.join();
        assertFalse(wrong[0]);
    }

    @Test
    public void splashReopensTheLastSavedScreenWithItsData() {
        Login login = new Login();
        login.setSuccess(true);
        App.get().getDatabaseManager().getLoginDao().insert(login);
        event(-HOUR, HOUR);

        // The saved data "3|Food" splits on the bar into categoryId 3 and categoryName "Food".
        Shared.saveLastOpenedActivity(ProductActivity.class.getCanonicalName(), "3|Food");
        Intent next = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get()).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("categoryId", 0));
        assertEquals("Food", next.getStringExtra("categoryName"));

        // a category without a name still reopens its products
        Shared.saveLastOpenedActivity(ProductActivity.class.getCanonicalName(), "3|");
        next = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get()).getNextStartedActivity();
        assertEquals(3, next.getIntExtra("categoryId", 0));

        // a cashier whose saved screen is gone starts on the categories, as cashiers do
        App.get().getDatabaseManager().getOpenHelper().getWritableDatabase().execSQL("UPDATE events SET userType = " + UserType.CASHIER.ordinal());
        Shared.saveLastOpenedActivity("com.bribeza.famulus.activities.Gone", "");
        next = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get()).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), next.getComponent().getClassName());
    }
}
