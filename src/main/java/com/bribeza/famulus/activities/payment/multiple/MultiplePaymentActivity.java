/*
 * Hosts the multiple-payment screen by building a payment fragment and passing it this activity's
 * intent extras as its arguments. onCreate commits the fragment synchronously and keeps it in a
 * field, so addItem can forward order items to it. onCreate also reads an event from the database,
 * and onDestroy clears every held reference.
 */
package com.bribeza.famulus.activities.payment.multiple;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.activities.history.HistoryActivity;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.json.OrderProductItem;

public class MultiplePaymentActivity extends AppCompatActivity {
    private MultiplePaymentFragment multiplePaymentFragment;
    private String activity = "";

    private Events event;

    private Context context;

    @Override
    public void onBackPressed() {
        // Back always opens the history screen and finishes this one, since the default back
        // handling is not called.
        Intent intent = new Intent(this, HistoryActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_payment);
        context = this;
        Storage.init(App.get());

        // The portrait lock depends on a resource flag, so layouts that set it to false keep free
        // rotation.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.payment_title));
        }

        multiplePaymentFragment = new MultiplePaymentFragment();
        Bundle bundle = getIntent().getExtras();

        // When started without extras, setArguments is never called, so the fragment's
        // getArguments() stays null.
        if (bundle != null) {
            multiplePaymentFragment.setArguments(bundle);
        }

        // commitNow attaches the fragment before onCreate returns, so later addItem calls reach a
        // fragment that is already in the layout.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.mainContent, multiplePaymentFragment)
                .commitNow();

        event = App.get().getDatabaseManager().getEventsDao().get();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_waiter_home, menu);
        return true;
    }

    public void updateTitle(String title, String subTitle) {
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setSubtitle(subTitle);
    }

    /**
     * This works only between onCreate and onDestroy, because the fragment field is null outside
     * that span.
     */
    public void addItem(OrderProductItem item) {
        multiplePaymentFragment.addItem(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        multiplePaymentFragment = null;
        context = null;
        activity = null;
        event = null;
    }
}
