/*
 * Minimal BaseNorroTra effect that adds no nodes of its own and only runs the base constructor.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.Paint;

import norrotra.BaseNorroTra;

public class AmbientLightEffectTest extends BaseNorroTra {

    public AmbientLightEffectTest(Context context) {
        super(context);
        Paint paint = new Paint();
    }
}
