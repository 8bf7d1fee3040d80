/*
 * Stand-in for the system light-effect library's base class
 * com.vivo.systemlighteffect.base.BaseInnerLightEffect (the library is not served here):
 * an edge effect drawn inside the view's border, on the tree's BaseLightEffect.
 */
package com.vivo.systemlighteffect.base;

import android.content.Context;

public abstract class BaseInnerLightEffect extends BaseLightEffect {

    public BaseInnerLightEffect(Context context) {
        super(context);
    }
}
