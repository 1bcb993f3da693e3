/*
 * Shows a payment dialog for one order: it reads the order id, title, table, the amount to pay
 * now, the whole order amount and the order items from the fragment arguments. It shows the amount
 * to pay and, as the user types the cash given, the change. OK hands the items to
 * PrintOrderViewModel.makePayment with this fragment as the receipt callback, and onReceiptCreated
 * then reports the remaining order balance through IPaymentCallBack. The card button builds a
 * payment deep link with the amount in cents and starts it, and Cancel goes straight to the
 * payment callback.
 */
package com.bribeza.famulus.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bribeza.famulus.R;
import com.bribeza.famulus.activities.payment.PrintOrderViewModel;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.interfaces.IPaymentCallBack;
import com.bribeza.famulus.interfaces.IReceiptCreatedCallBack;
import com.bribeza.famulus.json.OrderProductItem;
import com.bribeza.famulus.utilities.UIUtil;
import com.bribeza.famulus.utilities.Utils;

import java.util.List;
import java.util.Locale;

public class FullPaymentFragment extends DialogFragment implements TextView.OnEditorActionListener, IReceiptCreatedCallBack {
    private View                    view = null;
    private TextView                txtAmount, txtRemainingAmount;
    private EditText                edtGiven;
    private Button                  btnPayVivaWallet, btnPaySumUp, btnOK, btnCancel;
    private AlertDialog             alertDialog;
    private AlertDialog.Builder dialogBuilder;
    private PrintOrderViewModel     mViewModel;
    private String                  title = "";
    private String                  table = "";
    /**
     * totalAmount is the sum paid in this dialog and orderAmount the whole order; their difference
     * is the balance reported after a partial payment.
     */
    private double totalAmount = 0, orderAmount = 0;
    private long orderId = 0;
    private IPaymentCallBack        paymentCallBack;
    private Locale locale;
    private TextWatcher             edtGiven_textWatcher;
    private List<OrderProductItem> orderItems;

    /**
     * Log tag used when the card payment deep link is built.
     */
    public static final String TAG = "DEEP LINK ACTIVITY";

    public FullPaymentFragment(IPaymentCallBack paymentCallBack){
        this.paymentCallBack = paymentCallBack;
    }

    /**
     * Used when the framework restores a dialog that was open; without its callback it closes.
     */
    public FullPaymentFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Cancel handler and onReceiptCreated call paymentCallBack without a null check, so a
        // dialog lacking it is closed right away.
        if (paymentCallBack == null)
            dismiss();
    }

    @SuppressLint("MissingInflatedId")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent because onViewCreated places this view inside the AlertDialog
        // through setView rather than in a fragment container.
        view = inflater.inflate(R.layout.fragment_full_payment, null);
        txtAmount = view.findViewById(R.id.txtAmount);
        txtRemainingAmount = view.findViewById(R.id.txtRemainingAmount);
        edtGiven = view.findViewById(R.id.edtGiven);
        btnPayVivaWallet = view.findViewById(R.id.btnPayVivaWallet);
        btnPaySumUp = view.findViewById(R.id.btnPaySumUp);
        btnOK = view.findViewById(R.id.btnOK);
        btnCancel = view.findViewById(R.id.btnCancel);
        btnOK.setText(getString(R.string.ok));
        btnCancel.setText(getString(R.string.cancel));
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // DialogFragment builds the dialog before onCreateView, so alertDialog already exists
        // when onViewCreated calls setTitle and setView.
        dialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialog = dialogBuilder.create();
        return alertDialog;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        final Bundle args = getArguments();
        // Without arguments the fields keep their defaults: empty title and table, zero amounts
        // and order id, and no items.
        if (args!=null){
            orderId = args.getLong("orderId");
            title = args.getString("title");
            table = args.getString("table");
            totalAmount = args.getDouble("totalAmount");
            orderAmount = args.getDouble("orderAmount");
            orderItems = args.getParcelableArrayList("items");
        }
        alertDialog.setTitle(title);
        alertDialog.setView(view);
        // Not cancelable, so back or an outside touch can't close it and the button handlers are
        // the way out.
        alertDialog.setCancelable(false);

        btnOK.setOnClickListener(v -> makePayment());

        btnPayVivaWallet.setOnClickListener(v -> {
            // The client transaction id is the order id plus a fixed "|0" suffix, e.g. order 42
            // gives "42|0".
            makeVivaPayment(totalAmount, orderId + "|" + 0);
        });

        btnPaySumUp.setOnClickListener(v -> {

        });

        // When the stored flag "dak" is true both card payment buttons are disabled, leaving only
        // OK and Cancel usable.
        if (Storage.get("dak", false)) {
            btnPayVivaWallet.setEnabled(false);
            btnPaySumUp.setEnabled(false);
        }

        btnCancel.setOnClickListener(v -> {
            paymentCallBack.onCancel(edtGiven);
        });

        locale = Locale.getDefault();
        // One buffer reused for the current text, emptied on every change.
        StringBuilder enterAmount = new StringBuilder();
        edtGiven_textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                enterAmount.setLength(0);
                enterAmount.append(s);
                double givenAmount;
                if (enterAmount.length() > 0) {
                    try {
                        // A comma decimal separator is turned into a dot so Double.parseDouble
                        // accepts it, e.g. "20,5" becomes 20.5.
                        if (enterAmount.indexOf(",") > -1) {
                            givenAmount = Double.parseDouble(enterAmount.toString().replace(",","."));
                        }else{
                            givenAmount = Double.parseDouble(enterAmount.toString());
                        }

                        // Shows given minus total, negative while too little is given; with total
                        // 12.30 and "20,5" typed the text reads € 8.20, using the decimal mark of
                        // the default locale.
                        txtRemainingAmount.setText("\u20ac " + String.format(locale, "%.2f", (givenAmount - totalAmount)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Emptying the field empties the change display.
                    txtRemainingAmount.setText("");
                }
            }
        };
        edtGiven.addTextChangedListener(edtGiven_textWatcher);
        edtGiven.setOnEditorActionListener(FullPaymentFragment.this);

        txtAmount.setText("\u20ac " + String.format(locale, "%.2f", totalAmount));
        // Focus is requested at once, while the keyboard is shown through UIUtil after a 1000 ms
        // delay.
        edtGiven.requestFocus();
        edtGiven.postDelayed(new Runnable() {
                                 @Override
                                 public void run() {
                                     UIUtil.showKeyboard(getActivity(), edtGiven);
                                 }
                             },
                1000);

        // The view model is scoped to this fragment, so it lives as long as this dialog.
        mViewModel = new ViewModelProvider(this).get(PrintOrderViewModel.class);
    }

    @Override
    public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {

        // Returning false leaves every editor action to the field's default handling.
        return false;
    }

    private void makePayment() {
        // The watcher is removed first so text typed after OK no longer updates the change
        // display.
        edtGiven.removeTextChangedListener(edtGiven_textWatcher);
        // Full payment is chosen only when the title equals the full_payment string exactly, case
        // included; any other title counts as a partial payment.
        boolean ispayFull = getString(R.string.full_payment).equals(title) ? true : false;
        // This fragment is passed as the IReceiptCreatedCallBack, making onReceiptCreated the
        // receiver of the receipt result.
        mViewModel.makePayment(ispayFull, table, orderItems, this, null);
    }

    private void makeVivaPayment(double totalAmount, String clientTransactionId) {

        if (Utils.isInternetAvailable(getActivity())) {
            // amount in cents
            int tAmount = (int) Math.round(totalAmount * 100);
            // tAmount uses Math.round rather than a plain cast because 19.99 * 100 is
            // 1998.9999999999998 as a double, which rounds to 1999 but would cast to 1998.
            String amount = "" + tAmount;

            // The "h" prefix is added before the id is stored under "opcti" and sent, so order 42
            // becomes "h42|0".
            clientTransactionId = "h" + clientTransactionId;

            Storage.save("opcti", clientTransactionId);

            // The deep link carries the sale amount in cents and the client transaction id as
            // query parameters, turns off tip, installments and the payment app's own receipt,
            // rating and result screens, and gets a callback URI appended next.
            String deeplinkPath = "vivapayclient://pay/v1?merchantKey=12345678909&appId=com.bribeza.famulus&action=sale&amount=" + amount + "&clientTransactionId=" + clientTransactionId + "&tipAmount=0&show_receipt=false&show_rating=false&show_transaction_result=false&withInstallments=false&preferredInstallments=0&paymentMethod=CardPresent";
            deeplinkPath += "&callback=" + "mycallbackscheme://result";

            Log.d(TAG, "deeplinkPath: " + deeplinkPath);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplinkPath));
            // NEW_TASK and EXCLUDE_FROM_RECENTS start the payment app in its own task, kept out of
            // the recent apps list.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            try {
                // If no app handles the URI, startActivity throws ActivityNotFoundException, which
                // is caught here and only has its stack trace printed.
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without a connection no link is started and an error dialog says so instead.
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.receipt_title_online_payment))
                    .setContentText(getString(R.string.no_internet))
                    .show();
        }
    }

    @Override
    public void onReceiptCreated(boolean isCreated) {
        // When no receipt was created the payment callback is not called at all.
        if (isCreated) {
            if (title.equalsIgnoreCase(getString(R.string.full_payment))) {
                paymentCallBack.onRemainingAmount(0, edtGiven);
            } else {
                // A partial payment reports what is left of the order, e.g. orderAmount 50 and
                // totalAmount 20 give 30.
                paymentCallBack.onRemainingAmount((orderAmount - totalAmount), edtGiven);
            }
        }

    }
}
