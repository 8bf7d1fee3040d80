/*
 * Sets the dialog view's pointer icon to the system default arrow when the list contains a
 * non-null entry.
 */
package ui.pointer;

import android.view.PointerIcon;
import android.view.View;

import com.torviria.core.utils.VCollectionUtils;

import java.util.ArrayList;

/**
 * 指针图标接口
 * <p>
 * 列表中每有一个非空元素，就给视图设置一次系统指针图标，
 * 其中，指针图标的类型为 TYPE_DEFAULT(1000)，即默认箭头图标。
 */
public interface PointerIconSetter {
    // 列表中存在非空元素时，给视图设置系统默认指针图标
    default void applyPointerIcons(ArrayList buttons, View dialogView) {
        for (int i = 0; i < VCollectionUtils.size(buttons); i++) {
            View button = (View) VCollectionUtils.getItem(buttons, i);
            if (button != null) {
                // The icon goes on dialogView, not on the entry. One non-null entry gives the same
                // result as many, and an empty or all-null list leaves the icon untouched.
                dialogView.setPointerIcon(
                        PointerIcon.getSystemIcon(
                                dialogView.getContext(),
                                PointerIcon.TYPE_DEFAULT
                        ));
            }
        }
    }
}
