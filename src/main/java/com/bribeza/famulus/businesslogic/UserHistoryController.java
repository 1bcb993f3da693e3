/*
 * Shows one waiter's sold-product history grouped by category, with a total amount and the last
 * sync time. setListener takes the widgets and waiter id from UserHistoryActivity and builds the
 * locale and date format. start launches a RefreshHistory thread that every sixty seconds posts a
 * task to the UI thread; the task queries the database, rebuilds the expandable list and sets the
 * total and sync labels. stop clears the thread's flag, so the loop ends after its current sleep.
 * setListener must run before start, since the task uses the widgets, locale and database handle
 * it sets.
 */
package com.bribeza.famulus.businesslogic;

import android.content.Context;
import android.text.Html;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bribeza.famulus.App;
import com.bribeza.famulus.R;
import com.bribeza.famulus.UserHistoryActivity;
import com.bribeza.famulus.adapter.GeneralHistoryAdapter;
import com.bribeza.famulus.commandjson.SoldProduct;
import com.bribeza.famulus.common.Shared;
import com.bribeza.famulus.database.SQLiteDB;
import com.bribeza.famulus.datawrapper.FilteredProducts;
import com.bribeza.famulus.modeljson.Category;
import com.bribeza.famulus.utils.Localization;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class UserHistoryController {

    private Context mContext = null;
    private TextView txtTotalSum = null, txtSyncTime = null;
    private ExpandableListView elstHistory = null;
    /**
     * Kept between refreshes and recomputed only when the filtered history is not empty, so
     * otherwise the label shows the previous total, starting at 0.
     */
    private double totalSum = 0;
    private Locale locale = null;
    private RefreshHistory refreshHistory = null;
    private List<String> _listDataHeader;
    private HashMap<String, List<SoldProduct>> _listDataChild;
    private int iWaiterId = 0;
    private SimpleDateFormat sdfDateTimeFormat_History = null;
    private SQLiteDB sqLiteDB = null;

    public void setListener(Context mContext) {

        this.mContext = mContext;

        txtTotalSum = ((UserHistoryActivity) this.mContext).getTotalSum();
        elstHistory = ((UserHistoryActivity) this.mContext).getHistory();
        txtSyncTime = ((UserHistoryActivity) this.mContext).getSyncTime();

        iWaiterId = ((UserHistoryActivity) this.mContext).getWaiterId();
        locale = Localization.getLocale(this.mContext);
        sdfDateTimeFormat_History = new SimpleDateFormat(Shared.sDateTimeFormat_History, locale);
        sqLiteDB = SQLiteDB.getInstance(App.get());
    }

    /**
     * Sums quantity times price over the whole list passed in, parsing both from strings: "2" and
     * "3.50" add 7.0. A string that does not parse throws NumberFormatException to the caller.
     */
    public void calculateTotalSum(List<SoldProduct> soldProducts) {

        totalSum = 0;
        for (SoldProduct p : soldProducts) {
            totalSum += ((double) Integer.parseInt(p.getQuantity())) * Double.parseDouble(p.getProductPrice());
        }
    }

    /**
     * Each call creates a new RefreshHistory, and stop reaches only the most recent one.
     */
    public void start() {
        refreshHistory = new RefreshHistory();
        refreshHistory.start();
    }

    public void stop() {
        if(refreshHistory != null) {
            refreshHistory.stop();
        }
    }

    /**
     * Runs the refresh loop on its own thread. The first pass runs at once, and later passes
     * follow each sixty-second sleep.
     */
    class RefreshHistory implements Runnable {

        private boolean isRunning = false;

        public RefreshHistory() {
            super();
        }

        public void start() {
            isRunning = true;
            Thread thread = new Thread(this);
            thread.start();
        }

        public void stop() {
            isRunning = false;
        }


        @Override
        public void run() {

            while (isRunning) {
                try {

                    ((UserHistoryActivity) mContext).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            // The database reads and all view changes happen on the UI thread
                            // inside this posted task; the background thread only schedules it and
                            // sleeps.
                            List<SoldProduct> soldProducts = sqLiteDB.selectSoldProducts(iWaiterId);
                            List<Category> categories = sqLiteDB.selectAllCategories();

                            if (soldProducts.size() > 0) {

                                FilteredProducts filteredProducts = new FilteredProducts(mContext, soldProducts);
                                // The history is rebuilt only when this count is positive;
                                // otherwise the previous adapter and lists stay on screen.
                                int iCountProductHistory = filteredProducts.filterSoldProducts(iWaiterId);

                                if (iCountProductHistory > 0) {

                                    calculateTotalSum(soldProducts);

                                    // Fresh collections each pass, so the new adapter does not
                                    // share lists with the one it replaces.
                                    _listDataHeader = new ArrayList<>();
                                    _listDataChild = new HashMap<>();

                                    // Headers follow the order returned by selectAllCategories,
                                    // and a category with no filtered sales gets no group.
                                    for (Category category : categories) {
                                        List<SoldProduct> soldProductsByCategories = filteredProducts.getFilterSoldProduct(category.getName());

                                        if (soldProductsByCategories.size() > 0) {
                                            _listDataHeader.add(category.getName());
                                            _listDataChild.put(category.getName(), soldProductsByCategories);
                                        }
                                    }

                                    if (_listDataHeader.size() > 0) {

                                        GeneralHistoryAdapter generalHistoryAdapter = new GeneralHistoryAdapter(mContext, _listDataHeader, _listDataChild);
                                        elstHistory.setAdapter(generalHistoryAdapter);

                                        // Expands every group so all sold products show without
                                        // tapping.
                                        for (int i = 0; i < _listDataHeader.size(); i++) {
                                            elstHistory.expandGroup(i);
                                        }
                                    }
                                }
                            }

                            // Html.fromHtml renders the bold tag; with a locale that uses a
                            // decimal comma, 12.5 shows as "12,50€".
                            txtTotalSum.setText(Html.fromHtml(mContext.getString(R.string.app_info_general_info_total_amount) +
                                    " <b>" + String.format(locale, "%.2f", totalSum) + "€</b>"));
                            String sTime = sqLiteDB.getLastSyncHistoryDateTime(iWaiterId);
                            String sFormattedTime = "";
                            if(sTime != null) {
                                try {
                                    // Converts the stored UTC time to the history format; an empty
                                    // string stays empty, and a parse failure is printed and
                                    // leaves the label with no time.
                                    sFormattedTime = sTime.equalsIgnoreCase("") ? "" : sdfDateTimeFormat_History.format(Shared.sdfUTCDateTime.parse(sTime));
                                }catch(Exception ex) {
                                    ex.printStackTrace();
                                }
                            }else{
                                sFormattedTime = "";
                            }

                            txtSyncTime.setText(mContext.getString(R.string.connected_user_sync_at) + " " + sFormattedTime);
                        }
                    });

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    // Sleeps outside the try above, so a failed pass still waits a full minute
                    // before the next one.
                    Thread.sleep(60000);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

    }
}
