package com.bribeza.famulus.utilities;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner adapter of KeyValuePair entries, each shown by its name in the given TextView layout.
 */
public class KeyValuePairAdapter extends ArrayAdapter<KeyValuePair> {

    public KeyValuePairAdapter(Context context, int resource, List<KeyValuePair> items) {
        super(context, resource, items);
    }
}
