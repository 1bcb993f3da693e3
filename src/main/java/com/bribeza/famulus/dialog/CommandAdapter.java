/*
 * Shows stored Commands rows in a RecyclerView. Each row shows the command's type title, the
 * device user's name, its created and received times and a message built from string templates.
 * The constructor builds the request-code-to-title map and gets the device-user DAO and a display
 * date formatter once. onBindViewHolder then looks up the user on every bind, and the product for
 * product-bearing commands. set swaps in a new list and redraws all rows.
 */
package com.bribeza.famulus.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribeza.famulus.R;
import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.database.dao.DeviceUsersDao;
import com.bribeza.famulus.database.model.Commands;
import com.bribeza.famulus.database.model.Products;
import com.bribeza.famulus.utilities.DateTime;
import com.bribeza.famulus.utils.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandAdapter extends RecyclerView.Adapter<CommandAdapter.ViewHolder> {
    private Context context;
    private List<Commands> commands;
    private DeviceUsersDao deviceUsersDao;
    /**
     * Created once and reused for both timestamps of every row rather than built per bind.
     */
    private SimpleDateFormat simpleDateFormat;
    /**
     * Request code to display title for txtType; a code missing from it gives null, which leaves
     * the type text empty.
     */
    private Map<Integer,String> hashMap;

    public CommandAdapter(Context context, List<Commands> commands) {
        hashMap = new HashMap<>();
        this.commands = new ArrayList<>();
        this.context = context;
        this.commands = commands;
        // Request codes: 20003 message, 20001 product, 20002 order history
        hashMap.put(Constants.CHATMESSAGE, context.getString(R.string.message_title));
        hashMap.put(Constants.PRODUCT, context.getString(R.string.product_title));
        hashMap.put(Constants.HISTORY, context.getString(R.string.order_history));


        deviceUsersDao = App.get().getDatabaseManager().getDeviceUsersDao();
        simpleDateFormat = new SimpleDateFormat(DateTime.sDateTimeFormat_ConnectedUser2);
    }

    /**
     * Keeps the given list reference as is; notifyDataSetChanged rebinds every visible row because
     * no per-item change is computed.
     */
    public void set(List<Commands> commands) {
        this.commands = commands;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.command_updated_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Commands command = commands.get(position);
        // Each bind runs a database lookup by the command's deviceUserId, unboxed with intValue.
        String userName = deviceUsersDao.getUser(command.getDeviceUserId().intValue()).getName();
        holder.txtType.setText(hashMap.get(command.getRequestCode()));
        holder.txtUser.setText(userName);
        if(command.getCreatedAt() != null) {
            // Timestamps are stored as text: DateTime.parse reads them and simpleDateFormat
            // renders them. A text that fails to parse is rethrown unchecked, so the bind ends in
            // an exception instead of showing raw text.
            try {
                Date date = DateTime.parse(command.getCreatedAt());
                holder.txtFrom.setText(simpleDateFormat.format(date));
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        } else {
            // Cleared explicitly because a recycled holder still holds the previous row's text.
            holder.txtFrom.setText("");
        }

        if(command.getReceivedAt() != null) {
            holder.txtTo.setVisibility(View.VISIBLE);
            try {
                Date date = DateTime.parse(command.getReceivedAt());
                holder.txtTo.setText(simpleDateFormat.format(date));
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        } else {
            // INVISIBLE rather than GONE keeps the column's space, so rows with and without a
            // receipt time line up.
            holder.txtTo.setVisibility(View.INVISIBLE);
            holder.txtTo.setText("");
        }

        // Reset first so a row matching no branch, or whose product is not found, shows no text
        // left from a recycled row.
        holder.txtMessage.setText("");
        if (command.getRequestCode().intValue() == Constants.CHATMESSAGE) {
            holder.txtMessage.setText(context.getString(R.string.maindevice_message_syntax, command.getMessage()));
        } else if (command.getRequestCode().intValue() == Constants.HISTORY) {
            holder.txtMessage.setText(context.getString(R.string.maindevice_history_syntax));
        } else if(command.getProductId() != null){
            Products products = App.get().getDatabaseManager().getProductsDao().get(command.getProductId());
            if(products != null) {
                // The message text picks the template: "enabled" gives the enabled wording,
                // "disabled" the disabled wording, anything else the modified wording.
                if (command.getMessage().contains("enabled")) {
                    holder.txtMessage.setText(context.getString(R.string.maindevice_product_syntax_enabled, products.getName()));
                } else if (command.getMessage().contains("disabled")) {
                    holder.txtMessage.setText(context.getString(R.string.maindevice_product_syntax_disabled, products.getName()));
                } else {
                    holder.txtMessage.setText(context.getString(R.string.maindevice_product_syntax_modified, products.getName()));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return commands.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtType;
        private TextView txtUser;
        private TextView txtFrom;
        private TextView txtTo;
        private TextView txtMessage;
        private ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            txtType = itemView.findViewById(R.id.txtType);
            txtUser = itemView.findViewById(R.id.txtUser);
            txtFrom = itemView.findViewById(R.id.txtFrom);
            txtTo = itemView.findViewById(R.id.txtTo);
            txtMessage = itemView.findViewById(R.id.txtMessage);
            imageView = itemView.findViewById(R.id.imageView);
            // The selected state is what lets a TextView scroll long text as a marquee when its
            // layout uses that ellipsize mode.
            txtType.setSelected(true);
            txtUser.setSelected(true);
            txtFrom.setSelected(true);
            txtTo.setSelected(true);
            txtMessage.setSelected(true);

        }
    }
}
