package androidx.appcompat.widget;

import android.graphics.RenderNode;

/**
 * Outlined Android 10 call of the app that sits in this package.
 */
public final class RenderNodePositionCalls {

    private RenderNodePositionCalls() {
    }

    /** Places node at the given bounds; tells whether they changed. */
    public static boolean setNodePosition(RenderNode node, int left, int top, int right, int bottom) {
        return node.setPosition(left, top, right, bottom);
    }
}
