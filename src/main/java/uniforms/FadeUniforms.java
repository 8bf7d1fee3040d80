package uniforms;

import shaders.RingShaderParams;

/** Uniform setter of the light effect shaders. */
public final class FadeUniforms {

    /** Sets the fade of the arc scan. */
    public static void setFade(RingShaderParams p, float value) {
        p.setFloatUniform("uFade", value);
    }
}
