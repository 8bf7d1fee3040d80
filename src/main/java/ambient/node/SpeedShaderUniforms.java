/*
 * Setters for speed, step weights, edge mid position, area expand flag, wave position, control
 * points, arc gradient factor, animation value and weight. Each is one call with no state. Mid
 * position is fixed at 0.84 and uIsExpand at 0, and the rest come from the caller.
 */
package ambient.node;

import android.graphics.RuntimeShader;
import shaders.AreaShaderParams;
import shaders.ArcShader;
import shaders.EdgeShaderParams;
import shaders.HorizontalShaderParams;
import shaders.LengthShaderParams;
import shaders.WaveShaderParams;

/** Speed, animation value and assorted uniform setters. */
public final class SpeedShaderUniforms {

    public static void setSpeed(RuntimeShader shader, float speed) {
        shader.setFloatUniform("speed", speed);
    }

    public static void setSteps(RuntimeShader shader, float[] weights2) {
        shader.setFloatUniform("steps2", weights2);
    }

    public static void setMidPos(EdgeShaderParams p) {
        p.setFloatUniform("midPos", 0.84f);
    }

    public static void setExpanded(AreaShaderParams p) {
        // Always writes the int 0 to uIsExpand. No parameter allows another value.
        p.setIntUniform("uIsExpand", 0);
    }

    public static void setWavePos(WaveShaderParams p, float value) {
        p.setFloatUniform("uWavePos", value);
    }

    public static void setVerCP2(HorizontalShaderParams p, float x, float y) {
        p.setFloatUniform("uVerCP2", x, y);
    }

    public static void setVerCP1(LengthShaderParams p, float x, float y) {
        p.setFloatUniform("uVerCP1", x, y);
    }

    public static void setGradientFactor(ArcShader shader, float value) {
        shader.setFloatUniform("uGradientFactor", value);
    }

    public static void setAnimaValue(RuntimeShader shader, float value) {
        // uAnimaValue is one of the uniforms declared by TextureShaderFactory's shader, so this
        // setter can target that shader.
        shader.setFloatUniform("uAnimaValue", value);
    }

    public static void setWeight(RuntimeShader shader, float[] rgba) {
        // FlowShaderUniforms.setWeight writes the same name on HdrShaderParams. The array length
        // must match the declaration.
        shader.setFloatUniform("weight", rgba);
    }
}
