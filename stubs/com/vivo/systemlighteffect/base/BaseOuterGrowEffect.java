/*
 * Stand-in for the system light-effect library's base class
 * com.vivo.systemlighteffect.base.BaseOuterGrowEffect (the library is not served here):
 * an edge effect that grows outward from the view's border, on the tree's BaseLightEffect.
 */
package com.vivo.systemlighteffect.base;

import android.content.Context;

public abstract class BaseOuterGrowEffect extends BaseLightEffect {

    public BaseOuterGrowEffect(Context context) {
        super(context);
    }
}
