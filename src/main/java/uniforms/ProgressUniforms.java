package uniforms;

import shaders.RingShaderParams;

/** Uniform setter of the light effect shaders. */
public final class ProgressUniforms {

    /** Sets the scan progress (0..1). */
    public static void setProgress(RingShaderParams p, float value) {
        p.setFloatUniform("uProgress", value);
    }
}
