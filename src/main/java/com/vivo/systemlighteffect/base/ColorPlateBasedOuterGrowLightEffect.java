/*
 * Serves as the base for outer-glow effects whose border is painted by a color-plate shader drawn
 * on a mesh holder. The mesh, the paint drawable and the optional diffusion effect all reach
 * baseWidth past the effect's bounds on every side, so each is glowSize (twice baseWidth) wider
 * and taller than the bounds. initShader must run before updateGeometry or stopShader, which use
 * meshHolder, shaderPaintDrawable and shader without null checks. updateGeometry adjusts
 * growEffect only once startGrow has created it.
 */
package com.vivo.systemlighteffect.base;

import ambient.node.BlurShaderUniforms;
import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Paint;

import app.lighteffect.animation.LightAnimation;
import border.BorderEffect.PaintDrawable;
import border.BorderEffect.ScanNodeController;
import panellight.effect.DiffusionEffect;
import shaders.BallShaderParams;
import ambient.node.BallShaderUniforms;
import uniforms.OffsetUniforms;
import uniforms.SizeUniforms;

/**
 * 基于色板 Shader 的外发光边框特效基类
 */
public abstract class ColorPlateBasedOuterGrowLightEffect extends BaseOuterGrowEffect {
    public final float baseWidth;
    public final float glowSize;

    // 扩散特效、网格与 Shader 相关对象
    public DiffusionEffect growEffect = null;
    public ScanNodeController meshHolder = null;
    public PaintDrawable shaderPaintDrawable = null;
    public BallShaderParams shader = null;
    public Paint paint = null;

    public ColorPlateBasedOuterGrowLightEffect(Context context, int colorMode, float colorScale, float baseWidth) {
        super(context);
        this.colorMode = colorMode;
        this.colorScale = colorScale;
        this.baseWidth = baseWidth;
        this.glowSize = baseWidth * 2f;
    }

    /**
     * 更新 shader 和 shaderPaintDrawable 大小
     */
    public final void updateGeometry() {
        // For bounds at (50, 60) sized 100 by 200 with baseWidth 20, the mesh sits at (30, 40) and
        // is 140 by 240.
        meshHolder.setPosition(this.getLeft() - baseWidth, this.getTop() - baseWidth);
        meshHolder.setSize(this.getWidth() + glowSize, this.getHeight() + glowSize);
        shaderPaintDrawable.width = this.getWidth() + glowSize;
        shaderPaintDrawable.height = this.getHeight() + glowSize;
        BlurShaderUniforms.setViewSize(shader, this.getWidth() + glowSize, this.getHeight() + glowSize);
        shader.setScreenSize(screenWidth, screenHeight);
        // 更新扩散特效几何信息
        if (growEffect != null) {
            // The diffusion shader gets an offset of baseWidth and the unexpanded bounds size,
            // which places the bounds inside its enlarged area.
            OffsetUniforms.setOffset(growEffect.shader,
                    baseWidth, baseWidth
            );
            SizeUniforms.setLayerSize(growEffect.shader,
                    this.getWidth(),
                    this.getHeight()
            );
            growEffect.x = this.getLeft() - baseWidth;
            growEffect.y = this.getTop() - baseWidth;
            growEffect.width = this.getWidth() + glowSize;
            growEffect.height = this.getHeight() + glowSize;
        }
        // The shader is refreshed last so it sees every size change made above.
        shader.refresh();
    }

    /**
     * 启动扩散特效动画
     */
    public final void startGrow(LightAnimation.EndListener endListener) {
        growEffect = new DiffusionEffect(context);
        growEffect.setAlpha(1.0f);
        growEffect.setScale(1.0f);
        BallShaderUniforms.setEffectTypeOne(growEffect.shader);
        addEffect(growEffect);
        growEffect.startAnimation(this, endListener);
    }

    /**
     * 初始化 Shader 和相关对象的通用方法
     */
    public final void initShader() {
        shader = new BallShaderParams(context, colorMode, colorScale);
        paint = new Paint();
        paint.setShader(shader);
        shaderPaintDrawable = new PaintDrawable(paint);
        // The mesh holder is built with fixed widths of 16 and 39, whatever baseWidth is.
        meshHolder = new ScanNodeController(16f, 39f);
        float offset = -baseWidth;
        // SRC_IN keeps the source only where the destination already has coverage.
        BlendMode mode = BlendMode.SRC_IN;
        if (meshHolder.blendPaint == null) {
            meshHolder.blendPaint = new Paint();
        }
        meshHolder.blendPaint.setBlendMode(mode);
        meshHolder.offsetX = offset;
        meshHolder.offsetY = offset;
        addEffect(meshHolder);
        meshHolder.setPaintDrawable(shaderPaintDrawable);
    }

    public final void stopShader() {
        shader.refresh();
    }
}
