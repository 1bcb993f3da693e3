/*
 * Routes options-menu selections from several activities to navigation, print jobs, stored
 * settings and test data, using the Context and Menu it was built with. A host forwards each
 * selected MenuItem to handleMainMenu, which switches on the item id and starts an activity,
 * writes a Storage value, opens a PIN or confirmation dialog, or starts print orders on background
 * threads. Several branches cast the Context to one activity type, so they work only when that
 * activity owns the menu. The dialog field holds one progress dialog at a time: a delayed Handler
 * callback or the IFetchDataCallBack methods dismiss it, the latter after this object is passed as
 * the callback for an event update.
 */
package com.bribeza.famulus.menus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evernote.android.job.JobManager;
import com.bribeza.famulus.R;
import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.about.AboutActivity;
import com.bribeza.famulus.activities.appinfo.AppInfoActivity;
import com.bribeza.famulus.activities.category.CategoryActivity;
import com.bribeza.famulus.activities.history.HistoryActivity;
import com.bribeza.famulus.activities.license.LicenseActivity;
import com.bribeza.famulus.activities.order.OrderActivity;
import com.bribeza.famulus.activities.printersettings.PrinterSettingsActivity;
import com.bribeza.famulus.activities.product.ProductActivity;
import com.bribeza.famulus.activities.productmode.ProductModeActivity;
import com.bribeza.famulus.activities.syncsettings.SyncSettingsActivity;
import com.bribeza.famulus.activities.table.TableActivity;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Categories;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.Options;
import com.bribeza.famulus.database.model.Products;
import com.bribeza.famulus.database.model.Session;
import com.bribeza.famulus.dialog.DialogUtil;
import com.bribeza.famulus.enumeration.OrderType;
import com.bribeza.famulus.enumeration.PrinterOption;
import com.bribeza.famulus.enumeration.ViewMode;
import com.bribeza.famulus.interfaces.IFetchDataCallBack;
import com.bribeza.famulus.json.UnPaidOrder;
import com.bribeza.famulus.printer.MyPrinter;
import com.bribeza.famulus.printer.PrintOrder;
import com.bribeza.famulus.schedular.SchedulerManagement;
import com.bribeza.famulus.utilities.Shared;
import com.bribeza.famulus.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

public class MainMenu implements IFetchDataCallBack {
    private Menu menu;
    private Context mContext;
    /**
     * Price list to make the only assigned one after a product print. A value of 0 means none, and
     * printProducts resets it to 0 in its delayed step, so setDefaultPriceListId must be called
     * again before each print that needs it.
     */
    private int priceListId = 0;
    /**
     * Overwritten by each printing or event-update branch; the delayed dismissals and fetch
     * callbacks act on whatever dialog it holds when they run.
     */
    private SweetAlertDialog dialog;
    /**
     * Guards the retry branch so taps during the 3-second delay do not schedule a second job. It
     * is set and cleared on the main thread only.
     */
    private boolean isPrintingStarted = false;

    public MainMenu(Context context, Menu menuRes) {
        mContext = context;
        menu = menuRes;
    }

    /**
     * Call before printProducts; a value above 0 is applied 5 seconds after printing starts.
     */
    public void setDefaultPriceListId(int priceListIdPass) {
        priceListId = priceListIdPass;
    }

    /**
     * Ids with no case do nothing. Branches that cast mContext assume the menu belongs to that
     * activity type.
     */
    public void handleMainMenu(final MenuItem item) {
        Intent intent = null;
        switch (item.getItemId()) {
            case R.id.action_about:
                intent = new Intent(mContext, AboutActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.action_alert:
                // A first tap cancels all jobs, clears the stored job id and counter, then creates
                // a new job 3000 ms later. Later taps inside that window only repeat the toast.
                if(!isPrintingStarted) {
                    try {
                        // A failed cancel is only logged, so the keys are still cleared and a new
                        // job is still scheduled.
                        JobManager.instance().cancelAll();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Storage.remove("jobid_key");
                    Storage.remove("background_worker_counter");
                    Toast.makeText(mContext, mContext.getString(R.string.retrying_printing), Toast.LENGTH_SHORT).show();
                    isPrintingStarted = true;
                    // A main-looper Handler runs the Runnable on the UI thread, the same thread
                    // that reads isPrintingStarted.
                    Handler handler = new Handler(Looper.getMainLooper());
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            new SchedulerManagement(mContext).createJobNow();
                            // Cleared only after the job is created, so the guard covers the whole
                            // delay.
                            isPrintingStarted = false;
                        }
                    };
                    handler.postDelayed(runnable, 3000);
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.retrying_printing), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.action_category:
                // The view mode is stored as the ViewMode ordinal under "vm", so reordering that
                // enum changes what saved values mean.
                Storage.save("vm", ViewMode.Category.ordinal());
                menu.findItem(R.id.action_category).setChecked(true);
                // Only a ProductModeActivity host navigates; elsewhere the choice is only saved
                // and checked.
                if (mContext instanceof ProductModeActivity) {
                    intent = new Intent(mContext, CategoryActivity.class);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.action_info:
                intent = new Intent(mContext, AppInfoActivity.class);
                Bundle bundle = new Bundle();
                // Passes the host's class name as "name", which assumes mContext is an Activity.
                bundle.putString("name", ((Activity) mContext).getLocalClassName());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
            case R.id.action_license:
                intent = new Intent(mContext, LicenseActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.action_logout:
                DialogUtil.showPINDialog(mContext, "Logout", null, null, null);
                break;
            case R.id.action_normal_printing:
                menu.findItem(R.id.action_normal_printing).setChecked(true);
                // The print layout is stored as a PrinterOption ordinal under "pri_option_key":
                // CATEGORY for this item and PRODUCT for the one-per-ticket item.
                Storage.save("pri_option_key", PrinterOption.CATEGORY.ordinal());
                break;
            case R.id.action_one_product_per_ticket:
                menu.findItem(R.id.action_one_product_per_ticket).setChecked(true);
                Storage.save("pri_option_key", PrinterOption.PRODUCT.ordinal());
                break;
            case R.id.action_order_history:
                intent = new Intent(mContext, HistoryActivity.class);
                mContext.startActivity(intent);
                break;
            // Valid only when the host is HistoryActivity, because of the cast; the search case
            // below has the same requirement.
            case R.id.action_pay_order:
                ((HistoryActivity) mContext).payUnpaidOrder();
                break;
            case R.id.action_print_history:
                DialogUtil.showPINDialog(mContext, mContext.getString(R.string.menu_print_history), null, null, null);
                break;
            case R.id.action_print_products:
                this.printProducts();
                break;
            case R.id.action_printer_setting:
                // PrinterSettingsActivity is reached only through the PIN dialog, which receives
                // the target class.
                DialogUtil.showPINDialog(mContext, mContext.getString(R.string.app_name), PrinterSettingsActivity.class, null, null);
                break;
            case R.id.action_product:
                Storage.save("vm", ViewMode.Product.ordinal());
                menu.findItem(R.id.action_product).setChecked(true);
                // Opens product mode only from a CategoryActivity or ProductActivity host; other
                // hosts just save and check the choice.
                if ((mContext instanceof CategoryActivity) || (mContext instanceof ProductActivity)) {
                    intent = new Intent(mContext, ProductModeActivity.class);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.action_refresh:
                // A HistoryActivity host clears its state and shows its selection check boxes; any
                // other host is cast to PrinterSettingsActivity.
                if (mContext instanceof HistoryActivity) {
                    ((HistoryActivity) mContext).clear();
                    ((HistoryActivity) mContext).showSelectCheckBox();
                } else {
                    ((PrinterSettingsActivity) mContext).refresh();
                }
                break;
            case R.id.action_rescue_mode:
                // Clears the rescue flag and the stored USB address and type, then hides and
                // unchecks the item, which returns only when a caller passes true to
                // showRescueMode.
                Storage.remove("rescue_mode");
                Storage.remove("usb_address");
                Storage.remove("usb_type");
                showRescueMode(false);
                break;
            case R.id.action_reset:
                // The confirm listener only dismisses the dialog and starts TableActivity; nothing
                // is removed in this branch.
                new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(mContext.getString(R.string.delete_confirmation))
                        .setContentText(mContext.getString(R.string.clear_session))
                        .setConfirmText(mContext.getString(R.string.yes))
                        .setCancelText(mContext.getString(R.string.cancel))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                Intent intent = new Intent(mContext, TableActivity.class);
                                mContext.startActivity(intent);
                            }
                        }).show();
                break;
            case R.id.action_search:
                ((HistoryActivity) mContext).showSearch();
                break;
            case R.id.action_sync_settings:
                intent = new Intent(mContext, SyncSettingsActivity.class);
                mContext.startActivity(intent);
                break;
            // Replaces the session with one line per product of every category of the assigned
            // price list, quantity 1, then opens OrderActivity.
            case R.id.action_test:
                List<Session> sessions = new ArrayList<>();
                // The session is emptied first, so the order holds only the generated lines even
                // when no product exists.
                App.get().getDatabaseManager().getSessionDao().delete();
                for (Categories categories : App.get().getDatabaseManager().getCategoriesDao().selectAllCategories()) {
                    for (Products products : App.get().getDatabaseManager().getProductsDao().selectAllProducts(categories.getId())) {
                        Session session = new Session();
                        session.setCategoryId(products.getCategoryId());
                        session.setCategoryName(categories.getName());
                        session.setProductId(products.getId());
                        session.setProductName(products.getName());
                        session.setProductPrice(products.getPrice());
                        session.setExtraInfo(products.getExtraInfo());

                        session.setQuantity(1);
                        session.setDescription("");

                        session.setProductOptions("");
                        // Each option id gets a "|" prefix and the first character is then
                        // dropped: options 4 and 9 build "|4|9", stored as "4|9". A product with
                        // no options keeps the empty string set above.
                        String selectedOptionIds = "";
                        for (Options options : App.get().getDatabaseManager().getOptionsDao().selectAllOptions(products.getId())) {
                            selectedOptionIds += "|" + options.getId();
                        }
                        if (selectedOptionIds.length() > 0) {
                            session.setProductOptions(selectedOptionIds.substring(1));
                        }
                        sessions.add(session);
                    }
                }
                // The insert is skipped for an empty list, and OrderActivity still opens with an
                // empty session.
                if (sessions.size() > 0) {
                    App.get().getDatabaseManager().getSessionDao().insert(sessions);
                }
                sessions.clear();
                intent = new Intent(mContext, OrderActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.action_unpaid_order:
                // Each available printer linked to category id 0 gets one unpaid-receipt order
                // that carries the full unpaid list and the event's device user name.
                Events currentEvent = App.get().getDatabaseManager().getEventsDao().get();
                List<UnPaidOrder> orderList = App.get().getDatabaseManager().getOrderProductsDao().getUnpaidOrderProducts();
                if (orderList.size() > 0) {
                    dialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
                    dialog.setCancelable(false);
                    dialog.setContentText(mContext.getString(R.string.printing_unpaid_orders));
                    dialog.getProgressHelper().setBarColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
                    dialog.show();

                    List<String> macs = App.get().getDatabaseManager().getPrintersCategoriesDao().getPrinterMac(0);
                    for (String mac : macs) {
                        // Unavailable printers are skipped without notice, unlike printProducts,
                        // which shows an error for each one.
                        if (Shared.isPrinterAvailable(mac)) {
                            MyPrinter receiptPrinter = new MyPrinter(mContext, mac);
                            PrintOrder receiptPrintOrder = new PrintOrder(mContext);
                            receiptPrintOrder.setPrintType(OrderType.UNPAID_RECEIPT.ordinal());
                            receiptPrintOrder.setUnPaidOrders(orderList);
                            receiptPrintOrder.setDeviceUser(currentEvent.getDeviceUserName());
                            receiptPrinter.setPrinterData(App.get().getDatabaseManager().getPrintersDao().getPrinter(mac));
                            receiptPrinter.addinQueue(receiptPrintOrder);
                            // Each printer runs its queue on its own thread. The progress dialog
                            // closes after a fixed 5000 ms whether or not printing has finished.
                            new Thread(receiptPrinter).start();
                        }
                    }

                    // A Handler built with no arguments binds to the calling thread's looper, here
                    // the UI thread that handles the menu selection.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            dialog.dismissWithAnimation();
                        }
                    }, 5000);
                } else {
                    new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(mContext.getString(R.string.unpaid_orders))
                            .setContentText(mContext.getString(R.string.no_unpaid_orders))
                            .show();
                }
                break;
            case R.id.action_update_event:
                // Event update runs only while the "dak" flag is false, and a missing value counts
                // as false; otherwise the tap does nothing.
                if (!Storage.get("dak", false)) {
                    if (Utils.isInternetAvailable(mContext)) {
                        // The progress dialog is built but not shown here. It goes to the PIN
                        // dialog together with this object as callback, and the fetch callbacks
                        // below dismiss it through the dialog field.
                        dialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
                        dialog.setCancelable(false);
                        dialog.setContentText(mContext.getString(R.string.login_fetch_data));
                        dialog.getProgressHelper().setBarColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));

                        DialogUtil.showPINDialog(mContext, mContext.getString(R.string.menu_update_event), null, this, dialog);
                    } else {
                        DialogUtil.showAlert(mContext, mContext.getString(R.string.menu_update_event), mContext.getString(R.string.no_internet), SweetAlertDialog.ERROR_TYPE);
                    }
                }
                break;
        }
    }

    /**
     * The MenuItem overloads act on the item given. The int overloads look up the id in the stored
     * menu and require it to be present.
     */
    public void hide(MenuItem itemToHide) {
        itemToHide.setVisible(false);
    }

    public void hide(int menuItem) {
        menu.findItem(menuItem).setVisible(false);
    }

    public void show(int menuItem) {
        menu.findItem(menuItem).setVisible(true);
    }

    public void show(MenuItem itemToShow) {
        itemToShow.setVisible(true);
    }

    public Menu getMenu() {
        return menu;
    }

    /**
     * Id lookups in this class and the check-state updates in handleMainMenu use whichever menu
     * was set last.
     */
    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    /**
     * Visibility changes only when it differs from the requested value, and hiding also unchecks
     * the item. A null menu or a missing item leaves everything as is, and other exceptions are
     * only logged.
     */
    public void showRescueMode(boolean isVisible) {
        try {
            if (menu != null && menu.findItem(R.id.action_rescue_mode) != null) {
                if (isVisible) {
                    if (!menu.findItem(R.id.action_rescue_mode).isVisible()){
                        menu.findItem(R.id.action_rescue_mode).setVisible(isVisible);
                    }
                } else {
                    if (menu.findItem(R.id.action_rescue_mode).isVisible()) {
                        menu.findItem(R.id.action_rescue_mode).setVisible(isVisible);
                        menu.findItem(R.id.action_rescue_mode).setChecked(isVisible);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a product-price print to each available printer linked to category id 0, or shows an
     * error when no printer is linked.
     */
    public void printProducts() {
        List<String> macs = App.get().getDatabaseManager().getPrintersCategoriesDao().getPrinterMac(0);
        if (macs.size() > 0) {
            dialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
            dialog.setCancelable(false);
            dialog.setContentText(mContext.getString(R.string.app_info_printing_product));
            dialog.getProgressHelper().setBarColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
            dialog.show();
            for (String mac : macs) {
                if (Shared.isPrinterAvailable(mac)) {
                    MyPrinter printer = new MyPrinter(mContext, mac);
                    PrintOrder order = new PrintOrder(mContext);
                    order.setPrintType(OrderType.PRODUCT_PRICES.ordinal());
                    printer.addinQueue(order);
                    Thread thread = new Thread(printer);
                    thread.start();
                } else {
                    // Each offline printer opens its own error dialog over the progress dialog,
                    // while available printers still print.
                    new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(mContext.getString(R.string.discover_printer_offline_printer))
                            .setContentText(mContext.getString(R.string.discover_printer_offline_printer_msg))
                            .show();
                }
            }
            // After 5000 ms the dialog closes and is cleared. If a price list was set, all lists
            // are unassigned and only that one is assigned: with setDefaultPriceListId(3), list 3
            // ends up as the single assigned list and the field returns to 0. Exceptions here are
            // caught and ignored.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        dialog.dismissWithAnimation();
                        dialog = null;

                        if (priceListId > 0) {
                            App.get().getDatabaseManager().getPriceListsDao().unassignedAll();
                            App.get().getDatabaseManager().getPriceListsDao().assign(priceListId);
                        }

                        priceListId = 0;
                    } catch (Exception ex) {

                    }
                }
            }, 5000);
        } else {
            // With no linked printer, the "[1]" placeholder in the message is replaced by the
            // selling report string.
            new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(mContext.getString(R.string.category_title))
                    .setContentText(mContext.getString(R.string.discover_printer_no_category_assigned).replace("[1]", mContext.getString(R.string.selling_report)))
                    .show();
        }
    }

    /**
     * Dismisses the dialog built in the update-event branch, so it relies on that branch having
     * set it. The event's debugging flag is compared as 1 or 0 with the stored value, whose
     * default is -1, so the first fetch always differs. Example: debugging true with 0 stored
     * saves 1 and asks to restart to enable debugging.
     */
    @Override
    public void onFetchDataSuccess(String sessionKey) {
        dialog.dismissWithAnimation();

        Toast.makeText(mContext, mContext.getString(R.string.event_info_success), Toast.LENGTH_SHORT).show();

        Events events = App.get().getDatabaseManager().getEventsDao().get();
        int currentValue = events.getEnableDebugging() ? 1 : 0;

        if (Storage.get("crashlytics_enable", -1) != currentValue) {
            // Written before the prompt so the restarted app reads the new value.
            Storage.saveCommit("crashlytics_enable", currentValue);
            String message = events.getEnableDebugging() ? "enable" : "disable";
            message = mContext.getString(R.string.app_name) + " app will now restart to " + message + " debugging.";
            DialogUtil.showWarningAlert(mContext, message, false,
                    () -> Shared.restartApplication((Activity) mContext));
        }
    }

    /**
     * Also relies on the dialog from the update-event branch, and shows the error text exactly as
     * it was received.
     */
    @Override
    public void onFetchDataFailure(String error) {
        dialog.dismissWithAnimation();
        DialogUtil.showAlert(mContext, mContext.getString(R.string.menu_update_event), error, SweetAlertDialog.ERROR_TYPE);
    }
}
