/*
 * Drives the category grid screen. setListeners takes views from the hosting CategoryActivity,
 * loads categories from SQLiteDB and marks those with an open session. It also wires the clicks
 * that move to the products, table or order screen. When "has_main_device" is set, start launches
 * a worker that reloads categories every five seconds and pushes them to the adapter on the UI
 * thread until stop clears isRunning. setListeners must run before start, because the worker uses
 * sqLiteDB, mContext and categoryAdapter.
 */
package com.bribeza.famulus.businesslogic;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bribeza.famulus.App;
import com.bribeza.famulus.CategoryActivity;
import com.bribeza.famulus.OrderActivity;
import com.bribeza.famulus.ProductsActivity;
import com.bribeza.famulus.R;
import com.bribeza.famulus.TableActivity;
import com.bribeza.famulus.adapter.CategoryAdapter;
import com.bribeza.famulus.database.SQLiteDB;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.enumeration.UserType;
import com.bribeza.famulus.modeljson.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryController {

    private Context mContext = null;
    private TextView txtWaiter = null;
    private GridView gvCategory = null;
    private Button btnBack = null;
    private Button btnForward = null;
    private View rlBottomBar = null;

    private String sWaiter = "";
    /**
     * volatile so the worker thread sees the false that stop writes from the UI thread and leaves
     * its loop.
     */
    private volatile boolean isRunning = false;
    private List<Category> categories = new ArrayList<>();
    private CategoryAdapter categoryAdapter = null;
    private SQLiteDB sqLiteDB = null;

    // Session
    private boolean hasSession = false;

    /**
     * The context must be a CategoryActivity, since every view lookup and later navigation casts
     * it to one; Storage.init runs before the first Storage.get here.
     */
    public void setListeners(Context context) {
        mContext = context;

        // Get Components Pointers
        txtWaiter = ((CategoryActivity)mContext).getWaiter();
        gvCategory = ((CategoryActivity)mContext).getCategory();
        btnBack = ((CategoryActivity)mContext).getBack();
        btnForward = ((CategoryActivity)mContext).getForward();
        rlBottomBar = ((CategoryActivity)mContext).getBottomBar();

        // Database
        sqLiteDB = SQLiteDB.getInstance(App.get());

        // General Storage
        Storage.init(App.get());

        categories = sqLiteDB.selectAllCategories();
        // Despite the field name, this holds the stored "table" value; an empty string means no
        // table is chosen.
        sWaiter = Storage.get("table", "");
        // With no table the waiter name is shown; otherwise "[no]" in the order_table text is
        // replaced, so a stored table "7" shows that text with 7 in place of [no].
        if(sWaiter.equalsIgnoreCase("")) txtWaiter.setText(sqLiteDB.getWaiterName());
        else txtWaiter.setText(mContext.getString(R.string.order_table).replace("[no]", sWaiter));
        btnBack.setOnClickListener(btnBack_onClick);
        btnForward.setOnClickListener(btnForward_onClick);
        // Restore Last Session
        restoreLastSession();

        // Bind Categories and Set OnItemClick on GridView
        categoryAdapter = new CategoryAdapter(mContext, categories);
        // The adapter gets the same list that restoreLastSession just flagged, so categories with
        // a stored session appear selected on the first bind.
        gvCategory.setAdapter(categoryAdapter);
        gvCategory.setOnItemClickListener(gvCategory_onItemClickListener);

        // hasSession was set by restoreLastSession, so the forward button is visible only when at
        // least one category has a session.
        if(hasSession)
        {
            btnForward.setVisibility(View.VISIBLE);
        } else {
            btnForward.setVisibility(View.INVISIBLE);
        }

        // Cashiers cannot go back to table selection; the user type is compared by enum ordinal,
        // and 0 is used when the key is unset.
        if (Storage.get("user_type_key", 0) == UserType.CASHIER.ordinal()) {
            btnBack.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * hasSession is reset first so it reflects only the current check; each category's selected
     * flag follows sqLiteDB.containSession, and an exception is printed and keeps the flags set so
     * far.
     */
    private void restoreLastSession() {
        try {
            hasSession = false;
            for (Category category : categories){
                boolean b = sqLiteDB.containSession(category.getId());
                if(b) hasSession = true;
                category.setSelected(b);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Drops the list and references; a second call throws on the null list and the exception is
     * swallowed.
     */
    public void destroy() {
        try {
            categories.clear();
            categories = null;
            categoryAdapter = null;
            sWaiter = null;
        } catch (Exception ex) {

        }
    }

    /**
     * Polling runs only when "has_main_device" is set. isRunning is set true here, before the
     * thread starts.
     */
    public void start() {
        // Defaults to false, so without the key no thread starts and stop has nothing to end.
        Boolean bEnableMainDevice = Storage.get("has_main_device", false);
        if(bEnableMainDevice) {
            isRunning = true;
            Thread t = new Thread(runnable);
            t.start();
        }
    }

    public void stop() {
        isRunning = false;
    }

    private AdapterView.OnItemClickListener gvCategory_onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            boolean bhasEnableMainDeviceKey = Storage.get("has_main_device", false);

            // The enabled check applies only with a main device; otherwise any tap opens the
            // products screen.
            if(bhasEnableMainDeviceKey && !sqLiteDB.isCategoryEnabled(categories.get(position).getId())) {
                final SweetAlertDialog alertDialog = new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE);
                alertDialog.setTitleText(mContext.getString(R.string.category_title));
                alertDialog.setContentText(mContext.getString(R.string.category_err_not_enabled).replace("[1]", categories.get(position).getName()));
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // The content view is looked up in onShow because it exists once the
                        // dialog is shown; its text is left-aligned with room for at least four
                        // lines.
                        TextView text = (TextView) alertDialog.findViewById(R.id.content_text);
                        text.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                        text.setMinLines(4);
                    }
                });
                alertDialog.show();
            } else {
                // Passes the tapped category's id as "catid" and its name as "catname", then
                // finishes this screen so it is not kept behind the products screen.
                Intent intent = new Intent(mContext, ProductsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("catid", categories.get(position).getId());
                bundle.putString("catname", categories.get(position).getName());
                intent.putExtras(bundle);

                mContext.startActivity(intent);
                ((CategoryActivity)mContext).finish();
            }
        }
    };

    private View.OnClickListener btnBack_onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, TableActivity.class);
            mContext.startActivity(intent);
            // stop ends polling before finish; the worker still finishes its current sleep before
            // it sees the flag.
            stop();
            ((CategoryActivity)mContext).finish();
        }
    };

    private View.OnClickListener btnForward_onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, OrderActivity.class);
            mContext.startActivity(intent);
            // Same steps as the back button, but leads to OrderActivity.
            stop();
            ((CategoryActivity)mContext).finish();
        }
    };

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // isRunning is checked only between cycles, so after stop the loop can run up to five
            // more seconds.
            while (isRunning) {
                try {
                    // The query runs on the worker thread, and the final result is captured by the
                    // UI-thread runnable below.
                    final List<Category> categoryList = sqLiteDB.selectAllCategories();

                    ((CategoryActivity)mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Adapter updates change views, so they run on the UI thread.
                            categoryAdapter.update(categoryList);
                        }
                    });

                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        // An interrupt is printed and ignored, so only stop ends the loop.
                        e.printStackTrace();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

}
