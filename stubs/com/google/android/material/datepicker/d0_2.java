package com.google.android.material.datepicker;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Stand-in for the material date picker's UTC date helper, under the name the program's merged
 * runnable (base.utils.TaskRunnable) uses.
 */
public final class d0_2 {

    private d0_2() {
    }

    /** Returns today's date at midnight, in UTC. */
    public static Calendar e() {
        Calendar today = Calendar.getInstance();
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        return utc;
    }
}
