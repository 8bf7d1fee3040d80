/*
 * Reacts to month-column changes of one VDatePicker, mapping the shown value through valueMap.
 */
package com.torviria.widget.timepicker;

import com.torviria.core.utils.VStringUtils;

/**
 * <p>月份选择器属性变化监听器</p>
 * */
public final class MonthPickerListener implements VScrollNumberPicker.OnSelectChangedListener {
    public final VDatePicker datePicker;

    public MonthPickerListener(VDatePicker datePicker) {
        this.datePicker = datePicker;
    }

    @Override
    public void onSelectChanged(String oldVal, String newVal) {
        VDatePicker datePicker = this.datePicker;
        // While the year column shows dashes, the mapped month is only parsed into clearedValue
        // and the pickers refreshed; otherwise the date's month is updated.
        if (datePicker.yearCleared) {//年份picker为-
            datePicker.clearedValue = VStringUtils.parseInt(datePicker.valueMap.get(newVal));
            VDatePicker.refreshPickers(datePicker);
        } else {
            String oldMonth = datePicker.valueMap.get(oldVal);
            VDatePicker.updateDate(datePicker, datePicker.valueMap.get(newVal), VDatePicker.DateType.MONTH);
        }
    }
}
