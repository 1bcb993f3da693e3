/*
 * Shows every sold product, merged and grouped by category in an expandable list, together with
 * the sales total and a count of connected devices, refreshed once a minute while the fragment is
 * resumed. Each resume creates a RefreshHistory that loops on its own thread, posting a full
 * rebuild to the UI thread and then sleeping; onPause stops that instance. The rebuild reads rows
 * through SQLiteDB, merges them with FilteredProducts, and builds the header list and child map
 * that GeneralHistoryAdapter displays.
 */
package com.bribeza.famulus.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bribeza.famulus.App;
import com.bribeza.famulus.R;
import com.bribeza.famulus.adapter.GeneralHistoryAdapter;
import com.bribeza.famulus.commandjson.SoldProduct;
import com.bribeza.famulus.database.SQLiteDB;
import com.bribeza.famulus.datawrapper.FilteredProducts;
import com.bribeza.famulus.modeljson.Category;
import com.bribeza.famulus.utils.Localization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MainDeviceGeneralHistoryFragment extends Fragment {

    private TextView txtSyncDevices = null;
    private TextView txtTotalSum = null;
    private ExpandableListView elstHistory = null;
    private List<String> _listDataHeader;
    private HashMap<String, List<SoldProduct>> _listDataChild;
    /**
     * Written by calculateTotalSum, or reset to zero when there is no history, and then shown by
     * the refresh.
     */
    private double totalSum = 0;
    private Locale locale = null;
    private RefreshHistory refreshHistory = null;
    private SQLiteDB sqLiteDB = null;

    public MainDeviceGeneralHistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_main_device_general_history, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        txtSyncDevices = (TextView) view.findViewById(R.id.txtSyncDevices);
        txtTotalSum = (TextView) view.findViewById(R.id.txtTotalSum);
        elstHistory = (ExpandableListView) view.findViewById(R.id.elstHistory);
        locale = Localization.getLocale(getActivity());
        sqLiteDB = SQLiteDB.getInstance(App.get());
    }

    /**
     * Sums quantity times price over the rows given; for example, 2 × 3.50 plus 1 × 4.00 gives
     * 11.0. Quantities must parse as int and prices as double, or parsing throws.
     */
    public void calculateTotalSum(List<SoldProduct> productList) {
        totalSum = 0;
        for(SoldProduct soldProduct : productList) {
           totalSum += Integer.parseInt(soldProduct.getQuantity()) * Double.parseDouble(soldProduct.getProductPrice());
        }
    }

    /**
     * Each instance has its own flag, so stopping an old refresher never stops one created by a
     * later resume.
     */
    class RefreshHistory implements Runnable {
        private boolean isRunning = false;

        public RefreshHistory() {
        }

        public void start() {
            isRunning = true;
            // The flag is set before the thread starts, so the first loop check passes.
            new Thread(this).start();
        }

        public void stop() {
            isRunning = false;
        }

        @Override
        public void run() {
            // The flag is checked once per minute, so after stop the thread can still finish its
            // current sleep.
            while (isRunning) {
                try {
                    // The whole refresh, database reads included, runs on the UI thread. The try
                    // here covers only posting the task, for example when getActivity returns
                    // null.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {  //GET CONNECTED USERS
                            //sold products
                            int conUsers = sqLiteDB.getConnectedUsers().size();
                            List<SoldProduct> soldProductList = sqLiteDB.selectSoldProducts(0);
                            List<Category> categories = sqLiteDB.selectAllCategories();
                            if (soldProductList.size() > 0) {
                                FilteredProducts filteredProducts = new FilteredProducts(getActivity(), soldProductList);
                                // Rereads the sold products with the same id 0 and merges them.
                                // The total below still uses the unmerged list from the first
                                // query.
                                int rows = filteredProducts.filterSoldProducts(0);
                                if (rows > 0) {
                                    calculateTotalSum(soldProductList);
                                    _listDataHeader = new ArrayList<String>();
                                    _listDataChild = new HashMap<String, List<SoldProduct>>();

                                    // Headers follow the order returned by selectAllCategories,
                                    // and categories with no sales are left out.
                                    for (Category category : categories) {
                                        List<SoldProduct> mSoldProductList = filteredProducts.getFilterSoldProduct(category.getName());
                                        if (mSoldProductList.size() > 0) {
                                            _listDataHeader.add(category.getName());
                                            _listDataChild.put(category.getName(), mSoldProductList);
                                        }
                                    }

                                    // If no category matched any sale, the previous adapter and
                                    // list stay on screen while the total is still updated.
                                    if (_listDataHeader.size() > 0) {
                                        GeneralHistoryAdapter generalHistoryAdapter = new GeneralHistoryAdapter(getActivity(), _listDataHeader, _listDataChild);
                                        elstHistory.setAdapter(generalHistoryAdapter);
                                        // Every group is expanded, so all sold items show without
                                        // tapping.
                                        for (int i = 0; i < _listDataHeader.size(); i++) {
                                            elstHistory.expandGroup(i);
                                        }
                                    }
                                }

                            } else {
                                totalSum = 0;
                                _listDataHeader = new ArrayList<String>();
                                _listDataChild = new HashMap<String, List<SoldProduct>>();
                                elstHistory.setAdapter(new GeneralHistoryAdapter(getActivity(), _listDataHeader, _listDataChild));
                            }
                            // With no sales the total and the list are cleared. The total is
                            // formatted with two decimals in
                            // the app locale, e.g. 11.5 becomes "11.50" or "11,50".
                            txtTotalSum.setText(Html.fromHtml(getString(R.string.app_info_general_info_total_amount) + " <b>" + String.format(locale, "%.2f", totalSum) + "€</b>"));
                            int usersConnected = sqLiteDB.getConnectedUser();
                            // "[1]" becomes the getConnectedUser value followed by the size of
                            // getConnectedUsers, for example "3 / 5".
                            txtSyncDevices.setText(getString(R.string.maindevice_extract_history_users).replace("[1]", usersConnected + " / " + conUsers));
                        }
                    });

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    // One-minute period between refreshes.
                    Thread.sleep(1000 * 60);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshHistory = new RefreshHistory();
        refreshHistory.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops only the refresher made by the last onResume. Its thread exits after its current
        // sleep.
        refreshHistory.stop();
    }

}
