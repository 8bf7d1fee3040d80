/*
 * Helpers for drawing content under the status bar: making the bar transparent, toggling dark
 * status-bar icons, and offsetting a view's margin, height or padding by the bar height from
 * ScreenUtil. setTransparentStatusBar overwrites all system UI visibility flags, so
 * setLightStatusBar must run after it for the light flag to survive. A separate check looks up a
 * minimum software version by model and only logs when the device is below it.
 */
package com.evmerel.account.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.ic.VLog;

import java.util.HashMap;

public class StatusBarCompatibilityHelper {

    /**
     * Minimum software version per model key; checkSoftwareVersion skips models not in this table.
     */
    private static final HashMap<String,String> modelMinVersions = new HashMap<String,String>() {
        {
            put("PD1415BA","1.11.7");

            put("PD1515BA","1.17.2");

            put("PD1522A","1.16.4");
        }
    };

    private static final String TAG = "StatusBarCompatibilityHelper";


    // 校验系统版本
    public static void checkSoftwareVersion(){
        VLog.i(TAG,"SoftwareVersion = " + ScreenUtil.getSoftwareVersion());
        String minVersion = modelMinVersions.get(ScreenUtil.getModel());
        if (!TextUtils.isEmpty(minVersion)){
            if (isVersionLower(ScreenUtil.getSoftwareVersion(),minVersion)) {//校验
                VLog.i(TAG,"SoftwareVersion is lower than required minimum " + minVersion);
            }
        }
    }

    /**
     * Compares dot-separated numeric segments from the left and stops at the shorter string:
     * "1.11.6" against "1.11.7" gives true at the third segment, "1.12.0" gives false at the
     * second, and "1.11" gives false because the shared prefix is equal. A null version or a
     * non-numeric segment is caught and also yields false.
     */
    private static boolean isVersionLower(String srcVersion, String baseVersion) {

        try {
            String[] curNum = srcVersion.split("[.]");
            String[] checkNum = baseVersion.split("[.]");
            for (int i = 0; i < curNum.length && i < checkNum.length; i++) {
                if (Integer.parseInt(curNum[i]) < Integer.parseInt(checkNum[i])) {
                    return true;
                } else if (Integer.parseInt(curNum[i]) > Integer.parseInt(checkNum[i])) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    // 使用 margin（而非 padding）调整顶部间距
    public static void applyTopMargin(View view) {
        if (view != null) {
            // The cast requires the view's layout params to be MarginLayoutParams; the top margin
            // is replaced rather than added to, so repeated calls do not accumulate.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.topMargin = ScreenUtil.getStatusBarHeight();
            view.setLayoutParams(params);
        }
    }

    /**
     *  设置亮色状态栏（深色文字）
     */
    public static void setLightStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 亮色系
            int systemUiVis = activity.getWindow().getDecorView().getSystemUiVisibility();
            systemUiVis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            activity.getWindow().getDecorView().setSystemUiVisibility(systemUiVis);
        }
    }

    /**
     *  设置透明状态栏
     */

    public static void setTransparentStatusBar(Activity activity) {
        //  设置透明状态栏，这样才能让 ContentView 向上
        try {
            Window window = activity.getWindow();
            //修改状态栏颜色，沉浸式状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
            // FLAG_TRANSLUCENT_STATUS cleared, so both flag changes must come before it.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            int layoutFlag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

            // Replaces the whole visibility value, which drops any light-status-bar flag set
            // earlier.
            window.getDecorView().setSystemUiVisibility(layoutFlag);
            window.setStatusBarColor(Color.TRANSPARENT);
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }


    /**
     *  添加状态栏内边距
     */
    public static void addStatusBarPadding(View view) {
        if (view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            view.setVisibility(View.VISIBLE);
            int statusBarHeight = ScreenUtil.getStatusBarHeight();
            // A fixed height grows by the bar height, for example 48 + 24 = 72; MATCH_PARENT,
            // WRAP_CONTENT (both negative) and 0 become just the bar height. Each call adds again.
            if (params.height > 0) {
                params.height += statusBarHeight;
            } else {
                params.height = statusBarHeight;
            }
            view.setPadding(view.getPaddingStart(), statusBarHeight + view.getPaddingTop(),
                    view.getPaddingEnd(), view.getPaddingBottom());
        }
    }


    /**
     *  清除亮色状态栏
     */
    public static void clearLightStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 暗色
            int systemUiVis = activity.getWindow().getDecorView().getSystemUiVisibility();
            systemUiVis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            activity.getWindow().getDecorView().setSystemUiVisibility(systemUiVis);
        }
    }

    //设置 statusbar padding
    public static void setStatusBarPadding(View view) {
        if (view != null) {
            int statusBarHeight = ScreenUtil.getStatusBarHeight();
            // Adds to the existing top padding, so calling this twice shifts content down by two
            // bar heights.
            view.setPadding(view.getPaddingStart(), statusBarHeight + view.getPaddingTop(), view.getPaddingEnd(), view.getPaddingBottom());
        }
    }
}
