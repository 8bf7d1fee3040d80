package com.torviria.core.utils;

import android.graphics.BitmapShader;
import android.graphics.RuntimeShader;

/** Outlined shader helpers of the light effects: set uniforms of a runtime shader. */
public final class Steps8Uniforms {
    private Steps8Uniforms() {
    }

    /** Sets the eight gradient stops (uniform steps8). */
    public static void setSteps8(RuntimeShader shader, float[] steps) {
        shader.setFloatUniform("steps8", steps);
    }

    /** Sets the alpha (uniform uAlpha), as BallShaderUniforms does for the trail shader. */
    public static void setAlpha(RuntimeShader shader, float alpha) {
        shader.setFloatUniform("uAlpha", alpha);
    }

    /** Sets the scale (uniform uScale), as DiffusionEffect.setScale does. */
    public static void setScale(RuntimeShader shader, float scale) {
        shader.setFloatUniform("uScale", scale);
    }

    /** Sets the source picture the shader samples (input uTexture; the shader file is a stand-in). */
    public static void setTexture(RuntimeShader shader, BitmapShader bitmapShader) {
        shader.setInputShader("uTexture", bitmapShader);
    }

    /** Sets the first area's bottom edge of the gradient mask (uniform uArea1Bottom). */
    public static void setArea1Bottom(RuntimeShader shader, float bottom) {
        shader.setFloatUniform("uArea1Bottom", bottom);
    }
}
