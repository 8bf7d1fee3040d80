/*
 * Adds shader-painted mesh drawing, an optional diffusion grow child and grouped animations to the
 * base light effect. draw can wrap the whole effect in an offscreen layer. setupAnimations
 * registers an eased enter animation in group 1001 and a 1000-long linear exit, which logs when it
 * starts, in group 1002. initShaderEffect builds the mesh holder and shader paint and registers a
 * repeating animator in group 2000; meshHolder, shader and paint stay null until it runs.
 */
package com.vivo.systemlighteffect.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import app.lighteffect.animation.LightAnimation;
import border.BorderEffect.PaintDrawable;
import border.BorderEffect.ScanNodeController;
import app.callbacks2.DiffusionEndCallback;
import app.callbacks2.CallbackAdapter;
import com.evmerel.account.feature.device.presenter.DispatchingCallback;
import com.evmerel.account.feature.device.ui.ProxyCallback;
import com.evmerel.account.feature.family.ui.CallbackDispatcher;
import com.evmerel.account.feature.family.ui.LightEffectCallback;
import com.evmerel.account.feature.family.ui.ViewCallbackDispatcher;
import com.evmerel.account.feature.login.popuplogin.methods.onekey.OneKeyVerifyCallback;
import panellight.effect.DiffusionEffect;
import logging.AppLog;
import shaders.BallShaderParams;

import java.util.ArrayList;

public abstract class BaseSurfaceLightEffect extends BaseLightEffect {
    protected static final int ANIMATION_GROUP_ALPHA_CHANGE = 1001;
    protected static final int ANIMATION_GROUP_END_CALL = 1002;
    public DiffusionEffect growEffect = null;
    public final float strokeScale = 1f;
    public final float baseWidth = 16f;
    public float glowWidth = 0;
    public float glowSize = 0;
    public float alphaScale = 1f;
    public boolean useLayer = true;
    public ScanNodeController meshHolder = null;
    public PaintDrawable shaderPaintDrawable = null;
    public BallShaderParams shader = null;
    public final Path pathCache = new Path();
    public Paint paint = null;
    public LightAnimation exitAnimator;
    public final ArrayList pendingAnimations = new ArrayList();
    /**
     * This is created together with the effect, but only initShaderEffect sets it to repeat and
     * registers it in group 2000.
     */
    public final LightAnimation defaultAnimator = new LightAnimation(0, 1000000, new ViewCallbackDispatcher(4, this));

    public BaseSurfaceLightEffect(Context context) {
        // Defaults to color mode 201 and color scale 1.
        this(context, 201, 1f);
    }

    public BaseSurfaceLightEffect(Context context, int colorMode, float colorScale) {
        super(context);
        this.colorMode = colorMode;
        this.colorScale = colorScale;
    }

    @Override
    public void draw(Canvas canvas) {
        // The layer covers the whole canvas, so child blend modes combine only with each other;
        // useLayer is read again after super.draw, so changing it during drawing would unbalance
        // save and restore.
        if (useLayer) {
            canvas.saveLayer(0f, 0f, canvas.getWidth(), canvas.getHeight(), null);
        }
        super.draw(canvas);
        if (useLayer) canvas.restore();
    }

    public final void setupAnimations() {
        // A symmetric cubic ease-in-out curve drives the enter animation.
        PathInterpolator enterInterp = new PathInterpolator(0.33f, 0f, 0.67f, 1f);
        LinearInterpolator exitInterp = new LinearInterpolator();
        
        LightAnimation enterAnim = new LightAnimation(
            enterInterp, 
            new ProxyCallback(2, this)
        );
        addEffectToGroup(ANIMATION_GROUP_ALPHA_CHANGE, enterAnim);
        
        LightAnimation.StartListener exitStartListener = new LightAnimation.StartListener() {
            @Override
            public final void onStart() {
                AppLog.log("BaseSurfaceLightEffect", "alpha exit anim start; id:" + effectName);
            }
        };
        
        exitAnimator = new LightAnimation(
            1000,
            exitInterp,
            exitStartListener,
            new LightEffectCallback(1, this),
            new CallbackDispatcher(1, this)
        );
        addEffectToGroup(ANIMATION_GROUP_END_CALL, exitAnimator);
    }

    public final void startGrow(LightAnimation.EndListener endListener) {
        // Each call builds a new instance and replaces the growEffect reference with it.
        growEffect = new DiffusionEffect(context);
        growEffect.setAlpha(1f);
        growEffect.setScale(1f);
        growEffect.callback = new OneKeyVerifyCallback(this);
        addEffect(growEffect);
        growEffect.startAnimation(this, new DiffusionEndCallback(this, endListener));
    }

    public final void initShaderEffect() {
        // meshHolder is built while glowWidth is still 0; it gets the real width through
        // setGlowWidth below.
        meshHolder = new ScanNodeController(baseWidth, glowWidth);
        meshHolder.callback = new CallbackAdapter(0, this);
        addEffect(meshHolder);

        shader = new BallShaderParams(context, colorMode, colorScale);
        paint = new Paint();
        paint.setShader(shader);
        shaderPaintDrawable = new PaintDrawable(paint);
        if (shader != null) {
            glowWidth = 39f;
            // With baseWidth 16 and glowWidth 39 this gives 16 * 39 * 0.7 = 436.8.
            glowSize = baseWidth * glowWidth * 0.7f;
        }
        if (meshHolder != null) meshHolder.style.setGlowWidth(glowWidth);
        meshHolder.setPaintDrawable(shaderPaintDrawable);
        endListener = new DispatchingCallback(4, this);
        defaultAnimator.repeatMode = 1;
        defaultAnimator.repeatCount = -1;
        addEffectToGroup(2000, defaultAnimator);
    }
}
