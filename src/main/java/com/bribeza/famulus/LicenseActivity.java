package com.bribeza.famulus;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribeza.famulus.datawrapper.License;
import com.bribeza.famulus.enumeration.LicenseType;
import com.bribeza.famulus.utils.MyCrashlytics;

import java.util.ArrayList;
import java.util.List;

public class LicenseActivity  extends AppCompatActivity {

    /**
     * Each call to init appends all ten entries, so it runs exactly once per instance, from
     * onCreate.
     */
    private List<License> licenses = new ArrayList<License>();
    private LinearLayout llContent = null;
    private Context mContext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);
        MyCrashlytics myCrashlytics = new MyCrashlytics();
        myCrashlytics.init(this);
        mContext = this;
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        llContent = (LinearLayout) findViewById(R.id.llContent);
        if (getSupportActionBar() != null) {
            // show back button in action bar
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(mContext.getString(R.string.menu_license));
        }
        // init has to run before the loop; with an empty list, no blocks would be added.
        init();
        for (int i = 0; i < licenses.size(); i++) {
            // The block is inflated with no parent and then attached by addView at the end of each
            // pass.
            View view = getLayoutInflater().inflate(R.layout.license_block, null);
            TextView txtName = (TextView) view.findViewById(R.id.txtName);
            TextView txtCopyright = (TextView) view.findViewById(R.id.txtCopyright);
            TextView txtLicenceText = (TextView) view.findViewById(R.id.txtLicenceText);
            // LinkMovementMethod makes links in the license text clickable.
            txtLicenceText.setMovementMethod(LinkMovementMethod.getInstance());
            txtName.setText(Html.fromHtml(licenses.get(i).getName().replace("[b]", "<br />")));
            txtCopyright.setText(Html.fromHtml(licenses.get(i).getCopyright().replace("[b]", "<br />")));
            String text = "";
            // Only APACHE is tested for; any other type value shows the MIT text.
            if (licenses.get(i).getLicencetype() == LicenseType.APACHE.ordinal()) {
                text = getString(R.string.license_apache);
            } else {
                text = getString(R.string.license_mit);
            }
            txtLicenceText.setText(Html.fromHtml(text.replace("[b]", "<br />")));
            llContent.addView(view);

        }
    }

    /**
     * Builds the entries in one order; the add calls at the end decide the order shown on screen.
     */
    private void init() {
        // Volley
        License license1 = new License();
        license1.setName(getString(R.string.license_volley_title));
        license1.setCopyright(getString(R.string.license_volley_copyright));
        license1.setLicencetype(LicenseType.APACHE.ordinal());
        // GSON
        License license2 = new License();
        license2.setName(getString(R.string.license_gson_title));
        license2.setCopyright(getString(R.string.license_gson_copyright));
        license2.setLicencetype(LicenseType.APACHE.ordinal());
        // EBTN BUTTONS
        License license3 = new License();
        license3.setName(getString(R.string.license_ebtn_title));
        license3.setCopyright(getString(R.string.license_ebtn_copyright));
        license3.setLicencetype(LicenseType.APACHE.ordinal());
        // TSnackBar library
        License license4 = new License();
        license4.setName(getString(R.string.license_tsnackbar_title));
        license4.setCopyright(getString(R.string.license_tsnackbar_copyright));
        license4.setLicencetype(LicenseType.APACHE.ordinal());
        // AndroidJob library
        License license5 = new License();
        license5.setName(getString(R.string.license_androidjob_title));
        license5.setCopyright(getString(R.string.license_androidjob_copyright));
        license5.setLicencetype(LicenseType.APACHE.ordinal());
        // SweetAlertDialog library
        License license6 = new License();
        license6.setName(getString(R.string.license_sweet_alert_dialog_title));
        license6.setCopyright(getString(R.string.license_sweet_alert_dialog_copyright));
        license6.setLicencetype(LicenseType.MIT.ordinal());
        // search adapter
        License license7 = new License();
        license7.setName(getString(R.string.license_search_adapter_title));
        license7.setCopyright(getString(R.string.license_search_adapter_copyright));
        license7.setLicencetype(LicenseType.APACHE.ordinal());
        // Butter Knife
        License license8 = new License();
        license8.setName(getString(R.string.license_butter_knife_title));
        license8.setCopyright(getString(R.string.license_butter_knife_copyright));
        license8.setLicencetype(LicenseType.APACHE.ordinal());
        // AVLoadingIndicatorView
        License license9 = new License();
        license9.setName(getString(R.string.license_avloadingindicatorview_title));
        license9.setCopyright(getString(R.string.license_avloadingindicatorview_copyright));
        license9.setLicencetype(LicenseType.APACHE.ordinal());
        // nsd
        License license10 = new License();
        license10.setName(getString(R.string.license_nsd_title));
        license10.setCopyright(getString(R.string.license_nsd_copyright));
        license10.setLicencetype(LicenseType.APACHE.ordinal());
        // The display order is SweetAlertDialog first, then EBTN, AndroidJob, Volley, GSON,
        // TSnackBar, search adapter, Butter Knife, AVLoadingIndicatorView and nsd.
        licenses.add(license6);
        licenses.add(license3);
        licenses.add(license5);
        licenses.add(license1);
        licenses.add(license2);
        licenses.add(license4);
        licenses.add(license7);
        licenses.add(license8);
        licenses.add(license9);
        licenses.add(license10);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything shows an empty options menu, while the up
        // arrow set in onCreate stays.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

            // The home id is the action bar's up arrow, and pressing it runs the normal back
            // behaviour.
            if (id == android.R.id.home) {
                super.onBackPressed();
                return true;
            }
        return super.onOptionsItemSelected(item);
    }
}
