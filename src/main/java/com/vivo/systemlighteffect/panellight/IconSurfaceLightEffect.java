/*
 * Clips the shared glow effect to the pixels already on the canvas beneath it, with the glow width
 * narrowed to 5.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public class IconSurfaceLightEffect extends BaseSurfaceLightEffect {
    public final Paint iconPaint = new Paint();

    public IconSurfaceLightEffect(Context context) {
        super(context, 101, 1.5f);

        initShaderEffect();
        // Set both on the effect's field and, when a mesh holder exists, on its style, so both
        // carry 5.
        glowWidth = 5f;
        if (meshHolder != null) {
            meshHolder.style.setGlowWidth(5f);

        }
        setupAnimations();
        iconPaint.setBlendMode(BlendMode.SRC_IN);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // On restore the layer is composited with iconPaint's SRC_IN blend, so the glow shows only
        // where the canvas below already has coverage.
        canvas.saveLayer(0f, 0f, getWidth(), getHeight(), iconPaint);
        super.onDraw(canvas);
        canvas.restore();
    }
}
