package androidx.appcompat.widget;

import android.graphics.RenderNode;

/**
 * Outlined Android 10 call of the app that sits in this package.
 */
public final class f0_2 {

    private f0_2() {
    }

    /** Returns a new render node for the blurred layer. */
    public static RenderNode a() {
        return new RenderNode("blurNode");
    }
}
