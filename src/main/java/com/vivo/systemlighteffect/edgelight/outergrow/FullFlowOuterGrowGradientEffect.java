/*
 * Outer glow made of three blurred stroke bands of growing width and blur, each with its own peak
 * alpha, drawn on top of the colour-plate glow. All bands start transparent; applyAlpha scales
 * every peak by one factor, and onFlowAnimationEnd sets that factor back to 0. The constructor
 * registers four animation groups whose callbacks receive this effect, then starts the grow
 * animation. Drawing goes through a layer that reaches 100 past each edge, so glow outside the
 * bounds is kept.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.animation.PathInterpolator;

import androidx.appcompat.widget.AccountListenerCalls;
import androidx.appcompat.widget.ExportedReceiverCalls;

import app.lighteffect.animation.LightAnimation;
import app.ui.listeners.MultiEventDispatcher;
import app.callbacks2.CallbackAdapter;

import com.evmerel.account.feature.family.ui.CallbackDispatcher;
import com.evmerel.account.feature.family.ui.LightEffectCallback;
import com.evmerel.account.feature.login.popuplogin.dialog.LightEffectUpdateListener;
import com.evmerel.account.feature.login.popuplogin.methods.onekey.PopupCallbackDispatcher;
import com.evmerel.account.feature.login.popuplogin.methods.pwd.PwdLoginResultHandler;
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

import border.BorderEffect;

/**
 * 描述：全流动外部发光效果 - 渐变效果
 */
public class FullFlowOuterGrowGradientEffect extends ColorPlateBasedOuterGrowLightEffect {
    /**
     * Two stops: the AccountListenerCalls colour at position 0 and opaque white at position 1.
     */
    public static final int[] GRADIENT_COLORS = {AccountListenerCalls.flowGradientStartColor(), 0xFFFFFFFF};
    public static final float[] GRADIENT_POSITIONS = {0.0f, 1.0f};

    public BorderEffect.BlurStroke innerStroke = null;
    /**
     * Peak alphas on the 0–255 scale: 238 × 0.77 = 183.26 truncates to 183, the middle band is
     * 153, and 238 × 0.45 = 107.1 truncates to 107.
     */
    public final float innerAlpha = (int) (238 * 0.77f);

    public BorderEffect.BlurStroke middleStroke = null;
    public final float middleAlpha = 153.0f;

    public BorderEffect.BlurStroke outerStroke = null;
    public final float outerAlpha = (int) (238 * 0.45f);

    public final Path innerPath = new Path();
    public final Path outerPath = new Path();
    public float strokeProgress = 0.0f;

    public FullFlowOuterGrowGradientEffect(Context context) {
        super(context, 301, 1.0f, 200.0f);

        // Arguments are half-width and blur radius; the paint doubles the width, so the bands are
        // 6, 26 and 52 wide with blurs of 9, 18 and 45.
        innerStroke = createBlurStroke(3, 9);
        middleStroke = createBlurStroke(13, 18);
        outerStroke = createBlurStroke(26, 45);

        initShader();

        endListener = new LightEffectCallback(2, this);

        addEffectToGroup(1001, new LightAnimation(new PathInterpolator(.33f, 0f, .67f, 1),
                new CallbackDispatcher(2, this)));
        addEffectToGroup(1002, new LightAnimation(
                new CallbackAdapter(1, this),
                new com.evmerel.account.feature.login.popuplogin.dialog.LightEffectCallback(1, this)));
        addEffectToGroup(2000, new LightAnimation(Integer.MAX_VALUE, new LightEffectUpdateListener(1, this)));
        addEffectToGroup(1003, new LightAnimation(Integer.MAX_VALUE, new PopupCallbackDispatcher(5, this)));

        startGrow(new PwdLoginResultHandler(2, this));
    }

    public final BorderEffect.BlurStroke createBlurStroke(float strokeWidth, float blurRadius) {
        Paint paint = new Paint();
        // A stroke is centred on its path, so doubling makes strokeWidth the reach on each side.
        paint.setStrokeWidth(strokeWidth * 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ExportedReceiverCalls.outerGrowStrokeColor());
        // Setting alpha after the colour keeps its RGB but hides the band until applyAlpha raises
        // it.
        paint.setAlpha(0);
        paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        BorderEffect.BlurStroke stroke = new BorderEffect.BlurStroke(paint);
        stroke.drawer = new MultiEventDispatcher(this);
        // Each band is added as soon as it is made, so the call order in the constructor fixes the
        // stroke order: inner, middle, outer.
        addStroke(stroke);
        return stroke;
    }

    public final void applyAlpha(float alpha) {
        // Example: alpha 0.5 gives (int) 91.5 = 91, (int) 76.5 = 76 and (int) 53.5 = 53.
        innerStroke.paint.setAlpha((int) (innerAlpha * alpha));
        middleStroke.paint.setAlpha((int) (middleAlpha * alpha));
        outerStroke.paint.setAlpha((int) (outerAlpha * alpha));
    }

    @Override
    public final void draw(Canvas canvas) {
        float outerBorder = 100.0f;
        // Example: bounds 0 to 1080 wide give a layer from -100 to 1180.
        canvas.saveLayer(getLeft() - outerBorder, getTop() - outerBorder, getRight() + outerBorder, getBottom() + outerBorder, null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }

    /** Ends the fade-out of group 1002: the strokes are left fully transparent and redrawn. */
    public final void onFlowAnimationEnd() {
        strokeProgress = 0f;
        applyAlpha(0f);
        invalidateEffect();
    }
}
