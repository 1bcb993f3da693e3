/*
 * Dialog fragment for testing a fiscal printer at an IP address that the user types in. The field
 * is pre-filled from the stored event. With Wi-Fi on, OK shows a progress dialog and, after 1000
 * ms, asks FiscalManagement to test the connection with this fragment as the callback.
 * onFPResponse parses the XML reply or sorts the exception by its message, and adds a block of
 * text to the response field. When the reply reports success "true" and status "2", it saves the
 * IP into the event, and it always closes the progress dialog.
 */
package com.bribeza.famulus.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bribeza.famulus.R;
import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.utilities.FPResponse;
import com.bribeza.famulus.utilities.MyXMLParser;
import com.bribeza.famulus.utilities.Utils;
import com.bribeza.famulus.web.FiscalManagement;

public class FiscalPrinterFragment extends DialogFragment implements FPConnectionCallBack {
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog alertDialog;
    private View view = null;
    private EditText edtPrinterIp;
    private EditText edtResponse;
    private Button btnOK;
    private Button btnCancel;
    /**
     * Both fields are set when the fragment is constructed, so the App must be ready by then. The
     * event is null when no event row is stored.
     */
    private FiscalManagement fiscalManagement = new FiscalManagement(App.get());
    private Events event = App.get().getDatabaseManager().getEventsDao().get();
    /**
     * Created on each OK click and dismissed in onFPResponse.
     */
    private SweetAlertDialog dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are inflated here without a parent. onViewCreated then puts this layout into
        // the AlertDialog that onCreateDialog built with no content.
        view = inflater.inflate(R.layout.dialog_fiscal_printer, null);
        edtPrinterIp = view.findViewById(R.id.edtPrinterIp);
        edtResponse = view.findViewById(R.id.edtResponse);
        btnOK = view.findViewById(R.id.btnOK);
        btnCancel = view.findViewById(R.id.btnCancel);
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialog = dialogBuilder.create();
        return alertDialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        alertDialog.setTitle(getString(R.string.dialog_fiscal_printer));
        alertDialog.setView(view);
        alertDialog.setCancelable(false);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without Wi-Fi the click does nothing, and no progress dialog or request is
                // started.
                if (Utils.isWifiConnected()) {
                    dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
                    dialog.setCancelable(false);
                    dialog.setContentText(getString(R.string.discover_printer_searching));
                    dialog.getProgressHelper().setBarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
                    dialog.show();
                    // The IP is trimmed before it is sent. Results arrive through onFPResponse,
                    // passed as a method reference.
                    btnOK.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //Test connection to the fiscal printer at the entered ip address
                            fiscalManagement.testConnection(FiscalPrinterFragment.this::onFPResponse, edtPrinterIp.getText().toString().trim());
                        }
                    }, 1000);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        if (event != null) {
            //Set value from local database. When its created.
            edtPrinterIp.setText(event.getFiscalPrinterIP());
            // A non-blank IP places the cursor at the end of the text.
            if (!edtPrinterIp.getText().toString().trim().equalsIgnoreCase(""))
                edtPrinterIp.setSelection(edtPrinterIp.getText().toString().trim().length());
        }
    }

    @Override
    public void onFPResponse(boolean isSuccess, String result, Exception e) {
        try {
            if (e == null) {
                FPResponse fpResponse = new MyXMLParser(getActivity(), result).parse();
                // The IP is saved only when an event exists and the parsed reply has success
                // "true" and status "2". Other replies are shown but nothing is stored.
                if (event != null && (fpResponse.getSuccess().equalsIgnoreCase("true") && fpResponse.getStatus().equalsIgnoreCase("2"))) {
                    event.setFiscalPrinterIP(edtPrinterIp.getText().toString());
                    App.get().getDatabaseManager().getEventsDao().update(event);
                }
                edtResponse.append("Success: " + fpResponse.getSuccess() + "\n");
                edtResponse.append("FPStatus: " + fpResponse.getFpStatusMessage() + "\n");
                edtResponse.append("--------------------------------------------\n");
            } else if (e.getMessage() != null && e.getMessage().contains("No route to host")) {
                edtResponse.append("Could not connect to fiscal printer. Please check if printer is powered on or ip setting is correct.\n");
                edtResponse.append("--------------------------------------------\n");
            } else if (e.getMessage() != null && e.getMessage().contains("timed out")) {
                edtResponse.append("Could not connect to fiscal printer. Please check if fiscal printer is connected on correct network.\n");
                edtResponse.append("--------------------------------------------\n");
            } else {
                edtResponse.append("There is error on fiscal printer. " + e.getMessage() + "\n");
                edtResponse.append("--------------------------------------------\n");
            }
        } catch (Exception ex) {
            // Errors from parsing or from appending text are printed and ignored, so the dismiss
            // below still runs.
            ex.printStackTrace();
        }

        // The progress dialog is closed in every outcome, including after a caught exception.
        dialog.dismissWithAnimation();
    }
}
