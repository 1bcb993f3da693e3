/*
 * Handles option menu selections on the main device screens, and the result of the event update
 * started from that menu. A setter per screen records which fragment is shown and clears the other
 * three, so at most one is held, then rebuilds a bundle with the host's class name and a view
 * ordinal. That bundle is attached to the intents that open the about, command history, info and
 * printer settings screens. The exit and filter items call into the history fragment, the export
 * items call into the host as a HomeActivity, and print history queues a printing request in the
 * database and starts the job at once.
 */
package com.bribeza.famulus.menus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evernote.android.job.JobManager;
import com.bribeza.famulus.R;
import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.about.AboutActivity;
import com.bribeza.famulus.activities.license.LicenseActivity;
import com.bribeza.famulus.activities.maindevice.command.CommandHistoryActivity;
import com.bribeza.famulus.activities.maindevice.eventinfo.MainDeviceInfoActivity;
import com.bribeza.famulus.activities.maindevice.home.HomeActivity;
import com.bribeza.famulus.activities.maindevice.home.fragments.MainDeviceCategoryFragment;
import com.bribeza.famulus.activities.maindevice.home.fragments.MainDeviceGeneralHistoryFragment;
import com.bribeza.famulus.activities.maindevice.home.fragments.MainDeviceUsersFragment;
import com.bribeza.famulus.activities.maindevice.products.MainDeviceProductsFragment;
import com.bribeza.famulus.activities.printersettings.PrinterSettingsActivity;
import com.bribeza.famulus.database.model.RequestedPrinting;
import com.bribeza.famulus.dialog.DialogUtil;
import com.bribeza.famulus.enumeration.HistoryPrinting;
import com.bribeza.famulus.enumeration.MainDeviceView;
import com.bribeza.famulus.interfaces.IFetchDataCallBack;
import com.bribeza.famulus.schedular.SchedulerManagement;
import com.bribeza.famulus.utilities.Shared;
import com.bribeza.famulus.utilities.Utils;

public class DeviceMenu implements IFetchDataCallBack {


    private Menu menu = null;
    /**
     * Used both as a plain Context and by casting to Activity and HomeActivity, so the menu must
     * be built with the host activity itself.
     */
    private Context mContext = null;
    /**
     * Public and never assigned here: the caller must set it before print history is chosen,
     * because its postDelayed schedules the dialog dismissal.
     */
    public ExpandableListView elstHistory = null;
    /**
     * Shared by the update-event and print-history branches; each one replaces it, and the fetch
     * callbacks dismiss whatever dialog it holds at that time.
     */
    private SweetAlertDialog dialog;

    private MainDeviceUsersFragment mainDeviceUsersFragment;
    private MainDeviceGeneralHistoryFragment mainDeviceGeneralHistoryFragment;
    private MainDeviceCategoryFragment mainDeviceCategoryFragment;
    private MainDeviceProductsFragment mainDeviceProductsFragment;

    /**
     * One bundle reused for every launched screen; updateValues clears and refills it, so after
     * any fragment setter it reflects the latest one.
     */
    private Bundle bundle = new Bundle();

    public DeviceMenu(Context c, Menu m) {

        mContext = c;
        menu = m;
    }

    /**
     * Each of the four setters clears the other fragment fields before storing its own, so
     * updateValues picks the right view; passing null leaves all four null and the view falls back
     * to Users.
     */
    public void setCategoryFragment(MainDeviceCategoryFragment mainDeviceCategoryFragment) {
        mainDeviceProductsFragment = null;
        mainDeviceUsersFragment = null;
        mainDeviceGeneralHistoryFragment = null;
        this.mainDeviceCategoryFragment = mainDeviceCategoryFragment;
        updateValues();
    }

    public void setUserFragment(MainDeviceUsersFragment mainDeviceUsersFragment) {
        mainDeviceProductsFragment = null;
        mainDeviceGeneralHistoryFragment = null;
        mainDeviceCategoryFragment = null;
        this.mainDeviceUsersFragment = mainDeviceUsersFragment;
        updateValues();
    }

    public void setProductFragment(MainDeviceProductsFragment mainDeviceProductsFragment) {
        this.mainDeviceProductsFragment = mainDeviceProductsFragment;
        mainDeviceGeneralHistoryFragment = null;
        mainDeviceCategoryFragment = null;
        mainDeviceUsersFragment = null;
        updateValues();
    }

    public void setMainDeviceGeneralHistoryFragment(MainDeviceGeneralHistoryFragment mainDeviceGeneralHistoryFragment) {
        mainDeviceProductsFragment = null;
        mainDeviceUsersFragment = null;
        mainDeviceCategoryFragment = null;
        this.mainDeviceGeneralHistoryFragment = mainDeviceGeneralHistoryFragment;
        updateValues();
    }

    /**
     * Picks the view from the first non-null fragment field. For example, after
     * setProductFragment(f) only the products field is set, so view becomes
     * MainDeviceView.Products.ordinal(); with no fragment set, the else branch stores Users.
     */
    private void updateValues() {
        bundle.clear();
        bundle.putString("className", mContext.getClass().getName());
        if (mainDeviceUsersFragment != null)
            bundle.putInt("view", MainDeviceView.Users.ordinal());
        else if (mainDeviceGeneralHistoryFragment != null)
            bundle.putInt("view", MainDeviceView.History.ordinal());
        else if (mainDeviceCategoryFragment != null) {
            bundle.putInt("view", MainDeviceView.Categories.ordinal());
        } else if (mainDeviceProductsFragment != null) {
            bundle.putInt("view", MainDeviceView.Products.ordinal());
        } else
            bundle.putInt("view", MainDeviceView.Users.ordinal());
    }

    public void handleDeviceMenu(MenuItem item) {
        int id = item.getItemId();

        Intent intent;
        switch (id) {

            // Both history actions need setMainDeviceGeneralHistoryFragment to have been called
            // with a fragment, because the field is dereferenced directly.
            case R.id.action_exit:
                mainDeviceGeneralHistoryFragment.deleteForever();
                break;
            case R.id.action_filter:
                mainDeviceGeneralHistoryFragment.showFilters();
                break;
            // The three export items differ only in the code passed to the host's permission
            // request: 2 for xls, 3 for xlsx and 1 for csv.
            case R.id.action_xls:
                ((HomeActivity) mContext).requestStoragePermissions(2);
                break;
            case R.id.action_xlsx:
                ((HomeActivity) mContext).requestStoragePermissions(3);
                break;
            case R.id.action_csv:
                ((HomeActivity) mContext).requestStoragePermissions(1);
                break;
            // Opening another screen passes the bundle and then finishes the current activity, so
            // the menu host closes once the new screen starts.
            case R.id.action_about:
                intent = new Intent(mContext, AboutActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                ((Activity) mContext).finish();
                break;
            case R.id.action_command_history:
                // Resets the shared device user id to 0 before the command history screen opens.
                Shared.mDeviceUserId = 0;
                intent = new Intent(mContext, CommandHistoryActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                ((Activity) mContext).finish();
                break;
            case R.id.action_info:
                intent = new Intent(mContext, MainDeviceInfoActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                ((Activity) mContext).finish();
                break;
            case R.id.action_license:
                // Unlike the other screens, the license screen gets no bundle and the current
                // activity stays open.
                intent = new Intent(mContext, LicenseActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.action_printer_setting:
                intent = new Intent(mContext, PrinterSettingsActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                ((Activity) mContext).finish();
                break;
            case R.id.action_logout:

                // Logout passes no callback and no progress dialog, unlike the update-event case
                // below.
                DialogUtil.showPINDialog(mContext, "Logout", null, null, null);

                break;
            case R.id.action_update_event:

                // The progress dialog is configured here but not shown. It goes to the PIN dialog
                // with this object as the callback, and onFetchDataSuccess or onFetchDataFailure
                // dismisses it.
                dialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
                dialog.setCancelable(false);
                dialog.setContentText(mContext.getString(R.string.login_fetch_data));
                dialog.getProgressHelper().setBarColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));

                DialogUtil.showPINDialog(mContext, mContext.getString(R.string.menu_update_event),
                        null, this, dialog);

                break;
            case R.id.action_print_history:

                // Mark earlier printing requests as skipped
                App.get().getDatabaseManager().getRequestedPrintingDao().skipOldPrintingRequests();
                // Old requests are marked skipped before this check, so they are skipped even when
                // the item then does nothing because no report category is assigned.
                if (!Utils.isReportCategoryAssigned(mContext)) {
                    break;
                }
                // Remove all stored requests; only the new one is kept

                App.get().getDatabaseManager().getRequestedPrintingDao().delete();
                // The synced sales the history ticket prints: with no users selected those of all
                // users, otherwise only those of the selected users.
                int priceListId = App.get().getDatabaseManager().getPriceListsDao().getAssignedId();
                int printCount = (Shared.selectedDeviceUsers.size() == 0) ?
                        App.get().getDatabaseManager().getOrderProductsDao().countPriceListHistory(priceListId)
                        : App.get().getDatabaseManager().getOrderProductsDao().countDeviceHistory(Shared.selectedDeviceUsers, priceListId);
                // Stored requests were already deleted above, so a zero count leaves none queued;
                // the method returns after the alert without inserting a request or starting a
                // job.
                if (printCount <= 0) {
                    String msg = mContext.getString(R.string.maindevice_err_all_no_history);
                    DialogUtil.showAlert(mContext, mContext.getString(R.string.maindevice), msg, SweetAlertDialog.ERROR_TYPE);
                    return;
                }
                dialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
                dialog.setCancelable(false);
                dialog.setContentText(mContext.getString(R.string.order_history_printing));
                dialog.getProgressHelper().setBarColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
                dialog.show();

                // The progress dialog is dismissed after a fixed 7000 ms, whatever the state of
                // the printing job.
                elstHistory.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismissWithAnimation();
                    }
                }, 7000);
                RequestedPrinting requestedPrinting = new RequestedPrinting();
                // The request carries device user id 0; the users to print go in the id string
                // instead.
                requestedPrinting.setDeviceUserId(0);
                if (Shared.selectedDeviceUsers.size() == 0) {
                    requestedPrinting.setDeviceUserIds("");
                    requestedPrinting.setType(HistoryPrinting.All.ordinal());
                } else {
                    // Each id is prefixed with a comma and the leading comma is cut off. For
                    // selected users 4 and 9 the string goes ",4" then ",4,9" and ends as "4,9";
                    // the selection is non-empty here, so substring(1) always has a comma to drop.
                    String us = "";
                    for (int val : Shared.selectedDeviceUsers)
                        us += "," + val;
                    us = us.substring(1);
                    requestedPrinting.setDeviceUserIds(us);
                    requestedPrinting.setType(HistoryPrinting.Device.ordinal());
                }
                requestedPrinting.setStatus(0);
                App.get().getDatabaseManager().getRequestedPrintingDao().insert(requestedPrinting);
                // Cancel all scheduled jobs and start the history printing job right away
                JobManager.instance().cancelAll();
                new SchedulerManagement(mContext).createHistoryPrintingJobNow();

                break;
            default:
                break;
        }
    }


    @Override
    public void onFetchDataSuccess(String sessionKey) {

        // Dismisses the progress dialog that was passed along with the update-event PIN dialog,
        // then confirms with a short toast.
        dialog.dismissWithAnimation();
        Toast.makeText(mContext, mContext.getString(R.string.event_info_success), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onFetchDataFailure(String errorMessage) {

        // Dismisses the same progress dialog and shows the failure message in an error alert
        // titled with the update-event menu label.
        dialog.dismissWithAnimation();
        DialogUtil.showAlert(mContext, mContext.getString(R.string.menu_update_event), errorMessage, SweetAlertDialog.ERROR_TYPE);
    }


}
