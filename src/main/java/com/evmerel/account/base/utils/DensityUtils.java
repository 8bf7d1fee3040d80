/*
 * Reads the display-size level from a secure setting, maps it to a scale factor and shrinks a
 * view's fixed layout size by that factor. getDisplayLevel feeds getDensityScale, which feeds
 * scaleViewLayout. ScreenInfo is a separate holder for density and size with a readable toString.
 */
package com.evmerel.account.base.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

public final class DensityUtils {
    /**
     * 屏幕信息：分辨率等
     */
    public static final class ScreenInfo {
        public int densityDpi;
        public int width;
        public int height;

        @Override
        public String toString() {
            return "ScreenInfo{" + "densityDpi="
                    + densityDpi
                    + ", width="
                    + width
                    + ", height="
                    + height
                    + '}';
        }
    }

    /**
     * 获取显示大小等级，默认为2
     */
    public static int getDisplayLevel(Context context) {
        // Level 2 is returned both when the setting is absent and when reading it throws.
        int displayMode = 2;
        try {
            ContentResolver resolver = context.getContentResolver();
            displayMode = Settings.Secure.getInt(resolver, "vivo_settings_density_index", 2);
        } catch (Exception e) {
            androidx.activity.result.TextLogHelpers.appendAndLogError(e, new StringBuilder("getDisplayLevel error:"), "DensityUtils");
        }
        return displayMode;//2为正常模式
    }

    /**
     * @param context 上下文
     * @return 显示大小的浮点型
     */
    public static float getDensityScale(Context context) {
        float screenCoefficient;
        // Levels 0, 1, 3 and 4 have their own factors; 2 and any other level give 1.0.
        switch (getDisplayLevel(context)) {
            case 0:
                screenCoefficient = 0.88f;
                break;
            case 1:
                screenCoefficient = 0.94f;
                break;
            case 3:
                screenCoefficient = 1.1f;
                break;
            case 4:
                screenCoefficient = 1.2f;
                break;
            default:
                screenCoefficient = 1.0f;
        }
        return screenCoefficient;

    }

    /**
     * 绑定控件 根据 显示大小 调整控件尺寸
     *
     * @param view    需要调整的控件
     * @param context context
     */
    public static void scaleViewLayout(View view, Context context) {
        float scale = getDensityScale(context); //获取显示大小比例
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Only positive sizes are divided, so MATCH_PARENT, WRAP_CONTENT and 0 stay as they are.
        // For example, 120 px becomes (int)(120 / 1.2) = 100 at level 4 and (int)(120 / 0.88) =
        // 136 at level 0. The view must already have layout params.
        layoutParams.width = layoutParams.width > 0 ? (int) (layoutParams.width / scale) : layoutParams.width;
        layoutParams.height = layoutParams.height > 0 ? (int) (layoutParams.height / scale) : layoutParams.height;
        view.setLayoutParams(layoutParams);
    }
}
