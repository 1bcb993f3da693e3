/*
 * Static helpers that build SweetAlertDialog alerts and top snackbars, and a PIN gate placed in
 * front of protected actions. Once the events DAO accepts the entered PIN, checkPIN either opens
 * the given activity class or picks an action by matching the dialog title. That action is
 * fetching event data, printing the order history, or logging out. Logout is done locally for
 * device user names containing "demo" and through the logout web service otherwise. The print step
 * groups sold and cancelled products by category and starts one printer thread for each available
 * printer.
 */
package com.bribeza.famulus.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.androidadvance.topsnackbar.TSnackbar;
import com.bribeza.famulus.R;
import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.login.LoginActivity;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.enumeration.OrderType;
import com.bribeza.famulus.interfaces.IFetchDataCallBack;
import com.bribeza.famulus.json.SoldOption;
import com.bribeza.famulus.json.SoldProduct;
import com.bribeza.famulus.printer.MyPrinter;
import com.bribeza.famulus.printer.PrintOrder;
import com.bribeza.famulus.utilities.Shared;
import com.bribeza.famulus.utilities.UIUtil;
import com.bribeza.famulus.web.WebManagement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogUtil {

    /**
     * Shows a non-cancellable alert of the given type. The content text is adjusted in the show
     * listener because the dialog's views are created only once show() runs. It is left-aligned
     * with at least five lines so that longer messages keep a stable height.
     */
    public static void showAlert(Context mContext, String title, String message, int alertType) {
        final SweetAlertDialog alertDialog = new SweetAlertDialog(mContext, alertType);

        alertDialog.setTitleText(title);
        alertDialog.setContentText(message);
        alertDialog.setCancelable(false);
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                TextView tvContentText = alertDialog.findViewById(R.id.content_text);
                tvContentText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                tvContentText.setMinLines(5);
            }
        });
        alertDialog.show();
    }

    /**
     * Shows a title-only error alert that keeps the dialog's default cancelable behaviour.
     */
    public static void showAlert(Context mContext, String title) {
        SweetAlertDialog alertDialog = new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE);
        alertDialog.setTitleText(title);
        alertDialog.show();
    }

    /**
     * When isCancellable is true, the back key and touches outside can close the dialog. Every way
     * of closing, including the confirm button, ends in listener.onDismiss(), so the listener must
     * not be null.
     */
    public static void showWarningAlert(Context mContext, String title, boolean isCancellable, DismissListener listener) {
        SweetAlertDialog alertDialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
        alertDialog.setTitleText(title);
        // The window type is set before show() so that it applies when the window is added.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        alertDialog.setCancelable(isCancellable);
        alertDialog.setCanceledOnTouchOutside(isCancellable);
        alertDialog.setOnDismissListener(dialogInterface -> listener.onDismiss());
        alertDialog.show();
    }

    /**
     * Anchors the snackbar to the activity's root content view. Because action is trimmed, it must
     * not be null. A blank action adds no button, and a non-blank one adds a button that only
     * dismisses the bar.
     */
    public static void showSnackBar(final Activity mContext, String message, int duration, String action, final Class _class) {
        final TSnackbar snackbar = TSnackbar.make(mContext.findViewById(android.R.id.content), message, duration);

        // As an ARGB colour int, -1 is 0xFFFFFFFF, which is opaque white.
        snackbar.setActionTextColor(-1);
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setMaxLines(5);
        snackbar.setMaxWidth(3000);

        // The font size is overridden only where the portrait_only bool resource is false. The
        // dimension is read in pixels, so the unit passed is COMPLEX_UNIT_PX.
        if (!mContext.getResources().getBoolean(R.bool.portrait_only))
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.default_small_font_size));

        if (action.trim().length() > 0) {
            snackbar.setAction(action, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                }
            });
        }

        if (_class != null)
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

        snackbar.show();
    }

    /**
     * Reuses the quantity dialog layout as a PIN prompt. The confirm button and the keyboard's Go,
     * Done or Enter key run the same check. Empty or rejected input leaves this dialog open and
     * shows an error alert over it. Accepted input dismisses it and continues in checkPIN with the
     * same title, class, callback and update dialog.
     */
    public static void showPINDialog(final Context context, final String title, final Class c, final IFetchDataCallBack fetchDataCallBack, final SweetAlertDialog updateEventDialog) {
        View layout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_quantity, null);
        final TextView txtQuantity = layout.findViewById(R.id.txtQuantity);
        final EditText edtPIN = layout.findViewById(R.id.edtQuantity);
        edtPIN.setHint("");
        txtQuantity.setText(context.getString(R.string.pin_level1_dialog_enter));
        // When the stored "dak" flag is true (it defaults to false), the field is pre-filled with
        // the temporary_event_pin string resource.
        if (Storage.get("dak", false))
            edtPIN.setText(context.getString(R.string.temporary_event_pin));

        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        // The dialog is not cancellable, so only the Cancel button or a valid PIN closes it.
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.setTitleText(title)
                .setConfirmText(context.getString(R.string.ok))
                .setCancelText(context.getString(R.string.cancel))
                .setCustomView(layout)
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        String pin = edtPIN.getText().toString();
                        if (pin.length() > 0) {
                            // isPINValid returns a number, and any value of zero or below counts
                            // as a wrong PIN.
                            if (App.get().getDatabaseManager().getEventsDao().isPINValid(pin) <= 0) {
                                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(context.getString(R.string.pin_err_msg))
                                        .show();
                            } else {
                                sweetAlertDialog.dismissWithAnimation();
                                checkPIN(context, title, c, fetchDataCallBack, edtPIN, updateEventDialog);
                            }
                        } else {
                            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText(context.getString(R.string.pin_err_empty))
                                    .show();
                        }
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Hiding the keyboard is posted to the field's queue so that it runs after
                        // the click is handled, while cancel() closes the dialog at once.
                        edtPIN.post(new Runnable() {
                            public void run() {
                                UIUtil.hideKeyboard(context, edtPIN);
                            }
                        });
                        sDialog.cancel();
                    }
                })
                .show();

        //To show keyboard
        edtPIN.requestFocus();
        // Showing the keyboard is delayed by 1000 ms, so it runs after show() above has put the
        // dialog on screen.
        edtPIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                UIUtil.showKeyboard(context, edtPIN);
            }
        }, 1000);
        //To detect enter key from hardware keyboard.
        edtPIN.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String pin = edtPIN.getText().toString();
                    if (pin.length() > 0) {
                        if (App.get().getDatabaseManager().getEventsDao().isPINValid(pin) <= 0) {
                            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText(context.getString(R.string.pin_err_msg))
                                    .show();
                        } else {
                            sweetAlertDialog.dismissWithAnimation();
                            checkPIN(context, title, c, fetchDataCallBack, edtPIN, updateEventDialog);
                        }
                    } else {
                        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(context.getString(R.string.pin_err_empty))
                                .show();
                    }
                    // Returning true consumes the editor action. Other action ids return false and
                    // keep their default handling.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Runs only after a PIN has been accepted. With a non-null class it just starts that activity.
     * Otherwise the title is compared, ignoring case, with the update-event and print-history menu
     * strings, and any other title is handled as logout. In every branch the keyboard is hidden
     * afterwards.
     */
    private static void checkPIN(final Context context, final String title, final Class c, IFetchDataCallBack fetchDataCallBack, final EditText edtPIN, SweetAlertDialog updateEventDialog) {
        // The event row is read once and used by the logout branches, which call
        // getDeviceUserName() on it, so that row and its user name must exist there.
        final Events event = App.get().getDatabaseManager().getEventsDao().get();

        if (c == null) {
            String sessionKey = Storage.get("sessionKey", "");
            final WebManagement webManagement = new WebManagement(context);

            if (title.equalsIgnoreCase(context.getString(R.string.menu_update_event))) {
                // The update dialog passed in from the caller is shown while fetchEventData runs
                // with the stored session key (empty if none is stored). The supplied callback
                // receives the result.
                updateEventDialog.show();
                webManagement.setEventDataCallBack(fetchDataCallBack);
                webManagement.fetchEventData(Storage.get("sessionKey", ""));
            } else if (title.equalsIgnoreCase(context.getString(R.string.menu_print_history))) {
                print(context);
            } else if (App.get().getDatabaseManager().getOrdersDao().getOrdersCount() > 0) {
                String alertMessage = context.getString(R.string.logout_non_empty_history);
                // The upload wording is used only when turnover is enabled (a null flag counts as
                // off) and the stored last_order_id (0 if missing) differs from the DAO's last
                // order id. For example, a stored 0 and a DAO value of 12 selects the upload
                // message.
                if (event.getEnableTurnOver() != null && event.getEnableTurnOver() && Storage.get("last_order_id", 0L) != App.get().getDatabaseManager().getOrdersDao().getLastOrderId())
                    alertMessage = context.getString(R.string.logout_non_empty_history_upload);
                final SweetAlertDialog alertDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                alertDialog.setTitleText(title);
                alertDialog.setContentText(alertMessage);
                alertDialog.setConfirmButton(context.getString(R.string.yes), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // For a user name containing "demo", logout is done locally. It sets the
                        // logout flag, clears the database and session, opens LoginActivity and
                        // finishes the current activity, which requires context to be an Activity.
                        // Any other user goes through the logout web service with the stored
                        // session key.
                        if (event.getDeviceUserName().contains("demo")) {
                            Shared.isLogout = true;
                            Shared.clearDatabase(false);
                            Shared.clearSession();
                            Shared.logout();
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                            ((Activity) context).finish();
                        } else //Calling logout webservice
                            webManagement.logout(context, Storage.get("sessionKey", ""));
                        sweetAlertDialog.dismissWithAnimation();
                    }
                });
                alertDialog.setCancelButton(context.getString(R.string.no), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                });

                // As in showAlert, the content is left-aligned with a minimum of five lines once
                // the dialog's views exist.
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        TextView tvContentText = alertDialog.findViewById(R.id.content_text);
                        tvContentText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                        tvContentText.setMinLines(5);
                    }
                });
                alertDialog.show();
            } else {
                // Same logout path as the Yes button above, but with no confirmation because there
                // are no orders.
                if (event.getDeviceUserName().contains("demo")) {
                    Shared.isLogout = true;
                    Shared.clearDatabase(false);
                    Shared.clearSession();
                    Shared.logout();
                    context.startActivity(new Intent(context, LoginActivity.class));
                    ((Activity) context).finish();
                } else //Calling logout webservice
                    webManagement.logout(context, Storage.get("sessionKey", ""));
            }
        } else
            context.startActivity(new Intent(context, c));

        edtPIN.post(new Runnable() {
            public void run() {
                UIUtil.hideKeyboard(context, edtPIN);
            }
        });
    }

    /**
     * Prints the order history to every printer MAC returned by getPrinterMac(0). The database
     * reads and the grouping run on the calling thread, and each printer then prints on its own
     * new thread. The progress dialog is closed after a fixed 5000 ms, whether or not printing has
     * finished.
     */
    private static void print(Context mContext) {
        Events event = App.get().getDatabaseManager().getEventsDao().get();
        List<String> products = new ArrayList<>();
        List<String> cancelledProducts = new ArrayList<>();
        final SweetAlertDialog dialog;
        List<SoldProduct> categoryProducts;
        List<SoldProduct> cancelledCategoryProducts;

        dialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
        dialog.setCancelable(false);
        dialog.setContentText(mContext.getString(R.string.order_history_printing));
        dialog.getProgressHelper().setBarColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));

        // Posting show() through a Handler on the current thread's looper delays it to a later
        // pass of the message loop. This needs a thread that has a Looper.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        });

        // The argument to getSoldProductsByCancelled and getSoldOptionsByCancelled is the
        // cancelled flag: 0 selects sold items and 1 selects cancelled ones.
        categoryProducts = App.get().getDatabaseManager().getOrderProductsDao().getSoldProductsByCancelled(0);
        List<SoldOption> soldOptions = App.get().getDatabaseManager().getOrderOptionsDao().getSoldOptionsByCancelled(0);
        cancelledCategoryProducts = App.get().getDatabaseManager().getOrderProductsDao().getSoldProductsByCancelled(1);
        List<SoldOption> cancelledOptions = App.get().getDatabaseManager().getOrderOptionsDao().getSoldOptionsByCancelled(1);
        String firstOrder = App.get().getDatabaseManager().getOrdersDao().getFirstOrderDate();
        String lastOrder = App.get().getDatabaseManager().getOrdersDao().getLastOrderDate();
        List<String> categories = new ArrayList<>();
        List<String> cancelledCategories = new ArrayList<>();
        //Group products by their categories
        Map<String, List<SoldProduct>> catProducts = new HashMap<>();
        //Group cancelled products by their categories
        Map<String, List<SoldProduct>> cancelledCatProducts = new HashMap<>();

        //Set normal products categories
        if (categoryProducts.size() > 0) {
            // Category names keep their first-seen order in the list, while the map gathers each
            // category's products. For example, A(Drinks), B(Food), C(Drinks) gives categories
            // [Drinks, Food] and the map Drinks→[A, C], Food→[B].
            for (SoldProduct soldProduct : categoryProducts) {
                if (!categories.contains(soldProduct.getCategoryName()))
                    categories.add(soldProduct.getCategoryName());

                List<SoldProduct> pItem = catProducts.get(soldProduct.getCategoryName());
                if (pItem == null)
                    pItem = new ArrayList<>();
                pItem.add(soldProduct);
                // The put is needed when a new list was just created. For an existing list it
                // stores the same list again.
                catProducts.put(soldProduct.getCategoryName(), pItem);
            }
            // Clearing the query result does not empty the grouped lists, because the products are
            // still referenced from the map.
            categoryProducts.clear();
        }
        //Set cancelled products categories
        if (cancelledCategoryProducts.size() > 0) {
            for (SoldProduct soldProduct : cancelledCategoryProducts) {
                if (!cancelledCategories.contains(soldProduct.getCategoryName()))
                    cancelledCategories.add(soldProduct.getCategoryName());

                List<SoldProduct> pItem = cancelledCatProducts.get(soldProduct.getCategoryName());
                if (pItem == null)
                    pItem = new ArrayList<>();
                pItem.add(soldProduct);
                cancelledCatProducts.put(soldProduct.getCategoryName(), pItem);
            }
            cancelledCategoryProducts.clear();
        }

        // Each available printer gets its own MyPrinter and PrintOrder, and the same category
        // lists, maps and option lists built above are passed to each PrintOrder. An offline
        // printer adds one error alert per MAC.
        for (String mac : App.get().getDatabaseManager().getPrintersCategoriesDao().getPrinterMac(0)) {
            if (Shared.isPrinterAvailable(mac)) {
                //If printer is available then create new instance
                MyPrinter myPrinter = new MyPrinter(mContext, mac);
                PrintOrder printOrder = new PrintOrder(mContext);
                printOrder.setPrintType(OrderType.HISTORY.ordinal());
                printOrder.setFirstOrder(firstOrder);
                printOrder.setLastOrder(lastOrder);
                printOrder.setCategories(categories);
                printOrder.setCategoryProducts(catProducts);
                printOrder.setOptions(soldOptions);

                // The cancelled section is attached only when at least one product was cancelled.
                // Cancelled options alone do not add it.
                if (cancelledCatProducts.size() > 0) {
                    printOrder.setCancelledCategories(cancelledCategories);
                    printOrder.setCancelledCategoryProducts(cancelledCatProducts);
                    printOrder.setCancelledOptions(cancelledOptions);
                }
                printOrder.setDeviceUser(event.getDeviceUserName());

                myPrinter.setPrinterData(App.get().getDatabaseManager().getPrintersDao().getPrinter(mac));
                // The order is queued before the thread starts, so the printer's run() has the
                // order available when it begins.
                myPrinter.addinQueue(printOrder);
                Thread thread = new Thread(myPrinter);
                thread.start();
            } else {
                new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(mContext.getString(R.string.discover_printer_offline_printer))
                        .setContentText(mContext.getString(R.string.discover_printer_offline_printer_msg))
                        .show();
            }
        }

        // Any exception raised while dismissing, for example once the window has gone, is printed
        // and ignored.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    dialog.dismissWithAnimation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 5000);
    }

    /**
     * Callback used by showWarningAlert, called whenever the warning dialog is dismissed.
     */
    public interface DismissListener {
        void onDismiss();
    }
}
