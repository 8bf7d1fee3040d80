/*
 * Keeps the picker's 24-hour hour in step with the AM/PM column: when that column's selection
 * changes, it sets isAm, moves hourOfDay across noon if needed, then asks the picker to refresh.
 */
package com.torviria.widget.timepicker;

import com.torviria.core.utils.VStringUtils;

public final class AmPmListener implements VScrollNumberPicker.OnSelectChangedListener {
    public final VTimePicker timePicker;

    public AmPmListener(VTimePicker vTimePicker) {
        this.timePicker = vTimePicker;
    }

    @Override // com.torviria.widget.timepicker.VScrollNumberPicker.OnSelectChangedListener
    public final void onSelectChanged(String oldValue, String newValue) {
        VTimePicker vTimePicker = this.timePicker;
        // Only an exact match with the first AM/PM label counts as AM; e.g. switching to AM turns
        // hour 15 into 3, switching to PM turns 9 into 21.
        vTimePicker.isAm = VStringUtils.equals(newValue, vTimePicker.amPmText[0]);
        if (vTimePicker.isAm) {
            int hour = vTimePicker.hourOfDay;
            if (hour >= 12) {
                vTimePicker.hourOfDay = hour - 12;
            }
        } else {
            int hour = vTimePicker.hourOfDay;
            if (hour < 12) {
                vTimePicker.hourOfDay = hour + 12;
            }
        }
        vTimePicker.refreshTime();
    }
}
