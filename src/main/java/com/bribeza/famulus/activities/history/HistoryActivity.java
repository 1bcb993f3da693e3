/*
 * Shows the order history screen, which hosts a HistoryFragment and forwards most of its public
 * methods to it; list rows reach those methods by casting their context to this activity. A row's
 * menu button calls showMenu, which stores the row's order id in orderId. onMenuItemClick and the
 * change-table dialog then act on that stored id to pay, print, retag the table or delete the
 * order. Payment either combines a table's unpaid orders or pays one order, in both cases through
 * MultiplePaymentActivity. The Events record loaded in onCreate decides which menu items appear
 * and where the back key leads.
 */
package com.bribeza.famulus.activities.history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.activities.category.CategoryActivity;
import com.bribeza.famulus.activities.payment.multiple.MultiplePaymentActivity;
import com.bribeza.famulus.activities.productmode.ProductModeActivity;
import com.bribeza.famulus.activities.table.TableActivity;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.Orders;
import com.bribeza.famulus.enumeration.HistoryType;
import com.bribeza.famulus.enumeration.UserType;
import com.bribeza.famulus.enumeration.ViewMode;
import com.bribeza.famulus.utilities.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
    private Context context;
    private HistoryFragment historyFragment;
    /**
     * Set by showMenu from the tapped view's tag and read later by the menu and dialog handlers,
     * so they always act on the last row whose menu was opened; it stays 0 until then.
     */
    private long orderId = 0;
    private TextView txtTable = null;
    private EditText edtTable = null;
    private SweetAlertDialog sweetAlertDialog;
    /**
     * Loaded once in onCreate; the menu, popup and back handling all read it, so they depend on
     * onCreate having run first.
     */
    private Events event;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        context = this;
        // Storage must be initialized before any Storage.get call, such as the view-mode lookup in
        // onBackPressed or the flag checks in the adapter's click listeners.
        Storage.init(App.get());
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        event = App.get().getDatabaseManager().getEventsDao().get();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.order_history));
            // The subtitle shows the device user name stored in the loaded Events record.
            getSupportActionBar().setSubtitle(event.getDeviceUserName());
        }

        historyFragment = new HistoryFragment();
        // commitNow runs the transaction synchronously, so the fragment is attached before any of
        // the forwarding methods below can be called.
        getSupportFragmentManager().beginTransaction().replace(R.id.mainContent, historyFragment)
                .commitNow();
    }

    /**
     * This method and the ones below it pass straight through to the fragment; HistoryAdapter
     * calls isShowAll, add, contains and remove on each row bind or checkbox change.
     */
    public void showSearch() {
        this.historyFragment.showSearch();
    }

    public void payUnpaidOrder() {
        this.historyFragment.payUnpaidOrder();
    }

    public boolean isShowAll() {
        return this.historyFragment.isShowAll();
    }

    public void showSelectCheckBox() {
        this.historyFragment.showSelectCheckBox();
    }

    public void add(long orderId) {
        this.historyFragment.add(orderId);
    }

    public boolean contains(long orderId) {
        return this.historyFragment.contains(orderId);
    }

    public void remove(long orderId) {
        this.historyFragment.remove(orderId);
    }

    /**
     * The order is added the same way a checked row adds it before delete is called, so a
     * single-order delete goes through the same fragment path as a delete of checked orders.
     */
    public void delete(long orderId, String contentText) {
        this.historyFragment.add(orderId);
        this.historyFragment.delete(contentText);
    }

    public void clear() {
        this.historyFragment.clear();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The printer settings menu is reused here: its refresh item is given a select-all icon
        // and is forced visible.
        getMenuInflater().inflate(R.menu.menu_printer_settings, menu);

        menu.findItem(R.id.action_refresh).setIcon(R.drawable.select_all);
        menu.findItem(R.id.action_refresh).setVisible(true);

        menu.findItem(R.id.action_search).setVisible(true);
        // Search is shown to every user type except cashiers.
        if (event.getUserType() == UserType.CASHIER.ordinal()) {
            menu.findItem(R.id.action_search).setVisible(false);
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only from the order grid; if order details are open, it closes
        // them first.
        if (historyFragment.isOrderGridVisible()) {
            if (event.getUserType() == UserType.CASHIER.ordinal()) {
                // Cashiers return to the category or product screen according to the stored "vm"
                // value, which defaults to Category when it was never stored; other user types
                // return to the table screen.
                if (Storage.get("vm", ViewMode.Category.ordinal()) == ViewMode.Category.ordinal())
                    startActivity(new Intent(this, CategoryActivity.class));
                else
                    startActivity(new Intent(this, ProductModeActivity.class));
            } else {
                startActivity(new Intent(this, TableActivity.class));
            }
            // Finishing here keeps the history screen off the back stack once the user has
            // navigated away.
            finish();
        } else {
            historyFragment.hideDetails();
        }
    }

    public void showMenu(View v) {
        PopupMenu menu = new PopupMenu(context, v);
        // The view's tag must hold the order id as text, as HistoryAdapter sets it on btnMenu; any
        // other tag makes parseLong throw NumberFormatException.
        orderId = Long.parseLong(v.getTag().toString());
        menu.setOnMenuItemClickListener(this);
        menu.inflate(R.menu.menu_popup_order_history);
        menu.show();
        // Cashiers cannot move an order to another table.
        if (event.getUserType() == UserType.CASHIER.ordinal()) {
            menu.getMenu().findItem(R.id.action_change_table).setVisible(false);
        }
        // Payment is offered only when after-payment mode is on and the order is not marked paid;
        // an order with a null paid value keeps the item visible.
        if (event.getEnableAfterPayment()) {
            Orders orders = App.get().getDatabaseManager().getOrdersDao().get(orderId);
            if (orders != null && orders.getPaid() != null)
                if (orders.getPaid())
                    menu.getMenu().findItem(R.id.action_payment).setVisible(false);
        } else {
            menu.getMenu().findItem(R.id.action_payment).setVisible(false);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_payment:

                // When the stored order's table has more than one unpaid order, the user chooses
                // between combining them and paying this order alone; with 0 or 1 unpaid orders,
                // payment opens directly.
                int unpaidOrderCount = App.get().getDatabaseManager().getOrdersDao().countUnpaidOrdersOfTable(orderId);
                final Bundle bundle = new Bundle();
                if (unpaidOrderCount > 1) {

                    View view = getLayoutInflater().inflate(R.layout.dialog_combine_payment, null);

                    TextView txtMessage = view.findViewById(R.id.txtMessage);

                    Button btnOK = view.findViewById(R.id.btnOK);
                    Button btnCancel = view.findViewById(R.id.btnCancel);

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setView(view);

                    txtMessage.setText(getString(R.string.pay_multiple_orders));
                    builder.setTitle(getString(R.string.payment_title));
                    btnOK.setText(getString(R.string.combine));
                    btnCancel.setText(getString(R.string.separate));

                    builder.setCancelable(false);
                    final AlertDialog dialog = builder.create();

                    // Combine passes the table rather than the order id and keeps this activity
                    // open.
                    btnOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String table = App.get().getDatabaseManager().getOrdersDao().getTable(orderId);
                            dialog.dismiss();

                            bundle.putString("table", table);
                            bundle.putString("activity", "history");
                            Intent intent = new Intent(context, MultiplePaymentActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });

                    // Separate passes only the selected order id and finishes this screen,
                    // matching the direct path below.
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();

                            bundle.putLong("orderId", orderId);
                            bundle.putString("activity", "history");
                            Intent intent = new Intent(context, MultiplePaymentActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        }
                    });

                    dialog.show();
                } else {
                    bundle.putLong("orderId", orderId);
                    bundle.putString("activity", "history");
                    Intent intent = new Intent(context, MultiplePaymentActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.action_print:
                // A one-element list with HistoryType.Single prints only the order whose menu was
                // opened.
                List<Long> list = new ArrayList<>();
                list.add(orderId);
                historyFragment.print(list, HistoryType.Single.ordinal());
                break;
            case R.id.action_change_table:
                showChangeTableDialog(context, getString(R.string.table_title));
                break;
            case R.id.action_delete:
                delete(orderId, getString(R.string.order_history_delete_order));
                break;
        }
        // Returning false reports every item as not consumed.
        return false;
    }

    /**
     * Reuses the quantity dialog layout as a table-number editor prefilled with the order's
     * current table. The views and dialog are kept in fields because the confirm listener and the
     * keyboard action below share them.
     */
    public void showChangeTableDialog(final Context context, final String title) {
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_quantity, null);

        txtTable = view.findViewById(R.id.txtQuantity);
        edtTable = view.findViewById(R.id.edtQuantity);

        edtTable.setHint("");
        txtTable.setText(context.getString(R.string.table_txt_tableno));
        edtTable.setText(App.get().getDatabaseManager().getOrdersDao().getTable(orderId));

        sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog
                .setTitleText(title)
                .setConfirmText(context.getString(R.string.ok))
                .setCancelText(context.getString(R.string.cancel))
                .setCustomView(view)
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        String table = edtTable.getText().toString();
                        // Blank input is ignored and the dialog stays open; for example, "  "
                        // trims to length 0 and nothing is saved.
                        if (table.trim().length() > 0) {
                            App.get().getDatabaseManager().getOrdersDao().updateTable(orderId, table);
                            // Hiding the keyboard is posted to the view's message queue so it runs
                            // after the current click has been handled.
                            edtTable.post(new Runnable() {
                                @Override
                                public void run() {
                                    UIUtil.hideKeyboard(context, edtTable);
                                }
                            });
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        edtTable.post(new Runnable() {
                            @Override
                            public void run() {
                                UIUtil.hideKeyboard(context, edtTable);
                            }
                        });
                        sDialog.dismissWithAnimation();
                    }
                })
                .show();

        edtTable.requestFocus();
        // The keyboard is requested after a 1000 ms delay, after the dialog has been shown and the
        // field has taken focus.
        edtTable.postDelayed(new Runnable() {
            @Override
            public void run() {
                UIUtil.showKeyboard(context, edtTable);
            }
        }, 1000);

        edtTable.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // GO, DONE or an Enter key-down saves the table just like the OK button.
                if (actionId == EditorInfo.IME_ACTION_GO ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    String table = edtTable.getText().toString();
                    // Blank input still returns true, which consumes the action without closing
                    // the dialog.
                    if (table.trim().length() == 0) return true;
                    App.get().getDatabaseManager().getOrdersDao().updateTable(orderId, table);

                    sweetAlertDialog.dismissWithAnimation();

                    edtTable.post(new Runnable() {
                        @Override
                        public void run() {
                            UIUtil.hideKeyboard(context, edtTable);
                        }
                    });

                    return true;
                }
                // Any other editor action returns false and falls through to default handling.
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the references held in fields once the activity is destroyed.
        try {
            historyFragment = null;
            context = null;
            txtTable = null;
            edtTable = null;
            sweetAlertDialog = null;
            event = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
