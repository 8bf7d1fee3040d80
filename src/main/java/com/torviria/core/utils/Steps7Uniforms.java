package com.torviria.core.utils;

import android.graphics.RuntimeShader;

/** Outlined shader helpers of the light effects: set uniforms of a runtime shader. */
public final class Steps7Uniforms {
    private Steps7Uniforms() {
    }

    /** Sets the seven gradient stops (uniform steps7). */
    public static void setSteps7(RuntimeShader shader, float[] steps) {
        shader.setFloatUniform("steps7", steps);
    }

    /** Sets the first horizontal control point (uniform uHorCP1). */
    public static void setHorControlPoint1(RuntimeShader shader, float x, float y) {
        shader.setFloatUniform("uHorCP1", x, y);
    }

    /** Sets the gradient direction (uniform direction) of the ambient gradient (0, as CustomRectAmbientEffect). */
    public static void setDirectionZero(RuntimeShader shader) {
        shader.setIntUniform("direction", 0);
    }

    /** Sets the alpha (uniform uAlpha) of the random-flow background gradient (1). */
    public static void setAlphaOne(RuntimeShader shader) {
        shader.setFloatUniform("uAlpha", 1.0f);
    }

    /** Sets the colour (uniform uColor, four floats as BlurRadiusUniforms). */
    public static void setColor(RuntimeShader shader, float[] color) {
        shader.setFloatUniform("uColor", color);
    }

    /** Sets the second area's alpha of the gradient mask (uniform uArea2Alpha, neutral value 1). */
    public static void setArea2AlphaOne(RuntimeShader shader) {
        shader.setFloatUniform("uArea2Alpha", 1.0f);
    }

    /** Sets the effect type (int uniform uEffectType, as BallShaderUniforms.setEffectTypeOne). */
    public static void setEffectType(RuntimeShader shader, int type) {
        shader.setIntUniform("uEffectType", type);
    }
}
