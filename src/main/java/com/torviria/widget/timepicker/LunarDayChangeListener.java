/*
 * Passes day-column changes to the lunar date picker, shifting the value by one so that 0 becomes
 * day 1.
 */
package com.torviria.widget.timepicker;

public final class LunarDayChangeListener implements VLunarScrollNumberPicker.OnValueChangeListener {
    public final VLunarDatePicker picker;

    public LunarDayChangeListener(VLunarDatePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onValueChange(int value, String text) {
        VLunarDatePicker vLunarDatePicker = this.picker;
        // While the placeholder flag set by LunarLeapChangeListener is on, the day is only held in
        // pendingDay; otherwise it is applied at once with code 1.
        if (vLunarDatePicker.placeholderSelected) {
            vLunarDatePicker.pendingDay = value + 1;
            VLunarDatePicker.onPlaceholderDateChanged(vLunarDatePicker);
        } else {
            VLunarDatePicker.onPickerValueChanged(vLunarDatePicker, value + 1, 1);
        }
    }
}
