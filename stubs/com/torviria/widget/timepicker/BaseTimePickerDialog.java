package com.torviria.widget.timepicker;

import android.content.Context;
import android.content.DialogInterface;

import com.torviria.widget.dialog.VBaseDialog;

/**
 * Stand-in for the widget library's base of the birthday pickers: a VBaseDialog with a date
 * picker limited to the year range, and a lunar switch state.
 */
public class BaseTimePickerDialog extends VBaseDialog {
    /** The date picker. */
    public final VDatePicker datePicker;
    /** The helper that gets the result. */
    public final Object helper;
    /** Whether the lunar calendar is on. */
    public boolean lunar;

    public BaseTimePickerDialog(Context context, Object helper, int style, int startYear, int endYear) {
        super(context, style);
        this.helper = helper;
        datePicker = new VDatePicker(context);
        datePicker.s(startYear, endYear);
        controller.customView = datePicker;
        setButton(DialogInterface.BUTTON_POSITIVE, context.getText(android.R.string.ok), null);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getText(android.R.string.cancel), null);
    }

    /** Called when the lunar switch changes. */
    public void onCheckedChanged(boolean isChecked) {
        this.lunar = isChecked;
    }
}
