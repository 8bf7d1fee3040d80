package uniforms;

import shaders.LengthShaderParams;

/** Uniform setter of the light effect shaders. */
public final class AngleUniforms {

    /** Sets the second control point of the trail angle curve. */
    public static void setAngleCP2(LengthShaderParams p, float x, float y) {
        p.setFloatUniform("uAngleCP2", x, y);
    }
}
