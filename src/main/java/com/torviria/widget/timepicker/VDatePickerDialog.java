/*
 * Shows a date picker in a dialog and reports the chosen year, month and day to a
 * BirthdayPickerDialog when the positive button is pressed. Almost every method branches on
 * datePicker.getCalendarStyle(). In calendar style, the selection is a millisecond value from the
 * picker's DateSelector, and the title is the selector's display string. In scroll style, the
 * constructor tunes the year, month and day columns, and onDateChanged rebuilds the title through
 * updateTitle. A DialogLayoutChangeListener added on attach calls back through the
 * TabStateListener methods, and both styles save the date under the keys year, month and day for
 * restore to pass back to init.
 */
package com.torviria.widget.timepicker;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import account.dialog.BirthdayPickerDialog;

import com.evmerel.account.R;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.dialog.VBaseDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import com.vivo.ic.VLog;

public final class VDatePickerDialog extends VBaseDialog
        implements DialogInterface.OnClickListener, VDatePicker.OnDateChangedListener,
        TimePickerUtils.TabStateListener {
    /**
     * Generated once per class load; the constructor tags the picker with it and then finds the
     * picker again inside its wrapper.
     */
    public static final int datePickerId = View.generateViewId();
    /**
     * Stays null in calendar style, because only the scroll-style branch creates it, and
     * updateTitle needs it.
     */
    public Calendar calendar = null;
    public final BirthdayPickerDialog onDateSetListener;
    public final VDatePicker datePicker;
    public DateFormat dateFormat;
    /**
     * Set only in scroll style, from the constructor's arguments.
     */
    public int selectedYear, selectedMonth, selectedDay;
    /**
     * Both flags are set to true by the only constructor; buttonsEnabled gates the button font
     * weights in show(), and updateTitleOnChange gates title updates in onDateChanged.
     */
    public final boolean buttonsEnabled;
    public final boolean updateTitleOnChange;
    public final float romVersion;
    /**
     * Last one-third state reported, so that onSelectionChanged can drop repeats.
     */
    public boolean oneThirdDisplay;
    /**
     * Created on first attach and reused on later attaches.
     */
    public DialogLayoutChangeListener layoutChangeListener;

    public VDatePickerDialog(Context context,
                             BirthdayPickerDialog callback, int year, int monthOfYear, int dayOfMonth) {
        super(context, R.style.Vigour_VDialog_Alert_Mark_TimeChooser);
        this.buttonsEnabled = true;
        this.updateTitleOnChange = true;
        this.oneThirdDisplay = false;
        this.layoutChangeListener = null;
        // Both buttons send their clicks to this object's onClick, which acts only on the positive
        // one.
        setButton(DialogInterface.BUTTON_POSITIVE,
                getContext().getText(android.R.string.ok),
                this);
        setButton(DialogInterface.BUTTON_NEGATIVE,
                getContext().getText(android.R.string.cancel),
                this);

        if (controller.iconView != null) {
            controller.iconView.setVisibility(View.GONE);
        }
        romVersion = TimePickerUtils.getEffectiveRomVersion(context);
        onDateSetListener = callback;

        // The picker is wrapped in a horizontally centered FrameLayout, which is handed to the
        // controller directly as its custom view, with the layout resource id cleared to 0.
        FrameLayout dataView = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        dataView.setLayoutParams(params);
        VDatePicker datePickView = new VDatePicker(context, null, R.style.VDatePicker_FOS_SCROLL_VOS_CALENDAR);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER_HORIZONTAL;
        datePickView.setLayoutParams(params1);
        datePickView.setId(datePickerId);
        dataView.addView(datePickView);
        controller.customView = dataView;
        controller.customViewLayoutResId = 0;
        controller.customViewSpacingSpecified = false;
        datePicker = dataView.findViewById(datePickerId);
        // In calendar style, init gets a null listener, so the picker does not drive
        // onDateChanged, and the title comes from the date selector.
        if (datePicker.getCalendarStyle()) {
            datePicker.init(year, monthOfYear, dayOfMonth, null);
            datePicker.setDateSelectionListener(new DateSelectionListener());
            setTitle(getSelectedDateText());
        } else {
            selectedYear = year;
            selectedMonth = monthOfYear;
            selectedDay = dayOfMonth;
            calendar = Calendar.getInstance();
            // Column tuning runs only overseas or from ROM version 14 on, the same condition under
            // which DialogLayoutChangeListener acts.
            if (VReflectionUtils.isOverSeas() || !(romVersion < 14.0f)) {
                LinearLayout yearPickerParent = datePicker.findViewById(R.id.year_parent);
                LinearLayout monthPickerParent = datePicker.findViewById(R.id.month_parent);
                LinearLayout dayPickerParent = datePicker.findViewById(R.id.day_parent);
                LinearLayout vDatePickerParent = datePicker.findViewById(R.id.vdatepicker_parent);
                LinearLayout.LayoutParams yearParams = (LinearLayout.LayoutParams) yearPickerParent.getLayoutParams();
                LinearLayout.LayoutParams monthParams = (LinearLayout.LayoutParams) monthPickerParent.getLayoutParams();
                LinearLayout.LayoutParams dayParams = (LinearLayout.LayoutParams) dayPickerParent.getLayoutParams();
                FrameLayout.LayoutParams vDatePickerParams = (FrameLayout.LayoutParams) datePicker.getLayoutParams();
                if (VReflectionUtils.isOverSeas()) {
                    vDatePickerParams.topMargin = VPixelUtils.dp2Px(context, 21F);
                    vDatePickerParams.bottomMargin = VPixelUtils.dp2Px(context, 8F);
                } else {
                    vDatePickerParams.topMargin = VPixelUtils.dp2Px(context, 24f);
                }
                datePicker.setLayoutParams(vDatePickerParams);
                // When isOverSeas is false and the ROM version is 15 or later, the top margin
                // moves into the columns: half goes above and half below each column, so a 24 dp
                // margin becomes 12 dp of padding on each side, and integer division drops an odd
                // pixel.
                if (!VReflectionUtils.isOverSeas() && romVersion >= 15.0f) {
                    int topMargin = vDatePickerParams.topMargin / 2;
                    vDatePickerParams.topMargin = 0;
                    datePicker.setLayoutParams(vDatePickerParams);
                    datePicker.getYearPicker().setPaddingRelative(0, topMargin, 0, topMargin);
                    datePicker.getMonthPicker().setPaddingRelative(0, topMargin, 0, topMargin);
                    datePicker.getDayPicker().setPaddingRelative(0, topMargin, 0, topMargin);
                }
                if (VReflectionUtils.isOverSeas()) {
                    // Month text size is in sp when isGreaterThanVos6_0 holds and in dp otherwise,
                    // so only the sp case follows the user's font scale.
                    datePicker.getMonthPicker().setItemTextSize(
                            VRomVersionUtils.isGreaterThanVos6_0(context)
                                    ? VPixelUtils.sp2px(context, 24F)
                                    : VPixelUtils.dp2Px(context, 24F));
                    datePicker.getMonthPicker().setItemSpace(context.getResources().getDimensionPixelOffset(R.dimen.scroll_unit_text_gap));
                    View yearSpaceText = datePicker.findViewById(R.id.vdatepicker_year_space);
                    yearSpaceText.setVisibility(View.VISIBLE);
                    // Each set of column weights sums to 1.0, for example 0.365 + 0.203 + 0.432;
                    // where the widths are set to 0, the weights alone divide the row.
                    yearParams.weight = 0.365f;
                    monthParams.weight = 0.203f;
                    dayParams.weight = 0.432f;
                    vDatePickerParent.setPaddingRelative(VPixelUtils.dp2Px(context, 16F), 0, VPixelUtils.dp2Px(context, 18F), 0);
                    if (VDeviceUtils.isPad()) {
                        View leftSpace = datePicker.findViewById(R.id.vdatepicker_left_space);
                        View rightSpace = datePicker.findViewById(R.id.vdatepicker_right_space);
                        LinearLayout.LayoutParams layoutParamsLeftSpace = (LinearLayout.LayoutParams) leftSpace.getLayoutParams();
                        LinearLayout.LayoutParams layoutParamsRightSpace = (LinearLayout.LayoutParams) rightSpace.getLayoutParams();
                        layoutParamsLeftSpace.weight = 0.06f;
                        layoutParamsRightSpace.weight = 0.09f;
                        yearParams.width = 0;
                        monthParams.width = 0;
                        dayParams.width = 0;
                        yearParams.weight = 0.419f;
                        monthParams.weight = 0.341f;
                        dayParams.weight = 0.24f;
                    }
                    // Setting the params again applies the changed weights and widths to the
                    // columns.
                    yearPickerParent.setLayoutParams(yearParams);
                    monthPickerParent.setLayoutParams(monthParams);
                    dayPickerParent.setLayoutParams(dayParams);
                } else {
                    // When isOverSeas is false, only layout cases 0 and 5 are adjusted; any other
                    // case keeps the column parameters from the layout.
                    if (datePicker.getLayoutCase() == 0) {
                        View leftSpace = datePicker.findViewById(R.id.vdatepicker_left_space);
                        View rightSpace = datePicker.findViewById(R.id.vdatepicker_right_space);
                        LinearLayout.LayoutParams layoutParamsLeftSpace = (LinearLayout.LayoutParams) leftSpace.getLayoutParams();
                        LinearLayout.LayoutParams layoutParamsRightSpace = (LinearLayout.LayoutParams) rightSpace.getLayoutParams();
                        layoutParamsLeftSpace.weight = 0.06f;
                        layoutParamsRightSpace.weight = 0.09f;
                        View yearSpaceText = datePicker.findViewById(R.id.vdatepicker_year_space);
                        yearSpaceText.setVisibility(View.VISIBLE);
                        yearParams.width = 0;
                        monthParams.width = 0;
                        dayParams.width = 0;
                        yearParams.weight = 0.436f;
                        monthParams.weight = 0.278f;
                        dayParams.weight = 0.286f;
                        if (VDeviceUtils.isPad()) {
                            yearSpaceText.setVisibility(View.GONE);
                            yearParams.weight = 0.419f;
                            monthParams.weight = 0.341f;
                            dayParams.weight = 0.24f;
                        }
                        yearPickerParent.setLayoutParams(yearParams);
                        monthPickerParent.setLayoutParams(monthParams);
                        dayPickerParent.setLayoutParams(dayParams);
                    } else if (datePicker.getLayoutCase() == 5) {
                        datePicker.getMonthPicker().setItemTextSize(
                                VRomVersionUtils.isGreaterThanVos6_0(context)
                                        ? VPixelUtils.sp2px(context, 24F)
                                        : VPixelUtils.dp2Px(context, 24F));
                        datePicker.getMonthPicker().setItemSpace(context.getResources().getDimensionPixelOffset(R.dimen.scroll_unit_text_gap));
                        View monthSpaceText = datePicker.findViewById(R.id.vdatepicker_month_space);
                        monthSpaceText.setVisibility(View.VISIBLE);
                        yearParams.weight = 0.365f;
                        monthParams.weight = 0.203f;
                        dayParams.weight = 0.432f;
                        vDatePickerParent.setPaddingRelative(VPixelUtils.dp2Px(context, 32F), 0, VPixelUtils.dp2Px(context, 30F), 0);
                        if (VDeviceUtils.isPad()) {
                            monthSpaceText.setVisibility(View.GONE);
                            yearParams.width = 0;
                            monthParams.width = 0;
                            dayParams.width = 0;
                            yearParams.weight = 0.255f;
                            monthParams.weight = 0.285f;
                            dayParams.weight = 0.46f;
                            vDatePickerParent.setPaddingRelative(VPixelUtils.dp2Px(context, 32F), 0, VPixelUtils.dp2Px(context, 15F), 0);
                        }
                        yearPickerParent.setLayoutParams(yearParams);
                        monthPickerParent.setLayoutParams(monthParams);
                        dayPickerParent.setLayoutParams(dayParams);
                    }
                }
            }
            // Scroll style registers this dialog as the listener, so every column change reaches
            // onDateChanged.
            datePicker.init(year, monthOfYear, dayOfMonth, this);
            String datePattern = datePicker.getDatePattern();
            // Built once from the picker's pattern in the default locale and reused by every call
            // to updateTitle.
            dateFormat = new SimpleDateFormat(datePattern);
            updateTitle(year, monthOfYear, dayOfMonth);
        }
    }

    @Override
    public void onDateChanged(int year, int month, int dayOfMonth) {
        // Calendar style keeps its own title, so changes are ignored here.
        if (datePicker.getCalendarStyle()) {
            return;
        }
        if (updateTitleOnChange) {
            updateTitle(year, month, dayOfMonth);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        VDatePicker mDatePicker = datePicker;
        if (mDatePicker.getCalendarStyle()) {
            return;
        }
        // visible is true when the scroll view is at least as tall as the picker, as
        // DialogLayoutChangeListener computes it; all three columns receive the same value.
        mDatePicker.getDayPicker().setSlidePosition(visible);
        mDatePicker.getMonthPicker().setSlidePosition(visible);
        mDatePicker.getYearPicker().setSlidePosition(visible);
    }

    @Override
    public void onSelectionChanged(boolean isOneThirdDisplay) {
        if (oneThirdDisplay == isOneThirdDisplay) {
            return;
        }
        // The state is stored before the style check, so scroll style records it too, but only
        // calendar style with isDomesticStyle16 passes it to the picker.
        oneThirdDisplay = isOneThirdDisplay;
        VDatePicker mDatePicker = datePicker;
        if (!mDatePicker.getCalendarStyle()) {
            return;
        }
        if (VRomVersionUtils.isDomesticStyle16(getContext())) {
            mDatePicker.setIsOneThirdDisplay(isOneThirdDisplay);
        }
    }

    @Override
    public void onColorChanged(int color) {
        // The argument is the root view's width in pixels, as DialogLayoutChangeListener passes
        // it, and it sizes the calendar-style picker.
        if (VRomVersionUtils.isDomesticStyle16(getContext()) && datePicker != null) {
            VDatePicker mDatePicker = datePicker;
            if (!mDatePicker.getCalendarStyle()) {
                return;
            }
            mDatePicker.adjustToWidth(color);
        }
    }

    /**
     * Title text for calendar style, taken from the date selector's display string for the current
     * selection.
     */
    public final String getSelectedDateText() {
        return datePicker.getDateSelector().getSelectionDisplayString(getContext());
    }

    /**
     * Builds the scroll-style title: it sets the shared calendar to the given date with a
     * zero-based month, formats it with dateFormat, then applies the empty-status and
     * Buddhist-calendar adjustments in that order.
     */
    public final void updateTitle(int year, int month, int day) {
        calendar.set(year, month, day);
        Date date = calendar.getTime();
        String dateText = dateFormat.format(date);
        // In empty status the year is left out, using a Chinese month-day pattern when the default
        // language is zh and a day, month pattern otherwise.
        if (datePicker.getEmptyStatus()) {
            String language = Locale.getDefault().getLanguage();
            if (VStringUtils.equals("zh", language)) {
                SimpleDateFormat format = new SimpleDateFormat("M月d日");
                dateText = format.format(date);
            } else {
                SimpleDateFormat format = new SimpleDateFormat("d, M");
                dateText = format.format(date);
            }
        }
        int yearsSince1900 = date.getYear();
        int fullYear = 1900 + yearsSince1900;
        if (VDatePicker.isBuddhistCalendar(getContext())) {
            String yearText = Integer.toString(fullYear);
            // Buddhist era: the shown year is the Gregorian year + 543
            dateText = dateText.replaceFirst(yearText, Integer.toString(yearsSince1900 + 2443));
        }
        setTitle(dateText);
        // The window's own title is set to a single space, separately from the dialog title set
        // just above.
        getWindow().setTitle(" ");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (layoutChangeListener == null) {
            // The listener is built once, with the picker as the view it measures, and is
            // registered on the root view on each attach.
            layoutChangeListener = new DialogLayoutChangeListener(this, datePicker);
        }
        View view = controller.dialogRootView;
        DialogLayoutChangeListener listener = layoutChangeListener;
        if (view != null && listener != null) {
            view.addOnLayoutChangeListener(listener);
        }
        TextView titleView = controller.titleView;
        TimePickerUtils.resetFontSizeIfNeeded(getContext(), titleView);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        VDatePicker mDatePicker = datePicker;
        if (mDatePicker.getCalendarStyle()) {
            if (onDateSetListener != null) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // The selection is a Long of milliseconds and must be non-null to unbox;
                    // Calendar.MONTH is zero-based, so March arrives as 2.
                    Long selection = (Long) mDatePicker.getDateSelector().getSelection();
                    // Year, month and day all come from the selected time value, in the local time
                    // zone as Month.getDayOfMonth reads it.
                    Calendar selected = Calendar.getInstance();
                    selected.setTimeInMillis(selection);
                    int year = selected.get(Calendar.YEAR);
                    int month = selected.get(Calendar.MONTH);
                    int day = selected.get(Calendar.DAY_OF_MONTH);
                    onDateSetListener.onDateSet(year, month, day);
                    VLog.d("VDatePickerDialog", "VDatePickerDialog: onClick-> year=" + year + " month=" + month + " day=" + day);
                }
            }
            return;
        }

        mDatePicker.getEmptyStatus();
        if (onDateSetListener != null && which == DialogInterface.BUTTON_POSITIVE) {
            // Scroll style reads the three columns directly after focus is cleared, and only for
            // the positive button.
            mDatePicker.clearFocus();
            onDateSetListener.onDateSet(mDatePicker.getYear(),
                    mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        VDatePicker mDatePicker = datePicker;
        if (mDatePicker.getCalendarStyle()) {
            return;
        }
        View view = controller.dialogRootView;
        DialogLayoutChangeListener listener = layoutChangeListener;
        // Removes the registration made in onAttachedToWindow.
        if (view != null && listener != null) {
            view.removeOnLayoutChangeListener(listener);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The keys match those written by onSaveInstanceState; Bundle.getInt returns 0 for a
        // missing key.
        int year = savedInstanceState.getInt("year");
        int month = savedInstanceState.getInt("month");
        int day = savedInstanceState.getInt("day");
        // Restore always calls init again with this dialog as the listener, whichever style is
        // active.
        datePicker.init(year, month, day, this);
    }

    @Override
    public Bundle onSaveInstanceState() {
        VDatePicker mDatePicker = datePicker;
        if (mDatePicker.getCalendarStyle()) {
            // Calendar style converts the selected milliseconds into a local year, month and day,
            // so both styles save the same three keys.
            Bundle state = super.onSaveInstanceState();
            Long selection = (Long) mDatePicker.getDateSelector().getSelection();
            Calendar selected = Calendar.getInstance();
            selected.setTimeInMillis(selection);
            int year = selected.get(Calendar.YEAR);
            int month = selected.get(Calendar.MONTH);
            int day = selected.get(Calendar.DAY_OF_MONTH);
            state.putInt("year", year);
            state.putInt("month", month);
            state.putInt("day", day);
            return state;
        }

        Bundle state = super.onSaveInstanceState();
        state.putInt("year", mDatePicker.getYear());
        state.putInt("month", mDatePicker.getMonth());
        state.putInt("day", mDatePicker.getDayOfMonth());
        return state;
    }

    @Override
    public void show() {
        VDatePicker mDatePicker = datePicker;
        if (mDatePicker.getCalendarStyle()) {
            super.show();
            // After super.show(), overseas systems above ROM version 6 pad the custom panel by 31
            // dp at the sides, 35 dp at the top and 20 dp at the bottom.
            if (VReflectionUtils.isOverSeas() && TimePickerUtils.getEffectiveRomVersion(getContext()) > 6.0f) {
                View contentView = controller.customPanel;
                if (contentView != null) {
                    contentView.setPaddingRelative(VPixelUtils.dp2Px(mDatePicker.getContext(), 31.0f), VPixelUtils.dp2Px(mDatePicker.getContext(), 35.0f), VPixelUtils.dp2Px(mDatePicker.getContext(), 31.0f), VPixelUtils.dp2Px(mDatePicker.getContext(), 20.0f));
                }
            }
            return;
        }

        // create() runs first so that getButton returns the buttons when their font weights are
        // set, 70 for positive and 60 for negative.
        if (romVersion >= 13.0f && buttonsEnabled) {
            create();
            getButton(DialogInterface.BUTTON_POSITIVE).setFontWeight(70);
            getButton(DialogInterface.BUTTON_NEGATIVE).setFontWeight(60);
        }
        final Window window = getWindow();
        Context context = getContext();
        float dimAmount = 0.3f;
        // The dim behind the dialog is 0.3, or 0.6 in night mode.
        if (VThemeIconUtils.isNightMode(getContext())) {
            dimAmount = 0.6f;
        }
        window.setDimAmount(dimAmount);

        // Pads center the dialog with a center animation; other devices anchor it to the bottom
        // and use the ROM 14 animation from version 14 on.
        if (VDeviceUtils.isPad()) {
            window.setWindowAnimations(R.style.VAnimation_Dialog_Center);
            window.setGravity(Gravity.CENTER);
        } else {
            window.setGravity(Gravity.BOTTOM);
            if (TimePickerUtils.getEffectiveRomVersion(context) >= 14.0f) {
                window.setWindowAnimations(R.style.VAnimation_Dialog_Menu_Rom14);
            }
        }
        // Touching outside cancels the dialog; super.show() comes last so that all window settings
        // are in place before it appears.
        setCanceledOnTouchOutside(true);
        super.show();
    }

}
