package com.torviria.core.utils;

import android.graphics.RenderEffect;
import android.graphics.RenderNode;

/** Outlined render helper of the light effects (short name d_2). */
public final class d_2 {
    private d_2() {
    }

    /** Sets the render effect of the node. */
    public static void a(RenderNode node, RenderEffect effect) {
        node.setRenderEffect(effect);
    }
}
