/*
 * Base holder for the context bridge and scale factors that the thumb configurations share. It
 * turns dimension resources into scaled pixel values.
 */
package indexbar;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.resmap.bridge.ContextBridge;

public class BaseThumbConfiguration {
    public ContextBridge contextBridge;
    public float scale;
    public float baseScale;

    /**
     * Returns the resource dimension times scale. Any exception is logged and gives 0, which the
     * subclasses' lazy getters treat as unresolved, so they try again on the next call.
     */
    public final float getScaledDimension(int dimenResId) {
        float res = 0;
        try {
            res = scale * VResUtils.getDimensionNoMetrics(contextBridge, dimenResId);
        } catch (Exception e) {
            VLogUtils.e("vindexbar_6.1.0.2_VBaseThumbConfiguration", "getDimension", e);
        }
        return res;
    }
}
