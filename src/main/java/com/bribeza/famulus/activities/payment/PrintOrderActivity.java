/*
 * Hosts the print-order fragment for the payment screen, hands it the launching intent's extras,
 * and decides where the back button leads. onCreate reads the "activity" extra and the current
 * event row, and onBackPressed uses both, so onCreate must have run first. For the default "order"
 * origin, back opens the table, category or product screen instead of returning to the previous
 * one.
 */
package com.bribeza.famulus.activities.payment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.activities.category.CategoryActivity;
import com.bribeza.famulus.activities.productmode.ProductModeActivity;
import com.bribeza.famulus.activities.table.TableActivity;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.enumeration.UserType;
import com.bribeza.famulus.enumeration.ViewMode;
import com.bribeza.famulus.utilities.Shared;

public class PrintOrderActivity extends AppCompatActivity {
    private String activity = "";
    private PrintOrderFragment printOrderFragment;
    private Context context;
    private Events event;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_order);

        context = this;

        // Storage is set up here because onBackPressed reads the saved "vm" view mode from it.
        Storage.init(App.get());

        //orientation
        if( getResources().getBoolean(R.bool.portrait_only) ){
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.print_order_payment));
        }

        printOrderFragment = new PrintOrderFragment();

        Bundle bundle = getIntent().getExtras();
        // Without extras, activity stays empty, so back falls through to the default behaviour.
        if (bundle != null) {
            printOrderFragment.setArguments(bundle);

            // A missing "activity" key counts as "order", which is the case that redirects on
            // back.
            activity = bundle.getString("activity", "order");
        }

        // commitNow attaches the fragment synchronously, so it exists before onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.mainContent, printOrderFragment).commitNow();

        // The event row supplies the user type that onBackPressed checks.
        event = App.get().getDatabaseManager().getEventsDao().get();
    }

    @Override
    public void onBackPressed() {
        if(activity.equalsIgnoreCase("order")){
            // Waiters go back to the tables. Other users go to the screen that matches the saved
            // view mode, with Category used when none is stored. super is not called in this
            // branch, so the back press does not finish this activity.
            if(event.getUserType().intValue() == UserType.WAITER.ordinal()){
                startActivity(new Intent(context, TableActivity.class));
            }
            else{
                int viewMode = Storage.get("vm", ViewMode.Category.ordinal());
                if(viewMode == ViewMode.Category.ordinal()){
                    startActivity(new Intent(context, CategoryActivity.class));
                }
                else{
                    startActivity(new Intent(context, ProductModeActivity.class));
                }
            }
        }
        else{
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_waiter_home, menu);
        return true;
    }

    /**
     * Shared.clearSession() runs on every pause, not only when the screen is left for good.
     */
    @Override
    protected void onPause() {
        super.onPause();

        //clear buffers
        Shared.clearSession();
    }

    /**
     * Replaces the title that onCreate set on the action bar.
     */
    public void updateTitle(String title){
        getSupportActionBar().setTitle(title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // After this, activity and event are null, and onBackPressed reads both.
        printOrderFragment = null;
        context = null;
        activity = null;
        event = null;
    }
}
