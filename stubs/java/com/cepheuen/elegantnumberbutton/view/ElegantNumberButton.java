// Stands in for ElegantNumberButton (com.cepheuen:elegant-number-button, a UI library not served
// by the registry): a number between a "-" and a "+" button, kept within a range. The buttons
// change it by one and call the listener when it changed; setNumber sets it without calling the
// listener. It takes no XML attributes. Its children's ids (subtract_btn, number_counter, add_btn)
// are in stubs/res and reach it through the app's R, as the build makes no R for stand-ins.
package com.cepheuen.elegantnumberbutton.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribeza.famulus.R;

public class ElegantNumberButton extends LinearLayout {
    private final TextView textView;
    private int initialNumber = 0;
    private int finalNumber = Integer.MAX_VALUE;
    private int currentNumber = 0;
    private OnValueChangeListener listener;

    public ElegantNumberButton(Context context) {
        this(context, null);
    }

    public ElegantNumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        Button subtract = new Button(context);
        subtract.setId(R.id.subtract_btn);
        subtract.setText("-");
        subtract.setOnClickListener(v -> change(currentNumber - 1));
        textView = new TextView(context);
        textView.setId(R.id.number_counter);
        textView.setGravity(Gravity.CENTER);
        textView.setText("0");
        Button add = new Button(context);
        add.setId(R.id.add_btn);
        add.setText("+");
        add.setOnClickListener(v -> change(currentNumber + 1));
        addView(subtract);
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(add);
    }

    public String getNumber() {
        return String.valueOf(currentNumber);
    }

    public void setNumber(String number) {
        currentNumber = Math.max(initialNumber, Math.min(finalNumber, Integer.parseInt(number)));
        textView.setText(String.valueOf(currentNumber));
    }

    public void setRange(Integer startingNumber, Integer endingNumber) {
        initialNumber = startingNumber;
        finalNumber = endingNumber;
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    private void change(int number) {
        int oldValue = currentNumber;
        setNumber(String.valueOf(number));
        if (listener != null && oldValue != currentNumber)
            listener.onValueChange(this, oldValue, currentNumber);
    }

    public interface OnValueChangeListener {
        void onValueChange(ElegantNumberButton view, int oldValue, int newValue);
    }
}
