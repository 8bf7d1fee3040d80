package uniforms;

import shaders.DiffusionParams;

/** Uniform setter of the light effect shaders. */
public final class OffsetUniforms {

    /** Sets the offset of the diffused layer inside the shader area. */
    public static void setOffset(DiffusionParams p, float x, float y) {
        p.setFloatUniform("uOffset", x, y);
    }
}
