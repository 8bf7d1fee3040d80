package shaders;

import android.content.Context;

import app.callbacks2.ResourceShader;
import com.evmerel.account.R;

/** Colour-plate shader of the surface and outer glow light effects. */
public class BallShaderParams extends ResourceShader {
    public final int colorMode;
    public final float colorScale;
    public float screenWidth;
    public float screenHeight;

    public BallShaderParams(Context context, int colorMode, float colorScale) {
        super(context, R.raw.ball_shader);
        this.colorMode = colorMode;
        this.colorScale = colorScale;
    }

    /** Keeps the screen size that refresh() hands to the shader. */
    public void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    /** Writes the colour mode, colour scale and screen size into the shader's uniforms. */
    public void refresh() {
        setIntUniform("uColorMode", colorMode);
        setFloatUniform("uColorScale", colorScale);
        setFloatUniform("uScreenSize", screenWidth, screenHeight);
    }
}
