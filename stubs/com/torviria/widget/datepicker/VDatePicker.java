package com.torviria.widget.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** Stand-in for the widget library's calendar date picker: a FrameLayout; the month grid is not shown here, so no day frame is visible. */
public class VDatePicker extends FrameLayout {
    public VDatePicker(Context context) {
        super(context);
    }

    public VDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the day frame is visible; not here. */
    public boolean isDayFrameVisibility() {
        return false;
    }

    /** Returns the view of the selected day; none here. */
    public View getCalendarCurrentSelectedItem() {
        return null;
    }
}
