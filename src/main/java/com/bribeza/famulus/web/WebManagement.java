/*
 * Builds each request on one shared Volley queue and reports the outcome through one of four
 * callback interfaces. The handlers call these callbacks directly, so each one is set before its
 * request starts. Event data reach the database in a single transaction, and two settings are
 * saved once it has run. A failure becomes a message string: the backend's own reason when its
 * reply says type 2, otherwise a fixed string resource. The token that fetchEventData hands back
 * on success can be passed straight on, for example to updateLogin.
 */
package com.bribeza.famulus.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bribeza.famulus.R;
import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.login.LoginActivity;
import com.bribeza.famulus.database.DatabaseManager;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Categories;
import com.bribeza.famulus.database.model.DeviceUsers;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.Options;
import com.bribeza.famulus.database.model.PriceLists;
import com.bribeza.famulus.database.model.Printers;
import com.bribeza.famulus.database.model.PrintersCategories;
import com.bribeza.famulus.database.model.Products;
import com.bribeza.famulus.database.model.StockProductOptions;
import com.bribeza.famulus.database.model.StockProducts;
import com.bribeza.famulus.dialog.DialogUtil;
import com.bribeza.famulus.interfaces.IFetchDataCallBack;
import com.bribeza.famulus.interfaces.ILoginCallBack;
import com.bribeza.famulus.interfaces.IUpdateLoginCallBack;
import com.bribeza.famulus.interfaces.IUploadTurnOverCallBack;
import com.bribeza.famulus.utilities.DateTime;
import com.bribeza.famulus.utilities.Shared;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Volley client of the web backend: login, event data download, login update, logout and turnover
 * upload. Every call after login sends the session key in the X-Access-Token header. Replies are
 * JSON; an error reply {"type":"2","reason":"..."} hands its reason to the caller.
 */
public class WebManagement {

    // The backend's address is a setting, the system property "famulus.server"
    public static String sServerURL = System.getProperty("famulus.server", "http://127.0.0.1:8480") + "/api/v1/app/appUser/";
    /**
     * Fixed when the class loads, so changing sServerURL later leaves the login address as it was.
     */
    public static String sLoginURL = sServerURL + "login";

    /**
     * Used only to resolve the string resources that failure messages fall back to.
     */
    private Context mContext;
    // One queue serves every call, so its dispatcher threads are started once.
    private static RequestQueue queue;
    private ILoginCallBack loginCallBack;
    private IFetchDataCallBack fetchDataCallBack;
    private IUpdateLoginCallBack updateLoginCallBack;
    private IUploadTurnOverCallBack uploadTurnOverCallBack;

    /**
     * The queue is built from the application context, so it does not hold on to the context
     * passed in; later instances reuse the same queue.
     */
    public WebManagement(Context context) {
        mContext = context;
        if (queue == null)
            queue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Each setter must run before its matching request, because the response handlers call the
     * callback without a null check.
     */
    public void setLoginCallBack(ILoginCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
    }

    public void setEventDataCallBack(IFetchDataCallBack fetchDataCallBack) {
        this.fetchDataCallBack = fetchDataCallBack;
    }

    public void setUpdateLoginCallBack(IUpdateLoginCallBack updateLoginCallBack) {
        this.updateLoginCallBack = updateLoginCallBack;
    }

    public void setUploadTurnOverCallBack(IUploadTurnOverCallBack uploadTurnOverCallBack) {
        this.uploadTurnOverCallBack = uploadTurnOverCallBack;
    }

    /**
     * Posts user and password as a form; the reply {"session_key":"..."} gives the session key.
     */
    public void login(final String username, final String password) {
        // Login does not go through send: it has no token yet and posts its fields as a form
        // through getParams. When the request itself fails, a NetworkError or TimeoutError picks
        // the no-internet text as the fallback, and any other error picks the wrong-user text. A
        // type-2 reason in the error body still wins over either.
        queue.add(new StringRequest(Request.Method.POST, sLoginURL, response -> {
            JsonObject reply = json(response);
            // A reply without session_key, including one that is not JSON, counts as a failure.
            // For example, {"type":"2","reason":"Locked"} reports "Locked", while {} reports the
            // wrong user or password text.
            if (reply.has("session_key"))
                loginCallBack.onSuccessLogin(reply.get("session_key").getAsString());
            else
                loginCallBack.onFailureLogin(reason(reply, R.string.login_err_wrong_user_pass));
        }, error -> loginCallBack.onFailureLogin(reason(error, error instanceof NetworkError || error instanceof TimeoutError
                ? R.string.no_internet : R.string.login_err_wrong_user_pass))) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("username", username);
                params.put("password", password);
                return params;
            }
        });
    }

    /**
     * Downloads the event data and puts it in place of the stored one; success hands on the token.
     */
    public void fetchEventData(final String token) {
        // If parsing or saving throws, the event-data failure is reported and the handler returns.
        // Success is therefore reported only after everything has been written.
        send(Request.Method.GET, "get", token, null, response -> {
            try {
                saveEventData(json(response));
            } catch (Exception e) {
                e.printStackTrace();
                fetchDataCallBack.onFetchDataFailure(mContext.getString(R.string.web_err_event_data));
                return;
            }
            fetchDataCallBack.onFetchDataSuccess(token);
        }, error -> fetchDataCallBack.onFetchDataFailure(reason(error, R.string.web_err_event_data)));
    }

    /**
     * Tells the backend that the device holds the event data now.
     */
    public void updateLogin(String token) {
        // Success and failure both reach onSuccessUpdate, told apart only by its argument; the
        // reply body is never read.
        send(Request.Method.POST, "update", token, null,
                response -> updateLoginCallBack.onSuccessUpdate(true),
                error -> updateLoginCallBack.onSuccessUpdate(false));
    }

    /**
     * Ends the session; a reply holding "200" wipes the local data and opens the login screen.
     */
    public void logout(final Context context, String sessionKey) {
        // The same alert serves a reply without "200" and a request error, and in both cases
        // nothing local is cleared.
        final Runnable failed = () -> DialogUtil.showAlert(context, context.getString(R.string.logout_title),
                context.getString(R.string.logout_error), SweetAlertDialog.ERROR_TYPE);
        send(Request.Method.POST, "logout", sessionKey, null, response -> {
            // Any reply text containing "200" counts as success. The steps keep this order:
            // clearDatabase(false) first re-inserts the last login marked logged out, clearSession
            // then drops the open order and the screen keys, and Shared.logout removes the
            // remaining keys and cancels jobs. Only then does the login screen start. context must
            // be an Activity, because it is cast and finished afterwards.
            if (response.contains("200")) {
                Shared.isLogout = true;
                Shared.clearDatabase(false);
                Shared.clearSession();
                Shared.logout();
                context.startActivity(new Intent(context, LoginActivity.class));
                ((Activity) context).finish();
            } else
                failed.run();
        }, error -> failed.run());
    }

    /**
     * Posts the turnover, a JSON array of json.TurnOver.
     */
    public void uploadTurnOver(String sessionKey, String turnOver) {
        // The backend's reply reaches onUploadSuccess exactly as received, without being parsed.
        send(Request.Method.POST, "turnover", sessionKey, turnOver,
                response -> uploadTurnOverCallBack.onUploadSuccess(response),
                error -> uploadTurnOverCallBack.onUploadFailure(reason(error, R.string.web_err_upload)));
    }

    /**
     * Every request except login goes through here, with the token sent as given in the
     * X-Access-Token header. With no body, the default content type is kept and nothing is sent.
     * With a body, the text goes out as UTF-8 JSON; for example, "[]" becomes two bytes.
     */
    private void send(int method, String action, final String token, final String body,
                      Response.Listener<String> listener, Response.ErrorListener errorListener) {
        queue.add(new StringRequest(method, sServerURL + action, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Access-Token", token);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return body == null ? super.getBodyContentType() : "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
            }
        });
    }

    /**
     * The event, its printers, price lists, categories, products, options, printer-category links,
     * stock and device users replace the stored ones in one transaction.
     */
    private void saveEventData(final JsonObject data) {
        // The event is parsed outside the transaction because its main-device flag is also needed
        // after the transaction.
        final DatabaseManager db = App.get().getDatabaseManager();
        final Events event = new Gson().fromJson(data.get("event"), Events.class);
        // All ten tables are emptied before any insert, so no rows of an earlier event remain. The
        // inserts then follow dependency order: products come before stock products, and options
        // and products come before stock product options. This order matters because the stock
        // rows read their price list ids back from those freshly inserted rows.
        db.runInTransaction(() -> {
            db.getEventsDao().delete();
            db.getPrintersDao().delete();
            db.getPriceListsDao().delete();
            db.getCategoriesDao().delete();
            db.getProductsDao().delete();
            db.getOptionsDao().delete();
            db.getPrintersCategoriesDao().delete();
            db.getStockProductsDao().delete();
            db.getStockProductOptionsDao().delete();
            db.getDeviceUsersDao().delete();

            db.getEventsDao().insert(event);
            for (Printers printer : list(data, "printers", Printers[].class))
                db.getPrintersDao().insert(printer);
            db.getPriceListsDao().insert(list(data, "priceLists", PriceLists[].class));
            db.getCategoriesDao().insert(list(data, "categories", Categories[].class));
            for (Products product : list(data, "products", Products[].class))
                db.getProductsDao().insert(product);
            db.getOptionsDao().insert(list(data, "options", Options[].class));
            db.getPrintersCategoriesDao().insert(list(data, "printersCategories", PrintersCategories[].class));
            // Nothing of the stock is sold or synced yet; it counts on its product's price list.
            for (StockProducts stock : list(data, "stockProducts", StockProducts[].class)) {
                stock.setSold(0);
                stock.setSynced(0);
                // Example: a stock row with productId 7, whose product has priceListId 3, is
                // stored with priceListId 3 and with sold and synced set to 0, whatever the
                // download said.
                stock.setPriceListId(db.getProductsDao().get(stock.getProductId()).getPriceListId());
                db.getStockProductsDao().insert(stock);
            }
            for (StockProductOptions stock : list(data, "stockProductOptions", StockProductOptions[].class)) {
                stock.setSold(0);
                stock.setSynced(0);
                // Option stock takes two lookups: from the option id to its product, then from
                // that product to its price list.
                stock.setPriceListId(db.getProductsDao().get(db.getOptionsDao().get(stock.getProductOptionId()).getProductId()).getPriceListId());
                db.getStockProductOptionsDao().insert(stock);
            }
            db.getDeviceUsersDao().insert(list(data, "deviceUsers", DeviceUsers[].class));
        });
        // A missing or false hasMainDevice stores false. These settings are written only after
        // runInTransaction has returned without throwing.
        Storage.save("has_main_device", Boolean.TRUE.equals(event.getHasMainDevice()));
        Storage.save("login_time", DateTime.sdfUTCDateTime.format(new Date()));
    }

    /**
     * A missing key or a JSON null yields an empty list rather than null, so the loops and bulk
     * inserts above simply do nothing for it. Otherwise the result is a fixed-size list backed by
     * the parsed array.
     */
    private static <T> List<T> list(JsonObject data, String name, Class<T[]> type) {
        T[] items = new Gson().fromJson(data.get(name), type);
        return items == null ? new ArrayList<>() : Arrays.asList(items);
    }

    /**
     * Text that is not a JSON object, malformed text included, gives an empty object. The callers'
     * has checks then fail and they fall back to their defaults.
     */
    private static JsonObject json(String text) {
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    /**
     * Without a network response there is no body to read, so the fixed message is used. Otherwise
     * the error body is decoded as UTF-8 and checked like a normal reply.
     */
    private String reason(VolleyError error, int message) {
        return reason(json(error.networkResponse == null ? "" : new String(error.networkResponse.data, StandardCharsets.UTF_8)), message);
    }

    /**
     * The backend's reason is used only when type reads as "2" and a reason is present; a JSON
     * number 2 also matches, since getAsString turns it into "2". Any other shape returns the
     * given resource string, such as R.string.web_err_upload.
     */
    private String reason(JsonObject reply, int message) {
        if (reply.has("type") && reply.get("type").getAsString().equals("2") && reply.has("reason"))
            return reply.get("reason").getAsString();
        return mContext.getString(message);
    }
}
