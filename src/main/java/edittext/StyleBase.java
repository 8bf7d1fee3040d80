/*
 * Base state for one background style: a suspended flag and a resource id that hasBackground()
 * combines into one test, which subclasses can narrow; clearSuspended() resets the flag on any
 * number of styles.
 */
package edittext;

import android.content.Context;

public class StyleBase {
    /**
     * 当前样式临时丢弃标识
     */
    public boolean suspended = false;

    /**
     * 背景资源id
     */
    public int backgroundResId = -1;


    /**
     * 默认背景资源id
     */
    public int defaultResId = -1;

    /**
     * 当前样式的 Context
     */
    public final Context context;


    public StyleBase(Context context) {
        this.context = context;
    }


    /**
     * 是否支持背景（样式层统一判断：非 suspended 且有背景资源）
     * 子类可 override 添加额外条件。
     */

    public boolean hasBackground() {
        return !suspended &&
                (backgroundResId != -1);
    }

    /**
     * 清除所有状态的suspended标志
     */
    public static void clearSuspended(StyleBase... styles) {
        if (styles.length == 0) return;
        for (StyleBase style : styles) {
            style.suspended = false;
        }
    }

}
