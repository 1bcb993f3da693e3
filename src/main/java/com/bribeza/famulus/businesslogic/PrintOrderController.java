/*
 * Runs the payment screen for the current order. It loads the session's items, grouped by category
 * name, into an expandable list and sums price times quantity into totalAmount. Half a second
 * after setup it writes the order, its categories and its products to the database as not printed
 * and not synced. One button settles the whole total and leaves the screen. The other settles the
 * amount shown in the split label, subtracts each item's quantity2, and stays until the rest
 * reaches zero. setListener must run first, because it binds the views, database, number format
 * and order id that every other method uses.
 */
package com.bribeza.famulus.businesslogic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bribeza.famulus.App;
import com.bribeza.famulus.CategoryActivity;
import com.bribeza.famulus.PrintOrderActivity;
import com.bribeza.famulus.R;
import com.bribeza.famulus.TableActivity;
import com.bribeza.famulus.adapter.PrintOrderAdapter;
import com.bribeza.famulus.common.DecimalFilter;
import com.bribeza.famulus.common.Shared;
import com.bribeza.famulus.database.SQLiteDB;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.datawrapper.OrderProduct;
import com.bribeza.famulus.enumeration.OrderStatus;
import com.bribeza.famulus.enumeration.SyncStatus;
import com.bribeza.famulus.enumeration.UserType;
import com.bribeza.famulus.keyboard.UIUtil;
import com.bribeza.famulus.modeljson.Session;
import com.bribeza.famulus.schedular.SchedulerManagement;
import com.bribeza.famulus.utils.Localization;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PrintOrderController {
    /**
     * Must be a PrintOrderActivity: setListener and the dialogs cast it to reach its views,
     * inflate layouts, start activities and finish the screen.
     */
    private Context mContext = null;
    private ExpandableListView elstOrder = null;
    private Button btnBack = null, btnForward = null;
    private TextView txtSplit = null, txtRest = null;
    /**
     * Sum of price × quantity over the payment session rows, e.g. 2 × 3.50 + 1 × 4.00 = 11.00.
     * After each confirmed split it is replaced by the number parsed from the rest label.
     */
    private double totalAmount = 0;
    /**
     * Created once in setListener, before saveOrder runs, so the category, product and order rows
     * written for this screen share one id.
     */
    private long orderId = 0;
    /**
     * Category names in first-seen order. They are both the list's groups, expanded by index, and
     * the keys of listDataChild2.
     */
    private List<String> listDataHeader;
    /**
     * Maps each category name to its products in session-row order. The adapter gets these same
     * objects, so changes made by updateQuantity2 show up after notifyDataSetChanged.
     */
    private HashMap<String, List<OrderProduct>> listDataChild2;
    private PrintOrderAdapter printOrderAdapter = null;
    private Locale locale = null;
    /**
     * Parses amounts read from labels and from the given field. It uses the same locale as the
     * String.format calls that write those labels, so text such as 12,50 in a comma locale parses
     * back to 12.5.
     */
    private NumberFormat format = null;
    private SQLiteDB sqLiteDB = null;
    char decSeparator;

    /**
     * Binds the screen and starts the order; it runs before any button can act. The steps run in
     * order: views and helpers, labels reset to 0.00, click listeners, separator lookup, order id,
     * the list build that fills totalAmount, and finally the delayed save.
     */
    public void setListener(Context mContext) {
        this.mContext = mContext;
        this.locale = Localization.getLocale(this.mContext);

        // Each cast throws ClassCastException if the context is not a PrintOrderActivity.
        this.elstOrder = ((PrintOrderActivity) mContext).getOrder();
        this.btnBack = ((PrintOrderActivity) mContext).getBack();
        this.btnForward = ((PrintOrderActivity) mContext).getForward();
        this.txtSplit = ((PrintOrderActivity) mContext).getSplit();
        this.txtRest = ((PrintOrderActivity) mContext).getRest();

        this.sqLiteDB = SQLiteDB.getInstance(App.get());
        Storage.init(App.get());

        this.format = NumberFormat.getInstance(locale);
        // Each label is its prefix string, a space and a two-decimal amount. paymentDialog strips
        // the prefix by its length and trims, so the text must keep the form prefix, space,
        // number.
        this.txtSplit.setText(mContext.getString(R.string.print_order_split) + " " +  String.format(locale, "%.2f", 0.0));
        this.txtRest.setText(mContext.getString(R.string.print_order_rest) + " " +  String.format(locale, "%.2f", 0.0));

        // btnBack opens the split payment dialog and btnForward opens the full payment dialog.
        btnBack.setOnClickListener(btnSplit_onClick);
        btnForward.setOnClickListener(btnOneTime_onClick);

        // Uses the app locale, as format does when it parses the amounts. The character found here
        // is the only non-digit the amount fields will accept. If the format is not a
        // DecimalFormat, decSeparator is left unset.
        NumberFormat nf = NumberFormat.getInstance(locale);
        if (nf instanceof DecimalFormat) {
            DecimalFormatSymbols sym = ((DecimalFormat) nf).getDecimalFormatSymbols();
            decSeparator = sym.getDecimalSeparator();
        }

        // The id is fixed before the delayed saveOrder, which uses it for every row it inserts.
        this.orderId = Shared.makeOrderId();

        generate();

        // The no-argument Handler posts to the calling thread's looper. saveOrder and job creation
        // therefore run on that thread 500 ms later, after generate has already built the list and
        // total.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                saveOrder();

                // A new SchedulerManagement is built here and asked to create its job at once,
                // after the order rows have been inserted.
                SchedulerManagement schedulerManagement = new SchedulerManagement(mContext);
                schedulerManagement.createJobNow();
            }
        }, 500);
    }

    /**
     * Builds the grouped list from selectSessionPayment rows. For example, rows in categories A,
     * B, A give headers [A, B], with A holding two products. totalAmount is added to, never reset
     * here, so a correct total needs one call with the field at 0.
     */
    private void generate() {
        listDataHeader  = new ArrayList<>();
        listDataChild2   = new HashMap<>();

        List<Session> sessionList = sqLiteDB.selectSessionPayment();

        for(Session session : sessionList) {

            List<OrderProduct> child2 = new ArrayList<>();

            String catName = session.getCategoryName();

            if(!listDataHeader.contains(catName))
                listDataHeader.add(catName);

            // If the category already has a list, that list is reused and the new empty one is
            // discarded. The put below then stores the same list back.
            if(listDataChild2.containsKey(catName))
                child2 = listDataChild2.get(catName);

            OrderProduct orderProduct = new OrderProduct();
            orderProduct.setCat_id(session.getCategoryId());
            orderProduct.setId(session.getProductId());
            orderProduct.setName(session.getProductName());
            orderProduct.setExtra_info(session.getExtraInfo());
            orderProduct.setPrice(session.getProductPrice());
            orderProduct.setType(1);
            orderProduct.setQuantity(session.getQuantity());
            child2.add(orderProduct);

            // Example: price 2.50 with quantity 3 adds 7.50 to the total.
            totalAmount += session.getProductPrice() * session.getQuantity();
            listDataChild2.put(catName, child2);
        }

        // The adapter receives the total and both labels, which paymentDialog later reads back as
        // text.
        printOrderAdapter = new PrintOrderAdapter(mContext, listDataHeader, listDataChild2);
        printOrderAdapter.setTotalAmount(totalAmount);
        printOrderAdapter.setRest(txtRest);
        printOrderAdapter.setSplit(txtSplit);
        elstOrder.setAdapter(printOrderAdapter);

        // The rest label starts at the full total, while split keeps the 0.00 set in setListener.
        txtRest.setText(mContext.getString(R.string.print_order_rest) + " " +  String.format(locale, "%.2f", totalAmount));

        //Open all order items in payment page
        for (int i = 0; i < listDataHeader.size(); i++) {
            elstOrder.expandGroup(i);
        }
    }

    private View.OnClickListener btnSplit_onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            paymentDialog();
        }
    };

    private View.OnClickListener btnOneTime_onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            fullPaymentDialog();
        }
    };

    /**
     * Settles the whole totalAmount. The given field shows live change as given minus total: for
     * example, 20.00 given against 13.40 shows 6.60, and a shortfall shows a negative number.
     */
    private void fullPaymentDialog() {
        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
        View grid = inflater.inflate(R.layout.dialog_payment, null);

        TextView txtAmount = (TextView) grid.findViewById(R.id.txtAmount);
        final TextView txtRemainingAmount = (TextView) grid.findViewById(R.id.txtRemainingAmount);
        final EditText edtGiven = (EditText) grid.findViewById(R.id.edtGiven);
        // Only digits and decSeparator can be typed, so in an English locale 1,000 cannot be
        // entered, only 1000.
        edtGiven.setKeyListener(DigitsKeyListener.getInstance("0123456789" + decSeparator));

        final TextWatcher edtGiven_textWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                try {
                    // Empty text clears the change. Text that format cannot parse throws
                    // ParseException, which is ignored, so the last change value stays on screen.
                    if(s.toString().length() > 0) {
                        Number number = format.parse(edtGiven.getText().toString());
                        Double dGiven = number.doubleValue();
                        txtRemainingAmount.setText(String.format(locale, "%.2f", (dGiven - totalAmount)));
                    } else {
                        txtRemainingAmount.setText("");
                    }
                } catch (Exception e) {
                }
            }
        };
        edtGiven.addTextChangedListener(edtGiven_textWatcher);

        txtAmount.setText(String.format(locale, "%.2f", totalAmount));
        edtGiven.addTextChangedListener(new DecimalFilter(edtGiven, (Activity) mContext));

        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
        // Not cancelable, so the back key does not close it; only Cancel, confirm or the editor
        // action do.
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.setTitleText(mContext.getString(R.string.payment_title))
                .setConfirmText(mContext.getString(R.string.payment_confirm))
                .setCancelText(mContext.getString(R.string.cancel))
                .setCustomView(grid)
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();

                        // Clears the session held by Shared and the session table, so the next
                        // screen starts with no order. user_type_key defaults to 0, so a missing
                        // value counts as waiter only if WAITER is the enum's first constant.
                        Shared.clearSession(App.get());
                        sqLiteDB.deleteSession();

                        // The change watcher is detached before the screen finishes.
                        edtGiven.removeTextChangedListener(edtGiven_textWatcher);

                        if(Storage.get("user_type_key", 0) == UserType.WAITER.ordinal()) {
                            Intent intent = new Intent(mContext, TableActivity.class);
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, CategoryActivity.class);
                            mContext.startActivity(intent);
                        }
                        ((PrintOrderActivity) mContext).finish();
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }).show();
        // The title view is looked up only after show(). If no view has that id, the title is left
        // at its default width.
        TextView txt = (TextView) sweetAlertDialog.findViewById(R.id.title_text);
        if (txt != null) {
            txt.setWidth(Shared.getScreenDimension(mContext, true));
        }

        edtGiven.requestFocus();
        // Focus is requested now, but the keyboard is opened from a posted Runnable, which runs on
        // a later pass of the message queue.
        edtGiven.post(new Runnable() {
            @Override
            public void run() {
                UIUtil.showKeyboard(mContext, edtGiven);
            }
        });

        edtGiven.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                // Go, Done, or a hardware Enter key-down all count as submit. The null check is
                // there because IME actions can arrive without a KeyEvent. This path dismisses the
                // dialog, clears the Shared session, navigates by user type and finishes.
                if (actionId == EditorInfo.IME_ACTION_GO ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {

                    sweetAlertDialog.dismissWithAnimation();

                    Shared.clearSession(App.get());

                    if(Storage.get("user_type_key", 0) == UserType.WAITER.ordinal()) {
                        Intent intent = new Intent(mContext, TableActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, CategoryActivity.class);
                        mContext.startActivity(intent);
                    }
                    ((PrintOrderActivity) mContext).finish();

                    // Returning true consumes the action, so the editor does no default handling.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Set to the split amount when a split dialog opens, and back to 0 after a split is confirmed.
     */
    double dRest = 0;

    /**
     * Pays the amount shown in the split label. If that amount is 0 or less, an error dialog asks
     * for products to be selected. Otherwise confirming subtracts the picked quantities, resets
     * split to 0.00, re-reads totalAmount from the rest label, and leaves the screen once it
     * reaches 0. Any parse or substring failure ends the method silently through the outer catch,
     * and no dialog appears.
     */
    private void paymentDialog() {
        try {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            View grid = inflater.inflate(R.layout.dialog_payment, null);

            final TextView txtAmount = (TextView) grid.findViewById(R.id.txtAmount);
            final EditText edtGiven = (EditText) grid.findViewById(R.id.edtGiven);
            final TextView txtRemainingAmount = (TextView) grid.findViewById(R.id.txtRemainingAmount);

            String sp = txtSplit.getText().toString();
            String rp = txtRest.getText().toString();
            double split = 0;

            // Cuts off the prefix by its length, then trims the space. A label reading the prefix
            // followed by " 12.50" leaves "12.50".
            sp = sp.substring(mContext.getString(R.string.print_order_split).length()).trim();
            rp = rp.substring(mContext.getString(R.string.print_order_rest).length()).trim();

            // With an English locale, "12.50" parses to 12.5. A label still at "0.00" parses to 0,
            // which leads to the error dialog below.
            Number number = format.parse(sp);
            split =  number.doubleValue();

            txtAmount.setText(String.format(locale, "%.2f", totalAmount)); //total amount
            txtAmount.setText(String.format(locale, "%.2f", split)); //split amount
            dRest = split;

            edtGiven.addTextChangedListener(new DecimalFilter(edtGiven, (Activity) mContext));
            edtGiven.setKeyListener(DigitsKeyListener.getInstance("0123456789" + decSeparator));

            // The split is captured once, so the change shown is always given minus the split from
            // when the dialog opened. For example, 10.00 given against a 7.25 split shows 2.75.
            final double finalSplit = split;
            TextWatcher edtGiven_textWatcher = new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                public void afterTextChanged(Editable s) {
                    try {
                        if(s.toString().length() > 0) {
                            Number number = format.parse(edtGiven.getText().toString());
                            Double dGiven = number.doubleValue();
                            txtRemainingAmount.setText(String.format(locale, "%.2f", (dGiven - finalSplit)));
                        } else {
                            txtRemainingAmount.setText("");
                        }
                    } catch (Exception e) {
                    }
                }
            };
            edtGiven.addTextChangedListener(edtGiven_textWatcher);

            // Only a positive split opens the payment dialog.
            if(split > 0) {
                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setCancelable(false);
                sweetAlertDialog.setTitleText(mContext.getString(R.string.payment_title))
                        .setConfirmText(mContext.getString(R.string.payment_confirm))
                        .setCancelText(mContext.getString(R.string.cancel))
                        .setCustomView(grid)
                        .showCancelButton(true)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                try {

                                    // Quantities are reduced before the list refresh, so the
                                    // adapter redraws the remaining counts.
                                    updateQuantity2();
                                    printOrderAdapter.notifyDataSetChanged();

                                    txtSplit.setText(mContext.getString(R.string.print_order_split) + " " +  String.format(locale, "%.2f", 0.0));

                                    String rp = txtRest.getText().toString();
                                    rp = rp.substring(mContext.getString(R.string.print_order_rest).length()).trim();
                                    Number number = format.parse(rp);
                                    // totalAmount is taken from the rest label's text, not
                                    // computed here. A label ending in 0.00 parses to exactly 0,
                                    // so the == 0 test below is reliable for two-decimal text.
                                    totalAmount =  number.doubleValue();
                                    dRest = 0;
                                    printOrderAdapter.setTotalAmount(totalAmount);

                                    sweetAlertDialog.dismissWithAnimation();
                                    // Only when nothing is left does the session get cleared and
                                    // the screen move on. Otherwise the dialog closes and the list
                                    // stays for the next split.
                                    if(totalAmount == 0) {

                                        Shared.clearSession(App.get());

                                        if(Storage.get("user_type_key", 0) == UserType.WAITER.ordinal()) {
                                            Intent intent = new Intent(mContext, TableActivity.class);
                                            mContext.startActivity(intent);
                                            ((PrintOrderActivity) mContext).finish();
                                        } else {
                                            Intent intent = new Intent(mContext, CategoryActivity.class);
                                            mContext.startActivity(intent);
                                            ((PrintOrderActivity) mContext).finish();
                                        }
                                        ((PrintOrderActivity) mContext).finish();
                                    }
                                } catch (Exception e) {

                                }
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        }).show();
                TextView txt = (TextView) sweetAlertDialog.findViewById(R.id.title_text);
                if (txt != null) {
                    txt.setWidth(Shared.getScreenDimension(mContext, true));
                }

                edtGiven.requestFocus();
                edtGiven.post(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.showKeyboard(mContext, edtGiven);
                    }
                });

                edtGiven.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                            // Repeats the confirm button's steps. Its own catch swallows failures,
                            // but it still returns true, so the key is consumed either way.
                            if (actionId == EditorInfo.IME_ACTION_GO ||
                                    actionId == EditorInfo.IME_ACTION_DONE ||
                                    (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                            && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {

                                try {
                                    updateQuantity2();
                                    printOrderAdapter.notifyDataSetChanged();

                                    txtSplit.setText(mContext.getString(R.string.print_order_split) + " " +  String.format(locale, "%.2f", 0.0));
                                    String rp = txtRest.getText().toString();
                                    rp = rp.substring(mContext.getString(R.string.print_order_rest).length()).trim();
                                    Number number = format.parse(rp);
                                    totalAmount =  number.doubleValue();
                                    dRest = 0;
                                    printOrderAdapter.setTotalAmount(totalAmount);

                                    sweetAlertDialog.dismissWithAnimation();
                                    if(totalAmount == 0) {

                                        Shared.clearSession(App.get());

                                        if(Storage.get("user_type_key", 0) == UserType.WAITER.ordinal()) {
                                            Intent intent = new Intent(mContext, TableActivity.class);
                                            mContext.startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(mContext, CategoryActivity.class);
                                            mContext.startActivity(intent);
                                        }
                                        ((PrintOrderActivity) mContext).finish();
                                    }
                                } catch (Exception ex) {

                                }


                                return true;
                            }

                        return false;
                    }
                });
            } else {
                // With no split amount, an error dialog shows the payment_err_select_product text
                // with an OK button and no confirm listener.
                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(mContext.getString(R.string.payment_title))
                        .setContentText(mContext.getString(R.string.payment_err_select_product))
                        .setConfirmText(mContext.getString(R.string.ok))
                        .setConfirmClickListener(null)
                        .show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Moves each product's quantity2 out of its quantity: quantity 3 with quantity2 1 becomes
     * quantity 2 with quantity2 0. Products with quantity2 0 keep their quantity, and all products
     * in every category are visited.
     */
    private void updateQuantity2() {
        for (String key : listDataChild2.keySet()) {
            for(OrderProduct orderProduct : listDataChild2.get(key)) {
                orderProduct.setQuantity(orderProduct.getQuantity() - orderProduct.getQuantity2());
                orderProduct.setQuantity2(0);
            }
        }
    }

    /**
     * Each catPrinted entry is a '|'-separated list of left:right pairs. It returns true as soon
     * as any right side parses to catId; for example, "a:3|b:7" with catId 7 is true. A pair
     * without ':' throws ArrayIndexOutOfBoundsException and a non-numeric right side throws
     * NumberFormatException, and neither is caught here.
     */
    private boolean isCategoryPrinted(List<String> catPrinted, int catId) {
        boolean found = false;

        for(String cat : catPrinted) {
            String[] catArr = cat.split("\\|");
            // A string made only of separators splits to an empty array, which this check skips.
            if(catArr.length > 0) {
                for(String str : catArr) {
                    String[] pairArr = str.split(":");
                    if(Integer.parseInt(pairArr[1]) == catId) {
                        found = true;
                        break;
                    }
                }
            }
            if(found)
                break;
        }
        return found;
    }

    /**
     * Writes the order from selectSession rows. It inserts one category row per distinct category
     * id, one product row per session row, then the order header. Category rows and the header
     * carry NON_PRINTED and the pri_option_key value (0 if unset). The header also gets NOT_SYNC,
     * the waiter name, the UTC time and the stored table (empty if unset).
     */
    private void saveOrder() {
        List<Integer> catIds = new ArrayList<>();
        String tType = sqLiteDB.getWaiterName();
        // The same UTC timestamp goes into the order row and last_order_at, so the two match
        // exactly.
        String tDateTime = Shared.sdfUTCDateTime.format(new Date());
        String table = Storage.get("table","");

        List<Session> sessionList = sqLiteDB.selectSession();

        List<Integer> optionId = new ArrayList<>();

        for(Session session : sessionList) {
            optionId.clear();

            // catIds makes the category insert happen once per id. For example, rows in categories
            // 4, 4 and 9 give two category rows and three product rows.
            if(!catIds.contains(session.getCategoryId())) {
                catIds.add(session.getCategoryId());

                sqLiteDB.insertOrderCategory(this.orderId,
                        session.getCategoryId(),
                        OrderStatus.NON_PRINTED.ordinal(),
                        "",
                        Storage.get("pri_option_key", 0));
            }

            sqLiteDB.insertOrderCategoryProduct(
                    this.orderId,
                    session.getCategoryId(),
                    session.getProductId(),
                    session.getProductPrice(),
                    session.getQuantity(),
                    session.getDescription());
        }

        // The header is inserted after its category and product rows, all under this.orderId.
        sqLiteDB.insertOrder(this.orderId,
                tType,
                Storage.get("pri_option_key", 0),
                OrderStatus.NON_PRINTED.ordinal(),
                tDateTime,
                table,
                Storage.get("user_type_key", 0),
                SyncStatus.NOT_SYNC.ordinal());

        Storage.save("last_order_at", tDateTime);

        sessionList.clear();
        catIds.clear();
    }

    /**
     * Drops view, adapter and format references and empties the lists. If generate never ran, the
     * list fields are null and the clear calls throw NullPointerException. The catch swallows it,
     * and the fields nulled before that point stay null.
     */
    public void destroy() {
        try {
            btnBack = null;
            btnForward = null;
            txtSplit = null;
            txtRest = null;
            printOrderAdapter = null;
            locale = null;
            format = null ;
            listDataChild2.clear();
            listDataHeader.clear();
            listDataChild2 = null;
            listDataHeader = null;
        } catch (Exception e) {

        }
    }
}
