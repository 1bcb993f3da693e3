// Stands in for the jzxiang TimePickerDialog library (com.jzxiang:TimePickerDialog, not served by
// the registry): what the picker asks for. ALL is the date and the time; the app uses no other.
package com.jzxiang.pickerview.data;

public enum Type {
    ALL
}
