package com.torviria.core.utils;

import android.graphics.RuntimeShader;

/** Outlined shader helpers of the light effects (short name k_2): set uniforms of a runtime shader. */
public final class k_2 {
    private k_2() {
    }

    /** Sets the seven gradient stops (uniform steps7). */
    public static void d(RuntimeShader shader, float[] steps) {
        shader.setFloatUniform("steps7", steps);
    }

    /** Sets the first horizontal control point (uniform uHorCP1). */
    public static void i(RuntimeShader shader, float x, float y) {
        shader.setFloatUniform("uHorCP1", x, y);
    }

    /** Sets the gradient direction (uniform direction) of the ambient gradient (0, as CustomRectAmbientEffect). */
    public static void a(RuntimeShader shader) {
        shader.setIntUniform("direction", 0);
    }

    /** Sets the alpha (uniform uAlpha) of the random-flow background gradient (1). */
    public static void h(RuntimeShader shader) {
        shader.setFloatUniform("uAlpha", 1.0f);
    }

    /** Sets the colour (uniform uColor, four floats as BlurRadiusUniforms). */
    public static void f(RuntimeShader shader, float[] color) {
        shader.setFloatUniform("uColor", color);
    }

    /** Sets the second area's alpha of the gradient mask (uniform uArea2Alpha, neutral value 1). */
    public static void g(RuntimeShader shader) {
        shader.setFloatUniform("uArea2Alpha", 1.0f);
    }

    /** Sets the effect type (int uniform uEffectType, as BallShaderUniforms.setEffectTypeOne). */
    public static void e(RuntimeShader shader, int type) {
        shader.setIntUniform("uEffectType", type);
    }
}
