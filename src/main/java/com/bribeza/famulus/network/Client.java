/*
 * Runs one line-based TCP session with a main device whose address is kept in Storage, and is
 * meant to run on its own thread. In test mode it sends "ping" and reports success through the
 * callback when a reply containing "pong" arrives. Otherwise it first sends a JSON authentication
 * with the device user, paid total, unsynced order count, sold stock deltas and assigned price
 * list id, then marks that stock as synced. It then reads newline-terminated JSON lines and
 * dispatches on which request code each contains: chat, product update or history request. close()
 * shuts the streams and clears isRunning, which is the only way the read loop ends.
 */
package com.bribeza.famulus.network;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.bribeza.famulus.R;
import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.category.CategoryActivity;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.Messages;
import com.bribeza.famulus.database.model.Notifications;
import com.bribeza.famulus.database.model.Products;
import com.bribeza.famulus.database.model.RequestedHistory;
import com.bribeza.famulus.database.model.StockProductOptions;
import com.bribeza.famulus.database.model.StockProducts;
import com.bribeza.famulus.database.model.UpdatedProducts;
import com.bribeza.famulus.enumeration.NotificationType;
import com.bribeza.famulus.interfaces.ITestMainDeviceCallBack;
import com.bribeza.famulus.json.Acknowledgement;
import com.bribeza.famulus.json.Authentication;
import com.bribeza.famulus.json.ExtractedHistory;
import com.bribeza.famulus.json.SoldOption;
import com.bribeza.famulus.json.SoldProduct;
import com.bribeza.famulus.utilities.DateTime;
import com.bribeza.famulus.utilities.Utils;
import com.bribeza.famulus.utils.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Each instance holds one socket and its reader and writer, so an instance serves one session;
 * run() creates them and close() releases them.
 */
public class Client implements Runnable {

    private Context mContext = null;
    private NotificationManager notificationManager;
    private Socket socket = null;
    private PrintWriter pw = null;
    private BufferedReader br = null;
    /**
     * Set true at the start of run() and false by close(); the read loop checks it once per line
     * and stops when it is false.
     */
    private boolean isRunning = false;
    /**
     * Loaded once in the constructor; run() reads its stock flag and device user id, so changes
     * made to the event after construction are not seen by this session.
     */
    private Events event;
    /**
     * When true, run() skips authentication and stock sync and only pings, reporting the outcome
     * through testMainDeviceCallBack.
     */
    private boolean testServer = false;
    private ITestMainDeviceCallBack testMainDeviceCallBack;
    private List<SoldProduct> filteredSoldProducts = new ArrayList<SoldProduct>();

    public Client(Context c, boolean testServer, ITestMainDeviceCallBack testMainDeviceCallBack) {
        this.mContext = c;
        this.testServer = testServer;
        this.testMainDeviceCallBack = testMainDeviceCallBack;
        event = App.get().getDatabaseManager().getEventsDao().get();
        notificationManager = new NotificationManager(mContext);
    }

    /**
     * Each stream is closed in its own try so a failure on one still lets the others close, and
     * calling this again is harmless. If another thread calls it while run() is blocked in
     * readLine, closing the socket makes that read throw, and run() then handles it in its
     * IOException branch.
     */
    public void close() {
        try {
            if (pw != null)
                pw.close();
        } catch (Exception e) {
        }

        try {
            if (br != null)
                br.close();
        } catch (Exception e) {
        }

        try {
            if (socket != null)
                socket.close();
        } catch (Exception e) {
        }

        isRunning = false;
    }

    /**
     * Trims before parsing and returns null instead of throwing, so " 42 " gives 42 while "abc" or
     * "" gives null; the caller treats null as "no product to disable".
     */
    private static Integer parseProductId(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public void run() {
        String msgSend;
        Gson gson = new Gson();

        try {

            isRunning = true;

            // A missing or blank address means no main device is configured, so run() returns
            // without opening a socket.
            String mainDeviceIp = Storage.get("ip", "");

            if (mainDeviceIp.trim().equalsIgnoreCase(""))
                return;

            if (!Utils.isWifiConnected())
                return;

            socket = new Socket(mainDeviceIp, Constants.iMainDevicePort);
            // Each readLine below blocks at most 50 seconds; if no line arrives in that time a
            // SocketTimeoutException ends the whole session through the first catch.
            socket.setSoTimeout(50000);

            pw = new PrintWriter(socket.getOutputStream());
            br = new BufferedReader(new InputStreamReader(socket.getInputStream()));

            // The ping is the whole test exchange; the loop then waits for a line containing
            // "pong".
            if (testServer) {
                pw.write("ping" + "\n");
                pw.flush();
            } else {
                // The orders this device holds (online ones aside) and their paid total.
                int totalOrders = App.get().getDatabaseManager().getOrdersDao().getUnSyncOrdersCount();

                // Both strings are built with a leading comma per entry and then trimmed, e.g.
                // products 5 (sold 2), 7 (sold 0) and 9 (sold 3) give ",5:2,9:3" and finally
                // "5:2,9:3". Entries with no sales are left out, and with stock off both stay
                // empty.
                String productSync = "";
                String optionSync = "";

                List<StockProducts> stockProducts = new ArrayList<StockProducts>();
                List<StockProductOptions> stockProductOptions = new ArrayList<StockProductOptions>();

                if (event.getUseStock()) {
                    stockProducts = App.get().getDatabaseManager().getStockProductsDao().get();
                    stockProductOptions = App.get().getDatabaseManager().getStockProductOptionsDao().get();

                    for (StockProducts stock : stockProducts)
                        if (stock.getSold() > 0)
                            productSync += "," + stock.getProductId() + ":" + stock.getSold();

                    for (StockProductOptions stock : stockProductOptions)
                        if (stock.getSold() > 0)
                            optionSync += "," + stock.getProductOptionId() + ":" + stock.getSold();

                    // Only strips when something was appended; an empty string stays empty.
                    if (productSync.length() > 1)
                        productSync = productSync.substring(1);
                    if (optionSync.length() > 1)
                        optionSync = optionSync.substring(1);
                }

                // The argument order is device user id, paid orders total, unsynced order count,
                // product sales, option sales, then assigned price list id, each sent as a string.
                Authentication authentication = new Authentication(String.valueOf(event.getDeviceUserId()),
                        String.valueOf(App.get().getDatabaseManager().getOrdersDao().getPaidOrdersTotal()),
                        String.valueOf(totalOrders), productSync, optionSync,
                        String.valueOf(App.get().getDatabaseManager().getPriceListsDao().getAssignedId()));
                msgSend = gson.toJson(authentication);
                pw.write(msgSend + "\n");
                pw.flush();
                // PrintWriter does not throw on write failures, so checkError is the only way to
                // detect them here. Throwing skips the synced marking below, so the same sold
                // counts are reported again on the next connection.
                if (pw.checkError())
                    throw new IOException("Authentication could not be sent");

                // Marks every row read before sending, including those with zero sales, using the
                // same sold value that was sent, so sales recorded after the read are not
                // included.
                if (event.getUseStock()) {
                    for (StockProducts stock : stockProducts)
                        App.get().getDatabaseManager().getStockProductsDao().synced(stock.getId(), stock.getSold());

                    for (StockProductOptions stock : stockProductOptions)
                        App.get().getDatabaseManager().getStockProductOptionsDao().synced(stock.getId(), stock.getSold());
                }

                // Records in UTC when the last authentication was sent successfully.
                Storage.save("client_sync_at", DateTime.sdfUTCDateTime.format(new Date()));
            }

            // The loop has no other exit than the isRunning check; every branch that ends the
            // session calls close() first.
            while (true) {

                if (!isRunning)
                    break;

                if (Utils.isWifiConnected()) {

                    // Blocks until a full line arrives, the timeout fires or the socket is closed.
                    String msgReceived = br.readLine();

                    // A null line means the main device closed its end, so the session is ended.
                    if (msgReceived != null) {

                        // Dispatch uses plain substring matching on the whole line, tested in the
                        // order chat, product, history, then pong, so a line containing more than
                        // one code is handled by the first branch it matches.
                        if (msgReceived.trim().contains(String.valueOf(Constants.CHATMESSAGE))) {

                            String receivedAt = DateTime.sdfUTCDateTime.format(new Date());

                            Messages messages = gson.fromJson(msgReceived.trim(), Messages.class);

                            // Stores a fresh row rather than the parsed one, stamping it with this
                            // device's user id, the chat code and the local UTC receive time.
                            Messages message = new Messages();
                            message.setRequestId(messages.getRequestId());
                            message.setMessage(messages.getMessage());
                            message.setCreatedAt(messages.getCreatedAt());
                            message.setDeviceUserId(event.getDeviceUserId());
                            message.setRequestCode(Constants.CHATMESSAGE);
                            message.setReceivedAt(receivedAt);

                            App.get().getDatabaseManager().getMessagesDao().insert(message);

                            Notifications notifications = new Notifications();
                            notifications.setType(NotificationType.GENERIC_MESSAGE.ordinal());
                            // The stored notification packs the title and the raw message as
                            // "title|message".
                            notifications.setMessage(mContext.getString(R.string.maindevice_message_enter_msg_title) + "|" + messages.getMessage());
                            notifications.setDisplay(true);
                            notifications.setStatus(false);

                            App.get().getDatabaseManager().getNotificationsDao().insert(notifications);

                            Intent resultIntent = new Intent(mContext.getApplicationContext(), CategoryActivity.class);
                            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            Bundle bundle = new Bundle();
                            bundle.putString("type", "mainDeviceMessage");
                            bundle.putString("title", mContext.getString(R.string.maindevice_message_enter_msg_title));
                            // A message of the form "text|!<productId>" also disables that product
                            if (messages.getMessage().contains("|!")) {

                                // The pipe is escaped because split takes a regular expression, in
                                // which a bare "|" would split between every character.
                                String[] parts = messages.getMessage().split("\\|");

                                if (parts.length > 0) {

                                    bundle.putString("message", parts[0]);

                                    Integer productId = parts.length > 1 && parts[1].startsWith("!") ? parseProductId(parts[1].substring(1)) : null;
                                    if (productId != null) {
                                        Products product = App.get().getDatabaseManager().getProductsDao().get(productId);
                                        if (product != null) {
                                            product.setEnabled(false);
                                            App.get().getDatabaseManager().getProductsDao().update(product);
                                        }
                                    }
                                }

                            } else {
                                bundle.putString("message", messages.getMessage());
                            }

                            resultIntent.putExtras(bundle);
                            // Request code 2000 with FLAG_UPDATE_CURRENT reuses one pending
                            // intent, so a newer notification replaces the extras of an earlier
                            // one still pending.
                            PendingIntent pendingIntent = null;

                            // FLAG_IMMUTABLE exists only from API 23, and recent Android versions
                            // require a mutability flag, so older versions pass only
                            // FLAG_UPDATE_CURRENT.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                pendingIntent = PendingIntent.getActivity(mContext, 2000, resultIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                            } else {
                                pendingIntent = PendingIntent.getActivity(mContext, 2000, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            }

                            // From API 26 the overload taking the raw Intent is used; older
                            // versions use the one taking the PendingIntent built above.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                notificationManager.showNotification(mContext, mContext.getString(R.string.maindevice_message_enter_msg_title), messages.getMessage(), resultIntent);
                            } else {
                                notificationManager.showNotification(mContext.getString(R.string.maindevice_message_enter_msg_title), messages.getMessage(), pendingIntent);
                            }

                            // The acknowledgement echoes the request id and the chat code; it is
                            // sent only after the message and notification are stored.
                            Acknowledgement acknowledgement = new Acknowledgement(messages.getRequestId(), String.valueOf(Constants.CHATMESSAGE));
                            msgSend = gson.toJson(acknowledgement);
                            pw.write(msgSend + "\n");
                            pw.flush();

                        } else if (msgReceived.trim().contains(String.valueOf(Constants.PRODUCT))) {

                            // Becomes true only if a product was found and at least one field was
                            // supplied, so the notification below never runs with a null product.
                            boolean valueChange = false;
                            UpdatedProducts updatedProduct = gson.fromJson(msgReceived.trim(), UpdatedProducts.class);

                            Products product = App.get().getDatabaseManager().getProductsDao().get(updatedProduct.getProductId());

                            if (product != null) {
                                // Null or empty name and extra info are ignored, so an update
                                // cannot clear those fields; price and enabled are applied
                                // whenever they are not null.
                                if (updatedProduct.getProductName() != null && !updatedProduct.getProductName().equalsIgnoreCase("")) {
                                    product.setName(updatedProduct.getProductName());
                                    valueChange = true;
                                }

                                if (updatedProduct.getExtraInfo() != null && !updatedProduct.getExtraInfo().equalsIgnoreCase("")) {
                                    product.setExtraInfo(updatedProduct.getExtraInfo());
                                    valueChange = true;
                                }

                                if (updatedProduct.getPrice() != null) {
                                    product.setPrice(updatedProduct.getPrice());
                                    valueChange = true;
                                }

                                if (updatedProduct.getEnabled() != null) {
                                    // Only 1 enables the product; any other number disables it.
                                    product.setEnabled(updatedProduct.getEnabled() == 1);
                                    valueChange = true;
                                }

                                // Written back even when no field changed, as long as the product
                                // exists.
                                App.get().getDatabaseManager().getProductsDao().update(product);
                            }

                            if (valueChange) {
                                Notifications notifications = new Notifications();
                                notifications.setType(NotificationType.GENERIC_MESSAGE.ordinal());
                                notifications.setMessage(mContext.getString(R.string.maindevice_message_enter_msg_title) + "|" + mContext.getString(R.string.maindevice_product_changed_msg).replace("[1]", product.getName()));
                                notifications.setDisplay(true);
                                notifications.setStatus(false);

                                App.get().getDatabaseManager().getNotificationsDao().insert(notifications);

                                Intent resultIntent = new Intent(mContext.getApplicationContext(), CategoryActivity.class);
                                resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                Bundle bundle = new Bundle();
                                bundle.putString("type", "mainDeviceMessage");
                                bundle.putString("title", mContext.getString(R.string.maindevice_message_enter_msg_title));
                                bundle.putString("message", mContext.getString(R.string.maindevice_product_changed_msg).replace("[1]", product.getName()));

                                resultIntent.putExtras(bundle);

                                PendingIntent pendingIntent = null;

                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                    pendingIntent = PendingIntent.getActivity(mContext, 2000, resultIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                                } else {
                                    pendingIntent = PendingIntent.getActivity(mContext, 2000, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                }

                                if (product.getEnabled() != null && !product.getEnabled()) {
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                        notificationManager.showNotification(mContext, mContext.getString(R.string.maindevice_message_enter_msg_title), mContext.getString(R.string.maindevice_product_changed_msg).replace("[1]", product.getName()), resultIntent);
                                    } else {
                                        notificationManager.showNotification(mContext.getString(R.string.maindevice_message_enter_msg_title), mContext.getString(R.string.maindevice_product_changed_msg).replace("[1]", product.getName()), pendingIntent);
                                    }
                                } else {
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                        notificationManager.showNotification(mContext, mContext.getString(R.string.maindevice_message_enter_msg_title), mContext.getString(R.string.maindevice_product_changed_msg).replace("[1]", product.getName()), resultIntent);
                                    } else {
                                        notificationManager.showNotification(mContext.getString(R.string.maindevice_message_enter_msg_title), mContext.getString(R.string.maindevice_product_changed_msg).replace("[1]", product.getName()), pendingIntent);
                                    }
                                }
                            }

                            // Acknowledged even when the product id is unknown locally or nothing
                            // changed.
                            Acknowledgement acknowledgement = new Acknowledgement(updatedProduct.getRequestId(), String.valueOf(Constants.PRODUCT));
                            msgSend = gson.toJson(acknowledgement);
                            pw.write(msgSend + "\n");
                            pw.flush();


                        } else if (msgReceived.trim().contains(String.valueOf(Constants.HISTORY))) {

                            RequestedHistory requestedHistory = gson.fromJson(msgReceived.trim(), RequestedHistory.class);

                            // The first argument 0 fills the sold lists and 1 fills the cancelled
                            // lists, each filtered by the requested price list.
                            List<SoldProduct> soldProducts = App.get().getDatabaseManager().getOrderProductsDao().getPriceListSales(0, requestedHistory.getPriceListId());
                            List<SoldOption> soldOptions = App.get().getDatabaseManager().getOrderOptionsDao().getPriceListSales(0, requestedHistory.getPriceListId());

                            List<SoldProduct> cancelledSoldProducts = App.get().getDatabaseManager().getOrderProductsDao().getPriceListSales(1, requestedHistory.getPriceListId());
                            List<SoldOption> cancelledSoldOptions = App.get().getDatabaseManager().getOrderOptionsDao().getPriceListSales(1, requestedHistory.getPriceListId());

                            ExtractedHistory extractedHistory = new ExtractedHistory();
                            // The reply is tagged with the acknowledgement code and names history
                            // as the request it answers, so no separate acknowledgement is sent
                            // for this message.
                            extractedHistory.setRequestCode(String.valueOf(Constants.ACKNOWLEDGEMENT));
                            extractedHistory.setRequestReceivedCode(String.valueOf(Constants.HISTORY));
                            extractedHistory.setRequestId(requestedHistory.getRequestId());
                            extractedHistory.setSoldProducts(soldProducts);
                            extractedHistory.setSoldOptions(soldOptions);
                            extractedHistory.setPriceListId(requestedHistory.getPriceListId());
                            extractedHistory.setCancelledSoldProducts(cancelledSoldProducts);
                            extractedHistory.setCancelledSoldOptions(cancelledSoldOptions);

                            msgSend = gson.toJson(extractedHistory);

                            pw.write(msgSend + "\n");
                            pw.flush();

                            // Records in UTC when history was last sent to the main device.
                            Storage.save("client_history_sync_at", DateTime.sdfUTCDateTime.format(new Date()));

                        } else if (msgReceived.trim().contains("pong")) {
                            // Reports success and ends the session; this branch runs whenever
                            // "pong" is seen, test mode or not.
                            testMainDeviceCallBack.onConnect(true);
                            close();
                        }

                    } else {
                        // End of stream ends the loop on its next check.
                        close();
                    }
                } else {
                    // Losing Wi-Fi also ends the session instead of waiting on the socket.
                    close();
                }
            }

        } catch (SocketTimeoutException ste) {
            // In test mode a timeout counts as a failed test.
            if (testServer)
                testMainDeviceCallBack.onConnect(false);

            // Timeouts and I/O errors both set the "ewmdip" flag in Storage.
            Storage.save("ewmdip", true);

            close();

            ste.printStackTrace();

        } catch (IOException ioe) {
            // Also reached when authentication could not be sent, when the host cannot be reached,
            // or when close() is called from another thread during a read.
            if (testServer)
                testMainDeviceCallBack.onConnect(false);

            Storage.save("ewmdip", true);

            close();

            ioe.printStackTrace();

        } catch (Exception e) {
            if (testServer)
                testMainDeviceCallBack.onConnect(false);

            close();

            e.printStackTrace();
        }
    }
}
