package com.torviria.core.utils;

import android.graphics.RuntimeShader;

/** Outlined shader helpers of the light effects: set uniforms of a runtime shader. */
public final class Steps6Uniforms {
    private Steps6Uniforms() {
    }

    /** Sets the effect size (uniform iResolution). */
    public static void setResolution(RuntimeShader shader, float width, float height) {
        shader.setFloatUniform("iResolution", width, height);
    }

    /** Sets the six gradient stops (uniform steps6). */
    public static void setSteps6(RuntimeShader shader, float[] steps) {
        shader.setFloatUniform("steps6", steps);
    }

    /** Sets the tint colour (uniform tintColor). */
    public static void setTintColor(RuntimeShader shader, float[] tintColor) {
        shader.setFloatUniform("tintColor", tintColor);
    }

    /** Sets the second vertical control point (uniform uVerCP2). */
    public static void setVerControlPoint2(RuntimeShader shader, float x, float y) {
        shader.setFloatUniform("uVerCP2", x, y);
    }

    /** Sets the loading mask's scale progress (uniform uProgress; the shader file declares none). */
    public static void setProgress(RuntimeShader shader, float progress) {
        shader.setFloatUniform("uProgress", progress);
    }

    /** Outlined step before the global light shaders are built; its body is not in the tree (nothing). */
    public static void beforeGlobalShaders() {
    }

    /** Sets the first area's bottom alpha (uniform uArea1BottomAlpha; neutral value 1). */
    public static void setArea1BottomAlphaOne(RuntimeShader shader) {
        shader.setFloatUniform("uArea1BottomAlpha", 1.0f);
    }

    /** Outlined border shader of the text transition; its body is not in the tree (no shader). */
    public static android.graphics.Shader borderShader() {
        return null;
    }
}
