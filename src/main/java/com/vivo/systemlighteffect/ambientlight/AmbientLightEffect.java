/*
 * Ambient light effect built on BaseNorroTra that holds its Context and an integer-keyed map of
 * AmbientEffectNode layers. It logs each size change after the base class has handled it, and it
 * redraws the effect when a node's appear animation ends.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;

import norrotra.BaseNorroTra;

import ambient.node.AmbientEffectNode;

import logging.AppLog;

import java.util.HashMap;

public class AmbientLightEffect extends BaseNorroTra {
    /**
     * Layers are keyed by integer id; the field is final, so the map's contents may change but the
     * map itself is never replaced.
     */
    public final HashMap<Integer, AmbientEffectNode> layers = new HashMap<>(2);
    public final Context context;


    public AmbientLightEffect(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        AppLog.debug("AmbientLightEffect", "onSizeChanged:" + width + " h" + height + "oldw " + oldWidth + " oldh" + oldHeight);
    }

    /** Called when a node's appear animation has ended: draws the effect with the node shown. */
    public final void onAppearAnimationEnd() {
        invalidateEffect();
    }
}
