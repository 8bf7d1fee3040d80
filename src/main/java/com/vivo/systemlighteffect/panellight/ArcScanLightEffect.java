/*
 * Builds an arc-scan light layer on top of the shared surface effect. Its paint uses a shader
 * loaded from a raw resource and is wrapped in a gradient stroke node that starts disabled.
 * Animation group 3001 passes this effect to its frame and end listeners. The static helpers act
 * on the instance they are given: setArcMove switches the shader's moving flag and clears the scan
 * position, and switchHdrInfo applies HDR brightness to the arc paint.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Paint;

import androidx.appcompat.widget.SecurityWrapHelpers;

import com.evmerel.account.R;
import com.evmerel.account.feature.device.presenter.DispatchingCallback;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import app.lighteffect.animation.LightAnimation;
import panellight.effect.ArcScanEndListener;
import panellight.effect.ArcScanFrameListener;
import logging.AppLog;
import shaders.RingShaderParams;
import ambient.node.BitmapFilterUniforms;

import border.BorderEffect;

public class ArcScanLightEffect extends BaseSurfaceLightEffect {
    private static final String TAG = "ArcScanSurfaceLightEffect";
    public final float mArcSweepAngle = 1.2f;
    /**
     * Mutable scan state beside the fixed tuning values; setArcMove(effect, false) sets this and
     * mArcPhases back to 0.
     */
    public float mArcOffset = 0f;
    public final float mArcFadeScale = 0.9f;
    public float mArcPhases = 0f;
    public final float[] mArcColor = {1.0f,1.0f, 1.0f};
    public final float mArcWidthScale = 1.4f;
    public final float mArcAlphaScale = 2.0f;
    /** Head and tail positions the scan starts from; ArcScanFrameListener adds the moved offsets (0, the value is not in the tree). */
    public final float headBase = 0f;
    public final float tailBase = 0f;
    public final Paint mArcPaint;
    public final RingShaderParams mArcShader;
    /**
     * Built with enabled = false, so it draws nothing until other code enables it; its
     * sizeListener is a DispatchingCallback made with code 9 and this effect.
     */
    public final BorderEffect.GradientStroke mArcRenderNode;

    public ArcScanLightEffect(Context context) {
        super(context);

        AppLog.info(TAG, "[initArcScanLight]");

        mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArcPaint.setStyle(Paint.Style.FILL);
        mArcShader = new RingShaderParams(this.context, R.raw.arc_trans_board_light);
        mArcPaint.setShader(mArcShader);
        mArcRenderNode = new BorderEffect.GradientStroke(mArcPaint);
        mArcRenderNode.sizeListener = new DispatchingCallback(9, this);
        mArcRenderNode.enabled = false;

        // Group 3001 holds one LightAnimation with arguments 0 and 2000; both listeners get this
        // effect so they can read and change its public fields.
        addEffectToGroup(3001, new LightAnimation(0, 2000, new ArcScanFrameListener(this), new ArcScanEndListener(this)));
        addEffect(mArcRenderNode);
    }

    public static void setArcMove(ArcScanLightEffect effect, boolean move) {
        AppLog.info(TAG, "[setArcMove] move:" + move);
        RingShaderParams arcShader = effect.mArcShader;
        if (arcShader != null) {
            // The flag goes to the shader as an int, 1 while moving and 0 when stopped.
            BitmapFilterUniforms.setArcMoving(arcShader, move ? 1 : 0);
        } else {
            AppLog.warn(TAG, "[setArcMove] mArcShader is null");
        }
        // Stopping the scan resets its position.
        if (!move) {
            effect.mArcOffset = 0f;
            effect.mArcPhases = 0f;
        }
    }

    public static void switchHdrInfo(ArcScanLightEffect effect, boolean hdrEnable, float hdrRatio) {
        AppLog.info(TAG, "[switchHdrInfo] hdrEnable:" + hdrEnable + ", hdrRatio:" + hdrRatio);
        Paint arcPaint = effect.mArcPaint;
        if (arcPaint != null) {
            // Only the paint gets the HDR setting; a null paint is skipped without a log, unlike
            // the null-shader case in setArcMove.
            SecurityWrapHelpers.setPaintHdrBrightness(arcPaint, hdrEnable, hdrRatio);
        }
    }

}
