/*
 * Builds a fixed, left-to-right row of circular indicator items in which at most one item is
 * highlighted. The constructor asks getIndicatorSum for the item count and getLightIndex for the
 * highlighted position. It then inflates one item layout per position and marks the matching
 * CircleIndicatorView. Both lookups follow the same order: a global system setting wins when
 * present; otherwise a device-type default is used, which meta-data of an external package can
 * override. The row is built once, so later changes to the public count and index fields do not
 * rebuild it.
 */
package com.evmerel.account.base.widget;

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

public class LinearLayoutBottomIndicator extends LinearLayout {

    private static final String TAG = "LinearLayoutBottomIndicator";

    /**
     * Both fields hold defaults only until the constructor replaces them, and the items are
     * inflated there, so assigning either field afterwards has no visible effect.
     */
    public int indicatorCount = 8;

    public int highlightIndex = 3;

    public LinearLayoutBottomIndicator(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        setOrientation(LinearLayout.HORIZONTAL);
        // Forcing left-to-right keeps index 0 on the left under right-to-left locales, so the
        // highlighted position counts the same way in every language.
        setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Applied as a right margin to every item, including the last, so the row ends with one
        // trailing gap.
        int space = getResources().getDimensionPixelOffset(
                FunctionUtils.isRom14OrAbove() ? R.dimen.circle_indicator_item_space_rom14 :
                        R.dimen.circle_indicator_item_space);
        indicatorCount = getIndicatorSum(context);
        highlightIndex = getLightIndex(context);
        final int diameter = getResources().getDimensionPixelOffset(
                FunctionUtils.isRom14OrAbove() ? R.dimen.circle_indicator_diameter_rom14 : R.dimen.circle_indicator_diameter);
        // If highlightIndex is outside 0..count-1, no item is highlighted; a count of 8 with index
        // 8 gives eight plain items. A count of 0 or below adds no items.
        for (int i = 0; i < indicatorCount; ++i) {
            // Inflated without a parent, so the item gets the layout params built below instead of
            // those on its XML root.
            View view = LayoutInflater.from(context).inflate(FunctionUtils.isRom14OrAbove() ? R.layout.indicator_item_layout_above_os4 : R.layout.indicator_item_layout, null);
            CircleIndicatorView circleIndicatorView = (CircleIndicatorView) view.findViewById(R.id.circle_indicator);
            circleIndicatorView.setHighlight(i == highlightIndex);
            MarginLayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0,0,space,0);
            view.setLayoutParams(lp);
            addView(view);
        }
        if (FunctionUtils.sMIsTalkbackEnable) {
            setFocusable(true);
        }
    }

    public static int getLightIndex(Context context) {
        int value = -1;
        try {
            value = Settings.Global.getInt(context.getContentResolver(),
                    "key_vivo_setupwizard_index_account", -1);
            VLog.v(TAG, "index value=" + value);
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        // -1 is the "not set" marker, so a stored -1 cannot be told apart from a missing setting;
        // any other value is returned unchecked.
        if (value != -1) {
            return value;
        }
        int light = 3;
        if (FunctionUtils.isFoldable()) {
            light = 4;
        }
        try {
            // If the package is not installed this throws; the warning is logged and the device
            // default (3, or 4 on foldables) is kept.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo("com.vivo.setupwizard", PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                light = appInfo.metaData.getInt("com.vivo.setupwizard.account.light.index", light);
            }
        } catch (Exception e) {
            VLog.w(TAG, "getLightIndexFromMetaData", e);
        }
        VLog.v(TAG, "getLightIndexFromMetaData value=" + light);
        return light;
    }
    
    public static int getIndicatorSum(Context context) {
        int value = -1;
        try {
            value = Settings.Global.getInt(context.getContentResolver(),
                    "key_vivo_setupwizard_indicator_sum", -1);
            VLog.v(TAG, "sum value=" + value);
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        if (value != -1) {
            return value;
        }
        // The fallback count is 8, or 9 on foldables, before the external package's meta-data can
        // replace it.
        int sum = 8;
        if (FunctionUtils.isFoldable()) {
            sum = 9;
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo("com.vivo.setupwizard", PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                sum = appInfo.metaData.getInt("com.vivo.setupwizard.indicator.sum", sum);
            }
        } catch (Exception e) {
            VLog.w(TAG, "getSumFromMetaData", e);
        }
        VLog.v(TAG, "getSumFromMetaData value=" + sum);
        return sum;
    }

}
