package com.torviria.core.utils;

/** Stand-in for the widget library's shader progress helper. */
public final class ShaderUtils {
    private ShaderUtils() {
    }

    /** Sets the shader's progress uniform (uProgress). */
    public static void setProgress(Object shader, float progress) {
        ShaderUniforms.set(shader, "uProgress", progress);
    }
}
