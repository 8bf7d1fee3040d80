/*
 * Outer glow that adds a flow stroke, shaded from the flow_full raw resource, on top of the
 * colour-plate glow. The constructor calls the initParams hook first, then builds the stroke, sets
 * its alpha from the alpha field, registers four animation groups and starts the grow animation.
 * When onFinish runs, a mesh built from blurWidth and flowOffset replaces the stroke's geometry,
 * and draw uses flowOffset again as the margin of its offscreen layer.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.PathInterpolator;

import app.lighteffect.animation.LightAnimation;

import com.evmerel.account.feature.device.presenter.ActionCallback;
import com.evmerel.account.feature.device.presenter.DispatchingCallback;
import com.evmerel.account.feature.device.presenter.ForwardingCallback;
import com.evmerel.account.feature.login.popuplogin.dialog.CallbackAdapter;
import com.evmerel.account.feature.login.popuplogin.methods.onekey.OneKeyVerifyCallback;
import com.evmerel.account.feature.login.popuplogin.methods.onekey.PopupLoginOneKeyListener;
import com.vivo.systemlighteffect.base.BaseLightEffect;
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

import shaders.FlowShaderParams;

import border.BorderEffect;
import border.BorderMesh;

/**
 * 描述：全流动外部发光效果
 */
public class FullFlowOuterGrowEffect extends ColorPlateBasedOuterGrowLightEffect
        implements BaseLightEffect.OnFinishListener {
    /**
     * Defaults that initParams may overwrite; both are read by onFinish when it builds the mesh,
     * and flowOffset also on every draw.
     */
    public float blurWidth = 2f;
    public float flowOffset = 50;
    public FlowShaderParams flowShader = null;
    public BorderEffect.PaintStroke flowHolder = null;
    public final float maxAlpha = 100.0f;
    public float alpha = 0;

    public FullFlowOuterGrowEffect(Context context) {
        super(context, 301, 1.0f, 200.0f);
        // Called before flowShader is created, so an override that touched flowShader here would
        // find it null.
        initParams();
        flowShader = new FlowShaderParams(context, com.evmerel.account.R.raw.flow_full);
        Paint paint = new Paint();
        paint.setShader(flowShader);
        flowHolder = new BorderEffect.PaintStroke(paint);
        setFlowAlpha(alpha);
        addStroke(flowHolder);
        initShader();

        endListener = this;

        addEffectToGroup(1001, new LightAnimation(new PathInterpolator(.33f, 0f, .67f, 1),
                new ForwardingCallback(this)));
        addEffectToGroup(1002, new LightAnimation(
                new ActionCallback(3, this),
                new CallbackAdapter(3, this)));
        addEffectToGroup(2000, new LightAnimation(Integer.MAX_VALUE, new OneKeyVerifyCallback(this)));
        addEffectToGroup(1003, new LightAnimation(Integer.MAX_VALUE, new PopupLoginOneKeyListener(3, this)));


        startGrow(new DispatchingCallback(5, this));
    }

   public void initParams() {
   }

    public final void setFlowAlpha(float alpha) {
        // alpha is scaled by maxAlpha / 255: alpha 1 gives 100 / 255 ≈ 0.39, and alpha 2.55 gives
        // 1.
        com.torviria.core.utils.Colors9Uniforms.setAlpha(flowShader, alpha * maxAlpha / 255.0f);
    }

    @Override
    public final void draw(Canvas canvas) {
        // The layer reaches flowOffset past each edge: with the default 50 and bounds 0 to 1080 it
        // spans -50 to 1130 horizontally.
        canvas.saveLayer(getLeft() - flowOffset, getTop() - flowOffset, getRight() + flowOffset, getBottom() + flowOffset, null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    public final void onFinish() {
        // 按新的网格数据更新流光笔触
        BorderMesh flowMesh = buildMesh(blurWidth, flowOffset);
        // A mesh without vertices leaves the stroke's previous geometry in place, but
        // updateGeometry still runs.
        if (flowMesh.vertices != null) {
            flowHolder.vertices = flowMesh.vertices;
            flowHolder.texCoords = flowMesh.texCoords;
            flowHolder.indices = flowMesh.indices;
        }
        updateGeometry();
    }

    /** Ends the fade-out of group 1002: the flow is left fully transparent and redrawn. */
    public final void onAnimationEnd() {
        alpha = 0f;
        setFlowAlpha(0f);
        invalidateEffect();
    }
}
