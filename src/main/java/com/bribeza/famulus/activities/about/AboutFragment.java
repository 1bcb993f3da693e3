/*
 * Shows the About screen. onCreateView inflates the layout and keeps three text views in fields;
 * onViewCreated then fills them with HTML-rendered string resources. It may also show a warning
 * dialog about the main device, based on flags in Storage.
 */
package com.bribeza.famulus.activities.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.utilities.Shared;
import com.bribeza.famulus.utilities.Utils;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class AboutFragment extends Fragment {

    private TextView txtAppVersion = null;
    private TextView txtAppProduct = null;
    private TextView txtFamulusAbout = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);

        // These fields are read in onViewCreated, which runs only after onCreateView returns the
        // view, so they are set by then.
        this.txtAppVersion = view.findViewById(R.id.txtAppVersion);
        this.txtAppProduct = view.findViewById(R.id.txtAppProduct);
        this.txtFamulusAbout = view.findViewById(R.id.txtFamulusAbout);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String aboutHtml;

        // The placeholders [app_name] and [version] are replaced literally, with the version as
        // the fixed text 4.5.8.
        aboutHtml = getString(R.string.license_app_version).
                replace("[app_name]", getString(R.string.app_name)).
                replace("[version]", "4.5.8");

        this.txtAppVersion.setText(Shared.fromHtml(aboutHtml));

        this.txtAppProduct.setText(Shared.fromHtml(getString(R.string.license_app_product)));
        this.txtFamulusAbout.setText(Shared.fromHtml(getString(R.string.license_app_privacy)));

        // Warn once when a main device is configured with a wrong IP
        if (Storage.get("has_main_device", false) && Storage.get("ewmdip", false) && !Storage.get("wmdip", false)) {
            Utils.showAlert(getActivity(),getString(R.string.maindevice), getString(R.string.maindevice_wrong_ip),SweetAlertDialog.WARNING_TYPE);
            // Each flag reads as false when absent. Saving wmdip as true makes the third test fail
            // on later visits, so the alert does not repeat.
            Storage.save("wmdip",true);
        }

    }

    public void AboutFragment() {

    }

}
