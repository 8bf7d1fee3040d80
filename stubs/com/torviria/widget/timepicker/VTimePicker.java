package com.torviria.widget.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the widget library's time picker: a FrameLayout with hour, minute and AM/PM
 * pickers; the listeners of the package set hour, minute and AM/PM and call onTimeChanged().
 */
public class VTimePicker extends FrameLayout {
    public final Context context;
    public int hourOfDay;
    public int currentHour;
    public int currentMinute;
    public boolean isAm = true;
    public boolean is24HourView = true;
    public String[] amPmText = {"AM", "PM"};
    public TextView selectedTextView;
    public VScrollNumberPicker hourPicker;
    public VScrollNumberPicker minutePicker;
    public VScrollNumberPicker amPmPicker;

    public VTimePicker(Context context) {
        this(context, null);
    }

    public VTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        hourPicker = new VScrollNumberPicker(context);
        minutePicker = new VScrollNumberPicker(context);
        amPmPicker = new VScrollNumberPicker(context);
        selectedTextView = new TextView(context);
        row.addView(hourPicker);
        row.addView(minutePicker);
        row.addView(amPmPicker);
        addView(row);
        refreshTime();
    }

    /** Shows the current time on the pickers. */
    public void refreshTime() {
        String[] hours = new String[is24HourView ? 24 : 12];
        for (int i = 0; i < hours.length; i++) {
            hours[i] = String.valueOf(is24HourView ? i : (i == 0 ? 12 : i));
        }
        hourPicker.setRange(hours);
        hourPicker.setValue(is24HourView ? currentHour : currentHour % 12);
        String[] minutes = new String[60];
        for (int i = 0; i < 60; i++) {
            minutes[i] = String.format(java.util.Locale.ROOT, "%02d", i);
        }
        minutePicker.setRange(minutes);
        minutePicker.setValue(currentMinute);
        amPmPicker.setRange(amPmText);
        amPmPicker.setValue(isAm ? 0 : 1);
        amPmPicker.setVisibility(is24HourView ? GONE : VISIBLE);
    }

    /** Recomputes the hour of day after a change. */
    public void onTimeChanged() {
        hourOfDay = is24HourView ? currentHour : (currentHour % 12) + (isAm ? 0 : 12);
    }
}
