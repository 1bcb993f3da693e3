/*
 * Builds a sectioned list of commands per user for the main device. setListener takes the
 * RecyclerView and a user id from the MainDeviceCommandActivity and calls refreshList. refreshList
 * makes one header per user, for all users when the id is 0 or less and otherwise only the
 * matching one. For each header it collects that user's category, product and message commands
 * with placeholders localized, then binds a new MainDeviceCommandAdapter. RefreshCommand repeats
 * refreshList on the UI thread every ten seconds while start has set isRunning, until stop clears
 * it.
 */
package com.bribeza.famulus.businesslogic;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bribeza.famulus.App;
import com.bribeza.famulus.MainDeviceCommandActivity;
import com.bribeza.famulus.R;
import com.bribeza.famulus.adapter.MainDeviceCommandAdapter;
import com.bribeza.famulus.commandjson.Command;
import com.bribeza.famulus.database.SQLiteDB;
import com.bribeza.famulus.modeljson.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainDeviceCommandController {

    private MainDeviceCommandAdapter sectionAdapter;
    private Context mContext = null;
    private RecyclerView recyclerView;
    /**
     * User id to filter on; a value above 0 limits the list to that user.
     */
    private int id = 0;

    /**
     * Read by RefreshCommand's loop; start must be called before that runnable runs, or it exits
     * at once.
     */
    private boolean isRunning = false;
    private SQLiteDB sqLiteDB = null;

    public void setListener(Context context) {
        mContext = context;

        recyclerView = ((MainDeviceCommandActivity)mContext).getRecyclerView();
        id = ((MainDeviceCommandActivity)mContext).getId();
        // Get Category, Product, Message From Database
        sqLiteDB = SQLiteDB.getInstance(App.get());

        // A failure in the first load is printed, so the screen still opens with the list possibly
        // unbound.
        try {
            refreshList();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void start() {
        isRunning = true;
    }

    public void stop() {
        isRunning = false;
    }

    /**
     * Rebuilds the whole adapter on each call instead of updating it, and touches the
     * RecyclerView, so it must run on the UI thread.
     */
    public void refreshList() {

        // Create Users From Users Table
        final List<User> userList = sqLiteDB.selectUsers();
        final List<String> header = new ArrayList<>();
        // Users belonging to each header, in the same order
        final List<User> headerUsers = new ArrayList<>();
        Map<String, List<Command>> map = new HashMap<>();


        // Map Header and Commands
        int i = 0;
        for(User user : userList){
            // For example, with id 3 only the user whose id is 3 gets a header; with id 0 every
            // user does.
            if(id > 0) {
                if(id == user.getId()) {
                    // The label reads first name, family name, then the username in parentheses.
                    header.add(user.getFirst() + " " + user.getFamily() + " ( " + user.getUsername() + " )");
                    headerUsers.add(user);
                }
            } else {
                header.add(user.getFirst() + " " + user.getFamily() + " ( " + user.getUsername() + " )");
                headerUsers.add(user);
            }
        }

        for (String h : header) {
            List<Command> commandList = new ArrayList<>();

            // Each section lists the user's category commands first, then product commands, then
            // message commands.
            commandList.addAll(formatCommands(sqLiteDB.getCategoriesCommands(headerUsers.get(i).getId())));
            commandList.addAll(formatCommands(sqLiteDB.getProductsCommands(headerUsers.get(i).getId())));
            commandList.addAll(formatCommands(sqLiteDB.getMessagesCommands(headerUsers.get(i).getId())));

            // Headers are the map keys, so two users with the same label share one entry, and the
            // later list replaces the earlier one.
            map.put(h, commandList);
            i++;
        }

        sectionAdapter = new MainDeviceCommandAdapter(mContext, header, map);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Sections with no commands get no header, and footers are turned off.
        sectionAdapter.shouldShowHeadersForEmptySections(false);
        sectionAdapter.shouldShowFooters(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(sectionAdapter);
    }

    /**
     * Edits each Command in place and returns the same list; it matches the history screen's
     * substitution and also replaces "[oh]" with the order history title.
     */
    private List<Command> formatCommands(List<Command> commandList) {
        for(Command c : commandList) {
            c.setMessage(c.getMessage()
                    .replace("[cn]", mContext.getString(R.string.category_title))
                    .replace("[en]", mContext.getString(R.string.maindevice_category_btn_enable))
                    .replace("[pn]", mContext.getString(R.string.maindevice_product_detail_name))
                    .replace("[pe]", mContext.getString(R.string.maindevice_product_detail_extra_info))
                    .replace("[pr]", mContext.getString(R.string.maindevice_product_detail_price))
                    .replace("[m]", mContext.getString(R.string.message_title))
                    .replace("[oh]", mContext.getString(R.string.menu_order_history))
                    .replace("true", mContext.getString(R.string.yes))
                    .replace("false", mContext.getString(R.string.no))
            );
        }

        return commandList;
    }

    class RefreshCommand implements Runnable {

        @Override
        public void run() {
            // Each pass posts refreshList to the UI thread and then sleeps ten seconds; exceptions
            // in either step are swallowed, so only stop ends the loop.
            while(isRunning) {

                try {

                    ((MainDeviceCommandActivity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshList();
                        }
                    });

                } catch (Exception ex) {

                }

                try {
                    Thread.sleep(10000);
                } catch (Exception ex) {

                }
            }
        }

    }

}
