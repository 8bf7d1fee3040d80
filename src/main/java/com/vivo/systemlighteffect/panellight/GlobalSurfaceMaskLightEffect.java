/*
 * Masks the shared surface effect with a gradient from a raw resource so that it fades over the
 * view height. The constructor sets up the base shader and animations, then adds a node whose
 * DST_IN paint keeps earlier pixels only in proportion to the shader's alpha. onDrawSurface,
 * rather than onDraw, is wrapped in a layer sized to that node. onSizeChanged resizes the node and
 * sets the shader's resolution, gradient type, area alphas and two bottom edges from the new
 * height.
 */
package com.vivo.systemlighteffect.panellight;

import ambient.node.BlurShaderUniforms;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.evmerel.account.R;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import logging.AppLog;
import shaders.GradientTypeParams;

import border.BorderEffect;

public class GlobalSurfaceMaskLightEffect extends BaseSurfaceLightEffect {
    private static final String TAG = "GlobalSurfaceMaskLightEffect";
    public float surfaceHeight;
    public final Paint maskPaint;

    public final BorderEffect.GradientStroke maskNode;
    public final GradientTypeParams maskShader;

    public GlobalSurfaceMaskLightEffect(Context context) {
        super(context, 101, 1.0f);

        initShaderEffect();
        setupAnimations();

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setStyle(Paint.Style.FILL);
        // DST_IN keeps the destination scaled by this paint's alpha, so the node only trims what
        // the surface drew before it.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        maskShader = new GradientTypeParams(context, R.raw.gradient_board_mask_light);

        maskPaint.setShader(maskShader);

        maskNode = new BorderEffect.GradientStroke(maskPaint);
        addEffect(maskNode);
    }

    @Override
    public final void onDrawSurface(Canvas canvas) {
        BorderEffect.BorderState mask = maskNode;
        if (mask != null) {
            // The layer limits DST_IN to this effect's own output, so pixels outside it are left
            // alone; save and restore sit behind the same null check, so they always pair.
            canvas.saveLayer(0f, 0f, mask.width, mask.height, null);
        }
        super.onDrawSurface(canvas);
        if (maskNode != null) {
            canvas.restore();
        }
    }

    @Override
    public final void onSizeChanged(int mWidth, int mHeight, int oldw, int oldh) {
        super.onSizeChanged(mWidth, mHeight, oldw, oldh);
        AppLog.info(TAG, "[onSizeChanged] w:" + mWidth + ", h:" + mHeight + ", oldw:" + oldw + ", oldh:" + oldh + ", Padding: [" + 0 + ", " + 0 + ", " + 0 + ", " + 0 + "]");

        surfaceHeight = mHeight;

        if (maskNode != null) {
            // The node covers the full view with no offset, matching the layer bounds in
            // onDrawSurface.
            maskNode.width = mWidth;
            maskNode.height = mHeight;
            maskNode.offsetX = 0f;
            maskNode.offsetY = 0f;
        }

        if (maskShader != null) {
            // The shader resolution follows the new view size, so the band edges below are in the
            // same pixel units.
            com.torviria.core.utils.Colors8Uniforms.setResolution(maskShader, mWidth, mHeight);

            BlurShaderUniforms.setGradientTypeZero(maskShader);

            com.torviria.core.utils.Colors7Uniforms.setArea1AlphaOne(maskShader);

            com.torviria.core.utils.Steps7Uniforms.setArea2AlphaOne(maskShader);

            // The edges come from the height: at 1000 the first area ends at 320 and the second at
            // 320 + 680 = 1000, so the second area always reaches the bottom of the view.
            float bottomBlur1 = surfaceHeight * 0.32f;
            com.torviria.core.utils.Steps8Uniforms.setArea1Bottom(maskShader, bottomBlur1);
            com.torviria.core.utils.Colors9Uniforms.setArea2Bottom(maskShader, bottomBlur1 + surfaceHeight * 0.68f);
        }
    }
}
