/*
 * Setters for steps, ring size and color, area, wave highlight amplitude and horizontal length
 * uniforms, one forwarding call each. The highlight amplitude is fixed at 20, and every other
 * value comes from the caller unchanged.
 */
package ambient.node;

import android.graphics.RuntimeShader;
import shaders.AreaShaderParams;
import shaders.HorizontalShaderParams;
import shaders.RingShaderParams;
import shaders.WaveShaderParams;

/** Size, color and area parameters for ring, area, wave and horizontal shaders. */
public final class HumpShaderUniforms {

    public static void setSteps(RuntimeShader shader, float[] weights5) {
        shader.setFloatUniform("steps5", weights5);
    }

    public static void setSize(RingShaderParams p, float w, float h) {
        p.setFloatUniform("uSize", w, h);
    }

    public static void setColor(RingShaderParams p, float[] rgba) {
        // The rgba array length must match how color is declared in the ring shader.
        p.setFloatUniform("color", rgba);
    }

    public static void setArea2Bottom(AreaShaderParams p, float value) {
        p.setFloatUniform("uArea2Bottom", value);
    }

    public static void applyHighlightWaveAmplitudeDefault(WaveShaderParams p) {
        // Always writes 20.
        p.setFloatUniform("uHighlightWaveAmplitude", 20f);
    }

    public static void setLength(HorizontalShaderParams p, float value) {
        p.setFloatUniform("uLength", value);
    }
}
