/*
 * Has the same three-stroke blurred border layout as the first loading effect but drives it with
 * different callbacks. Each call to createGradientPaint registers one stroke. Every stroke then
 * gets a 2000, 2000 LightAnimation built on BindWeChatCallback or an Effect2 updater. The strokes
 * rotated by -30 and 30 degrees also get an animation with first argument 0, carrying
 * LightEffectUpdateListener or PopupCallbackDispatcher. Both phase and progress begin at zero.
 */
package com.vivo.systemlighteffect.image;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;

import app.lighteffect.animation.LightAnimation;

import norrotra.BaseNorroTra;

import com.evmerel.account.feature.login.popuplogin.dialog.LightEffectUpdateListener;
import com.evmerel.account.feature.login.popuplogin.methods.onekey.PopupCallbackDispatcher;

import border.BorderEffect;

import app.lighteffect.BindWeChatCallback;
import app.lighteffect.Effect2BlurStrokeUpdaterOne;
import app.lighteffect.Effect2BlurStrokeUpdaterTwo;
import app.lighteffect.Effect2SweepGradientSizeListener;

public class ImageLoadingEffect2 extends BaseNorroTra {
    public float phase;
    public float progress;

    public ImageLoadingEffect2(Context mContext) {
        super(mContext);
        this.phase = 0.0f;
        this.progress = 0.0f;
        // The first and last entries of every palette are the same color.
        BorderEffect.GradientStroke gradientPath = createGradientPaint(new int[]{Color.parseColor("#40ff0000"), Color.parseColor("#4000ff00"), Color.parseColor("#400000ff"), Color.parseColor("#40ff0000")});
        addEffect(new LightAnimation(2000, 2000, new BindWeChatCallback(this, gradientPath)));
        BorderEffect.GradientStroke gradientPath2 = createGradientPaint(new int[]{Color.parseColor("#804B0082"), Color.parseColor("#80ff0000"), Color.parseColor("#80ffa500"), Color.parseColor("#804B0082")});
        gradientPath2.rotation = -30.0f;
        addEffect(new LightAnimation(0, 2000, new LightEffectUpdateListener(4, gradientPath2)));
        addEffect(new LightAnimation(2000, 2000, new Effect2BlurStrokeUpdaterOne(this, gradientPath2)));
        BorderEffect.GradientStroke gradientPath3 = createGradientPaint(new int[]{Color.parseColor("#804Bff82"), Color.parseColor("#80ff0012"), Color.parseColor("#80ffa8a1"), Color.parseColor("#804Bff82")});
        gradientPath3.rotation = 30.0f;
        addEffect(new LightAnimation(0, 2000, new PopupCallbackDispatcher(7, gradientPath3)));
        addEffect(new LightAnimation(2000, 2000, new Effect2BlurStrokeUpdaterTwo(this, gradientPath3)));
    }

    /**
     * Strokes 50 pixels wide with a normal blur of radius 30. The sizeListener is an
     * Effect2SweepGradientSizeListener given the colors, the paint and the stroke, and no shader
     * is set on the paint here. Because the stroke is added as a node before it is returned, three
     * calls leave three nodes.
     */
    public final BorderEffect.GradientStroke createGradientPaint(int[] gradientColors) {
        Paint mPaint = new Paint();
        mPaint.setMaskFilter(new BlurMaskFilter(30.0f, BlurMaskFilter.Blur.NORMAL));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(50.0f);
        BorderEffect.GradientStroke gradientPath = new BorderEffect.GradientStroke(mPaint);
        BorderEffect.GradientStroke gradientPath2 = gradientPath;
        gradientPath.sizeListener = new Effect2SweepGradientSizeListener(this, gradientColors, mPaint, gradientPath2);
        addEffectNode(gradientPath2);
        return gradientPath2;
    }
}
