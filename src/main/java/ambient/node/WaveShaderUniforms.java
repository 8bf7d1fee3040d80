/*
 * Casts an object to RuntimeShader and sets start point, radius, edge alpha, diffusion position,
 * wave end position, control-point, highlight width and arc hump uniforms. Each method is one call
 * with no state. The start point is fixed at (1, 0.33), and the other values pass through
 * unchanged.
 */
package ambient.node;

import android.graphics.RuntimeShader;
import shaders.ArcShader;
import shaders.DiffusionParams;
import shaders.EdgeShaderParams;
import shaders.HorizontalShaderParams;
import shaders.LengthShaderParams;
import shaders.WaveShaderParams;

/** Wave / edge / length uniform helpers. */
public final class WaveShaderUniforms {

    public static RuntimeShader castToRuntimeShader(Object shader) {
        // A non-null object that is not a RuntimeShader throws ClassCastException. Null passes
        // through as null, so use ShaderEffects.isRuntimeShader first if the type is unknown.
        return (RuntimeShader) shader;
    }

    public static void setStartPoint(RuntimeShader shader) {
        // Always writes (1, 0.33) to a two-component uniform.
        shader.setFloatUniform("startPoint", 1f, 0.33f);
    }

    public static void setRadius(RuntimeShader shader, int radius) {
        // An int uniform. ExpandShaderUniforms.setRadius writes the same name on HdrShaderParams.
        shader.setIntUniform("radius", radius);
    }

    public static void setAlpha(EdgeShaderParams p, float alpha) {
        p.setFloatUniform("uAlpha", alpha);
    }

    public static void setDiffusionPos(DiffusionParams p, float x, float y) {
        p.setFloatUniform("uDiffusionPos", x, y);
    }

    public static void setEndPos(WaveShaderParams p, float value) {
        p.setFloatUniform("uEndPos", value);
    }

    public static void setHorCP2(HorizontalShaderParams p, float x, float y) {
        p.setFloatUniform("uHorCP2", x, y);
    }

    public static void setHlWidthRatio(LengthShaderParams p, float ratio) {
        p.setFloatUniform("uHlWidthRatio", ratio);
    }

    public static void setHumpX(ArcShader shader, float[] humpX) {
        // The array length must match the declared size of uHumpX.
        shader.setFloatUniform("uHumpX", humpX);
    }
}
