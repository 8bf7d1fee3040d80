/*
 * Mutable holder for touch tracking. Down, up, first and second point pairs start at the -9999
 * sentinel, the per-axis offset arrays start empty, and an anchor view and accessibility texts sit
 * alongside them.
 */
package app.pageindicator.state;

import android.view.View;

public final class PointerState {
    public boolean dirty = false;
    public int pointerCount = 0;

    // -9999 表示坐标尚未设置
    public final float[] downPoints = {-9999.0F, -9999.0F};
    public final float[] upPoints = {-9999.0F, -9999.0F};

    public final float[] firstPoints = {-9999.0F, -9999.0F};
    public final float[] secondPoints = {-9999.0F, -9999.0F};

    public float[] offsetsX = new float[0];
    public float[] offsetsY = new float[0];

    public View anchorView;
    public CharSequence contentDescription;
    public CharSequence stateDescription;

    /**
     * p needs at least two entries or this throws ArrayIndexOutOfBoundsException; once a point is
     * stored, later calls leave it unchanged.
     */
    public void setFirstIfUnset(float[] p) {
        if (firstPoints[0] == -9999.0F && firstPoints[1] == -9999.0F) {
            firstPoints[0] = p[0];
            firstPoints[1] = p[1];
        }
    }

    /**
     * Like setFirstIfUnset, only the first call that finds the -9999 sentinel stores p.
     */
    public void setSecondIfUnset(float[] p) {
        if (secondPoints[0] == -9999.0F && secondPoints[1] == -9999.0F) {
            secondPoints[0] = p[0];
            secondPoints[1] = p[1];
        }
    }
}
