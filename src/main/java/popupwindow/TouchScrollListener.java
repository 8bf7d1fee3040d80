package popupwindow;

import android.view.MotionEvent;
import android.view.View;

public final class TouchScrollListener implements View.OnTouchListener {
    public int lastTouchY; // 按下时触摸的 Y 坐标

    /**
     * 监听列表触摸事件，控制是否显示滚动条
     * 1. 按下时，记录触点位置并禁用滚动条；
     * 2. 移动时，计算偏移量，超过阈值则显示滚动条
     *
     * @param v         被监听者的视图
     * @param event     发生的操作的事件信息
     * @return 固定返回 false
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchY = (int) event.getY(); //记录当前触摸点的Y坐标
            v.setVerticalScrollBarEnabled(false); //按下后不显示列表滚动条
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // getY is in pixels. With a down at 200 and a move to 251, the scroll bar is enabled
            // and stays on until the next down.
            if (Math.abs((int) event.getY() - lastTouchY) > 50) { //滚动距离大于 50，才显示列表滚动条
                v.setVerticalScrollBarEnabled(true);
            }
        }
        // The list still gets the event, so scrolling and clicks keep working.
        return false; //返回 false 表示不消耗这个事件
    }
}
