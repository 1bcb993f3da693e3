/*
 * Shows one product's editing screen by hosting a MultiProductFragment. onCreate reads the
 * "categoryName" and "productId" extras, loads the product from its DAO for the action bar title
 * and subtitle, and passes the same two values to the fragment as its arguments. The
 * isActivityChanged flag is shared with the fragment. Any path that saves the session and then
 * navigates away sets it first, so onPause does not save a second time.
 */
package com.bribeza.famulus.activities.product.multi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.activities.product.ProductActivity;
import com.bribeza.famulus.activities.productmode.ProductModeActivity;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Products;
import com.bribeza.famulus.enumeration.ViewMode;
import com.bribeza.famulus.menus.MainMenu;
import com.bribeza.famulus.utilities.Shared;

public class MultiProductActivity extends AppCompatActivity {
    private String sCategoryName = "";
    private Products productData = null;
    private Context mContext;
    /**
     * Set to true just before a navigation path saves the session and finishes; onPause reads it
     * to skip its own save.
     */
    private boolean isActivityChanged = false;
    private MainMenu mainMenu;
    private MultiProductFragment multiProductFragment;
    /**
     * Holds the same keys read from the intent extras and becomes the fragment's arguments.
     */
    private Bundle bundle = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_product);
        mContext = this;
        // The portrait_only resource boolean decides whether orientation is locked.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Storage.init(App.get());

        Bundle extras = getIntent().getExtras();
        // The product is looked up by id here, and both values are also copied into bundle so the
        // fragment reads them the same way.
        if (extras != null) {
            sCategoryName = extras.getString("categoryName");
            int nProductId = extras.getInt("productId");
            productData = App.get().getDatabaseManager().getProductsDao().get(nProductId);
            bundle.putString("categoryName", sCategoryName);
            bundle.putInt("productId", nProductId);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(productData.getName());
            getSupportActionBar().setSubtitle(sCategoryName);
        }

        multiProductFragment = new MultiProductFragment();
        multiProductFragment.setArguments(bundle);
        // commitNow attaches the fragment synchronously, so multiProductFragment is in place
        // before onPause or onBackPressed call saveSession on it.
        getSupportFragmentManager().beginTransaction().replace(R.id.mainContent, multiProductFragment).commitNow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records the last opened screen twice: by class name alone, then with category name and
        // product id joined by "|", for example "Drinks|7".
        Shared.saveLastOpenedActivity(getClass().getCanonicalName());
        Shared.saveLastOpenedActivity(getClass().getCanonicalName(), getCategoryName() + "|" + productData.getId());

        // Skipped when a back or forward path already saved and set the flag.
        if (!isActivityChanged()) {
            multiProductFragment.saveSession();
        }
    }

    @Override
    public void onBackPressed() {
        // The flag is set before saving so the onPause that follows finish() does not save again.
        isActivityChanged = true;
        multiProductFragment.saveSession();
        // Key "vm" holds the view mode, defaulting to Category. In Category mode it returns to
        // ProductActivity for this product's category, with the name looked up from the categories
        // DAO. Any other mode opens ProductModeActivity.
        if (Storage.get("vm", ViewMode.Category.ordinal()) == ViewMode.Category.ordinal()) {
            Intent intent = new Intent(mContext, ProductActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("categoryId", productData.getCategoryId());
            bundle.putString("categoryName", App.get().getDatabaseManager().getCategoriesDao()
                    .getCategory(productData.getCategoryId()).getName());
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, ProductModeActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_waiter_home, menu);
        return true;
    }

    public boolean isActivityChanged() {
        return isActivityChanged;
    }

    public void setActivityChanged(boolean activityChanged) {
        isActivityChanged = activityChanged;
    }

    public String getCategoryName() {
        return this.sCategoryName;
    }

    /**
     * Replaces the title set from the product name in onCreate.
     */
    public void updateTitle(final String sTitle) {
        getSupportActionBar().setTitle(sTitle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops held references once the activity is destroyed.
        mContext = null;
        sCategoryName = null;
        productData = null;
        mainMenu = null;
        multiProductFragment = null;
        bundle = null;
    }
}
