package com.bribeza.famulus.activities.license;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.enumeration.LicenseType;
import com.bribeza.famulus.utilities.License;
import com.bribeza.famulus.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class LicenseFragment extends Fragment {

    // Variables
    private List<License> licenses = new ArrayList<>();

    // UI Elements
    private LinearLayout llContent = null;

// Fragment methods ------------------------------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_license, container, false);

        llContent = view.findViewById(R.id.llContent);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before the loop because the list is empty until init fills it.
        init();
        for(int i = 0; i < licenses.size(); i++) {
           // Inflated without a parent, so addView below attaches the block with the container's
           // default layout params.
           View v = getLayoutInflater().inflate(R.layout.license_block, null);
           TextView txtName = v.findViewById(R.id.txtName),
                   txtCopyright = v.findViewById(R.id.txtCopyright),
                   txtLicenceText = v.findViewById(R.id.txtLicenceText);

           // Without a link movement method, anchors in the license HTML would render but ignore
           // taps.
           txtLicenceText.setMovementMethod(LinkMovementMethod.getInstance());

           // In these strings "[b]" marks a line break and is turned into "<br />" before HTML
           // parsing, so "A[b]B" renders on two lines.
           txtName.setText(Html.fromHtml(licenses.get(i).getName().replace("[b]", "<br />")));
           txtCopyright.setText(Html.fromHtml(licenses.get(i).getCopyright().replace("[b]", "<br />")));

           String licenseTxt = "";
           // Any type other than the APACHE ordinal falls through to the MIT text.
           if(licenses.get(i).getLicenceType() == LicenseType.APACHE.ordinal())
               licenseTxt = getString(R.string.license_apache);
           else
               licenseTxt = getString(R.string.license_mit);

           txtLicenceText.setText(Html.fromHtml(licenseTxt.replace("[b]", "<br />")));

           llContent.addView(v);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // check if it's necessary to display a info about connection on main device
        boolean isMainDevice = Storage.get("has_main_device", false),
                isEditMode = Storage.get("ewmdip", false),
                isWmd = Storage.get("wmdip", false);

        // The warning needs both the main-device and "ewmdip" flags set and "wmdip" still false.
        // Saving "wmdip" as true afterwards keeps it from showing again on later visits.
        if(isMainDevice && isEditMode) {
            if(!isWmd) {
                Utils.showAlert(this.getActivity(), this.getString(R.string.maindevice), this.getString(R.string.maindevice_wrong_ip), SweetAlertDialog.WARNING_TYPE);
                Storage.save("wmdip", true);
            }
        }
    }

// Private methods -------------------------------------------------------------------------------
    private void init() {
        // Volley library
        License volley = new License();
        volley.setName(this.getString(R.string.license_volley_title));
        volley.setCopyright(this.getString(R.string.license_volley_copyright));
        volley.setLicenceType(LicenseType.APACHE.ordinal());

        // Gson library
        License gson = new License();
        gson.setName(this.getString(R.string.license_gson_title));
        gson.setCopyright(this.getString(R.string.license_gson_copyright));
        gson.setLicenceType(LicenseType.APACHE.ordinal());

        // ElegantNumberButton library
        License elegantNumberButton = new License();
        elegantNumberButton.setName(this.getString(R.string.license_ebtn_title));
        elegantNumberButton.setCopyright(this.getString(R.string.license_ebtn_copyright));
        elegantNumberButton.setLicenceType(LicenseType.APACHE.ordinal());

        // Android Job
        License androidJob = new License();
        androidJob.setName(this.getString(R.string.license_androidjob_title));
        androidJob.setCopyright(this.getString(R.string.license_androidjob_copyright));
        androidJob.setLicenceType(LicenseType.APACHE.ordinal());

        // sweet alert dialog
        License sweetAlertDialog = new License();
        sweetAlertDialog.setName(this.getString(R.string.license_sweet_alert_dialog_title));
        sweetAlertDialog.setCopyright(this.getString(R.string.license_sweet_alert_dialog_copyright));
        // This is the only entry with the MIT type; all the others get the Apache text.
        sweetAlertDialog.setLicenceType(LicenseType.MIT.ordinal());

        // search adapter
        License searchAdapter = new License();
        searchAdapter.setName(this.getString(R.string.license_search_adapter_title));
        searchAdapter.setCopyright(this.getString(R.string.license_search_adapter_copyright));
        searchAdapter.setLicenceType(LicenseType.APACHE.ordinal());

        // add to licenses
        licenses.add(sweetAlertDialog);
        licenses.add(elegantNumberButton);
        licenses.add(androidJob);
        licenses.add(volley);
        licenses.add(gson);
        licenses.add(searchAdapter);
    }
}
