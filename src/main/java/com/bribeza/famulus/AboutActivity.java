/*
 * Builds the about screen by filling three text views from string resources, each passed through
 * Shared.fromHtml, and showing an up arrow in the action bar. The version line is a template whose
 * placeholders are filled in before display. Up and back both end the activity, and onDestroy
 * drops the view references.
 */
package com.bribeza.famulus;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.bribeza.famulus.common.Shared;
import com.bribeza.famulus.utils.MyCrashlytics;

/**
 * Purpose of this Activity is to Displays about us text and license terms / conditions
 *
 */
public class AboutActivity extends AppCompatActivity {

    private TextView txtAppVersion = null;
    private TextView txtAppProduct = null;
    private TextView txtFamulusAbout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        new MyCrashlytics().init(this);

        // Handler landscape orientation mode //
        if (getResources().getBoolean(R.bool.portrait_only)) {
            // The portrait_only flag is a resource, so it can differ by device configuration; when
            // it is false the screen is free to rotate.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Setup Widgets //
        this.txtAppVersion = (TextView) findViewById(R.id.txtAppVersion);
        this.txtAppProduct = (TextView) findViewById(R.id.txtAppProduct);
        this.txtFamulusAbout = (TextView) findViewById(R.id.txtFamulusAbout);

        // Application Version //
        String version = getString(R.string.license_app_version);
        // The placeholders are replaced literally, so a template "[app_name] v[version]" becomes
        // the app name followed by " v3.1.3". The version is hard-coded here and in
        // AppInfoActivity, so both must change together.
        version = version
                .replace("[app_name]", getString(R.string.app_name))
                .replace("[version]", "3.1.3");
        txtAppVersion.setText(Shared.fromHtml(version));

        // Product //
        txtAppProduct.setText(Shared.fromHtml(getString(R.string.license_app_product)));
        txtFamulusAbout.setText(Shared.fromHtml(getString(R.string.license_app_privacy)));


        // The action bar can be null when the theme has none, so the up arrow and title are set
        // only when it exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.menu_about));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with no items inflated leaves the options menu empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int action_back = item.getItemId() ; // get back pressed button //
        // The up arrow calls the base back handling directly rather than the override below; both
        // paths end by finishing the activity.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the fields after destruction leaves the activity holding no view references.
        this.txtAppVersion = null;
        this.txtAppProduct = null;
        this.txtFamulusAbout = null;
    }
}
