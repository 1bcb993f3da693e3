/*
 * Android service that, when started, runs two background threads that share the volatile
 * isRunning flag. The service's own run method listens on Constants.iMainDevicePort and, while
 * Wi-Fi is connected, hands each accepted connection to a ClientMessages runnable on its own
 * thread. A second thread stores this device's Wi-Fi IP in the MainDeviceNetwork table every 10
 * seconds. Either thread stops the service once Shared.isLogout is set, and onDestroy clears the
 * flag and closes the listening socket to release a blocked accept.
 */
package com.bribeza.famulus.network;

import android.app.Service;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.database.model.MainDeviceNetwork;
import com.bribeza.famulus.utilities.Shared;
import com.bribeza.famulus.utilities.Utils;
import com.bribeza.famulus.utils.Constants;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class ServerService extends Service implements Runnable {
    private volatile boolean isRunning = false;
    /**
     * Set by run so that onDestroy can close it from another thread; volatile makes that write
     * visible there.
     */
    private volatile ServerSocket activeServerSocket;
    private Thread thread;
    private Thread threadIp;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isRunning = true;
        // Each start command starts new threads, so the flag must be set to true above before they
        // read it.
        thread = new Thread(this);
        thread.start();
        // Periodically stores the current Wi-Fi IP of this main device
        threadIp = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRunning) {
                    try {
                        if (Shared.isLogout) {
                            isRunning = false;
                            stopSelf();
                            return;
                        }
                        String ip = getIP();
                        // getIP returns an empty string when it fails, and in that case the stored
                        // address is left unchanged.
                        if (ip != null && !ip.equalsIgnoreCase("")) {
                            MainDeviceNetwork mainDeviceNetwork = App.get().getDatabaseManager().getMainDeviceNetworkDao().get();
                            boolean isInsert = false;
                            // Only a single row is kept: the first pass inserts it, and later
                            // passes update its address by id.
                            if (mainDeviceNetwork == null) {
                                isInsert = true;
                                mainDeviceNetwork = new MainDeviceNetwork();
                            }
                            mainDeviceNetwork.setNetworkIp(ip);
                            if (isInsert) {
                                App.get().getDatabaseManager().getMainDeviceNetworkDao().insert(mainDeviceNetwork);
                            } else {
                                App.get().getDatabaseManager().getMainDeviceNetworkDao().update(mainDeviceNetwork.getId(), ip);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The thread sleeps 10 seconds between checks and reads isRunning only
                        // after the sleep, so it can run up to that long after a stop.
                        Thread.sleep(1000*10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        threadIp.start();
        // START_NOT_STICKY means the system does not restart the service after killing the
        // process; it runs again only when started again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // We don't provide binding, so return null
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag ends both loops; closing the socket makes the blocked accept throw,
        // and run catches that.
        isRunning = false;
        ServerSocket socket = activeServerSocket;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        stopSelf();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        isRunning = false;
        stopSelf();
    }

    @Override
    public void run() {
        try {
            // try-with-resources closes the listening socket whenever run exits, whether by return
            // or by exception.
            try (ServerSocket serverSocket = new ServerSocket(Constants.iMainDevicePort)) {
            activeServerSocket = serverSocket;
            while (isRunning) {
                // accept blocks until a client connects, so the isRunning check runs only once per
                // connection.
                Socket clientSocket = serverSocket.accept();

                    // On logout the incoming connection is closed without being served, and the
                    // service stops itself.
                    if (Shared.isLogout) {
                        clientSocket.close();
                        isRunning = false;
                        stopSelf();
                        return;
                    }
                    // Without Wi-Fi, each connection is refused by closing it at once.
                    if (Utils.isWifiConnected()) {
                        ClientMessages clientMessages = new ClientMessages(ServerService.this, clientSocket);
                        (new Thread(clientMessages)).start();
                    } else {
                        clientSocket.close();
                    }

                }
            }
        } catch (Exception e) {
            // Any failure ends the listener and stops the service, including a busy port or the
            // socket being closed by onDestroy.
            e.printStackTrace();
            isRunning = false;
            stopSelf();
        }
    }

    public String getIP() {
        String ip = "";
        try {
            WifiManager wm = (WifiManager) App.get().getApplicationContext().getSystemService( WIFI_SERVICE);
            if (wm != null) {
                // getIpAddress packs the address with its first octet in the low byte, so the
                // big-endian bytes from toByteArray are reversed before InetAddress reads them.
                ip = InetAddress.getByAddress(reverse(BigInteger.valueOf(wm.getConnectionInfo().getIpAddress()).toByteArray())).getHostAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * Reverses the array in place and returns that same array: {1, 2, 3} becomes {3, 2, 1}, and
     * null gives null.
     */
    public byte[] reverse(byte[] array) {
        if (array == null) {
            return null;
        }
        int i = 0;
        int j = array.length - 1;
        byte tmp;
        while (j > i) {
            tmp = array[j];
            array[j] = array[i];
            array[i] = tmp;
            j--;
            i++;
        }
        return array;
    }
}
