/*
 * Shows the unpaid remainder of one order, grouped by category name in an expandable list, and
 * lets staff settle it either all at once or for a picked subset of items. generatePayment reads
 * unpaid categories and products from the database, builds the category map and the running total,
 * and hands both to PrintOrderAdapter together with the rest and split text views; the adapter
 * later reports the picked quantities through getPaidProduct. The full-payment and split-payment
 * dialogs share one layout. Confirming cash writes paid flags or paid quantities to the database
 * and then moves to the history, table, category or product screen. The card buttons instead pass
 * an amount and a reference string to SumUpActivity or to a payment app deep link.
 */
package com.bribeza.famulus.activities.payment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.activities.category.CategoryActivity;
import com.bribeza.famulus.activities.history.HistoryActivity;
import com.bribeza.famulus.activities.productmode.ProductModeActivity;
import com.bribeza.famulus.activities.sum_up.SumUpActivity;
import com.bribeza.famulus.activities.table.TableActivity;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.Notifications;
import com.bribeza.famulus.database.model.OrderCategories;
import com.bribeza.famulus.database.model.OrderOptions;
import com.bribeza.famulus.database.model.OrderProducts;
import com.bribeza.famulus.dialog.DialogUtil;
import com.bribeza.famulus.enumeration.UserType;
import com.bribeza.famulus.enumeration.ViewMode;
import com.bribeza.famulus.menus.MainMenu;
import com.bribeza.famulus.utilities.DecimalFilter;
import com.bribeza.famulus.utilities.Shared;
import com.bribeza.famulus.utilities.UIUtil;
import com.bribeza.famulus.utilities.Utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PrintOrderFragment extends Fragment {
    /**
     * Log tag used when makeVivaPayment writes the masked deep link to the debug log.
     */
    public static final String TAG = "DEEP LINK ACTIVITY";
    private ExpandableListView elstOrder = null;
    private Button btnBack = null;
    private Button btnForward = null;
    private TextView txtSplit = null;
    private TextView txtRest = null;
    /**
     * Starts as ',' and is replaced in onViewCreated by the default locale's decimal separator
     * when the platform NumberFormat is a DecimalFormat.
     */
    private char decSeparator = ',';
    private List<String> listDataHeader;
    private HashMap<String, List<OrderProduct>> listDataChild;
    /**
     * Keyed by category name rather than id, so two categories with the same name share one list;
     * rebuilt from scratch on every generatePayment call.
     */
    private Map<String/*category*/, List<OrderProduct>> orderProductMap = new HashMap<>();
    /**
     * Sum of price times remaining quantity, plus option prices times the same quantity, over
     * every unpaid product; recomputed by generatePayment and used as the amount due in the
     * full-payment dialog and its card buttons.
     */
    private double totalAmount = 0d;
    private double dRest = 0d;
    private PrintOrderAdapter printOrderAdapter = null;
    private Locale locale = null;
    private NumberFormat format = null;
    /**
     * Read from the "orderId" argument and left at 0 when no arguments are passed; every database
     * query and payment reference in this fragment uses it.
     */
    private long orderId = 0l;
    /**
     * Caller marker from the "activity" argument; when it equals "history" (case-insensitively), a
     * completed payment returns to HistoryActivity instead of the ordering screens.
     */
    private String activity = "";
    /**
     * Loaded once in onViewCreated and read without null checks for the user type, the fiscal
     * printer flag and the card provider flags, so an events row is expected to exist.
     */
    private Events event;

    private PrintOrderViewModel mViewModel;

    /**
     * Badge counts fed by the two pending-order observers; setupBadge shows the first when it is
     * non-zero and falls back to the second only when a fiscal printer is configured.
     */
    private int mCartItemCount = 0;
    private int mCartFPItemCount = 0;
    private MainMenu mainMenu;
    private TextView textCartItemCount;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_print_order, container, false);

        // These views are needed before onActivityCreated, because generatePayment fills
        // elstOrder, txtRest and txtSplit there.
        elstOrder = rootView.findViewById(R.id.elstOrder);
        btnBack = rootView.findViewById(R.id.btnBack);
        btnForward = rootView.findViewById(R.id.btnForward);
        txtSplit = rootView.findViewById(R.id.txtSplit);
        txtRest = rootView.findViewById(R.id.txtRest);

        // Without this, onCreateOptionsMenu is never called, and that method is also where
        // initObservables registers the badge and notification observers.
        setHasOptionsMenu(true);

        // The back button opens the split dialog and the forward button opens the full-payment
        // dialog (listeners are set in onViewCreated), and these drawables mark them as several
        // tickets and one ticket.
        btnBack.setBackgroundResource(R.drawable.file_multiple);
        btnForward.setBackgroundResource(R.drawable.file);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This local variable shadows the field of the same name. It yields, for example, ','
        // under a German locale or '.' under an English one.
        NumberFormat format = NumberFormat.getInstance();

        if (format instanceof DecimalFormat) {
            DecimalFormat decimalFormat = (DecimalFormat) format;
            decSeparator = decimalFormat.getDecimalFormatSymbols().getDecimalSeparator();
        }

        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        // With no arguments, orderId stays 0 and activity stays empty, so a finished payment goes
        // to the ordering screens rather than history.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            orderId = bundle.getLong("orderId");
            activity = bundle.getString("activity", "");
        }

        event = App.get().getDatabaseManager().getEventsDao().get();

        // The names are crossed on purpose in the wiring: forward leads to the one-time full
        // payment, back leads to the split payment.
        btnForward.setOnClickListener(btnOneTime_onClick);
        btnBack.setOnClickListener(btnSplit_onClick);
        locale = Locale.getDefault();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to this fragment, so the LiveData observed in initObservables belongs to this
        // fragment instance and not to the hosting activity.
        mViewModel = new ViewModelProvider(PrintOrderFragment.this).get(PrintOrderViewModel.class);

        // Runs here because it needs the views from onCreateView, and the orderId read in
        // onViewCreated, to be ready.
        generatePayment();

        boolean hasMainDevice = Storage.get("has_main_device", false);
        boolean hasEWMDIP = Storage.get("ewmdip", false);
        boolean hasWMDIP = Storage.get("wmdip", false);

        // The wrong-IP warning appears only once: after it is shown, "wmdip" is saved as true, so
        // later visits pass the inner check silently.
        if (hasMainDevice && hasEWMDIP) {
            if (!hasWMDIP) {
                Utils.showAlert(getActivity(), getString(R.string.maindevice), getString(R.string.maindevice_wrong_ip), SweetAlertDialog.WARNING_TYPE);
                Storage.save("wmdip", true);
            }
        }

        if (getActivity() != null) {
            // Clears FLAG_NOT_TOUCHABLE so the window accepts touch input again in case the flag
            // was set on it.
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Registers three observers: pending orders, fiscal-printer pending orders (only when the
     * event has a fiscal printer), and generic notifications. Each count change calls setupBadge,
     * so textCartItemCount and mainMenu should already exist, which holds because this is called
     * from onCreateOptionsMenu after both are set up.
     */
    private void initObservables() {
        mViewModel.getPendingOrders().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer count) {
                // A null count is treated as zero, so the badge hides instead of showing "null".
                mCartItemCount = count == null ? 0 : count;
                setupBadge();
            }
        });

        if (event.getHasFiscalPrinter()) {
            // Unlike the other two observers, this one is bound to the view lifecycle, so it stops
            // when the view is destroyed rather than when the fragment is.
            mViewModel.getPendingFBOrders().observe(this.getViewLifecycleOwner(), new Observer<Integer>() {
                @Override
                public void onChanged(Integer count) {
                    mCartFPItemCount = count == null ? 0 : count;
                    setupBadge();
                }
            });
        }

        mViewModel.getGenericMessage().observe(this, new Observer<List<Notifications>>() {
            @Override
            public void onChanged(List<Notifications> notifications) {
                if (notifications != null && notifications.size() > 0) {
                    List<Integer> ids = new ArrayList<>();

                    for (Notifications model : notifications) {
                        if (model.getDisplay()) {
                            ids.add(model.getId());

                            // Messages are expected in the form "title|body". The pipe is escaped
                            // because split takes a regex. A message without a pipe shows no
                            // dialog, yet its id is still collected and dismissed below.
                            String[] args = model.getMessage().split("\\|");

                            if (args.length > 1) {
                                DialogUtil.showAlert(getActivity(), args[0], args[1], SweetAlertDialog.SUCCESS_TYPE);
                            }
                        }
                    }

                    // Every displayed notification is dismissed in one call after the loop, so
                    // each one is shown at most once.
                    if (ids.size() > 0)
                        App.get().getDatabaseManager().getNotificationsDao().dismiss(ids);
                }
            }
        });
    }

    /**
     * Rebuilds the whole screen from the database. It fills orderProductMap with each unpaid
     * category's products that still have quantity left, sums totalAmount, and installs a new
     * PrintOrderAdapter with every group expanded. Example: a product priced 3.50 with quantity 4
     * and paid 1 contributes 3 × 3.50 = 10.50, and a 0.50 option on it adds 3 × 0.50 = 1.50, for
     * 12.00. It is also called after a partial split payment so that the reduced quantities show.
     */
    private void generatePayment() {
        orderProductMap.clear();
        totalAmount = 0d;

        List<OrderCategories> unpaidOrderCategories = App.get().getDatabaseManager()
                .getOrderCategoriesDao().getUnPaid(orderId);

        for (OrderCategories orderCategory : unpaidOrderCategories) {
            String category = App.get().getDatabaseManager().getCategoriesDao()
                    .getCategoryName(orderCategory.getCategoryId());

            List<OrderProduct> orderedProducts = new ArrayList<>();

            // Reuses the list already stored under the same category name, so products from
            // categories with equal names end up in one group.
            if (orderProductMap.containsKey(category)) {
                orderedProducts = orderProductMap.get(category);
            } else {
                orderProductMap.put(category, orderedProducts);
            }

            List<OrderProducts> products = App.get().getDatabaseManager().getOrderProductsDao()
                    .getCategoryProducts(orderId, orderCategory.getCategoryId().intValue());

            for (OrderProducts product : products) {
                // Remaining quantity is ordered minus paid. For example, 5 ordered and 5 paid
                // gives 0, so the product is left out of the list entirely.
                int quantity = product.getQuantity().intValue() - product.getPaid().intValue();

                if (quantity > 0) {
                    OrderProduct orderProduct = new OrderProduct();
                    orderProduct.setId(product.getId());
                    orderProduct.setCategoryId(orderCategory.getCategoryId());
                    orderProduct.setProductId(product.getProductId());
                    orderProduct.setName(product.getName());
                    orderProduct.setExtraInfo(product.getExtraInfo());
                    orderProduct.setPrice(product.getPrice());
                    orderProduct.setQuantity(quantity);

                    List<OrderOptions> options = App.get().getDatabaseManager().getOrderOptionsDao()
                            .get(orderId, product.getId().intValue());

                    // Options are attached only when the product has any, so the option loop
                    // further down runs only for products that carry them.
                    if (options.size() > 0) {
                        orderProduct.setOptions(options);
                    }

                    orderedProducts.add(orderProduct);
                }
            }
        }

        listDataHeader.clear();
        listDataChild.clear();

        Set<String> entries = orderProductMap.keySet();

        // Group order follows HashMap key iteration, which does not keep the order the categories
        // came from the database.
        for (String category : entries) {
            listDataHeader.add(category);
            List<OrderProduct> products = orderProductMap.get(category);

            for (OrderProduct product : products) {
                // Quantity here is the remaining, not the ordered, quantity, so the total shrinks
                // as split payments mark items as paid.
                totalAmount += product.getPrice() * product.getQuantity();

                if (product.getOptions().size() > 0) {
                    for (OrderOptions opt : product.getOptions()) {
                        totalAmount += opt.getPrice() * product.getQuantity();
                    }
                }
            }
        }

        // A fresh adapter replaces the previous one on every call, and receives the text views it
        // is given to work with.
        printOrderAdapter = new PrintOrderAdapter(getActivity(), listDataHeader, orderProductMap);
        printOrderAdapter.setTotalAmount(totalAmount);
        printOrderAdapter.setRest(txtRest);
        printOrderAdapter.setSplit(txtSplit);
        elstOrder.setAdapter(printOrderAdapter);
        txtSplit.setVisibility(View.VISIBLE);
        // splitPaymentDialog and the split card buttons parse txtSplit back as label, space,
        // two-decimal number, trailing "€", so that layout must stay intact. The split amount
        // starts at 0.00 until items are picked.
        txtRest.setText(getString(R.string.print_order_rest) + " " + String.format(locale, "%.2f", totalAmount) + "€");
        txtSplit.setText(getString(R.string.print_order_split) + " " + String.format(locale, "%.2f", 0.0) + "€");

        // Expands every group so all unpaid products are visible without tapping the category
        // headers.
        for (int i = 0; i < listDataHeader.size(); i++) {
            elstOrder.expandGroup(i);
        }

        // Selecting the text views is what lets marquee-ellipsized TextViews scroll long text; the
        // layout decides whether that applies.
        txtRest.setSelected(true);
        txtSplit.setSelected(true);
    }

    private View.OnClickListener btnOneTime_onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            fullPaymentDialog();
        }
    };

    /**
     * Opens the cash dialog for the whole remaining amount. The given-amount field shows live
     * change, and either the OK button or the keyboard's go/done/enter action marks the order, its
     * categories and its products as paid, then leaves the screen. The card buttons instead start
     * an external payment for totalAmount with reference "orderId|0", and write nothing to the
     * database here.
     */
    private void fullPaymentDialog() {
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_payment, null);
        final TextView txtAmount = dialogView.findViewById(R.id.txtAmount);
        final TextView txtRemainingAmount = dialogView.findViewById(R.id.txtRemainingAmount);

        final EditText edtGiven = dialogView.findViewById(R.id.edtGiven);

        final Button btnOK = dialogView.findViewById(R.id.btnOK);
        final Button btnPayVivaWallet = dialogView.findViewById(R.id.btnPayVivaWallet);
        final Button btnPaySumUp = dialogView.findViewById(R.id.btnPaySumUp);

        final Button btnCancel = dialogView.findViewById(R.id.btnCancel);

        // Card buttons stay hidden unless the event enables that provider; the dialog layout is
        // shared with the split dialog.
        if (event.getHasVivaWallet()) btnPayVivaWallet.setVisibility(View.VISIBLE);
        if (event.getHasSumUp()) btnPaySumUp.setVisibility(View.VISIBLE);

        // Shows change due as given minus totalAmount. For example, a total of 18.40 with "20"
        // typed shows 1.60; an empty field clears the result, and text that cannot be parsed
        // leaves the previous value.
        final TextWatcher edtGiven_textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    if (editable.toString().length() > 0) {
                        String amount = edtGiven.getText().toString();

                        // Drops a trailing separator while the user is still typing, so "12," is
                        // parsed as 12 instead of failing.
                        if (amount.endsWith(".") || amount.endsWith(","))
                            amount = amount.substring(0, amount.length() - 1);

                        try {
                            // Both separators are accepted, because a comma is turned into a dot
                            // before parsing.
                            Double dGiven = Double.parseDouble(amount.replace(",", "."));
                            txtRemainingAmount.setText(String.format(locale, "%.2f", (dGiven - totalAmount)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else
                        txtRemainingAmount.setText("");

                } catch (Exception e) {
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };

        edtGiven.addTextChangedListener(edtGiven_textWatcher);

        txtAmount.setText(String.format(locale, "%.2f", totalAmount));
        edtGiven.addTextChangedListener(new DecimalFilter(edtGiven, getActivity()));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setView(dialogView);
        builder.setTitle(getString(R.string.payment_title));
        btnOK.setText(getString(R.string.payment_confirm));
        btnCancel.setText(getString(R.string.cancel));
        // Not cancelable, so the dialog closes only through its buttons or the keyboard action,
        // each of which hides the keyboard first.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the shared session and detaches the change watcher before the dialog's
                // views are thrown away.
                Shared.clearSession();
                edtGiven.removeTextChangedListener(edtGiven_textWatcher);

                // Marks paid at all three levels (order, categories, products) for the whole
                // order, whatever amount was typed in.
                App.get().getDatabaseManager().getOrdersDao().orderPaid(orderId);
                App.get().getDatabaseManager().getOrderCategoriesDao().orderPaid(orderId);
                App.get().getDatabaseManager().getOrderProductsDao().orderPaid(orderId);

                UIUtil.hideKeyboard(getActivity(), edtGiven);
                dialog.dismiss();
                Intent i;

                // Picks where to return: history when opened from there; otherwise TableActivity
                // for waiters, and for other users CategoryActivity or ProductModeActivity
                // depending on the stored "vm" view mode, which defaults to Category.
                if (!activity.equalsIgnoreCase("history")) {
                    if (event.getUserType() == UserType.WAITER.ordinal()) {
                        i = new Intent(getActivity(), TableActivity.class);
                        startActivity(i);
                    } else {
                        int viewMode = Storage.get("vm", ViewMode.Category.ordinal());

                        if (viewMode == ViewMode.Category.ordinal()) {
                            i = new Intent(getActivity(), CategoryActivity.class);
                            startActivity(i);
                        } else {
                            i = new Intent(getActivity(), ProductModeActivity.class);
                            startActivity(i);
                        }
                    }
                } else {
                    i = new Intent(getActivity(), HistoryActivity.class);
                    startActivity(i);
                }

                // Finishing the host activity keeps the back button from returning to an order
                // that is already paid.
                getActivity().finish();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtil.hideKeyboard(getActivity(), edtGiven);
                dialog.dismiss();
            }
        });

        btnPayVivaWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reference "orderId|0" marks a full payment; for order 42 it becomes "42|0".
                makeVivaPayment(totalAmount, orderId + "|0");
                UIUtil.hideKeyboard(getActivity(), edtGiven);
                dialog.dismiss();
            }
        });

        btnPaySumUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeSumUpPayment(totalAmount, orderId + "|0");
                UIUtil.hideKeyboard(getActivity(), edtGiven);
                dialog.dismiss();
            }
        });

        // Demo accounts see the card buttons but cannot press them.
        boolean isDemoAccount = Storage.get("dak", false);
        if (isDemoAccount) {
            btnPayVivaWallet.setEnabled(false);
            btnPaySumUp.setEnabled(false);
        }

        dialog.show();
        edtGiven.requestFocus();
        // The keyboard is requested one second later, after the dialog has been shown and the
        // field has focus.
        edtGiven.postDelayed(new Runnable() {
            @Override
            public void run() {
                UIUtil.showKeyboard(getActivity(), edtGiven);
            }
        }, 1000);

        edtGiven.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Treats go, done, or a hardware enter key-down as confirmation and repeats the OK
                // button's paid-marking and navigation. It returns true only in that case, so
                // other keys keep their default handling.
                if ((actionId == EditorInfo.IME_ACTION_GO) || (actionId == EditorInfo.IME_ACTION_DONE) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {

                    UIUtil.hideKeyboard(getActivity(), edtGiven);
                    dialog.dismiss();

                    Shared.clearSession();
                    edtGiven.removeTextChangedListener(edtGiven_textWatcher);

                    App.get().getDatabaseManager().getOrdersDao().orderPaid(orderId);
                    App.get().getDatabaseManager().getOrderCategoriesDao().orderPaid(orderId);
                    App.get().getDatabaseManager().getOrderProductsDao().orderPaid(orderId);

                    Intent i;

                    if (!activity.equalsIgnoreCase("history")) {
                        if (PrintOrderFragment.this.event.getUserType() == UserType.WAITER.ordinal()) {
                            i = new Intent(getActivity(), TableActivity.class);
                            startActivity(i);
                        } else {
                            int viewMode = Storage.get("vm", ViewMode.Category.ordinal());

                            if (viewMode == ViewMode.Category.ordinal()) {
                                i = new Intent(getActivity(), CategoryActivity.class);
                                startActivity(i);
                            } else {
                                i = new Intent(getActivity(), ProductModeActivity.class);
                                startActivity(i);
                            }
                        }
                    } else {
                        i = new Intent(getActivity(), HistoryActivity.class);
                        startActivity(i);
                    }

                    getActivity().finish();
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Stores the reference and opens SumUpActivity with the amount as a dot-decimal string; when
     * there is no internet, it shows an error instead and stores nothing.
     */
    private void makeSumUpPayment(double amount, String ref) {
        if (Utils.isInternetAvailable(getActivity())) {
            // Formatted with the default locale and then forced to a dot. For example, 12.5 under
            // a German locale gives "12,50", which becomes "12.50".
            String strAmount = String.format("%.2f", amount);
            strAmount = strAmount.replace(",", ".");

            // The reference is saved with an "o" prefix under "opcti" before the payment starts.
            // For order 42 paid in full this is "o42|0".
            Storage.save("opcti", "o" + ref);

            Intent intent = new Intent(getActivity(), SumUpActivity.class);
            Bundle dBundle = new Bundle();
            dBundle.putString("amount", strAmount);
            intent.putExtras(dBundle);
            startActivity(intent);
        } else {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.receipt_title_online_payment))
                    .setContentText(getString(R.string.no_internet))
                    .show();
        }
    }

    /**
     * Builds a deep link for an external card-payment app and opens it with ACTION_VIEW, after
     * storing the reference the same way as makeSumUpPayment. It requires internet and otherwise
     * shows the same error alert.
     */
    private void makeVivaPayment(double amount, String ref) {
        if (Utils.isInternetAvailable(getActivity())) {
            String actionMode = "sale";
            // The amount goes out in cents, rounded. For example, 12.34 becomes "1234" and 10.00
            // becomes "1000".
            String amountInCents = "" + ((int) Math.round(amount * 100));

            Storage.save("opcti", "o" + ref);

            // The fee is 0.3 percent of the amount, rounded to two decimals via String.format and
            // turned back into a double. For example, 10.00 gives 0.03, which becomes 3 cents.
            double isvFee = Double.parseDouble(String.format("%.2f", (amount * 0.3) / 100).replace(",", "."));

            int isvFeeCents = (int) (isvFee * 100);

            // A negative fee in cents is replaced by 1.
            if (isvFeeCents < 0) isvFeeCents = 1;

            // Single-digit cents are zero-padded, so 3 cents becomes "03", while 12 stays "12".
            String isvAmount = (isvFeeCents < 10) ? ("0" + isvFeeCents) : (isvFeeCents + "");
            // Each payment gets a fresh random clientTransactionId; the order reference travels
            // only through the stored "opcti" value.
            String deeplinkPath = "vivapayclient://pay/v1?merchantKey=12345678909&appId=com.bribeza.famulus&" +
                    "action=" + actionMode + "&amount=" + amountInCents + "&clientTransactionId=" + UUID.randomUUID().toString() + "&" +
                    "tipAmount=0&show_receipt=false&show_rating=false&show_transaction_result=false&" +
                    "withInstallments=false&preferredInstallments=0&ISV_amount=" + isvAmount +
                    "&ISV_clientId=YOUR_ISV_CLIENT_ID" +
                    "&ISV_clientSecret=YOUR_ISV_CLIENT_SECRET&paymentMethod=CardPresent";

            deeplinkPath += "&callback=mycallbackscheme://result";

            // The client secret parameter is masked before logging, so the debug log never holds
            // its value.
            Log.d(TAG, "deeplinkPath: " + deeplinkPath.replaceAll("ISV_clientSecret=[^&]*", "ISV_clientSecret=***"));
            //Call deeplink

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplinkPath));
            // NEW_TASK and EXCLUDE_FROM_RECENTS start the payment app in its own task, which stays
            // out of the recent-apps list.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            // Any failure to start the activity, such as no app handling the scheme, is only
            // printed, and the user sees nothing.
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.receipt_title_online_payment))
                    .setContentText(getString(R.string.no_internet))
                    .show();
        }
    }


    private View.OnClickListener btnSplit_onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            splitPaymentDialog();
        }
    };

    /**
     * Opens the same payment dialog for only the quantities picked in the adapter. If nothing is
     * picked, it shows an error alert instead. Confirming cash adds each picked quantity to the
     * product's paid count, then either completes the order or reloads the list with the smaller
     * remainder. Any exception while building the dialog is swallowed, so the dialog simply does
     * not appear.
     */
    private void splitPaymentDialog() {

        try {
            // Maps product row id to the quantity picked for this payment. It is the adapter's own
            // map, so clearing it below also clears the adapter's picks.
            final Map<Integer, Integer> paidProduct = printOrderAdapter.getPaidProduct();

            LayoutInflater inflater = getLayoutInflater();
            final View dialogView = inflater.inflate(R.layout.dialog_payment, null);
            final TextView txtAmount = dialogView.findViewById(R.id.txtAmount);
            final EditText edtGiven = dialogView.findViewById(R.id.edtGiven);
            final TextView txtRemainingAmount = dialogView.findViewById(R.id.txtRemainingAmount);
            final Button btnOK = dialogView.findViewById(R.id.btnOK);
            final Button btnCancel = dialogView.findViewById(R.id.btnCancel);
            final Button btnPayVivaWallet = dialogView.findViewById(R.id.btnPayVivaWallet);
            final Button btnPaySumUp = dialogView.findViewById(R.id.btnPaySumUp);

            // Recovers the split amount from its displayed text. For example, label plus " 12,50€"
            // gives "12,50€" after the label is removed and trimmed, then "12,50" without the last
            // character, which parses as 12.50.
            String split = txtSplit.getText().toString().substring(getString(R.string.print_order_split).length()).trim();
            split = split.substring(0, split.length() - 1);
            final double dSplit = Double.parseDouble(split.replace(",", "."));

            txtAmount.setText(String.format(locale, "%.2f", totalAmount));
            // This second setText wins, so the dialog shows the split amount and not the order
            // total set just before.
            txtAmount.setText(String.format(locale, "%.2f", dSplit));

            if (event.getHasVivaWallet()) btnPayVivaWallet.setVisibility(View.VISIBLE);
            if (event.getHasSumUp()) btnPaySumUp.setVisibility(View.VISIBLE);

            dRest = dSplit;

            edtGiven.addTextChangedListener(new DecimalFilter(edtGiven, getActivity()));
            edtGiven.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        if (editable.toString().length() > 0) {
                            String amount = edtGiven.getText().toString();

                            if (amount.endsWith(".") || amount.endsWith(","))
                                amount = amount.substring(0, amount.length() - 1);

                            try {
                                Double dGiven = Double.parseDouble(amount.replace(",", "."));
                                // Change here is measured against the split amount, not
                                // totalAmount. For example, a split of 12.50 with 20 given shows
                                // 7.50.
                                txtRemainingAmount.setText(String.format(locale, "%.2f", (dGiven - dSplit)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else
                            txtRemainingAmount.setText("");
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

            // An empty pick map skips the whole dialog and shows the payment_err_select_product
            // alert instead.
            if (paidProduct.size() > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setView(dialogView);
                builder.setTitle(getString(R.string.payment_title));
                btnOK.setText(getString(R.string.payment_confirm));
                btnCancel.setText(getString(R.string.cancel));
                builder.setCancelable(false);
                final AlertDialog dialog = builder.create();

                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Each picked quantity is written through addPaidQuantity before the
                            // picks are cleared and the full-payment check runs.
                            for (Integer keyID : paidProduct.keySet()) {
                                int id = keyID;
                                int quantity = paidProduct.get(id);

                                App.get().getDatabaseManager().getOrderProductsDao().addPaidQuantity(id, quantity);
                            }

                            UIUtil.hideKeyboard(getActivity(), edtGiven);
                            // Picks are cleared only after every quantity has been written, so the
                            // next split starts with no selection.
                            paidProduct.clear();
                            dialog.dismiss();

                            // This check also writes categoryPaid for categories that have become
                            // fully paid, so it must run after the paid quantities are saved.
                            boolean isOrderPaidFully = isOrderPaidFully(orderId);
                            if (isOrderPaidFully) {
                                Shared.clearSession();
                                // Only the order row is marked paid here, because the categories
                                // were already marked inside isOrderPaidFully and the products
                                // through addPaidQuantity.
                                App.get().getDatabaseManager().getOrdersDao().orderPaid(orderId);

                                Intent i;

                                if (!activity.equalsIgnoreCase("history")) {
                                    if (event.getUserType() == UserType.WAITER.ordinal()) {
                                        i = new Intent(getActivity(), TableActivity.class);
                                        startActivity(i);
                                    } else {
                                        int viewMode = Storage.get("vm", ViewMode.Category.ordinal());

                                        if (viewMode == ViewMode.Category.ordinal()) {
                                            i = new Intent(getActivity(), CategoryActivity.class);
                                            startActivity(i);
                                        } else {
                                            i = new Intent(getActivity(), ProductModeActivity.class);
                                            startActivity(i);
                                        }
                                    }
                                } else {
                                    i = new Intent(getActivity(), HistoryActivity.class);
                                    startActivity(i);
                                }

                                getActivity().finish();
                            } else
                                generatePayment();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                btnPayVivaWallet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Encodes the picks as "id:qty" pairs joined by ';', in map iteration
                        // order. For order 42 with picks 7→2 and 9→1, the reference becomes
                        // "42|1|7:2;9:1", where the 1 marks a split payment.
                        String paidQuantities = "";

                        for (Integer keyID : paidProduct.keySet()) {
                            int id = keyID;
                            int qty = paidProduct.get(id);

                            paidQuantities += ";" + id + ":" + qty;
                        }

                        // Drops the leading ';' that the loop puts before the first pair; the map
                        // is known to be non-empty here.
                        paidQuantities = paidQuantities.substring(1);

                        String ref = orderId + "|1|" + paidQuantities;

                        // Takes the number after the last space once the "€" is removed. For
                        // example, "… 12,50€" gives "12,50", then 12.50. Nothing is written to the
                        // database before the external payment is started.
                        String splitText = txtSplit.getText().toString().replace("€", "");

                        String left = splitText.substring(splitText.lastIndexOf(" ") + 1);
                        left = left.replace(",", ".");
                        double dLeft = Double.parseDouble(left);

                        makeVivaPayment(dLeft, ref);
                        UIUtil.hideKeyboard(getActivity(), edtGiven);
                        dialog.dismiss();
                    }
                });

                btnPaySumUp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String paidQuantities = "";

                        for (Integer keyID : paidProduct.keySet()) {
                            int id = keyID;
                            int qty = paidProduct.get(id);

                            paidQuantities += ";" + id + ":" + qty;
                        }

                        paidQuantities = paidQuantities.substring(1);

                        String ref = orderId + "|1|" + paidQuantities;

                        String splitText = txtSplit.getText().toString().replace("€", "");

                        String left = splitText.substring(splitText.lastIndexOf(" ") + 1);
                        left = left.replace(",", ".");
                        double dLeft = Double.parseDouble(left);

                        makeSumUpPayment(dLeft, ref);
                        UIUtil.hideKeyboard(getActivity(), edtGiven);
                        dialog.dismiss();
                    }
                });

                // As in the full dialog, demo accounts cannot start card payments.
                boolean isDemoAccount = Storage.get("dak", false);
                if (isDemoAccount) {
                    btnPayVivaWallet.setEnabled(false);
                    btnPaySumUp.setEnabled(false);
                }

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIUtil.hideKeyboard(getActivity(), edtGiven);
                        dialog.dismiss();
                    }
                });

                dialog.show();
                edtGiven.requestFocus();
                edtGiven.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.showKeyboard(getActivity(), edtGiven);
                    }
                }, 1000);

                edtGiven.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Same confirmation as the OK button: write the picked quantities, clear
                        // them, then complete the order or reload the list. Any exception here is
                        // swallowed, and the action is still reported as handled.
                        if ((actionId == EditorInfo.IME_ACTION_GO) || (actionId == EditorInfo.IME_ACTION_DONE) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                            try {
                                for (Integer keyID : paidProduct.keySet()) {
                                    int id = keyID;
                                    int quantity = paidProduct.get(id);

                                    App.get().getDatabaseManager().getOrderProductsDao().addPaidQuantity(id, quantity);
                                }

                                UIUtil.hideKeyboard(getActivity(), edtGiven);
                                paidProduct.clear();
                                dialog.dismiss();

                                boolean isOrderPaidFully = isOrderPaidFully(orderId);
                                if (isOrderPaidFully) {
                                    Shared.clearSession();
                                    App.get().getDatabaseManager().getOrdersDao().orderPaid(orderId);

                                    Intent i;

                                    if (!activity.equalsIgnoreCase("history")) {
                                        if (PrintOrderFragment.this.event.getUserType() == UserType.WAITER.ordinal()) {
                                            i = new Intent(getActivity(), TableActivity.class);
                                            startActivity(i);
                                        } else {
                                            int viewMode = Storage.get("vm", ViewMode.Category.ordinal());

                                            if (viewMode == ViewMode.Category.ordinal()) {
                                                i = new Intent(getActivity(), CategoryActivity.class);
                                                startActivity(i);
                                            } else {
                                                i = new Intent(getActivity(), ProductModeActivity.class);
                                                startActivity(i);
                                            }
                                        }
                                    } else {
                                        i = new Intent(getActivity(), HistoryActivity.class);
                                        startActivity(i);
                                    }

                                    getActivity().finish();
                                } else
                                    generatePayment();
                            } catch (Exception e) {
                            }
                            return true;
                        }

                        return false;
                    }
                });
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.payment_title))
                        .setContentText(getString(R.string.payment_err_select_product))
                        .setConfirmText(getString(R.string.ok))
                        .setConfirmClickListener(null)
                        .show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns true only when no unpaid category is left for the order. It is not a pure check:
     * every unpaid category whose products all have paid equal to quantity is first marked paid in
     * the database. A category with no products keeps its flag false and therefore stays unpaid.
     */
    private boolean isOrderPaidFully(long orderId) {
        List<OrderCategories> orderCategories = App.get().getDatabaseManager().getOrderCategoriesDao().getUnPaid(orderId);
        int j = 0;
        List<OrderProducts> orderedProducts = new ArrayList<>();

        for (OrderCategories orderedCategory : orderCategories) {
            List<OrderProducts> orderProducts = App.get().getDatabaseManager().getOrderProductsDao().getCategoryProducts(orderId, orderedCategory.getCategoryId().intValue());
            // a category counts as paid only if it has products and all of them are fully paid
            boolean isAllProductPaid = false;

            for (OrderProducts product : orderProducts) {
                // j is a 0/1 flag; the first product still owing anything stops the loop and
                // leaves the category unpaid.
                j = product.getQuantity().intValue() == product.getPaid().intValue() ? 1 : 0;
                if (j == 0) {
                    isAllProductPaid = false;
                    break;
                } else
                    isAllProductPaid = true;
            }

            if (isAllProductPaid) {
                App.get().getDatabaseManager().getOrderCategoriesDao().categoryPaid(orderId, orderedCategory.getCategoryId());
            }
        }

        // Counts unpaid categories after the marking above, so a category just marked paid no
        // longer counts.
        j = App.get().getDatabaseManager().getOrderCategoriesDao().countUnpaid(orderId) == 0 ? 1 : 0;
        return j == 1;
    }

    /**
     * Hides every menu entry that does not apply to the payment screen, registers the observers,
     * and wires the alert item's custom action view. It expects action_alert to have an action
     * view containing cart_badge.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        mainMenu = new MainMenu(getActivity(), menu);

        menu.findItem(R.id.action_printing_mode).setVisible(false);
        menu.findItem(R.id.action_normal_printing).setVisible(false);
        menu.findItem(R.id.action_one_product_per_ticket).setVisible(false);
        menu.findItem(R.id.action_category).setVisible(false);
        menu.findItem(R.id.action_printer_setting).setVisible(false);
        menu.findItem(R.id.action_sync_settings).setVisible(false);
        menu.findItem(R.id.action_rescue_mode).setVisible(false);
        menu.findItem(R.id.action_update_event).setVisible(false);
        menu.findItem(R.id.action_order_history).setVisible(false);
        menu.findItem(R.id.action_view_mode).setVisible(false);
        menu.findItem(R.id.action_update_event).setVisible(false);
        menu.findItem(R.id.action_print_products).setVisible(false);
        menu.findItem(R.id.action_logout).setVisible(false);
        menu.findItem(R.id.action_info).setVisible(false);
        menu.findItem(R.id.action_print_history).setVisible(false);

        // Observers are registered here, after mainMenu exists, because their callbacks go through
        // setupBadge, which calls mainMenu.
        initObservables();

        final MenuItem menuItem = menu.findItem(R.id.action_alert);
        View actionView = menuItem.getActionView();
        textCartItemCount = actionView.findViewById(R.id.cart_badge);
        // Taps on the custom badge view are forwarded to onOptionsItemSelected, since a custom
        // action view does not trigger that callback by itself.
        actionView.setOnClickListener(v -> onOptionsItemSelected(menuItem));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // All menu actions go through MainMenu before the default handling.
        mainMenu.handleMainMenu(item);
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the regular pending count when it is non-zero. Otherwise, with a fiscal printer, it
     * shows the fiscal pending count or hides the alert item when that is zero; without one it
     * hides the item. It does nothing until the menu has supplied textCartItemCount.
     */
    private void setupBadge() {
        if (textCartItemCount != null) {
            if (mCartItemCount == 0) {
                if (event.getHasFiscalPrinter()) {
                    if (mCartFPItemCount == 0) {
                        textCartItemCount.setVisibility(View.GONE);
                        mainMenu.hide(R.id.action_alert);
                    } else {
                        textCartItemCount.setText(String.valueOf(mCartFPItemCount));
                        mainMenu.show(R.id.action_alert);
                        textCartItemCount.setVisibility(View.VISIBLE);
                    }
                } else {
                    textCartItemCount.setVisibility(View.GONE);
                    mainMenu.hide(R.id.action_alert);
                }
            } else {
                textCartItemCount.setText(String.valueOf(mCartItemCount));
                mainMenu.show(R.id.action_alert);
                textCartItemCount.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Removes the observers bound to this fragment and drops the view holder, view, list and
     * helper references the fragment holds. Everything runs inside one try, so a failure partway
     * is only printed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            if (mViewModel != null && mViewModel.getGenericMessage().hasObservers())
                mViewModel.getGenericMessage().removeObservers(this);

            if (mViewModel != null && mViewModel.getPendingOrders().hasObservers())
                mViewModel.getPendingOrders().removeObservers(this);

            if (mViewModel != null && mViewModel.getOrders().hasObservers())
                mViewModel.getOrders().removeObservers(this);

            // getCount counts adapter rows, but getChildAt returns only rows currently laid out
            // and null for the rest, hence the null check below.
            int count = elstOrder.getCount();

            for (int i = 0; i < count; i++) {
                View v = elstOrder.getChildAt(i);

                if (v != null) {
                    // Header rows carry a ViewHolderHeader tag; any other tagged row is assumed to
                    // be a child row and is cast to ViewHolderChild.
                    if (v.getTag() instanceof PrintOrderAdapter.ViewHolderHeader) {
                        PrintOrderAdapter.ViewHolderHeader vh = (PrintOrderAdapter.ViewHolderHeader) v.getTag();

                        if (vh != null) {
                            vh.imgIndicator = null;
                            vh.lblListHeader = null;
                        }
                    } else {
                        PrintOrderAdapter.ViewHolderChild vh = (PrintOrderAdapter.ViewHolderChild) v.getTag();

                        if (vh != null) {
                            vh.ebtnQuantity = null;
                            vh.rlElement = null;
                            vh.txtProduct = null;
                            vh.txtProductExtraInfo = null;
                            vh.txtProductOptions = null;
                            vh.txtQuantity = null;
                        }
                    }
                }
            }

            btnBack = null;
            btnForward = null;
            txtSplit = null;
            txtRest = null;

            // The lists are emptied before being set to null, since the adapter was given the
            // header list and orderProductMap themselves.
            listDataHeader.clear();
            listDataChild.clear();
            orderProductMap.clear();

            listDataHeader = null;
            listDataChild = null;
            orderProductMap = null;
            printOrderAdapter = null;
            locale = null;
            format = null;
            activity = "";
            event = null;

            mainMenu = null;
            textCartItemCount = null;
            elstOrder = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A digits key listener that accepts 0–9, '-', and the default locale's decimal separator, and
     * reports the phone input class so a numeric keypad is offered.
     */
    public class DecimalKeyListener extends DigitsKeyListener {
        /**
         * The separator is fixed when the listener is created, so a later change of locale is not
         * picked up by an existing instance.
         */
        private final char[] acceptedCharacters = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '-', new DecimalFormatSymbols().getDecimalSeparator()};

        @Override
        public int getInputType() {
            // TYPE_CLASS_PHONE brings up a phone-style keypad, while getAcceptedChars still limits
            // what can be entered.
            return InputType.TYPE_CLASS_PHONE;
        }

        @Override
        protected char[] getAcceptedChars() {
            return acceptedCharacters;
        }
    }
}
