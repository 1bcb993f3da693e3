/*
 * Binds a list of commands to RecyclerView rows, each showing the command's HTML message and its
 * send date beneath a label. Holders are created from one item layout and look up their views
 * once. onBindViewHolder then refills them for whichever command occupies the position.
 */
package com.bribeza.famulus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribeza.famulus.R;
import com.bribeza.famulus.commandjson.Command;

import java.util.ArrayList;
import java.util.List;

public class CommandAdapter extends RecyclerView.Adapter<CommandAdapter.ViewHolder> {

    /**
     * Provide a reference to the views for each data item
     * Complex data items may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private int type = 0;
        private TextView message = null;
        private ImageView status = null;
        private TextView received = null;

        public ViewHolder(View view) {
            super(view);

            message = (TextView) view.findViewById(R.id.txtMessage);
            status = (ImageView) view.findViewById(R.id.imgStatus);
            received = (TextView) view.findViewById(R.id.txtDate);
        }
    }

    private Context mContext = null;
    private List<Command> commandList = new ArrayList<>();

    /**
     * The caller's list is kept by reference, replacing the empty list from the field initializer.
     * Later changes to it therefore show up once the caller notifies the adapter.
     */
    public CommandAdapter(Context context, List<Command> commandHistories) {
        mContext = context;
        commandList = commandHistories;
    }

    @Override
    public CommandAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.main_device_command_item, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Command command = commandList.get(position);
        holder.type = command.getType();
        holder.message.setText(Html.fromHtml(command.getMessage()));
        // The label and the send date are joined into one HTML string, with the date in bold.
        holder.received.setText(Html.fromHtml(mContext.getString(R.string.maindevice_command_history_dated) + " <b>" + command.getSendDate() + "</b>"));
        // Colour 0 is transparent, which clears whatever a recycled holder showed for its previous
        // command.
        holder.status.setBackgroundColor(0);
    }

    @Override
    public int getItemCount() {
        return commandList.size();
    }
}
