package com.torviria.core.utils;

import android.graphics.RuntimeShader;

/** Stand-in helper of the widget library's shader utils: sets a float uniform of a runtime shader when the shader declares it. */
final class ShaderUniforms {
    private ShaderUniforms() {
    }

    /** Sets the uniform's values; a shader without that uniform is left as it is. */
    static void set(Object shader, String name, float... values) {
        if (!(shader instanceof RuntimeShader)) {
            return;
        }
        try {
            ((RuntimeShader) shader).setFloatUniform(name, values);
        } catch (IllegalArgumentException e) {
            // the shader has no such uniform
        }
    }
}
