/*
 * Shows a date as three scrolling wheels for year, month and day, and keeps the chosen date in one
 * Calendar that the wheels mirror. The constructor builds the calendars for the default locale. It
 * then inflates the layout, fills the month names and wheel ranges, bounds dates to the years 1900
 * through 2100 and selects today. A wheel scroll goes through updateFromPicker, which applies the
 * new field to a scratch copy and hands the normalised result to setDate. setDate clamps the date,
 * repositions the wheels and, when the date changed, notifies the listener. The hidden-wheel
 * choice, the UI version and the pick-text switch are static and so shared by every instance.
 */
package com.vivo.common.widget.timepicker;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.vivo.common.core.util.RomUtils;
import com.torviria.widget.timepicker.VScrollNumberPicker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class VDatePicker2 extends FrameLayout {

    /**
     * Tells updateFromPicker which calendar field a wheel selection replaces.
     */
    private enum DateType {
        YEAR, MONTH, DAY
    }
    // default picker visibility
    private static int hideWhichPicker = 3;
    /**
     * Each wheel sits inside its own layout, and updateVisibility toggles the layout and the wheel
     * together.
     */
    private LinearLayout dayLayout;
    private VScrollNumberPicker dayPicker;
    private String datePattern;
    /**
     * Bounds that setClampedDate, setMinDate and setMaxDate hold calendar between; comparisons use
     * full instants, so the time of day counts.
     */
    private Calendar maxCalendar;
    private Calendar minCalendar;
    /**
     * The selected date: every getter reads it, and updatePickers positions the wheels from it.
     */
    private Calendar calendar;
    /**
     * Scratch calendar reused by init, updateFromPicker, setMinDate and setMaxDate, so its content
     * only matters within one call.
     */
    private Calendar tempCalendar;
    private Locale locale;
    private OnDateChangedListener onDateChangedListener;
    /**
     * Static, so shared by every instance; when true, wheels on UI versions below 3.6 get no unit
     * text.
     */
    private static boolean pickTextDisabled;
    private LinearLayout monthLayout;
    private VScrollNumberPicker monthPicker;
    // month names shown by the month picker
    private String[] monthNames;
    // map of month name to month index, e.g. Jan-> 0, Feb->1
    private Map<String, String> monthIndexMap;

    /**
     * Rows each wheel shows; passed to every range setup, including the day range that
     * updatePickers rebuilds.
     */
    private int visibleItemCount = 3;
    /**
     * Year bounds, 1900 and 2100 from the constructor; init turns them into the min and max dates
     * and the year wheel range, and notifyDateChanged caps the year at maxYear.
     */
    private int minYear;
    private int maxYear;
    /**
     * Static and overwritten by each init, so the last constructed picker sets the value every
     * instance reads.
     */
    private static float uiVersion;
    private LinearLayout yearLayout;
    private VScrollNumberPicker yearPicker;

    public VDatePicker2(Context context, AttributeSet attributeset) {
        this(context, attributeset, 0);
    }

    /**
     * Carries the selected year, zero-based month and day across state saves; writeToParcel and
     * the Parcel constructor must use the same field order.
     */
    private static class SavedState extends android.view.View.BaseSavedState {

        public void writeToParcel(Parcel parcel, int i) {
            super.writeToParcel(parcel, i);
            parcel.writeInt(year);
            parcel.writeInt(month);
            parcel.writeInt(day);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            public SavedState[] newArray(int i) {
                return (new SavedState[i]);
            }
        };
        private final int year;
        private final int month;
        private final int day;

        private SavedState(Parcelable parcelable, int i, int j, int k) {
            super(parcelable);
            year = i;
            month = j;
            day = k;
        }

        private SavedState(Parcel parcel) {
            super(parcel);
            year = parcel.readInt();
            month = parcel.readInt();
            day = parcel.readInt();
        }
    }

    /**
     * Receives the year, the zero-based month and the day of month after setDate changes the date;
     * updateDate only stores the listener and never calls it.
     */
    public interface OnDateChangedListener {
        void onDateChanged(VDatePicker2 bbkdatepicker2, int i, int j, int k);
    }

    /**
     * Shows two or three wheels depending on the static hideWhichPicker: 0 hides the day, 1 hides
     * the month, 2 hides the year, and any other value shows all three. When one wheel is hidden,
     * the first visible wheel gets twice the start padding dimension at its start and the second
     * gets it at its end, and both get the same item alignment. The default branch leaves padding
     * and alignment as an earlier case set them.
     */
    private void updateVisibility() {
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.time_picker_padding_start) * 2;
        switch (hideWhichPicker) {
            case 0:
                dayLayout.setVisibility(GONE);
                dayPicker.setVisibility(View.GONE);
                yearLayout.setVisibility(View.VISIBLE);
                yearPicker.setVisibility(View.VISIBLE);
                monthLayout.setVisibility(View.VISIBLE);
                monthPicker.setVisibility(View.VISIBLE);
                yearPicker.setPaddingRelative(padding, getPaddingTop(),
                        getPaddingEnd(), getPaddingBottom());
                monthPicker.setPaddingRelative(getPaddingEnd(), getPaddingTop(),
                        padding, getPaddingBottom());
                yearPicker.setItemAlign(3);
                monthPicker.setItemAlign(3);
                break;
            case 1:
                dayLayout.setVisibility(View.VISIBLE);
                dayPicker.setVisibility(View.VISIBLE);
                yearLayout.setVisibility(View.VISIBLE);
                yearPicker.setVisibility(View.VISIBLE);
                monthLayout.setVisibility(View.GONE);
                monthPicker.setVisibility(View.GONE);
                yearPicker.setPaddingRelative(padding, getPaddingTop(),
                        getPaddingEnd(), getPaddingBottom());
                dayPicker.setPaddingRelative(getPaddingEnd(), getPaddingTop(),
                        padding, getPaddingBottom());
                yearPicker.setItemAlign(3);
                dayPicker.setItemAlign(3);
                break;
            case 2:
                dayLayout.setVisibility(View.VISIBLE);
                dayPicker.setVisibility(View.VISIBLE);
                monthLayout.setVisibility(View.VISIBLE);
                monthPicker.setVisibility(View.VISIBLE);
                yearLayout.setVisibility(View.GONE);
                yearPicker.setVisibility(View.GONE);
                monthPicker.setPaddingRelative(padding, getPaddingTop(),
                        getPaddingEnd(), getPaddingBottom());
                dayPicker.setPaddingRelative(getPaddingEnd(), getPaddingTop(),
                        padding, getPaddingBottom());
                monthPicker.setItemAlign(3);
                dayPicker.setItemAlign(3);
                break;
            default:
                dayLayout.setVisibility(View.VISIBLE);
                dayPicker.setVisibility(View.VISIBLE);
                monthLayout.setVisibility(View.VISIBLE);
                monthPicker.setVisibility(View.VISIBLE);
                yearLayout.setVisibility(View.VISIBLE);
                yearPicker.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Returns a new calendar in the target locale holding the source's instant. A null source, as
     * on the constructor's first setCurrentLocale call, yields a calendar at the current time.
     */
    private Calendar copyCalendar(Calendar source, Locale targetLocale) {
        Calendar copy = source != null ? Calendar.getInstance(targetLocale) : Calendar.getInstance(targetLocale);

        if (source != null) {
            copy.setTimeInMillis(source.getTimeInMillis());
        }
        return copy;
    }

    /**
     * Picks the pattern for the wheels left visible, matching hideWhichPicker: 0 gives year and
     * month, 1 gives year and day, 2 gives month and day, and any other value gives the locale's
     * medium date pattern. Chinese-language defaults put literal characters between the fields,
     * while other locales use comma-separated patterns such as "d, M".
     */
    public static String getDatePattern(int patternType) {
        String pattern ;
        if ("zh".equals(Locale.getDefault().getLanguage())) {
            if (patternType == 0) {
                pattern = "yyyy\u5e74M\u6708";
            } else if (patternType == 1) {
                pattern = "yyyy\u5e74d\u65e5";
            } else if (patternType == 2) {
                pattern = "M\u6708d\u65e5";
            } else {
                pattern = ((SimpleDateFormat)DateFormat.getDateInstance(DateFormat.MEDIUM)).toPattern();
            }
        } else {
            if (patternType == 0) {
                pattern = "M, yyyy";
            } else if (patternType == 1) {
                pattern = "d, yyyy";
            } else if (patternType == 2) {
                pattern = "d, M";
            } else {
                pattern = ((SimpleDateFormat)DateFormat.getDateInstance(DateFormat.MEDIUM))
                        .toPattern();
            }
        }
        Log.d("VDatePicker2", (new StringBuilder()).append("DateFormat : ").append(pattern).toString());
        return pattern;
    }

    /**
     * Needs the calendars that setCurrentLocale created in the constructor, and the layout must be
     * inflated before initViews looks up the wheels.
     */
    private void init(Context context, AttributeSet attributeset, int defStyleAttr) {
        int lastday;
        uiVersion = RomUtils.getRomVersion();
        inflateLayout(context);
        initViews();
        initMonthNames();

        // configure the date picker
        lastday = calendar.getActualMaximum(5);
        // The first day range uses the month calendar holds at construction; updatePickers
        // rebuilds it on every date change, e.g. 1 to 29 for February 2024.
        dayPicker.setNumberRange(1, lastday, visibleItemCount);
        dayPicker.setOnSelectChangedListener(new VScrollNumberPicker.OnSelectChangedListener() {
            public void onSelectChanged(String previousValue, String selectedValue) {
                updateFromPicker(previousValue, selectedValue, DateType.DAY);
            }

        });

        monthPicker.setTextRange(monthNames, visibleItemCount);
        monthPicker.setOnSelectChangedListener(new VScrollNumberPicker.OnSelectChangedListener() {

            // The month wheel shows names, so both values are mapped back through monthIndexMap to
            // zero-based index strings, e.g. "2" to "1" in numeric mode, before updateFromPicker
            // parses them.
            public void onSelectChanged(String previousValue, String selectedValue) {
                updateFromPicker(monthIndexMap.get(previousValue), monthIndexMap.get(selectedValue), DateType.MONTH);
            }

        });

        // configure year picker, offset by 543 for the Thai calendar
        if (isThaiCalendar(context)) {
            // For example, with the Thai setting on, the years 1900 to 2100 show as 2443 to 2643.
            yearPicker.setNumberRange(minYear + 543, maxYear + 543,
                    visibleItemCount);
        } else {
            yearPicker.setNumberRange(minYear, maxYear, visibleItemCount);
        }

        yearPicker.setOnSelectChangedListener(new VScrollNumberPicker.OnSelectChangedListener() {
            public void onSelectChanged(String previousValue, String selectedValue) {
                updateFromPicker(previousValue, selectedValue, DateType.YEAR);
            }

        });
        // Below UI version 3.6, every locale gets unit text unless pickTextDisabled is set; from
        // 3.6 on, only Chinese-language locales do. From 13.0 on, the unit gap is zero pixels,
        // because the density is multiplied by 0.
        if (uiVersion < 3.6f) {
            if (!pickTextDisabled) {
                dayPicker.setPickText(context.getString(R.string.per_day));
                monthPicker.setPickText(context.getString(R.string.per_month));
                yearPicker.setPickText(context.getString(R.string.per_year));
            }
        } else {
            if(locale.getLanguage().equals("zh")) {
                dayPicker.setPickText(context.getString(R.string.per_day));
                monthPicker.setPickText(context.getString(R.string.per_month));
                yearPicker.setPickText(context.getString(R.string.per_year));
            }
            if (uiVersion >= 13.0F) {
                dayPicker.setUnitTextGap((int)(0.0F * getContext().getResources().getDisplayMetrics().density));
                monthPicker.setUnitTextGap((int)(0.0F * getContext().getResources().getDisplayMetrics().density));
                yearPicker.setUnitTextGap((int)(0.0F * getContext().getResources().getDisplayMetrics().density));
            }
        }

        // clear() also resets the time fields, so the bounds are midnight of 1 January minYear and
        // of 31 December maxYear. Because minCalendar and maxCalendar start at the current time,
        // the same-day check in setMinDate and setMaxDate does not skip these calls.
        tempCalendar.clear();
        tempCalendar.set(minYear, 0, 1);
        setMinDate(tempCalendar.getTimeInMillis());
        tempCalendar.clear();
        tempCalendar.set(maxYear, 11, 31);
        setMaxDate(tempCalendar.getTimeInMillis());
        // Selects today through updateDate, which passes null and so leaves no listener until a
        // caller supplies one.
        calendar.setTimeInMillis(System.currentTimeMillis());
        updateDate(calendar.get(1), calendar.get(2), calendar.get(5), null);

    }

    private void initViews() {
        dayPicker = findViewById(R.id.bbk_day);
        monthPicker = findViewById(R.id.bbk_month);
        yearPicker = findViewById(R.id.bbk_year);
        // sync vScrollNumberPicker visibility
        dayLayout = findViewById(R.id.layout_day);
        monthLayout = findViewById(R.id.layout_month);
        yearLayout = findViewById(R.id.layout_year);

        updateVisibility();
        yearPicker.setVibrateNumber(101);
        monthPicker.setVibrateNumber(102);
        dayPicker.setVibrateNumber(103);
        isDefaultLocaleRtl();

        // Upper-casing lets one search find 'd' and 'D'; indexOf gives -1 for an absent field,
        // e.g. "d, M" becomes "D, M" with day 0, month 3 and year -1.
        String s = datePattern;
        s = s.toUpperCase();
        int dayStr = s.indexOf('D');
        int monthStr = s.indexOf('M');
        int yearStr = s.indexOf('Y');

        Log.d("VDatePicker2", (new StringBuilder()).append("dayIndex[").append(dayStr)
                .append("] monthIndex[").append(monthStr)
                .append("] yearIndex[").append(yearStr)
                .append("]").toString());
        if (locale.getLanguage().equals("ar")) {
            Log.d("VDatePicker2", "revert date sequence anim at Arabic");
            monthStr = s.length() - monthStr;
            yearStr = s.length() - yearStr;
            dayStr = s.length() - dayStr;
        }
    }

    /**
     * 初始化月份
     */
    private void initMonthNames() {
        int standardMonth;
        boolean translateMonths = uiVersion >= 3.6f && !locale.getLanguage().equals("zh");

        Calendar calendar = Calendar.getInstance(locale);
        // Day 1 stops later month changes from rolling over into the next month; on the 31st, for
        // example, setting February would read back as March.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        if (translateMonths)
            standardMonth = calendar.getActualMinimum(Calendar.MONTH);
        else // For Chinese locales or older UI versions, months are shown as numbers 1~12
            standardMonth = 1;

        // Fills monthNames and monthIndexMap together, so the names are "1" to "12" mapped to "0"
        // to "11" in numeric mode. In translated mode, standardMonth starts at the calendar's
        // minimum month, 0 for Gregorian, and a null name falls back to that number. A repeated
        // name keeps the later index in the map.
        for (int i = 0; i < 12; i++) {
            if (translateMonths) {
                calendar.set(Calendar.MONTH, standardMonth);
                monthNames[i] = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, locale);
            } else {
                monthNames[i] = Integer.toString(standardMonth);
            }

            if (monthNames[i] == null) {
                Log.e("VDatePicker2", "get locale name for month " + standardMonth + " failed");
                monthNames[i] = Integer.toString(standardMonth);
            }

            monthIndexMap.put(monthNames[i], Integer.toString(i));
            standardMonth++;
        }
    }

    /**
     * The first argument is compared with the year field, the second with the month and the third
     * with the day of month; any difference counts as a change.
     */
    private boolean isDateChanged(int currentDate, int currentMonth, int currentYear) {
        return calendar.get(1) != currentDate || calendar.get(2) != currentMonth || calendar.get(5) != currentYear;
    }

    /**
     * Checks the direction of the first character of the locale's display name, which Locale
     * renders in the default display language. With an English display default, for example,
     * Arabic shows as "Arabic" and counts as left-to-right. An empty display name makes charAt(0)
     * throw.
     */
    public static boolean isRtlLocale(Locale locale) {
        final byte directionality = Character.getDirectionality(locale.getDisplayName().charAt(0));
        return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    }


    public static boolean isDefaultLocaleRtl() {
        return isRtlLocale(Locale.getDefault());
    }

    /**
     * True only when the system setting holds exactly "1"; a missing setting reads as null and
     * gives false. The setting is read on every call, so the wheels follow its value at that
     * moment.
     */
    public static boolean isThaiCalendar(Context context) {
        return "1".equals(Settings.System.getString(context.getContentResolver(), "use_thai_calendar"));
    }

    /**
     * The accessibility event is sent even when there is no listener. With a listener, a year
     * above maxYear is lowered to maxYear before the callback reads the fields.
     */
    private void notifyDateChanged() {
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        if (onDateChangedListener != null) {
            int y = getYear();
            if (y > maxYear) {
                calendar.set(1, maxYear);
            }

            onDateChangedListener.onDateChanged(this, getYear(), getMonth(), getDayOfMonth());
        }
    }

    /**
     * Sets the fields without touching the time of day, then snaps to a bound if the date lies
     * outside it. For example, 31 December 2100 at 10:00 is after the midnight maximum and becomes
     * that midnight, while 1 January 1900 at 10:00 is kept.
     */
    private void setClampedDate(int year, int month, int day) {
        calendar.set(year, month, day);
        if (calendar.before(minCalendar)) {
            calendar.setTimeInMillis(minCalendar.getTimeInMillis());
        } else if (calendar.after(maxCalendar)) {
            calendar.setTimeInMillis(maxCalendar.getTimeInMillis());
        }
    }

    private void updateFromPicker(String previousValue, String selectedValue, DateType datetype) {
        // the previous value is parsed as well and must be numeric
        Integer.valueOf(previousValue).intValue();
        int value = Integer.valueOf(selectedValue).intValue();
        // Works on a copy because setDate needs the old calendar for its change check. The lenient
        // calendar normalises overflow when fields are read, so moving 31 January 2023 to February
        // gives 3 March 2023.
        tempCalendar.setTimeInMillis(calendar.getTimeInMillis());
        if (datetype == DateType.DAY) {
            tempCalendar.set(5, value);
        } else if (datetype == DateType.MONTH) {
            tempCalendar.set(2, value);
        } else if (datetype == DateType.YEAR) {
            if (isThaiCalendar(getContext())) {
                // The wheel shows Buddhist-era years, so subtracting 543 gives the Gregorian year,
                // e.g. 2567 becomes 2024.
                tempCalendar.set(1, value - 543);
            } else {
                tempCalendar.set(1, value);
            }
        }

        int year = tempCalendar.get(1);
        int month = tempCalendar.get(2);
        int day = tempCalendar.get(5);
        setDate(year, month, day);
    }

    /**
     * Skips an unchanged locale; otherwise replaces all four calendars with copies in the new
     * locale that keep their instants. On the first call locale is null, so the calendars are
     * always created.
     */
    private void setCurrentLocale(Locale newLocale) {
        if (newLocale.equals(locale)) {
            return;
        }
        locale = newLocale;
        tempCalendar = copyCalendar(tempCalendar, newLocale);
        minCalendar = copyCalendar(minCalendar, newLocale);
        maxCalendar = copyCalendar(maxCalendar, newLocale);
        calendar = copyCalendar(calendar, newLocale);
    }

    /**
     * Rebuilds the day range for the selected month before positioning the day wheel, so a day
     * such as 29 exists for February 2024. The month wheel is positioned by name through
     * monthNames, and the year wheel by the year plus 543 when the Thai setting is on.
     */
    private void updatePickers() {
        int lastday;
        lastday = calendar.getActualMaximum(5);
        dayPicker.setNumberRange(1, lastday, visibleItemCount);
        dayPicker.setScrollItemPositionByRange(calendar.get(5));
        monthPicker.setScrollItemPositionByRange(monthNames[calendar.get(2)]);
        if (isThaiCalendar(getContext())) {
            yearPicker.setScrollItemPositionByRange(calendar.get(1) + 543);
        } else {
            yearPicker.setScrollItemPositionByRange(calendar.get(1));
        }
    }

    /**
     * Fills the event with the formatted date and returns true, so the child wheels are not asked
     * to add their own text.
     */
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent accessibilityevent) {
        onPopulateAccessibilityEvent(accessibilityevent);
        return true;
    }

    /**
     * Restores only this view's own state and skips the wheels' saved positions;
     * onRestoreInstanceState repositions the wheels from the restored date instead.
     */
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> sparsearray) {
        dispatchThawSelfOnly(sparsearray);
    }

    /**
     * Applies the date without the change check or any notification, then replaces the listener
     * with the given one, null included. The first argument is passed to setClampedDate as the
     * year.
     */
    public void updateDate(int currentDate, int currentMonth, int currentYear, OnDateChangedListener ondateChangedListener) {
        setClampedDate(currentDate, currentMonth, currentYear);
        updatePickers();
        afterDateSet();
        onDateChangedListener = ondateChangedListener;
    }

    public int getDayOfMonth() {
        return calendar.get(5);
    }

    public VScrollNumberPicker getDayPicker() {
        return dayPicker;
    }

    public long getMaxDate() {
        return maxCalendar.getTimeInMillis();
    }

    public long getMinDate() {
        return minCalendar.getTimeInMillis();
    }

    public int getMonth() {
        return calendar.get(2);
    }

    public VScrollNumberPicker getMonthPicker() {
        return monthPicker;
    }

    public int getVisibleItemCount() {
        return visibleItemCount;
    }

    public int getYear() {
        return calendar.get(1);
    }

    public VScrollNumberPicker getYearPicker() {
        return yearPicker;
    }

    protected void inflateLayout(Context context) {
        LayoutInflater layoutinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutinflater.inflate(R.layout.vigour_date_picker2, this, true);
    }

    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        setCurrentLocale(configuration.locale);
    }

    public void onPopulateAccessibilityEvent(AccessibilityEvent accessibilityevent) {
        super.onPopulateAccessibilityEvent(accessibilityevent);
        // Flags 20 combine DateUtils FORMAT_SHOW_DATE and FORMAT_SHOW_YEAR, so the spoken text is
        // a date that includes the year.
        String s = DateUtils.formatDateTime(getContext(), calendar.getTimeInMillis(), 20);
        accessibilityevent.getText().add(s);
    }

    /**
     * Clamps the saved date against the current bounds before repositioning the wheels; no
     * listener is notified.
     */
    protected void onRestoreInstanceState(Parcelable parcelable) {
        SavedState savedState = (SavedState) parcelable;
        super.onRestoreInstanceState(savedState.getSuperState());
        setClampedDate(savedState.year, savedState.month,
                savedState.day);
        updatePickers();
        afterDateSet();
    }

    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        return new SavedState(parcelable, getYear(), getMonth(), getDayOfMonth());
    }

    /**
     * Returns early when the date is unchanged, so the listener fires only on real changes and
     * receives the clamped date, not the requested one.
     */
    public void setDate(int currentDate, int currentMonth, int currentYear) {
        if (!isDateChanged(currentDate, currentMonth, currentYear)) {
            return;
        }
        setClampedDate(currentDate, currentMonth, currentYear);
        updatePickers();
        afterDateSet();
        notifyDateChanged();
    }

    public void setDatePickerTopBackgroundResource(int i) {
    }

    /**
     * 设置哪个年月日选择器隐藏
     *
     * @param s 表示哪个选择器隐藏
     */
    public void setHideWhichPicker(int s) {
        if (hideWhichPicker == s) {
            return;
        } else {
            hideWhichPicker = s;
            updateVisibility();
        }
    }

    /**
     * A value on the same calendar day as the current maximum counts as unchanged, even if its
     * time differs. Otherwise a selection past the new maximum is pulled back and the wheels are
     * repositioned; the year wheel range stays as init set it.
     */
    public void setMaxDate(long l) {
        tempCalendar.setTimeInMillis(l);
        if (tempCalendar.get(1) == maxCalendar.get(1)
                && tempCalendar.get(6) == maxCalendar.get(6)) {
            return;
        } else {
            maxCalendar.setTimeInMillis(l);
            if (calendar.after(maxCalendar)) {
                calendar.setTimeInMillis(maxCalendar.getTimeInMillis());
            }
            updatePickers();
            return;
        }
    }

    /**
     * Works like setMaxDate for the lower bound: a same-day value is ignored, and a selection
     * before the new minimum moves up to it.
     */
    public void setMinDate(long l) {
        tempCalendar.setTimeInMillis(l);
        if (tempCalendar.get(1) == minCalendar.get(1)
                && tempCalendar.get(6) == minCalendar.get(6)) {
            return;
        } else {
            minCalendar.setTimeInMillis(l);
            if (calendar.before(minCalendar)) {
                calendar.setTimeInMillis(minCalendar.getTimeInMillis());
            }
            updatePickers();
            return;
        }
    }

    public void setSelectedItemTextColor(int i) {
        dayPicker.setSelectedItemTextColor(i);
        monthPicker.setSelectedItemTextColor(i);
        yearPicker.setSelectedItemTextColor(i);
    }

    /**
     * Stores the count for later range rebuilds in updatePickers and forwards it to each wheel
     * that exists.
     */
    public void setVisibleItemCount(int s) {
        visibleItemCount = s;
        if (yearPicker == null) {
        } else {
            yearPicker.setVisibleItemCount(s);
        }
        if (monthPicker == null) {
        } else {
            monthPicker.setVisibleItemCount(s);
        }
        if (dayPicker == null) {
            return;
        } else {
            dayPicker.setVisibleItemCount(s);
            return;
        }

    }

    /**
     * The calendars start as null so that setCurrentLocale creates all of them; the date pattern
     * is taken from the static hideWhichPicker before init lays out the wheels.
     */
    public VDatePicker2(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        tempCalendar = null;
        minCalendar = null;
        maxCalendar = null;
        calendar = null;
        minYear = 1900;
        maxYear = 2100;
        monthNames = new String[12];
        monthIndexMap = new HashMap<>();
        datePattern = getDatePattern(hideWhichPicker);
        setCurrentLocale(Locale.getDefault());
        init(context, attributeset, i);
    }

    private void afterDateSet() {}
}
