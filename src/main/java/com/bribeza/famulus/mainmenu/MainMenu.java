/*
 * Handles options-menu selections for the app's main screens and keeps menu items in step with
 * values kept in Storage. setMenu must run before handleMainMenu, because the printing-mode and
 * rescue-mode cases read the stored menu; setMenu also sets item visibility and the sync item's
 * title and icon from stored flags. A selection saves preferences, starts activities, shows
 * SweetAlert dialogs, queues print jobs on background threads, or calls methods on the hosting
 * activity. The sync item's title holds its on/off state between calls.
 */
package com.bribeza.famulus.mainmenu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bribeza.famulus.AboutActivity;
import com.bribeza.famulus.App;
import com.bribeza.famulus.AppInfoActivity;
import com.bribeza.famulus.CommandHistoryActivity;
import com.bribeza.famulus.DiscoverPrintersActivity;
import com.bribeza.famulus.ExitActivity;
import com.bribeza.famulus.HistoryActivity;
import com.bribeza.famulus.LicenseActivity;
import com.bribeza.famulus.R;
import com.bribeza.famulus.TableActivity;
import com.bribeza.famulus.common.Shared;
import com.bribeza.famulus.database.SQLiteDB;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.enumeration.OrderType;
import com.bribeza.famulus.enumeration.PrinterOption;
import com.bribeza.famulus.network.ServiceManagement;
import com.bribeza.famulus.printer.MyPrinter;
import com.bribeza.famulus.printer.PrintOrder;

public class MainMenu {

    private Menu menu = null;
    private Context mContext = null;

    public MainMenu(Context context) {
        this.mContext = context;

        // Storage is initialised here, before setMenu reads flags from it or the handler saves to
        // it.
        Storage.init(App.get());
    }

    public void handleMainMenu(final MenuItem item) {


        switch (item.getItemId()) {

            // The two printing modes act as a radio pair: checking one unchecks the other, and the
            // chosen PrinterOption is saved by its ordinal under "pri_option_key", so reordering
            // the enum would change what stored values mean.
            case R.id.action_normal_printing:
                menu.findItem(R.id.action_printing_mode).getSubMenu().findItem(R.id.action_normal_printing).setChecked(true);
                menu.findItem(R.id.action_printing_mode).getSubMenu().findItem(R.id.action_one_product_per_ticket).setChecked(false);

                Storage.init(mContext);
                Storage.save("pri_option_key", PrinterOption.CATEGORY.ordinal());

                break;
            case R.id.action_one_product_per_ticket:
                menu.findItem(R.id.action_printing_mode).getSubMenu().findItem(R.id.action_normal_printing).setChecked(false);
                menu.findItem(R.id.action_printing_mode).getSubMenu().findItem(R.id.action_one_product_per_ticket).setChecked(true);

                Storage.init(mContext);
                Storage.save("pri_option_key", PrinterOption.PRODUCT.ordinal());
                break;

            case R.id.action_printer_setting:

                Shared.showPINDialog(mContext, mContext.getString(R.string.app_name), DiscoverPrintersActivity.class, false);
                break;

            case R.id.action_order_history:

                Intent orderHistoryNav = new Intent(mContext, HistoryActivity.class);
                mContext.startActivity(orderHistoryNav);

                break;

            case R.id.action_print_products:

                // Each returned MAC is checked on its own: an available printer gets a
                // PRODUCT_PRICES order queued and run on a new thread, while each offline printer
                // raises its own dialog, so three MACs with two offline give two error dialogs.
                String[] products_printer_macs = SQLiteDB.getInstance(mContext).getPrinterMacOther(-1);
                if (products_printer_macs != null && products_printer_macs.length > 0) {
                    for (String mac : products_printer_macs) {
                        if (Shared.isPrinterAvailable(mac)) {

                            MyPrinter printer = new MyPrinter(mContext, mac);
                            PrintOrder po = new PrintOrder(mContext);
                            po.setPrintType(OrderType.PRODUCT_PRICES.ordinal());

                            printer.addinQueue(po);
                            Thread t = new Thread(printer);
                            t.start();


                        } else {
                            // A failing dialog is swallowed so the loop still goes on to the
                            // remaining printers.
                            try {
                                new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(mContext.getString(R.string.discover_printer_offline_printer))
                                        .setContentText(mContext.getString(R.string.discover_printer_offline_printer_msg))
                                        .show();
                            } catch (Exception ex) {

                            }
                        }
                    }
                } else {

                    // A null or empty MAC list leads here; the "[1]" placeholder in the message is
                    // replaced with the selling-report string.
                    try {
                        new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(mContext.getString(R.string.category_title))
                                .setContentText(mContext.getString(R.string.discover_printer_no_category_assigned).replace("[1]", mContext.getString(R.string.selling_report)))
                                .show();
                    } catch (Exception ex) {

                    }


                }


                break;

            case R.id.action_update_event:

                // Event update and logout both open the PIN dialog with no target activity and
                // true as the last argument, while printer settings pass DiscoverPrintersActivity
                // and false.
                Shared.showPINDialog(mContext, mContext.getString(R.string.menu_update_event), null, true);

                break;


            case R.id.action_about:
                //About
                Intent intent_nav = new Intent(mContext, AboutActivity.class);
                mContext.startActivity(intent_nav);
                break;

            case R.id.action_exit:
                //Exit
                ExitActivity.exitApplication(mContext);
                break;
            case R.id.action_info:

                //App info
                Intent info_nav = new Intent(mContext, AppInfoActivity.class);
                mContext.startActivity(info_nav);
                break;

            case R.id.action_license:
                //License info
                Intent license_nav = new Intent(mContext, LicenseActivity.class);
                mContext.startActivity(license_nav);
                break;
            case R.id.action_logout:
                Shared.showPINDialog(mContext, mContext.getString(R.string.app_name), null, true);
                break;

            case R.id.action_command_history:

                //Command history
                Intent queue = new Intent(mContext, CommandHistoryActivity.class);
                mContext.startActivity(queue);
                break;

            case R.id.action_reset:
                // The session is cleared only after confirmation; the dialog is then dismissed and
                // TableActivity is started.
                new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(mContext.getString(R.string.delete_confirmation))
                        .setContentText(mContext.getString(R.string.clear_session))
                        .setConfirmText(mContext.getString(R.string.yes))
                        .setCancelText(mContext.getString(R.string.cancel))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {

                                Shared.clearSession(mContext);


                                sDialog.dismissWithAnimation();
                                Intent dbReInit = new Intent(mContext, TableActivity.class);
                                mContext.startActivity(dbReInit);
                            }
                        }).show();
                break;

            case R.id.action_sync:

                final ServiceManagement serviceManagement = new ServiceManagement(mContext);

                // A title equal to menu_sync_off means syncing is on. Example: sync_status true,
                // so setMenu set the title to menu_sync_off; choosing it opens the confirmation,
                // and confirming sets the title back to menu_sync, saves false and stops the
                // service.
                if (item.getTitle().toString().equalsIgnoreCase(mContext.getString(R.string.menu_sync_off))) {

                    final SweetAlertDialog alertDialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
                    alertDialog.setTitleText(mContext.getString(R.string.menu_sync_off));
                    alertDialog.setContentText(mContext.getString(R.string.maindevice_stop_sync_confirmation));
                    alertDialog.setCancelText(mContext.getString(R.string.cancel));
                    alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {

                            item.setTitle(mContext.getString(R.string.menu_sync));
                            item.setIcon(ContextCompat.getDrawable(mContext, R.drawable.sync));
                            Storage.save("sync_status", false);
                            serviceManagement.stop();
                            alertDialog.cancel();

                        }
                    });
                    // Runs once the dialog's views exist, so content_text can be found; it aligns
                    // the text to the start and reserves at least five lines.
                    alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            TextView txtContent = (TextView) alertDialog.findViewById(R.id.content_text);
                            txtContent.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                            txtContent.setMinLines(5);
                        }
                    });
                    alertDialog.show();

                } else {
                    // Turning sync on needs no confirmation: title and icon switch to the "off"
                    // action, the flag is saved as true and the service starts.
                    item.setTitle(mContext.getString(R.string.menu_sync_off));
                    item.setIcon(ContextCompat.getDrawable(mContext, R.drawable.sync_off));
                    Storage.save("sync_status", true);
                    serviceManagement.start();
                }

                break;


            // These three items cast the context to their host, so select-all and search must only
            // appear in HistoryActivity and refresh only in DiscoverPrintersActivity, or the cast
            // throws ClassCastException.
            case R.id.action_select_all:
                ((HistoryActivity) mContext).showSelectCheckBox();
                break;

            case R.id.action_search:
                ((HistoryActivity) mContext).showSearch();

                break;

            case R.id.action_refresh:
                ((DiscoverPrintersActivity) mContext).refresh();
                break;

            case R.id.action_rescue_mode:
                // Leaving rescue mode removes the rescue flag and the stored USB address and type,
                // then hides and unchecks the item.
                Storage.remove("rescue_mode");
                Storage.remove("usb_address");
                Storage.remove("usb_type");

                showRescueMode(false);

                break;

        }
    }

    public void hide(MenuItem item) {
        item.setVisible(false);
    }

    public void show(MenuItem item) {
        item.setVisible(true);
    }


    public Menu getMenu() {
        return menu;
    }

    /**
     * Besides storing the menu, applies stored flags: order history shows only when allow_oh_view
     * is true, except in HistoryActivity where it is left as inflated; sync and command history
     * follow has_main_device; the sync title and icon show the "off" action when sync_status is
     * true. Each item looked up must exist in the inflated menu, since findItem otherwise returns
     * null.
     */
    public void setMenu(Menu menu) {
        this.menu = menu;

        boolean allow_oh_view = Storage.get("allow_oh_view", false);
        boolean has_main_device = Storage.get("has_main_device", false);

        if (!(mContext instanceof HistoryActivity)) {

            this.menu.findItem(R.id.action_order_history).setVisible(allow_oh_view);
        }

        this.menu.findItem(R.id.action_sync).setVisible(has_main_device);
        this.menu.findItem(R.id.action_command_history).setVisible(has_main_device);

        this.menu.findItem(R.id.action_sync).setTitle(Storage.get("sync_status", false) ? mContext.getString(R.string.menu_sync_off) : mContext.getString(R.string.menu_sync));
        this.menu.findItem(R.id.action_sync).setIcon(Storage.get("sync_status", false) ? ContextCompat.getDrawable(mContext, R.drawable.sync_off) : ContextCompat.getDrawable(mContext, R.drawable.sync));

    }

    /**
     * Changes visibility only when it differs from status and unchecks the item only when hiding a
     * visible one; a null menu or a missing item leaves everything unchanged, and any exception is
     * printed instead of thrown.
     */
    public void showRescueMode(boolean status) {
        try {
            if (menu != null && menu.findItem(R.id.action_rescue_mode) != null) {
                if (status) {
                    if (!menu.findItem(R.id.action_rescue_mode).isVisible())
                        menu.findItem(R.id.action_rescue_mode).setVisible(status);
                } else {
                    if (menu.findItem(R.id.action_rescue_mode).isVisible()) {

                        menu.findItem(R.id.action_rescue_mode).setVisible(status);
                        menu.findItem(R.id.action_rescue_mode).setChecked(status);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
