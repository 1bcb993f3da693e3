// Stands in for the jzxiang TimePickerDialog (com.jzxiang:TimePickerDialog, not served by the
// registry; the original is built on the support library): an androidx DialogFragment showing the
// platform's date and time pickers in place of the original's wheels. The sure button calls the
// listener with the picked time in milliseconds, kept between the minimum and the maximum. With no
// wheels, the unit texts, cyclic scrolling, theme and wheel colours and the wheel text size have
// nothing to apply to: their builder methods only return the builder. The default text colour
// (timetimepicker_default_text_color) is in stubs/res.
package com.jzxiang.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {
    private Builder builder;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(builder.current);
        DatePicker datePicker = new DatePicker(getActivity());
        datePicker.setMinDate(builder.min);
        if (builder.max < Long.MAX_VALUE)
            datePicker.setMaxDate(builder.max);
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        TimePicker timePicker = new TimePicker(getActivity());
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        layout.addView(timePicker);
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.addView(layout);
        return new AlertDialog.Builder(getActivity())
                .setTitle(builder.title)
                .setView(scrollView)
                .setNegativeButton(builder.cancel, null)
                .setPositiveButton(builder.sure, (dialog, which) -> {
                    calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                            timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    long millis = Math.max(builder.min, Math.min(builder.max, calendar.getTimeInMillis()));
                    builder.callBack.onDateSet(this, millis);
                })
                .create();
    }

    public static class Builder {
        private OnDateSetListener callBack;
        private String cancel = "";
        private String sure = "";
        private String title = "";
        private long current = System.currentTimeMillis();
        private long min = 0;
        private long max = Long.MAX_VALUE;

        public Builder setCallBack(OnDateSetListener callBack) {
            this.callBack = callBack;
            return this;
        }

        public Builder setCancelStringId(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setSureStringId(String sure) {
            this.sure = sure;
            return this;
        }

        public Builder setTitleStringId(String title) {
            this.title = title;
            return this;
        }

        public Builder setCurrentMillseconds(long current) {
            this.current = current;
            return this;
        }

        public Builder setMinMillseconds(long min) {
            this.min = min;
            return this;
        }

        public Builder setMaxMillseconds(long max) {
            this.max = max;
            return this;
        }

        /**
         * The type is ignored here, so this stub always shows both a date and a time picker. In
         * the library, Type selects which wheels appear, for example only hours and minutes.
         */
        public Builder setType(Type type) {
            return this;
        }

        public Builder setYearText(String text) {
            return this;
        }

        public Builder setMonthText(String text) {
            return this;
        }

        public Builder setDayText(String text) {
            return this;
        }

        public Builder setHourText(String text) {
            return this;
        }

        public Builder setMinuteText(String text) {
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            return this;
        }

        public Builder setThemeColor(int color) {
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.builder = this;
            return dialog;
        }
    }
}
