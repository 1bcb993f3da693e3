/*
 * Runs one sync conversation with another device over an accepted socket, reading
 * newline-terminated JSON lines and answering them from the local database. The peer must send an
 * authentication line first. Handling it updates that device user's record, reconciles today's
 * sold product and option quantities, raises low-stock chat messages, and then fills an outbound
 * queue with pending product updates, messages and a history request. After that, each loop pass
 * writes one queued line and reads one reply, which may be an acknowledgement, extracted history
 * or a ping. The conversation ends through close() when the queue drains, the stream ends, a read
 * times out, a ping arrives or any error occurs.
 */
package com.bribeza.famulus.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bribeza.famulus.R;
import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Commands;
import com.bribeza.famulus.database.model.DeviceUsers;
import com.bribeza.famulus.database.model.Messages;
import com.bribeza.famulus.database.model.OrderOptions;
import com.bribeza.famulus.database.model.OrderProducts;
import com.bribeza.famulus.database.model.Products;
import com.bribeza.famulus.database.model.RequestedHistory;
import com.bribeza.famulus.database.model.SoldProductOptions;
import com.bribeza.famulus.database.model.SoldProducts;
import com.bribeza.famulus.database.model.StockProducts;
import com.bribeza.famulus.database.model.UpdatedProducts;
import com.bribeza.famulus.json.Acknowledgement;
import com.bribeza.famulus.json.Authentication;
import com.bribeza.famulus.json.ExtractedHistory;
import com.bribeza.famulus.json.SoldOption;
import com.bribeza.famulus.json.SoldProduct;
import com.bribeza.famulus.utilities.DateTime;
import com.bribeza.famulus.utils.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

/**
 * Each instance serves one socket for one run() call; its fields hold that conversation's state
 * and are never reset.
 */
public class ClientMessages implements Runnable {

    private Socket socket = null;
    private Context mContext = null;

    /**
     * Writer and reader over the socket streams, built in the constructor; lines are
     * newline-terminated in both directions.
     */
    private PrintWriter pw = null;
    private BufferedReader br = null;

    /**
     * Loop flag for run(); it is set true at construction and cleared only by close(), so every
     * close also ends the loop.
     */
    private boolean isRunning = false;

    /**
     * Device user id from the authentication line, set only when that user exists locally;
     * otherwise it stays 0, and fillQueue() and every later database write use whatever value it
     * holds.
     */
    private int deviceUserId = 0;
    /**
     * Becomes true on the first line containing the authentication code, before that line is
     * parsed, so a second such line falls through to the other branches; until then run() only
     * reads and never writes.
     */
    private boolean isAuthenticationArrived = false;

    /**
     * Outbound JSON lines, filled once by fillQueue() after authentication and drained one per
     * loop pass; only the run thread touches it.
     */
    private Queue<String> queue = new LinkedList<>();

    private Gson gson = new Gson();
    /**
     * Serializes only fields marked with Gson's Expose annotation; used for the requested history
     * line so that its other fields are not sent.
     */
    private Gson gsonExposedOnly = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    public ClientMessages(Context context, Socket socket) {

        this.socket = socket;
        this.isRunning = true;

        this.mContext = context;

        // create streams and initialize the buffer
        try {
            // Any read that blocks for 50000 ms (50 seconds) throws SocketTimeoutException, which
            // run() treats as the end of the conversation.
            socket.setSoTimeout(50000);
            pw = new PrintWriter(socket.getOutputStream());
            br = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Closes the writer, the reader and the socket, each in its own try so that one failing close
     * does not skip the others, then clears isRunning so that run() exits.
     */
    private void close() {
        try {
            if (pw != null) {
                // close the writer
                pw.close();
            }
        }
        catch (Exception ex) {
        }

        try {
            if (br != null) {
                // close the reader
                br.close();
            }
        }
        catch (Exception ex) {
        }

        try {
            if (socket != null) {
                // close the socket
                socket.close();
            }
        }
        catch (Exception e) {
        }

        this.isRunning = false;
    }

    /**
     * Queues every pending updated-product record, then every pending message, then at most one
     * requested-history record for deviceUserId, each as one JSON line; run() polls from the head,
     * so this is also the order of sending.
     */
    private void fillQueue() {
        // purchase command
        List<UpdatedProducts> list = App.get().getDatabaseManager().getUpdatedProductsDao().get(deviceUserId);
        if(list.size() > 0) {
            for (UpdatedProducts m : list) {
                queue.add(gson.toJson(m));
            }
        }

        // send to another device
        List<Messages> messages = App.get().getDatabaseManager().getMessagesDao().get(deviceUserId);
        if(messages.size() > 0) {
            for (Messages m : messages) {
                queue.add(gson.toJson(m, Messages.class));
            }
        }

        RequestedHistory history = App.get().getDatabaseManager().getRequestedHistoryDao().get(deviceUserId);
        if(history != null) {
            queue.add(gsonExposedOnly.toJson(history));
        }
    }

    @Override
    public void run() {
        // Each pass does at most one write followed by exactly one blocking read, so sending is
        // paced by the peer's replies.
        while(this.isRunning) {
            try {
                // store sync date and time
                Storage.save("client_sync_at", DateTime.sdfReceiptDateTime.format(new Date()));

                // write to buffer
                if(isAuthenticationArrived) {
                    // After authentication, an empty queue means everything pending has been sent,
                    // so the conversation closes without reading again.
                    if(queue.size() == 0) {
                        close();
                        break;
                    }

                    // A null head ends the conversation the same way as an empty queue.
                    String str = queue.poll();
                    if(str == null) {
                        close();
                        break;
                    }

                    // send request
                    pw.write(str + "\n");
                    // Flushing after every line lets the peer see it before this side blocks in
                    // readLine().
                    pw.flush();
                }

                // get a response from server
                String line = br.readLine();

                // readLine() returns null once the peer has closed its end; the else branch at the
                // bottom handles that.
                if(line != null) {
                    line = line.trim();

                    // The match is a substring test on the code's decimal text, made before any
                    // JSON parsing; the flag is set at once, so an authentication line that fails
                    // the checks below is still never handled twice.
                    if (!isAuthenticationArrived && line.contains(String.valueOf(Constants.AUTHENTICATION))) {
                        isAuthenticationArrived = true;

                        // received request - app authentication
                        // convert string to class object
                        Authentication auth = gson.fromJson(line, Authentication.class);
                        // Only when the parsed request code equals the authentication code are the
                        // user and quantities processed and the queue filled; otherwise the queue
                        // stays empty and the next pass closes the connection.
                        if (Integer.parseInt(auth.getRequestCode()) == Constants.AUTHENTICATION) {

                            // An unknown user id skips all updates below and leaves deviceUserId
                            // at 0, yet fillQueue() still runs with that value.
                            if (App.get().getDatabaseManager().getDeviceUsersDao().getUserCount(Integer.parseInt(auth.getDeviceUserId())) > 0) {
                                deviceUserId = Integer.parseInt(auth.getDeviceUserId());

                                DeviceUsers user = App.get().getDatabaseManager().getDeviceUsersDao().getUser(deviceUserId);
                                // Stores the UTC sync time together with the peer's grand total,
                                // order count and price list id; these all arrive as strings, so a
                                // non-numeric value throws and ends the conversation through the
                                // generic catch.
                                user.setLastSyncAt(DateTime.sdfUTCDateTime.format(new Date()));
                                user.setUpdatedGrandTotal(Double.parseDouble(auth.getUserGrandTotal()));
                                user.setTotalOrders(Integer.parseInt(auth.getTotalOrders()));
                                user.setPriceListId(Integer.parseInt(auth.getPriceListId()));
                                App.get().getDatabaseManager().getDeviceUsersDao().update(user);

                                // A reported grand total of exactly 0 removes this user's stored
                                // order products and options for the reported price list before
                                // any new history arrives.
                                if (Double.parseDouble(auth.getUserGrandTotal()) == 0) {
                                    // delete all the main history related to the user
                                    App.get().getDatabaseManager().getOrderProductsDao().deleteDeviceHistory(deviceUserId, Integer.parseInt(auth.getPriceListId()));
                                    App.get().getDatabaseManager().getOrderOptionsDao().deleteDeviceHistory(deviceUserId, Integer.parseInt(auth.getPriceListId()));
                                }

                                // Both strings hold comma-separated "id:quantity" pairs:
                                // "12:3,40:1" gives id 12 with quantity 3 and id 40 with quantity
                                // 1. An empty string skips that section.
                                String soldProducts = auth.getSoldProducts();
                                String soldOptions = auth.getSoldOptions();

                                // syncing quantity as on time of synchronization
                                // check device products
                                if (!soldProducts.equalsIgnoreCase("")) {
                                    String[] elements = soldProducts.split(",");
                                    if (elements.length > 0) {
                                        for (String element : elements) {
                                            // Each element is split on ':' twice; an element with
                                            // no quantity part throws
                                            // ArrayIndexOutOfBoundsException, which ends the
                                            // conversation.
                                            int productId = Integer.parseInt(element.split(":")[0]);
                                            int quantity = Integer.parseInt(element.split(":")[1]);

                                            // Looks up this device's row for today's UTC date;
                                            // sold quantities are kept per device, date and
                                            // product.
                                            SoldProducts sp = App.get().getDatabaseManager().getSoldProductsDao().getDeviceSoldProduct(deviceUserId, DateTime.sdfUTCDate.format(new Date()), productId);
                                            if (sp == null) {
                                                // does not exist on the main device
                                                // create a new record
                                                sp = new SoldProducts();
                                                sp.setDeviceId(deviceUserId);
                                                sp.setDate(DateTime.sdfUTCDate.format(new Date()));
                                                sp.setProductId(productId);
                                                sp.setQuantity(quantity);
                                                sp.setWarning(false);
                                                sp.setBlocked(false);
                                                // A freshly inserted row carries warning false in
                                                // the local object, so the low-stock check below can
                                                // fire for it.
                                                App.get().getDatabaseManager().getSoldProductsDao().insert(sp);
                                            }

                                            // update device user quantity
                                            App.get().getDatabaseManager().getSoldProductsDao().updateMainDeviceQuantity(deviceUserId, productId, DateTime.sdfUTCDate.format(new Date()), quantity);

                                            // get updated product quantity
                                            int soldQuantity = App.get().getDatabaseManager().getSoldProductsDao().getSoldProduct(DateTime.sdfUTCDate.format(new Date()), productId);

                                            // get stock quantity
                                            int stockQuantity = 0;
                                            // With no stock row for today the stock counts as 0,
                                            // and the low-stock check cannot fire.
                                            StockProducts stockProducts = App.get().getDatabaseManager().getStockProductsDao().get(productId, DateTime.sdfUTCDate.format(new Date()));
                                            if (stockProducts != null) {
                                                stockQuantity = stockProducts.getQuantity();
                                            }

                                            // check if the product is low on stock; also check if there is any warning or not
                                            if (stockQuantity > 0 && (stockQuantity - soldQuantity) < 6 && !sp.getWarning()) {
                                                // low on stock
                                                Products products = App.get().getDatabaseManager().getProductsDao().get(productId);

                                                // Reached when stock is positive, fewer than 6 units
                                                // remain and the row has no warning. For example,
                                                // stock 20 with 16 sold leaves 4 and warns, while 14
                                                // sold leaves 6 and does not. soldQuantity comes
                                                // from getSoldProduct for today and the product,
                                                // with no device id among its arguments.
                                                String productName = products.getName();

                                                // disable the product in the app products list
                                                products.setEnabled(false);
                                                // Saving the product with enabled false removes it
                                                // from the app's product list.
                                                App.get().getDatabaseManager().getProductsDao().update(products);

                                                // send message to all user devices
                                                List<DeviceUsers> deviceUserList = App.get().getDatabaseManager().getDeviceUsersDao().get();

                                                // current date-time
                                                String currentDateTime = DateTime.sdfUTCDateTime.format(new Date());

                                                // Each device user gets a chat message row and a
                                                // command row that share one random request id,
                                                // which later acknowledgements use to mark both.
                                                // After the loop, the product's warning for today is
                                                // set, so a row that carries it skips this block on
                                                // later syncs.
                                                for (DeviceUsers dU : deviceUserList) {
                                                    // insert into messages
                                                    Messages messages = new Messages();
                                                    String requestId = UUID.randomUUID().toString();
                                                    messages.setRequestCode(Constants.CHATMESSAGE);
                                                    messages.setDeviceUserId(dU.getUserId());
                                                    // The text is the warning_message resource filled
                                                    // with the product name and "|!" followed by the
                                                    // product id.
                                                    messages.setMessage(mContext.getString(R.string.warning_message, productName, "|!" + sp.getProductId()));
                                                    messages.setCreatedAt(currentDateTime);
                                                    messages.setRequestId(requestId);
                                                    App.get().getDatabaseManager().getMessagesDao().insert(messages);

                                                    // insert in commands queue
                                                    Commands cmd = new Commands();
                                                    cmd.setDeviceUserId(dU.getUserId());
                                                    cmd.setRequestCode(Constants.CHATMESSAGE);
                                                    cmd.setRequestId(requestId);
                                                    cmd.setMessage(messages.getMessage());
                                                    cmd.setCreatedAt(currentDateTime);
                                                    // Commands start unsent; CommandsDao.sent() with the
                                                    // same request id marks them later.
                                                    cmd.setSent(false);
                                                    App.get().getDatabaseManager().getCommandsDao().insert(cmd);
                                                }

                                                // update warning for the product in sold products
                                                App.get().getDatabaseManager().getSoldProductsDao().updateProductWarning(productId, DateTime.sdfUTCDate.format(new Date()));
                                            }
                                        }
                                    }
                                }

                                // syncing option quantity as on time of synchronization
                                // check device product options
                                if (!soldOptions.equalsIgnoreCase("")) {
                                    String[] elements = soldOptions.split(",");
                                    if (elements.length > 0) {
                                        for (String element : elements) {
                                            int optionId = Integer.parseInt(element.split(":")[0]);
                                            int quantity = Integer.parseInt(element.split(":")[1]);

                                            // Same per-device, per-day bookkeeping as for
                                            // products, keyed by option id, but options get no
                                            // stock check or warning.
                                            SoldProductOptions spo = App.get().getDatabaseManager().getSoldProductOptionsDao().getSoldProductOption(deviceUserId, DateTime.sdfUTCDate.format(new Date()), optionId);
                                            if (spo == null) {
                                                // does not exist on the main device
                                                // create a new record
                                                spo = new SoldProductOptions();
                                                spo.setDeviceId(deviceUserId);
                                                spo.setDate(DateTime.sdfUTCDate.format(new Date()));
                                                spo.setProductOptionId(optionId);
                                                spo.setQuantity(quantity);
                                                App.get().getDatabaseManager().getSoldProductOptionsDao().insert(spo);
                                            }

                                            // update device user quantity
                                            App.get().getDatabaseManager().getSoldProductOptionsDao().updateMainDeviceQuantity(deviceUserId, quantity, DateTime.sdfUTCDate.format(new Date()), optionId);
                                        }
                                    }
                                }

                            }

                            // fill the queue
                            fillQueue();
                        }
                    }

                    else if (line.contains(String.valueOf(Constants.HISTORY))
                            && String.valueOf(Constants.HISTORY).equals(gson.fromJson(line, Acknowledgement.class).getRequestReceivedCode())) {
                        // received request - history extract
                        // convert string to class object
                        ExtractedHistory extractedHistory = gson.fromJson(line, ExtractedHistory.class);

                        // store the data
                        List<OrderProducts> orderProductsList = new ArrayList<>();
                        // Rows from all four arrays of a history reply are gathered here, each
                        // tagged with deviceUserId and the reply's price list id, then written in
                        // one batch insert per list, skipping empty lists. This branch runs before
                        // the acknowledgement branch, so a line that matches it is never also
                        // handled as a plain acknowledgement.
                        List<OrderOptions> orderOptionsList = new ArrayList<>();

                        // store extracted rows from "sold options" into "order options"
                        if (extractedHistory.getSoldOptions().size() > 0) {
                            // The sold and cancelled arrays map field for field onto the same row
                            // type and differ only in the cancelled flag.
                            for (SoldOption soldOption : extractedHistory.getSoldOptions()) {
                                OrderOptions orderOptions = new OrderOptions();
                                orderOptions.setDeviceUserId(deviceUserId);
                                orderOptions.setOrderId(soldOption.getOrderId());
                                orderOptions.setOptionId(soldOption.getOptionId());
                                orderOptions.setName(soldOption.getOptionName());
                                orderOptions.setExtraInfo(soldOption.getExtraInfo());
                                orderOptions.setPrice(soldOption.getAmount());
                                orderOptions.setQuantity(soldOption.getQuantity());
                                orderOptions.setPriceListId(extractedHistory.getPriceListId());
                                orderOptions.setCancelled(false);

                                orderOptionsList.add(orderOptions);
                            }
                        }

                        // store extracted rows from "cancelled sold options" into "order options"
                        if (extractedHistory.getCancelledSoldOptions().size() > 0) {
                            for (SoldOption soldOption : extractedHistory.getCancelledSoldOptions()) {
                                OrderOptions orderOptions = new OrderOptions();
                                orderOptions.setDeviceUserId(deviceUserId);
                                orderOptions.setOrderId(soldOption.getOrderId());
                                orderOptions.setOptionId(soldOption.getOptionId());
                                orderOptions.setName(soldOption.getOptionName());
                                orderOptions.setExtraInfo(soldOption.getExtraInfo());
                                orderOptions.setPrice(soldOption.getAmount());
                                orderOptions.setQuantity(soldOption.getQuantity());
                                orderOptions.setPriceListId(extractedHistory.getPriceListId());
                                // Cancelled options are kept as rows marked cancelled, not
                                // dropped.
                                orderOptions.setCancelled(true);

                                orderOptionsList.add(orderOptions);
                            }
                        }

                        // store extracted rows from "sold products" into "order products"
                        if (extractedHistory.getSoldProducts().size() > 0) {
                            for (SoldProduct soldProduct : extractedHistory.getSoldProducts()) {
                                OrderProducts orderProducts = new OrderProducts();
                                orderProducts.setDeviceUserId(deviceUserId);
                                orderProducts.setProductId(soldProduct.getProductId());
                                orderProducts.setName(soldProduct.getProductName());
                                orderProducts.setExtraInfo(soldProduct.getExtraInfo());
                                orderProducts.setQuantity(soldProduct.getQuantity());
                                orderProducts.setPrice(soldProduct.getAmount());
                                orderProducts.setCategoryId(soldProduct.getCategoryId());
                                orderProducts.setOrderId(soldProduct.getOrderId());
                                orderProducts.setPriceListId(extractedHistory.getPriceListId());
                                orderProducts.setCancelled(false);

                                orderProductsList.add(orderProducts);
                            }
                        }

                        // store extracted rows from "cancelled sold products" into "order products"
                        if (extractedHistory.getCancelledSoldProducts().size() > 0) {
                            for (SoldProduct soldProduct : extractedHistory.getCancelledSoldProducts()) {
                                OrderProducts orderProducts = new OrderProducts();
                                orderProducts.setDeviceUserId(deviceUserId);
                                orderProducts.setProductId(soldProduct.getProductId());
                                orderProducts.setName(soldProduct.getProductName());
                                orderProducts.setExtraInfo(soldProduct.getExtraInfo());
                                orderProducts.setQuantity(soldProduct.getQuantity());
                                orderProducts.setPrice(soldProduct.getAmount());
                                orderProducts.setCategoryId(soldProduct.getCategoryId());
                                orderProducts.setPriceListId(extractedHistory.getPriceListId());
                                orderProducts.setOrderId(soldProduct.getOrderId());
                                orderProducts.setCancelled(true);

                                orderProductsList.add(orderProducts);
                            }
                        }

                        // insert option rows into order options
                        if (orderOptionsList.size() > 0) {
                            App.get().getDatabaseManager().getOrderOptionsDao().insert(orderOptionsList);
                        }

                        // insert product rows into order products
                        if (orderProductsList.size() > 0) {
                            App.get().getDatabaseManager().getOrderProductsDao().insert(orderProductsList);
                        }

                        // update user's history time and the requested history
                        App.get().getDatabaseManager().getDeviceUsersDao().updateHistoryAt(deviceUserId, DateTime.sdfUTCDateTime.format(new Date()));
                        // The reply's request id ties it to the requested history row and to the
                        // queued command, and both are stamped with the current UTC time.
                        App.get().getDatabaseManager().getRequestedHistoryDao().update(extractedHistory.getRequestId(), DateTime.sdfUTCDateTime.format(new Date()));

                        // update history request in the queue as sent
                        App.get().getDatabaseManager().getCommandsDao().sent(extractedHistory.getRequestId(), DateTime.sdfUTCDateTime.format(new Date()));
                    }

                    else if (line.contains(String.valueOf(Constants.ACKNOWLEDGEMENT))) {
                        // received request - acknowledgement
                        // convert string to class object
                        Acknowledgement ack = gson.fromJson(line, Acknowledgement.class);

                        // Reached only by lines that failed the authentication and history tests.
                        // The acknowledged code picks the tables to stamp by request id: a product
                        // ack marks the updated product and its command; a chat message ack marks
                        // the message, its command and the device user's received-message time.
                        // Any other code is parsed and ignored.
                        if (ack.getRequestReceivedCode().equalsIgnoreCase(String.valueOf(Constants.PRODUCT))) {
                            App.get().getDatabaseManager().getUpdatedProductsDao().update(ack.getRequestId(), DateTime.sdfUTCDateTime.format(new Date()));
                            App.get().getDatabaseManager().getCommandsDao().sent(ack.getRequestId(), DateTime.sdfUTCDateTime.format(new Date()));
                        }
                        if (ack.getRequestReceivedCode().equalsIgnoreCase(String.valueOf(Constants.CHATMESSAGE))) {
                            App.get().getDatabaseManager().getMessagesDao().update(ack.getRequestId(), DateTime.sdfUTCDateTime.format(new Date()));
                            App.get().getDatabaseManager().getCommandsDao().sent(ack.getRequestId(), DateTime.sdfUTCDateTime.format(new Date()));

                            App.get().getDatabaseManager().getDeviceUsersDao().updateReceivedMessage(ack.getRequestId(), DateTime.sdfUTCDateTime.format(new Date()));
                        }
                    }

                    else if (line.contains("ping")) {
                        // send pong
                        pw.write("pong\n");
                        // After answering a ping the conversation closes at once; isRunning is now
                        // false, so the loop ends even without a break.
                        pw.flush();

                        close();
                    }
                } else {
                    // A null line means the peer closed the stream.
                    close();
                    break;
                }

            } catch (SocketTimeoutException st) {
                // No line arrived within the 50-second read timeout; the connection closes
                // quietly, with no stack trace.
                close();
                break;
            } catch (Exception ex) {
                // Any other failure closes the connection and ends the run, including a JSON or
                // number parsing error on a peer's line.
                close();
                ex.printStackTrace();
                break;
            }
        }
    }
}
