package com.bribeza.famulus.activities.syncsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.activities.payment.Seed;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.network.ServerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class SyncSettingsTest {

    /**
     * Probes by opening and immediately closing a TCP connection; any IOException, such as a
     * refused connection, counts as not listening.
     */
    private static boolean listening() {
        try (Socket ignored = new Socket("127.0.0.1", 9003)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Test
    public void refusesAMalformedIpAndConnectsToTheMainDevice() throws Exception {
        shadowOf((ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Seed.event(true);
        // the main device: this app's own server on this machine
        ServiceController<ServerService> server = Robolectric.buildService(ServerService.class).create().startCommand(0, 1);
        try {
            // Waits up to 50 × 100 ms, 5 s, for the server socket.
            for (int i = 0; i < 50 && !listening(); i++) Thread.sleep(100);
            SyncSettingsActivity activity = Robolectric.buildActivity(SyncSettingsActivity.class).setup().get();
            EditText ip = activity.findViewById(R.id.edtIP);
            // The address has only three parts and a first part above 255.
            ip.setText("300.1.2");
            activity.findViewById(R.id.btnSync).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(activity.getString(R.string.maindevice_hint_wrong_format_ip), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
            // The refused address must not have been saved.
            assertEquals("", Storage.get("ip", ""));

            ip.setText("127.0.0.1");
            activity.findViewById(R.id.btnSync).performClick();
            // Polls up to 100 × 50 ms, 5 s, for the "mdc" flag, idling the main looper each time
            // so results posted to the UI thread are handled.
            for (int i = 0; i < 100 && !Storage.get("mdc", false); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(activity.getString(R.string.maindevice_msg_connected), ((TextView) activity.findViewById(R.id.txtMessage)).getText().toString());
            assertTrue(Storage.get("sync_status", false));
            assertEquals("127.0.0.1", Storage.get("ip", ""));
        } finally {
            // Destroying the service first lets the wait loop below see the port close.
            server.destroy();
            // accept() returns on one more connection, then the server socket closes
            for (int i = 0; i < 50 && listening(); i++) Thread.sleep(100);
        }
    }
}
