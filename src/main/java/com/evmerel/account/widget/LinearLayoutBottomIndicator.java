/*
 * Builds a horizontal row of circle indicators, one inflated circle_indicator per step, with only
 * the indicator at lightIndex highlighted. The count and the highlighted position are resolved in
 * the constructor in the same order: a Global settings value wins when it is not -1; otherwise a
 * default of 8 and 3, or 9 and 4 when FunctionUtils reports an extra setup step, is used, which
 * the setup wizard package's manifest metadata may override. The row is forced left to right so
 * the highlighted position stays the same in right-to-left locales.
 */
package com.evmerel.account.widget;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.VLog;

/*
 * title: bottom page indicator configured from the setup wizard
 */
public class LinearLayoutBottomIndicator extends LinearLayout {
    private static final String TAG = "LinearLayoutBottomIndicator";
    /**
     * Both this and lightIndex are overwritten in initIndicators before any indicator is added.
     */
    private int indicatorSum = 8; //Default indicator count is 8
    private int lightIndex = 3; //Default light position is 3

    public LinearLayoutBottomIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearLayoutBottomIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);

        initIndicators(context);
    }

    /**
     * Returns -1 when the setting is missing or reading it throws; callers treat -1 as not
     * configured, so a stored -1 behaves like no setting.
     */
    private int getSettingsLightIndex(Context context) {
        int index = -1;
        try {
            index = Settings.Global.getInt(context.getContentResolver(), "key_vivo_setupwizard_index_account",-1);
            VLog.v(TAG, "index" + " value=" + index);
        } catch (Exception e) {
            VLog.e(TAG, "" ,e);
        }

        return index;
    }

    /**
     * Same contract as getSettingsLightIndex: -1 means unset or unreadable.
     */
    private int getSettingsIndicatorSum(Context context) {
        int index = -1;
        try {
            index = Settings.Global.getInt(context.getContentResolver(),
                    "key_vivo_setupwizard_indicator_sum", -1);
            VLog.v(TAG, "sum"+" value=" + index);
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }

        return index;
    }
    private void initIndicators(Context context) {

        setOrientation(HORIZONTAL);
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        setLayoutParams(layoutParams);

        // Large screens use separate spacing and width dimensions; the spacing becomes an end
        // margin after every indicator, the last one included.
        int spacing = getResources().getDimensionPixelOffset(FunctionUtils.isLargeScreen() ? R.dimen
                .indicator_outer_inter_margin : R.dimen.indicator_outer_margin);
        indicatorSum = getIndicatorSum(context);
        lightIndex = getLightIndex(context);
        int indicatorWidth = getResources().getDimensionPixelOffset(FunctionUtils.isLargeScreen() ?
                R.dimen.indicator_outer_inter_width : R.dimen.indicator_outer_width);

        // A lightIndex outside 0 to indicatorSum - 1 leaves no indicator highlighted, and a sum of
        // 0 or less adds none.
        for (int idx = 0; idx < indicatorSum; idx++) {
            // Inflated without a parent, so the item's root layout params are set explicitly below
            // as a square of indicatorWidth.
            View viewIndicator = LayoutInflater.from(context).inflate(R.layout.circle_indicator, null);
            CircleIndicatorView circleIndicatorView = viewIndicator.findViewById(R.id.indicator);
            circleIndicatorView.setHighlight(idx == lightIndex);

            LayoutParams viewParams = new LayoutParams(indicatorWidth, indicatorWidth);
            viewParams.setMargins(0, 0, spacing, 0);
            viewIndicator.setLayoutParams(viewParams);
            addView(viewIndicator);
        }
    }

    /**
     * get indicator light position
     */
    public int getLightIndex(Context context) {
        // Order: settings value, then a default of 4 with an extra setup step or 3 without, then
        // the metadata key, which keeps that default when absent. For example, no setting, an
        // extra step and no metadata key give 4.
        int lightIndex = getSettingsLightIndex(context);
        if (lightIndex != -1) { //Is configured
            return lightIndex;
        }

        if (FunctionUtils.hasExtraSetupStep()) {
            lightIndex = 4;
        }
        else {
            lightIndex = 3;
        }
        // If the setup wizard package is not installed, getApplicationInfo throws, the exception
        // is logged, and the default stands.
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().
                getApplicationInfo("com.vivo.setupwizard", PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                lightIndex = applicationInfo.metaData.getInt("com.vivo.setupwizard.account.light.index", lightIndex);
            }
        } catch (Exception e) {
            VLog.w(TAG, "getLightIndexFromMetaData", e);
        }
        VLog.v(TAG, "getLightIndexFromMetaData" + " value=" + lightIndex);

        return lightIndex;
    }

    /**
     * get indicator count
     */
    public int getIndicatorSum(Context context) {
        // Same order as getLightIndex with defaults 9 and 8: no setting, no extra step and a
        // metadata sum of 10 give 10.
        int indicatorSum = getSettingsIndicatorSum(context);
        if (indicatorSum != -1) {
            return indicatorSum;
        }

        if (FunctionUtils.hasExtraSetupStep()) {
            indicatorSum = 9;
        }
        else {
            indicatorSum = 8;
        }

        try {
            ApplicationInfo applicationInfo = context.getPackageManager().
                getApplicationInfo("com.vivo.setupwizard", PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                indicatorSum = applicationInfo.metaData.getInt("com.vivo.setupwizard.indicator.sum", indicatorSum);
            }
        } catch (Exception e) {
            VLog.w(TAG, "getSumFromMetaData", e);
        }
        VLog.v(TAG, "getSumFromMetaData" + " value=" + indicatorSum);

        return indicatorSum;

    }
}
