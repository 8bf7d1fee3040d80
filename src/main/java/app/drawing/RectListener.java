package app.drawing;

/**
 * Callback that receives all four edges of a rectangle in a single call.
 */
public interface RectListener {
    /**
     * <p>获得边界矩形参数</p>
     *
     * @param left   左
     * @param top    顶
     * @param right  右
     * @param bottom 底
     */
    void onBounds(float left, float top, float right, float bottom);
}
