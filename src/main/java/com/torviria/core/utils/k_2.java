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

    /** Sets the gradient direction (uniform direction) of the ambient gradient (GUESS: 0, as CustomRectAmbientEffect). */
    public static void a(RuntimeShader shader) {
        shader.setIntUniform("direction", 0);
    }

    /** Sets the alpha (uniform uAlpha) of the random-flow background gradient (GUESS: 1). */
    public static void h(RuntimeShader shader) {
        shader.setFloatUniform("uAlpha", 1.0f);
    }

    /** Sets the colour (uniform uColor, four floats as BlurRadiusUniforms; GUESS: name). */
    public static void f(RuntimeShader shader, float[] color) {
        shader.setFloatUniform("uColor", color);
    }
}
