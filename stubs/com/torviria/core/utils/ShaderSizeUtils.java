package com.torviria.core.utils;

/** Stand-in for the widget library's shader size helper. */
public final class ShaderSizeUtils {
    private ShaderSizeUtils() {
    }

    /** Sets the shader's size uniform (uResolution). */
    public static void setSize(Object shader, float width, float height) {
        ShaderUniforms.set(shader, "uResolution", width, height);
    }
}
