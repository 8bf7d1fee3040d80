/*
 * Surface gradient effect that builds its shader and animations, starts the grow animation, then
 * hides the grow layer, and draws everything through an offscreen layer blended with DST_OVER.
 */
package com.vivo.systemlighteffect.blendshape;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.lighteffect.animation.LightAnimation;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

/**
 * 描述：渐变效果
 */
public class BlendShapeGradientEffect extends BaseSurfaceLightEffect {
    public final Paint blendPaint = new Paint();

    public BlendShapeGradientEffect(Context context) {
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
        // growEffect is checked for null before use; alpha and scale 0 hide it right after its
        // grow animation has been started.
        if (growEffect != null) {
            growEffect.setAlpha(0);
            growEffect.setScale(0);
        }
        // With DST_OVER the layer lands behind whatever is already on the canvas when restore
        // composites it back.
        blendPaint.setBlendMode(BlendMode.DST_OVER);

    }

    @Override
    public final void draw(Canvas canvas) {
        // 将颜色混合 Paint 传递给离屏渲染层
        canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), blendPaint);
        super.draw(canvas);
        canvas.restore();
    }
}
