package com.torviria.widget.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/** Stand-in for the widget library's lunar number picker: a framework NumberPicker of text values telling its listener the index and text chosen. */
public class VLunarScrollNumberPicker extends NumberPicker {
    /** Listener of value changes (index and text). */
    public interface OnValueChangeListener {
        void onValueChange(int value, String text);
    }

    private String[] values = new String[0];
    private OnValueChangeListener valueListener;

    public VLunarScrollNumberPicker(Context context) {
        this(context, null);
    }

    public VLunarScrollNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (valueListener != null) {
                valueListener.onValueChange(newVal, newVal < values.length ? values[newVal] : String.valueOf(newVal));
            }
        });
    }

    /** Sets the text values shown. */
    public void setRange(String[] newValues) {
        String[] v = newValues != null ? newValues : new String[0];
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, v.length - 1));
        if (v.length > 0) {
            setDisplayedValues(v);
        }
        this.values = v;
    }

    /** Sets the listener of value changes. */
    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.valueListener = listener;
    }
}
