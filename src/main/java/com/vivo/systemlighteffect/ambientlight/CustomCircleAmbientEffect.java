/*
 * Builds a circular ambient light whose color comes from a runtime shader loaded from the
 * color_gradient_alpha raw resource. One ShapeStroke node of radius 400 at the origin is filled
 * with that shader. Its uniforms are set through helper classes: size, color count, a flattened
 * three-color array, three gradient steps, blur radius, direction and alpha. The shader goes on
 * the node's paint, and the node is added to the effect.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RuntimeShader;

import com.evmerel.account.R;
import ambient.node.BlurShaderUniforms;

import norrotra.BaseNorroTra;

import ambient.node.AnimationShaderUniforms;
import ambient.node.BlurRadiusUniforms;
import ambient.node.ColorCountUniforms;
import ambient.node.ExpandShaderUniforms;
import ambient.node.FlowShaderUniforms;
import ambient.node.GradientShaderUniforms;

import border.BorderEffect;

import device.support.FileUtils;

/**
 * @description: 自定义圆型边框氛围灯
 **/

public class CustomCircleAmbientEffect extends BaseNorroTra {
    public CustomCircleAmbientEffect(Context context) {
        super(context);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

        Paint rectPaint = new Paint();
        rectPaint.setStyle(Paint.Style.FILL);
        BorderEffect.ShapeStroke radialAmbient = new BorderEffect.ShapeStroke(rectPaint);
        radialAmbient.setRadius(400);
        radialAmbient.x = 0;
        radialAmbient.y = 0;

        String strRes = FileUtils.readRawResource(context, R.raw.color_gradient_alpha);
        RuntimeShader runtimeShader = BlurShaderUniforms.createShader(strRes);

        FlowShaderUniforms.setSize(runtimeShader);

        float[][] colors = new float[][]{{1.0f, 0.0f, 0.0f, 1.0f}, {1.0f, 1.0f, 0.0f, 1.0f}, {0.0f, 1.0f, 0, 0.5f}};

        ColorCountUniforms.setColorCountThree(runtimeShader);

        // size is 3 colors × 4 RGBA floats = 12; the loop copies the rows at offsets 0, 4 and 8,
        // so the array reads opaque red, opaque yellow, then green at alpha 0.5.
        int size = colors.length * colors[0].length;
        float[] flattenedArray = new float[size];
        int offset = 0;
        // The bound of 3 must match the number of color rows, or the copy misses rows or runs past
        // the array.
        for (int i = 0; i < 3; i++) {
            System.arraycopy(colors[i], 0, flattenedArray, offset, colors[i].length);
            offset += colors[i].length;
        }

        ExpandShaderUniforms.setColors3(runtimeShader, flattenedArray);
        // Three steps, at 0, 0.5 and 1, give one gradient position for each of the three colors.
        float[] steps =  {0f, 0.5f, 1};
        AnimationShaderUniforms.setSteps(runtimeShader, steps);

        BlurRadiusUniforms.setBlurRadius(runtimeShader);

        ExpandShaderUniforms.setDirection(runtimeShader);

        AnimationShaderUniforms.setSize(runtimeShader);

        GradientShaderUniforms.setAlphaOne(runtimeShader);

        rectPaint.setShader(runtimeShader);

        addEffectNode(radialAmbient);
    }
}
