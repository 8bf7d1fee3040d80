/*
 * Fades the shared surface effect by masking it with a gradient shader from a raw resource.
 * Construction sets up the base shader and animations first, then adds a node whose DST_IN paint
 * keeps the pixels already in the layer only in proportion to the shader's alpha. onDraw wraps the
 * base drawing in a layer sized to that node, and onSizeChanged keeps the node and the shader's
 * size and band edges in step with the view.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.evmerel.account.R;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import ambient.node.BitmapFilterUniforms;
import ambient.node.GradientShaderUniforms;
import ambient.node.HumpShaderUniforms;
import ambient.node.ShaderEffects;
import shaders.RingShaderParams;

import border.BorderEffect;

public class BubbleSurfaceLightEffect extends BaseSurfaceLightEffect {
    public final Paint maskPaint;

    public final BorderEffect.GradientStroke maskNode;
    public final RingShaderParams gradientShader;
    public final float gradientScale = 0.75f;
    public final float gradientAlpha = 0.4f;
    public float surfaceHeight;

    public BubbleSurfaceLightEffect(Context context) {
        super(context, 101, 1.0f);

        initShaderEffect();
        setupAnimations();

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setStyle(Paint.Style.FILL);
        // DST_IN scales the destination by the source alpha, so this paint adds no color of its
        // own and only cuts back what was drawn before it in the same layer.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        gradientShader = new RingShaderParams(context, R.raw.bubble_gradient_light);

        maskPaint.setShader(gradientShader);

        maskNode = new BorderEffect.GradientStroke(maskPaint);
        addEffect(maskNode);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        BorderEffect.BorderState mask = maskNode;
        if (mask != null) {
            // Without the layer, DST_IN would also erase what the canvas already held beneath this
            // view; restore composites the masked result. The null check matters only if a draw
            // comes before the constructor has assigned maskNode.
            canvas.saveLayer(0f, 0f, mask.width, mask.height, null);
        }
        super.onDraw(canvas);
        if (maskNode != null) {
            canvas.restore();
        }
    }

    @Override
    public final void onSizeChanged(int mWidth, int mHeight, int oldw, int oldh) {
        super.onSizeChanged(mWidth, mHeight, oldw, oldh);

        surfaceHeight = mHeight;

        if (maskNode != null) {
            // The node spans the whole view from its origin, which matches the layer bounds onDraw
            // uses.
            maskNode.width = mWidth;
            maskNode.height = mHeight;
            maskNode.offsetX = 0f;
            maskNode.offsetY = 0f;
        }

        if (gradientShader != null) {
            HumpShaderUniforms.setSize(gradientShader, mWidth, mHeight);
            // With a height of 800, the first area ends at 800 × 0.75 = 600, and the second area's
            // bottom alpha is 0.4.
            float bottomBlur1 = surfaceHeight * gradientScale;
            GradientShaderUniforms.setArea1Bottom(gradientShader, bottomBlur1);
            BitmapFilterUniforms.setArea1BottomAlphaZero(gradientShader);

            ShaderEffects.setArea2BottomAlpha(gradientShader, gradientAlpha);
        }
    }
}
