/*
 * Pass-through setters for ball, diffusion, wave, horizontal, length, arc and HDR uniforms, each
 * writing one named value with no state of its own. The values persist on the shader object until
 * they are written again, so later calls override earlier ones. Uniforms declared as two-component
 * floats take separate width and height arguments, and array uniforms take the caller's array as
 * is.
 */
package ambient.node;

import android.graphics.RuntimeShader;
import shaders.ArcShader;
import shaders.BallShaderParams;
import shaders.DiffusionParams;
import shaders.HorizontalShaderParams;
import shaders.LengthShaderParams;
import shaders.WaveShaderParams;
import effects.HdrShaderParams;

/** Ball and assorted uniform helpers. */
public final class BallShaderUniforms {

    public static void setBitmapSizeSrc(RuntimeShader shader, float w, float h) {
        shader.setFloatUniform("uBitmapSizeSrc", w, h);
    }

    public static void setSteps(RuntimeShader shader, float[] weights10) {
        // The array length must equal the float count declared for steps10 in the shader, or the
        // call throws.
        shader.setFloatUniform("steps10", weights10);
    }

    public static void setBallColor(BallShaderParams p, float[] rgba) {
        p.setFloatUniform("uBallColor", rgba);
    }

    public static void setEffectTypeOne(DiffusionParams p) {
        // This is an int uniform, and the value is always 1. A float declaration of uEffectType in
        // the shader makes the call throw.
        p.setIntUniform("uEffectType", 1);
    }

    public static void setActive(WaveShaderParams p, float value) {
        p.setFloatUniform("uActive", value);
    }

    public static void setHorCP1(HorizontalShaderParams p, float x, float y) {
        p.setFloatUniform("uHorCP1", x, y);
    }

    public static void setAlpha(LengthShaderParams p, float alpha) {
        p.setFloatUniform("uAlpha", alpha);
    }

    public static void setSize(ArcShader shader, float w, float h) {
        shader.setFloatUniform("uSize", w, h);
    }

    public static void setHdrRatio(HdrShaderParams p, float ratio) {
        p.setFloatUniform("hdrRatio", ratio);
    }
}
