/*
 * Builds a border effect whose single drawer node is created in the constructor. The constructor
 * gives that drawer a paint shaded by Steps6Uniforms.borderShader() and registers it through
 * addEffectNode. Each onDraw call only logs a timing value with the inherited width and height
 * fields.
 */
package com.vivo.systemlighteffect.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import norrotra.BaseNorroTra;
import logging.AppLog;
import border.BorderEffect;

public class TextTransitionEffect extends BaseNorroTra {

    public final class TextTransitionDrawer extends BorderEffect.BorderDrawer {

        public TextTransitionDrawer(Paint borderPaint) {
            super(borderPaint);
        }

        @Override
        public final void onDraw(Canvas canvas) {
            Paint paint = new Paint();
            long t = System.currentTimeMillis();
            paint.setColor(0x8000FF00);
            // Elapsed time is measured from t, taken just before the color is set.
            AppLog.log("TextTransitionEffect", "onDraw: du=" + (System.currentTimeMillis() - t) + ", w=" + width + ", h=" + height + ", drawSwitch=0");
        }
    }


    public TextTransitionEffect(Context context) {
        super(context);
        // The shader is set before the drawer is built, so the drawer receives a fully configured
        // paint.
        Paint borderPaint = new Paint();
        borderPaint.setShader(com.torviria.core.utils.Steps6Uniforms.borderShader());
        addEffectNode(new TextTransitionDrawer(borderPaint));
    }
}
