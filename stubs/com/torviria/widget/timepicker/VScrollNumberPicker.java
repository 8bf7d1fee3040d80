package com.torviria.widget.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * Stand-in for the widget library's scrolling number picker: a framework NumberPicker showing a
 * list of text values; a change of the selected value goes to its OnSelectChangedListener as the
 * old and new text.
 */
public class VScrollNumberPicker extends NumberPicker {
    /** Listener of selection changes (old and new text). */
    public interface OnSelectChangedListener {
        void onSelectChanged(String oldValue, String newValue);
    }

    private String[] values = new String[0];
    private OnSelectChangedListener selectListener;

    public VScrollNumberPicker(Context context) {
        this(context, null);
    }

    public VScrollNumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VScrollNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (selectListener != null && oldVal < values.length && newVal < values.length) {
                selectListener.onSelectChanged(values[oldVal], values[newVal]);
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

    /** Returns the selected text, null without values. */
    public String getCurrentItem() {
        int i = getValue();
        return i < values.length ? values[i] : null;
    }

    /** Selects the given text when it is one of the values. */
    public void setScrollItemPositionByItemValue(String value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                setValue(i);
                return;
            }
        }
    }

    /** Sets the listener of selection changes. */
    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        this.selectListener = listener;
    }

    /** Sets the text alignment of the items. */
    public void setItemAlign(int align) {
    }

    /** Sets the vibration of scrolling. */
    public void setVibrateNumber(int number) {
    }

    /** Sets whether the picker sits on a sliding page. */
    public void setSlidePosition(boolean sliding) {
    }

    /** Sets the item text size. */
    public void setItemTextSize(float size) {
    }

    /** Sets the space between items. */
    public void setItemSpace(int space) {
    }

    /** Shows the numbers from min to max as the values; the visible count is the framework's. */
    public void setNumberRange(int min, int max, int visibleCount) {
        String[] v = new String[Math.max(0, max - min + 1)];
        for (int i = 0; i < v.length; i++) {
            v[i] = String.valueOf(min + i);
        }
        setRange(v);
    }

    /** Shows the given texts as the values; the visible count is the framework's. */
    public void setTextRange(String[] texts, int visibleCount) {
        setRange(texts);
    }

    /** Selects the given number when it is one of the values. */
    public void setScrollItemPositionByRange(int value) {
        setScrollItemPositionByItemValue(String.valueOf(value));
    }

    /** Selects the given text when it is one of the values. */
    public void setScrollItemPositionByRange(String value) {
        setScrollItemPositionByItemValue(value);
    }

    /** Sets the unit text shown beside the selected item. */
    public void setPickText(String text) {
        setContentDescription(text);
    }

    /** Sets the gap between the items and the unit text. */
    public void setUnitTextGap(int gap) {
    }

    /** Sets the colour of the selected item's text. */
    public void setSelectedItemTextColor(int color) {
        setTextColor(color);
    }

    /** Sets how many items show at once; the framework picker always shows three. */
    public void setVisibleItemCount(int count) {
    }
}
