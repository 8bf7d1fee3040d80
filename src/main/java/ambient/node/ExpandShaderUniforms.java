/*
 * Setters for direction, resolution, color, edge, area, wave, control-point, arc and HDR radius
 * uniforms. Each call writes one value and stores nothing. Fixed values are direction 4 and edge
 * end position 0.53, while the rest come from the caller.
 */
package ambient.node;

import android.graphics.RuntimeShader;
import shaders.AreaShaderParams;
import shaders.ArcShader;
import shaders.EdgeShaderParams;
import shaders.HorizontalShaderParams;
import shaders.LengthShaderParams;
import shaders.WaveShaderParams;
import effects.HdrShaderParams;

/** Direction, resolution and assorted uniform helpers. */
public final class ExpandShaderUniforms {

    public static void setDirection(RuntimeShader shader) {
        // Always writes the int 4. The shader must declare direction as an int.
        shader.setIntUniform("direction", 4);
    }

    public static void setResolution(RuntimeShader shader, float w, float h) {
        // TextureShaderFactory's shader divides fragment coordinates by uResolution. Both
        // components must therefore be set to non-zero values before drawing; with 1080 by 2400, a
        // pixel at (540, 1200) maps to uv (0.5, 0.5).
        shader.setFloatUniform("uResolution", w, h);
    }

    public static void setColors3(RuntimeShader shader, float[] rgba) {
        shader.setFloatUniform("colors3", rgba);
    }

    public static void setEndPos(EdgeShaderParams p) {
        p.setFloatUniform("endPos", 0.53f);
    }

    public static void setAlpha(AreaShaderParams p, float alpha) {
        p.setFloatUniform("uAlpha", alpha);
    }

    public static void setStartPos(WaveShaderParams p, float value) {
        p.setFloatUniform("uStartPos", value);
    }

    public static void setVerIndentCP1(HorizontalShaderParams p, float x, float y) {
        p.setFloatUniform("uVerIndentCP1", x, y);
    }

    public static void setVerCP2(LengthShaderParams p, float x, float y) {
        p.setFloatUniform("uVerCP2", x, y);
    }

    public static void setBaseLevel(ArcShader shader, float value) {
        shader.setFloatUniform("uBaseLevel", value);
    }

    public static void setRadius(HdrShaderParams p, int radius) {
        // An int uniform. WaveShaderUniforms.setRadius writes the same name on a plain
        // RuntimeShader.
        p.setIntUniform("radius", radius);
    }
}
