/*
 * Blur radius, edge, ring, area and control-point uniform setters, each a single stateless call.
 * Two of them write constants: the blur radius is always 100 and the edge end alpha is always 0.
 * The others pass the caller's values through unchanged.
 */
package ambient.node;

import android.graphics.RuntimeShader;
import shaders.AreaShaderParams;
import shaders.EdgeShaderParams;
import shaders.HorizontalShaderParams;
import shaders.LengthShaderParams;
import shaders.RingShaderParams;
import shaders.WaveShaderParams;

/** Blur radius and assorted uniform helpers. */
public final class BlurRadiusUniforms {

    public static void setBlurRadius(RuntimeShader shader) {
        // There is no parameter, so every call writes 100. Any other radius has to be written
        // directly on the shader.
        shader.setFloatUniform("blurRadius", 100.0f);
    }

    public static void setSteps(RuntimeShader shader, float[] weights4) {
        shader.setFloatUniform("steps4", weights4);
    }

    public static void setBrightness(RingShaderParams p, float value) {
        p.setFloatUniform("brightness", value);
    }

    public static void setEndAlpha(EdgeShaderParams p) {
        p.setFloatUniform("endAlpha", 0f);
    }

    public static void setGradientType(AreaShaderParams p, int type) {
        p.setIntUniform("uGradientType", type);
    }

    public static void setHlCP1(WaveShaderParams p, float x, float y) {
        p.setFloatUniform("uHlCP1", x, y);
    }

    public static void setColor(HorizontalShaderParams p, float r, float g, float b, float a) {
        // The four floats fill a four-component uniform in r, g, b, a order.
        p.setFloatUniform("uColor", r, g, b, a);
    }

    public static void setHorCP2(LengthShaderParams p, float x, float y) {
        p.setFloatUniform("uHorCP2", x, y);
    }

    public static void setTexSize(RuntimeShader shader, float[] xy) {
        // The array length must match texSize's declared size. ColorCountUniforms.setTexSize
        // writes the same name on HdrShaderParams.
        shader.setFloatUniform("texSize", xy);
    }
}
