// Stands in for the jzxiang TimePickerDialog library (com.jzxiang:TimePickerDialog, not served by
// the registry): called with the picked time in milliseconds.
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
