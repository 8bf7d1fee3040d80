package com.torviria.core.utils;

import android.graphics.RenderEffect;
import android.graphics.RenderNode;

/** Outlined render helper of the light effects. */
public final class RenderEffectCalls {
    private RenderEffectCalls() {
    }

    /** Sets the render effect of the node. */
    public static void setRenderEffect(RenderNode node, RenderEffect effect) {
        node.setRenderEffect(effect);
    }
}
