/*
 * Draws the base surface effect inside an offscreen layer; when SystemEffectDebug.enableDebug is
 * set, each overlay pass first reloads brightness from a system property.
 */
package com.vivo.systemlighteffect.image;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemProperties;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import device.support.SystemEffectDebug;

public class GeneratingCtrlEffect extends BaseSurfaceLightEffect {
    public float brightness = 1.0f;

    public GeneratingCtrlEffect(Context mContext) {
        super(mContext);
        this.useLayer = false;
    }

    @Override // com.vivo.systemlighteffect.base.BaseSurfaceLightEffect
    public final void drawContent(Canvas canvas) {
        // The layer covers the view bounds grown by 200 pixels on every side, so drawing that
        // spills past the edges is kept until restore.
        canvas.saveLayer(getLeft() - ((float) 200), getTop() - ((float) 200), getRight() + ((float) 200), getBottom() + ((float) 200), null, 31);
        super.drawContent(canvas);
        canvas.restore();
    }

    @Override // com.vivo.systemlighteffect.base.BaseSurfaceLightEffect
    public final void drawOverlay(Canvas canvas) {
        if (SystemEffectDebug.enableDebug) {
            // The default is the current value, so an unset property leaves brightness unchanged;
            // a non-numeric value makes parseFloat throw.
            this.brightness = Float.parseFloat(SystemProperties.get("persist.debug.systemeffect.generatingctrl.brightness", "" + this.brightness));
        }
        super.drawOverlay(canvas);
    }
}
