/*
 * Adjusts activity windows and views around the status bar. The light-bar helpers read the decor
 * view's system UI flags and change only the light-status-bar bit. makeStatusBarTransparent
 * replaces those flags so content is laid out under a transparent bar. adjustViewForStatusBar
 * pushes a view below the bar by DeviceInfo.statusBarHeight, which must be set first or 0 is used.
 * Gesture navigation is read from a secure system setting.
 */
package com.evmerel.account.base.utils;

import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.account.ui.BaseActivity;
import app.account.ui.BaseLoginActivity;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.WeakHashMap;

public final class StatusBarCompatibilityHelper {
    /**
     * Double-brace initialisation creates an anonymous HashMap subclass that holds three
     * model-to-version entries; the map is public and can be changed by any caller.
     */
    public static final HashMap<String, String> modelVersions = new HashMap<String, String>() {{
        put("PD1415BA", "1.11.7");
        put("PD1515BA", "1.17.2");
        put("PD1522A", "1.16.4");
    }};

    /** Top padding this helper has added to each non-top view. */
    private static final WeakHashMap<View, Integer> addedTopPadding = new WeakHashMap<>();

    /**
     * Logs the software version. The comparison with the model's entry has no effect on the
     * result (App's start-up makes it inline), so only the log remains.
     */
    public static void checkSoftwareVersion() {
        VLog.i("StatusBarCompatibilityHelper", "SoftwareVersion = " + DeviceInfo.softwareVersion);
    }

    public static void setLightStatusBar(android.app.Activity activity) {
        // OR keeps every system UI flag already set and adds only the light flag, which asks for
        // dark status bar icons.
        int newSystemUiFlags = activity.getWindow().getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        activity.getWindow().getDecorView().setSystemUiVisibility(newSystemUiFlags);
    }

    public static void clearLightStatusBar(android.app.Activity activity) {
        // AND with the complement clears only the light flag, e.g. 0x2000|0x100 becomes 0x100.
        int newSystemUiFlags = activity.getWindow().getDecorView().getSystemUiVisibility()
                & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        activity.getWindow().getDecorView().setSystemUiVisibility(newSystemUiFlags);
    }

    public static boolean isGestureNavigationOff(BaseLoginActivity activity) {
        try {
            // A missing setting counts as 0, meaning gestures are off; a read error returns false,
            // the same answer as gestures on.
            return Settings.Secure.getInt(activity.getContentResolver(),
                                          "navigation_gesture_on",
                                          0) == 0;
        } catch (Exception e) {
            VLog.e("StatusBarCompatibilityHelper", "", e);
            return false;
        }
    }

    public static void adjustViewForStatusBar(View view, boolean isTopView) {
        if (isTopView) {
            if (view != null) {
                // The layout params must be MarginLayoutParams or the cast fails; the top margin
                // is replaced by the bar height, not added to it.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                layoutParams.topMargin = DeviceInfo.statusBarHeight;
                view.setLayoutParams(layoutParams);
            }
        } else {
            // Padding is added, not replaced. With bar height 24 and padding 0 it becomes 24; a
            // second call sees 24 and skips. Any earlier addition is taken off first.
            if (view != null && view.getPaddingTop() != DeviceInfo.statusBarHeight) {
                int screenInfo = DeviceInfo.statusBarHeight;
                Integer added = addedTopPadding.get(view);
                // baseTop is the padding before this helper's last addition. For example, padding
                // 30 with 24 recorded gives base 6, and a new bar height of 28 makes 34.
                int baseTop = view.getPaddingTop() - (added == null ? 0 : added);
                view.setPadding(view.getPaddingStart(),
                                baseTop + screenInfo,
                                view.getPaddingEnd(),
                                view.getPaddingBottom());
                // Records the amount so a later call can swap it out; the weak keys let a view be
                // collected without this map holding it.
                addedTopPadding.put(view, screenInfo);
            }
        }

    }

    public static void makeStatusBarTransparent(BaseActivity activity) {
        try {
            // System UI flags are replaced, not OR-ed, so a light status bar set earlier is
            // cleared; call setLightStatusBar afterwards if dark icons are needed.
            Window window = activity.getWindow();
            // 清除透明状态栏的标志
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 允许系统绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 内容延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // 设置状态栏透明
            window.setStatusBarColor(Color.TRANSPARENT);
        } catch (Exception e) {
            // The exception is only logged, and any step that ran before the failure stays
            // applied.
            VLog.e("StatusBarCompatibilityHelper", "", e);
        }
    }
}
