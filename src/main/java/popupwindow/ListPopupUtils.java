/*
 * Helpers for list popup styling. One detects the custom desktop mode through reflection. Another
 * tests a font scale against a regional threshold. Two more pick divider colour resources from
 * those two results.
 */
package popupwindow;

import android.content.Context;

import com.evmerel.account.R;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;

import java.lang.reflect.Method;

/**
 * 弹窗列表的工具方法：自定义桌面模式判断与分隔线颜色选择
 */
public class ListPopupUtils {
    private static final String TAG = "VListPopupWindowBaseUtils";

    /**
     * 判断是否为自定义桌面模式
     *
     * @return boolean 是否为自定义桌面
     * <p>
     * 当 isDomesticStyle16 为 true 时，通过反射调用 VivoCastAppManager 的方法来判断当前上下文对应的屏幕是否处于自定义桌面模式
     * 如果无法执行，则捕获异常并记录日志，返回 false
     */
    public static boolean isCustomDesktopMode(Context context) {
        boolean result = false;
        boolean applyStyle16 = VRomVersionUtils.isDomesticStyle16(context);
        // On non-style-16 ROMs the reflective lookup is skipped and false is returned.
        if (applyStyle16) {
            try {
                Class<?> aClass = Class.forName("vivo.app.vivocast.VivoCastAppManager");
                Method method = aClass.getMethod("isCustomDesktopModeById", int.class);
                method.setAccessible(true);
                // Context.getDisplayId needs API 30 or newer. Any failure, including a missing
                // class or method, is caught as a Throwable and leaves result false.
                result = (boolean) method.invoke(null, context.getDisplayId());
            } catch (Throwable e) {
                VLogUtils.d(TAG, "isCustomDesktopModeById error , " + e.getMessage());
            }
        }

        VLogUtils.d(TAG, "isCustomDesktopMode=" + result);
        return result;
    }

    /**
     * 判断数值是否达到阈值（非海外为15，海外为7）
     *
     * @return boolean 是否达到阈值
     */
    public static boolean isLargeFontScale(float fontScale) {
        // The threshold is 15 domestically and 7 overseas. For example, a scale of 10 is large
        // only overseas, and 15 is large in both.
        return (!VReflectionUtils.isOverSeas() && fontScale >= 15f) || (VReflectionUtils.isOverSeas() && fontScale >= 7f);
    }

    /**
     * 根据 isLargeFontScale 的结果和是否为自定义桌面模式返回分组分隔线颜色
     *
     * @return 整数颜色值
     */
    public static int getGroupDividerColor(Context context, float fontScale, boolean isCustomDesktop) {
        // The rom15 colour requires a large scale and no custom desktop. For example, scale 15 on
        // a custom desktop still yields the rom13 colour.
        return VResUtils.getColor(context, isLargeFontScale(fontScale) && !isCustomDesktop
                ? R.color.torviria_vlistpopupwindow_group_divider_color_rom15_0
                : R.color.torviria_vlistpopupwindow_group_divider_color_rom13_0);
    }

    /**
     * 根据是否为自定义桌面模式返回普通分隔线的颜色
     *
     * @return 整数颜色值
     */
    public static int getNormalGroupDividerColor(Context context, boolean isCustomDesktop) {
        // A custom desktop reuses the group divider's rom13 colour. Otherwise the normal rom15
        // colour is used.
        return VResUtils.getColor(context, isCustomDesktop
                ? R.color.torviria_vlistpopupwindow_group_divider_color_rom13_0
                : R.color.torviria_vlistpopupwindow_normal_group_divider_color_rom15_0);
    }
}
