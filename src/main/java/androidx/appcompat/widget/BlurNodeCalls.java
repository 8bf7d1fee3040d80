package androidx.appcompat.widget;

import android.graphics.RenderNode;

/**
 * Outlined Android 10 call of the app that sits in this package.
 */
public final class BlurNodeCalls {

    private BlurNodeCalls() {
    }

    /** Returns a new render node for the blurred layer. */
    public static RenderNode newBlurNode() {
        return new RenderNode("blurNode");
    }
}
