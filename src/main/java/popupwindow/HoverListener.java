package popupwindow;

import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

/**
 * @description: 悬停事件
 *
 * 当 itemEnable = true 且事件来自鼠标或触控笔时，
 * 在悬停进入或离开时设置 View 的 setHovered 为 true 或 false。
 */
public final class HoverListener implements View.OnHoverListener {
    public final DropDownListItem item;

    /**
     * 构造函数
     *
     * @param item 对应的下拉列表项
     */
    public HoverListener(DropDownListItem item) {
        this.item = item;
    }

    /**
     * 针对 item 可用的情况下判断事件是否来自鼠标或触控笔，并更新悬停状态
     *
     * @return boolean 固定返回 false，不消耗这个 hover 事件
     */
    @Override
    public final boolean onHover(View v, MotionEvent event) {
        // Only mouse or stylus pointers change hover, and a disabled item never shows hover. The
        // tool type is read for the pointer at the action index.
        if (item.itemEnable && (event.isFromSource(InputDevice.SOURCE_MOUSE)
                || event.getToolType(event.getActionIndex()) == MotionEvent.TOOL_TYPE_STYLUS)) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_HOVER_ENTER:
                    v.setHovered(true);
                    break;
                case MotionEvent.ACTION_HOVER_EXIT:
                    v.setHovered(false);
                    break;
                default:
                    break;
            }
        }
        // The view's own hover handling still runs.
        return false; //不消耗此次的 hover 事件
    }
}
