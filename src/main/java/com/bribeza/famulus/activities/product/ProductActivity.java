/*
 * Shows the products of one category by hosting a ProductFragment in the mainContent container.
 * The category id and name arrive as intent extras and are copied into the fragment's arguments.
 * The name also becomes the action-bar title. On pause the screen records itself and its category
 * as the last opened one, and asks the fragment to save its session. The back press saves that
 * session first and then opens CategoryActivity.
 */
package com.bribeza.famulus.activities.product;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.activities.category.CategoryActivity;
import com.bribeza.famulus.database.Storage;

public class ProductActivity extends AppCompatActivity {
    private ProductFragment productFragment;
    private Context mContext;
    /**
     * These are the fragment's arguments. They stay empty when the intent has no extras, so the
     * fragment then gets no category keys.
     */
    private Bundle bundle = new Bundle();
    private int iCateId = 0;
    private String sCatName = "";
    /**
     * Set by onBackPressed so that the onPause which follows does not save the session a second
     * time.
     */
    private boolean isActivityChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);

        productFragment = new ProductFragment();
        mContext = this;

        Storage.init(App.get());

        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            iCateId = bundle.getInt("categoryId");
            // getString returns null if the extra lacks this key, which would replace the ""
            // default.
            sCatName = bundle.getString("categoryName");

            this.bundle.putInt("categoryId", iCateId);
            this.bundle.putString("categoryName", sCatName);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(sCatName);
        }

        productFragment.setArguments(this.bundle);
        // commitNow attaches the fragment synchronously, so productFragment is live before
        // onCreate returns and before later calls to saveSession.
        getSupportFragmentManager().beginTransaction().replace(R.id.mainContent, productFragment).commitNow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            Storage.saveLastOpenedActivity(mContext, getClass().getCanonicalName());
            // Stores the category as "id|name", so id 5 with name Drinks is saved as "5|Drinks".
            Storage.saveLastOpenedActivity(mContext, getClass().getCanonicalName(), iCateId + "|" + sCatName);

            if (!isActivityChanged()) {
                productFragment.saveSession();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isActivityChanged() {
        return isActivityChanged;
    }

    public void setActivityChanged(boolean activityChanged) {
        isActivityChanged = activityChanged;
    }

    @Override
    public void onBackPressed() {
        // The flag is raised before finish so the onPause triggered by finishing skips its own
        // saveSession.
        setActivityChanged(true);
        productFragment.saveSession();

        Intent intent = new Intent(mContext, CategoryActivity.class);
        mContext.startActivity(intent);
        finish();
    }

    //region menu section

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_waiter_home, menu);
        return true;
    }
    //endregion

    public String getCategoryName() {
        return sCatName;
    }

    public void updateTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    public void saveSession() {
        productFragment.saveSession();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // References are released here, so saveSession or getCategoryName must not be called after
        // destruction.
        productFragment = null;
        bundle = null;
        mContext = null;
        sCatName = null;
    }
}
