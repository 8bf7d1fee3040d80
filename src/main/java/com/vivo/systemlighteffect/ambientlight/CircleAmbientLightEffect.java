/*
 * Builds a single circular glow: one ShapeStroke node of radius 150, painted with a white radial
 * gradient centered at the origin. The paint also gets an HDR brightness factor of 1.2 and a
 * normal blur of radius 100, and the node is added when the effect is constructed.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import androidx.appcompat.widget.SecurityWrapHelpers;

import norrotra.BaseNorroTra;

import border.BorderEffect;

/**
 * @description: 圆型边框氛围灯
 **/

public class CircleAmbientLightEffect extends BaseNorroTra {
    public CircleAmbientLightEffect(Context context) {
        super(context);
        int[] colors = new int[]{Color.parseColor("#ffffff"), Color.parseColor("#ffffff")};

        // 归一化的渐变位置
        float[] positions = {0.0f, 1.0f};

        // 应用透明度到颜色数组
        int alpha = 255;
        // Each color's alpha is replaced with 255, so with both stops white the gradient is fully
        // opaque white from center to edge.
        for (int i = 0; i < colors.length; i++) {
            int color = colors[i];
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            colors[i] = Color.argb(alpha, red, green, blue);
        }


        Paint rectPaint = new Paint();
        BorderEffect.ShapeStroke radialAmbient = new BorderEffect.ShapeStroke(rectPaint);
        // The radial gradient below also uses radius 150; keep the two values equal if either one
        // changes.
        radialAmbient.setRadius(150);
        // 创建径向渐变对象
        RadialGradient radialGradient = new RadialGradient(0,0,150,colors,positions, Shader.TileMode.CLAMP);

        SecurityWrapHelpers.setPaintHdrBrightness(rectPaint, true, 1.2f);
        // 设置径向渐变
        rectPaint.setShader(radialGradient);
        // 设置高斯模糊
        rectPaint.setMaskFilter(new BlurMaskFilter(100, BlurMaskFilter.Blur.NORMAL));
        addEffectNode(radialAmbient);
    }
}
