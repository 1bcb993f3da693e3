/*
 * Hosts a tab bar whose four rows either swap a child fragment into the rlTabs container or open a
 * command dialog over it, all through moveTo. After the view is set up it posts the first tab
 * switch, taken from the "view" argument or defaulting to Users. onActivityCreated builds the view
 * model, starts ServiceManagement and observes generic-message notifications, showing each
 * displayable one as an alert and then dismissing the shown ones in the database. mainDeviceView
 * records the current tab so that selecting the same view again does nothing. The History fragment
 * and command dialog references are kept for getSelectedPriceListId, isCommandVisible and
 * dismissCommand.
 */
package com.bribeza.famulus.activities.maindevice.home;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.activities.maindevice.home.fragments.MainDeviceGeneralHistoryFragment;
import com.bribeza.famulus.activities.maindevice.home.fragments.MainDeviceUsersFragment;
import com.bribeza.famulus.activities.maindevice.products.MainDeviceProductsFragment;
import com.bribeza.famulus.database.model.Notifications;
import com.bribeza.famulus.dialog.CommandFragment;
import com.bribeza.famulus.dialog.DialogUtil;
import com.bribeza.famulus.enumeration.MainDeviceView;
import com.bribeza.famulus.network.ServiceManagement;

import java.util.ArrayList;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class HomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Filled in onCreateView; the row layouts take the clicks and moveTo swaps the user, product
     * and history images to mark the selected tab.
     */
    private LinearLayout llUser = null;
    private LinearLayout llCategories = null;
    private LinearLayout llHistory = null;
    private LinearLayout llCommand = null;
    private ImageView imgUser = null;
    private ImageView imgCategories = null;
    private ImageView imgHistory = null;
    private ImageView imgCommand = null;
    private TextView txtUser = null;
    private TextView txtHistory = null;
    private TextView txtCategories = null;
    private TextView txtCommand = null;

    /**
     * Ordinal of the MainDeviceView tab now in rlTabs, or -1 before the first moveTo so that the
     * first call always passes its change check. Opening Command leaves it unchanged, so the
     * dialog can be reopened and the tab underneath stays recorded.
     */
    private int mainDeviceView = -1;
    /**
     * These references exist only while their tab is shown or their dialog was the last one opened. moveTo clears
     * them when switching away, and getSelectedPriceListId and isCommandVisible read them.
     */
    private MainDeviceGeneralHistoryFragment mainDeviceGeneralHistoryFragment;
    private CommandFragment commandFragment;

    /**
     * Assigned in onActivityCreated; the History branch of moveTo dereferences it, so that branch
     * must not run before then.
     */
    private HomeViewModel mViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        llUser = view.findViewById(R.id.llUser);
        llCategories = view.findViewById(R.id.llCategories);
        llHistory = view.findViewById(R.id.llHistory);
        llCommand = view.findViewById(R.id.llCommand);

        txtUser = view.findViewById(R.id.txt_user);
        txtCategories = view.findViewById(R.id.txt_categories);
        txtHistory = view.findViewById(R.id.txt_history);
        txtCommand = view.findViewById(R.id.txt_command);

        imgUser = view.findViewById(R.id.img_btn_user);
        imgCategories = view.findViewById(R.id.img_btn_categories);
        imgCommand = view.findViewById(R.id.img_btn_command);
        imgHistory = view.findViewById(R.id.img_btn_history);

        return view;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        llUser.setOnClickListener(this);
        llCategories.setOnClickListener(this);
        llHistory.setOnClickListener(this);
        llCommand.setOnClickListener(this);

        txtUser.setSelected(true);
        txtCategories.setSelected(true);
        txtHistory.setSelected(true);
        txtCommand.setSelected(true);

        // The "view" argument holds a MainDeviceView ordinal; no arguments, a missing key or -1
        // all fall back to Users.
        Bundle bundle = getArguments();
        if (bundle != null) {
            final int v = bundle.getInt("view", -1);
            if (v == -1) {
                // Posting defers the first switch to a later main-thread message, so moveTo and
                // its commitNow run after this lifecycle callback has returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        moveTo(MainDeviceView.Users.ordinal(), "", 0);
                    }
                });
            } else {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        moveTo(v, "", 0);
                    }
                });
            }
        } else {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    moveTo(MainDeviceView.Users.ordinal(), "", 0);
                }
            });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to this fragment, so the same HomeViewModel instance survives configuration
        // changes.
        mViewModel = new ViewModelProvider(this).get(HomeViewModel.class);

        // start service
        new ServiceManagement(App.get()).start();

        // Uses getViewLifecycleOwner, so it depends on the view from onCreateView already existing
        // here.
        initObservables();
    }

    private void initObservables() {
        // Bound to the view lifecycle, so updates stop once the fragment's view is destroyed.
        mViewModel.getGenericMessage().observe(getViewLifecycleOwner(), new Observer<List<Notifications>>() {
            @Override
            public void onChanged(List<Notifications> list) {

                // A null or empty list does nothing, and no dismissal is written.
                if (list != null && list.size() > 0) {

                    List<Integer> notificationIds = new ArrayList<>();

                    for (Notifications n : list) {
                        if (n.getDisplay()) {
                            notificationIds.add(n.getId());
                            // Each displayed message is split on a literal pipe (escaped because
                            // split takes a regex); the first two parts go to showAlert, so the
                            // message must contain at least one pipe.
                            String[] data = n.getMessage().split("\\|");
                            DialogUtil.showAlert(getActivity(), data[0], data[1], SweetAlertDialog.SUCCESS_TYPE);
                        }
                    }

                    // Only ids of alerts actually shown are dismissed, in one batch; rows with
                    // getDisplay false stay untouched.
                    if (notificationIds.size() > 0)
                        App.get().getDatabaseManager().getNotificationsDao().dismiss(notificationIds);

                }

            }
        });
    }

    /**
     * Entry point for other code to bring up the History tab without a click.
     */
    public void selectUserHistory() {
        moveTo(MainDeviceView.History.ordinal(), "", 0);
    }

    @Override
    public void onClick(View v) {
        // Each row maps to its tab ordinal with an empty request id and product id 0, so Command
        // opened here gets no arguments.
        switch (v.getId()) {
            case R.id.llCategories:
                moveTo(MainDeviceView.Products.ordinal(), "", 0);
                break;
            case R.id.llCommand:
                moveTo(MainDeviceView.Command.ordinal(), "", 0);
                break;
            case R.id.llHistory:
                moveTo(MainDeviceView.History.ordinal(), "", 0);
                break;
            case R.id.llUser:
                moveTo(MainDeviceView.Users.ordinal(), "", 0);
                break;
        }
    }

    /**
     * Switches to the tab whose ordinal is view; requestId and productId are used only by Command,
     * and requestId must be non-null because equalsIgnoreCase is called on it. A view equal to
     * mainDeviceView returns without changes, for example a second Users click.
     */
    public void moveTo(int view, String requestId, int productId) {

        if (view != mainDeviceView) {

            // Users tab
            if (view == MainDeviceView.Users.ordinal()) {

                // remove historyFragment
                mainDeviceGeneralHistoryFragment = null;
                // Both references are cleared so that getSelectedPriceListId returns 0 and
                // isCommandVisible returns false once Users replaces the content.
                commandFragment = null;

                mainDeviceView = MainDeviceView.Users.ordinal();
                MainDeviceUsersFragment fragment = MainDeviceUsersFragment.newInstance();
                // commitNow applies the replacement synchronously, so the new fragment is attached
                // when moveTo returns.
                getChildFragmentManager().beginTransaction().replace(R.id.rlTabs, fragment).commitNow();

                // update image
                imgUser.setBackgroundResource(R.drawable.users_selected);
                imgCategories.setBackgroundResource(R.drawable.products);
                imgHistory.setBackgroundResource(R.drawable.history);

            }

            // Product tab
            if (view == MainDeviceView.Products.ordinal()) {

                // remove historyFragment
                mainDeviceGeneralHistoryFragment = null;
                commandFragment = null;

                mainDeviceView = MainDeviceView.Products.ordinal();
                MainDeviceProductsFragment fragment = new MainDeviceProductsFragment();
                getChildFragmentManager().beginTransaction().replace(R.id.rlTabs, fragment).commitNow();

                // update image
                imgUser.setBackgroundResource(R.drawable.users);
                imgCategories.setBackgroundResource(R.drawable.products_selected);
                imgHistory.setBackgroundResource(R.drawable.history);
            }

            // History tab
            if (view == MainDeviceView.History.ordinal()) {
                // The History fragment reference is reassigned below, but any previous command
                // reference must be cleared here.
                commandFragment = null;

                // remove unreceived history
                App.get().getDatabaseManager().getRequestedHistoryDao().updateNotReceived(mViewModel.getAssignedId());

                // load history
                mainDeviceView = MainDeviceView.History.ordinal();
                // Kept so that getSelectedPriceListId can read the price list from the shown
                // History fragment.
                mainDeviceGeneralHistoryFragment = new MainDeviceGeneralHistoryFragment();
                getChildFragmentManager().beginTransaction().replace(R.id.rlTabs, mainDeviceGeneralHistoryFragment).commitNow();

                // update image
                imgUser.setBackgroundResource(R.drawable.users);
                imgCategories.setBackgroundResource(R.drawable.products);
                imgHistory.setBackgroundResource(R.drawable.history_selected);
            }

            // Command tab
            if (view == MainDeviceView.Command.ordinal()) {
                // remove historyFragment unless History stays shown under the dialog
                if (mainDeviceView != MainDeviceView.History.ordinal())
                    mainDeviceGeneralHistoryFragment = null;

                // The dialog is shown over the current tab; rlTabs and mainDeviceView are left as
                // they were.
                commandFragment = new CommandFragment();

                // Arguments are set only when a non-empty request id or a positive product id is
                // given; with "" and 0 the dialog is created bare.
                if (!requestId.equalsIgnoreCase("") || productId > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("requestId", requestId);
                    bundle.putInt("productId", productId);
                    commandFragment.setArguments(bundle);
                }

                commandFragment.show(getChildFragmentManager(), "");
            }
        }
    }

    /**
     * Reads the price list of the History fragment only while History is the current tab;
     * otherwise it returns 0.
     */
    public int getSelectedPriceListId() {
        if (mainDeviceGeneralHistoryFragment != null)
            return mainDeviceGeneralHistoryFragment.getPriceListId();
        return 0;
    }

    public boolean isCommandVisible() {
        // Stays true from opening Command until the next switch to another tab; dismissCommand
        // does not clear the reference.
        return commandFragment != null;
    }

    public void dismissCommand() {
        // Requires Command to have been opened since the last tab switch, because commandFragment
        // is null otherwise.
        commandFragment.dismiss();
    }
}
