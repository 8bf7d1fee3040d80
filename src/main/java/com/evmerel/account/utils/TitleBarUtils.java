package com.evmerel.account.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

import com.evmerel.account.base.utils.FunctionUtils;

/**
 * Status bar helpers of the older setup-wizard login screens, whose titles are drawn under a
 * transparent status bar.
 */
public class TitleBarUtils {

    /** Pads the top of the title view by the status bar's height, so the title sits below it. */
    public static void fitStatusBar(View titleView) {
        if (titleView == null) {
            return;
        }
        int resId = titleView.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = resId > 0 ? titleView.getResources().getDimensionPixelSize(resId) : 0;
        titleView.setPadding(titleView.getPaddingLeft(), statusBarHeight, titleView.getPaddingRight(),
                titleView.getPaddingBottom());
    }

    /**
     * Draws the activity under a transparent status bar, with dark icons unless night mode is on.
     */
    public static void applyStatusBar(Activity activity) {
        Window window = activity.getWindow();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (!FunctionUtils.isNightModeUsed()) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** Colours the status bar; only an activity has one, other contexts are left as they are. */
    public static void setStatusBarColor(Context context, int color) {
        if (context instanceof Activity) {
            ((Activity) context).getWindow().setStatusBarColor(color);
        }
    }
}
