package androidx.appcompat.widget;

import android.graphics.RenderNode;

/**
 * Outlined Android 10 call of the app that sits in this package.
 */
public final class n0_2 {

    private n0_2() {
    }

    /** Returns a new render node for the output layer. */
    public static RenderNode c() {
        return new RenderNode("outputNode");
    }
}
