// Stands in for TSnackbar (com.androidadvance:topsnackbar, a UI library not served by the
// registry): a dark bar with a text, and an optional action button, laid over the top of the
// given view (the screen's content) until the duration in milliseconds has passed or it is
// dismissed. Its text view has the id snackbar_text of the material library's resources, reached
// through the app's R, as the build makes no R for stand-ins.
package com.androidadvance.topsnackbar;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribeza.famulus.R;

public final class TSnackbar {
    private final ViewGroup parent;
    private final LinearLayout view;
    private final TextView textView;
    private final int duration;
    private int actionTextColor = Color.WHITE;

    private TSnackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        view = new LinearLayout(parent.getContext());
        view.setBackgroundColor(0xFF323232);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(24, 24, 24, 24);
        textView = new TextView(parent.getContext());
        textView.setId(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        textView.setText(text);
        view.addView(textView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * view is the screen's content view; the bar is added to it.
     */
    public static TSnackbar make(View view, CharSequence text, int duration) {
        return new TSnackbar((ViewGroup) view, text, duration);
    }

    public TSnackbar setActionTextColor(int color) {
        actionTextColor = color;
        return this;
    }

    public TSnackbar setAction(CharSequence text, View.OnClickListener listener) {
        Button action = new Button(parent.getContext());
        action.setText(text);
        action.setTextColor(actionTextColor);
        action.setOnClickListener(listener);
        view.addView(action);
        return this;
    }

    public TSnackbar setMaxWidth(int maxWidth) {
        textView.setMaxWidth(maxWidth);
        return this;
    }

    public View getView() {
        return view;
    }

    public void show() {
        parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        if (duration > 0)
            view.postDelayed(this::dismiss, duration);
    }

    public void dismiss() {
        parent.removeView(view);
    }
}
