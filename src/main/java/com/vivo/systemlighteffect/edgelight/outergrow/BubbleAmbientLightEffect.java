/*
 * Draws an ambient outer glow in two layers: an edge-gradient stroke whose shader gets its alpha
 * and stop positions and alphas set once at construction, and the inherited mesh, whose blend
 * paint gets a colour filter that scales RGB by 1.4 and keeps alpha. Content is drawn into a layer
 * the size of the bounds, and each layout resizes the gradient stroke and passes the new width and
 * height to its shader. Two animations are registered in groups 1001 and 1002.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import ambient.node.WaveShaderUniforms;
import ambient.node.TextureShaderFactory;
import ambient.node.SpeedShaderUniforms;
import ambient.node.FlowShaderUniforms;
import ambient.node.ExpandShaderUniforms;
import ambient.node.ColorCountUniforms;
import ambient.node.BlurRadiusUniforms;
import ambient.node.AnimationShaderUniforms;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;


import app.lighteffect.animation.LightAnimation;

import com.evmerel.account.feature.login.popuplogin.methods.sms.E2eeLightCallback;
import com.evmerel.account.feature.login.popuplogin.methods.sms.RegionResultCallback;
import com.evmerel.account.feature.login.popuplogin.methods.sms.TokenResultCallback;
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

import shaders.EdgeShaderParams;

import border.BorderEffect;

/**
 * 气泡氛围灯效果
 */
@Deprecated
public class BubbleAmbientLightEffect extends ColorPlateBasedOuterGrowLightEffect {

    // 渐变效果
    public EdgeShaderParams ambientShader = null;
    public BorderEffect.GradientStroke ambientHolder = null;
    public float ambientProgress = 0.0f;

    public BubbleAmbientLightEffect(Context context) {
        super(context, 101, 1.0f, 100.0f);

        // 渐变
        ambientShader = new EdgeShaderParams(context);
        // Seeds the shader alpha with ambientProgress, which is still 0 here.
        WaveShaderUniforms.setAlpha(ambientShader, ambientProgress);
        TextureShaderFactory.setStartPos(ambientShader);
        SpeedShaderUniforms.setMidPos(ambientShader);
        ExpandShaderUniforms.setEndPos(ambientShader);
        AnimationShaderUniforms.setStartAlpha(ambientShader);
        FlowShaderUniforms.setMidAlpha(ambientShader);
        BlurRadiusUniforms.setEndAlpha(ambientShader);
        Paint paint = new Paint();
        paint.setShader(ambientShader);
        ambientHolder = new BorderEffect.GradientStroke(paint);
        addStroke(ambientHolder);

        initShader();
        // When the mesh's blend paint is null, the colour boost is skipped, but the glow width below
        // is still applied.
        if (meshHolder.blendPaint != null) {
            // 放大 RGB 通道，保持 Alpha 不变
            float scale = 1.4f;
            // A 4x5 row-major colour matrix: indices 0, 6 and 12 are the R, G and B diagonal, 18
            // is the alpha diagonal, and every offset stays 0. A pixel (100, 50, 200, 255) becomes
            // (140, 70, 255, 255), since 280 is clamped to 255.
            float[] matrix = new float[20];
            matrix[0] = scale;
            matrix[6] = scale;
            matrix[12] = scale;
            matrix[18] = 1;

            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(new ColorMatrix(matrix));
            meshHolder.blendPaint.setColorFilter(filter);
        }
        meshHolder.style.setGlowWidth(40f);

        // 监听
        endListener = new E2eeLightCallback(2, this);

        addEffectToGroup(1001, new LightAnimation(Integer.MAX_VALUE, new RegionResultCallback(this)));
        addEffectToGroup(1002, new LightAnimation(500, new TokenResultCallback(1, this)));
    }

    @Override
    public final void drawContent(Canvas canvas) {
        // With offset 0 the layer matches the effect's bounds exactly, so nothing drawn outside
        // them survives.
        float offset = 0f;
        canvas.saveLayer(getLeft() - offset, getTop() - offset, getRight() + offset, getBottom() + offset, null, 31);
        super.drawContent(canvas);
        canvas.restore();
    }

    @Override
    public final void onLayout(int left, int top, int right, int bottom) {
        super.onLayout(left, top, right, bottom);
        // The null checks cover onLayout running before the constructor has created the stroke or
        // shader.
        if (ambientHolder != null) {
            // Example: bounds 0, 0, 1080, 2400 give a 1080 x 2400 stroke and the same size for the
            // shader.
            ambientHolder.width = right - left;
            ambientHolder.height = bottom - top;
        }
        if (ambientShader != null) {
            ColorCountUniforms.setSize(ambientShader, right - left, bottom - top);
        }
    }
}
