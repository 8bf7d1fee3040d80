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
}
