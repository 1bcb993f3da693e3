/*
 * Lets the user enter the IP address of another device, connect to it, and start or stop syncing
 * with it. State is kept in Storage keys, so it survives leaving the screen. onViewCreated
 * restores the saved IP and flags, and onActivityCreated wires the view model and schedules a
 * silent connect one second later. connect() shows a progress dialog, runs a Client on a new
 * thread with this fragment as its callback, and arms a 15-second timeout; onConnect() then
 * updates Storage, isSync and the views on the main thread. Stopping sync needs a confirmation and
 * then a PIN accepted by the events DAO, which also stops ServiceManagement.
 */
package com.bribeza.famulus.activities.syncsettings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Notifications;
import com.bribeza.famulus.dialog.DialogUtil;
import com.bribeza.famulus.interfaces.ITestMainDeviceCallBack;
import com.bribeza.famulus.menus.MainMenu;
import com.bribeza.famulus.network.Client;
import com.bribeza.famulus.network.ServiceManagement;
import com.bribeza.famulus.utilities.IPAddressKeyListener;
import com.bribeza.famulus.utilities.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the sync and change-IP buttons, and as the
 * ITestMainDeviceCallBack that each Client reports its outcome to through onConnect.
 */
public class SyncSettingsFragment extends Fragment implements View.OnClickListener, ITestMainDeviceCallBack {

    /**
     * Used only to observe generic-message notifications in initObservables.
     */
    private SyncSettingsViewModel mViewModel;

    private Button btnStart = null;
    private Button btnStop = null;
    private Button btnSync = null;
    private Button btnChangeIP = null;
    private TextView txtStatus = null;

    private TextView txtSyncAtValue = null;
    private TextView txtHistorySyncAtValue = null;

    private TextView txtMessage = null;
    private EditText edtIP = null;
    /**
     * Progress dialog of the current connection attempt. The timeout and onConnect both treat a
     * non-null, showing dialog as "attempt still pending", and onConnect sets it back to null.
     */
    private SweetAlertDialog dialog;
    /**
     * Holds the PIN dialog so the keyboard-action path in showPINDialog can dismiss it.
     */
    private SweetAlertDialog sweetAlertDialog;
    private TextView txtPIN = null;
    private EditText edtPIN = null;

    private String ip = "";
    private String lastSyncAt = "";
    private String lastRequestedHistoryAt = "";

    /**
     * Mirrors the "sync_status" key; it is set by onConnect, the timeout, toggleSync and a valid
     * PIN.
     */
    private boolean isSync = false;
    /**
     * Set only by the change-IP button and cleared at the end of every onConnect, so a successful
     * reconnect shows a toast instead of calling toggleSync.
     */
    private boolean isChangeIP = false;
    /**
     * Records whether the latest connect call was the automatic one, because onConnect runs later
     * on another thread and needs to know the origin.
     */
    private boolean ignoreDialog = false;

    private MainMenu mainMenu;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up here, before onViewCreated and onActivityCreated, which use these
        // fields without null checks.
        View view = inflater.inflate(R.layout.fragment_sync_settings, container, false);

        btnStart = view.findViewById(R.id.btnStart);
        btnStop = view.findViewById(R.id.btnStop);
        btnSync = view.findViewById(R.id.btnSync);
        btnChangeIP = view.findViewById(R.id.btnChangeIP);

        txtStatus = view.findViewById(R.id.txtStatus);

        txtSyncAtValue = view.findViewById(R.id.txtSyncAtValue);
        txtHistorySyncAtValue = view.findViewById(R.id.txtHistorySyncAtValue);
        txtMessage = view.findViewById(R.id.txtMessage);
        edtIP = view.findViewById(R.id.edtIP);

        // Without this, onCreateOptionsMenu is not called and mainMenu stays null.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnSync.setOnClickListener(this);
        btnChangeIP.setOnClickListener(this);
        // Restores persisted state; on first run the defaults give an empty IP and sync off.
        ip = Storage.get("ip", "");
        isSync = Storage.get("sync_status", false);
        lastSyncAt = Storage.get("client_sync_at", "");
        lastRequestedHistoryAt = Storage.get("client_history_sync_at", "");

        edtIP.setText(ip);

        edtIP.setKeyListener(IPAddressKeyListener.getInstance());
        // Puts the cursor after a restored address so typing appends to it.
        if (edtIP.getText().toString().length() > 0) {
            edtIP.setSelection(edtIP.getText().toString().length());
        }

        if (edtIP.getText().toString().length() == 0 || !isSync) {
            btnChangeIP.setVisibility(View.GONE);
        } else {
            btnChangeIP.setVisibility(View.VISIBLE);
        }

        lastSyncAt = Storage.get("client_sync_at", "");
        lastRequestedHistoryAt = Storage.get("client_history_sync_at", "");

        // An empty stored value leaves the layout's default text in place.
        if (!lastSyncAt.equalsIgnoreCase("")) {
            txtSyncAtValue.setText(lastSyncAt);
        }
        if (!lastRequestedHistoryAt.equalsIgnoreCase("")) {
            txtHistorySyncAtValue.setText(lastRequestedHistoryAt);
        }
    }

    /**
     * Redraws the status line and buttons from isSync alone. The btnSync label set here is what
     * toggleSync later compares against, so the label also acts as state.
     */
    private void update() {
        if (isSync) {
            // Html.fromHtml with a mode flag is available from API 24 (N); older devices use the
            // single-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                txtStatus.setText(Html.fromHtml("<font color = '#006400'> <b>" + getString(R.string.maindevice_sync_started) + "</font> </b>", Html.FROM_HTML_MODE_LEGACY));
            } else {
                txtStatus.setText(Html.fromHtml("<font color = '#006400'> <b>" + getString(R.string.maindevice_sync_started) + "</font> </b>"));
            }
            btnStart.setVisibility(View.VISIBLE);
            btnStop.setVisibility(View.INVISIBLE);
            btnSync.setText(getString(R.string.btn_stop_sync));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                txtStatus.setText(Html.fromHtml(" <font color = '#ff4d4d'> <b>" + getString(R.string.maindevice_sync_stopped) + "</font> </b>", Html.FROM_HTML_MODE_LEGACY));
            } else {
                txtStatus.setText(Html.fromHtml("<font color = '#ff4d4d'> <b>" + getString(R.string.maindevice_sync_stopped) + "</font> </b>"));
            }
            btnStart.setVisibility(View.INVISIBLE);
            btnStop.setVisibility(View.VISIBLE);
            btnSync.setText(getString(R.string.btn_start_sync));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is scoped to this fragment, so it is kept across configuration changes of
        // the same fragment.
        mViewModel = new ViewModelProvider(this).get(SyncSettingsViewModel.class);

        edtIP.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the GO and DONE IME actions, or an Enter key-down from a hardware
                // keyboard. The event is null for plain IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // false marks the attempt as user-initiated: errors are shown, and success
                    // turns sync on through toggleSync.
                    connect(false);
                    return true;
                }
                return false;
            }
        });

        // Runs before initObservables and the delayed connect, so the status first reflects the
        // restored isSync value.
        update();
        initObservables();

        // After 1000 ms, reconnects silently with whatever address is in the field. With an empty
        // field, connect(true) shows nothing.
        edtIP.postDelayed(new Runnable() {
            @Override
            public void run() {
                connect(true);
            }
        }, 1000);
    }

    private void initObservables() {
        // Observing with the view lifecycle owner detaches the observer when the view is
        // destroyed.
        mViewModel.getGenericMessage().observe(getViewLifecycleOwner(), new Observer<List<Notifications>>() {
            @Override
            public void onChanged(List<Notifications> notifications) {
                if (null != notifications && notifications.size() > 0) {
                    List<Integer> ids = new ArrayList<>();
                    for (Notifications notification : notifications) {
                        // Only notifications flagged for display are handled. Messages are
                        // expected as "title|text", and the pipe is escaped because split takes a
                        // regex. For example, "Done|Sync finished" shows the title "Done" and the
                        // body "Sync finished". A message without a pipe is still collected for
                        // dismissal, but no alert is shown.
                        if (notification.getDisplay()) {
                            ids.add(notification.getId());
                            String[] msgTitleArr = notification.getMessage().split("\\|");
                            if (msgTitleArr.length > 1) {
                                DialogUtil.showAlert(getActivity(), msgTitleArr[0], msgTitleArr[1], SweetAlertDialog.SUCCESS_TYPE);
                            }
                        }
                    }

                    // Hands all displayed ids to the DAO's dismiss in one call; this is skipped
                    // when no notification was displayable.
                    if (ids.size() > 0) {
                        App.get().getDatabaseManager().getNotificationsDao().dismiss(ids);
                    }
                }
            }
        });
    }

    /**
     * The parameter shadows the field of the same name. It is copied to the field so onConnect can
     * read it when the result arrives.
     */
    private void connect(final boolean ignoreDialog) {
        // The local ip shadows the field and is trimmed, so surrounding spaces do not fail
        // validation.
        final String ip = edtIP.getText().toString().trim();
        this.ignoreDialog = ignoreDialog;
        if (!ip.equalsIgnoreCase("")) {
            // A badly formatted address always raises an alert, even on the silent automatic
            // attempt; only the empty-field case honours ignoreDialog.
            if (Patterns.IP_ADDRESS.matcher(ip).matches()) {
                dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
                // Not cancelable, so it stays up until onConnect or the timeout dismisses it.
                dialog.setCancelable(false);
                dialog.setContentText(getString(R.string.maindevice_msg_connecting));
                dialog.getProgressHelper().setBarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
                dialog.show();
                // The fragment is passed as the callback, so the Client's result comes back
                // through onConnect.
                final Client client = new Client(getActivity(), true, this);

                // Give up if the connection attempt has not answered within 15 seconds
                txtMessage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is still showing only if onConnect has not run yet, since
                        // onConnect dismisses it and nulls it. In that case the client is closed
                        // and the failure is stored as a failed onConnect would store it. update()
                        // is not called here, so the status line and buttons are set directly.
                        if (dialog != null && dialog.isShowing()) {
                            client.close();
                            txtMessage.setTextColor(getResources().getColor(R.color.red_btn_bg_pressed_color));
                            txtMessage.setText(getString(R.string.maindevice_msg_not_connected));
                            Storage.save("sync_status", false);
                            Storage.save("mdc", false);
                            btnChangeIP.setVisibility(View.GONE);
                            isSync = false;
                            btnStart.setVisibility(View.INVISIBLE);
                            btnStop.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                txtStatus.setText(Html.fromHtml("<font color = '#ff4d4d'> <b>" + getString(R.string.maindevice_sync_stopped) + "</font> </b>", Html.FROM_HTML_MODE_LEGACY));
                            } else {
                                txtStatus.setText(Html.fromHtml("<font color = '#ff4d4d'> <b>" + getString(R.string.maindevice_sync_stopped) + "</font> </b>"));
                            }
                            dialog.dismissWithAnimation();
                        }
                    }
                }, 15000);

                // The address is saved before the outcome is known, so a failed attempt still
                // replaces the stored IP.
                Storage.save("ip", ip);

                this.ip = ip;
                txtMessage.setVisibility(View.VISIBLE);
                txtMessage.setTextColor(getResources().getColor(R.color.defaultColor));
                txtMessage.setText(getString(R.string.maindevice_msg_connecting));

                // The connection runs off the main thread. onConnect is invoked from that worker
                // thread, which is why it hops back with runOnUiThread.
                new Thread(client).start();
            } else {
                edtIP.requestFocus();
                DialogUtil.showAlert(getActivity(), getString(R.string.maindevice), getString(R.string.maindevice_hint_wrong_format_ip), SweetAlertDialog.ERROR_TYPE);
            }
        } else {
            // On the automatic attempt an empty field is silently ignored.
            if (!ignoreDialog) {
                edtIP.requestFocus();
                DialogUtil.showAlert(getActivity(), getString(R.string.maindevice), getString(R.string.maindevice_hint_enter_ip), SweetAlertDialog.ERROR_TYPE);
            }
        }
    }

    /**
     * The branch is chosen by btnSync's label rather than by isSync. The start branch needs "mdc"
     * to be true, which only a successful connection sets. The stop branch needs isSync, then a
     * confirmation, then a PIN.
     */
    private void toggleSync() {
        if (btnSync.getText().toString().equalsIgnoreCase(getString(R.string.btn_start_sync))) {
            // After a successful user-initiated connect, onConnect calls this while the label
            // still reads "start", so this branch is what turns sync on.
            if (Storage.get("mdc", false)) {
                isSync = true;
                Storage.save("sync_status", true);
                Toast.makeText(getActivity(), getString(R.string.maindevice_sync_resumed), Toast.LENGTH_SHORT).show();
                btnStart.setVisibility(View.VISIBLE);
                btnStop.setVisibility(View.INVISIBLE);
                btnSync.setText(getString(R.string.btn_stop_sync));
                btnChangeIP.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    txtStatus.setText(Html.fromHtml("<font color = '#006400'> <b>" + getString(R.string.maindevice_sync_started) + "</font> </b>", Html.FROM_HTML_MODE_LEGACY));
                } else {
                    txtStatus.setText(Html.fromHtml("<font color = '#006400'> <b>" + getString(R.string.maindevice_sync_started) + "</font> </b>"));
                }
            } else {
                edtIP.requestFocus();
                DialogUtil.showAlert(getActivity(), getString(R.string.maindevice), getString(R.string.maindevice_hint_enter_ip), SweetAlertDialog.ERROR_TYPE);
            }
        } else {
            // The local dialog shadows the progress-dialog field; this confirmation is not
            // tracked.
            if (isSync) {
                SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText(getString(R.string.maindevice_sync));
                dialog.setContentText(getString(R.string.maindevice_stop_sync_confirmation));
                dialog.setConfirmText(getString(R.string.yes));
                dialog.setCancelText(getString(R.string.cancel));
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Confirming only opens the PIN prompt; sync actually stops only when a
                        // valid PIN is entered there.
                        showPINDialog(getActivity(), getString(R.string.app_name));
                        sDialog.dismissWithAnimation();
                    }
                });

                // The content view is looked up by id once the dialog is shown, then left-aligned
                // and given room for at least 5 lines.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dlg) {
                        TextView txtContent = dialog.findViewById(R.id.content_text);
                        txtContent.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                        txtContent.setMinLines(5);
                    }
                });

                dialog.show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSync:
                // When not syncing, the button connects, and a successful connect turns sync on
                // through onConnect and toggleSync. When syncing, it goes straight to the stop
                // path in toggleSync.
                if (!isSync) {
                    connect(false);
                } else {
                    toggleSync();
                }
                break;

            case R.id.btnChangeIP:
                if (!Storage.get("ip", "").equalsIgnoreCase(edtIP.getText().toString().trim()) && isSync) {
                    isChangeIP = true;
                    connect(false);
                }
                break;
        }
    }

    /**
     * Reuses the dialog_quantity layout's label and input as a PIN prompt. The context must be an
     * Activity because of the cast. Both the OK button and the keyboard action check the PIN
     * against the events DAO.
     */
    public void showPINDialog(final Context context, String title) {
        View promptView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_quantity, null);
        txtPIN = promptView.findViewById(R.id.txtQuantity);
        edtPIN = promptView.findViewById(R.id.edtQuantity);
        edtPIN.setHint("");
        txtPIN.setText(context.getString(R.string.pin_level1_dialog_enter));
        sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.setTitleText(title)
                .setConfirmText(context.getString(R.string.ok))
                .setCancelText(context.getString(R.string.cancel))
                .setCustomView(promptView)
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        String pin = edtPIN.getText().toString();

                        // An empty PIN shows an alert and keeps this dialog open; a wrong PIN
                        // shows an alert and closes it.
                        if (pin.length() > 0) {
                            // isPINValid returns a count, and any value above zero accepts the
                            // PIN.
                            if (App.get().getDatabaseManager().getEventsDao().isPINValid(pin) > 0) {
                                isSync = false;
                                Storage.save("sync_status", isSync);
                                btnStart.setVisibility(View.INVISIBLE);
                                btnStop.setVisibility(View.VISIBLE);
                                btnSync.setText(getString(R.string.btn_start_sync));
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    txtStatus.setText(Html.fromHtml("<font color = '#ff4d4d'> <b>" + getString(R.string.maindevice_sync_stopped) + "</font> </b>", Html.FROM_HTML_MODE_LEGACY));
                                } else {
                                    txtStatus.setText(Html.fromHtml("<font color = '#ff4d4d'> <b>" + getString(R.string.maindevice_sync_stopped) + "</font> </b>"));
                                }

                                txtMessage.setVisibility(View.GONE);
                                txtMessage.setText("");
                                btnChangeIP.setVisibility(View.GONE);

                                // The background service is stopped only after the stopped state
                                // has been saved and shown.
                                new ServiceManagement(getActivity()).stop();
                            } else {
                                DialogUtil.showAlert(getActivity(), getString(R.string.pin_err_msg));
                            }
                            sDialog.dismissWithAnimation();
                        } else {
                            DialogUtil.showAlert(getActivity(), getString(R.string.pin_err_empty));
                        }

                        // Hiding the keyboard is posted to the view's queue, so it runs after the
                        // click handling has finished.
                        edtPIN.post(new Runnable() {
                            @Override
                            public void run() {
                                UIUtil.hideKeyboard(context, edtPIN);
                            }
                        });
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();

                        edtPIN.post(new Runnable() {
                            @Override
                            public void run() {
                                UIUtil.hideKeyboard(context, edtPIN);
                            }
                        });
                    }
                })
                .show();

        // The keyboard is opened after a 1000 ms delay.
        edtPIN.requestFocus();
        edtPIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                UIUtil.showKeyboard(context, edtPIN);
            }
        }, 1000);


        // Same PIN check as the OK button, but here the dialog is dismissed in every case,
        // including an empty PIN.
        edtPIN.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    String pin = edtPIN.getText().toString();

                    if (pin.length() > 0) {
                        if (App.get().getDatabaseManager().getEventsDao().isPINValid(pin) > 0) {
                            isSync = false;
                            Storage.save("sync_status", isSync);
                            btnStart.setVisibility(View.INVISIBLE);
                            btnStop.setVisibility(View.VISIBLE);
                            btnSync.setText(getString(R.string.btn_start_sync));

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                txtStatus.setText(Html.fromHtml("<font color = '#ff4d4d'> <b>" + getString(R.string.maindevice_sync_stopped) + "</font> </b>", Html.FROM_HTML_MODE_LEGACY));
                            } else {
                                txtStatus.setText(Html.fromHtml("<font color = '#ff4d4d'> <b>" + getString(R.string.maindevice_sync_stopped) + "</font> </b>"));
                            }

                            txtMessage.setVisibility(View.GONE);
                            txtMessage.setText("");

                            new ServiceManagement(getActivity()).stop();
                        } else {
                            DialogUtil.showAlert(getActivity(), getString(R.string.pin_err_msg));
                        }

                    } else {
                        DialogUtil.showAlert(getActivity(), getString(R.string.pin_err_empty));
                    }

                    edtPIN.post(new Runnable() {
                        @Override
                        public void run() {
                            UIUtil.hideKeyboard(context, edtPIN);
                        }
                    });

                    sweetAlertDialog.dismissWithAnimation();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onConnect(final boolean status) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (status) {
                        txtMessage.setTextColor(getResources().getColor(R.color.main_green_stroke_color));
                        txtMessage.setText(getString(R.string.maindevice_msg_connected));

                        // Success sets "sync_status", "cmdip" and "mdc" to true. "mdc" is what
                        // toggleSync's start branch requires.
                        Storage.save("sync_status", true);
                        Storage.save("cmdip", true);
                        Storage.save("mdc", true);

                        isSync = true;

                        // Automatic and change-IP reconnects only show a toast. A user-initiated
                        // connect goes through toggleSync, whose start branch sees the "start"
                        // label and switches the views to syncing.
                        if (ignoreDialog || isChangeIP) {
                            Toast.makeText(getActivity(), getString(R.string.maindevice_sync_resumed), Toast.LENGTH_SHORT).show();
                        } else {
                            toggleSync();
                        }

                        // The service is started on every successful connection, including silent
                        // ones.
                        new ServiceManagement(getActivity()).start();
                    } else {
                        txtMessage.setTextColor(getResources().getColor(R.color.red_btn_bg_pressed_color));
                        txtMessage.setText(getString(R.string.maindevice_msg_not_connected));
                        Storage.save("sync_status", false);
                        Storage.save("mdc", false);
                        Storage.save("cmdip", false);
                        btnChangeIP.setVisibility(View.GONE);
                        isSync = false;
                    }

                    // Nulling the dialog makes any pending 15-second timeout for this attempt do
                    // nothing.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismissWithAnimation();
                    }
                    dialog = null;
                    // Redraws everything from the final isSync value, then clears the one-shot
                    // change-IP flag.
                    update();
                    isChangeIP = false;
                }
            });
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // onOptionsItemSelected relies on mainMenu being built here before any item is selected.
        mainMenu = new MainMenu(getActivity(), menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home navigates back and consumes the event; other items go to mainMenu and then also to
        // the superclass.
        if (id == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        } else {
            mainMenu.handleMainMenu(item);
        }

        return super.onOptionsItemSelected(item);
    }
}
