/*
 * Runs the app's session calls against the server over Volley: login, event refresh and logout.
 * Login posts the credentials, and a reply with a session key leads straight into a full data
 * fetch. That fetch empties and refills the local SQLite tables and the Storage entries, then
 * opens the screen chosen by the device's operation mode. updateEvent repeats the refill from a
 * menu action and also clears the order tables; logout posts the stored key and passes a positive
 * reply to Shared.logout. All calls share the sessionKey and pDialog fields, so each public call
 * replaces the dialog and key of the call before it.
 */
package com.bribeza.famulus.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.bribeza.famulus.App;
import com.bribeza.famulus.CategoryActivity;
import com.bribeza.famulus.LoginActivity;
import com.bribeza.famulus.MainDeviceUsersActivity;
import com.bribeza.famulus.R;
import com.bribeza.famulus.TableActivity;
import com.bribeza.famulus.common.Shared;
import com.bribeza.famulus.database.SQLiteDB;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.enumeration.UserType;
import com.bribeza.famulus.modeljson.Category;
import com.bribeza.famulus.modeljson.Device;
import com.bribeza.famulus.modeljson.EventInfo;
import com.bribeza.famulus.modeljson.Printer;
import com.bribeza.famulus.modeljson.User;
import com.bribeza.famulus.notification.NotificationManager;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the Volley calls for login, event refresh and logout. Each call adds its request to one
 * shared request queue and shows a non-cancelable SweetAlert progress dialog that the response handlers must
 * dismiss. The session key is kept in a field so the header override of each request can read it
 * when the request is sent.
 */
public class WebManagement {

    /**
     * Used for dialogs, strings and starting activities. login casts it to LoginActivity and
     * updateEvent casts it to Activity, so callers must pass an activity of the matching kind or
     * the cast throws.
     */
    private Context mContext = null;
    /**
     * Progress dialog of the most recent call. Response handlers dismiss whichever dialog is
     * stored here at the moment they run.
     */
    private SweetAlertDialog pDialog = null;
    /**
     * Sent as the X-Access-Token header. It is set from the login response, or read from Storage
     * under "session_key" at the start of updateEvent and logout.
     */
    private String sessionKey = "";
    private SQLiteDB sqLiteDB = null;
    /**
     * Static, so one queue serves every WebManagement in the process. It is built from the
     * application context, so it does not hold any activity alive.
     */
    private static RequestQueue sQueue = null;

    /**
     * Synchronized so that two threads calling at once cannot each build a queue. The first caller
     * creates it and every later caller gets the same instance.
     */
    private static synchronized RequestQueue getQueue() {
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(App.get());
        }
        return sQueue;
    }

    /**
     * Storage is initialised here with the application context, so the Storage.get and
     * Storage.save calls in every method below have it ready.
     */
    public WebManagement(Context context) {
        mContext = context;
        Storage.init(App.get());
        sqLiteDB = SQLiteDB.getInstance(App.get());
    }

    /* Login username and password */

    public void login(final String username, final String password) {

        // The dialog is built on the calling thread but shown through runOnUiThread. The cast
        // requires mContext to be a LoginActivity.
        pDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(mContext, R.color.colorAccent));
        pDialog.setTitleText(mContext.getString(R.string.login_auth));
        // Not cancelable, so only a dismiss call in a handler closes it. The success path with a
        // session key leaves it open for the chained fetch to dismiss.
        pDialog.setCancelable(false);
        ((LoginActivity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pDialog.show();
            }
        });
        // Post request
        String url = Shared.sLoginURL;
        // Volley delivers both listeners on the main thread, so they can change dialogs and start
        // activities directly.
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Success responses
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            // session_key is checked before reason. A JSON body that has neither
                            // field matches no branch, so nothing dismisses the progress dialog.
                            if (jsonResponse.has("session_key")) {

                                // Stored in the field before fetchAllCategoriesProducts is called,
                                // because that request's header reads sessionKey when Volley sends
                                // it.
                                sessionKey = jsonResponse.getString("session_key");

                                // Keep session key for later use
                                Storage.save("session_key", sessionKey);

                                // Fetch all categories and products
                                pDialog.setTitleText(mContext.getString(R.string.login_fetch_data));
                                fetchAllCategoriesProducts();

                            } else if (jsonResponse.has("reason")) {
                                // The server's own reason text becomes the alert body, under the
                                // login title.
                                String reason = jsonResponse.getString("reason");
                                pDialog.dismissWithAnimation();
                                Shared.showAlert(mContext, mContext.getString(R.string.login_title),
                                        reason, SweetAlertDialog.ERROR_TYPE);
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON, or a session_key or reason value getString
                            // cannot read, ends here with the generic failed message.
                            e.printStackTrace();
                            pDialog.dismissWithAnimation();
                            Shared.showAlert(mContext, mContext.getString(R.string.login_title),
                                    mContext.getString(R.string.login_auth_failed), SweetAlertDialog.ERROR_TYPE);
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        if (error instanceof ServerError) {
                            // shown records whether a server-specific message was displayed. If
                            // none was, the generic alert below runs, so the dialog is dismissed
                            // on every ServerError.
                            boolean shown = false;
                            if (error.networkResponse != null) {
                                try {
                                    JSONObject obj;
                                    // Statuses 409, 400, 401 and 404 are handled the same way: the
                                    // body is parsed and its reason is shown only when type equals
                                    // "2", ignoring case. getString also reads a numeric 2 as "2".
                                    // Example: a 401 with type "1" leaves shown false and falls
                                    // through to the generic message, as does any other status
                                    // such as 500.
                                    if (error.networkResponse.statusCode == 409) {
                                        obj = new JSONObject(new String(error.networkResponse.data));
                                        if (obj.getString("type").equalsIgnoreCase("2")) {
                                            pDialog.dismissWithAnimation();
                                            Shared.showAlert(mContext, mContext.getString(R.string.login_auth_failed),
                                                    obj.getString("reason"), SweetAlertDialog.ERROR_TYPE);
                                            shown = true;
                                        }
                                    } else if (error.networkResponse.statusCode == 400) {
                                        obj = new JSONObject(new String(error.networkResponse.data));
                                        if (obj.getString("type").equalsIgnoreCase("2")) {
                                            pDialog.dismissWithAnimation();
                                            Shared.showAlert(mContext, mContext.getString(R.string.login_auth_failed),
                                                    obj.getString("reason"), SweetAlertDialog.ERROR_TYPE);
                                            shown = true;
                                        }
                                    } else if (error.networkResponse.statusCode == 401) {
                                        obj = new JSONObject(new String(error.networkResponse.data));
                                        if (obj.getString("type").equalsIgnoreCase("2")) {
                                            pDialog.dismissWithAnimation();
                                            Shared.showAlert(mContext, mContext.getString(R.string.login_auth_failed),
                                                    obj.getString("reason"), SweetAlertDialog.ERROR_TYPE);
                                            shown = true;
                                        }
                                    } else if (error.networkResponse.statusCode == 404) {
                                        obj = new JSONObject(new String(error.networkResponse.data));
                                        if (obj.getString("type").equalsIgnoreCase("2")) {
                                            pDialog.dismissWithAnimation();
                                            Shared.showAlert(mContext, mContext.getString(R.string.login_auth_failed),
                                                    obj.getString("reason"), SweetAlertDialog.ERROR_TYPE);
                                            shown = true;
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A body that is not JSON, or that lacks type or reason,
                                    // leaves shown false, so the generic alert still appears.
                                    e.printStackTrace();
                                }
                            }
                            if (!shown) {
                                pDialog.dismissWithAnimation();
                                Shared.showAlert(mContext, mContext.getString(R.string.login_title),
                                        mContext.getString(R.string.login_auth_failed), SweetAlertDialog.ERROR_TYPE);
                            }
                        } else if (error instanceof NetworkError || error instanceof TimeoutError) {
                            // Connectivity failures and timeouts get the no-internet message
                            // instead of an authentication message.
                            pDialog.dismissWithAnimation();
                            Shared.showAlert(mContext, mContext.getString(R.string.discover_printer_netwrok_error),
                                    mContext.getString(R.string.discover_printer_no_internet), SweetAlertDialog.ERROR_TYPE);
                        } else {
                            // Any other error that is not a ServerError shows the
                            // wrong-username-or-password message, whatever its actual cause.
                            pDialog.dismissWithAnimation();
                            Shared.showAlert(mContext, mContext.getString(R.string.login_auth_failed),
                                    mContext.getString(R.string.login_err_wrong_user_pass), SweetAlertDialog.ERROR_TYPE);
                        }
                        // Logged for every error type, after the alert has been shown.
                        error.printStackTrace();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as form-encoded POST fields. Volley calls getParams when it builds the
                // request body.
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", username);
                params.put("password", password);
                return params;
            }
        };
        // The request runs asynchronously, so login returns at once and all further work happens
        // in the listeners.
        getQueue().add(postRequest);
    }

    /* Load categories and products from source */

    private void fetchAllCategoriesProducts() {
        // This uses the same shared queue as the login request. The token header is read from the
        // field when the request is sent.
        RequestQueue queue = getQueue();
        // Same URL that updateEvent uses. This fetch is called only from the login success branch,
        // while pDialog is still showing.
        String url = Shared.sCategoriesProductURL;
        StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // clear old data from local DB

                              /*
                             1. device info (table)
                             2. categories (table)
                             3. printers (table)
                             4. event info (table)
                             5. products (table)
                             6. options (table)
                             7. users
                            */

                            sqLiteDB.deleteCategory();
                            // All these tables are emptied before the response is parsed. If
                            // parsing or an insert throws later, the tables stay empty or partly
                            // filled until the next successful fetch.
                            sqLiteDB.deleteProduct();
                            sqLiteDB.deleteOption();
                            sqLiteDB.deleteDevice();
                            sqLiteDB.deleteEventInfo();
                            sqLiteDB.deletePrinter();
                            sqLiteDB.deletePrinterCategory();
                            sqLiteDB.deleteUsers();

                            // Malformed text makes JsonParser throw. A missing device, printers,
                            // event_info or event_data member makes a later call throw a
                            // NullPointerException. Each case reaches the catch below.
                            JsonObject obj = new JsonParser().parse(response).getAsJsonObject();

                            JsonObject objDevice = (JsonObject) obj.get("device");
                            Gson gson = new Gson();
                            Type collectionType = new TypeToken<Device>() {
                            }.getType();
                            // The TypeToken lets Gson bind the JSON to Device; for a single
                            // non-generic class this is the same as passing Device.class.
                            Device device = gson.fromJson(objDevice.toString(), collectionType);
                            // The operation mode is saved under user_type_key and is also used
                            // below to choose the next screen.
                            Storage.save("user_type_key", device.getOperation_mode());
                            Storage.save("allow_oh_view", device.isAllow_oh_viewing());
                            Storage.save("show_pay_screen", device.isEnable_payment_screen());

                            // keep wid for later use
                            Storage.save("wid", device.getId());

                            sqLiteDB.insert(device);


                            JsonArray objPrinters = obj.get("printers").getAsJsonArray();
                            Type collectionType2 = new TypeToken<List<Printer>>() {
                            }.getType();
                            // The TypeToken keeps the List<Printer> element type, so Gson builds
                            // Printer objects rather than generic maps.
                            List<Printer> printerList = gson.fromJson(objPrinters.toString(), collectionType2);
                            sqLiteDB.insert(printerList);

                            JsonObject objEventInfo = (JsonObject) obj.get("event_info");
                            Type collectionType3 = new TypeToken<EventInfo>() {
                            }.getType();
                            EventInfo eventInfo = gson.fromJson(objEventInfo.toString(), collectionType3);


                            // hasMainDevice flag


                            if (objEventInfo.has("has_main_device")) {
                                // Read from the raw JSON and set on the bean explicitly. When the
                                // key is absent, the bean keeps whatever Gson gave it and the
                                // has_main_device Storage entry keeps its earlier value.
                                boolean hasmaindevice = objEventInfo.get("has_main_device").getAsBoolean();
                                eventInfo.setHasMainDevice(hasmaindevice);
                                Storage.save("has_main_device", hasmaindevice);
                            }
                            // Event dates
                            Storage.save("event_start_date", eventInfo.getStart_date());
                            Storage.save("event_end_date", eventInfo.getEnd_date());

                            // The event info is inserted after the explicit flag is set, so the
                            // stored row carries has_main_device.
                            sqLiteDB.insert(eventInfo);

                            JsonObject objProducts = (JsonObject) obj.get("event_data");
                            // Categories come from the data array inside event_data, and the whole
                            // parsed list is handed to insertCats at once.
                            JsonArray arrayCategoryIds = objProducts.getAsJsonArray("data");
                            Type collectionType4 = new TypeToken<List<Category>>() {
                            }.getType();
                            List<Category> categoryList = gson.fromJson(arrayCategoryIds.toString(), collectionType4);
                            sqLiteDB.insertCats(categoryList);

                            /* Only for operation mode 2 - Add its users (worker id's) */
                            if (device.getOperation_mode() == 2 && objProducts.has("users")) {
                                // Mode 2 is compared as a plain number here, while the redirect
                                // below compares against UserType ordinals. Without a users array,
                                // no users are inserted, and the users table stays empty after the
                                // delete above.
                                JsonArray arrayUsersIds = objProducts.getAsJsonArray("users");
                                Type collectionType5 = new TypeToken<List<User>>() {
                                }.getType();
                                List<User> userList = gson.fromJson(arrayUsersIds.toString(), collectionType5);
                                sqLiteDB.insertUsers(userList);
                                // Cleared after the insert; the list has no other use.
                                userList.clear();
                            }


                            // register login time/date
                            Storage.save("login_time", Shared.sdfUTCDateTime.format(new Date()));

                            // register sync status
                            Storage.save("sync_status", true);

                            // register rescue mode
                            Storage.save("rescue_mode", false);

                            // allow product dialog while login at first time
                            Shared.isProductDialogShown = false;
                            // Both static flags in Shared are reset only after every save and
                            // insert above has succeeded, before the redirect.
                            Shared.isLogout = false;

                            // after login redirect by operation mode
                            pDialog.dismissWithAnimation();
                            // The redirect compares the operation mode with UserType ordinals.
                            // CASHIER and MAIN_DEVICE clear the saved table and open their own
                            // screens; any other mode opens TableActivity and keeps the saved
                            // table. Example: a mode equal to CASHIER.ordinal() opens
                            // CategoryActivity.
                            if (device.getOperation_mode() == UserType.CASHIER.ordinal()){
                                Storage.save("table", "");
                                Intent intent = new Intent(mContext, CategoryActivity.class);
                                mContext.startActivity(intent);
                            } else if (device.getOperation_mode() == UserType.MAIN_DEVICE.ordinal()){
                                Storage.save("table", "");
                                Intent intent = new Intent(mContext, MainDeviceUsersActivity.class);
                                mContext.startActivity(intent);
                            } else{
                                Intent intent = new Intent(mContext, TableActivity.class);
                                mContext.startActivity(intent);
                            }
                            ((LoginActivity) mContext).finish();
                            // Set to null after finish, so this object stops holding the finished
                            // activity. Nothing later in the try block reads mContext.
                            mContext = null;

                            // Destroy objects
                            printerList.clear();
                            categoryList.clear();

                        } catch (Exception e) {
                            // Any parse or database exception ends here. The progress dialog is
                            // dismissed and an error is shown.
                            e.printStackTrace();
                            pDialog.dismissWithAnimation();
                            Shared.showAlert(mContext, mContext.getString(R.string.login_title),
                                    mContext.getString(R.string.login_auth_failed), SweetAlertDialog.ERROR_TYPE);
                        }
                        /* Release memory */
                        System.runFinalization();
                        // Finalization and garbage collection are requested after every response,
                        // whether it succeeded or failed. The runtime is free to ignore these
                        // requests.
                        Runtime.getRuntime().gc();
                        System.gc();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any transport or HTTP error in the chained fetch shows the generic login
                // failure. The session key saved by the login handler stays in Storage.
                Log.d("ERROR", "error => " + error.toString());
                pDialog.dismissWithAnimation();
                Shared.showAlert(mContext, mContext.getString(R.string.login_title), mContext
                        .getString(R.string.login_auth_failed), SweetAlertDialog.ERROR_TYPE);
            }
        }) {

            //pass Headers

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Reads the field at send time, so the header carries the key the login handler
                // just stored.
                params.put("X-Access-Token", sessionKey);
                return params;
            }
        };

        queue.add(postRequest);
    }

    /* Update event from menu */

    public void updateEvent() {
        // The key comes from Storage rather than from a login in this object, so updateEvent works
        // on a WebManagement created later. If nothing was saved, the header is sent with an empty
        // value.
        sessionKey = Storage.get("session_key", "");
        pDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(mContext, R.color.colorAccent));
        pDialog.setTitleText(mContext.getString(R.string.menu_update_event));
        pDialog.setContentText(mContext.getString(R.string.login_fetch_data));
        // Not cancelable. It is shown through runOnUiThread, which requires mContext to be an
        // Activity.
        pDialog.setCancelable(false);

        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pDialog.show();
            }
        });

        // Uses the same shared queue and URL as the login fetch.
        RequestQueue queue = getQueue();
        String url = Shared.sCategoriesProductURL;
        StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The full response body is logged before parsing.
                        Log.d("Response", response);

                        // isUpdated becomes true only if every step up to the login_time save
                        // finishes. Any exception leaves it false and selects the error dialog
                        // below.
                        boolean isUpdated = false;
                        try {
                            // clear old data from local DB
                              /*
                             1. device info (table)
                             2. categories (table)
                             3. printers (table)
                             4. event info (table)
                             5. products (table)
                             6. options (table)
                             7. users
                             8. orders
                            */

                            sqLiteDB.deleteCategory();
                            // Clears the same tables as the login fetch plus the four order
                            // tables. Locally stored orders are deleted on every update, even one
                            // that later fails to parse.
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

                            // Parsing and storing follow the same steps as the login fetch, so a
                            // missing member throws in the same places.
                            JsonObject obj = new JsonParser().parse(response).getAsJsonObject();
                            JsonObject objDevice = (JsonObject) obj.get("device");
                            Gson gson = new Gson();
                            Type collectionType = new TypeToken<Device>() {
                            }.getType();
                            Device device = gson.fromJson(objDevice.toString(), collectionType);
                            Storage.save("user_type_key", device.getOperation_mode());
                            Storage.save("allow_oh_view", device.isAllow_oh_viewing());
                            Storage.save("show_pay_screen", device.isEnable_payment_screen());

                            // keep wid for later use
                            Storage.save("wid", device.getId());

                            sqLiteDB.insert(device);

                            JsonArray objPrinters = obj.get("printers").getAsJsonArray();
                            Type collectionType2 = new TypeToken<List<Printer>>() {
                            }.getType();
                            List<Printer> printerList = gson.fromJson(objPrinters.toString(), collectionType2);
                            sqLiteDB.insert(printerList);

                            JsonObject objEventInfo = (JsonObject) obj.get("event_info");
                            Type collectionType3 = new TypeToken<EventInfo>() {
                            }.getType();
                            EventInfo eventInfo = gson.fromJson(objEventInfo.toString(), collectionType3);

                            // hasMainDevice flag
                            if (objEventInfo.has("has_main_device")) {
                                // As in the login fetch, an absent key leaves the bean flag as
                                // Gson set it and the Storage entry unchanged.
                                boolean hasmaindevice = objEventInfo.get("has_main_device").getAsBoolean();
                                eventInfo.setHasMainDevice(hasmaindevice);
                                Storage.save("has_main_device", hasmaindevice);
                            }
                            // Event dates
                            Storage.save("event_start_date", eventInfo.getStart_date());
                            Storage.save("event_end_date", eventInfo.getEnd_date());

                            sqLiteDB.insert(eventInfo);

                            JsonObject objProducts = (JsonObject) obj.get("event_data");
                            JsonArray arrayCategoryIds = objProducts.getAsJsonArray("data");
                            Type collectionType4 = new TypeToken<List<Category>>() {
                            }.getType();
                            List<Category> categoryList = gson.fromJson(arrayCategoryIds.toString(), collectionType4);
                            sqLiteDB.insertCats(categoryList);

                            /* Only for operation mode 2 - Add its users (worker id's) */
                            if (device.getOperation_mode() == 2 && objProducts.has("users")) {
                                // Users are stored only when the "users" array exists, as in
                                // login.
                                JsonArray arrayUsersIds = objProducts.getAsJsonArray("users");
                                Type collectionType5 = new TypeToken<List<User>>() {
                                }.getType();
                                List<User> userList = gson.fromJson(arrayUsersIds.toString(), collectionType5);
                                sqLiteDB.insertUsers(userList);
                            }

                            // register login time/date
                            Storage.save("login_time", Shared.sdfUTCDateTime.format(new Date()));

                            // Set only after all inserts and saves, just before the lists are
                            // cleared.
                            isUpdated = true;
                            // Destroy objects
                            printerList.clear();
                            categoryList.clear();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Dismissed in both outcomes, before the result dialog appears.
                        pDialog.dismissWithAnimation();

                        if (isUpdated) {

                            // Unlike login, no activity is started and no session flags change.
                            // The current screen stays, and the result appears as a dialog.
                            new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText(mContext.getString(R.string.menu_update_event))
                                    .setContentText(mContext.getString(R.string.event_info_success))
                                    .show();

                            // Runs only on success, right after the success dialog is shown, using
                            // the same context.
                            NotificationManager notificationManager = new NotificationManager(mContext);
                            notificationManager.checkCategoriesPrinters();
                        } else {
                            // The failure dialog has a title only; the exception itself is printed
                            // and not shown.
                            new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText(mContext.getString(R.string.menu_update_event))
                                    .show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every HTTP or transport error is reported as a network problem, whatever its
                // cause.
                Log.d("ERROR", "error => " + error.toString());

                // Any exception from dismissing or showing the dialogs is caught and ignored, so
                // this callback cannot throw.
                try{
                pDialog.dismissWithAnimation();
                new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(mContext.getString(R.string.discover_printer_netwrok_error))
                        .setContentText(mContext.getString(R.string.discover_printer_no_internet))
                        .show();
                } catch (Exception e){

                }
            }
        }) {

            //pass Headers

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Reads the key loaded from Storage at the start of updateEvent.
                params.put("X-Access-Token", sessionKey);
                return params;
            }
        };

        queue.add(postRequest);
    }

    /* Logout user */

    public void logout() {

        RequestQueue queue = getQueue();
        String url = Shared.sLogoutURL;
        // The key is read before the request is queued, and getHeaders reads the field when the
        // request is sent.
        sessionKey = Storage.get("session_key", "");
        pDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(mContext, R.color.colorAccent));
        pDialog.setTitleText(mContext.getString(R.string.logout_title));
        pDialog.setContentText(mContext.getString(R.string.logout_progress));
        pDialog.setCancelable(false);
        // Shown directly, without runOnUiThread, so logout has to be called on the UI thread.
        pDialog.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        pDialog.dismissWithAnimation();
                        // Success is judged by a substring test on the raw body: any reply
                        // containing the characters 200 anywhere, such as {"code":200}, calls
                        // Shared.logout. Every other reply shows the logout error.
                        if(response.contains("200")){
                            Shared.logout(mContext);
                        } else{
                            Shared.showAlert(mContext, mContext.getString(R.string.logout_title),
                                    mContext.getString(R.string.logout_error), SweetAlertDialog.ERROR_TYPE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("ERROR", "error => " + error.toString());
                // HTTP and network errors give the same logout error as a reply without 200, and
                // Shared.logout is not called on this path.
                pDialog.dismissWithAnimation();
                Shared.showAlert(mContext, mContext.getString(R.string.logout_title),
                        mContext.getString(R.string.logout_error), SweetAlertDialog.ERROR_TYPE);
            }
        }) {

            //pass Headers

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Sends the key read from Storage at the start of logout.
                params.put("X-Access-Token", sessionKey);
                return params;
            }
        };
        queue.add(postRequest);
    }
}
