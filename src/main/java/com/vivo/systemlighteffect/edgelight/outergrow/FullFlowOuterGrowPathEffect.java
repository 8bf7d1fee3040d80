/*
 * Outer glow built from three blurred stroke bands over the colour-plate glow, with the inherited
 * mesh width set to 2. The bands start transparent; applyAlpha scales each band's peak by one
 * factor, and finishStroke sets it back to 0. Four animation groups are registered with callbacks
 * that receive this effect, and the grow animation starts last. Drawing goes through a layer
 * reaching 300 past each edge.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.animation.PathInterpolator;

import androidx.appcompat.widget.ExportedReceiverCalls;

import ambient.node.AnimationCallback;

import app.lighteffect.animation.LightAnimation;

import com.evmerel.account.feature.device.presenter.ActionCallback;
import com.evmerel.account.feature.device.presenter.ForwardingCallback;
import com.evmerel.account.feature.login.popuplogin.dialog.CallbackAdapter;
import com.evmerel.account.feature.login.popuplogin.methods.sms.E2eeLightCallback;
import com.evmerel.account.feature.login.popuplogin.methods.sms.RegionResultCallback;
import com.evmerel.account.feature.login.popuplogin.methods.sms.SmsCodeDispatchCallback;
import com.evmerel.account.feature.login.popuplogin.methods.sms.TokenResultCallback;
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

import border.BorderEffect;

/**
 * 描述：全流动外部发光效果 - Path 效果
 */
@Deprecated
public class FullFlowOuterGrowPathEffect extends ColorPlateBasedOuterGrowLightEffect {

    public BorderEffect.BlurStroke innerStroke = null;
    /**
     * 238 × 0.77 truncates to 183 and 238 × 0.45 to 107; the middle band peaks at 153.
     */
    public final float innerAlpha = (int) (238 * 0.77f);

    public BorderEffect.BlurStroke middleStroke = null;
    public final float middleAlpha = 153.0f;

    public BorderEffect.BlurStroke outerStroke = null;
    public final float outerAlpha = (int) (238 * 0.45f);

    public final Path innerPath = new Path();
    public final Path outerPath = new Path();
    public float strokeProgress = 0.0f;

    public FullFlowOuterGrowPathEffect(Context context) {
        super(context, 301, 1.0f, 200.0f);

        // Half-widths and blur radii: the bands are 6, 26 and 44 wide with blurs of 9, 18 and 45,
        // since the paint doubles each width.
        innerStroke = createBlurStroke(3, 9);
        middleStroke = createBlurStroke(13, 18);
        outerStroke = createBlurStroke(22, 45);

        initShader();
        meshHolder.style.setWidth(2);

        endListener = new SmsCodeDispatchCallback(3, this);

        addEffectToGroup(1001, new LightAnimation(new PathInterpolator(.33f, 0f, .67f, 1),
                new AnimationCallback(this, 1)));
        addEffectToGroup(1002, new LightAnimation(
                new E2eeLightCallback(3, this),
                new RegionResultCallback(this)));
        addEffectToGroup(2000, new LightAnimation(Integer.MAX_VALUE, new TokenResultCallback(2, this)));
        addEffectToGroup(1003, new LightAnimation(Integer.MAX_VALUE, new ActionCallback(4, this)));

        startGrow(new CallbackAdapter(4, this));
    }

    public final BorderEffect.BlurStroke createBlurStroke(float strokeWidth, float blurRadius) {
        Paint paint = new Paint();
        // A stroke is centred on its path, so doubling gives strokeWidth on each side.
        paint.setStrokeWidth(strokeWidth * 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ExportedReceiverCalls.outerGrowStrokeColor());
        // The band keeps its colour's RGB but stays invisible until applyAlpha runs.
        paint.setAlpha(0);
        paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        BorderEffect.BlurStroke stroke = new BorderEffect.BlurStroke(paint);
        stroke.drawer = new ForwardingCallback(this);
        // Bands are added in creation order, which sets their order in the stroke list.
        addStroke(stroke);
        return stroke;
    }

    public final void applyAlpha(float alpha) {
        // Example: alpha 0.5 gives 91, 76 and 53 for the inner, middle and outer bands.
        innerStroke.paint.setAlpha((int) (innerAlpha * alpha));
        middleStroke.paint.setAlpha((int) (middleAlpha * alpha));
        outerStroke.paint.setAlpha((int) (outerAlpha * alpha));
    }

    @Override
    public final void draw(Canvas canvas) {
        float dis = 300f;
        // Example: bounds 0 to 1080 wide give a layer from -300 to 1380.
        canvas.saveLayer(getLeft() - dis, getTop() - dis, getRight() + dis, getBottom() + dis, null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }

    /** Ends the fade-out of group 1002: the strokes are left fully transparent and redrawn. */
    public final void finishStroke() {
        strokeProgress = 0f;
        applyAlpha(0f);
        invalidateEffect();
    }
}
