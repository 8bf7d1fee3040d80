/*
 * Plain surface light effect that keeps the base constructor's defaults and then sets up the
 * shader and animations.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public class ButtonSurfaceLightEffect extends BaseSurfaceLightEffect {

    public ButtonSurfaceLightEffect(Context context) {
        super(context);
        initShaderEffect();
        setupAnimations();
    }
}
