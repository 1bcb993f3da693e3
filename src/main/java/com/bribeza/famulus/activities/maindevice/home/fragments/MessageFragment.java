/*
 * A dialog either takes a free text message or lets the user pick one of the stored price lists,
 * choosing between the two with isPriceList. On OK it builds the message text, then inserts one
 * Messages row and one unsent Commands row that share a fresh random request id, for the single
 * user named by the "deviceUserId" argument or, when that is 0, for each stored device user.
 * isPriceList comes from the two-argument constructor and is carried through recreation in the
 * saved state, while the user id and title are read from the arguments each time the dialog is
 * built. Closing with OK dismisses the dialog and tells the callback, when one is present.
 */
package com.bribeza.famulus.activities.maindevice.home.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.database.model.Commands;
import com.bribeza.famulus.database.model.DeviceUsers;
import com.bribeza.famulus.database.model.Messages;
import com.bribeza.famulus.database.model.PriceLists;
import com.bribeza.famulus.interfaces.IMessageSavedCallBack;
import com.bribeza.famulus.utilities.DateTime;
import com.bribeza.famulus.utilities.UIUtil;
import com.bribeza.famulus.utils.Constants;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public class MessageFragment extends DialogFragment {

    /**
     * Chooses between the price list radio group and the text field; it is written to the saved
     * state because the empty constructor cannot set it.
     */
    private boolean isPriceList;
    /**
     * Only the two-argument constructor sets it.
     */
    private IMessageSavedCallBack messageSavedCallBack;
    /**
     * Stays 0 when there are no arguments or the key is missing, since getInt returns 0 then, and
     * 0 sends to every user.
     */
    private int deviceUserId = 0;
    private String title = "";

    /**
     * Used when the framework recreates the fragment; it leaves the callback null and isPriceList
     * false until the saved state restores it.
     */
    public MessageFragment() {
    }

    public MessageFragment(IMessageSavedCallBack messageSavedCallBack, boolean isPriceList) {
        this.messageSavedCallBack = messageSavedCallBack;
        this.isPriceList = isPriceList;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isPriceList", isPriceList);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        if (savedInstanceState != null) {
            // The current value serves as the default when the key is absent.
            this.isPriceList = savedInstanceState.getBoolean("isPriceList", isPriceList);
        }

        Bundle args = getArguments();
        if (args != null) {
            this.deviceUserId = args.getInt("deviceUserId");
            this.title = args.getString("title");
        }

        View view = null;

        EditText edtMessage = null;
        RadioGroup radioGroupPriceLists = null;

        if (!isPriceList) {
            view = layoutInflater.inflate(R.layout.fragment_message, null);
            edtMessage = view.findViewById(R.id.edtMessage);
        } else {
            int priceListId = App.get().getDatabaseManager().getPriceListsDao().getAssignedId();
            List<PriceLists> priceLists = App.get().getDatabaseManager().getPriceListsDao().getPriceLists();
            view = layoutInflater.inflate(R.layout.dialog_pricelists, null);
            radioGroupPriceLists = view.findViewById(R.id.radioGroupPriceLists);
            // One radio button per stored price list, in the order the DAO returns them; the
            // buttons get no ids, so the OK handler finds the choice by scanning their checked
            // state.
            for (PriceLists priceList : priceLists) {
                RadioButton rdb1 = new RadioButton(getActivity());
                rdb1.setText(priceList.getName());
                rdb1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.default_font_size));
                rdb1.setTextColor(ContextCompat.getColor(getActivity(), R.color.defaultColor));
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                // Margins are given in raw pixels.
                params.setMargins(15, 15, 15, 15);
                rdb1.setLayoutParams(params);
                radioGroupPriceLists.addView(rdb1);

                // Only a positive assigned id is matched, so exactly the assigned list starts
                // checked.
                if (priceListId > 0) {
                    if (priceListId == priceList.getId()) {
                        rdb1.setChecked(true);
                    }
                }
            }

            // no assigned price list yet: preselect the first one
            if (priceListId == 0) {
                // getChildAt(0) returns null on an empty group.
                RadioButton button = (RadioButton) radioGroupPriceLists.getChildAt(0);
                if (button != null) {
                    button.setChecked(true);
                }
            }
        }

        // Copies for the anonymous listeners; in price list mode the text field is null, and in
        // text mode the radio group is null.
        final EditText finalEdtMessage = edtMessage;

        final RadioGroup finalRadioGroupPriceLists = radioGroupPriceLists;
        Button btnOK = view.findViewById(R.id.btnOK);
        Button btnCancel = view.findViewById(R.id.btnCancel);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        builder.setTitle(title);
        btnOK.setText(getString(R.string.ok));
        btnCancel.setText(getString(R.string.cancel));
        // Back presses and outside taps do not close the dialog; only the two buttons do.
        builder.setCancelable(false);

        AlertDialog alertDialog = builder.create();
        final AlertDialog a = alertDialog;


        a.setCancelable(false);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = "";
                if (isPriceList) {
                    // The first checked button wins and its name is formatted into a localized
                    // sentence; with nothing checked the message stays empty.
                    for (int i = 0; i < finalRadioGroupPriceLists.getChildCount(); i++) {
                        RadioButton radioButton = (RadioButton) finalRadioGroupPriceLists.getChildAt(i);
                        if (radioButton.isChecked()) {
                            message = getString(R.string.maindevice_user_change_price, radioButton.getText());
                            break;
                        }
                    }
                } else {
                    // Surrounding whitespace is trimmed; an empty result is still saved and sent.
                    message = finalEdtMessage.getText().toString().trim();
                }

                // One UTC timestamp is shared by every message written for this tap.
                String createdAt = DateTime.sdfUTCDateTime.format(new Date());

                // deviceUserId 0 means the message goes to every device user
                if (deviceUserId == 0) {
                    List<DeviceUsers> deviceUsers = App.get().getDatabaseManager().getDeviceUsersDao().get();
                    // Each user gets its own request id, so every Messages row pairs with exactly
                    // one Commands row.
                    for (DeviceUsers deviceUser : deviceUsers) {
                        Messages messages = new Messages();
                        String commandId = UUID.randomUUID().toString();
                        messages.setRequestCode(Constants.CHATMESSAGE);
                        messages.setDeviceUserId(deviceUser.getUserId());
                        messages.setMessage(message);
                        messages.setCreatedAt(createdAt);
                        messages.setRequestId(commandId);
                        App.get().getDatabaseManager().getMessagesDao().insert(messages);

                        Commands command = new Commands();
                        command.setDeviceUserId(deviceUser.getUserId());
                        command.setRequestCode(Constants.CHATMESSAGE);
                        command.setRequestId(commandId);
                        command.setSent(false);
                        App.get().getDatabaseManager().getCommandsDao().insert(command);
                    }
                } else {
                    Messages messages = new Messages();
                    String commandId = UUID.randomUUID().toString();
                    messages.setRequestCode(Constants.CHATMESSAGE);
                    messages.setDeviceUserId(deviceUserId);
                    messages.setMessage(message);
                    messages.setCreatedAt(createdAt);
                    messages.setRequestId(commandId);
                    App.get().getDatabaseManager().getMessagesDao().insert(messages);

                    Commands command = new Commands();
                    command.setDeviceUserId(deviceUserId);
                    command.setRequestCode(Constants.CHATMESSAGE);
                    command.setRequestId(commandId);
                    command.setSent(false);
                    App.get().getDatabaseManager().getCommandsDao().insert(command);
                }
                // A keyboard can only be open in text mode, where the field exists.
                if (finalEdtMessage != null) {
                    UIUtil.hideKeyboard(getActivity(), finalEdtMessage);
                }
                a.dismiss();
                // Restored through the empty constructor, the dialog has no callback to tell.
                if (messageSavedCallBack != null) {
                    // The callback always receives true, plus the text field, which is null in
                    // price list mode.
                    messageSavedCallBack.onMessageSaved(true, finalEdtMessage);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalEdtMessage != null) {
                    UIUtil.hideKeyboard(getActivity(), finalEdtMessage);
                }

                a.dismiss();
            }
        });

        a.show();

        // Focus moves to the field at once, but the keyboard is requested 1000 ms later, posted on
        // the field after the dialog has been shown.
        if (edtMessage != null) {
            edtMessage.requestFocus();
            edtMessage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UIUtil.showKeyboard(getActivity(), finalEdtMessage);
                }
            }, 1000);
        }

        return a;
    }
}
