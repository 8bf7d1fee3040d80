package com.torviria.widget.timepicker;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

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
    /** The container below the date picker that takes a caller's extra row. */
    public final ViewGroup customContainer;
    /** The picker's own lunar row (the stand-in shows an empty one). */
    public final View defaultLunarView;
    /** Whether the picker keeps its default date until one is set. */
    public boolean defaultDateEnabled;

    public BaseTimePickerDialog(Context context, Object helper, int style, int startYear, int endYear) {
        super(context, style);
        this.helper = helper;
        datePicker = new VDatePicker(context);
        datePicker.s(startYear, endYear);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(datePicker);
        defaultLunarView = new View(context);
        content.addView(defaultLunarView);
        customContainer = new FrameLayout(context);
        content.addView(customContainer);
        controller.customView = content;
        setButton(DialogInterface.BUTTON_POSITIVE, context.getText(android.R.string.ok), null);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getText(android.R.string.cancel), null);
    }

    /** Sets whether the picker keeps its default date until one is set. */
    public void enableDefaultDate(boolean enabled) {
        this.defaultDateEnabled = enabled;
    }

    /** Called when the lunar switch changes. */
    public void onCheckedChanged(boolean isChecked) {
        this.lunar = isChecked;
    }
}
