package effects;

import android.graphics.RuntimeShader;

/**
 * Two-pass Gaussian blur of the HDR backlight layer: {@link #shader} blurs its input
 * horizontally, this shader blurs vertically and scales by hdrRatio. Both take the tap count
 * (radius), the tap offsets and the tap weights that BlurLayer.buildKernel computes.
 */
public class HdrShaderParams extends RuntimeShader {
    static final String HORIZONTAL =
            "uniform shader inputShader;\n"
            + "uniform int radius;\n"
            + "uniform float offset[100];\n"
            + "uniform float weight[100];\n"
            + "half4 main(float2 coord) {\n"
            + "    half4 color = inputShader.eval(coord) * weight[0];\n"
            + "    for (int i = 1; i < 100; i++) {\n"
            + "        if (i >= radius) { break; }\n"
            + "        color += inputShader.eval(coord + float2(offset[i], 0.0)) * weight[i];\n"
            + "        color += inputShader.eval(coord - float2(offset[i], 0.0)) * weight[i];\n"
            + "    }\n"
            + "    return color;\n"
            + "}\n";
    static final String VERTICAL =
            "uniform shader inputShader;\n"
            + "uniform int radius;\n"
            + "uniform float offset[100];\n"
            + "uniform float weight[100];\n"
            + "uniform float hdrRatio;\n"
            + "uniform float2 texSize;\n"
            + "half4 main(float2 coord) {\n"
            + "    half4 color = inputShader.eval(coord) * weight[0];\n"
            + "    for (int i = 1; i < 100; i++) {\n"
            + "        if (i >= radius) { break; }\n"
            + "        color += inputShader.eval(coord + float2(0.0, offset[i])) * weight[i];\n"
            + "        color += inputShader.eval(coord - float2(0.0, offset[i])) * weight[i];\n"
            + "    }\n"
            + "    return half4(color.rgb * hdrRatio, color.a);\n"
            + "}\n";

    /** The horizontal pass. */
    public final RuntimeShader shader = new RuntimeShader(HORIZONTAL);

    public HdrShaderParams() {
        super(VERTICAL);
        setFloatUniform("hdrRatio", 1f);
    }
}
