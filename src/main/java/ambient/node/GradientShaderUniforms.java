/*
 * Builds a RenderEffect from HDR params and writes gradient colour-stop, ring, area, wave, colour
 * and indent uniforms. The effect builder binds the rendered content to the shader's inputShader.
 * The other methods write single values, with fixed defaults of 0.5 for the area 3 bottom alpha
 * and 36 for the diffusion height.
 */
package ambient.node;

import android.graphics.RenderEffect;
import android.graphics.RuntimeShader;
import shaders.AreaShaderParams;
import shaders.IndentShaderParams;
import shaders.ColorShaderParams;
import shaders.RingShaderParams;
import shaders.WaveShaderParams;
import effects.HdrShaderParams;

/** Color stops, HDR params, and common RenderEffect wiring. */
public final class GradientShaderUniforms {

    public static RenderEffect createInputEffect(HdrShaderParams params) {
        // HdrShaderParams is accepted where RenderEffect needs a RuntimeShader. The content of the
        // node the effect is applied to is fed to the uniform shader named inputShader, which must
        // be declared or the call throws.
        return RenderEffect.createRuntimeShaderEffect(params, "inputShader");
    }

    public static void setAlphaOne(RuntimeShader shader) {
        shader.setFloatUniform("uAlpha", 1f);
    }

    public static void setColorCount(RuntimeShader shader, int count) {
        // Sets the int colorCount, which ColorCountUniforms.setColorCountThree also writes with 3.
        // Whichever call runs last before drawing wins.
        shader.setIntUniform("colorCount", count);
    }

    public static void setPositions(RuntimeShader shader, float[] positions) {
        // The array length must equal the declared size of positions. A caller changing colorCount
        // must keep both consistent with what the shader expects.
        shader.setFloatUniform("positions", positions);
    }

    public static void setArea1Bottom(RingShaderParams p, float value) {
        p.setFloatUniform("uArea1Bottom", value);
    }

    public static void setResolution(RingShaderParams p, float w, float h) {
        p.setFloatUniform("iResolution", w, h);
    }

    public static void applyArea3BottomAlphaDefault(AreaShaderParams p) {
        p.setFloatUniform("uArea3BottomAlpha", 0.5f);
    }

    public static void applyDiffusionHeightDefault(WaveShaderParams p) {
        // Always writes 36, with no parameter to choose another height.
        p.setFloatUniform("uDiffusionHeight", 36f);
    }

    public static void setAlpha(ColorShaderParams p, float alpha) {
        p.setFloatUniform("uAlpha", alpha);
    }

    public static void setVerCP1(IndentShaderParams p, float x, float y) {
        p.setFloatUniform("uVerCP1", x, y);
    }
}
