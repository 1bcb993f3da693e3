/*
 * Shows every category in a grid with its count of blocked products, opens the product status
 * screen for enabled categories, and keeps the counts current while the fragment is resumed.
 * onViewCreated loads the categories and seeds their counts before building the adapter. Each
 * resume starts a thread that runs the polling Runnable, which rereads the counts every five
 * seconds and hands changed lists to the adapter on the UI thread. The poll changes the same
 * Category objects that the adapter and the click handler read.
 */
package com.bribeza.famulus.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribeza.famulus.App;
import com.bribeza.famulus.MainDeviceUsersActivity;
import com.bribeza.famulus.ProductStatusActivity;
import com.bribeza.famulus.R;
import com.bribeza.famulus.adapter.CategoryStatusAdapter;
import com.bribeza.famulus.common.Shared;
import com.bribeza.famulus.database.SQLiteDB;
import com.bribeza.famulus.modeljson.Category;

import java.util.ArrayList;
import java.util.List;

public class MainDeviceCategoryFragment extends Fragment {

    private MainDeviceUsersActivity objMainDeviceUsersActivity = null;

    private TextView txtUsername = null;
    private GridView gvCategories = null;
    private List<Category> categories = new ArrayList<>();

    /**
     * Set true by each polling thread as it starts and false by stop. Together with pollThread it
     * decides whether a loop keeps going.
     */
    private boolean isRunning = false;
    /**
     * Volatile so the loop, running on its own thread, sees each new assignment made by onResume.
     */
    private volatile Thread pollThread = null;
    private CategoryStatusAdapter categoryStatusAdapter = null;
    private SQLiteDB sqLiteDB = null;

    public MainDeviceCategoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainDeviceUsersActivity) {
            objMainDeviceUsersActivity = (MainDeviceUsersActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_category_status, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        gvCategories = (GridView) view.findViewById(R.id.gvCategories);
        txtUsername = (TextView) view.findViewById(R.id.txtUsername);
        sqLiteDB = SQLiteDB.getInstance(App.get());
        String waiter = sqLiteDB.getWaiterName();
        txtUsername.setText(waiter);

        // Keeps this fragment instance across activity re-creation, so these fields outlive a
        // rotation.
        this.setRetainInstance(true);
        categories = sqLiteDB.selectAllCategories();
        // Counts are seeded before the adapter is built, so the first draw already shows them and
        // the polling loop only reports later differences.
        if(categories.size() > 0) {
            for(Category category : categories)
                category.setBlockedproduct(sqLiteDB.getBlockedProduct(category.getId()));
        }
        categoryStatusAdapter = new CategoryStatusAdapter(getActivity(), categories);
        gvCategories.setAdapter(categoryStatusAdapter);
        gvCategories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // An enabled category opens ProductStatusActivity with its id and name under
                // "catid" and "catname". A disabled one shows an alert whose "[1]" placeholder is
                // replaced by the category name.
                if (categories.get(position).isEnabled()) {
                    Intent intent = new Intent(getActivity(), ProductStatusActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("catid", categories.get(position).getId());
                    bundle.putString("catname", categories.get(position).getName());
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                } else
                    Shared.showAlert(getActivity(), getString(R.string.category_title), getString(R.string.maindevice_category_disable_product_msg).replace("[1]", categories.get(position).getName()), 1);
            }
        });

        gvCategories.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Returning true consumes the long press, so the normal click does not fire as
                // well.
                Toast.makeText(getActivity(), "Long clicked", Toast.LENGTH_LONG).show();
                return true;
            }
        });
    }

    // Polls the blocked product count of each category and refreshes the grid when it changes
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isRunning = true;
            while (isRunning && Thread.currentThread() == pollThread) {
               try {
                   boolean isChanged = false;
                   // The database reads run on this background thread; only the adapter update is
                   // posted to the UI thread.
                   for (Category category : categories) {
                       int blockedItem = sqLiteDB.getBlockedProduct(category.getId());
                       if(category.getBlockedproduct() != blockedItem) {
                           category.setBlockedproduct(blockedItem);
                           isChanged = true;
                       }

                   }

                   // The adapter is refreshed only when at least one count changed, for example a
                   // category going from 2 to 3 blocked products.
                   if(isChanged) {
                       getActivity().runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                                categoryStatusAdapter.update(categories);
                           }
                       });
                   }
               } catch (Exception ex) {
                   // An exception in one pass is printed, and the loop carries on after the sleep.
                   ex.printStackTrace();
               }

               try {
                   // Five-second period. After onPause the loop may still finish a sleep before it
                   // sees the cleared flag.
                   Thread.sleep(5 * 1000);
               } catch (Exception ex) {
                   ex.printStackTrace();
               }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // A new thread starts on each resume. onPause clears the shared flag, which ends the
        // running loop.
        // Only the most recently started thread keeps polling, so an older loop ends at its next check.
        pollThread = new Thread(runnable);
        pollThread.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        stop();
    }

    /**
     * Only clears the flag. The running thread leaves its loop at its next check and is not
     * interrupted.
     */
    public void stop() {
        isRunning = false;
    }

}
