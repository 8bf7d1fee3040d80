/*
 * Builds a RenderEffect that feeds rendered content into a RuntimeShader and sets alpha, colors,
 * ring, area, wave, color and indent uniforms. It also tests whether an object is a RuntimeShader.
 * None of the methods keep state, and each uniform must be declared with matching type and size.
 */
package ambient.node;

import android.graphics.RenderEffect;
import android.graphics.RuntimeShader;
import shaders.AreaShaderParams;
import shaders.ColorShaderParams;
import shaders.IndentShaderParams;
import shaders.RingShaderParams;
import shaders.WaveShaderParams;

/**
 * Low-level uniform / effect wiring for runtime shaders.
 */
public final class ShaderEffects {

    public static RenderEffect createInputShaderEffect(RuntimeShader shader) {
        // Same binding as GradientShaderUniforms.createInputEffect, but for any RuntimeShader. The
        // shader must declare a uniform shader named inputShader.
        return RenderEffect.createRuntimeShaderEffect(shader, "inputShader");
    }

    public static void setAlpha(RuntimeShader shader, float alpha) {
        shader.setFloatUniform("uAlpha", alpha);
    }

    public static void setColors(RuntimeShader shader, float[] colors) {
        // The array length must equal the declared size of colors, for example 12 for three RGBA
        // entries.
        shader.setFloatUniform("colors", colors);
    }

    public static void setOuterRadius(RingShaderParams p, float value) {
        p.setFloatUniform("outerRadius", value);
    }

    public static void applyArea2BottomAlphaDefault(AreaShaderParams p) {
        // Always writes 0.78 on AreaShaderParams. setArea2BottomAlpha below writes the same name
        // on RingShaderParams with a caller value.
        p.setFloatUniform("uArea2BottomAlpha", 0.78f);
    }

    public static void setDifCP2(WaveShaderParams p, float x, float y) {
        p.setFloatUniform("uDifCP2", x, y);
    }

    public static void setColor(ColorShaderParams p, float r, float g, float b, float a) {
        p.setFloatUniform("uColor", r, g, b, a);
    }

    public static void setVerIndentCP2(IndentShaderParams p, float x, float y) {
        p.setFloatUniform("uVerIndentCP2", x, y);
    }

    public static boolean isRuntimeShader(Object o) {
        // Returns false for null. Checking with this before WaveShaderUniforms.castToRuntimeShader
        // avoids a ClassCastException.
        return o instanceof RuntimeShader;
    }

    public static void setArea2BottomAlpha(RingShaderParams p, float value) {
        p.setFloatUniform("uArea2BottomAlpha", value);
    }

    /** Sets the head position of the arc scan. */
    public static void setHeadPosition(RingShaderParams p, float value) {
        p.setFloatUniform("uHeadPos", value);
    }
}
