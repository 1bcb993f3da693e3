/*
 * Edits several entries of one product, each entry being a MultiProduct fragment added to
 * llContent and tagged with the product name plus a 1-based index. onCreate either reuses
 * fragments the fragment manager restored, shows one fragment per saved session row of the
 * product, or shows one blank entry; Add appends another blank entry. save() deletes the product's
 * session rows and inserts one row per fragment that returns data. Every navigation path sets
 * isActivityChanged and saves before leaving, while onPause saves only when that flag is still
 * false, and also records this activity with the category name and product JSON as the last one
 * opened.
 */
package com.bribeza.famulus;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.bribeza.famulus.common.Shared;
import com.bribeza.famulus.database.SQLiteDB;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.datawrapper.ProductData;
import com.bribeza.famulus.enumeration.PrinterOption;
import com.bribeza.famulus.enumeration.UserType;
import com.bribeza.famulus.fragment.MultiProduct;
import com.bribeza.famulus.mainmenu.MainMenu;
import com.bribeza.famulus.modeljson.Session;
import com.bribeza.famulus.utils.MyCrashlytics;

import java.util.ArrayList;
import java.util.List;

public class MultiProductsActivity extends AppCompatActivity {
    private Context mContext = null;
    private MainMenu mainMenu;

    private String sCategoryName = "";
    private ProductData productData = null;
    /**
     * Replaced by the intent extras when there are any, and given to every new fragment as its
     * arguments.
     */
    private Bundle bundle = new Bundle();
    /**
     * Set true by each navigation path right after it saves, so onPause skips a second save; only
     * setActivityChanged can set it back.
     */
    private boolean isActivityChanged = false;
    private SQLiteDB sqLiteDB = null;

    private Button btnBack = null;
    private Button btnForward = null;
    private Button btnAdd = null;

    private LinearLayout llContent = null;
    /**
     * Kept in the order fragments were added; the entry at position i carries the tag product name
     * + (i + 1).
     */
    private List<MultiProduct> multiProductList = new ArrayList<>();

    @Override
    public void onBackPressed() {
        // The flag is set before save so the onPause triggered by finish does not save the same
        // data again.
        isActivityChanged = true;
        save();

        Intent intent = new Intent(this, ProductsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("catid", productData.getCat_id());
        bundle.putString("catname", productData.getCat_name());
        intent.putExtras(bundle);
        this.startActivity(intent);
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_products);
        new MyCrashlytics().init(this);
        mContext = this;

        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        this.btnBack = (Button) findViewById(R.id.btnBack);
        this.btnForward = (Button) findViewById(R.id.btnForward);
        this.btnAdd = (Button) findViewById(R.id.btnAdd);
        this.llContent = (LinearLayout) findViewById(R.id.llContent);

        this.btnAdd.setVisibility(View.VISIBLE);

        Storage.init(App.get());
        this.sqLiteDB = SQLiteDB.getInstance(App.get());

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.sCategoryName = extras.getString("catname");
            // productData is dereferenced later without a check, so the intent must carry a
            // "product" parcelable.
            this.productData = getIntent().getParcelableExtra("product");
            this.bundle = extras;
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(productData.getName());
            getSupportActionBar().setSubtitle(getCategoryName());
        }
        mainMenu = new MainMenu(mContext);

        this.btnAdd.setOnClickListener(btnAdd_onClick);
        this.btnBack.setOnClickListener(btnBack_onClick);
        this.btnForward.setOnClickListener(btnForward_onClick);

        // Loaded before the restore check but used only when no fragments were restored.
        List<Session> sessionList = this.sqLiteDB.selectSessionMultuProduct(productData.getId());
        // After recreation the fragments restored by the fragment manager are reused.
        if (savedInstanceState != null) {
            restoreProducts();
        }
        // Restored fragments are already attached, so adding saved sessions on top would duplicate
        // the entries.
        if (!multiProductList.isEmpty()) {
            return;
        }
        // e.g. three saved sessions for a product named Tea give fragments tagged Tea1, Tea2 and
        // Tea3; with none, one blank fragment Tea1 is shown.
        if (sessionList.size() > 0) {
            for (Session session : sessionList) {
                addProduct(session);
            }
        } else {
            addProduct(null);
        }
    }

    private void restoreProducts() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Object fragment;
        // Looks up tags in index order, Name1, Name2 and so on, and stops at the first tag that is
        // missing or not a MultiProduct, so a gap ends the scan.
        while ((fragment = fragmentManager.findFragmentByTag(productData.getName() + (multiProductList.size() + 1))) instanceof MultiProduct) {
            multiProductList.add((MultiProduct) fragment);
        }
    }

    private void addProduct(Session product) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        MultiProduct multiProduct = new MultiProduct();
        // A null session makes the fragment start as a blank entry.
        multiProduct.setRestore_product(product);
        multiProduct.setArguments(bundle);
        // The tag index uses the list size before this fragment is added, so list.add must stay
        // after this line for numbering to hold.
        fragmentTransaction.add(R.id.llContent, multiProduct, productData.getName() + (multiProductList.size() + 1));
        // commit is asynchronous, yet the fragment joins the list at once, so save sees it even
        // before it is attached.
        fragmentTransaction.commit();
        multiProductList.add(multiProduct);
    }

    public String getCategoryName() {
        return this.sCategoryName;
    }

    private View.OnClickListener btnBack_onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            isActivityChanged = true;
            save();

            Intent intent = new Intent(MultiProductsActivity.this, ProductsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("catid", productData.getCat_id());
            bundle.putString("catname", productData.getCat_name());

            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    };

    private View.OnClickListener btnForward_onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            isActivityChanged = true;
            save();

            Intent intent = new Intent(mContext, OrderActivity.class);
            mContext.startActivity(intent);
            finish();
        }
    };

    private View.OnClickListener btnAdd_onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            addProduct(null);
        }
    };

    public void save() {
        // Rows are deleted first and rebuilt from the fragments, so the table mirrors the screen
        // after each save.
        sqLiteDB.deleteSessionProduct(productData.getId(), false);

        List<Session> sessionList = new ArrayList<>();
        for (MultiProduct multiProduct : multiProductList) {
            Session s = multiProduct.getData();
            // Fragments whose getData returns null are left out and their entries are gone after
            // this save.
            if (s != null) {
                Session session = new Session();
                // Category and product fields come from productData; only quantity and description
                // come from the fragment.
                session.setCategoryId(productData.getCat_id());
                session.setCategoryName(productData.getCat_name());
                session.setProductId(productData.getId());
                session.setProductName(productData.getName());
                session.setExtraInfo(productData.getExtra_info());
                session.setProductPrice(productData.getPrice());
                session.setQuantity(s.getQuantity());
                session.setDescription(s.getDescription());
                sessionList.add(session);
            }
        }
        sqLiteDB.insertSession(sessionList);
        sessionList.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Shared.saveLastOpenedActivity(mContext, this.getClass().getCanonicalName());
        // The second call also stores the category name and product JSON joined by "|", e.g.
        // "Drinks|{...}", or "Drinks|null" when there is no product.
        Shared.saveLastOpenedActivity(mContext, this.getClass().getCanonicalName(),
                this.getCategoryName() + "|" + ((this.productData == null) ? null : new Gson().toJson(this.productData)));

        // Skipped when a navigation path already saved before leaving.
        if (!isActivityChanged())
            save();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
        // Printing-mode items appear only when the stored user type equals the CASHIER ordinal; a
        // missing value reads as 0.
        boolean isPrintingMode = (Storage.get("user_type_key", 0) == UserType.CASHIER.ordinal());
        if (isPrintingMode) {
            menu.findItem(R.id.action_printing_mode).setVisible(true);
            // The two options are checked by comparing pri_option_key with the CATEGORY and
            // PRODUCT ordinals, both read with default 0.
            menu.findItem(R.id.action_normal_printing).setChecked((Storage.get("pri_option_key", 0) == PrinterOption.CATEGORY.ordinal()));
            menu.findItem(R.id.action_one_product_per_ticket).setChecked((Storage.get("pri_option_key", 0) == PrinterOption.PRODUCT.ordinal()));
        }
        mainMenu.setMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        mainMenu.handleMainMenu(item);

        return super.onOptionsItemSelected(item);
    }

    public boolean isActivityChanged() {
        return isActivityChanged;
    }

    public void setActivityChanged(boolean activityChanged) {
        isActivityChanged = activityChanged;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Fragments stay owned by the fragment manager; only this activity's references to them
        // and to the views are dropped.
        this.multiProductList.clear();
        this.multiProductList = null;

        this.btnBack = null;
        this.btnForward = null;
        this.btnAdd = null;
        this.llContent = null;

    }
}
