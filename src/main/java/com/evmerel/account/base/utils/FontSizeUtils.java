/*
 * Maps the system font scale to a 1-based level in a table of scale steps, and shrinks text or
 * changes margins when the level is large. loadFontScaleLevels fills and caches the table in
 * fontScaleLevels, which getFontSizeLevel and limitFontSizes read. getFontScale and
 * getFontScalePercent give a rounded scale, which setMarginsIfLarge uses.
 */
package com.evmerel.account.base.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account.ui.BaseLoginActivity;
import app.switchui.CommonUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.Iterator;

public final class FontSizeUtils {
    public static float[] fontScaleLevels;

    public static int getFontSizeLevel(Context context) {
        float fontScale = context.getResources().getConfiguration().fontScale;
        float[] loadFontScaleLevels = loadFontScaleLevels();
        // Returns the 1-based index of the first step at or above the scale, allowing 0.001 for
        // float error. With the default table, 1.12 gives level 4, and a scale above every step
        // gives the table length, 7.
        for (int i = 0; i < loadFontScaleLevels.length; i++) {
            if (fontScale < loadFontScaleLevels[i] + 0.001f) {
                return i + 1;
            }
        }
        return loadFontScaleLevels.length;
    }

    public static float getFontScale(Context context) {
        if (context == null || context.getResources() == null) {
            return 1.0f;
        }
        try {
            // Rounds to two decimals in the default locale, then swaps a comma for a dot, so
            // locales that write "1,00" still parse to 1.0.
            return Float.parseFloat(String.format("%.2f", new Object[]{Float.valueOf(context.getResources().getConfiguration().fontScale)}).replace(",", "."));
        } catch (Exception unused) {
            return 1.0f;
        }
    }

    public static int getFontScalePercent(Context context) {
        // The cast truncates, so 1.25 gives 125.
        return (int) (getFontScale(context) * 100.0f);
    }

    public static float[] loadFontScaleLevels() {
        float[] fArr = fontScaleLevels;
        if (fArr != null) {
            return fArr;
        }
        // Reads the steps from a semicolon-separated system property of floats. A missing property
        // or a parse error leaves the seven default steps, and either result is cached for later
        // calls.
        try {
            float romVersion = FunctionUtils.romVersion;
            String systemProperties = SystemUtils.getSystemProperties("persist.vivo.font_size_level", (String) null);
            CommonUtils.logByMode("FontSizeUtils", "getSysLevel: " + systemProperties);
            if (systemProperties != null) {
                String[] split = systemProperties.split(";");
                fontScaleLevels = new float[split.length];
                for (int i = 0; i < split.length; i++) {
                    fontScaleLevels[i] = Float.parseFloat(split[i]);
                }
                return fontScaleLevels;
            }
        } catch (Exception unused) {
            VLog.e("FontSizeUtils", "getSysLevel error=");
        }
        fontScaleLevels = new float[]{0.8f, 0.9f, 1.0f, 1.12f, 1.25f, 1.54f, 1.88f};
        return fontScaleLevels;
    }

    public static void limitFontSize(Context context, TextView textView, int i) {
        if (textView != null) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(textView);
            limitFontSizes(context, arrayList, i);
        }
    }

    public static boolean limitFontSizes(Context context, ArrayList<TextView> arrayList, int i) {
        try {
            int fontSizeLevel = getFontSizeLevel(context);
            float[] loadFontScaleLevels = loadFontScaleLevels();
            // These checks keep both fontSizeLevel - 1 and i - 1 inside the table, because
            // fontSizeLevel is at most the table length and i is smaller than fontSizeLevel.
            if (i > 0 && fontSizeLevel > i && fontSizeLevel > 0 && fontSizeLevel <= loadFontScaleLevels.length) {
                Iterator<TextView> it = arrayList.iterator();
                while (it.hasNext()) {
                    TextView next = it.next();
                    // Rescales the pixel size from the current step to the limit step. At level 6
                    // (1.54) limited to level 4 (1.12), 30.8 px becomes 30.8 / 1.54 * 1.12 = 22.4
                    // px.
                    float textSize = (next.getTextSize() / loadFontScaleLevels[fontSizeLevel - 1]) * loadFontScaleLevels[i - 1];
                    CommonUtils.logByMode("FontSizeUtils", "need limt font size, current sys level=" + fontSizeLevel
                            + ", limit level=" + i + ", current size=" + next.getTextSize() + ", limit size=" + textSize);
                    next.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                return true;
            }
        } catch (Exception unused) {
            VLog.e("FontSizeUtils", "resetFontsizeIfneeded");
        }
        return false;
    }

    public static void setMarginsIfLarge(BaseLoginActivity baseLoginActivity, View view, int[] iArr) {
        if (view != null && iArr.length == 4) {
            try {
                // The test is strictly above 125 percent, so a scale of exactly 1.25 keeps the
                // original margins. Layout params that are not RelativeLayout params cause an
                // exception, which is caught and logged.
                if (getFontScalePercent(baseLoginActivity) > 125) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.setMargins(iArr[0], iArr[1], iArr[2], iArr[3]);
                }
            } catch (Exception e) {
                VLog.e("FontSizeUtils", "reset size error, e = ", e);
            }
        }
    }
}
