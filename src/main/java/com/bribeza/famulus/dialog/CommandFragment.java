/*
 * Shows a dialog listing stored commands. They can be filtered by device user, command type and a
 * date range, and optionally by a request id or product id from the arguments. Spinner closings,
 * date picks and each emission of the commands count all call refresh. refresh rebuilds a raw SQL
 * query from the current filter state and gives the result to CommandAdapter. The date pickers are
 * bounded by the current event's dates. The request id and product id filters are reset after each
 * refresh, so they narrow only the first listing.
 */
package com.bribeza.famulus.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.bribeza.famulus.R;
import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.database.dao.CommandsDao;
import com.bribeza.famulus.database.model.Commands;
import com.bribeza.famulus.database.model.DeviceUsers;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.utilities.DateTime;
import com.bribeza.famulus.utils.Constants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandFragment extends DialogFragment {

    private View view;

    private MultipleSelectionSpinner spinnerUsers;
    private MultipleSelectionSpinner spinnerType;
    private RecyclerView recyclerView;
    private TextInputLayout textInputLayoutFrom;
    private TextInputLayout textInputLayoutTo;
    private TextInputEditText textInputEditTextFrom;
    private TextInputEditText textInputEditTextTo;

    private CommandsDao commandsDao;
    private SimpleDateFormat simpleDateFormat;
    private Events event;
    private CommandAdapter commandAdapter;
    private List<String> deviceUserString = new ArrayList<>();
    private List<String> typeString = new ArrayList<>();
    /**
     * The reverse of the adapter's map: it turns a type title chosen in spinnerType back into its
     * request code for the SQL filter.
     */
    private Map<String, Integer> hashMap = new HashMap<>();
    /**
     * Every filter fragment starts with AND and ends with a space so fragments can simply be
     * concatenated; refresh strips the leading AND of the first one.
     */
    private String deviceUserFormat = "AND deviceUserId IN (%s) ";
    private String requestCodeFormat = "AND requestCode IN (%s) ";
    private String fromToFormat = "AND ( createdAt BETWEEN '%s' AND '%s' OR receivedAt BETWEEN '%s' AND '%s') ";
    private String requestIdFormat = "AND requestId = '%s' ";
    private String productIdFormat = "AND productId = %d ";
    /**
     * The %s receives either an empty string or a complete WHERE clause.
     */
    private String query = "SELECT * FROM commands %s ORDER BY id desc";
    /**
     * Empty here and 0 for productId mean no filter; refresh resets both to these values after
     * using them.
     */
    private String requestId = "";
    private int productId =0 ;

    private String where = "";
    /**
     * Picker results. Both start at creation time and set each picker's initial position, while
     * refresh reads the range back from the text fields instead.
     */
    private Date dtFrom = new Date();
    private Date dtTo = new Date();
    private List<Commands> commands = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keys must match the typeString items added in onViewCreated, since refresh looks up the
        // selected titles here.
        hashMap.put(getString(R.string.message_title), Constants.CHATMESSAGE);
        hashMap.put(getString(R.string.product_title), Constants.PRODUCT);
        hashMap.put(getString(R.string.order_history), Constants.HISTORY);
        Bundle bundle = getArguments();
        if(bundle != null){
            // Arguments are read once here, and are absent when the dialog is opened without a
            // bundle.
            requestId = bundle.getString("requestId", "");
            productId = bundle.getInt("productId", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_command, null);

        spinnerUsers = view.findViewById(R.id.spinnerUsers);
        spinnerType = view.findViewById(R.id.spinnerType);
        recyclerView = view.findViewById(R.id.recyclerView);
        textInputLayoutFrom = view.findViewById(R.id.textInputLayoutFrom);
        textInputLayoutTo = view.findViewById(R.id.textInputLayoutTo);
        textInputEditTextFrom = view.findViewById(R.id.textInputEditTextFrom);
        textInputEditTextTo = view.findViewById(R.id.textInputEditTextTo);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The spinner works with names; refresh maps each selected name back to a user id.
        List<DeviceUsers> users = App.get().getDatabaseManager().getDeviceUsersDao().get();
        simpleDateFormat = new SimpleDateFormat(DateTime.sDateTimeFormat_ConnectedUser2);
        commandsDao = App.get().getDatabaseManager().getCommandsDao();
        event = App.get().getDatabaseManager().getEventsDao().get();
        Calendar calendarMin = new GregorianCalendar();
        Calendar calendarMax = new GregorianCalendar();
        // Any failure here, including a missing event or an unparsable date, leaves both calendars
        // at the current moment. The pickers then offer only that instant.
        try {
            Date startDate = DateTime.parseDate(event.getStartDate());
            Date endDate = DateTime.parseDate(event.getEndDate());
            calendarMin.setTime(startDate);
            calendarMax.setTime(endDate);
            // Allow picking dates up to three days around the event
            calendarMin.add(Calendar.DATE, -3);
            calendarMax.add(Calendar.DATE, 3);

        } catch (Exception e){
            e.printStackTrace();
        }

        for(DeviceUsers user : users)
            deviceUserString.add(user.getName());
        spinnerUsers.setItems(deviceUserString, getString(R.string.maindevice_select_user));
        spinnerUsers.setOnClosed(new MultipleSelectionSpinnerClosedCallBack() {
            @Override
            public void onMultipleSelectionSpinnerClosed() {
                refresh();
            }
        });
        // refresh treats an empty user selection as no user filter.
        spinnerUsers.setSelection(deviceUserString);


        typeString.add(getString(R.string.message_title));
        typeString.add(getString(R.string.product_title));
        typeString.add(getString(R.string.order_history));
        spinnerType.setItems(typeString, getString(R.string.maindevice_select_type));
        spinnerType.setOnClosed(new MultipleSelectionSpinnerClosedCallBack() {
            @Override
            public void onMultipleSelectionSpinnerClosed() {
                refresh();
            }
        });
        spinnerType.setSelection(typeString);

        textInputLayoutFrom.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                        .setCallBack( new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                dtFrom.setTime(millseconds);
                                textInputEditTextFrom.setText(simpleDateFormat.format(dtFrom));
                                // refresh adds the date filter only when both fields are filled.
                                // Copying From into To when To is empty lets one pick apply at
                                // once, as a range that starts and ends at that time.
                                if(textInputEditTextTo.getText().toString().equalsIgnoreCase("")) {
                                    textInputEditTextTo.setText(simpleDateFormat.format(dtFrom));
                                }
                                refresh();
                            }
                        })
                        .setCancelStringId(getString(R.string.cancel))
                        .setSureStringId(getString(R.string.payment_confirm))
                        .setTitleStringId("")
                        .setYearText(" " + getString(R.string.calendar_year))
                        .setMonthText(" " + getString(R.string.calendar_month))
                        .setDayText(" " + getString(R.string.calendar_day))
                        .setHourText(" " + getString(R.string.calendar_hour))
                        .setMinuteText(" " + getString(R.string.calendar_min))
                        .setCyclic(false)
                        .setCurrentMillseconds(dtFrom.getTime())
                        .setThemeColor(getResources().getColor(R.color.colorPrimaryDark))
                        .setType(Type.ALL)
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.colorPrimaryDark))
                        .setWheelItemTextSize(16)
                        .setMinMillseconds(calendarMin.getTimeInMillis())
                        .setMaxMillseconds(calendarMax.getTimeInMillis())
                        .build();
                // Shown through the child fragment manager so the picker is tied to this dialog.
                mDialogAll.show(getChildFragmentManager(), "");
            }
        });

        textInputLayoutTo.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                        .setCallBack(new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                dtTo.setTime(millseconds);
                                textInputEditTextTo.setText(simpleDateFormat.format(dtTo));
                                refresh();
                            }
                        })
                        .setCancelStringId(getString(R.string.cancel))
                        .setSureStringId(getString(R.string.payment_confirm))
                        .setYearText(" " + getString(R.string.calendar_year))
                        .setMonthText(" " + getString(R.string.calendar_month))
                        .setDayText(" " + getString(R.string.calendar_day))
                        .setHourText(" " + getString(R.string.calendar_hour))
                        .setMinuteText(" " + getString(R.string.calendar_min))
                        .setCyclic(false)
                        .setCurrentMillseconds(dtTo.getTime())
                        .setThemeColor(getResources().getColor(R.color.colorPrimaryDark))
                        .setType(Type.ALL)
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.colorPrimaryDark))
                        .setWheelItemTextSize(16)
                        .setMinMillseconds(calendarMin.getTimeInMillis())
                        .setMaxMillseconds(calendarMax.getTimeInMillis())
                        .build();
                mDialogAll.show(getChildFragmentManager(), "");
            }
        });


        // The adapter starts with the empty list; the first refresh replaces it.
        commandAdapter = new CommandAdapter(getActivity(), commands);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(commandAdapter);
        initializeObservables();
    }

    private void initializeObservables() {
        // Re-runs the filtered query whenever the DAO's count LiveData emits. LiveData also
        // delivers its current value once the view lifecycle starts, which performs the first
        // load.
        commandsDao.getCount().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                refresh();
            }
        });

    }

    /**
     * Builds the WHERE text from scratch on each call, with one AND fragment per active filter. It
     * runs the query synchronously and gives the result to the adapter.
     */
    private void refresh(){
        where = "";
        String deviceUserIds = "";
        // Each selected name is mapped to its userId by a DAO lookup and joined with a leading
        // comma. For example, ids 4 and 7 give ",4,7", then "4,7" after substring(1), and the
        // clause "AND deviceUserId IN (4,7) ".
        for (String userName : spinnerUsers.getSelectedStrings()
        ) {
            deviceUserIds = deviceUserIds + "," + App.get().getDatabaseManager().getDeviceUsersDao().getUser(userName).getUserId();
        }
        if(!deviceUserIds.equalsIgnoreCase("")){
            deviceUserIds = deviceUserIds.substring(1);
            where += String.format(deviceUserFormat, deviceUserIds);
        }

        String requestCodes = "";
        for (String type :
                spinnerType.getSelectedStrings()
        ) {
            // Same joining as for users, with each selected title turned into its request code
            // through hashMap.
            requestCodes = requestCodes + "," + String.valueOf(hashMap.get(type));
        }
        if(!requestCodes.equalsIgnoreCase("")) {
            requestCodes = requestCodes.substring(1);
            where += String.format(requestCodeFormat, requestCodes);
        }

        // Both bounds come from the field text, not the dtFrom/dtTo fields. They are rewritten
        // with DateTime.formatConnectedUser2 before going into the SQL. A row matches if either
        // its creation or its receipt time falls in the range.
        if((!textInputEditTextFrom.getText().toString().equalsIgnoreCase("")) &&
            (!textInputEditTextTo.getText().toString().equalsIgnoreCase(""))){
            try {
                Date dtFrom = simpleDateFormat.parse(textInputEditTextFrom.getText().toString());
                Date dtTo = simpleDateFormat.parse(textInputEditTextTo.getText().toString());
                String dtFromString = DateTime.formatConnectedUser2(dtFrom);
                String dtToString = DateTime.formatConnectedUser2(dtTo);
                where += String.format(fromToFormat, dtFromString, dtToString, dtFromString, dtToString);
            } catch (Exception e){
                // A parse failure skips only the date clause; the other filters still apply.
                e.printStackTrace();
            }

        }

        if(!requestId.equalsIgnoreCase("")) {
            // Escape quotes so the id stays inside the SQL string literal
            where += String.format(requestIdFormat, requestId.replace("'", "''"));
        }

        if(productId > 0){
            where += String.format(productIdFormat, productId);
        }

        // Removes only the first AND. For example, "AND deviceUserId IN (4,7) AND productId = 5 "
        // becomes "deviceUserId IN (4,7) AND productId = 5".
        if (where.startsWith("AND")) {
            where = where.substring(3);
            where = where.trim();
        }

        // With no filters the query has no WHERE at all and lists every command, newest id first.
        String sql = String.format(query, where.isEmpty() ? "" : "WHERE " + where);
        String limit = "";
        // When filtering by product, show at most one entry per device user
        if(productId > 0){
            // The limit follows ORDER BY id desc, so it keeps the rows with the highest ids; its
            // size is the device user count.
            limit = " LIMIT " + App.get().getDatabaseManager().getDeviceUsersDao().getUserCount();
        }
        sql += limit;

        commands = commandsDao.getCustom(new SimpleSQLiteQuery(sql));
        commandAdapter.set(commands);
        // Clearing these means later refreshes from spinners, pickers or count changes no longer
        // filter by request id or product.
        requestId = "";
        productId = 0;
    }
}
