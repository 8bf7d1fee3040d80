package androidx.appcompat.widget;

import android.graphics.RenderNode;

/**
 * Outlined Android 10 call of the app that sits in this package.
 */
public final class OutputNodeCalls {

    private OutputNodeCalls() {
    }

    /** Returns a new render node for the output layer. */
    public static RenderNode newOutputNode() {
        return new RenderNode("outputNode");
    }
}
