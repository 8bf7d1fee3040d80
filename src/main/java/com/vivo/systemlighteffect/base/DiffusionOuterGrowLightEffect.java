/*
 * Serves as the base for outer-grow effects driven by a diffusion effect; it fixes baseWidth and
 * derives glowSize as twice baseWidth, so the glow extends baseWidth past each side, and
 * growEffect starts unset.
 */
package com.vivo.systemlighteffect.base;

import android.content.Context;

import panellight.effect.DiffusionEffect;

/**
 * 基于DiffusionEffect的外生长特效基类
 */
public abstract class DiffusionOuterGrowLightEffect extends BaseOuterGrowEffect {
    public final float baseWidth;
    public final float glowSize;

    // DiffusionEffect 相关对象
    public DiffusionEffect growEffect;

    public DiffusionOuterGrowLightEffect(Context context, int colorMode, float colorScale, float baseWidth) {
        super(context);
        this.colorMode = colorMode;
        this.colorScale = colorScale;
        this.baseWidth = baseWidth;
        this.glowSize = baseWidth * 2f;
    }
}
