package com.torviria.core.utils;

import android.graphics.RuntimeShader;

/** Outlined shader helpers of the light effects: set uniforms of a runtime shader. */
public final class Colors7Uniforms {
    private Colors7Uniforms() {
    }

    /** Sets the seven gradient colours (uniform colors7). */
    public static void setColors7(RuntimeShader shader, float[] rgba) {
        shader.setFloatUniform("colors7", rgba);
    }

    /** Sets the shift (uniform shift). */
    public static void setShift(RuntimeShader shader, float shift) {
        shader.setFloatUniform("shift", shift);
    }

    /** Sets the position (uniform uPos), as TextureShaderFactory does for the trail shader. */
    public static void setPos(RuntimeShader shader, float pos) {
        shader.setFloatUniform("uPos", pos);
    }

    /** Sets the blur radius (uniform blurRadius) of the ambient gradient (100, as BlurRadiusUniforms). */
    public static void setBlurRadius100(RuntimeShader shader) {
        shader.setFloatUniform("blurRadius", 100.0f);
    }

    /** Sets the alpha (uniform uAlpha) of the particle gradient shader (name as Steps8Uniforms.setAlpha). */
    public static void setAlpha(RuntimeShader shader, float alpha) {
        shader.setFloatUniform("uAlpha", alpha);
    }

    /** Sets the first area's bottom alpha (uniform uArea1BottomAlpha; neutral value 1). */
    public static void setArea1BottomAlphaOne(RuntimeShader shader) {
        shader.setFloatUniform("uArea1BottomAlpha", 1.0f);
    }

    /** Sets the first area's alpha of the gradient mask (uniform uArea1Alpha, neutral value 1). */
    public static void setArea1AlphaOne(RuntimeShader shader) {
        shader.setFloatUniform("uArea1Alpha", 1.0f);
    }
}
