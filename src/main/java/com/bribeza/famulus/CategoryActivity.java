/*
 * Shows the category grid with back and forward buttons and a waiter name, and hands the screen to
 * a CategoryController that receives this activity as its context; the public getters expose those
 * views to code holding the activity. The controller is created in onCreate, started in onResume,
 * stopped in onPause, and stopped and destroyed in onDestroy. Each of these steps checks for null,
 * so a failed construction just leaves the screen without a controller. For a cashier, onCreate
 * also checks the wifi network and may run a category printer check. Several Storage keys, read
 * with defaults, decide the user type, printing option and rescue mode.
 */
package com.bribeza.famulus;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribeza.famulus.businesslogic.CategoryController;
import com.bribeza.famulus.common.Shared;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.enumeration.PrinterOption;
import com.bribeza.famulus.enumeration.UserType;
import com.bribeza.famulus.mainmenu.MainMenu;
import com.bribeza.famulus.network.ServiceManagement;
import com.bribeza.famulus.notification.NotificationManager;
import com.bribeza.famulus.utils.MyCrashlytics;

public class CategoryActivity extends AppCompatActivity {

    private RelativeLayout rlBottomBar = null;

    private View bottomLayout = null;
    private TextView txtWaiter = null;
    private GridView gvCategory = null;
    private Button btnBack = null;
    private Button btnForward = null;
    private MainMenu mainMenu = null;
    private Context mContext = null;
    private CategoryController controller = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        MyCrashlytics myCrashlytics = new MyCrashlytics();
        myCrashlytics.init(this);
        mContext = this;
        // The orientation is locked only when the resource flag is set, so devices with a false
        // value can still rotate.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        txtWaiter = (TextView) this.findViewById(R.id.txtWaiterName);
        gvCategory = (GridView) this.findViewById(R.id.gvCategories);
        btnBack = (Button) this.findViewById(R.id.btnBack);
        btnForward = (Button) this.findViewById(R.id.btnForward);
        bottomLayout = this.findViewById(R.id.bottomBar);
        rlBottomBar = (RelativeLayout) bottomLayout.findViewById(R.id.rlBottomBar);
        // Storage has to be initialised before the Storage reads further down in this method.
        Storage.init(App.get());
        mainMenu = new MainMenu(mContext);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(mContext.getString(R.string.category_title));
        }
		// cashier: check the network and the category printers
        if (Storage.<Integer>get("user_type_key", 0) == UserType.CASHIER.ordinal()) {
            // This flag records whether the no-network snackbar was shown; when it was, the
            // printer check below is skipped so only one message appears.
            boolean isDisplayed = false;
            // a network name has been stored before
            if (!Storage.<String>get("network_name", "").equalsIgnoreCase("")) {
                String name = Shared.getWifiName(mContext);
                // A null or empty wifi name counts as wifi being off, and the snackbar then stays
                // up for 10000 ms with a dismiss action.
                if (name == null || name.equalsIgnoreCase("")) {
                    // wifi is off
                    Shared.showSnackBar(this, getString(R.string.discover_printer_no_network), 10000, mContext.getString(R.string.dismiss), null);
                    isDisplayed = true;
                } else {
                    if (!name.equalsIgnoreCase(Storage.<String>get("network_name", ""))) {
                        // wifi is on, but on different wifi
                    }
                }
            }
            if (!isDisplayed) {
                // The printer check runs only while ct_pri_msg is false or missing.
                boolean ctShown = Storage.<Boolean>get("ct_pri_msg", false);
                if (!ctShown) {

                    NotificationManager myManager = new NotificationManager(mContext);
                    myManager.checkCategoriesPrinters();
                }
            }
        }
		// The network service is started on every onCreate, and it is given the application
		// context rather than the activity.
		ServiceManagement serviceManagement = new ServiceManagement(mContext.getApplicationContext());
		serviceManagement.start();
        // If construction fails, controller stays null, and onResume, onPause, onBackPressed and
        // onDestroy all skip it through their null checks.
        try {
        controller = new CategoryController();
        controller.setListeners(mContext);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Rescue mode defaults to hidden when the key has never been stored.
        showRescueMode(Storage.<Boolean>get("rescue_mode", false));
    }


    public TextView getWaiter() {
       return txtWaiter;
    }
    public GridView getCategory() {
        return gvCategory;
    }
    public Button getBack() {
        return btnBack;
    }
    public Button getForward() {
        return btnForward;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
        if (controller != null) {
            controller.start();
        }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
        // The class name is saved before the controller is stopped, so it is recorded even if stop
        // throws.
        Shared.saveLastOpenedActivity(mContext, this.getClass().getCanonicalName());
        if (controller != null) {
            controller.stop();
        }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public View getBottomBar() {
        return bottomLayout;
    }
    @Override
    public void onBackPressed() {
        try {
            // Only a waiter leaves this screen with back, going to TableActivity; for other user
            // types super is never called, so the press does nothing.
            if (Storage.<Integer>get("user_type_key", 0) == UserType.WAITER.ordinal()) {
                Intent i = new Intent(mContext, TableActivity.class);
                mContext.startActivity(i);
                if (controller != null) {
                    controller.stop();
                }
                // The controller is stopped before finish so it does no more work while the new
                // screen opens.
                finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);

        // hide refresh and search buttons
            MenuItem menuItem = menu.findItem(R.id.action_refresh);
            menuItem.setVisible(false);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(false);
        // show printing mode options only for cashier
        boolean isInPrintingMode = Storage.<Integer>get("user_type_key", 0) == UserType.CASHIER.ordinal();
        if (isInPrintingMode) {
            menu.findItem(R.id.action_printing_mode).setVisible(true);
            // The two options are checked from the same pri_option_key, so at most one of them
            // shows as checked.
            menu.findItem(R.id.action_normal_printing).setChecked(Storage.<Integer>get("pri_option_key", 0) == PrinterOption.CATEGORY.ordinal());
            menu.findItem(R.id.action_one_product_per_ticket).setChecked(Storage.<Integer>get("pri_option_key", 0) == PrinterOption.PRODUCT.ordinal());
        }
        mainMenu.setMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // MainMenu sees every item first, and then the default handling still runs.
        mainMenu.handleMainMenu(item);
        return super.onOptionsItemSelected(item);
    }

    /**
     * Any failure inside MainMenu is printed rather than thrown, so callers never need to catch
     * it.
     */
    public void showRescueMode(boolean isShown) {
        try {
            mainMenu.showRescueMode(isShown);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (controller != null) {
                controller.stop();
                controller.destroy();
            }

            bottomLayout = null;
            txtWaiter = null;
            // The grid's children and adapter are cleared before the field is dropped; if anything
            // throws here, the remaining references are left as they are.
            gvCategory.removeAllViewsInLayout();
            gvCategory.setAdapter(null);
            gvCategory = null;
            btnBack = null;
            btnForward = null;
            mainMenu = null;
            mContext = null;
            controller = null;
        } catch (Exception ign) {
            // ignore
        }
    }

}
