/*
 * Builds a 200×30 gradient rectangle shaded by the square_gradient runtime shader, going from
 * white at alpha 0.8 inside to white at alpha 0.1 outside, with blend 1 and size 200×30. The
 * rectangle is placed inside a ScanNodeController, and only that controller is added to the effect
 * directly. The controller is resized with the view on every size change.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RuntimeShader;

import com.evmerel.account.R;

import norrotra.BaseNorroTra;

import border.BorderEffect;

import device.support.FileUtils;

/**
 * @description: 自定义矩形氛围灯
 **/

public class CustomSquareAmbientEffect extends BaseNorroTra {
    /**
     * Kept as a field so onSizeChanged can resize it; the rectangle node belongs to this group,
     * not to the effect.
     */
    public final BorderEffect.ScanNodeController shadowGroup;

    public CustomSquareAmbientEffect(Context context) {
        super(context);
        Paint rectPaint = new Paint();
        rectPaint.setStyle(Paint.Style.FILL);
        BorderEffect.GradientStroke radialAmbient = new BorderEffect.GradientStroke(rectPaint);
        radialAmbient.width = 200;
        radialAmbient.height = 30;
        // Corner radii are a quarter of the width, 50, which is more than the 30-pixel height.
        radialAmbient.radiusX = 200 / 4f;
        radialAmbient.radiusY = 200 / 4f;
        radialAmbient.x = 0;
        radialAmbient.y = 0;

        String strRes = FileUtils.readRawResource(context, R.raw.square_gradient);
        RuntimeShader runtimeShader = new RuntimeShader(strRes);
        runtimeShader.setFloatUniform("innerColor", 1.0f, 1.0f, 1.0f, 0.8f);
        runtimeShader.setFloatUniform("outerColor", 1.0f, 1.0f, 1.0f, 0.1f);
        runtimeShader.setFloatUniform("blend", 1.0f);
        runtimeShader.setFloatUniform("size",200,30);

        rectPaint.setShader(runtimeShader);

        shadowGroup = new BorderEffect.ScanNodeController( 2f, 69f);

        // The group is registered with the effect before the node is added to it; the node is not
        // added to the effect directly.
        addEffectNode(shadowGroup);

        shadowGroup.addNode(radialAmbient);
    }


    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        shadowGroup.resize(width, height);
    }
}
