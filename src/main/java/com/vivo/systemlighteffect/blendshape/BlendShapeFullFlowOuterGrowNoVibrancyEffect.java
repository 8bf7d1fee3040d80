/*
 * Full-flow outer glow without vibrancy; it differs from its parent only by setting the inherited
 * closed flag to true after construction.
 */
package com.vivo.systemlighteffect.blendshape;

import android.content.Context;

import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowEffect;

/**
 * 描述：全流动外部发光效果 - 不启用 vibrancy 的版本
 */
public class BlendShapeFullFlowOuterGrowNoVibrancyEffect extends FullFlowOuterGrowEffect {
    public BlendShapeFullFlowOuterGrowNoVibrancyEffect(Context context) {
        super(context);
        closed = true;
    }
}
