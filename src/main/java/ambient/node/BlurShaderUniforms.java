/*
 * Compiles SkSL source into a RuntimeShader and writes blur, ball, diffusion, gradient-type and
 * control-point uniforms. Only createShader returns a value. The other methods mutate the object
 * they are given and keep nothing.
 */
package ambient.node;

import android.graphics.RuntimeShader;
import shaders.BallShaderParams;
import shaders.DiffusionParams;
import shaders.GradientTypeParams;
import shaders.LengthShaderParams;

/** Shader builder and blur / ball / length uniforms. */
public final class BlurShaderUniforms {

    public static RuntimeShader createShader(String sksl) {
        // Each call compiles a new shader. Source that fails to compile makes the constructor
        // throw IllegalArgumentException.
        return new RuntimeShader(sksl);
    }

    public static void setBlurRadiusFactor(RuntimeShader shader, float factor) {
        shader.setFloatUniform("blurRadiusFactor", factor);
    }

    public static void setSteps(RuntimeShader shader, float[] weights9) {
        shader.setFloatUniform("steps9", weights9);
    }

    public static void setViewSize(BallShaderParams p, float w, float h) {
        p.setFloatUniform("uViewSize", w, h);
    }

    public static void setDiffusionSize(DiffusionParams p, float w, float h) {
        p.setFloatUniform("uDiffusionSize", w, h);
    }

    public static void setGradientTypeZero(GradientTypeParams p) {
        // Always writes the int 0. AreaShaderParams gets caller-chosen types through
        // BlurRadiusUniforms.setGradientType.
        p.setIntUniform("uGradientType", 0);
    }

    public static void setVerIndentCP2(LengthShaderParams p, float x, float y) {
        p.setFloatUniform("uVerIndentCP2", x, y);
    }
}
