package uniforms;

import shaders.RingShaderParams;

/** Uniform setter of the light effect shaders. */
public final class TailUniforms {

    /** Sets the tail position of the arc scan. */
    public static void setTailPosition(RingShaderParams p, float value) {
        p.setFloatUniform("uTailPos", value);
    }
}
