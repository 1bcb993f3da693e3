package com.bribeza.famulus.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner whose list lets several items be checked. It shows the checked items joined by commas,
 * or the title while none is checked, and calls the closed call-back when its list closes.
 */
public class MultipleSelectionSpinner extends AppCompatSpinner implements DialogInterface.OnMultiChoiceClickListener {
    private String[] items = new String[0];
    private boolean[] selection = new boolean[0];
    private String title = "";
    private ArrayAdapter<String> adapter;
    private MultipleSelectionSpinnerClosedCallBack closedCallBack;

    public MultipleSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        setAdapter(adapter);
    }

    /**
     * Sets the items, none of them checked; title heads the list.
     */
    public void setItems(List<String> items, String title) {
        this.items = items.toArray(new String[0]);
        this.selection = new boolean[this.items.length];
        this.title = title;
        refresh();
    }

    /**
     * Checks the items named in selected and unchecks the others.
     */
    public void setSelection(List<String> selected) {
        for (int i = 0; i < items.length; i++)
            selection[i] = selected.contains(items[i]);
        refresh();
    }

    public List<String> getSelectedStrings() {
        List<String> selected = new ArrayList<>();
        for (int i = 0; i < items.length; i++)
            if (selection[i])
                selected.add(items[i]);
        return selected;
    }

    public void setOnClosed(MultipleSelectionSpinnerClosedCallBack closedCallBack) {
        this.closedCallBack = closedCallBack;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        selection[which] = isChecked;
        refresh();
    }

    /**
     * Opens the checkable list instead of the spinner's own drop-down.
     */
    @Override
    public boolean performClick() {
        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMultiChoiceItems(items, selection, this)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> {
                    if (closedCallBack != null)
                        closedCallBack.onMultipleSelectionSpinnerClosed();
                })
                .show();
        return true;
    }

    private void refresh() {
        List<String> selected = getSelectedStrings();
        adapter.clear();
        adapter.add(selected.isEmpty() ? title : TextUtils.join(", ", selected));
    }
}
