package com.bribeza.famulus.utilities;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an amount typed into a field to two decimals after '.' or ',': "12.345" becomes "12.34"
 * as it is typed.
 */
public class DecimalFilter implements TextWatcher {

    /**
     * The Editable that afterTextChanged gets is the field's own text, so neither the field nor
     * the context is needed here.
     */
    public DecimalFilter(EditText editText, Context context) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int separator = Math.max(s.toString().indexOf('.'), s.toString().indexOf(','));
        if (separator >= 0 && s.length() > separator + 3)
            s.delete(separator + 3, s.length());
    }
}
