/*
 * Full-flow vibrancy outer glow whose only change is setting the inherited closed flag to true
 * after the parent constructor has run.
 */
package com.vivo.systemlighteffect.blendshape;

import android.content.Context;

import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowVibrancyEffect;

/**
 * 描述：全流动外部发光效果
 */
public class BlendShapeFullFlowOuterGrowEffect extends  FullFlowOuterGrowVibrancyEffect{
    public BlendShapeFullFlowOuterGrowEffect(Context context) {
        super(context);
        closed=true;
    }
}
