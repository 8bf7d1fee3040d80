/*
 * Stores the parsed minute on the time picker and calls its onTimeChanged, with no range check and
 * no 12-hour adjustment.
 */
package com.torviria.widget.timepicker;

import com.torviria.core.utils.VStringUtils;

public final class TimePickerMinuteListener implements VScrollNumberPicker.OnSelectChangedListener {
    public final VTimePicker picker;

    public TimePickerMinuteListener(VTimePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onSelectChanged(String oldVal, String newVal) {
        int newMinute = VStringUtils.parseInt(newVal);
        VTimePicker vTimePicker = this.picker;
        vTimePicker.currentMinute = newMinute;
        vTimePicker.onTimeChanged();
    }
}
