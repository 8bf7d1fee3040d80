package com.torviria.core.utils;

/** Stand-in for the widget library's shader mode helper. */
public final class ShaderModeUtils {
    private ShaderModeUtils() {
    }

    /** Sets the shader's mode uniform (uMode). */
    public static void applyMode(Object shader, float mode) {
        ShaderUniforms.set(shader, "uMode", mode);
    }
}
