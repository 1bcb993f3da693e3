/*
 * Shows an order preview screen. onCreate binds the views, opens the shared SQLite instance and
 * hands the activity to an OrderController, which is started in onResume and stopped in onPause or
 * on back press. Public getters expose the views and three flags so that code holding the activity
 * can read or set them. When the activity pauses with the session not expired and activityChanged
 * still false, saveSession writes each changed product quantity to the database, but only if
 * dataChanged is true. The action bar menu is delegated to MainMenu, and the printing-mode items
 * are shown only for the cashier user type.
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
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;
import com.bribeza.famulus.businesslogic.OrderController;
import com.bribeza.famulus.common.Shared;
import com.bribeza.famulus.database.SQLiteDB;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.datawrapper.OrderProduct;
import com.bribeza.famulus.enumeration.PrinterOption;
import com.bribeza.famulus.enumeration.UserType;
import com.bribeza.famulus.mainmenu.MainMenu;
import com.bribeza.famulus.network.ServiceManagement;
import com.bribeza.famulus.utils.MyCrashlytics;

public class OrderActivity extends AppCompatActivity {

    //caller
    private Context mContext = null;

    //interface elements
    private TextView txtTable = null;
    private TextView txtPrice = null;
    private Button btnPrint = null;
    private Button btnClose = null;
    private Button btnBack = null;
    private ExpandableListView elstOrder = null;

    private MainMenu mainMenu;

    //views flags
    private boolean sessionexpired = false;
    private boolean activityChanged = false;
    private boolean dataChanged = false;

    //Business logic
    private OrderController orderController = null;

    private SQLiteDB sqLiteDB = null;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        new MyCrashlytics().init(this);

        mContext = this;

        // Storage must be initialised before the Storage.get calls that follow, here for
        // rescue_mode and later in onCreateOptionsMenu.
        Storage.init(App.get());

        //Set screen orientation for handset and tablet
        if (this.getResources().getBoolean(R.bool.portrait_only)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        txtTable = findViewById(R.id.txtTable);
        txtPrice = findViewById(R.id.txtPrice);
        btnPrint = findViewById(R.id.btnPrint);
        btnClose = findViewById(R.id.btnClose);
        btnBack = findViewById(R.id.btnBack);
        elstOrder = findViewById(R.id.elstOrder);

        sqLiteDB = SQLiteDB.getInstance(App.get());

        //Set title
        if(getSupportActionBar() != null) {
            getSupportActionBar().setTitle(mContext.getString(R.string.order_preview_title));
        }
        // MainMenu must exist before showRescueMode runs at the end of onCreate, because that call
        // delegates to it.
        mainMenu = new MainMenu(mContext);


        orderController = new OrderController();
        // The controller receives this activity as its listener. It is started on every resume,
        // not here.
        orderController.setListener(mContext);

        // The service manager is built on the application context rather than on the activity, and
        // it is started each time onCreate runs.
        ServiceManagement serviceManagement = new ServiceManagement(mContext.getApplicationContext());
        serviceManagement.start();

        // rescue_mode reads false when it was never saved. RescueDiscoverPrintersActivity stores
        // true once it finds a printer.
        showRescueMode(Storage.get("rescue_mode", false));
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(orderController != null) {
            orderController.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The last opened activity is recorded on every pause unless the session expired. The
        // session itself is saved only while activityChanged is false. Any exception is printed,
        // and the GC requests below still run.
        try {
            //Save session
            if (!isSessionExpired()) {
                //Save last opened activity
                Shared.saveLastOpenedActivity(mContext,
                        this.getClass().getCanonicalName());

                //Test if activity changed, or home button pressed
                if (!isActivityChanged()) {
                    //Home button pressed
                    saveSession();
                }
            }

            if(orderController != null) {
                orderController.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    @Override
    public void onBackPressed() {
        // Back always opens CategoryActivity. The controller is stopped here, and onPause, which
        // follows finish, calls stop as well.
        Intent myIntent = new Intent(mContext, CategoryActivity.class);
        mContext.startActivity(myIntent);
        finish();

        if(orderController != null) {
            orderController.stop();
        }
    }

    //Save session only in order activity
    public void saveSession() {
        //When value of any quantity changed, update the session in the database
        OrderActivity orderActivity = (OrderActivity) mContext;
        // Nothing is written unless dataChanged is set. The first pass reads the laid-out rows.
        // getChildAt returns null for indexes past the attached views, so those are skipped, and
        // each visible quantity button carries its OrderProduct as its tag.
        if (orderActivity.isDataChanged()) {

            int size = elstOrder.getCount();
            for (int i = 0; i < size; i++) {
                View v = elstOrder.getChildAt(i);
                if(v != null) {
                    ElegantNumberButton ebtn = v.findViewById(R.id.ebtnQuantity);
                    if(ebtn != null) {
                        if (ebtn.getVisibility() == View.VISIBLE) {
                            OrderProduct orderProduct = (OrderProduct) ebtn.getTag();
                            // Only products flagged as changed are written, keyed by id with their
                            // current quantity.
                            if (orderProduct.isValuechanged()) {
                                //Update row in table
                                sqLiteDB.updateSession(orderProduct.getId(), orderProduct.getQuantity());
                            }
                        }
                    }
                }
            }

            // Rows that are not laid out are read from the adapter data.
            ExpandableListAdapter adapter = elstOrder.getExpandableListAdapter();
            // Children that are not OrderProduct instances are skipped. A changed product already
            // written in the first pass is written again with the same quantity.
            if (adapter != null) {
                for (int g = 0; g < adapter.getGroupCount(); g++) {
                    for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                        Object child = adapter.getChild(g, c);
                        if (child instanceof OrderProduct && ((OrderProduct) child).isValuechanged()) {
                            sqLiteDB.updateSession(((OrderProduct) child).getId(), ((OrderProduct) child).getQuantity());
                        }
                    }
                }
            }
        }
    }





    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);

        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);

        // user_type_key holds an enum ordinal and reads 0 when unset, so the UserType constant
        // with ordinal 0 is assumed in that case. Storing UserType.CASHIER.ordinal() makes the
        // printing-mode group visible.
        boolean cashier_mode = Storage.get("user_type_key", 0) == UserType.CASHIER.ordinal();

        if (cashier_mode) {
            //We need to indicate which mode is in operation
            menu.findItem(R.id.action_printing_mode).setVisible(true);
            // Both printing options are checked against pri_option_key in the same way. With the
            // key unset, 0 matches whichever PrinterOption has ordinal 0.
            menu.findItem(R.id.action_normal_printing).setChecked(Storage.get("pri_option_key", 0) == PrinterOption.CATEGORY.ordinal());
            menu.findItem(R.id.action_one_product_per_ticket).setChecked(Storage.get("pri_option_key", 0) == PrinterOption.PRODUCT.ordinal());
        }

        // MainMenu receives the menu only after these visibility changes.
        mainMenu.setMenu(menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item goes to MainMenu first, then to the default handling, whose result is returned.
        mainMenu.handleMainMenu(item);

        return super.onOptionsItemSelected(item);
    }






    //Getters and setters
    public TextView getTable() {
        return txtTable;
    }
    public TextView getPrice() {
        return txtPrice;
    }
    public Button getPrint() {
        return btnPrint;
    }
    public Button getClose() {
        return btnClose;
    }
    public Button getBack() {
        return btnBack;
    }
    public ExpandableListView getOrderList() {
        return elstOrder;
    }

    public boolean isActivityChanged() {
        return activityChanged;
    }
    public void setActivityChanged(boolean activityChanged) {
        this.activityChanged = activityChanged;
    }
    public boolean isSessionExpired() {
        return sessionexpired;
    }
    public void setSessionExpired(boolean sessionexpired) {
        this.sessionexpired = sessionexpired;
    }
    public boolean isDataChanged() {
        return dataChanged;
    }
    public void setDataChanged(boolean dataChanged) {
        this.dataChanged = dataChanged;
    }

    public void showRescueMode(boolean show) {
        mainMenu.showRescueMode(show);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The controller is destroyed before the list is emptied and the view fields are nulled.
        // If any step throws, the exception is discarded, the remaining fields keep their
        // references, and the GC calls still run.
        try {
            if(orderController != null) {
                orderController.destroy();
            }

            elstOrder.removeAllViewsInLayout();

            txtTable = null;
            txtPrice = null;
            btnPrint = null;
            btnClose = null;
            btnBack = null;
            elstOrder = null;
        }catch (Exception e){

        }

        System.runFinalization();
        System.gc();
    }
}
