package com.torviria.widget.timepicker;

import android.content.Context;
import android.icu.text.DateFormat;
import android.icu.util.ChineseCalendar;
import android.icu.util.ULocale;

import java.util.GregorianCalendar;

/** Stand-in for the widget library's lunar calendar converter (short name o_2): converts a Gregorian date with the framework's ICU Chinese calendar. */
public class o_2 {
    /** A converted date: its text (a) and lunar year, month and day. */
    public static class LunarDate {
        public String a;
        public int year;
        public int month;
        public int day;
        public boolean leap;
    }

    private final Context context;

    public o_2(Context context) {
        this.context = context;
    }

    /** Converts the Gregorian date (month from 1) to the lunar date; null when it is no date. */
    public LunarDate b(int year, int month, int day) {
        if (month < 1 || month > 12 || day < 1 || day > 31) {
            return null;
        }
        GregorianCalendar g = new GregorianCalendar(year, month - 1, day);
        ChineseCalendar c = new ChineseCalendar(g.getTime());
        LunarDate d = new LunarDate();
        d.year = c.get(ChineseCalendar.EXTENDED_YEAR) - 2637;
        d.month = c.get(ChineseCalendar.MONTH) + 1;
        d.day = c.get(ChineseCalendar.DAY_OF_MONTH);
        d.leap = c.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        ULocale locale = ULocale.forLocale(context.getResources().getConfiguration().getLocales().get(0));
        DateFormat format = DateFormat.getDateInstance(c, DateFormat.LONG, locale);
        d.a = format.format(c);
        return d;
    }
}
