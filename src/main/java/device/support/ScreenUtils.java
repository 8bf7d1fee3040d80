/*
 * Converts dp to pixels and reports which screen a foldable device is using and in what
 * orientation. The device type is looked up once and cached in a static field, and every screen
 * check starts from it. getScreenState returns 0 for a non-foldable device or the outer screen, 1
 * for the inner screen in portrait and 2 for the inner screen in landscape; any exception yields
 * 0.
 */
package device.support;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.FtDeviceInfo;
import android.util.TypedValue;

import logging.AppLog;

public final class ScreenUtils {
    public static String foldableType = "";

    public static int dpToPx(Context context, float f) {
        // The result is truncated toward zero: 10 dp at density 1.5 gives 15 px, and 10.5 dp gives
        // 15 from 15.75.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, f, context.getResources().getDisplayMetrics());
    }

    public static int getScreenState(Context context) {
        int i = 0;
        try {
            if (!isFoldableDevice()) {
                AppLog.debug("ScreenUtils", "getScreenState: not foldable device, return NORMAL");
            } else {
                boolean isInnerScreen = isInnerScreen(context.getResources().getConfiguration());
                AppLog.debug("ScreenUtils", "getScreenState: isInnerScreen = " + isInnerScreen);
                if (!isInnerScreen) {
                    AppLog.debug("ScreenUtils", "getScreenState: using outer screen, return NORMAL");
                } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    AppLog.debug("ScreenUtils", "getScreenState: foldable device in landscape, return FOLD_LAND");
                    i = 2;
                } else {
                    AppLog.debug("ScreenUtils", "getScreenState: foldable device in portrait, return FOLD_PORT");
                    i = 1;
                }
            }
        } catch (Exception e) {
            AppLog.debug("ScreenUtils", "getScreenState: exception occurred = " + e);
        }
        return i;
    }

    public static boolean isFoldableDevice() {
        AppLog.debug("ScreenUtils", "isFoldableDevice: " + foldableType);
        if (TextUtils.isEmpty(foldableType)) {
            try {
                // Any Exception or Error from the lookup is cached as "-1", so the lookup is not
                // retried and the device counts as not foldable.
                foldableType = FtDeviceInfo.getDeviceType();
            } catch (Exception e) {
                AppLog.debug("ScreenUtils", "isFoldableDevice: e = " + e);
                foldableType = "-1";
            } catch (Error error) {
                AppLog.debug("ScreenUtils", "isFoldableDevice: error = " + error);
                foldableType = "-1";
            }
            // Only the exact type "foldable" counts; any other cached value, including "-1",
            // returns false.
            return TextUtils.equals(foldableType, "foldable");
        }
        return TextUtils.equals(foldableType, "foldable");
    }

    public static boolean isInnerScreen(Configuration configuration) {
        boolean z = true;
        try {
            if (isFoldableDevice()) {
                // On a foldable device a long screen layout is treated as the outer screen
                // (false); anything else counts as inner; non-foldable devices and exceptions
                // return false.
                int i = configuration.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
                AppLog.debug("ScreenUtils", "isInnerScreenByFoldable: screenLayoutLongMask = " + i);
                if (i == Configuration.SCREENLAYOUT_LONG_YES) {
                    z = false;
                }
                return z;
            }
            return false;
        } catch (Exception e) {
            AppLog.debug("ScreenUtils", "isInnerScreenByFoldable: e = " + e);
            return false;
        }
    }
}
