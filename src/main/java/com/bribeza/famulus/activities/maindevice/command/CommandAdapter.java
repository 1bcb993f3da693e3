/*
 * Shows the command history as a list. Each CommandItem becomes a row with its HTML message
 * rendered, alternating background shading, and a check icon once the item has been sent. The list
 * passed in is stored by reference, so the row count follows whatever that list holds.
 */
package com.bribeza.famulus.activities.maindevice.command;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribeza.famulus.activities.R;

import java.util.ArrayList;
import java.util.List;

public class CommandAdapter extends RecyclerView.Adapter<CommandAdapter.ViewHolder> {
    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llStatus;
        private TextView message;
        private ImageView status;

        public ViewHolder(View view) {
            super(view);
            this.llStatus = (LinearLayout) view.findViewById(R.id.llStatus);
            this.message = (TextView) view.findViewById(R.id.txtMessage);
            this.status = (ImageView) view.findViewById(R.id.imgStatus);
        }
    }

    private List<CommandItem> commandList = new ArrayList<>();
    private Context mContext = null;

    /**
     * The list is kept as given, not copied. Binding and getItemCount read it directly, so a
     * caller that changes it must notify the adapter.
     */
    public CommandAdapter(Context context, List<CommandItem> commandList) {
        this.mContext = context;
        this.commandList = commandList;
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.main_device_command_item, viewGroup, false));
    }

    /**
     * Rows are striped by position: even positions (0, 2, 4) get light gray, and odd ones (1, 3)
     * are transparent.
     */
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        CommandItem commandTemp = this.commandList.get(position);
        // alternate row shading
        if (position % 2 == 0) {
            viewHolder.llStatus.setBackgroundColor(Color.LTGRAY);
        } else {
            viewHolder.llStatus.setBackgroundColor(Color.TRANSPARENT);
        }
        // Messages carry HTML such as a bold user name, so the text is parsed rather than set raw.
        // Releases above N use the flags overload with mode 0, and older ones use the one-argument
        // form.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            viewHolder.message.setText(Html.fromHtml(commandTemp.getMessage(), 0));
        } else {
            viewHolder.message.setText(Html.fromHtml(commandTemp.getMessage()));
        }
        if (commandTemp.isSent()) {
            viewHolder.status.setBackgroundResource(R.drawable.check);
            return;
        }
        // Views are recycled, so an unsent row must clear any check drawable left by an earlier
        // bind, or it would look sent.
        viewHolder.status.setBackground(null);
        viewHolder.status.setBackgroundColor(0);
    }

    public int getItemCount() {
        return this.commandList.size();
    }
}
