/*
 * Surface light effect built with code 301 and scale 1.0 that starts growing at once through
 * startGrow(null) after its shader and animations are set up.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public class CardSurfaceLightEffect extends BaseSurfaceLightEffect {

    public CardSurfaceLightEffect(Context context) {
        super(context, 301, 1.0f);

        initShaderEffect();
        setupAnimations();
        startGrow(null);
    }

}
