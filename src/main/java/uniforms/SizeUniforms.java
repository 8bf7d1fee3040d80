package uniforms;

import shaders.DiffusionParams;

/** Uniform setter of the light effect shaders. */
public final class SizeUniforms {

    /** Sets the size of the diffused layer. */
    public static void setLayerSize(DiffusionParams p, float w, float h) {
        p.setFloatUniform("uLayerSize", w, h);
    }
}
