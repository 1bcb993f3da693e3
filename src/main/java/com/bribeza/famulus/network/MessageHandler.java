/*
 * Serves one accepted client socket through a send-and-receive loop that waits for an
 * authentication line. It then records the connected user and queues that user's unsynced
 * categories, products, history requests and messages as JSON lines. After authentication, each
 * pass sends one queued line and then reads one reply line. Replies are sorted by numeric codes:
 * history replies replace the user's stored sold products, and acknowledgements stamp category,
 * product or message requests as synced. The queue, iWaiterId and isAuthenticationArrived carry
 * state between passes, and the connection closes when the queue empties, the peer closes, a read
 * times out or an exception is thrown.
 */
package com.bribeza.famulus.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.bribeza.famulus.App;
import com.bribeza.famulus.commandjson.Acknowledgement;
import com.bribeza.famulus.commandjson.Authentication;
import com.bribeza.famulus.commandjson.CategoryStatus;
import com.bribeza.famulus.commandjson.ExtractedHistory;
import com.bribeza.famulus.commandjson.Message;
import com.bribeza.famulus.commandjson.ProductStatus;
import com.bribeza.famulus.commandjson.RequestHistory;
import com.bribeza.famulus.commandjson.SoldProduct;
import com.bribeza.famulus.common.Shared;
import com.bribeza.famulus.database.SQLiteDB;
import com.bribeza.famulus.database.Storage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Holds one socket's streams and session state; the constructor opens the streams and run() drives
 * the whole exchange on the thread that runs it.
 */
public class MessageHandler implements Runnable
{
    private Context mContext = null;
    private Socket socket = null;
    private PrintWriter pw = null;
    private BufferedReader br = null;
    private boolean isRunning = false;
    /**
     * Outgoing JSON lines, filled by fillQueue after authentication and drained one entry per loop
     * pass, all on the run() thread.
     */
    private Queue<String> queue = new LinkedList<String>();
    /**
     * Stays 0 unless an authentication names a user that exists in the database, so fillQueue and
     * the history handler then work with id 0.
     */
    private int iWaiterId = 0;
    /**
     * Before this is set, a pass only reads; afterwards each pass writes one queued line before it
     * reads.
     */
    private boolean isAuthenticationArrived = false;
    private SQLiteDB sqLiteDB = null;

    public MessageHandler(Context mainContext, Socket client)
    {
        socket = client;
        isRunning = true;
        mContext = mainContext;
        sqLiteDB = SQLiteDB.getInstance(App.get());
        Storage.init(App.get());
        try
        {
            //Set maximum time
            socket.setSoTimeout(50000);

            pw = new PrintWriter(socket.getOutputStream());
            br = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        } catch (IOException e)
        {
            // If the streams fail to open, pw or br stays null, and the first use in run() throws,
            // which the general catch turns into close().
            e.printStackTrace();
        }
    }

    /**
     * Each resource is closed in its own try so that a failure on one still lets the others close;
     * clearing isRunning ends the loop in run().
     */
    private void close()
    {
        try
        {
            if (pw != null)
                pw.close();
        } catch (Exception e)
        {
        }
        try
        {
            if (br != null)
                br.close();
        } catch (Exception e)
        {
        }
        try
        {
            if (socket != null)
                socket.close();
        } catch (Exception e)
        {
        }
        isRunning = false;
    }

    /**
     * True when the reply carries no received code or carries 20002, which separates history data
     * from other lines that merely contain the text 20002.
     */
    private boolean isHistoryMessage(Gson gson, String msg)
    {
        String code = gson.fromJson(msg, Acknowledgement.class).getRequestReceivedCode();
        return code == null || code.equalsIgnoreCase(String.valueOf(20002));
    }

    /**
     * Queues rows for iWaiterId in a fixed order: categories, products, history requests, then
     * messages. Only fields marked with Expose are written, and Gson's compact output keeps each
     * entry on a single line, so one readLine on the peer side gets one request.
     */
    private void fillQueue()
    {
        List<CategoryStatus> unsyncCategories = sqLiteDB.getUnSyncCategories(iWaiterId);
        if (unsyncCategories.size() > 0)
        {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.excludeFieldsWithoutExposeAnnotation().create();
            for (CategoryStatus categoryStatus : unsyncCategories)
            {
                String s = gson.toJson(categoryStatus);
                queue.add(s);
            }
        }

        List<ProductStatus> unsyncProducts = sqLiteDB.getUnSyncProducts(iWaiterId);
        if (unsyncProducts.size() > 0)
        {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.excludeFieldsWithoutExposeAnnotation().create();
            for (ProductStatus productStatus : unsyncProducts)
            {
                String s = gson.toJson(productStatus);
                queue.add(s);

            }
        }

        List<RequestHistory> unsyncRequestHistory = sqLiteDB.getUnSyncHistory(iWaiterId);
        if (unsyncRequestHistory.size() > 0)
        {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.excludeFieldsWithoutExposeAnnotation().create();
            for (RequestHistory requestHistory : unsyncRequestHistory)
            {
                requestHistory.setRequestId(requestHistory.getRequestId());
                String s = gson.toJson(requestHistory);
                queue.add(s);
            }
        }

        List<Message> unSyncMessages = sqLiteDB.getUnSyncMessages(iWaiterId);
        if (unSyncMessages.size() > 0)
        {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.excludeFieldsWithoutExposeAnnotation().create();
            for (Message msg : unSyncMessages)
            {
                String s = gson.toJson(msg);
                queue.add(s);
            }
        }


    }

    @Override
    public void run()
    {

        Gson gson = new Gson();
        String msgFromClient = null;

        // With three queued entries, passes two to four each send one entry and read its reply,
        // and the next pass finds the queue empty and closes.
        while (isRunning)
        {
            try
            {
                // The sync timestamp is refreshed on every pass, including passes that only wait
                // for authentication.
                Storage.save("client_sync_at", Shared.sdfReceiptDateTime.format(new Date()));

                //Send the next queued request once authenticated
                if (isAuthenticationArrived)
                {
                    // An empty queue right after authentication closes the session at once,
                    // without sending anything.
                    if (queue.size() == 0)
                    {
                        close();
                        return;
                    }

                    String s = queue.poll();
                    if (s == null)
                    {
                        close();
                        return;
                    }
                    // The newline terminates each request so that the peer can read it line by
                    // line.
                    pw.write(s + "\n");
                    pw.flush();

                }


                //Read the response
                msgFromClient = br.readLine();
                if (msgFromClient != null)
                {
                    // Trimming removes surrounding whitespace before the substring checks below.
                    msgFromClient = msgFromClient.trim();

                    // The substring test is only a quick filter; the parsed request code must also
                    // equal "10000" exactly.
                    if (msgFromClient.contains(String.valueOf(10000))
                            && String.valueOf(10000).equals(gson.fromJson(msgFromClient, Authentication.class).getRequestCode()))
                    {
                        isAuthenticationArrived = true;
                        Authentication authentication = gson.fromJson(msgFromClient, Authentication.class);

                        if (Integer.parseInt(authentication.getRequestCode()) == 10000)
                        {
                            // An unknown waiter id is neither inserted nor updated, yet fillQueue
                            // still runs with the current iWaiterId.
                            if (sqLiteDB.isUserExist(Integer.parseInt(authentication.getWaiterid())))
                            {
                                //New Connection
                                if (!sqLiteDB.isUserSyned(Integer.parseInt(authentication.getWaiterid())))
                                {
                                    // On the first connection the user is inserted with its
                                    // username, a UTC time and the reported grand total; a missing
                                    // or malformed total makes parseDouble throw, which ends the
                                    // session.
                                    sqLiteDB.insertConnectedUser(Integer.parseInt(authentication.getWaiterid()),
                                            sqLiteDB.getUsername(Integer.parseInt(authentication.getWaiterid())),
                                            Shared.sdfUTCDateTime.format(new Date()), Double.parseDouble(authentication.getUserGrandTotal()));

                                    iWaiterId = Integer.parseInt(authentication.getWaiterid());
                                } else//Already connected
                                {
                                    // A user who is already synced only gets a new time and grand
                                    // total.
                                    sqLiteDB.updateConnectedUser(Integer.parseInt(authentication.getWaiterid()),
                                            Shared.sdfUTCDateTime.format(new Date()), Double.parseDouble(authentication.getUserGrandTotal()));

                                    iWaiterId = Integer.parseInt(authentication.getWaiterid());
                                }
                            }

                            // A second authentication in the same session appends the same
                            // unsynced rows to the queue again.
                            fillQueue();
                        }
                    } else if (msgFromClient.contains(String.valueOf(20002)) && isHistoryMessage(gson, msgFromClient))
                    {

                        ExtractedHistory extractedHistory = gson.fromJson(msgFromClient, ExtractedHistory.class);
                        new TypeToken<List<SoldProduct>>()
                        {
                        }.getType();
                        List<SoldProduct> products = extractedHistory.getSoldProducts();
                        // The delete runs before the insert, so the stored sold products for this
                        // waiter become exactly the list in the reply.
                        sqLiteDB.deleteDeviceSoldProduct(iWaiterId);
                        sqLiteDB.insertDeviceSoldProducts(iWaiterId, products);
                        // Marks the history request as answered, using the request id from the
                        // reply.
                        sqLiteDB.updateDeviceHistoryRequest(extractedHistory.getRequestId(), Shared.sdfUTCDateTime.format(new Date()));

                    } else if (msgFromClient.contains(String.valueOf(200)))
                    {
                        Acknowledgement acknowledgement = gson.fromJson(msgFromClient, Acknowledgement.class);
                        // A reply without a received code throws here, which closes the session;
                        // codes other than the three below are ignored.
                        if (acknowledgement.getRequestReceivedCode().equalsIgnoreCase(String.valueOf(20000)))
                        {
                            sqLiteDB.updateDeviceCategoryRequest(acknowledgement.getRequestId(), Shared.sdfUTCDateTime.format(new Date()));
                        } else if (acknowledgement.getRequestReceivedCode().equalsIgnoreCase(String.valueOf(20001)))
                        {
                            sqLiteDB.updateDeviceProductRequest(acknowledgement.getRequestId(), Shared.sdfUTCDateTime.format(new Date()));
                        } else if (acknowledgement.getRequestReceivedCode().equalsIgnoreCase(String.valueOf(20003)))
                        {
                            sqLiteDB.updateDeviceMessageRequest(acknowledgement.getRequestId(), Shared.sdfUTCDateTime.format(new Date()));
                        }

                    }
                } else
                {
                    // A null line means the peer closed its side of the stream.
                    close();
                    return;
                }

            } catch (SocketTimeoutException ste)
            {
                // A read that times out ends the session without printing a stack trace.
                close();
                return;

            } catch (Exception ex)
            {
                // Any other failure, such as a JSON parse error or a number format error, closes
                // the connection and then prints the trace.
                close();
                ex.printStackTrace();
                return;
            }
        }
    }



}
