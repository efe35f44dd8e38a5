// Stand-in for the number picker library's com.travijuu.numberpicker.library.NumberPicker: a minus
// button, the value and a plus button in a row. The value stays within min and max; the stand-in
// starts at 1 with the bounds 1 to 100 (the lucky number's range), as the app sets none.
package com.travijuu.numberpicker.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NumberPicker extends LinearLayout {
    private int min;
    private int max;
    private int value;
    private final TextView valueText;

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        Button minus = new Button(context);
        minus.setText("-");
        minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setValue(value - 1);
            }
        });
        valueText = new TextView(context);
        valueText.setGravity(Gravity.CENTER);
        valueText.setMinEms(3);
        Button plus = new Button(context);
        plus.setText("+");
        plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setValue(value + 1);
            }
        });
        addView(minus);
        addView(valueText);
        addView(plus);
        setMin(1);
        setMax(100);
        setValue(1);
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setValue(int value) {
        this.value = Math.max(min, Math.min(max, value));
        valueText.setText(String.valueOf(this.value));
    }

    public int getValue() {
        return value;
    }
}
