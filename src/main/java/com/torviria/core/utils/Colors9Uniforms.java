package com.torviria.core.utils;

import android.graphics.RuntimeShader;

/** Outlined shader helpers of the light effects: set uniforms of a runtime shader. */
public final class Colors9Uniforms {
    private Colors9Uniforms() {
    }

    /** Sets the nine gradient colours (uniform colors9). */
    public static void setColors9(RuntimeShader shader, float[] rgba) {
        shader.setFloatUniform("colors9", rgba);
    }

    /** Sets the blend amount (uniform blendAmount). */
    public static void setBlendAmount(RuntimeShader shader, float blendAmount) {
        shader.setFloatUniform("blendAmount", blendAmount);
    }

    /** Sets the alpha (uniform uAlpha), as DiffusionEffect.setAlpha and FullFlowOuterGrowEffect.setFlowAlpha do. */
    public static void setAlpha(RuntimeShader shader, float alpha) {
        shader.setFloatUniform("uAlpha", alpha);
    }

    /** Sets the colour (uniform uColor), as TrailFlowOuterGrowEffect sets the trail colour. */
    public static void setColor(RuntimeShader shader, float r, float g, float b, float a) {
        shader.setFloatUniform("uColor", r, g, b, a);
    }

    /** Sets the second area's bottom edge of the gradient mask (uniform uArea2Bottom). */
    public static void setArea2Bottom(RuntimeShader shader, float bottom) {
        shader.setFloatUniform("uArea2Bottom", bottom);
    }
}
