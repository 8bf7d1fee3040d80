/*
 * Setters for size, colors, ring displacement, edge mid alpha, area size, wave flow, horizontal
 * position, control points, arc hump sigma and HDR weight. Each is a single forwarding call with
 * no state. Fixed values are size 5 by 5 and mid alpha 0.3.
 */
package ambient.node;

import android.graphics.RuntimeShader;
import shaders.AreaShaderParams;
import shaders.ArcShader;
import shaders.EdgeShaderParams;
import shaders.HorizontalShaderParams;
import shaders.LengthShaderParams;
import shaders.RingShaderParams;
import shaders.WaveShaderParams;
import effects.HdrShaderParams;

/** Flow shader helpers for horizontal, wave, and HDR uniform groups. */
public final class FlowShaderUniforms {

    public static void setSize(RuntimeShader shader) {
        // Fixed at 5 by 5. AnimationShaderUniforms.setSize writes the same name with 400 by 400.
        shader.setFloatUniform("size", 5.0f, 5.0f);
    }

    public static void setColors4(RuntimeShader shader, float[] rgba) {
        shader.setFloatUniform("colors4", rgba);
    }

    public static void setDisplacementSpeed(RingShaderParams p, float value) {
        p.setFloatUniform("displacementSpeed", value);
    }

    public static void setMidAlpha(EdgeShaderParams p) {
        // Across the helper classes, EdgeShaderParams receives only constants: startAlpha 0.9,
        // midAlpha 0.3 and endAlpha 0, with startPos 1, midPos 0.84 and endPos 0.53.
        p.setFloatUniform("midAlpha", 0.3f);
    }

    public static void setUniformSize(AreaShaderParams p, float w, float h) {
        p.setFloatUniform("uSize", w, h);
    }

    public static void setFlowWidth(WaveShaderParams p, float value) {
        p.setFloatUniform("uFlowWidth", value);
    }

    public static void setPos(HorizontalShaderParams p, float value) {
        p.setFloatUniform("uPos", value);
    }

    public static void setHorCP1(LengthShaderParams p, float x, float y) {
        p.setFloatUniform("uHorCP1", x, y);
    }

    public static void setHumpSigma(ArcShader shader, float[] xy) {
        // The array length must match the declared size of uHumpSigma, as with the uHumpHeight and
        // uHumpX arrays set elsewhere.
        shader.setFloatUniform("uHumpSigma", xy);
    }

    public static void setWeight(HdrShaderParams p, float[] rgba) {
        p.setFloatUniform("weight", rgba);
    }
}
