/*
 * Keeps the host view's accessibility node reported as not selected.
 */
package popupwindow;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class AccessibilitySelectionDelegate extends AccessibilityDelegateCompat {
    /**
     * 初始化无障碍节点信息，并将节点标记为未选中
     */
    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        AccessibilityNodeInfo nodeInfo = info.unwrap();
        // super runs first so that its filling of the node cannot leave the selected flag set. The
        // unwrapped nodeInfo is the same node that info wraps.
        super.onInitializeAccessibilityNodeInfo(host, info);
        nodeInfo.setSelected(false); //节点不为选中状态
    }
}
