/*
 * Lets the user pick device users and either send them a chat message or request their history,
 * the mode being chosen by comparing the title argument with the popup_send_message string.
 * onViewCreated loads the device users from the database and addUsers builds one switch row per
 * user, disabling users whose last sync is unknown or five or more minutes old. OK or Send runs
 * isValid, which collects checked user ids, then send writes per user a Messages or
 * RequestedHistory row plus an unsent Commands row sharing one request id. Exits report through
 * MessageHistoryCallBack.onCancel.
 */
package com.bribeza.famulus.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bribeza.famulus.R;
import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.database.model.Commands;
import com.bribeza.famulus.database.model.DeviceUsers;
import com.bribeza.famulus.database.model.Messages;
import com.bribeza.famulus.database.model.RequestedHistory;
import com.bribeza.famulus.utilities.DateTime;
import com.bribeza.famulus.utils.Constants;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class MessageHistoryDialog extends DialogFragment implements View.OnClickListener {
    private View view = null;
    private AlertDialog alertDialog;
    private AlertDialog.Builder dialogBuilder;
    private TextInputLayout layoutMessage;
    private TextInputEditText edtMessage;
    private LinearLayout linearLayoutUsers, llButtons;
    private LinearLayoutCompat layoutMessageButton;
    private Button btnOK, btnCancel, btnSend, btnClose;
    private String title = "";
    /**
     * deviceUsers holds the rows loaded from the DAO; deviceUserIds is rebuilt by isValid, read by
     * send and cleared on every exit.
     */
    private List<DeviceUsers> deviceUsers = new ArrayList<>();
    private List<Integer> deviceUserIds = new ArrayList<>();
    private NestedScrollView scrollView;
    /**
     * 0 for message mode, 1 for history mode; also the value handed to onCancel after a successful
     * send.
     */
    private int type = 0;

    private MessageHistoryCallBack messageHistoryCallBack;

    public MessageHistoryDialog(MessageHistoryCallBack messageHistoryCallBack) {
        this.messageHistoryCallBack = messageHistoryCallBack;
    }

    /**
     * Used when the framework restores a dialog that was open; without its callback it closes.
     */
    public MessageHistoryDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onClick and send call messageHistoryCallBack without a null check, so a dialog lacking
        // it closes at once.
        if (messageHistoryCallBack == null)
            dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @SuppressLint("MissingInflatedId")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No parent is given because onViewCreated puts this view into the AlertDialog through
        // setView.
        view = inflater.inflate(R.layout.dialog_messages, null);
        layoutMessage = view.findViewById(R.id.layoutMessage);
        edtMessage = view.findViewById(R.id.edtMessage);
        linearLayoutUsers = view.findViewById(R.id.linearLayoutUsers);
        layoutMessageButton = view.findViewById(R.id.layoutMessageButton);
        llButtons = view.findViewById(R.id.llButtons);
        scrollView = view.findViewById(R.id.scrollView);
        btnOK = view.findViewById(R.id.btnOK);
        btnCancel = view.findViewById(R.id.btnCancel);
        btnSend = view.findViewById(R.id.buttonSend);
        btnClose = view.findViewById(R.id.buttonClose);
        btnOK.setText(getString(R.string.ok));
        btnCancel.setText(getString(R.string.cancel));
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        dialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialog = dialogBuilder.create();
        return alertDialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        final Bundle args = getArguments();
        if (args != null) {
            title = args.getString("title");
        }
        alertDialog.setTitle(title);
        alertDialog.setView(view);
        alertDialog.setCancelable(false);

        btnOK.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        btnClose.setOnClickListener(this);

        // A title matching popup_send_message, ignoring case, selects message mode with the text
        // field and the Send/Close row; any other title selects history mode with the OK/Cancel
        // row.
        if (title.equalsIgnoreCase(getString(R.string.popup_send_message))) {
            type = 0;
            layoutMessage.setVisibility(View.VISIBLE);
            layoutMessageButton.setVisibility(View.VISIBLE);
            llButtons.setVisibility(View.GONE);
        } else {
            type = 1;
            layoutMessage.setVisibility(View.GONE);
            layoutMessageButton.setVisibility(View.GONE);
            llButtons.setVisibility(View.VISIBLE);
        }

        // The user rows are built once, from a list the DAO returns directly on this thread.
        deviceUsers = App.get().getDatabaseManager().getDeviceUsersDao().get();
        addUsers();

        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        llButtons.requestFocus();
    }

    @SuppressLint({"JAPADOC", "SetTextI18n", "SimpleDateFormat"})
    private void addUsers() {
        for (DeviceUsers deviceUser : deviceUsers) {
            View userView = getLayoutInflater().inflate(R.layout.user_item, linearLayoutUsers, false);
            // The user id is kept as tag on both the row and the switch; isValid parses the switch
            // tag back into the id.
            userView.setTag(deviceUser.getUserId());
            final SwitchCompat sw = userView.findViewById(R.id.switchUser);
            TextView textViewUser = userView.findViewById(R.id.textViewUser);
            TextView textViewSync = userView.findViewById(R.id.textViewSync);

            ImageButton imgCancel = userView.findViewById(R.id.imgCancel);
            textViewUser.setSelected(true);
            textViewSync.setSelected(true);
            textViewUser.setText(deviceUser.getName());
            sw.setTag(deviceUser.getUserId());

            String lastSync = deviceUser.getLastSyncAt();
            // predate starts as now but is replaced by the parse; when parsing fails every
            // visibility call is skipped, so the row keeps the look set in the user_item layout.
            Date predate = new Date();
            if (lastSync != null) {
                boolean parseble = true;
                try {
                    predate = DateTime.sdfUTCDateTime.parse(deviceUser.getLastSyncAt());
                } catch (ParseException e) {
                    parseble = false;
                }
                if (parseble){
                    Calendar predefined = new GregorianCalendar();
                    predefined.setTime(predate);

                    Calendar now = new GregorianCalendar();
                    now.setTime(new Date());

                    // Seconds and milliseconds are zeroed on both times so only whole clock
                    // minutes count: a sync at 10:03:59 with now at 10:08:00 compares as 10:03
                    // against 10:08, five minutes, which disables the user.
                    predefined.set(Calendar.SECOND, 0);
                    predefined.set(Calendar.MILLISECOND, 0);

                    now.set(Calendar.SECOND, 0);
                    now.set(Calendar.MILLISECOND, 0);

                    long difference = now.getTime().getTime() - predefined.getTime().getTime();

                    long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(difference);

                    // At five minutes or more the cancel icon and sync text are shown and the
                    // switch is hidden and disabled, so that user can't be chosen.
                    if (diffMinutes >= 5) {
                        imgCancel.setVisibility(View.VISIBLE);
                        textViewSync.setVisibility(View.VISIBLE);

                        sw.setVisibility(View.INVISIBLE);
                        sw.setEnabled(false);
                    } else {
                        imgCancel.setVisibility(View.GONE);
                        textViewSync.setVisibility(View.GONE);

                        sw.setVisibility(View.VISIBLE);
                        sw.setEnabled(true);
                    }
                }
            } else {
                // A user that never synced is shown like a stale one.
                imgCancel.setVisibility(View.VISIBLE);
                textViewSync.setVisibility(View.VISIBLE);
                sw.setVisibility(View.INVISIBLE);
                sw.setEnabled(false);
            }
            linearLayoutUsers.addView(userView);
        }
    }

    private boolean isValid() {
        boolean valid = false;
        // Cleared on every call so pressing OK twice does not collect an id twice.
        deviceUserIds.clear();

        // In message mode an empty or blank message fails before any switch is read, leaving
        // deviceUserIds empty.
        if (title.equalsIgnoreCase(getString(R.string.popup_send_message)))
            if (edtMessage.getText().toString().trim().equalsIgnoreCase("")) {
                DialogUtil.showAlert(getActivity(), title, getString(R.string.maindevice_message_error_enter_msg), SweetAlertDialog.ERROR_TYPE);
                valid = false;
                return valid;
            }

        // Only checked switches count, and disabled switches of stale users can't be toggled by
        // the user.
        for (int iPos = 0; iPos < linearLayoutUsers.getChildCount(); iPos++) {
            final View userView = linearLayoutUsers.getChildAt(iPos);
            final SwitchCompat sw = userView.findViewById(R.id.switchUser);
            if (sw.isChecked())
                deviceUserIds.add(Integer.parseInt(sw.getTag().toString()));
        }

        // At least one user must be chosen; with none an alert is shown and false returned.
        valid = deviceUserIds.size() > 0;

        if (!valid)
            DialogUtil.showAlert(getActivity(), title, getString(R.string.maindevice_message_error_select_users), SweetAlertDialog.ERROR_TYPE);

        return valid;
    }

    @Override
    public void onClick(View view) {
        // OK in history mode and Send in message mode both go through send, which validates first.
        if (view.getId() == R.id.btnOK) {
            send();
        }

        // Cancel and Close clear the selection and report -1, a value send never passes since type
        // is only 0 or 1.
        if (view.getId() == R.id.btnCancel) {
            deviceUserIds.clear();
            messageHistoryCallBack.onCancel(-1);
        }

        if (view.getId() == R.id.buttonSend) {
            send();
        }

        if (view.getId() == R.id.buttonClose) {
            deviceUserIds.clear();
            messageHistoryCallBack.onCancel(-1);
        }
    }

    /**
     * Replaces the pending history request of one user: it calls cancel for that user on the
     * RequestedHistory DAO, then inserts a new RequestedHistory row with status 0 and an unsent
     * Commands row, both carrying one new random request id.
     */
    public void requestHistory(int deviceUserId) {
        App.get().getDatabaseManager().getRequestedHistoryDao().cancel(deviceUserId);

        RequestedHistory requestedHistory = new RequestedHistory();

        final String requestId = UUID.randomUUID().toString();

        Integer requestCode = Constants.HISTORY;
        requestedHistory.setRequestCode(requestCode);
        requestedHistory.setRequestId(requestId);
        requestedHistory.setDeviceUserId(deviceUserId);
        requestedHistory.setPriceListId(App.get().getDatabaseManager().getPriceListsDao().getAssignedId());
        requestedHistory.setLastOrderId(0L);
        requestedHistory.setCreatedAt(DateTime.sdfUTCDateTime.format(new Date()));
        requestedHistory.setStatus(0);

        App.get().getDatabaseManager().getRequestedHistoryDao().insert(requestedHistory);

        final Commands commands = new Commands();
        commands.setDeviceUserId(deviceUserId);
        commands.setRequestCode(requestCode);
        commands.setRequestId(requestId);
        commands.setSent(false);

        App.get().getDatabaseManager().getCommandsDao().insert(commands);
    }

    private void send() {
        // When isValid fails nothing is written and the callback is not called, so the dialog
        // stays with its alert.
        if (isValid()) {
            // One timestamp for the whole batch, so every Messages and Commands row written here
            // shares the same createdAt.
            final String createdAt = DateTime.sdfUTCDateTime.format(new Date());

            // Before the per-user loop, message mode calls resetMessage on the device users, while
            // history mode calls resetHistory and deletes the stored order options and all order
            // products.
            if (type == 0)
                App.get().getDatabaseManager().getDeviceUsersDao().resetMessage();
            if (type == 1) {
                App.get().getDatabaseManager().getDeviceUsersDao().resetHistory();
                App.get().getDatabaseManager().getOrderOptionsDao().delete();
                App.get().getDatabaseManager().getOrderProductsDao().deleteAll();
            }

            for (int deviceUserId : deviceUserIds) {
                final DeviceUsers deviceUser = App.get().getDatabaseManager().getDeviceUsersDao().getUser(deviceUserId);

                if (type == 0) {
                    // The Messages row, the Commands row and the updateSendMessage call all use
                    // messageRequestId, which ties the three records to one message.
                    final Messages messages = new Messages();
                    final String messageRequestId = UUID.randomUUID().toString();
                    messages.setRequestCode(Constants.CHATMESSAGE);
                    messages.setDeviceUserId(deviceUser.getUserId());
                    messages.setMessage(edtMessage.getText().toString());
                    messages.setCreatedAt(createdAt);
                    messages.setRequestId(messageRequestId);
                    App.get().getDatabaseManager().getMessagesDao().insert(messages);

                    final Commands command = new Commands();
                    command.setDeviceUserId(deviceUser.getUserId());
                    command.setCreatedAt(createdAt);
                    command.setMessage(edtMessage.getText().toString());
                    command.setRequestCode(Constants.CHATMESSAGE);
                    command.setRequestId(messageRequestId);
                    command.setSent(false);
                    App.get().getDatabaseManager().getCommandsDao().insert(command);

                    App.get().getDatabaseManager().getDeviceUsersDao().updateSendMessage(deviceUser.getUserId(), messageRequestId, createdAt);
                } else {
                    boolean isNew = false;
                    // An existing RequestedHistory row for the user is updated in place; only when
                    // none exists is a new row inserted, so each user keeps at most one row from
                    // this path.
                    RequestedHistory requestedHistory = App.get().getDatabaseManager().getRequestedHistoryDao().get(deviceUser.getUserId());
                    if (requestedHistory == null) {
                        isNew = true;
                        requestedHistory = new RequestedHistory();
                    }

                    // A new request id is made each time, even when the row is reused, so the
                    // Commands row and updateRequestHistory refer to this request.
                    final String requestId = UUID.randomUUID().toString();

                    Integer requestCode = Constants.HISTORY;
                    requestedHistory.setRequestCode(requestCode);
                    requestedHistory.setRequestId(requestId);
                    requestedHistory.setDeviceUserId(deviceUser.getUserId());
                    requestedHistory.setPriceListId(App.get().getDatabaseManager().getPriceListsDao().getAssignedId());
                    requestedHistory.setLastOrderId(0L);
                    requestedHistory.setCreatedAt(DateTime.sdfUTCDateTime.format(new Date()));
                    // receivedAt and status are reset so a reused row drops the values of its
                    // earlier request.
                    requestedHistory.setReceivedAt(null);
                    requestedHistory.setStatus(0);

                    if (isNew)
                        App.get().getDatabaseManager().getRequestedHistoryDao().insert(requestedHistory);
                    else
                        App.get().getDatabaseManager().getRequestedHistoryDao().update(requestedHistory);

                    final Commands command = new Commands();
                    command.setDeviceUserId(deviceUser.getUserId());
                    command.setRequestCode(requestCode);
                    command.setRequestId(requestId);
                    // The history command carries an empty message rather than text.
                    command.setMessage("");
                    command.setCreatedAt(createdAt);
                    command.setSent(false);
                    App.get().getDatabaseManager().getCommandsDao().insert(command);

                    App.get().getDatabaseManager().getDeviceUsersDao().updateRequestHistory(deviceUser.getUserId(), requestId, createdAt);
                }
            }

            if (type == 0)
                Toast.makeText(getActivity(), getString(R.string.maindevice_message_sent_success), Toast.LENGTH_LONG).show();
            else
                Toast.makeText(getActivity(), getString(R.string.maindevice_extract_history_msg), Toast.LENGTH_LONG).show();

            // After the selection is cleared the callback gets type, 0 or 1, telling the caller
            // which action was completed.
            deviceUserIds.clear();

            messageHistoryCallBack.onCancel(type);
        }
    }
}
