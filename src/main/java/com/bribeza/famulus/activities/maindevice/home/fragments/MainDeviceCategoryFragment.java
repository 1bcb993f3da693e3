/*
 * Shows the main device's categories with their blocked product counts, the device user's name
 * with its IP, and the total number of blocked products in the action bar subtitle. All data
 * arrives as LiveData from HomeViewModel, observed from onViewCreated. Each category list update
 * builds a new adapter, and a tap on a category opens the products screen for it. The options menu
 * is built by DeviceMenu, which hides items for other screens and shows the price list switch only
 * when more than one price list exists.
 */
package com.bribeza.famulus.activities.maindevice.home.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.activities.maindevice.home.HomeActivity;
import com.bribeza.famulus.activities.maindevice.home.HomeViewModel;
import com.bribeza.famulus.activities.maindevice.home.adapter.CategoryStatusAdapter;
import com.bribeza.famulus.activities.maindevice.products.MainDeviceProductsActivity;
import com.bribeza.famulus.database.model.Categories;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.interfaces.ICategorySelected;
import com.bribeza.famulus.menus.DeviceMenu;

import java.util.ArrayList;
import java.util.List;

public class MainDeviceCategoryFragment extends Fragment implements ICategorySelected {

    /** CLASS VARIABLES */
    private static MainDeviceCategoryFragment mainDeviceCategoryFragment = null;
    private DeviceMenu deviceMenu;
    private Events event;
    private TextView txtUsername = null;
    private RecyclerView gvCategories = null;
    private List<Categories> categories = new ArrayList<>();
    private CategoryStatusAdapter categoryStatusAdapter = null;
    /**
     * Last total from the view model, shown in the subtitle by updateTitle. A null total is stored
     * as 0.
     */
    private int blockedProducts = 0;
    private HomeViewModel mViewModel;
    private HomeActivity objHomeActivity;

    public MainDeviceCategoryFragment() {
        // Required empty public constructor
    }

    /**
     * Returns the cached fragment while it exists, so calls made before onDestroy all get the same
     * object.
     */
    public static MainDeviceCategoryFragment newInstance() {

        if (mainDeviceCategoryFragment == null) {
            mainDeviceCategoryFragment = new MainDeviceCategoryFragment();
        }
        return mainDeviceCategoryFragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (context instanceof HomeActivity) {
            this.objHomeActivity = (HomeActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_category_status, container, false);
        gvCategories = view.findViewById(R.id.gvCategories);
        gvCategories.setLayoutManager(new LinearLayoutManager(getActivity()));
        txtUsername = view.findViewById(R.id.txtUsername);
        setHasOptionsMenu(true);
        setRetainInstance(true);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setRetainInstance(true);
        // The view model is scoped to this fragment, not to the activity.
        mViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        initializeObservables();
        // The IP observer reads this event. LiveData delivers values only once the view lifecycle
        // has started, which happens after this method returns, so the event is loaded by then.
        event = App.get().getDatabaseManager().getEventsDao().get();
    }

    private void updateTitle() {

        // Assumes the host is a HomeActivity, and sets the titles only when it has an action bar.
        if (((HomeActivity) getActivity()).getSupportActionBar() != null) {
            (((HomeActivity) getActivity()).getSupportActionBar()).setTitle(getString(R.string.category_title));
            ((HomeActivity) getActivity()).getSupportActionBar().setSubtitle(getString(R.string.main_device_total_block_products)+" "+blockedProducts);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        categoryStatusAdapter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mainDeviceCategoryFragment = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @SuppressLint("FragmentLiveDataObserve")
    public void initializeObservables() {

        // Each change of the assigned price list's categories gets a new adapter, as onPause drops
        // the old one.
        mViewModel.selectAll2().observe(getViewLifecycleOwner(), new Observer<List<Categories>>() {
            @Override
            public void onChanged(List<Categories> categories) {
                MainDeviceCategoryFragment.this.categories = categories;
                // This fragment is passed as the ICategorySelected, so row taps come back to
                // onCategorySelected.
                categoryStatusAdapter = new CategoryStatusAdapter(getActivity(), categories, MainDeviceCategoryFragment.this);
                gvCategories.setAdapter(categoryStatusAdapter);
            }
        });

        mViewModel.getIp().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String ip) {
                // A null IP leaves the previous text in place.
                if(ip!=null) {

                    // The two-argument fromHtml exists from API 24, the first level above M, so
                    // older devices use the one-argument form.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        txtUsername.setText(Html.fromHtml(event.getDeviceUserName() + " " + "(<font color='#ff4d4d'>" + ip + "</font>)", Html.FROM_HTML_MODE_LEGACY));
                    }
                    else {
                        txtUsername.setText(Html.fromHtml(event.getDeviceUserName() + " " + "(<font color='#ff4d4d'>" + ip + "</font>)"));
                    }
                }
            }
        });

        mViewModel.getBlockedProducts().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer blockedProducts) {
                MainDeviceCategoryFragment.this.blockedProducts = blockedProducts==null ? 0 : blockedProducts;
                updateTitle();
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        deviceMenu = new DeviceMenu(getActivity(), menu);
        deviceMenu.setCategoryFragment(this);

        // Hides the actions that belong to other screens and keeps the info action.
        menu.findItem(R.id.action_print_history).setVisible(false);
        menu.findItem(R.id.action_generate).setVisible(false);
        menu.findItem(R.id.action_send_all).setVisible(false);
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.action_info).setVisible(true);

        // Shows the price list switch only when more than one price list exists.
        if(mViewModel.getTotalPriceLists()>1)
            menu.findItem(R.id.action_change_price_list).setVisible(true);
        else
            menu.findItem(R.id.action_change_price_list).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item goes to DeviceMenu first, but the result still comes from the base class.
        deviceMenu.handleDeviceMenu(item);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCategorySelected(Categories category) {

        // Passes the category id, its blocked product count and its name to the products screen
        // under these keys.
        Intent mainDeviceProducts = new Intent(getActivity(), MainDeviceProductsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("categoryId",category.getId());
        bundle.putInt("blockedProducts", category.getBlockedProducts());
        bundle.putString("categoryName", category.getName());
        mainDeviceProducts.putExtras(bundle);
        getActivity().startActivity(mainDeviceProducts);
    }
}
