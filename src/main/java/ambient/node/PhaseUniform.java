package ambient.node;

import shaders.ArcShader;

/** Phase uniform of the wave arc shader. */
public final class PhaseUniform {

    /** Sets the wave phase. */
    public static void set(ArcShader shader, float value) {
        shader.setFloatUniform("uPhase", value);
    }
}
