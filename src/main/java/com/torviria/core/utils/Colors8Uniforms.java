package com.torviria.core.utils;

import android.graphics.RuntimeShader;

/** Outlined shader helpers of the light effects: set uniforms of a runtime shader. */
public final class Colors8Uniforms {
    private Colors8Uniforms() {
    }

    /** Sets the eight gradient colours (uniform colors8). */
    public static void setColors8(RuntimeShader shader, float[] rgba) {
        shader.setFloatUniform("colors8", rgba);
    }

    /** Sets the edge direction (uniform edgeDirection). */
    public static void setEdgeDirection(RuntimeShader shader, int edgeDirection) {
        shader.setIntUniform("edgeDirection", edgeDirection);
    }

    /** Sets the colour (uniform uColor), as DiffusionEffect sets its mask colour. */
    public static void setColor(RuntimeShader shader, float r, float g, float b, float a) {
        shader.setFloatUniform("uColor", r, g, b, a);
    }

    /** Sets the second horizontal control point (uniform uHorCP2). */
    public static void setHorControlPoint2(RuntimeShader shader, float x, float y) {
        shader.setFloatUniform("uHorCP2", x, y);
    }

    /** Sets the position (uniform uPos) of the random-flow background gradient (0). */
    public static void setPosZero(RuntimeShader shader) {
        shader.setFloatUniform("uPos", 0.0f);
    }

    /** Sets the glow width (uniform uGlowWidth). */
    public static void setGlowWidth(RuntimeShader shader, float width) {
        shader.setFloatUniform("uGlowWidth", width);
    }

    /** Sets the effect size (uniform iResolution, as Steps6Uniforms.setResolution) of the gradient mask. */
    public static void setResolution(RuntimeShader shader, float width, float height) {
        shader.setFloatUniform("iResolution", width, height);
    }
}
