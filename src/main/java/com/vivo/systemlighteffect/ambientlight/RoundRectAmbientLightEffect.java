/*
 * Builds a rounded-rectangle glow: one GradientStroke node with 50-pixel corner radii, filled by a
 * vertical white linear gradient. The gradient's alpha fades from about half to nearly zero over
 * the display height. The shader gets an HDR brightness of 8, and the paint is antialiased with a
 * normal blur of radius 100.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.appcompat.widget.SecurityWrapHelpers;

import norrotra.BaseNorroTra;

import border.BorderEffect;

/**
 * @description: 圆角矩形边框氛围灯
 **/

public class RoundRectAmbientLightEffect extends BaseNorroTra {
    public RoundRectAmbientLightEffect(Context context) {
        super(context);
        int[] colors = new int[]{Color.parseColor("#ffffff"), Color.parseColor("#ffffff")};

        // 应用透明度到颜色数组
        int alpha = 127;
        // 127 of 255 is about 50% alpha and 13 is about 5%, so the glow goes from half-opaque at
        // the top to almost clear at the bottom.
        int alpha1 = 13;

        colors[0] = Color.argb(alpha, Color.red(colors[0]), Color.green(colors[0]), Color.blue(colors[0]));
        colors[1] = Color.argb(alpha1, Color.red(colors[1]), Color.green(colors[1]), Color.blue(colors[1]));

        Paint rectPaint = new Paint();
        BorderEffect.GradientStroke radialAmbient = new BorderEffect.GradientStroke(rectPaint);
        radialAmbient.radiusX = 50;
        radialAmbient.radiusY = 50;
        radialAmbient.roundCorner = true;

        // 创建线性渐变对象
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, context.getResources().getDisplayMetrics().heightPixels, colors[0], colors[1], Shader.TileMode.CLAMP);
        // The gradient created above spans y from 0 to the display height in pixels, so the fade
        // follows the screen size rather than the node's size.
        SecurityWrapHelpers.setShaderHdrBrightness(linearGradient, 8.0f);
        rectPaint.setShader(linearGradient);
        rectPaint.setAntiAlias(true);

        // 设置高斯模糊
        rectPaint.setMaskFilter(new BlurMaskFilter(100, BlurMaskFilter.Blur.NORMAL));

        addEffectNode(radialAmbient);
    }

}
