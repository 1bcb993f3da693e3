/*
 * Shows this device's Wi-Fi address beside the waiter name and a grid of connected users,
 * refreshed every ten seconds by a background thread while the fragment is resumed. Each resume
 * starts a worker running the Runnable, which queries the database off the UI thread and posts
 * view changes to it. stop, called from onPause, ends the loop and drops the list and adapter, so
 * the next resume builds a fresh adapter on its first pass.
 */
package com.bribeza.famulus.fragment;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.bribeza.famulus.App;
import com.bribeza.famulus.MainDeviceUsersActivity;
import com.bribeza.famulus.R;
import com.bribeza.famulus.adapter.ConnectedUsersAdapter;
import com.bribeza.famulus.commandjson.ConnectedUser;
import com.bribeza.famulus.database.SQLiteDB;

import java.util.ArrayList;
import java.util.List;

public class MainDeviceUsersFragment extends Fragment {

    private MainDeviceUsersActivity objMainDeviceUsersActivity = null;
    private GridView gvConnectedUsers = null;
    private TextView txtUsername = null;
    private List<ConnectedUser> connectedUserList = new ArrayList<>();
    private ConnectedUsersAdapter connectedUsersAdapter = null;
    private boolean isRunning = false;
    /**
     * Volatile so the loop sees the values written by onResume and stop. A loop keeps running only
     * while its own thread is this value, so stop's null or a newer worker ends older loops.
     */
    private volatile Thread worker = null;
    private SQLiteDB sqLiteDB = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainDeviceUsersActivity) {
            objMainDeviceUsersActivity = (MainDeviceUsersActivity) context;
        }
    }

    public MainDeviceUsersFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_main_device_users, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        gvConnectedUsers = (GridView) view.findViewById(R.id.gvConnectedUsers);
        txtUsername = (TextView) view.findViewById(R.id.txtUsername);
        sqLiteDB = SQLiteDB.getInstance(App.get());
        setRetainInstance(true);
    }

    // Periodically refreshes the device IP in the header and the connected users grid
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isRunning = true;
            // The waiter name is read once per thread start, not on each pass.
            final String waiter = sqLiteDB.getWaiterName();
            while (isRunning && Thread.currentThread() == worker) {
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String ipAddress = getIP();
                            // The header is rewritten only when it lacks the current address. An
                            // empty address from a failed lookup counts as contained, so the text
                            // is then left alone.
                            if (!txtUsername.getText().toString().contains(ipAddress))
                                txtUsername.setText(waiter + " (" + getIP() + ")");
                        }
                    });

                    final List<ConnectedUser> users = sqLiteDB.getConnectedUsers();
                    // An empty user list leaves the grid as it was.
                    if (users.size() > 0) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                connectedUserList = users;
                                // After stop the adapter is null, so the first pass after a resume
                                // creates and attaches a new one; later passes only update it.
                                if (connectedUsersAdapter == null) {
                                    connectedUsersAdapter = new ConnectedUsersAdapter(getActivity(), connectedUserList);
                                    gvConnectedUsers.setAdapter(connectedUsersAdapter);
                                } else
                                    connectedUsersAdapter.update(connectedUserList);
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    // Ten-second period. A loop ended by stop can still be sleeping here.
                    Thread.sleep(10 * 1000);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        worker = new Thread(runnable);
        worker.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        stop();
    }

    /**
     * Clears the list object the adapter was given, then drops both references.
     */
    public void stop() {
        isRunning = false;
        worker = null;
        if (connectedUserList != null)
            connectedUserList.clear();
        connectedUsersAdapter = null;
        connectedUserList = null;
    }

    /**
     * Converts the Wi-Fi connection's integer address to dotted text. Any exception, such as
     * having no activity, returns an empty string.
     */
    public String getIP() {
        String ip = "";
        try {
            WifiManager wm = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ip;
    }
}
