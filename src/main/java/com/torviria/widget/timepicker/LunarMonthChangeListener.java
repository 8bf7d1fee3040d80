/*
 * Passes month-column changes to the lunar date picker, turning value 0 into month 1.
 */
package com.torviria.widget.timepicker;

public final class LunarMonthChangeListener implements VLunarScrollNumberPicker.OnValueChangeListener {
    public final VLunarDatePicker picker;

    public LunarMonthChangeListener(VLunarDatePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onValueChange(int value, String text) {
        VLunarDatePicker vLunarDatePicker = this.picker;
        // While the placeholder is flagged, the month is held in pendingMonth; otherwise it is
        // applied at once with code 0.
        if (vLunarDatePicker.placeholderSelected) {
            vLunarDatePicker.pendingMonth = value + 1;
            VLunarDatePicker.onPlaceholderDateChanged(vLunarDatePicker);
        } else {
            VLunarDatePicker.onPickerValueChanged(vLunarDatePicker, value + 1, 0);
        }
    }
}
