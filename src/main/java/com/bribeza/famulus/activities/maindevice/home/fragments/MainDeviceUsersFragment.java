/*
 * Shows the connected device users in a list and gives each row a popup menu for order history,
 * command history, messages and queueing a history extraction request. onAttach keeps the host
 * HomeActivity, onCreateView finds the views, and onActivityCreated builds the ViewModel, wires
 * the two buttons, creates the adapter and then subscribes the observers that keep the list, the
 * IP title and the price list label current. A popup menu click acts on the user id that showMenu
 * stored from the tapped row, so showMenu always runs before onMenuItemClick. An extraction
 * request writes a RequestedHistory row and an unsent Commands row that share one random request
 * id. newInstance hands out one shared instance until onDestroy clears it.
 */
package com.bribeza.famulus.activities.maindevice.home.fragments;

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
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.activities.maindevice.command.CommandHistoryActivity;
import com.bribeza.famulus.activities.maindevice.home.HomeActivity;
import com.bribeza.famulus.activities.maindevice.home.HomeViewModel;
import com.bribeza.famulus.activities.maindevice.home.adapter.DeviceUsersAdapter;
import com.bribeza.famulus.database.model.Commands;
import com.bribeza.famulus.database.model.DeviceUsers;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.RequestedHistory;
import com.bribeza.famulus.dialog.DialogUtil;
import com.bribeza.famulus.dialog.MessageHistoryCallBack;
import com.bribeza.famulus.dialog.MessageHistoryDialog;
import com.bribeza.famulus.interfaces.IPopupMenuClicked;
import com.bribeza.famulus.menus.DeviceMenu;
import com.bribeza.famulus.utilities.DateTime;
import com.bribeza.famulus.utilities.Shared;
import com.bribeza.famulus.utils.Constants;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Acts as the listener for its own popup menu, for the adapter's row icons, for both buttons and
 * for the message history dialog's close callback.
 */
public class MainDeviceUsersFragment extends Fragment implements PopupMenu.OnMenuItemClickListener, IPopupMenuClicked,
        View.OnClickListener, MessageHistoryCallBack {

    private HomeViewModel mViewModel;
    private HomeActivity objHomeActivity = null;
    /**
     * The instance returned by newInstance, kept across calls until onDestroy sets it back to
     * null.
     */
    private static MainDeviceUsersFragment mainDeviceUsersFragment;
    private DeviceMenu deviceMenu;
    private RecyclerView gvDeviceUsers = null;
    private TextView txtIP = null, txtPriceListName = null;
    private DeviceUsersAdapter deviceUsersAdapter = null;
    private List<DeviceUsers> deviceUsers;
    private double totalAmount = 0;
    /**
     * Written by showMenu from the tapped view's tag and read by onMenuItemClick, so every popup
     * action applies to the row whose menu was opened last.
     */
    private int deviceUserId;
    private Events event;
    /**
     * Address currently in the title; it starts empty, so the first non-empty address always
     * differs and reaches the title.
     */
    private String ip = "";
    private MessageFragment messageFragment;
    private Button buttonMessages, buttonOrderHistory;
    /**
     * The dialog opened most recently by onClick; onCancel dismisses this one.
     */
    private MessageHistoryDialog messageHistoryDialog;

    public static MainDeviceUsersFragment newInstance() {
        if (mainDeviceUsersFragment == null) {
            mainDeviceUsersFragment = new MainDeviceUsersFragment();
        }
        return mainDeviceUsersFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves objHomeActivity null, and onActivityCreated, the IP observer and
        // the menu handlers call it without checking, so this fragment expects to be hosted by
        // HomeActivity.
        if (context instanceof HomeActivity) {
            objHomeActivity = (HomeActivity) context;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_main_device_users, container, false);

        gvDeviceUsers = rootView.findViewById(R.id.gvConnectedUsers);
        txtIP = rootView.findViewById(R.id.txtIP);
        txtPriceListName = rootView.findViewById(R.id.txtPriceListName);
        buttonMessages = rootView.findViewById(R.id.buttonMessages);
        buttonOrderHistory = rootView.findViewById(R.id.buttonOrderHistory);

        // Without this, onCreateOptionsMenu is never called and deviceMenu stays null for
        // onOptionsItemSelected.
        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The fragment instance survives configuration changes; event is read once per created
        // view from the events DAO.
        setRetainInstance(true);
        event = App.get().getDatabaseManager().getEventsDao().get();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Placeholder title until the IP observer delivers an address.
        objHomeActivity.setTitle(getString(R.string.ip) + " ------ ");

        // Scoped to this fragment, so the ViewModel is not shared with the activity or with
        // sibling fragments.
        mViewModel = new ViewModelProvider(this).get(HomeViewModel.class);

        buttonMessages.setOnClickListener(this);
        buttonOrderHistory.setOnClickListener(this);
        buttonMessages.setSelected(true);
        buttonOrderHistory.setSelected(true);

        // The order matters: the user list observer calls deviceUsersAdapter.update without a null
        // check, so the adapter must exist before the observers are registered.
        generateUsers();
        initializeObservables();
    }

    private void generateUsers() {
        // Only the first list comes from get(); later lists arrive through the getDeviceUsers
        // observer.
        deviceUsers = mViewModel.get();

        deviceUsersAdapter = new DeviceUsersAdapter(getActivity(), deviceUsers, this);

        final LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getActivity());
        gvDeviceUsers.setLayoutManager(gridLayoutManager);
        gvDeviceUsers.setNestedScrollingEnabled(true);
        gvDeviceUsers.setItemAnimator(new DefaultItemAnimator());
        gvDeviceUsers.setAdapter(deviceUsersAdapter);
    }


    private void initializeObservables() {
        // Every observer is bound to the view lifecycle, so updates stop once the view is
        // destroyed and are not delivered to a dead view.
        mViewModel.getDeviceUsers().observe(getViewLifecycleOwner(), new Observer<List<DeviceUsers>>() {
            @Override
            public void onChanged(List<DeviceUsers> deviceUsers) {
                totalAmount = 0;
                deviceUsersAdapter.update(deviceUsers);
            }
        });

        mViewModel.getIp().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String ip) {
                if (ip != null) {
                    // The title is rewritten only when the address really changes, compared
                    // without regard to case.
                    if (!MainDeviceUsersFragment.this.ip.equalsIgnoreCase(ip)) {
                        MainDeviceUsersFragment.this.ip = ip;
                        objHomeActivity.setTitle(getString(R.string.ip) + " " + ip);
                    }
                } else {
                    // A null address puts the placeholder back but leaves the stored ip unchanged.
                    objHomeActivity.setTitle(getString(R.string.ip) + " ------ ");
                }

                ((HomeActivity) getActivity()).getSupportActionBar().setSubtitle("");

                // The rows are redrawn on every IP update, whether or not the address changed.
                if (deviceUsersAdapter != null) {
                    deviceUsersAdapter.notifyDataSetChanged();
                }
            }
        });

        // Decided once when the observers are set up: with a single price list the label keeps its
        // layout visibility and no observer is attached.
        if (mViewModel.getTotalPriceLists() > 1) {
            txtPriceListName.setVisibility(View.VISIBLE);
            mViewModel.getAssignedPriceListName().observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    if (s != null) {
                        // Above M means API 24 or later, where the flags overload exists; older
                        // releases use the one-argument form. Either way the list name is wrapped
                        // in bold tags after the localized label.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                            txtPriceListName.setText(Html.fromHtml(getString(R.string.maindevice_price_list) + " <b>" + s + "</b>", Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            txtPriceListName.setText(Html.fromHtml(getString(R.string.maindevice_price_list) + " <b>" + s + "</b>"));
                        }
                    }
                }
            });
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the next newInstance call build a fresh fragment.
        mainDeviceUsersFragment = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // A new DeviceMenu is built on every menu creation and given a back-reference to this
        // fragment.
        deviceMenu = new DeviceMenu(getActivity(), menu);
        deviceMenu.setUserFragment(this);
        MenuItem exitMenu = menu.findItem(R.id.action_exit);
        MenuItem printItem = menu.findItem(R.id.action_print_history);
        MenuItem generateMenu = menu.findItem(R.id.action_generate);
        MenuItem filterMenu = menu.findItem(R.id.action_filter);
        MenuItem infoMenu = menu.findItem(R.id.action_info);
        MenuItem commandHistoryMenu = menu.findItem(R.id.action_command_history);
        MenuItem changePriceListMenu = menu.findItem(R.id.action_change_price_list);

        exitMenu.setVisible(false);
        printItem.setVisible(false);
        generateMenu.setVisible(false);
        filterMenu.setVisible(false);
        infoMenu.setVisible(true);
        commandHistoryMenu.setVisible(true);
        // The price list switch is offered only when more than one price list exists, matching the
        // label rule in initializeObservables.
        changePriceListMenu.setVisible(mViewModel.getTotalPriceLists() > 1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selected item goes to deviceMenu first; the default handling then supplies the
        // return value.
        deviceMenu.handleDeviceMenu(item);
        return super.onOptionsItemSelected(item);
    }

    public void showMenu(View v) {
        PopupMenu popup = new PopupMenu(getActivity(), v);
        // The row view's tag must hold the user id as decimal text, since parseInt throws on
        // anything else.
        deviceUserId = Integer.parseInt(v.getTag().toString());
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.menu_popup);
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // The four known items return true; any other item returns false so other listeners may
        // handle it.
        switch (menuItem.getItemId()) {
            case R.id.action_display_order_history:
                // The chosen user reaches the history screen and the command history activity
                // through this static field, not through the intent.
                Shared.mDeviceUserId = deviceUserId;
                objHomeActivity.selectUserHistory();
                return true;
            case R.id.action_display_command_history:
                Shared.mDeviceUserId = deviceUserId;
                Intent commandHistoryActivity = new Intent(getActivity(), CommandHistoryActivity.class);
                startActivity(commandHistoryActivity);
                return true;
            case R.id.action_send_message:
                // Reuses the Messages button handler, so the same dialog opens as when that button
                // is tapped.
                onClick(buttonMessages);
                return true;
            case R.id.action_extract_history:
                int lastRequestedOrderHistory = App.get().getDatabaseManager().getRequestedHistoryDao().getRequestedCount(deviceUserId);

                // only queue a new history request when none is pending for this user
                if (lastRequestedOrderHistory == 0) {
                    DeviceUsers deviceUsers = App.get().getDatabaseManager().getDeviceUsersDao().getUser(deviceUserId);
                    Long lastSyncOrderId = deviceUsers.getLastSyncOrderId();
                    RequestedHistory requestedHistory = new RequestedHistory();
                    // The same random id is written to the RequestedHistory row and to the
                    // Commands row below, tying the two together.
                    String commandId = UUID.randomUUID().toString();
                    requestedHistory.setRequestCode(Constants.HISTORY);
                    requestedHistory.setRequestId(commandId);
                    requestedHistory.setDeviceUserId(deviceUserId);
                    // A user with no synced order yet (null) is sent 0 as the last order id.
                    requestedHistory.setLastOrderId(lastSyncOrderId == null ? 0 : (long) lastSyncOrderId);
                    // One UTC timestamp is taken and copied onto the command, so both rows carry
                    // the same creation time.
                    requestedHistory.setCreatedAt(DateTime.sdfUTCDateTime.format(new Date()));
                    // The device answers with the sales of this price list, which replace the ones held.
                    int priceListId = App.get().getDatabaseManager().getPriceListsDao().getAssignedId();
                    requestedHistory.setPriceListId(priceListId);
                    App.get().getDatabaseManager().getOrderProductsDao().deleteDeviceHistory(deviceUserId, priceListId);
                    App.get().getDatabaseManager().getOrderOptionsDao().deleteDeviceHistory(deviceUserId, priceListId);
                    // A new request is stored with status 0.
                    requestedHistory.setStatus(0);
                    App.get().getDatabaseManager().getRequestedHistoryDao().insert(requestedHistory);

                    Commands command = new Commands();
                    command.setDeviceUserId(deviceUserId);
                    command.setRequestCode(Constants.HISTORY);
                    command.setRequestId(commandId);
                    command.setCreatedAt(requestedHistory.getCreatedAt());
                    // Stored as not yet sent, so the command waits in the queue.
                    command.setSent(false);
                    App.get().getDatabaseManager().getCommandsDao().insert(command);
                }

                // The success alert is shown in both cases, including when a request was already
                // counted and nothing new was queued.
                DialogUtil.showAlert(getActivity(), getString(R.string.menu_order_history), getString(R.string.maindevice_extract_history_msg), SweetAlertDialog.SUCCESS_TYPE);
                return true;
        }
        return false;
    }

    @Override
    public void onMenuClick(View v, boolean isPriceList) {
        // The price list icon carries the user id and opens the row menu. The settings icon
        // carries the message request id: when set, the command dialog opens filtered by it.
        if (isPriceList) {
            showMenu(v);
        } else if (v.getTag() != null && v.getVisibility() == View.VISIBLE) {
            String requestId = v.getTag().toString();
            objHomeActivity.showCommandDialog(requestId, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the title differs between the two buttons; it travels to the dialog under the
        // "title" key.
        Bundle bundle = new Bundle();
        if (v.getId() == R.id.buttonMessages) {
            // A new dialog is built on each tap; its lambda routes the close type back to
            // onCancel, and the field is overwritten with this instance.
            messageHistoryDialog = new MessageHistoryDialog((type) -> onCancel(type));
            bundle.putString("title", getString(R.string.popup_send_message));
            messageHistoryDialog.setArguments(bundle);
            messageHistoryDialog.show(getChildFragmentManager(), "");
        }
        if (v.getId() == R.id.buttonOrderHistory) {
            messageHistoryDialog = new MessageHistoryDialog((type) -> onCancel(type));
            bundle.putString("title", getString(R.string.order_history));
            messageHistoryDialog.setArguments(bundle);
            messageHistoryDialog.show(getChildFragmentManager(), "");
        }
    }

    @Override
    public void onCancel(int type) {
        // Assumes onClick created messageHistoryDialog before this callback fires.
        messageHistoryDialog.dismiss();

        // Type 0 redraws the rows and type 1 switches the activity to the user history; any other
        // type only closes the dialog.
        if (type == 0) {
            if (deviceUsersAdapter != null) {
                deviceUsersAdapter.notifyDataSetChanged();
            }
        }

        if (type == 1) {
            objHomeActivity.selectUserHistory();
        }
    }
}
