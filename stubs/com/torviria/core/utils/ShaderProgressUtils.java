package com.torviria.core.utils;

/** Stand-in for the widget library's shader progress helper. */
public final class ShaderProgressUtils {
    private ShaderProgressUtils() {
    }

    /** Sets the shader's progress uniform (uProgress). */
    public static void setProgress(Object shader, float progress) {
        ShaderUniforms.set(shader, "uProgress", progress);
    }
}
