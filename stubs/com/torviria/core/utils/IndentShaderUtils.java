package com.torviria.core.utils;

/** Stand-in for the widget library's shader ratio helper. */
public final class IndentShaderUtils {
    private IndentShaderUtils() {
    }

    /** Sets the shader's ratio uniform (uRatio). */
    public static void setRatio(Object shader, float ratio) {
        ShaderUniforms.set(shader, "uRatio", ratio);
    }
}
