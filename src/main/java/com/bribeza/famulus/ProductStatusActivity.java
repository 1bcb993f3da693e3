/*
 * Shows the products of one category in a grid, taking the category id and name from the launching
 * intent's extras. When extras are present, the action bar title becomes the category name and the
 * subtitle reports how many of that category's products the database has blocked. A
 * ProductStatusController is then created with this activity as its listener. The device menu
 * handles the action bar, and back just finishes the activity.
 */
package com.bribeza.famulus;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;

import com.bribeza.famulus.businesslogic.ProductStatusController;
import com.bribeza.famulus.database.SQLiteDB;
import com.bribeza.famulus.mainmenu.DeviceMenu;
import com.bribeza.famulus.utils.MyCrashlytics;

public class ProductStatusActivity extends AppCompatActivity {

    //caller
    private Context mContext = null;

    //interface elements
    private GridView gvProducts = null;
    private DeviceMenu deviceMenu = null;

    /**
     * These stay 0 and empty when the intent carries no extras, and getCatId then returns 0.
     */
    private int iCatId = 0;
    private String sCatName = "";

    private SQLiteDB sqLiteDB = null;

    //Business logic
    private ProductStatusController productStatusController = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_status);

        new MyCrashlytics().init(this);

        mContext = this;

        //Set screen orientation for handset and tablet
        if (this.getResources().getBoolean(R.bool.portrait_only)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        gvProducts = findViewById(R.id.gvProducts);

        deviceMenu = new DeviceMenu(mContext);

        sqLiteDB = SQLiteDB.getInstance(App.get());

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            iCatId = bundle.getInt("catid");
            sCatName = bundle.getString("catname");

            //Set title and back button
            if(getSupportActionBar() != null) {
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true); //show back button
                getSupportActionBar().setTitle(sCatName); //set title and subtitle
                // setSubTitle queries the database, so sqLiteDB must already be set at this point.
                setSubTitle(iCatId);
            }


            // The controller exists only when extras were passed, which is why onDestroy checks it
            // for null.
            productStatusController = new ProductStatusController();
            productStatusController.setListeners(mContext);
        }
    }





    //Getter and Setter
    public GridView getProducts() {
        return gvProducts;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        deviceMenu.setMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        deviceMenu.handleDeviceMenu(item);

        return super.onOptionsItemSelected(item);
    }


    public int getCatId() {
        return iCatId;
    }

    /**
     * Reads the blocked count from the database on each call, so calling it again refreshes the
     * subtitle.
     */
    public void setSubTitle(int category_id) {
        if(getSupportActionBar() != null) {
            //Calculate number of product that is blocked on this category
             int blocked = sqLiteDB.getBlockedProduct(category_id);
             // The plural string is used for more than one blocked product and the singular string
             // otherwise, including 0. The [1] placeholder is replaced by the count, so 3 blocked
             // gives the plural text with 3, and 0 gives the singular text with 0.
             if (blocked > 1) {
                 getSupportActionBar().setSubtitle(mContext.getString(R.string.maindevice_category_disable_products).replace("[1]", String.valueOf(blocked)));
             } else {
                 getSupportActionBar().setSubtitle(mContext.getString(R.string.maindevice_category_disable_product).replace("[1]", String.valueOf(blocked)));
             }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The controller is destroyed first, and then the view, context, menu and name references
        // are dropped.
        if(productStatusController != null) {
            productStatusController.destroy();
        }

        gvProducts = null;
        mContext = null;
        deviceMenu = null;
        sCatName = null;
    }

    @Override
    public void onBackPressed() {
        // Back finishes the activity without starting another one, returning to the screen below
        // it.
        finish();
    }
}
