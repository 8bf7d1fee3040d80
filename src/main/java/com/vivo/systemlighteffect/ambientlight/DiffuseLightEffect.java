/*
 * BaseNorroTra effect that adds no nodes; it runs the base constructor and logs each size change
 * after the base class has handled it.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;

import norrotra.BaseNorroTra;

import logging.AppLog;

import java.util.HashMap;

public class DiffuseLightEffect extends BaseNorroTra {

    public DiffuseLightEffect(Context context) {
        super(context);
        new HashMap<>(2);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        AppLog.debug("DiffuseLightEffect", "onSizeChanged:" + width + " h" + height + "oldw " + oldWidth + " oldh" + oldHeight);
    }

}
