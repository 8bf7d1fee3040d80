/*
 * Creates a texture-sampling RuntimeShader from built-in SkSL and writes amplitude, color, edge,
 * wave, control-point, arc and offset uniforms. The built-in shader reads from uInputSrc, which
 * must be bound to a shader, and uses uBitmapSizeSrc and uResolution. Those two are set by
 * BallShaderUniforms.setBitmapSizeSrc and ExpandShaderUniforms.setResolution, while
 * SpeedShaderUniforms.setAnimaValue writes uAnimaValue. The other setters here take any
 * RuntimeShader, and a name the target does not declare throws.
 */
package ambient.node;

import android.graphics.RuntimeShader;
import shaders.ArcShader;
import shaders.EdgeShaderParams;
import shaders.HorizontalShaderParams;
import shaders.LengthShaderParams;
import shaders.WaveShaderParams;

/** Small helpers for texture style RuntimeShader instances. */
public final class TextureShaderFactory {

    /**
     * main divides the pixel by uResolution to get uv from 0 to 1, then multiplies by
     * uBitmapSizeSrc to sample uInputSrc in its own pixels. The input is stretched to fill the
     * area: with resolution 1080 by 2400 and bitmap 540 by 1200, pixel (540, 1200) gives uv (0.5,
     * 0.5) and samples (270, 600).
     */
    private static final String TEXTURE_SHADER_SKSL =
            """
            uniform shader uInputSrc;
            uniform vec2 uBitmapSizeSrc;
            uniform float uAnimaValue;
            uniform vec2 uResolution;
            vec4 textureSrc(float2 uv) {
                return uInputSrc.eval(uv*uBitmapSizeSrc.xy).rgba;
            }

            half4 main(in float2 fragCoord) {
                vec2 uv = fragCoord.xy / uResolution.xy;
                vec4 color = textureSrc(uv);
                return color;
            }""";

    public static RuntimeShader createTextureShader() {
        // Each call compiles a new RuntimeShader, so callers that draw repeatedly should keep the
        // instance.
        return new RuntimeShader(TEXTURE_SHADER_SKSL);
    }

    public static void setOutAmplitude(RuntimeShader shader) {
        shader.setFloatUniform("outAmplitude", 0f);
    }

    public static void setColors2(RuntimeShader shader, float[] rgba) {
        shader.setFloatUniform("colors2", rgba);
    }

    public static void setStartPos(EdgeShaderParams p) {
        p.setFloatUniform("startPos", 1f);
    }

    public static void setUniform(WaveShaderParams p, String name, float value) {
        // The uniform name is chosen by the caller. It must name a float uniform declared in the
        // wave shader, or the call throws.
        p.setFloatUniform(name, value);
    }

    public static void setVerCP1(HorizontalShaderParams p, float x, float y) {
        p.setFloatUniform("uVerCP1", x, y);
    }

    public static void setPos(LengthShaderParams p, float value) {
        p.setFloatUniform("uPos", value);
    }

    public static void setHumpHeight(ArcShader shader, float[] heights) {
        // The array length must match the declared size of uHumpHeight.
        shader.setFloatUniform("uHumpHeight", heights);
    }

    public static void setOffset(RuntimeShader shader, float[] xy) {
        shader.setFloatUniform("offset", xy);
    }
}
