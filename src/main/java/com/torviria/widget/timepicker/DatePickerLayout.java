/*
 * A VDatePicker that inflates its own year, month and day layout and decides which of the three
 * columns is shown. initViews binds the column views and, for any language other than Chinese,
 * rebinds them to other views and swaps two widths; updateVisibility then shows or hides columns
 * by the static hidePickerIndex, which setHideWhichPicker writes. getDatePattern gives the text
 * pattern that matches each hiding choice, with the Chinese year, month and day characters for
 * Chinese and a comma form otherwise.
 */
package com.torviria.widget.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evmerel.account.R;
import com.torviria.core.utils.VStringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * <p>日期选择器</p>
 * */
public final class DatePickerLayout extends VDatePicker {

    // 日期picker的隐藏索引
    public static int hidePickerIndex = 3;
    /**
     * Outside Chinese these fields point at different layout ids than their names suggest;
     * initViews sets them up.
     */
    public LinearLayout dayParent;
    public LinearLayout monthParent;
    public LinearLayout yearParent;

    /**
     * <p>获取日期pattern</p>
     * */
    public static String getDatePattern(int hidePickerIndex) {
        String pattern;
        // The language comes from the JVM default locale, not from the view's locale field that
        // initViews tests.
        String language = Locale.getDefault().getLanguage();

        boolean isZh = VStringUtils.equals("zh", language);
        // 不同语言下，年月日的位置顺序不同
        if (isZh) {
            // Each index names the hidden column: 0 drops the day (zh "yyyy年M月", else "M, yyyy",
            // e.g. "3, 2024"), 1 the month, 2 the year. Any other value, including the default 3,
            // falls back to the default locale's medium date pattern.
            if (hidePickerIndex == 0) {
                pattern = "yyyy年M月";
            } else if (hidePickerIndex == 1) {
                pattern = "yyyy年d日";
            } else if (hidePickerIndex == 2) {
                pattern = "M月d日";
            } else {
                pattern = ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM)).toPattern();
            }
        } else {
            if (hidePickerIndex == 0) {
                pattern = "M, yyyy";
            } else if (hidePickerIndex == 1) {
                pattern = "d, yyyy";
            } else if (hidePickerIndex == 2) {
                pattern = "d, M";
            } else {
                pattern = ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM)).toPattern();
            }
        }

        return pattern;
    }

    // 初始化日期选择控件视图
    @Override
    public final void initViews() {
        dayPicker = (VScrollNumberPicker) findViewById(R.id.bbk_day);
        monthPicker = (VScrollNumberPicker) findViewById(R.id.bbk_month);
        yearPicker = (VScrollNumberPicker) findViewById(R.id.bbk_year);
        dayParent = (LinearLayout) findViewById(R.id.day_parent);
        monthParent = (LinearLayout) findViewById(R.id.month_parent);
        yearParent = (LinearLayout) findViewById(R.id.year_parent);
        yearPicker.setVibrateNumber(101);
        monthPicker.setVibrateNumber(102);
        dayPicker.setVibrateNumber(103);

        // Outside Chinese each field is rebound one id over: day fields take the month views,
        // month fields the year views and year fields the day views, so hiding "day" hides the
        // bbk_month column.
        if (!VStringUtils.equals(locale.getLanguage(), "zh")) {
            // 非中文时重新绑定各选择器
            dayParent = (LinearLayout) findViewById(R.id.month_parent);
            monthParent = (LinearLayout) findViewById(R.id.year_parent);
            yearParent = (LinearLayout) findViewById(R.id.day_parent);
            dayPicker = (VScrollNumberPicker) findViewById(R.id.bbk_month);
            monthPicker = (VScrollNumberPicker) findViewById(R.id.bbk_year);
            yearPicker = (VScrollNumberPicker) findViewById(R.id.bbk_day);

            // 位置交换后，互换两个选择器的宽度
            ViewGroup.LayoutParams monthLayoutParam = monthPicker.getLayoutParams();
            ViewGroup.LayoutParams dayLayoutParam = yearPicker.getLayoutParams();
            int tmp = monthLayoutParam.width;
            monthLayoutParam.width = dayLayoutParam.width;
            dayLayoutParam.width = tmp;
            monthPicker.setLayoutParams(monthLayoutParam);
            yearPicker.setLayoutParams(dayLayoutParam);
        }
        // Runs last because it needs all six fields bound.
        updateVisibility();
    }

    // 加载日期选择控件布局
    @Override
    public final void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated views directly to this view, so findViewById on this view finds
        // them.
        inflater.inflate(R.layout.torviria_timepicker_date_picker2_rom13_5, this, true);
    }

    /**
     * <p>隐藏指定日期选择器</p>
     * <p>{@code index}为0时，隐藏日期选择器</p>
     * <p>{@code index}为1时，隐藏月份选择器</p>
     * <p>{@code index}为2时，隐藏年份选择器</p>
     * <p>{@code index}其它值，全部显示</p>
     * */
    public void setHideWhichPicker(int index) {
        // The default layout ignores this call.
        if (isDefaultLayout) {
            return;
        }

        // The field is static, so the new index also holds for every other instance and for later
        // getDatePattern(hidePickerIndex) calls.
        hidePickerIndex = index;
        updateVisibility();
    }

    // 依据需求，更新控件显示隐藏
    public final void updateVisibility() {
        // paddingChange is twice the time_picker_padding_start dimension, e.g. 12px gives 24px.
        int paddingStart = getContext().getResources().getDimensionPixelSize(R.dimen.time_picker_padding_start);
        int paddingChange = paddingStart * 2;
        // Cases 0 to 2 show two columns; when skipPadding is false the first picker set gets
        // paddingChange as its start padding and the second gets it as its end padding, with the
        // layout's own end padding on the other side.
        switch (hidePickerIndex) {
            case 0:
                dayParent.setVisibility(GONE);
                dayPicker.setVisibility(GONE);
                monthParent.setVisibility(VISIBLE);
                monthPicker.setVisibility(VISIBLE);
                yearParent.setVisibility(VISIBLE);
                yearPicker.setVisibility(VISIBLE);
                if (!skipPadding) {
                    yearPicker.setPaddingRelative(paddingChange, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
                    monthPicker.setPaddingRelative(getPaddingEnd(), getPaddingTop(), paddingChange, getPaddingBottom());
                }
                yearPicker.setItemAlign(3);
                monthPicker.setItemAlign(3);
                break;
            case 1:
                dayParent.setVisibility(VISIBLE);
                dayPicker.setVisibility(VISIBLE);
                monthParent.setVisibility(GONE);
                monthPicker.setVisibility(GONE);
                yearParent.setVisibility(VISIBLE);
                yearPicker.setVisibility(VISIBLE);
                if (!skipPadding) {
                    yearPicker.setPaddingRelative(paddingChange, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
                    dayPicker.setPaddingRelative(getPaddingEnd(), getPaddingTop(), paddingChange, getPaddingBottom());
                }
                yearPicker.setItemAlign(3);
                dayPicker.setItemAlign(3);
                break;
            case 2:
                dayParent.setVisibility(VISIBLE);
                dayPicker.setVisibility(VISIBLE);
                monthParent.setVisibility(VISIBLE);
                monthPicker.setVisibility(VISIBLE);
                yearParent.setVisibility(GONE);
                yearPicker.setVisibility(GONE);
                if (!skipPadding) {
                    monthPicker.setPaddingRelative(paddingChange, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
                    dayPicker.setPaddingRelative(getPaddingEnd(), getPaddingTop(), paddingChange, getPaddingBottom());
                }
                monthPicker.setItemAlign(3);
                dayPicker.setItemAlign(3);
                break;
            // Any other index shows all three columns and leaves their padding as an earlier case
            // set it.
            default:
                dayParent.setVisibility(VISIBLE);
                dayPicker.setVisibility(VISIBLE);
                monthParent.setVisibility(VISIBLE);
                monthPicker.setVisibility(VISIBLE);
                yearParent.setVisibility(VISIBLE);
                yearPicker.setVisibility(VISIBLE);
                yearPicker.setItemAlign(3);
                monthPicker.setItemAlign(3);
                dayPicker.setItemAlign(3);
                break;
        }

    }

    /**
     * DatePickerDialog builds it with null attributes and style 0.
     */
    public DatePickerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
