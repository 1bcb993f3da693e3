/*
 * Hosts the product list screen for one category: it creates the products fragment, hands it the
 * launching intent's extras as arguments and attaches it synchronously. It also sets the action
 * bar title to the category name and the subtitle to a blocked-product count.
 */
package com.bribeza.famulus.activities.maindevice.products;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bribeza.famulus.activities.R;

public class MainDeviceProductsActivity extends AppCompatActivity {
    private MainDeviceProductsFragment mainDeviceProductsFragment;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_device_products);

        context = this;
        mainDeviceProductsFragment = new MainDeviceProductsFragment();

        Bundle bundle = getIntent().getExtras();
        mainDeviceProductsFragment.setArguments(bundle);

        // commitNow attaches the fragment before onCreate returns, so its views exist as soon as
        // the activity is created.
        getSupportFragmentManager().beginTransaction().replace(R.id.mainContent, mainDeviceProductsFragment).commitNow();
    }

    /**
     * Chooses the plural text only when more than one product is blocked, so 3 fills the plural
     * string's "[1]" with "3", while 0 or 1 uses the singular string.
     */
    public void updateActionBar(String categoryName, int blockedProducts) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(categoryName);
            String strBlockedProducts = blockedProducts > 1 ? getString(R.string.maindevice_category_disable_products).replace("[1]", blockedProducts + "")
                    : getString(R.string.maindevice_category_disable_product).replace("[1]", blockedProducts + "");
            getSupportActionBar().setSubtitle(strBlockedProducts);
        }
    }

}
