/*
 * Builds the keyboard panel glow from the shared surface effect plus up to three optional layers
 * chosen by the constructor flags: a scan particle emitter, an input-box particle emitter and a
 * DST_IN gradient mask. Each emitter that is built registers its own animation group, 4003 for
 * scan and 4001 for input. onDraw wraps the base drawing in a layer only when the mask exists.
 * onSizeChanged feeds the view size, density-scaled widths and colors into the mask shader and
 * places the scan emitter.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import androidx.appcompat.widget.SecurityWrapHelpers;

import com.evmerel.account.R;
import com.evmerel.account.feature.family.ui.CallbackDispatcher;
import com.evmerel.account.feature.family.ui.LightEffectCallback;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import ambient.node.AnimationShaderUniforms;
import ambient.node.BitmapFilterUniforms;
import ambient.node.BlurRadiusUniforms;
import ambient.node.ColorCountUniforms;
import ambient.node.ExpandShaderUniforms;
import ambient.node.FlowShaderUniforms;
import ambient.node.GradientShaderUniforms;
import ambient.node.HumpShaderUniforms;
import ambient.node.ShaderEffects;
import ambient.node.SpeedShaderUniforms;
import app.lighteffect.animation.LightAnimation;
import app.callbacks2.CallbackAdapter;
import logging.AppLog;
import anim.SpringModel;
import shaders.AreaShaderParams;
import shaders.GradientShader;

import border.BorderEffect;
import graphics.effects.ParticleEmitter;

public class KeyboardSurfaceLightEffect extends BaseSurfaceLightEffect {
    private static final String TAG = "KeyboardSurfaceLightEffect";
    /**
     * Copied from the latest onSizeChanged; they size the flow shader and set the scan emitter's x
     * position and horizontal range.
     */
    public float viewWidth, viewHeight;
    public Paint gradientPaint;
    public AreaShaderParams gradientShader;
    public BorderEffect.GradientStroke gradientNode;
    /**
     * Created on the first size change that finds a gradient shader and reused after that, so
     * colors set earlier are not replaced.
     */
    public float[] gradientColors;
    /**
     * Scaled by screen density: at density 3.0 this is 150 and borderWidth below is 120. These
     * initializers run after super(...) returns, so they read the inherited context once the base
     * constructor has finished.
     */
    public final float particleOffset = 50.0f * context.getResources().getDisplayMetrics().density;
    public final float borderWidth = 40.0f * context.getResources().getDisplayMetrics().density;
    /**
     * Copied from borderWidth; used as the shader glow width and as the first area's bottom edge.
     */
    public final float borderGlowWidth;
    public final int animationMode;

    public final boolean isExpandKeyboard;

    public ParticleEmitter scanParticleEmitter;

    public Paint inputParticlePaint;
    public ParticleEmitter inputParticleEmitter;

    public long lastUpdateTime = 0;

    public Paint scanParticlePaint;
    public KeyboardSurfaceLightEffect(Context context, boolean isNeedSurfaceGradient, boolean isNeedScanParticle, boolean isNeedInputBoxParticle) {
        super(context, 205, 1.0f);
        new SpringModel().configure(0.3f, 1.0f);
        new SpringModel().configure(1.0f, 1.0f);
        animationMode = 1000;
        isExpandKeyboard = true;
        borderGlowWidth = borderWidth;

        // Its second argument, Integer.MAX_VALUE, gives it a span that in practice never ends; it
        // is added, as group 4001, only when the input-box emitter is built.
        LightAnimation keyAnimation = new LightAnimation(0, Integer.MAX_VALUE, new CallbackDispatcher(5, this));
        // Added as group 4003 only when the scan emitter is built; with neither particle flag set,
        // both animations are created but never registered.
        LightAnimation inAnimation = new LightAnimation(350, 3000, new LightEffectCallback(5, this), new CallbackAdapter(6, this));
        AppLog.info(TAG, "[KeyboardSurfaceLightEffect]"
                + "  isNeedSurfaceGradient=" + isNeedSurfaceGradient
                + ", isNeedScanParticle:" + isNeedScanParticle
                + ", isNeedInputBoxParticle:" + isNeedInputBoxParticle);
        initShaderEffect();
        // Strength 1.6 is applied only when initShaderEffect has produced a mesh holder; otherwise
        // an error is logged and construction continues.
        if (meshHolder != null) {
            meshHolder.setStrength(1.6f);
            AppLog.info("BaseSurfaceLightEffect", "setHdr:1.6");
        } else {
            AppLog.error("BaseSurfaceLightEffect", "setHdr but mBlurNode is null");
        }
        if (isNeedScanParticle) {
            AppLog.info(TAG, "addScanParticleEmitter");
            GradientShader shader = new GradientShader(this.context);
            com.torviria.core.utils.Colors7Uniforms.setAlpha(shader, 1.0f);
            scanParticlePaint = new Paint();
            scanParticlePaint.setBlendMode(BlendMode.OVERLAY);
            SecurityWrapHelpers.setPaintHdrBrightness(scanParticlePaint, true, 3f);
            scanParticlePaint.setShader(shader);
            // The scan emitter is a finite burst of at most 120 particles, each with a minimum
            // lifetime of 2.0, drawn with OVERLAY blending and HDR brightness 3 so it brightens
            // the layers beneath.
            scanParticleEmitter = new ParticleEmitter(scanParticlePaint);
            scanParticleEmitter.particleSize = 1.0f;
            scanParticleEmitter.infinite = false;
            scanParticleEmitter.maxCount = 120;
            scanParticleEmitter.minLifetime = 2.0f; // 2000 ms
            scanParticleEmitter.speedFactor = 80;
            scanParticleEmitter.emitShape = 1;
            scanParticleEmitter.minScale = 1.0f;
            scanParticleEmitter.maxScale = 0.5f;
            scanParticleEmitter.layerCount = 1;
            scanParticleEmitter.xRange = new ParticleEmitter.ValueRange();
            scanParticleEmitter.xRange.min = 2.0f;
            // Each ValueRange is min plus span, with span written as upper bound minus min: x is
            // fixed at 2.0 (span 0), while y and alpha run from 0.5 to 1.0 (span 0.5).
            scanParticleEmitter.xRange.span = 2.0f - scanParticleEmitter.xRange.min;
            scanParticleEmitter.fadeIn = true;
            scanParticleEmitter.yRange = new ParticleEmitter.ValueRange();
            scanParticleEmitter.yRange.min = 0.5f;
            scanParticleEmitter.yRange.span = 1.0f - scanParticleEmitter.yRange.min;
            scanParticleEmitter.alphaRange = new ParticleEmitter.ValueRange();
            scanParticleEmitter.alphaRange.min = 0.5f;
            scanParticleEmitter.alphaRange.span = 1.0f - scanParticleEmitter.alphaRange.min;

            scanParticleEmitter.setStartColorRange(1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f);
            scanParticleEmitter.setEndColorRange(1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f);

            addEffect(scanParticleEmitter);
            addEffectToGroup(4003, inAnimation);
        }

        if (isNeedInputBoxParticle) {
            AppLog.info(TAG, "addInputBoxParticleEmitter");
            GradientShader shader = new GradientShader(this.context);
            com.torviria.core.utils.Colors7Uniforms.setAlpha(shader, 0.9f);
            inputParticlePaint = new Paint();
            inputParticlePaint.setBlendMode(BlendMode.OVERLAY);
            SecurityWrapHelpers.setPaintHdrBrightness(inputParticlePaint, true, 3f);
            inputParticlePaint.setShader(shader);
            // The input-box emitter runs without end, with at most 80 particles, a minimum
            // lifetime of 0.5, size and scale fixed at 2, and shader alpha 0.9 against 1.0 for the
            // scan shader.
            inputParticleEmitter = new ParticleEmitter(inputParticlePaint);
            inputParticleEmitter.particleSize = 2.f;
            inputParticleEmitter.infinite = true;
            inputParticleEmitter.maxCount = 80;
            inputParticleEmitter.minLifetime = 0.5f; // 500 ms
            inputParticleEmitter.speedFactor = 40;
            inputParticleEmitter.emitShape = 1;
            inputParticleEmitter.minScale = 2.f;
            inputParticleEmitter.maxScale = 2.f;
            inputParticleEmitter.layerCount = 1;
            inputParticleEmitter.xRange = new ParticleEmitter.ValueRange();
            inputParticleEmitter.xRange.min = 2.0f;
            inputParticleEmitter.xRange.span = 2.0f - inputParticleEmitter.xRange.min;
            inputParticleEmitter.fadeIn = true;
            inputParticleEmitter.yRange = new ParticleEmitter.ValueRange();
            inputParticleEmitter.yRange.min = 0.5f;
            inputParticleEmitter.yRange.span = 1.0f - inputParticleEmitter.yRange.min;
            inputParticleEmitter.alphaRange = new ParticleEmitter.ValueRange();
            inputParticleEmitter.alphaRange.min = 0.5f;
            inputParticleEmitter.alphaRange.span = 1.0f - inputParticleEmitter.alphaRange.min;

            // The start and end ranges differ only in their fourth argument, 1.0 at the start and
            // 0.0 at the end.
            inputParticleEmitter.setStartColorRange(0.3f, 0.3f, 0.3f, 1.0f, 0.7f, 0.7f, 0.7f);
            inputParticleEmitter.setEndColorRange(0.3f, 0.3f, 0.3f, 0.0f, 0.7f, 0.7f, 0.7f);

            addEffect(inputParticleEmitter);
            addEffectToGroup(4001, keyAnimation);
        }

        if (isNeedSurfaceGradient) {
            gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            gradientPaint.setStyle(Paint.Style.FILL);
            // DST_IN makes this node keep earlier pixels only in proportion to the shader's alpha;
            // when the flag is false, gradientNode stays null and onDraw draws with no layer.
            gradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

            gradientShader = new AreaShaderParams(context, R.raw.fluctuate_board_light);
            gradientPaint.setShader(gradientShader);

            gradientNode = new BorderEffect.GradientStroke(gradientPaint);
            addEffect(gradientNode);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        BorderEffect.GradientStroke mask = gradientNode;
        if (mask != null) {
            // The layer keeps DST_IN to this effect's own output instead of the whole canvas;
            // restore has the same null check, so save and restore always pair.
            canvas.saveLayer(0f, 0f, mask.width, mask.height, null);
        }
        super.onDraw(canvas);
        if (gradientNode != null) {
            canvas.restore();
        }
    }

    @Override
    public final void onSizeChanged(int mWidth, int mHeight, int oldWidth, int oldHeight) {
        AreaShaderParams mFlowColorShader = gradientShader;
        super.onSizeChanged(mWidth, mHeight, oldWidth, oldHeight);
        AppLog.info(TAG, "[onSizeChanged] w:" + mWidth + ", h:" + mHeight + ", oldw:" + oldWidth + ", oldh:" + oldHeight + ", Padding: [" + 0 + ", " + 0 + ", " + 0 + ", " + 0 + "]" + ", mIsExpandKeyboardView:" + isExpandKeyboard);

        viewWidth = mWidth;
        viewHeight = mHeight;

        if (gradientNode != null) {
            // The mask node covers the whole view from its origin, matching the layer bounds in
            // onDraw.
            gradientNode.width = mWidth;
            gradientNode.height = mHeight;
            gradientNode.offsetX = 0f;
            gradientNode.offsetY = 0f;
        }

        if (mFlowColorShader != null) {
            FlowShaderUniforms.setUniformSize(mFlowColorShader, viewWidth, viewHeight);

            // Defaults are filled in only when no colors exist yet, so a later size change never
            // replaces colors set earlier.
            if (gradientColors == null) {
                gradientColors = new float[]{
                        1.0f, 0.0f,
                        0.0f, 0.0f
                };
            }

            com.torviria.core.utils.Steps7Uniforms.setColor(mFlowColorShader, gradientColors);

            com.torviria.core.utils.Colors8Uniforms.setGlowWidth(mFlowColorShader, borderGlowWidth);

            AnimationShaderUniforms.setGradientWidth(mFlowColorShader, particleOffset);

            if (animationMode == 3000) {
                BlurRadiusUniforms.setGradientType(mFlowColorShader, 1);

                if (isExpandKeyboard) {
                    ShaderEffects.applyArea2BottomAlphaDefault(mFlowColorShader);
                    GradientShaderUniforms.applyArea3BottomAlphaDefault(mFlowColorShader);
                    com.torviria.core.utils.Steps6Uniforms.setArea1BottomAlphaOne(mFlowColorShader);
                    float height = viewHeight;
                    float vBlur1 = particleOffset + borderGlowWidth;
                    SpeedShaderUniforms.setExpanded(mFlowColorShader);
                    ColorCountUniforms.setArea1Bottom(mFlowColorShader, borderGlowWidth);
                    HumpShaderUniforms.setArea2Bottom(mFlowColorShader, vBlur1);
                    float vBlur3 = vBlur1 + (height - vBlur1) * 0.6f;
                    BitmapFilterUniforms.setArea3Bottom(mFlowColorShader, vBlur3);
                } else {
                    ExpandShaderUniforms.setAlpha(mFlowColorShader, 0.78f);
                    com.torviria.core.utils.Colors7Uniforms.setArea1BottomAlphaOne(mFlowColorShader);

                    ColorCountUniforms.setArea1Bottom(mFlowColorShader, borderGlowWidth);
                    HumpShaderUniforms.setArea2Bottom(mFlowColorShader, particleOffset + borderGlowWidth);
                }

            } else if (animationMode == 1000) {
                // In mode 1000 the shader gets gradient type 0 and alpha 1.0. The first area ends
                // at borderGlowWidth and the second at particleOffset + borderGlowWidth, which
                // gives 120 and 270 at density 3.0.
                BlurRadiusUniforms.setGradientType(mFlowColorShader, 0);

                if (isExpandKeyboard) {
                    ExpandShaderUniforms.setAlpha(mFlowColorShader, 1.0f);
                } else {
                    ExpandShaderUniforms.setAlpha(mFlowColorShader, 1.0f);
                }
                com.torviria.core.utils.Colors7Uniforms.setArea1BottomAlphaOne(mFlowColorShader);

                ColorCountUniforms.setArea1Bottom(mFlowColorShader, borderGlowWidth);
                HumpShaderUniforms.setArea2Bottom(mFlowColorShader, particleOffset + borderGlowWidth);
            }
        }

        float iv = viewWidth;

        // The scan emitter spans the full width and 300 vertically, is centred at width / 2 and
        // sits at y = 150 + borderWidth; at width 1080 and density 3.0 that is x 540 and y 270.
        if (scanParticleEmitter != null) {
            scanParticleEmitter.rangeX = iv;
            scanParticleEmitter.rangeY = 300.0f;

            float by = 150.0f + borderWidth;
            scanParticleEmitter.x = iv / 2.0f;
            scanParticleEmitter.y = by;
        }
    }

}
