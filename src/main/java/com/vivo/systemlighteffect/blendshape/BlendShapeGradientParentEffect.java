/*
 * Builds the same shader, animations and grow start as the blend-shape gradient effect, then
 * zeroes the grow layer's alpha and scale, but keeps the inherited draw with no blend layer.
 */
package com.vivo.systemlighteffect.blendshape;

import android.content.Context;

import app.lighteffect.animation.LightAnimation;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

/**
 * 描述：父级渐变效果
 */
public class BlendShapeGradientParentEffect extends BaseSurfaceLightEffect {

    public BlendShapeGradientParentEffect(Context context) {
        super(context);
        initShaderEffect();
        setupAnimations();
        //  开始生长动画
        startGrow(new LightAnimation.EndListener() {
            @Override
            public final void onEnd() {
                //  生长完成回调（可选）
            }
        });
        if (growEffect != null) {
            growEffect.setAlpha(0);
            growEffect.setScale(0);
        }

    }
}
