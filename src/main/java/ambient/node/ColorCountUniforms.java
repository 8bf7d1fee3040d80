/*
 * Setters for color-count, color array, ring, edge, area, wave, horizontal, length and HDR
 * uniforms. Each is one call with no stored state. The color count is fixed at three here, while
 * other methods pass caller values through unchanged.
 */
package ambient.node;

import android.graphics.RuntimeShader;
import shaders.AreaShaderParams;
import shaders.EdgeShaderParams;
import shaders.HorizontalShaderParams;
import shaders.LengthShaderParams;
import shaders.RingShaderParams;
import shaders.WaveShaderParams;
import effects.HdrShaderParams;

/** Color-count and assorted uniform helpers. */
public final class ColorCountUniforms {

    public static void setColorCountThree(RuntimeShader shader) {
        // Always writes 3. GradientShaderUniforms.setColorCount writes the same int uniform with
        // any count, and the last call before drawing wins.
        shader.setIntUniform("colorCount", 3);
    }

    public static void setColors5(RuntimeShader shader, float[] rgba) {
        // The array must hold exactly as many floats as colors5 declares, for example 20 for five
        // RGBA colors declared as a float4 array.
        shader.setFloatUniform("colors5", rgba);
    }

    public static void setInsideRadius(RingShaderParams p, float value) {
        p.setFloatUniform("insideRadius", value);
    }

    public static void setSize(EdgeShaderParams p, float w, float h) {
        p.setFloatUniform("size", w, h);
    }

    public static void setArea1Bottom(AreaShaderParams p, float value) {
        p.setFloatUniform("uArea1Bottom", value);
    }

    public static void setHlCP2(WaveShaderParams p, float x, float y) {
        p.setFloatUniform("uHlCP2", x, y);
    }

    public static void setAlpha(HorizontalShaderParams p, float alpha) {
        p.setFloatUniform("uAlpha", alpha);
    }

    public static void setVerIndentCP1(LengthShaderParams p, float x, float y) {
        p.setFloatUniform("uVerIndentCP1", x, y);
    }

    public static void setTexSize(HdrShaderParams p, float[] xy) {
        p.setFloatUniform("texSize", xy);
    }
}
