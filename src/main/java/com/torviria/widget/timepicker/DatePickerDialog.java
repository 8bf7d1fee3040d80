/*
 * Shows a year-and-month choosing dialog built on VAlertDialog, with a DatePickerLayout as its
 * custom view and a title kept in step with the picker. The constructor builds the picker, hides
 * its day column and, from ROM 14 on with the non-default layout, reworks margins, paddings and
 * column weights. The picker reports changes through onDateChanged, which rewrites the title. On
 * the positive button the chosen year and month go as a "yyyy-MM" string to the listener reached
 * through the TimeSetDialog holder. The picker date is kept in the saved-instance bundle, and a
 * layout-change listener is added to the root view on attach and removed on detach.
 */
package com.torviria.widget.timepicker;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmerel.account.R;
import com.evmerel.account.feature.info.ui.dialog.TimeSetDialog;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.dialog.VAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * <p>日期选择弹框</p>
 * */
public final class DatePickerDialog extends VAlertDialog implements
        DialogInterface.OnClickListener, VDatePicker.OnDateChangedListener, TimePickerUtils.TabStateListener {

    /**
     * Generated once when the class loads, so every dialog gives its picker the same id; lookups
     * still find the right view because each search starts from that dialog's own parent frame.
     */
    public static final int pickerViewId = View.generateViewId();

    // 日期选择器
    public final DatePickerLayout datePicker;
    public final boolean useDefaultLayout = true;
    public final Context appContext;
    public final TimeSetDialog.Holder callbackHolder;
    public final SimpleDateFormat dateFormat;
    public final Calendar calendar;
    /**
     * 是否在日期变化时更新标题
     */
    public final boolean updateOnChange = true;
    /**
     * ROM version read once in the constructor; 13, 14 and 15 are the thresholds that switch
     * button styling, the custom margins and the padding split below.
     */
    public final float romVersion;
    /**
     * Mirrors the last value passed to onSelectionChanged and starts false.
     */
    public boolean skipPadding = false;
    /** 弹窗根布局的布局变化监听器 */
    public DialogLayoutChangeListener layoutChangeListener = null;

    public DatePickerDialog(Context context, TimeSetDialog.Holder callbackHolder, int year, int month) {

        super(context, R.style.Vigour_VDialog_Alert_Mark_TimeChooser);
        this.romVersion = TimePickerUtils.getEffectiveRomVersion(context);

        this.appContext = context;
        this.callbackHolder = callbackHolder;

        // 弹窗标题
        final String defaultTitleFormat = DatePickerLayout.getDatePattern(0);
        // The title uses pattern 0 (year and month, no day), which outside Chinese is "M, yyyy",
        // so year 2024 with month 0 shows "1, 2024".
        dateFormat = new SimpleDateFormat(defaultTitleFormat);
        calendar = Calendar.getInstance();
        // The day is fixed to 1 because only year and month are chosen; month is zero-based, as in
        // Calendar.MONTH.
        updateTitle(year, month, 1);

        // 设置确定、取消按钮
        setButton(DialogInterface.BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getText(android.R.string.cancel), this);
        // 隐藏默认布局的图标
        final ImageView iconView = this.controller.iconView;
        if (iconView != null) {
            iconView.setVisibility(View.GONE);
        }

        // 添加日期选择器控件
        final FrameLayout customViewParentLayout = new FrameLayout(context);
        FrameLayout.LayoutParams paramsParentLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsParentLayout.gravity = Gravity.CENTER_HORIZONTAL;
        customViewParentLayout.setLayoutParams(paramsParentLayout);

        DatePickerLayout pickerView = new DatePickerLayout(context, (AttributeSet)null, 0);
        // Reads the static hidePickerIndex as it stands now, before setHideWhichPicker(0) below
        // changes it; with the default 3 this is the locale's medium date pattern.
        pickerView.datePattern = DatePickerLayout.getDatePattern(DatePickerLayout.hidePickerIndex);
        FrameLayout.LayoutParams paramsDatePicker = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsDatePicker.gravity = Gravity.CENTER_HORIZONTAL;
        paramsDatePicker.topMargin = VPixelUtils.dp2Px(context, 24f);
        pickerView.setLayoutParams(paramsDatePicker);
        pickerView.setId(pickerViewId);
        customViewParentLayout.addView(pickerView);
        // Installs the frame straight into the controller as the custom view, with no layout
        // resource id and no explicit spacing.
        this.controller.customView = customViewParentLayout;
        this.controller.customViewLayoutResId = 0;
        this.controller.customViewSpacingSpecified = false;

        // Finds the picker added above, so datePicker is the same object as pickerView.
        datePicker = (DatePickerLayout) customViewParentLayout.findViewById(pickerViewId);
        // init registers this dialog as the date-change listener, which is how picker changes
        // reach onDateChanged.
        datePicker.init(year, month, 1, this);
        // Index 0 hides the day column and also writes the static hidePickerIndex shared by all
        // DatePickerLayout instances; a default layout ignores the call.
        datePicker.setHideWhichPicker(0);

        if (!datePicker.isDefaultLayout && romVersion >= 14) {
            FrameLayout.LayoutParams paramsPicker = (FrameLayout.LayoutParams) datePicker.getLayoutParams();
            // 25.5dp converted to pixels and truncated: at density 3 this is 76.5, stored as 76.
            paramsPicker.topMargin =
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25.5f, context.getResources().getDisplayMetrics());
            datePicker.setLayoutParams(paramsPicker);

            LinearLayout yearParentLayout = (LinearLayout) datePicker.findViewById(R.id.year_parent);
            LinearLayout monthParentLayout = (LinearLayout) datePicker.findViewById(R.id.month_parent);
            LinearLayout dayParentLayout = (LinearLayout) datePicker.findViewById(R.id.day_parent);
            LinearLayout dialogDatePickerLinear = (LinearLayout) datePicker.findViewById(R.id.vdatepicker_parent);

            LinearLayout.LayoutParams paramsYear = (LinearLayout.LayoutParams) yearParentLayout.getLayoutParams();
            LinearLayout.LayoutParams paramsMonth = (LinearLayout.LayoutParams) monthParentLayout.getLayoutParams();
            LinearLayout.LayoutParams paramsDay = (LinearLayout.LayoutParams) dayParentLayout.getLayoutParams();

            int topParentPadding = 0, bottomParentPadding = 0;
            // From ROM 15 the margin becomes equal top and bottom padding on each column, e.g. 76
            // turns into 38 above and 38 below, and the margin drops to 0; below 15 the columns
            // get zero vertical padding and keep the margin.
            if (romVersion >= 15) {
                topParentPadding = paramsPicker.topMargin / 2;
                paramsPicker.topMargin = 0;
                datePicker.setLayoutParams(paramsPicker);
                bottomParentPadding = topParentPadding;
            }

            datePicker.getYearPicker().setPaddingRelative(0, topParentPadding, 0, bottomParentPadding);
            datePicker.getMonthPicker().setPaddingRelative(0, topParentPadding, 0, bottomParentPadding);
            datePicker.getDayPicker().setPaddingRelative(0, topParentPadding, 0, bottomParentPadding);

            // Zero widths let the weights set the split: the year parent takes 0.558 and the month
            // parent 0.442 of the free width; the day parent gets width 0 but no weight here.
            paramsYear.width = 0;
            paramsMonth.width = 0;
            paramsDay.width = 0;
            paramsYear.weight = 0.558f;
            paramsMonth.weight = 0.442f;
            dialogDatePickerLinear.setPaddingRelative(VPixelUtils.dp2Px(context, 36f), 0, VPixelUtils.dp2Px(context, 37f), 0);

            yearParentLayout.setLayoutParams(paramsYear);
            monthParentLayout.setLayoutParams(paramsMonth);
        }
    }

    @Override
    public void onDateChanged(int year, int monthOfYear, int dayOfMonth) {
        // updateOnChange is a final true, so each picker change rewrites the title.
        if (updateOnChange) {
            updateTitle(year, monthOfYear, dayOfMonth);
        }
    }

    @Override
    public void onVisibilityChanged(boolean isChildTab) {
        // Only the non-default layout forwards the tab state, and all three columns get the same
        // flag.
        if (datePicker != null && !datePicker.isDefaultLayout) {
            datePicker.getDayPicker().setSlidePosition(isChildTab);
            datePicker.getMonthPicker().setSlidePosition(isChildTab);
            datePicker.getYearPicker().setSlidePosition(isChildTab);
        }
    }

    @Override
    public void onSelectionChanged(boolean head) {
        // Returns early when the value is unchanged.
        if (skipPadding == head) {
            return;
        }
        skipPadding = head;
    }

    /**
     * 更新日期标题的方法
     * @param year
     * @param month
     * @param day
     */
    public void updateTitle(int year, int month, int day) {

        // Reuses the shared calendar, overwriting only year, month and day; a lenient Calendar
        // rolls an out-of-range day, such as 31 in a 30-day month, into the next month.
        this.calendar.set(Calendar.YEAR, year);
        this.calendar.set(Calendar.MONTH, month);
        this.calendar.set(Calendar.DAY_OF_MONTH, day);
        Date calendarTime = this.calendar.getTime();
        String title = this.dateFormat.format(calendarTime);
        int yearOfAhead = calendarTime.getYear()+1900;//获取的是与1900年的差值

        // For a Thai locale the Gregorian year in the title is swapped for the Buddhist-era year,
        // 543 higher: 2024 becomes 2567. Only the first occurrence of the year digits is replaced.
        if (VDatePicker.isThaiLocale(appContext)) {
            String yearString = Integer.toString(yearOfAhead);
            int yearOfBehind = calendarTime.getYear()+543+1900;
            title = title.replaceFirst(yearString, Integer.toString(yearOfBehind));
        }

        setTitle(title);
        getWindow().setTitle(" ");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Created on the first attach only; later attaches reuse it.
        if(layoutChangeListener == null) {
            layoutChangeListener = new DialogLayoutChangeListener(this, this.datePicker);
        }

        View rootView = this.controller.rootView;
        if(rootView != null && layoutChangeListener != null){
            rootView.addOnLayoutChangeListener(layoutChangeListener);
        }

        TimePickerUtils.resetFontSizeIfNeeded(getContext(), this.controller.titleView);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case BUTTON_POSITIVE:
                if (callbackHolder != null) {
                    // 选定日期返回到回调内容中
                    datePicker.clearFocus();
                    final int year = this.datePicker.getYear();
                    final int month = this.datePicker.getMonth();
                    final int dayOfMonth = this.datePicker.getDayOfMonth();
                    String dateStr ;
                    // The picker month is zero-based, so month + 1 is written and months 0 to 8
                    // get a leading zero: month 8 gives "2024-09", month 11 gives "2024-12". The
                    // day is not part of the string.
                    if (month < 9) {
                        dateStr = year + "-0" + (month + 1);
                    }  else {
                        dateStr = year + "-" + (month + 1);
                    }
                    TimeSetDialog.Holder holder = this.callbackHolder;
                    // The date is delivered only when a holder was given and its owner has a
                    // listener; the negative and other buttons do nothing here.
                    if (holder.owner.listener != null) {
                        holder.owner.listener.onDateSet(holder.owner.itemType, dateStr);
                    }
                }
                break;
            case BUTTON_NEGATIVE:
                break;
            default:
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the same listener instance added in onAttachedToWindow, pairing each attach with
        // one removal.
        View rootView = this.controller.rootView;
        if(rootView != null && layoutChangeListener != null){
            rootView.removeOnLayoutChangeListener(layoutChangeListener);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Keys match onSaveInstanceState, and a missing key reads as 0. The restored day is used
        // as is, unlike the constructor, which always starts at day 1.
        final int year = savedInstanceState.getInt("year");
        final int month = savedInstanceState.getInt("month");
        final int day = savedInstanceState.getInt("day");
        this.datePicker.init(year, month, day, this);
    }

    @Override
    public Bundle onSaveInstanceState() {
        // Adds the picker's year, zero-based month and day to the bundle from the base class.
        Bundle bundle = super.onSaveInstanceState();
        bundle.putInt("year", this.datePicker.getYear());
        bundle.putInt("month", this.datePicker.getMonth());
        bundle.putInt("day", this.datePicker.getDayOfMonth());
        return bundle;
    }

    /**
     * Adjusts window params and shows the dialog.
     */
    @Override
    public void show() {
        // useDefaultLayout is a final true, so only the ROM test matters; from ROM 13 the dialog
        // is created before showing so its buttons exist for the font-weight calls.
        if (romVersion >= 13.0f && useDefaultLayout) {
            create();
            getButton(BUTTON_POSITIVE).setFontWeight(70);
            getButton(BUTTON_NEGATIVE).setFontWeight(60);
        }
        Window window = getWindow();
        boolean nightMode = VThemeIconUtils.isNightMode(getContext());
        // Night mode dims the background more: 0.6 against 0.3.
        float dimValue = nightMode ? 0.6f : 0.3f;
        window.setDimAmount(dimValue);
        // Tablets show the dialog centered; other devices anchor it to the bottom and, from ROM
        // 14, use a different window animation.
        if (VDeviceUtils.isPad()) {
            // 对话框居中 弹出
            window.setWindowAnimations(R.style.VAnimation_Dialog_Center);
            window.setGravity(Gravity.CENTER);
        } else {
            /**dialog设置动画效果，上拉弹出底部。**/
            window.setGravity(Gravity.BOTTOM);
            // Reads the ROM version again from appContext rather than using the stored romVersion.
            if (TimePickerUtils.getEffectiveRomVersion(appContext) >= 14) {
                window.setWindowAnimations(R.style.VAnimation_Dialog_Menu_Rom14);
            }

        }
        setCanceledOnTouchOutside(true);

        super.show();
    }
}
