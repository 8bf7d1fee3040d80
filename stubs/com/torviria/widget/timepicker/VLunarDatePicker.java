package com.torviria.widget.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the widget library's lunar date picker: keeps the pending lunar month and day that
 * its pickers' listeners set.
 */
public class VLunarDatePicker extends FrameLayout {
    public boolean placeholderSelected;
    public int pendingMonth = 1;
    public int pendingDay = 1;
    public int year;
    public int month = 1;
    public int day = 1;

    public VLunarDatePicker(Context context) {
        this(context, null);
    }

    public VLunarDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Applies the pending date chosen while the placeholder was selected. */
    public static void onPlaceholderDateChanged(VLunarDatePicker picker) {
        picker.month = picker.pendingMonth;
        picker.day = picker.pendingDay;
    }

    /** Applies a picker's new value (type 0 month, 1 day). */
    public static void onPickerValueChanged(VLunarDatePicker picker, int value, int type) {
        if (type == 0) {
            picker.month = value;
        } else {
            picker.day = value;
        }
    }
}
