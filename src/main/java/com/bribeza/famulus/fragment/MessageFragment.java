/*
 * Asks for a short text in a dialog and stores it in the database as a message for one waiter or
 * for every connected user. newInstance packs the title and waiter id into the arguments, and
 * onCreateDialog reads them back and builds a SweetAlertDialog around the text field. Both the OK
 * button and the keyboard's action key call sendMessage and then close the dialog. Each stored
 * message carries a UTC timestamp and a fresh random UUID.
 */
package com.bribeza.famulus.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bribeza.famulus.App;
import com.bribeza.famulus.R;
import com.bribeza.famulus.commandjson.ConnectedUser;
import com.bribeza.famulus.common.Shared;
import com.bribeza.famulus.database.SQLiteDB;
import com.bribeza.famulus.keyboard.UIUtil;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public class MessageFragment extends DialogFragment {

    /**
     * Waiter id read from the arguments in onCreateDialog; 0 selects every connected user.
     */
    private int iWaiterId = 0;
    private SQLiteDB sqLiteDB = null;

    public MessageFragment() {
    }

    /**
     * The values go into the arguments bundle so they survive re-creation. The keys "title" and
     * "wid" must match the ones read in onCreateDialog.
     */
    public static MessageFragment newInstance(String title, int waiterid) {
        MessageFragment frag = new MessageFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("wid", waiterid);
        frag.setArguments(args);
        return frag;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_message, null);
        final EditText edtMessage = (EditText) view.findViewById(R.id.edtMessage);
        sqLiteDB = SQLiteDB.getInstance(App.get());
        Bundle bundle = getArguments();
        iWaiterId = bundle.getInt("wid");
        String title = bundle.getString("title");
        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
        // Back presses and outside taps do not close the dialog; only its buttons or the keyboard
        // action do.
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog
                .setTitleText(title)
                .setConfirmText(getString(R.string.ok))
                .setCancelText(getString(R.string.cancel))
                .setCustomView(view)
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // The text is trimmed but not checked, so an empty field still stores an
                        // empty message.
                        sendMessage(edtMessage.getText().toString().trim());
                        sDialog.cancel();
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .show();

        edtMessage.requestFocus();
        // Posting waits until the field is attached, so the keyboard opens after the dialog is
        // shown.
        edtMessage.post(new Runnable() {
            public void run() {
                UIUtil.showKeyboard(getActivity(), edtMessage);
            }
        });

        edtMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_GO ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    sendMessage(edtMessage.getText().toString().trim());
                    sweetAlertDialog.cancel();
                }
                // Returning false lets the keyboard's own handling of the action continue.
                return false;
            }
        });

        // show() has already displayed the dialog; returning it lets the fragment manage it.
        return sweetAlertDialog;
    }

    private void sendMessage(String message) {
        // A waiter id of 0 sends the message to every connected user
        if(iWaiterId == 0) {
            List<ConnectedUser> userList = sqLiteDB.getConnectedUsers();
            // Each user gets its own timestamp and UUID. When no users are connected, nothing is
            // stored.
            for(ConnectedUser connectedUser : userList) {
                String dd = Shared.sdfUTCDateTime.format(new Date());
                sqLiteDB.insertDeviceMessage(connectedUser.getId(), message, dd, UUID.randomUUID().toString());
            }
        } else
            sqLiteDB.insertDeviceMessage(iWaiterId, message, Shared.sdfUTCDateTime.format(new Date()), UUID.randomUUID().toString());
    }
}
