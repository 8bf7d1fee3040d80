/*
 * Builds an image-based ambient light from two ImageNode layers that share one color filter. Both
 * sit in a ScanNodeController that is resized with the view. The filter first lowers saturation to
 * 0.4 and then scales red, green and blue by 1.5, leaving alpha unchanged.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import norrotra.BaseNorroTra;

import java.util.HashMap;

import border.BorderEffect;

/**
 * @description: 自定义图像生成的氛围灯
 **/

public class ImageAmbientLightEffect extends BaseNorroTra {
    public final BorderEffect.ScanNodeController imageGroup;

    public ImageAmbientLightEffect(Context context) {
        super(context);
        new HashMap<>();

        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0.4f);
        ColorMatrix scaleMatrix = new ColorMatrix();
        scaleMatrix.setScale(1.5f, 1.5F, 1.5f, 1.0f);
        // postConcat applies the scale after the desaturation, so pixels are dulled first and then
        // brightened; channel results above 255 clamp.
        colorMatrix.postConcat(scaleMatrix);
        ColorMatrixColorFilter blackFilter = new ColorMatrixColorFilter(colorMatrix);

        Paint faceImagePaint = new Paint();
        Paint blurImagePaint = new Paint();
        // Both paints hold the same filter object, so the two layers are always tinted alike.
        faceImagePaint.setColorFilter(blackFilter);
        blurImagePaint.setColorFilter(blackFilter);
        BorderEffect.ImageNode faceGradient = new BorderEffect.ImageNode(faceImagePaint);
        BorderEffect.ImageNode blurGradient = new BorderEffect.ImageNode(blurImagePaint);

        imageGroup = new BorderEffect.ScanNodeController(4f, 80);
        imageGroup.addNode(blurGradient);
        imageGroup.addNode(faceGradient);
        addEffectNode(imageGroup);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        imageGroup.resize(width, height);
    }

}
