/*
 * Keeps the full list plus a filtered copy. registerFilter finds getter methods by reflection.
 * filter rebuilds the copy by testing each row's getter results as text, then refreshes the list
 * view. The BaseAdapter methods read only the filtered copy. Fields must be registered before
 * filter is called, because with no getters registered every row is dropped, even for empty text.
 */
package com.bribeza.famulus.activities.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows can be narrowed by a text search on registered fields. Subclasses bind
 * the rows of filteredContainer.
 */
public abstract class SearchAdapter<T> extends BaseAdapter {
    /**
     * Starts as a copy of container, so every row is shown until the first filter call.
     */
    protected List<T> filteredContainer;
    protected Context context;
    protected LayoutInflater layoutInflater;
    /**
     * filter reads this on every call, so widening the search text brings dropped rows back.
     */
    private List<T> container;
    /**
     * Tried in registration order, and the first getter that matches adds the row.
     */
    private List<Method> getters = new ArrayList<>();
    private boolean ignoreCase = false;

    public SearchAdapter(List<T> container, Context context) {
        this.container = container;
        this.filteredContainer = new ArrayList<>(container);
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Searches the given fields of each row, read through their getters ("table" -> getTable()).
     */
    public SearchAdapter<T> registerFilter(Class<T> type, String... fields) {
        for (String field : fields) {
            try {
                // For example, "table" becomes getTable. getMethod finds only public methods, and
                // an empty field name throws at charAt(0).
                getters.add(type.getMethod("get" + Character.toUpperCase(field.charAt(0)) + field.substring(1)));
            } catch (NoSuchMethodException e) {
                // A field without a getter fails at registration instead of during a search.
                throw new IllegalArgumentException(e);
            }
        }
        return this;
    }

    public void setIgnoreCase(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    /**
     * Keeps the rows where a registered field contains the text; an empty text keeps all rows.
     */
    public void filter(String text) {
        // text must be non-null. toLowerCase uses the default locale for both the search text and
        // the field values.
        String search = ignoreCase ? text.toLowerCase() : text;
        filteredContainer = new ArrayList<>();
        for (T item : container) {
            for (Method getter : getters) {
                Object value;
                try {
                    value = getter.invoke(item);
                } catch (Exception e) {
                    // An exception thrown by a getter stops the whole filter call.
                    throw new IllegalStateException(e);
                }
                // String.valueOf turns a null field into "null", so searching "nul" also matches
                // rows whose field is null.
                String s = String.valueOf(value);
                if ((ignoreCase ? s.toLowerCase() : s).contains(search)) {
                    filteredContainer.add(item);
                    // Stops at the first matching field, so a row is added at most once.
                    break;
                }
            }
        }
        // Makes the list view read getCount and getItem again from the new filtered copy.
        notifyDataSetChanged();
    }

    public List<T> getFilteredContainer() {
        return filteredContainer;
    }

    @Override
    public int getCount() {
        return filteredContainer.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredContainer.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the filter changes.
        return position;
    }
}
