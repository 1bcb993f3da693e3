package com.bribeza.famulus.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Login;
import com.bribeza.famulus.printer.MyPrinter;
import com.evernote.android.job.JobManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * State and helpers shared by screens, services and jobs: the logout steps, the last opened screen
 * and a few text helpers.
 */
public class Shared {

    /**
     * Language codes of the app. Localization falls back to the third entry.
     */
    public static String[] Locales = {"de-DE", "it-IT", "en-GB"};

    public static boolean isAppClose = false;
    public static boolean isLogout = false;

    /**
     * The device user whose history or commands the main device shows; 0 means all users.
     */
    public static int mDeviceUserId = 0;

    /**
     * The device users picked on the main device; an empty list means all users.
     */
    public static List<Integer> selectedDeviceUsers = new ArrayList<>();

    /**
     * The last three Wi-Fi signal readings, written in turn by AppClosedService.
     */
    public static int[] signalStrength = new int[3];

    /**
     * Printers keyed by address, looked up by isPrinterAvailable.
     */
    public static Hashtable<String, MyPrinter> hashtablePrinting = new Hashtable<>();

    /**
     * The two-argument overload exists only from Nougat on, which is what "> M" selects. Older
     * versions fall back to the one-argument form.
     */
    public static Spanned fromHtml(String source) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        else
            return Html.fromHtml(source);
    }

    /**
     * Returns false for null, for any non-digit text and for values outside the int range. A
     * leading sign such as "+5" or "-5" is accepted.
     */
    public static boolean isInteger(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException nfe) {
            System.out.println("Could not parse " + nfe);
            return false;
        }
    }

    public static boolean isPrinterAvailable(String mac) {
        MyPrinter myPrinter = hashtablePrinting.get(mac);
        // An address with no printer entry counts as available, as does one whose printer is not
        // running.
        return myPrinter == null || !myPrinter.isRunning();
    }

    /**
     * The copy is always named famulus.db, whatever dbName is, and an existing copy is
     * overwritten. It goes to the app's own folder on external storage, not the shared Download
     * folder that other apps read. Failures are only logged.
     */
    public static void copyDbToExternalStorage(Context context, String dbName) {
        try {
            File dbFile = context.getDatabasePath(dbName);
            File folder = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Famulus");
            folder.mkdirs();
            File fileCopy = new File(folder, "famulus.db");
            fileCopy.createNewFile();
            InputStream dbFileInputStream = new FileInputStream(dbFile);
            try {
                OutputStream externalDbFileOutputStream = new FileOutputStream(fileCopy);
                try {
                    //transfer bytes from dbfile to the external file
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = dbFileInputStream.read(buffer)) != -1) {
                        externalDbFileOutputStream.write(buffer, 0, length);
                    }
                    externalDbFileOutputStream.flush();
                } finally {
                    externalDbFileOutputStream.close();
                }
            } finally {
                dbFileInputStream.close();
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Returns null for null input and an empty string when times is 0. A negative times makes the
     * StringBuilder capacity negative, which throws. For example, repeat("-", 3) gives "---".
     */
    public static String repeat(String str, int times) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(str.length() * times);
        for (int i = 0; i < times; i++) {
            sb.append(str);
        }
        return sb.toString();
    }

    /**
     * Records the screen SplashActivity reopens (activityKey); sActivity is a full class name.
     */
    public static void saveLastOpenedActivity(String sActivity) {
        Storage.saveLastOpenedActivity(App.get(), sActivity);
    }

    /**
     * Also records the screen's data (activityDataKey), in the form SplashActivity splits.
     */
    public static void saveLastOpenedActivity(String sActivity, String sData) {
        Storage.saveLastOpenedActivity(App.get(), sActivity, sData);
    }

    /**
     * Deletes the open order (session table) and the table, last-screen and worker-counter keys.
     * Login, user and event data are kept.
     */
    public static void clearSession() {
        App.get().getDatabaseManager().getSessionDao().delete();

        Storage.remove("table");
        Storage.remove("activityKey");
        Storage.remove("activityDataKey");
        Storage.remove("background_worker_counter");
    }

    /**
     * Empties the tables of the database. keepHistory leaves the orders tables (orders*) as they
     * are; a logout passes false and empties all but the last login, which it marks logged out.
     */
    public static void clearDatabase(boolean keepHistory) {
        if (!keepHistory) {
            Login login = App.get().getDatabaseManager().getLoginDao().getUser();
            App.get().getDatabaseManager().clearAllTables();
            if (login != null) {
                login.setSuccess(false);
                App.get().getDatabaseManager().getLoginDao().insert(login);
            }
            return;
        }
        SupportSQLiteDatabase db = App.get().getDatabaseManager().getOpenHelper().getWritableDatabase();
        Cursor tables = db.query("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'orders%'"
                + " AND name NOT IN ('android_metadata', 'room_master_table', 'sqlite_sequence')");
        while (tables.moveToNext())
            db.execSQL("DELETE FROM `" + tables.getString(0) + "`");
        tables.close();
    }

    /**
     * Ends the login: removes the login, user and event keys and cancels every job. The tables
     * are emptied by clearDatabase and the open order by clearSession; the caller opens the login
     * screen.
     */
    public static void logout() {
        for (String key : new String[]{"pri_option_key", "login_time", "sync_status", "rescue_mode",
                "usb_address", "usb_type", "has_main_device", "last_order_at", "printed_test_order", "dak"})
            Storage.remove(key);

        JobManager.instance().cancelAll();

        // The session key is removed only after all jobs are cancelled.
        Storage.remove("sessionKey");
    }

    /**
     * Starts the app again from its launcher screen in a new task and closes this task's screens.
     */
    public static void restartApplication(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finishAffinity();
    }
}
