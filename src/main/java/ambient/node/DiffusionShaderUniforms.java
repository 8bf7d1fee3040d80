/*
 * Diffusion-related uniform setters plus resolution, color, wave-enable, length and arc gradient
 * helpers. Every method forwards to a single platform uniform call and keeps no state, so the
 * values live only on the shader objects passed in.
 */
package ambient.node;

import android.graphics.RuntimeShader;
import shaders.ArcShader;
import shaders.BallShaderParams;
import shaders.DiffusionParams;
import shaders.LengthShaderParams;
import shaders.WaveShaderParams;

/** Diffusion uniform helpers and a few ball / wave / length setters. */
public final class DiffusionShaderUniforms {

    public static void setResolution(RuntimeShader shader, float w, float h) {
        shader.setFloatUniform("iResolution", w, h);
    }

    public static void setColors(RuntimeShader shader, float[] rgba) {
        // The uniform written is colors10, not colors. ShaderEffects.setColors writes a separate
        // uniform named colors.
        shader.setFloatUniform("colors10", rgba);
    }

    public static void setBackColor(BallShaderParams p, float[] rgba) {
        p.setFloatUniform("uBackColor", rgba);
    }

    public static void setDiffusionInGradientWidth(DiffusionParams p, float value) {
        p.setFloatUniform("uDiffusionInGradientWidth", value);
    }

    public static void enableDiffusion(WaveShaderParams p) {
        // Writes 1 as a float, so uDiffusionEnable must be declared as a float. No method in this
        // class writes it back to 0.
        p.setFloatUniform("uDiffusionEnable", 1f);
    }

    public static void setLength(LengthShaderParams p, float value) {
        p.setFloatUniform("uLength", value);
    }

    public static void setDownGradientFactor(ArcShader shader, float value) {
        shader.setFloatUniform("downGradientFactor", value);
    }
}
