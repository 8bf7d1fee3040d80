/*
 * Sets up a masking paint whose ColorShaderParams shader, loaded from the loading_diffusion_shader
 * raw resource and colored opaque black, is drawn with DST_IN blending. The loading listeners
 * drive it through the shader and the progress field.
 */
package panellight.effect;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Paint;

import border.BorderEffect;

import com.evmerel.account.R;

import shaders.ColorShaderParams;

import ambient.node.ShaderEffects;

public final class LoadingDiffusionEffect extends BorderEffect.PaintEffect {

    /**
     * The last progress written by LoadingScaleListener; LoadingCrossfadeListener reads it, and
     * the two end listeners reset it to 0.
     */
    public float progress;

    public final ColorShaderParams shader;

    public LoadingDiffusionEffect(Context context) {
        this(context, new Paint());
    }

    // Keeps hold of the paint handed to the superclass so its shader can be set up here.
    private LoadingDiffusionEffect(Context context, Paint paint) {
        super(paint);
        ColorShaderParams colorShaderParams = new ColorShaderParams(context, R.raw.loading_diffusion_shader);
        this.shader = colorShaderParams;
        float f = 0 / 255.0f;
        ShaderEffects.setColor(colorShaderParams, f, f, f, 255 / 255.0f);
        paint.setShader(colorShaderParams);
        paint.setBlendMode(BlendMode.DST_IN);
    }
}
