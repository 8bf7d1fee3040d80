package com.torviria.core.utils;

import android.graphics.RuntimeShader;

/** Outlined shader helpers of the light effects (short name j_2): set uniforms of a runtime shader. */
public final class j_2 {
    private j_2() {
    }

    /** Sets the seven gradient colours (uniform colors7). */
    public static void d(RuntimeShader shader, float[] rgba) {
        shader.setFloatUniform("colors7", rgba);
    }

    /** Sets the shift (uniform shift). */
    public static void c(RuntimeShader shader, float shift) {
        shader.setFloatUniform("shift", shift);
    }

    /** Sets the position (uniform uPos), as TextureShaderFactory does for the trail shader. */
    public static void i(RuntimeShader shader, float pos) {
        shader.setFloatUniform("uPos", pos);
    }
}
