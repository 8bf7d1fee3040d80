/*
 * Reacts to year-column changes and sets the yearCleared flag that MonthPickerListener reads.
 */
package com.torviria.widget.timepicker;

/**
 * <p>年份选择器属性变化监听器</p>
 * */
public final class YearPickerListener implements VScrollNumberPicker.OnSelectChangedListener {
    public final VDatePicker datePicker;

    public YearPickerListener(VDatePicker datePicker) {
        this.datePicker = datePicker;
    }

    @Override
    public void onSelectChanged(String oldVal, String newVal) {
        // A value made only of one or more hyphens marks the year as cleared and refreshes the
        // pickers; any other value clears the flag and updates the year.
        if(newVal.matches("[-]+")) { // 年份显示为-符号
            datePicker.yearCleared = true;
            VDatePicker.refreshPickers(datePicker);
        } else {
            datePicker.yearCleared = false;
            VDatePicker.updateDate(datePicker, newVal, VDatePicker.DateType.YEAR);
        }
    }

}
