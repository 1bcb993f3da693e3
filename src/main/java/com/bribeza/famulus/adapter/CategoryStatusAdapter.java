/*
 * Shows each category with a switch that enables or blocks it, plus a line counting its blocked
 * products. Toggling a switch opens a confirmation dialog. Confirming writes the new state to the
 * local database, updates the row's category and inserts one device-category row per connected
 * user. Cancelling rebinds the list so the switch goes back to the category's unchanged state.
 * update replaces the held list wholesale.
 */
package com.bribeza.famulus.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bribeza.famulus.App;
import com.bribeza.famulus.R;
import com.bribeza.famulus.commandjson.ConnectedUser;
import com.bribeza.famulus.common.Shared;
import com.bribeza.famulus.database.SQLiteDB;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.modeljson.Category;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public class CategoryStatusAdapter extends BaseAdapter {

    private Context mContext = null;
    private List<Category> categories = null;
    private SQLiteDB sqLiteDB = null;

    public CategoryStatusAdapter(Context context, List<Category> c) {
        mContext = context;
        categories = c;
        // The database handle and Storage are set up with the application context from App.get(),
        // not with mContext.
        sqLiteDB = SQLiteDB.getInstance(App.get());
        Storage.init(App.get());
    }

    public void update(List<Category> c) {
        categories = c;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        if (categories.size() > 0)
            return categories.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {

        if (categories.size() > 0)
            return categories.get(position).getId();
        else
            return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflation casts the context to Activity, so the adapter must be built with an
            // Activity context.
            convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.category_status_item, parent, false);
            holder = new ViewHolder();
            holder.rlElement = (RelativeLayout) convertView.findViewById(R.id.rlElement);
            holder.txtCategory = (TextView) convertView.findViewById(R.id.lblListItem);
            holder.txtBlockProduct = (TextView) convertView.findViewById(R.id.lblBlockProduct);
            holder.swCategory = (Switch) convertView.findViewById(R.id.swCategory);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtCategory.setText(categories.get(position).getName());
        // The listener is cleared before setChecked because a recycled row still carries the
        // listener of its previous position. Without this, binding a row would open a confirmation
        // dialog for a change the user never made.
        holder.swCategory.setOnCheckedChangeListener(null);
        // The tag carries the Category itself, so the listener reads the row's category from the
        // button rather than from a captured position.
        holder.swCategory.setTag(categories.get(position));
        holder.swCategory.setChecked(categories.get(position).isEnabled());

        // Counts above 1 use the plural string, while 0 and 1 use the singular one. For 3 blocked
        // products, the plural string is shown with its "[1]" placeholder replaced by "3".
        if (categories.get(position).getBlockedproduct() > 1)
            holder.txtBlockProduct.setText(mContext.getString(R.string.maindevice_category_disable_products).replace("[1]", String.valueOf(categories.get(position).getBlockedproduct())));
        else
            holder.txtBlockProduct.setText(mContext.getString(R.string.maindevice_category_disable_product).replace("[1]", String.valueOf(categories.get(position).getBlockedproduct())));

        holder.swCategory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                final Category category = (Category) buttonView.getTag();

                String confirmationMessage;
                String actionButton;

                // isChecked is the switch's new state, so the enable wording is picked when the
                // user turned it on and the disable wording when turned off. In both, "[1]"
                // becomes the category name.
                if (isChecked) {
                    confirmationMessage = mContext.getString(R.string.maindevice_category_enable_confirmation).replace("[1]", category.getName());
                    actionButton = mContext.getString(R.string.maindevice_category_btn_enable);
                } else {
                    confirmationMessage = mContext.getString(R.string.maindevice_category_disable_confirmation).replace("[1]", category.getName());
                    actionButton = mContext.getString(R.string.maindevice_category_btn_disable);
                }


                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);

                sweetAlertDialog.setTitleText(mContext.getString(R.string.delete_confirmation));
                sweetAlertDialog.setContentText(confirmationMessage);
                // Back presses and outside touches don't close the dialog, so it ends through one
                // of its two buttons, which either commits the change or resets the switch.
                sweetAlertDialog.setCancelable(false);
                sweetAlertDialog.setConfirmText(actionButton);
                sweetAlertDialog.setCancelText(mContext.getString(R.string.cancel));
                sweetAlertDialog.showCancelButton(true);
                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Connected users are read at confirm time, so each user stored then
                        // receives a row. The enabled flag is written as 1 or 0.
                        List<ConnectedUser> cus = sqLiteDB.getConnectedUsers();
                        //update category
                        sqLiteDB.updateCategory(category.getId(), (isChecked) ? 1 : 0);
                        // The row's category keeps the new state, so a rebind shows it.
                        category.setEnabled(isChecked);

                        //send command
                        for (ConnectedUser cu : cus) {
                            // Each row is stamped with the current UTC time and a fresh random
                            // UUID, so toggling the same category twice gives two distinct rows
                            // for every user.
                            sqLiteDB.insertDeviceCategory(cu.getId(), category.getId(), category.getName(), Shared.sdfUTCDateTime.format(new Date()), (isChecked) ? 1 : 0, UUID.randomUUID().toString());

                        }


                        sDialog.dismissWithAnimation();
                    }
                });

                sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // The switch is still showing the rejected state. The listener is removed,
                        // and notifyDataSetChanged makes getView set the switch back from the
                        // category's unchanged enabled flag before a new listener is attached.
                        buttonView.setOnCheckedChangeListener(null);
                        notifyDataSetChanged();


                        sDialog.dismissWithAnimation();
                    }
                });

                sweetAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // Runs after the dialog is shown, when its content view exists, to
                        // left-align the message and reserve at least five lines for it.
                        TextView tv = (TextView) sweetAlertDialog.findViewById(R.id.content_text);
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                        tv.setMinLines(5);
                    }
                });

                sweetAlertDialog.show();
            }
        });

        return convertView;
    }

    static class ViewHolder {
        private RelativeLayout rlElement = null;
        private TextView txtCategory = null;
        private TextView txtBlockProduct = null;
        private Switch swCategory = null;
    }

}
