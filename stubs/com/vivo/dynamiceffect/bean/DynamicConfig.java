// Stand-in for the dynamic effect SDK's settings (com.vivo.dynamiceffect.bean.DynamicConfig): the host context,
// its lifecycle and the kind of view that draws the effect.
package com.vivo.dynamiceffect.bean;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

public class DynamicConfig {

    /** Kinds of view that draw the effect. */
    public enum DynamicEffectViewType {
        GL_TEXTURE_VIEW,
        GL_SURFACE_VIEW,
        TEXTURE_VIEW
    }

    private final Context context;
    private final LifecycleOwner lifecycleOwner;
    private DynamicEffectViewType dynamicEffectViewType = DynamicEffectViewType.GL_TEXTURE_VIEW;

    public DynamicConfig(Context context, LifecycleOwner lifecycleOwner) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
    }

    public Context getContext() {
        return context;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public DynamicEffectViewType getDynamicEffectViewType() {
        return dynamicEffectViewType;
    }

    public void setDynamicEffectViewType(DynamicEffectViewType type) {
        dynamicEffectViewType = type;
    }
}
