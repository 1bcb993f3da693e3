/*
 * Gathers app-wide static helpers and shared state: Storage key names, endpoint strings,
 * process-wide flags, and utilities for Wi-Fi checks, screen metrics, dialogs and snackbars.
 * showPINDialog checks a typed PIN with SQLiteDB, then opens an activity, asks WebManagement to
 * update the event, or asks it to log out. logout stops background services, empties the SQLite
 * tables, calls clearSession, strips stored keys, cancels scheduled jobs and opens LoginActivity.
 * isSameNetwork joins getWifiName with the network name saved in Storage. All fields are plain
 * statics with no locking, so every caller shares the same values.
 */
package com.bribeza.famulus.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.androidadvance.topsnackbar.TSnackbar;
import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;
import com.evernote.android.job.JobManager;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.bribeza.famulus.DiscoverPrintersActivity;
import com.bribeza.famulus.LoginActivity;
import com.bribeza.famulus.R;
import com.bribeza.famulus.database.SQLiteDB;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.keyboard.UIUtil;
import com.bribeza.famulus.network.ServiceManagement;
import com.bribeza.famulus.network.WebManagement;
import com.bribeza.famulus.printer.MyPrinter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so callers reach it through the class name.
 */
public class Shared {
    public static final String sStorageName = "famulus";
    /**
     * Key names like these are passed to Storage; logout and clearSession remove stored values by
     * these exact strings, so renaming a constant changes which entry that cleanup touches.
     */
    public static final String sLanguageKey = "app_lang";
    public static final String sSyncKey = "sync_status";
    public static final String sPrintingOptionKey = "pri_option_key";
    public static final String sUserTypeKey = "user_type_key";
    public static final String sUserKey = "app_user";
    public static final String sHasMainDeviceKey = "has_main_device";
    public static final String sEventKey = "app_event";
    public static final String sEventStartDateKey = "event_start_date";
    public static final String sEventEndDateKey = "event_end_date";
    public static final String sLastOrderDateKey = "last_order_at";
    public static final String sCustomPrintingKey = "custom_pri_status";
    public static final String sShowCategoryPrinterKey = "ct_pri_msg";
    public static final String sAllowOHViewKey = "allow_oh_view";

    /**
     * clearSession removes sTableKey, while sWaiterIdKey, sLoginTimeKey and sSessionKey are
     * removed only by logout.
     */
    public static final String sTableKey = "table";
    public static final String sWaiterIdKey = "wid";
    public static final String sLoginTimeKey = "login_time";
    public static final String sSessionKey = "session_key";

    /**
     * Both keys are removed by clearSession.
     */
    public static final String sLastOpenedActivityKey = "activityKey";
    public static final String sLastOpenedActivityDataKey = "activityDataKey";

    /**
     * Holds the Wi-Fi name that isSameNetwork compares with the current SSID.
     */
    public static final String sNetworkNameKey = "network_name";

    /**
     * These endpoints are not final, so they can be reassigned at run time and every later reader
     * sees the new value.
     */
    public static String sLoginURL = "https://api.example/api/v1/app/appUser/login";
    public static String sLogoutURL = "https://api.example/api/v1/app/appUser/logout";
    public static String sCategoriesProductURL = "https://api.example/api/v1/app/appUser/get";

    public static final int iMaxTablesDigits = 10;
    public static final int iMaxTestOrders = 10;
    public static final int iMaxPendingOrders = 5;

    /**
     * connectedPrinters holds printer addresses looked up by isPrinterOnline.
     */
    public static List<String> connectedPrinters = new ArrayList<>();

    public static Map<Integer, Long> mCheckOrder = new HashMap<>();

    public static String sWaiter = "";
    public static String sDefaultLangLocale = "en_GB";

    public static boolean isProductDialogShown = false;
    public static boolean isNetworkErrorShown = false;

    public static final String sJobIDKey = "jobid_key";
    public static final String sDeviceSyncAtKey = "client_sync_at";
    /**
     * clearSession removes this key along with the other session entries.
     */
    public static final String sBackgroundWorkerCounterKey = "background_worker_counter";
    public static int maxBackgroundWorkerRetry = 8;

    /**
     * logout removes sRescueModeKey and sPrintedTestOrderKey but not sShowPaymentScreenKey.
     */
    public static final String sRescueModeKey = "rescue_mode";
    public static final String sPrintedTestOrderKey = "printed_test_order";
    public static final String sShowPaymentScreenKey = "show_pay_screen";

    /**
     * Both USB printer keys are removed by logout.
     */
    public static final String sPrinterUSBKey = "usb_address";
    public static final String sPrinterUSBTypeKey = "usb_type";

    /**
     * Fixed base instant in epoch milliseconds that makeOrderId subtracts from the current time.
     */
    private static long g_BeginDateMilliSecs2 = 1373846400000L;

    /**
     * Names of the languages whose codes utilities.Shared.Locales holds, in the same order.
     */
    public static String[] Languages = {"Deutsch", "Italiano", "English"};

    public static boolean isKeyboardShowing = false;

    /**
     * logout sets this to true; no method in this class sets it back to false.
     */
    public static boolean isLogout = false;


    /**
     * When shown is true only the visible-password variation is set, so text is readable; when
     * false the text class is combined with the password variation so characters are masked.
     */
    public static void TogglePasswordField(EditText _field, boolean shown) {
        if (shown) {// trying to show the password
            _field.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {// trying to hide the password
            _field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    /**
     * The int i is passed straight to SweetAlertDialog as the dialog type; left alignment and a
     * five-line minimum for the message are applied in the show listener, once the dialog's views
     * have been created.
     */
    public static void showAlert(final Context mContext, String sTitle, String sMessage, int i) {
        final SweetAlertDialog alertDialog = new SweetAlertDialog(mContext, i);
        alertDialog.setTitleText(sTitle);
        alertDialog.setContentText(sMessage);
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                TextView txt = alertDialog.findViewById(R.id.content_text);
                txt.setTextAlignment(TextView.TEXT_ALIGNMENT_TEXT_START);
                txt.setMinLines(5);
            }
        });
        alertDialog.show();
    }

    public static boolean hasUsbHostFeature(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_USB_HOST);
    }

    public static void showSnackBar(Activity activity, String message, int duration, String action, final Class cls) {
        // The snackbar is anchored to the activity's content root, and its message may wrap to at
        // most five lines.
        final TSnackbar snackbar = TSnackbar.make(activity.findViewById(android.R.id.content), message, duration);
        snackbar.setActionTextColor(Color.WHITE);
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setMaxLines(5);
        snackbar.setMaxWidth(3000);

        // Only when the portrait_only boolean resource is false does the message use
        // default_small_font_size, applied as raw pixels.
        if (!activity.getResources().getBoolean(R.bool.portrait_only))
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.default_small_font_size));
        // A blank or whitespace-only action adds no button; any other text adds a button whose
        // only effect is to dismiss the snackbar.
        if (action.trim().length() > 0) {
            snackbar.setAction(action, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                }
            });
        }

        // Any non-null cls makes the message text tappable; a tap opens a level-2 PIN dialog that,
        // on a valid PIN, starts DiscoverPrintersActivity.
        if (cls != null) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPINDialog(activity, activity.getString(R.string.app_name), DiscoverPrintersActivity.class, false);
                }
            });
        }

        snackbar.show();
    }

    /**
     * Looks only at the Wi-Fi network type's state from ConnectivityManager, so a device online
     * through mobile data or Ethernet still returns false.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(connManager.TYPE_WIFI);

        if (mWifi.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Returns the SSID, exactly as WifiInfo gives it, while the supplicant state maps to CONNECTED
     * or OBTAINING_IPADDR; returns null when there is no manager, Wi-Fi is off, the state is
     * anything else, or any exception is thrown, since exceptions are silently swallowed.
     */
    public static String getWifiName(Context context) {
        try {
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Service.WIFI_SERVICE);
            if (manager != null && manager.isWifiEnabled()) {
                WifiInfo wifiInfo = manager.getConnectionInfo();
                if (wifiInfo != null) {
                    NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState());
                    if (state == NetworkInfo.DetailedState.CONNECTED || state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                        return wifiInfo.getSSID();
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * True only when a current SSID exists and equals the stored network name ignoring case, e.g.
     * current "Cafe" with stored "CAFE" gives true; Wi-Fi off gives a null name and so false, and
     * an exception from Storage is printed and also yields false.
     */
    public static boolean isSameNetwork(Context context) {
        String activeNetwork = Shared.getWifiName(context);
        if (activeNetwork != null) {
            try {
                if (activeNetwork.equalsIgnoreCase(Storage.get(Shared.sNetworkNameKey, ""))) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * killBackgroundProcesses requires the KILL_BACKGROUND_PROCESSES permission; on Lollipop and
     * later the process list comes from AndroidProcesses, and each package whose process is
     * neither this one nor in the foreground is passed to it.
     */
    public static void clearMemory(Context context) {
        ActivityManager activityManger = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<AndroidAppProcess> procList = AndroidProcesses.getRunningAppProcesses();
            if (procList != null) {
                for (AndroidAppProcess processInfo : procList) {
                    int pid = android.os.Process.myPid();
                    if (processInfo.pid != pid && !processInfo.foreground) {
                        activityManger.killBackgroundProcesses(processInfo.getPackageName());
                    }
                }
            }
        } else {
            // On older versions every process whose importance value is at least
            // IMPORTANCE_FOREGROUND is taken, and each package in its pkgList other than this
            // app's own is killed.
            List<ActivityManager.RunningAppProcessInfo> procList = activityManger.getRunningAppProcesses();
            if (procList != null) {
                for (int i = 0; i < procList.size(); i++) {
                    ActivityManager.RunningAppProcessInfo appProcess = procList.get(i);
                    String[] procName = appProcess.pkgList;

                    if (appProcess.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        for (int j = 0; j < procName.length; j++) {
                            if (!procName[j].equals(context.getPackageName())) {
                                activityManger.killBackgroundProcesses(procName[j]);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Initializes Storage with the given context first, then deletes the session through SQLiteDB
     * and removes the table, last-opened screen and background-worker counter keys; login, user
     * and event keys are left for logout to remove.
     */
    public static void clearSession(Context context) {
        Storage.init(context);

        SQLiteDB sqLiteDB = SQLiteDB.getInstance(context);
        sqLiteDB.deleteSession();

        Storage.remove(sTableKey);
        Storage.remove(sLastOpenedActivityKey);
        Storage.remove(sLastOpenedActivityDataKey);
        Storage.remove(sBackgroundWorkerCounterKey);
    }

    /**
     * Casts the context to Activity, so any other context type throws; the density must match a
     * constant exactly, so for example 420 dpi falls through to the final message.
     */
    public static void determineScreenDensity(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int densityDpi = metrics.densityDpi;
        if (densityDpi == DisplayMetrics.DENSITY_XXXHIGH) {
            Toast.makeText(context, "DENSITY_XXXHIGH: " + String.valueOf(densityDpi), Toast.LENGTH_LONG).show();
        } else if (densityDpi == DisplayMetrics.DENSITY_XXHIGH) {
            Toast.makeText(context, "DENSITY_XXHIGH: " + String.valueOf(densityDpi), Toast.LENGTH_LONG).show();
        } else if (densityDpi == DisplayMetrics.DENSITY_XHIGH) {
            Toast.makeText(context, "DENSITY_XHIGH: " + String.valueOf(densityDpi), Toast.LENGTH_LONG).show();
        } else if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
            Toast.makeText(context, "DENSITY_HIGH: " + String.valueOf(densityDpi), Toast.LENGTH_LONG).show();
        } else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            Toast.makeText(context, "DENSITY_MEDIUM: " + String.valueOf(densityDpi), Toast.LENGTH_LONG).show();
        } else if (densityDpi == DisplayMetrics.DENSITY_LOW) {
            Toast.makeText(context, "DENSITY_LOW:" + String.valueOf(densityDpi), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, "Density is neither HIGH, MEDIUM OR LOW: " + String.valueOf(densityDpi), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the default display's width or height in pixels, e.g. a 1080x1920 display gives 1080
     * when isWidth is true; returns 0 if no WindowManager is available.
     */
    public static int getScreenDimension(Context context, boolean isWidth) {
        int screenDimension = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            screenDimension = isWidth ? width : height;
        }
        return screenDimension;
    }

    public static long makeOrderId() {
        Calendar randomCalendar2 = new GregorianCalendar();
        // The result counts tenths of a second since the base instant: 12,345 ms after it gives
        // 123, so two calls within the same 100 ms window return the same id.
        return (long) ((randomCalendar2.getTime().getTime() - Shared.g_BeginDateMilliSecs2) / 100L);
    }

    /**
     * Keys not removed here or in clearSession, such as sLanguageKey, sNetworkNameKey,
     * sCustomPrintingKey, sAllowOHViewKey, sJobIDKey and sDeviceSyncAtKey, stay in Storage after
     * this method.
     */
    public static void logout(Context context) {
        try {
            ServiceManagement serviceManagement = new ServiceManagement(context);
            // Background services are stopped before any table is emptied.
            serviceManagement.stop();

            // The flag is set before the wipe starts, so code that reads it during the cleanup
            // already sees a logout in progress.
            Shared.isLogout = true;
            SQLiteDB sqLiteDB = SQLiteDB.getInstance(context);
            sqLiteDB.deleteCategory();
            sqLiteDB.deleteProduct();
            sqLiteDB.deleteOption();
            sqLiteDB.deleteDevice();
            sqLiteDB.deleteEventInfo();
            sqLiteDB.deletePrinter();
            sqLiteDB.deleteUsers();
            sqLiteDB.deleteOrders();
            sqLiteDB.deleteOrderCategories();
            sqLiteDB.deleteOrderCategoryProducts();
            sqLiteDB.deleteOrderCategoryProductOptions();
            sqLiteDB.deletePrinterCategory();
            sqLiteDB.deleteChangedProduct();
            sqLiteDB.deleteConnectedUsers();
            sqLiteDB.deleteDeviceCategory();
            sqLiteDB.deleteDeviceMessage();
            sqLiteDB.deleteDeviceProduct();
            sqLiteDB.deleteDeviceSoldProduct();
            sqLiteDB.deleteSyncHistory();

            // clearSession runs after the table deletions and itself initializes Storage and
            // deletes the session through SQLiteDB.
            Shared.clearSession(context);

            Storage.init(context);
            Storage.remove(sPrintingOptionKey);
            Storage.remove(sUserTypeKey);
            Storage.remove(sLoginTimeKey);
            Storage.remove(sWaiterIdKey);
            Storage.remove(sSyncKey);
            Storage.remove(sRescueModeKey);
            Storage.remove(sPrinterUSBKey);
            Storage.remove(sPrinterUSBTypeKey);
            Storage.remove(sHasMainDeviceKey);
            Storage.remove(sShowCategoryPrinterKey);
            Storage.remove(sUserKey);
            Storage.remove(sEventKey);
            Storage.remove(sEventStartDateKey);
            Storage.remove(sEventEndDateKey);
            Storage.remove(sLastOrderDateKey);
            Storage.remove(sPrintedTestOrderKey);

            // Cancels every job known to the JobManager instance, so scheduled background work
            // does not run after logout.
            JobManager.instance().cancelAll();

            Storage.remove(Shared.sSessionKey);

            // Opens the login screen last, after data and keys are gone.
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs an Activity context because of the cast to get the inflater; the quantity dialog
     * layout is reused for PIN entry, and isPin1 picks both the prompt text and the PIN level (1
     * or 2) checked by isPINValid.
     */
    public static void showPINDialog(final Context context, final String title, final Class cls, final boolean isPin1) {
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View grid = inflater.inflate(R.layout.dialog_quantity, null);

        TextView txtPIN = grid.findViewById(R.id.txtQuantity);
        final EditText edtPIN = grid.findViewById(R.id.edtQuantity);
        edtPIN.setHint("");

        if (isPin1)
            txtPIN.setText(context.getString(R.string.pin_level1_dialog_enter));
        else
            txtPIN.setText(context.getString(R.string.pin_level2_dialog_enter));

        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        // Touching outside or pressing back does not close the dialog; only the buttons or a valid
        // PIN do.
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.setTitleText(title)
                .setConfirmText(context.getString(R.string.ok))
                .setCancelText(context.getString(R.string.cancel))
                .setCustomView(grid)
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Emptiness is judged on the trimmed text, but the untrimmed text is
                        // validated, so " 12 " passes this check and reaches isPINValid with its
                        // spaces.
                        if (edtPIN.getText().toString().trim().length() > 0) {
                            SQLiteDB sqLiteDB = SQLiteDB.getInstance(context);
                            if (sqLiteDB.isPINValid(edtPIN.getText().toString(), isPin1 ? 1 : 2)) {
                                sweetAlertDialog.dismissWithAnimation();
                                // With no target class the title picks the action: a title equal
                                // to the menu_update_event string, ignoring case, updates the
                                // event, and any other title logs out through WebManagement.
                                if (cls == null) {
                                    if (title.equalsIgnoreCase(context.getString(R.string.menu_update_event))) {
                                        WebManagement webManagement = new WebManagement(context);
                                        webManagement.updateEvent();
                                    } else {
                                        WebManagement webManagement = new WebManagement(context);
                                        webManagement.logout();
                                    }
                                } else {
                                    Intent intent = new Intent(context, cls);
                                    context.startActivity(intent);
                                }
                            } else
                                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(context.getString(R.string.pin_err_msg)).show();
                        } else
                            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText(context.getString(R.string.pin_err_empty)).show();
                    }
                }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.cancel();
            }
        }).show();

        // The keyboard request is posted so it runs after the field is attached and focused.
        edtPIN.requestFocus();
        edtPIN.post(new Runnable() {
            @Override
            public void run() {
                UIUtil.showKeyboard(context, edtPIN);
            }
        });

        // Repeats the confirm-button logic so GO, DONE or an Enter key-down behave like pressing
        // OK; both copies must change together.
        edtPIN.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (edtPIN.getText().toString().trim().length() > 0) {
                        SQLiteDB sqLiteDB = SQLiteDB.getInstance(context);
                        if (sqLiteDB.isPINValid(edtPIN.getText().toString(), isPin1 ? 1 : 2)) {
                            sweetAlertDialog.dismissWithAnimation();
                            if (cls == null) {
                                if (title.equalsIgnoreCase(context.getString(R.string.menu_update_event))) {
                                    WebManagement webManagement = new WebManagement(context);
                                    webManagement.updateEvent();
                                } else {
                                    WebManagement webManagement = new WebManagement(context);
                                    webManagement.logout();
                                }
                            } else {
                                Intent intent = new Intent(context, cls);
                                context.startActivity(intent);
                            }
                        } else
                            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText(context.getString(R.string.pin_err_msg)).show();
                    } else
                        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(context.getString(R.string.pin_err_empty)).show();
                    // Returning true consumes the action so the keyboard does not handle it
                    // further.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Exact, case-sensitive match against the list, so the address must be written in the same
     * form it was added with.
     */
    public static boolean isPrinterOnline(String mac) {
        return Shared.connectedPrinters.contains(mac);
    }

    /**
     * Sets both buttons and the counter text to default_font_size, which getDimension resolves to
     * pixels.
     */
    public static void changeButton(Context context, ElegantNumberButton ebtnQuantity) {
        Button btnDecrease = ebtnQuantity.findViewById(R.id.subtract_btn);
        Button btnIncrease = ebtnQuantity.findViewById(R.id.add_btn);
        TextView txt = ebtnQuantity.findViewById(R.id.number_counter);
        btnDecrease.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.default_font_size));
        btnIncrease.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.default_font_size));
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.default_font_size));
    }
}
