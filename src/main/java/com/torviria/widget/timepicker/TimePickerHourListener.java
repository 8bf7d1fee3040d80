/*
 * Converts the selected hour text into a 0–23 hour on the time picker, then has the picker
 * recompute the time.
 */
package com.torviria.widget.timepicker;

import com.torviria.core.utils.VStringUtils;

public final class TimePickerHourListener implements VScrollNumberPicker.OnSelectChangedListener {
    public final VTimePicker picker;

    public TimePickerHourListener(VTimePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onSelectChanged(String oldVal, String newVal) {
        int newHour = VStringUtils.parseInt(newVal);
        VTimePicker vTimePicker = this.picker;
        vTimePicker.currentHour = newHour;
        // 12-hour mode: 12 maps to 0, PM hours are shifted by 12
        if (!vTimePicker.is24HourView) {
            if (newHour == 12) {
                vTimePicker.currentHour = 0;
            }
            if (!vTimePicker.isAm) {
                vTimePicker.currentHour += 12;
            }
        }
        vTimePicker.onTimeChanged();
    }
}
