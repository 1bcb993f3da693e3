/*
 * Lists stored commands with their details and delivery state. After the activity is created, a
 * CommandHistoryViewModel query is observed. It is filtered to one device user when
 * Shared.mDeviceUserId is positive. Each emission runs init, which resolves every command to its
 * product update, history request or chat message record. init then formats an HTML line for each
 * and installs a fresh adapter over the shared item list. The options menu is delegated to
 * DeviceMenu, which is built along with the menu.
 */
package com.bribeza.famulus.activities.maindevice.command;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.database.model.Commands;
import com.bribeza.famulus.database.model.DeviceUsers;
import com.bribeza.famulus.database.model.Messages;
import com.bribeza.famulus.database.model.RequestedHistory;
import com.bribeza.famulus.database.model.UpdatedProducts;
import com.bribeza.famulus.menus.DeviceMenu;
import com.bribeza.famulus.utilities.Shared;
import com.bribeza.famulus.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class CommandHistoryFragment extends Fragment {
    private CommandAdapter commandAdapter;
    /**
     * This list is reused across emissions: init clears and refills it, and each adapter it
     * creates holds this same list.
     */
    private List<CommandItem> commandItems = new ArrayList();
    private DeviceMenu deviceMenu;
    private RecyclerView rvCommand;
    private CommandHistoryViewModel mViewModel;

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_command_history, viewGroup, false);
        this.rvCommand = (RecyclerView) view.findViewById(R.id.rvCommand);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected would not be invoked
        // for this fragment.
        setHasOptionsMenu(true);
        return view;
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
    }

    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The view model is scoped to this fragment, so it outlives configuration changes while
        // the fragment exists. Observers are only attached once it is available.
        this.mViewModel = new ViewModelProvider(this).get(CommandHistoryViewModel.class);
        initializeObservables();
    }

    private void initializeObservables() {
        // A positive id selects that user's commands, while zero or a negative id shows commands
        // for every user. Observing with the view lifecycle owner stops delivery once the view is
        // destroyed.
        if (Shared.mDeviceUserId > 0) {
            this.mViewModel.get(Shared.mDeviceUserId).observe(getViewLifecycleOwner(), new Observer<List<Commands>>() {
                public void onChanged(List<Commands> commandsList) {
                    CommandHistoryFragment.this.init(commandsList);
                }
            });
        } else {
            this.mViewModel.get().observe(getViewLifecycleOwner(), new Observer<List<Commands>>() {
                public void onChanged(List<Commands> commandsList) {
                    CommandHistoryFragment.this.init(commandsList);
                }
            });
        }
    }

    /**
     * Rebuilds the whole row list from scratch on each emission. LiveData calls observers on the
     * main thread, so every DAO lookup here runs synchronously there.
     */
    private void init(List<Commands> commands) {
        this.commandItems.clear();
        // An empty result skips the loop but still reaches the adapter setup below, which clears
        // the visible list.
        if (commands.size() > 0) {
            for (Commands command : commands) {
                String waiter = "";
                // When no user row is found, the prefix stays empty and the line starts with the
                // details alone. Otherwise it reads like "<b>Name</b> -> ", and the adapter shows
                // it in bold.
                DeviceUsers deviceUser = App.get().getDatabaseManager().getDeviceUsersDao().getUser(command.getDeviceUserId().intValue());
                if (deviceUser != null) {
                    waiter = "<b>" + App.get().getDatabaseManager().getDeviceUsersDao().getUser(command.getDeviceUserId().intValue()).getName() + "</b> -> ";
                }
                // Updated Product
                CommandItem commandItem = new CommandItem();
                // Each request code is resolved by request id in its own table. If the referenced
                // record is missing, no row is added, so the list can be shorter than the command
                // list.
                if (command.getRequestCode().intValue() == Constants.PRODUCT) {
                    UpdatedProducts updatedProducts = App.get().getDatabaseManager().getUpdatedProductsDao().get(command.getRequestId());
                    if (updatedProducts != null) {
                        commandItem.setDeviceUserId(updatedProducts.getDeviceUserId());
                        commandItem.setRequestCode(updatedProducts.getRequestCode());
                        // An item counts as sent when the record has a received timestamp. This
                        // flag drives the check icon in CommandAdapter.
                        commandItem.setSent(updatedProducts.getReceivedAt() != null);
                        String message = waiter + getString(R.string.maindevice_product_detail_name) + " " + updatedProducts.getProductName() + ", ";
                        // The extra-info segment is omitted when empty. Every segment ends with ",
                        // " except the final enabled part.
                        if (!updatedProducts.getExtraInfo().equalsIgnoreCase("")) {
                            message += getString(R.string.maindevice_product_detail_extra_info) + " " + updatedProducts.getExtraInfo() + ", ";
                        }
                        message += getString(R.string.maindevice_product_detail_price) + " " + updatedProducts.getPrice() + ", ";
                        // An enabled value of 1 picks the enable label. Any other value, including
                        // 0, picks the disable label.
                        if (updatedProducts.getEnabled().intValue() == 1) {
                            message += getString(R.string.maindevice_category_btn_enable) + ": " + getString(R.string.yes);
                        } else {
                            message += getString(R.string.maindevice_category_btn_disable) + ": " + getString(R.string.yes);
                        }
                        commandItem.setMessage(message);
                        this.commandItems.add(commandItem);
                    }
                }
                // Requested History
                if (command.getRequestCode().intValue() == Constants.HISTORY) {
                    RequestedHistory requestedHistory = App.get().getDatabaseManager().getRequestedHistoryDao().get(command.getRequestId());
                    if (requestedHistory != null) {
                        commandItem.setDeviceUserId(requestedHistory.getDeviceUserId());
                        commandItem.setRequestCode(requestedHistory.getRequestCode());
                        commandItem.setSent(requestedHistory.getReceivedAt() != null);
                        // The "[1]" placeholder in the string resource is replaced with the
                        // request's creation time.
                        commandItem.setMessage(waiter + getString(R.string.maindevice_requested_order_history_at).replace("[1]", requestedHistory.getCreatedAt()));
                        this.commandItems.add(commandItem);
                    }
                }

                //Message
                if (command.getRequestCode().intValue() == Constants.CHATMESSAGE) {
                    Messages messages = App.get().getDatabaseManager().getMessagesDao().get(command.getRequestId());
                    if (messages != null) {
                        commandItem.setDeviceUserId(messages.getDeviceUserId());
                        commandItem.setRequestCode(messages.getRequestCode());
                        commandItem.setSent(messages.getReceivedAt() != null);
                        // The chat text is appended as stored, so any markup in it is interpreted
                        // by Html.fromHtml in the adapter.
                        commandItem.setMessage(waiter + messages.getMessage());
                        this.commandItems.add(commandItem);
                    }
                }
            }
        }

        // A new layout manager and adapter are installed on every emission instead of notifying
        // the existing adapter.
        this.rvCommand.setItemAnimator(new DefaultItemAnimator());
        this.rvCommand.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.commandAdapter = new CommandAdapter(getActivity(), this.commandItems);
        this.rvCommand.setAdapter(this.commandAdapter);
    }


    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater){
        super.onCreateOptionsMenu(menu, menuInflater);
        // onOptionsItemSelected calls into this DeviceMenu, so it must exist before any menu item
        // can be selected.
        deviceMenu  = new DeviceMenu(getActivity(), menu);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem){
        // The Up button triggers back navigation and consumes the event. Any other item goes to
        // DeviceMenu first, and then the superclass result is returned.
        if(menuItem.getItemId() == android.R.id.home){
            // up button in action bar clicked; go back
            getActivity().onBackPressed();
            return true;
        }

        deviceMenu.handleDeviceMenu(menuItem);
        return super.onOptionsItemSelected(menuItem);
    }

}
