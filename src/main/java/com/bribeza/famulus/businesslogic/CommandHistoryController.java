/*
 * Shows the stored message commands for the current waiter in a vertical list. setListener reads
 * the waiter id "wid" from Storage (0 when unset) and fetches that user's message commands from
 * SQLiteDB. It swaps the placeholders in each message for localized strings and binds the result
 * to the activity's RecyclerView with dividers.
 */
package com.bribeza.famulus.businesslogic;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bribeza.famulus.App;
import com.bribeza.famulus.CommandHistoryActivity;
import com.bribeza.famulus.R;
import com.bribeza.famulus.adapter.CommandAdapter;
import com.bribeza.famulus.commandjson.Command;
import com.bribeza.famulus.database.SQLiteDB;
import com.bribeza.famulus.database.Storage;

import java.util.ArrayList;
import java.util.List;

public class CommandHistoryController {

    private int iWaiterId = 0;

    private Context mContext = null;
    private RecyclerView recyclerView;
    private SQLiteDB sqLiteDB = null;

    private List<Command> commandList = new ArrayList<>();

    /**
     * The context must be a CommandHistoryActivity, which supplies the RecyclerView; calling this
     * again appends the same commands to commandList a second time.
     */
    public void setListener(Context context) {
        mContext = context;

        recyclerView = ((CommandHistoryActivity)mContext).getRecyclerView();

        // General Storage
        iWaiterId = Storage.get("wid", 0);

        // Get Message From Database
        sqLiteDB = SQLiteDB.getInstance(App.get());


        List<Command> commandMessageList = sqLiteDB.getMessagesCommands(iWaiterId);

        commandList.addAll(formatCommands(commandMessageList));



        CommandAdapter commandAdapter = new CommandAdapter(mContext, commandList);

        // The layout manager gets the application context, while the adapter and divider use the
        // activity context.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext.getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(commandAdapter);

    }

    /**
     * Edits each Command in place and returns the same list. Placeholders are replaced before
     * "true" and "false", so "[m] true" becomes the message_title text followed by the yes text.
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
                    .replace("true", mContext.getString(R.string.yes))
                    .replace("false", mContext.getString(R.string.no))
            );
        }

        return commandList;
    }

}
