/*
 * Builds a masking paint effect whose paint draws a DiffusionParams shader, loaded from the
 * background_diffusion_in raw resource, with DST_IN blending. startAnimation queues four
 * LightAnimations in group 1003, and their listeners rewrite the shader's alpha, scale and
 * gradient width. The shader and the three width fields are the state those listeners share. The
 * first and second step listeners move alpha and scale together from 0 to 0.5 and then from 0.5 to
 * 1.
 */
package panellight.effect;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Paint;
import android.view.animation.PathInterpolator;

import app.lighteffect.animation.LightAnimation;

import border.BorderEffect;

import com.evmerel.account.R;
import com.vivo.systemlighteffect.base.BaseLightEffect;

import shaders.DiffusionParams;

public final class DiffusionEffect extends BorderEffect.PaintEffect {

    public final float initialWidth;

    /**
     * Shared by both width listeners: DiffusionRadiusListener pairs it with initialWidth, and
     * DiffusionAlphaListener pairs it with finalWidth.
     */
    public final float middleWidth;

    public final float finalWidth;

    public final DiffusionParams shader;

    public DiffusionEffect(Context context) {
        this(context, new Paint());
    }

    // Keeps hold of the paint handed to the superclass so its shader can be set up here.
    private DiffusionEffect(Context context, Paint paint) {
        super(paint);
        this.initialWidth = 200.0f;
        this.middleWidth = 200.0f;
        this.finalWidth = 400.0f;
        DiffusionParams diffusionParams = new DiffusionParams(context, R.raw.background_diffusion_in);
        this.shader = diffusionParams;
        // The color components are 0/255 = 0.0 and the alpha is 255/255 = 1.0, an opaque black.
        float f = 0 / 255.0f;
        com.torviria.core.utils.Colors8Uniforms.setColor(diffusionParams, f, f, f, 255 / 255.0f);
        paint.setShader(diffusionParams);
        // With DST_IN the shader adds no color of its own; what is already on the canvas is kept
        // in proportion to the shader's alpha.
        paint.setBlendMode(BlendMode.DST_IN);
    }

    /**
     * endListener may be null. It is wrapped in ChainedEndListener and attached only to the
     * 500/750 animation, the one that drives the second step.
     */
    public final void startAnimation(BaseLightEffect baseLightEffect, LightAnimation.EndListener endListener) {
        PathInterpolator pathInterpolator = new PathInterpolator(0.78f, 0.0f, 0.92f, 0.47f);
        DiffusionFirstStepListener diffusionFirstStepListener = new DiffusionFirstStepListener(this);
        baseLightEffect.addEffectToGroup(1003, new LightAnimation(0, 500, pathInterpolator, diffusionFirstStepListener, null));
        PathInterpolator pathInterpolator2 = new PathInterpolator(0.44f, 0.0f, 0.76f, 0.0f);
        DiffusionRadiusListener diffusionRadiusListener = new DiffusionRadiusListener(this);
        baseLightEffect.addEffectToGroup(1003, new LightAnimation(0, 250, pathInterpolator2, diffusionRadiusListener, null));
        PathInterpolator pathInterpolator3 = new PathInterpolator(0.07f, 0.14f, 0.25f, 1.0f);
        DiffusionSecondStepListener diffusionSecondStepListener = new DiffusionSecondStepListener(this);
        baseLightEffect.addEffectToGroup(1003, new LightAnimation(500, 750, pathInterpolator3, null, diffusionSecondStepListener, new ChainedEndListener(endListener)));
        PathInterpolator pathInterpolator4 = new PathInterpolator(0.51f, 0.33f, 0.74f, 0.87f);
        DiffusionAlphaListener diffusionAlphaListener = new DiffusionAlphaListener(this);
        baseLightEffect.addEffectToGroup(1003, new LightAnimation(250, 250, pathInterpolator4, diffusionAlphaListener, null));
    }

    /**
     * Both step listeners call this and setScale in turn with the same value.
     */
    public final void setAlpha(float f) {
        DiffusionParams diffusionParams = this.shader;
        com.torviria.core.utils.Colors9Uniforms.setAlpha(diffusionParams, f);
    }

    public final void setScale(float f) {
        DiffusionParams diffusionParams = this.shader;
        com.torviria.core.utils.Steps8Uniforms.setScale(diffusionParams, f);
    }
}
