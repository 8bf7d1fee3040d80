/*
 * Records in placeholderSelected whether the chosen entry is the dash-only placeholder, which the
 * day and month listeners read, and then passes the change on to the picker.
 */
package com.torviria.widget.timepicker;

public final class LunarLeapChangeListener implements VLunarScrollNumberPicker.OnValueChangeListener {
    public final VLunarDatePicker picker;

    public LunarLeapChangeListener(VLunarDatePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onValueChange(int value, String text) {
        // an entry made only of dashes is the placeholder entry
        boolean isPlaceholder = text.matches("[-]+");
        VLunarDatePicker vLunarDatePicker = this.picker;
        if (isPlaceholder) {
            vLunarDatePicker.placeholderSelected = true;
            VLunarDatePicker.onPlaceholderDateChanged(vLunarDatePicker);
        } else {
            vLunarDatePicker.placeholderSelected = false;
            // Real entries pass the value unshifted with code 2, unlike the day and month
            // listeners, which add one.
            VLunarDatePicker.onPickerValueChanged(vLunarDatePicker, value, 2);
        }
    }
}
