package com.torviria.core.utils;

/** Stand-in for the widget library's shader value helper. */
public final class ShaderValueUtils {
    private ShaderValueUtils() {
    }

    /** Sets the shader's value uniform (uValue). */
    public static void setValue(Object shader, float value) {
        ShaderUniforms.set(shader, "uValue", value);
    }
}
