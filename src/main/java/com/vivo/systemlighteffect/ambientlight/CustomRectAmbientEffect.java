/*
 * Builds a 400×200 rounded gradient rectangle shaded by the color_gradient_alpha runtime shader,
 * with its uniforms set directly. The shader gets two red colors at alpha 0.8 and 0.2, steps 0 and
 * 1, blur radius 100, direction 0, size 400×200 and uAlpha 0. The paint also gets a normal blur of
 * radius 50 and an HDR brightness factor of 1.2. draw is wrapped in a trace section.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RuntimeShader;
import android.os.Trace;

import androidx.appcompat.widget.SecurityWrapHelpers;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.GeneralUtils;

import norrotra.BaseNorroTra;

import border.BorderEffect;

import device.support.FileUtils;

/**
 * @description: 自定义矩形氛围灯
 **/

public class CustomRectAmbientEffect extends BaseNorroTra {
    public CustomRectAmbientEffect(Context context) {
        super(context);
        Paint rectPaint = new Paint();
        rectPaint.setStyle(Paint.Style.FILL);
        BorderEffect.GradientStroke radialAmbient = new BorderEffect.GradientStroke(rectPaint);
        radialAmbient.width = 400;
        radialAmbient.height = 200;
        // Both corner radii are a third of the width, 400/3 ≈ 133.3.
        radialAmbient.radiusX = 400 / 3f;
        radialAmbient.radiusY = 400 / 3f;
        radialAmbient.x = 0;
        radialAmbient.y = 0;

        String strRes = FileUtils.readRawResource(context, R.raw.color_gradient_alpha);
        RuntimeShader runtimeShader = new RuntimeShader(strRes);
        float[][] colors = new float[][]{{1.0f, 0.0f, 0.0f, 0.8f}, {1.0f, 0.0f, 0.0f, 0.2f}};
        // colorCount 2 pairs with colors2 and steps2; flattening the two RGBA rows gives 8 floats.
        runtimeShader.setIntUniform("colorCount", 2);
        runtimeShader.setFloatUniform("colors2", GeneralUtils.flattenFloatArray(colors));
        runtimeShader.setFloatUniform("steps2", new float[]{0, 1});
        runtimeShader.setFloatUniform("blurRadius", 100);
        runtimeShader.setIntUniform("direction", 0);
        // The size uniform repeats the node's width and height, so change them together.
        runtimeShader.setFloatUniform("size", 400,200);
        runtimeShader.setFloatUniform("uAlpha", 0f);
        rectPaint.setMaskFilter(new BlurMaskFilter(50, BlurMaskFilter.Blur.NORMAL));

        SecurityWrapHelpers.setPaintHdrBrightness(rectPaint, true, 1.2f);
        rectPaint.setShader(runtimeShader);
        addEffectNode(radialAmbient);
    }

    @Override
    public final void draw(Canvas canvas) {
        // begin and end bracket the base draw so its cost shows as a named section in system
        // traces; they must stay paired on the same thread.
        Trace.beginSection("CustomRectAmbientEffect.draw");
        super.draw(canvas);
        Trace.endSection();
    }
}
