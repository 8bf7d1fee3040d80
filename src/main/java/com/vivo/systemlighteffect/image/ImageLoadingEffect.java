/*
 * Builds a blurred border of three gradient strokes and animates them. The constructor calls
 * createGradientPaint three times, and each call creates and registers one wide, blurred stroke
 * with its own four-color palette. It then attaches LightAnimation instances to the strokes. Each
 * stroke gets one animation with arguments 2000, 2000. The second and third strokes also get one
 * with first argument 0, and they are rotated by -30 and 30 degrees. The phase and progress fields
 * start at zero.
 */
package com.vivo.systemlighteffect.image;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;

import app.lighteffect.animation.LightAnimation;

import norrotra.BaseNorroTra;

import com.evmerel.account.feature.family.ui.LightEffectCallback;
import com.evmerel.account.feature.family.ui.ViewCallbackDispatcher;

import border.BorderEffect;

import app.lighteffect.BlurStrokeUpdaterOne;
import app.lighteffect.BlurStrokeUpdaterThree;
import app.lighteffect.BlurStrokeUpdaterTwo;
import app.lighteffect.SweepGradientSizeListener;

public class ImageLoadingEffect extends BaseNorroTra {
    public float phase;
    public float progress;

    public ImageLoadingEffect(Context mContext) {
        super(mContext);
        this.phase = 0.0f;
        this.progress = 0.0f;
        // Each palette ends on the color it starts with.
        BorderEffect.GradientStroke gradientPath = createGradientPaint(new int[]{Color.parseColor("#40ff0000"), Color.parseColor("#4000ff00"), Color.parseColor("#400000ff"), Color.parseColor("#40ff0000")});
        addEffect(new LightAnimation(2000, 2000, new BlurStrokeUpdaterOne(this, gradientPath)));
        BorderEffect.GradientStroke gradientPath2 = createGradientPaint(new int[]{Color.parseColor("#804B0082"), Color.parseColor("#80ff0000"), Color.parseColor("#80ffa500"), Color.parseColor("#804B0082")});
        gradientPath2.rotation = -30.0f;
        addEffect(new LightAnimation(0, 2000, new ViewCallbackDispatcher(9, gradientPath2)));
        addEffect(new LightAnimation(2000, 2000, new BlurStrokeUpdaterTwo(this, gradientPath2)));
        BorderEffect.GradientStroke gradientPath3 = createGradientPaint(new int[]{Color.parseColor("#804Bff82"), Color.parseColor("#80ff0012"), Color.parseColor("#80ffa8a1"), Color.parseColor("#804Bff82")});
        gradientPath3.rotation = 30.0f;
        addEffect(new LightAnimation(0, 2000, new LightEffectCallback(4, gradientPath3)));
        addEffect(new LightAnimation(2000, 2000, new BlurStrokeUpdaterThree(this, gradientPath3)));
    }

    /**
     * Makes a paint that strokes 50 pixels wide with a normal blur of radius 30 and wraps it in a
     * GradientStroke. The colors, paint and stroke go to a SweepGradientSizeListener, which
     * becomes the stroke's sizeListener; the paint gets no shader here. The stroke is registered
     * with addEffectNode before it is returned, so every call adds one node.
     */
    public final BorderEffect.GradientStroke createGradientPaint(int[] gradientColors) {
        Paint mPaint = new Paint();
        mPaint.setMaskFilter(new BlurMaskFilter(30.0f, BlurMaskFilter.Blur.NORMAL));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(50.0f);
        BorderEffect.GradientStroke gradientPath = new BorderEffect.GradientStroke(mPaint);
        BorderEffect.GradientStroke gradientPath2 = gradientPath;
        gradientPath.sizeListener = new SweepGradientSizeListener(this, gradientColors, mPaint, gradientPath2);
        addEffectNode(gradientPath2);
        return gradientPath2;
    }
}
