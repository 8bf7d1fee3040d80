/*
 * A relative layout that rebuilds its android:background drawable with corners sized to the system
 * fillet level. Setup mirrors the linear-layout variant but has no style flag: the constructor
 * stores the background id and picks the corner array from attribute value 0 or 1. Configuration
 * and visibility changes call updateBackground. It rebuilds once per fillet level, and only when a
 * background id exists and the radius for the array is nonzero.
 */
package com.evmerel.account.base.widget.transformerview;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.evmerel.account.base.utils.TransformerAdaptationUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.ic.BaseLib;
import com.vivo.widget.common.AnimRelativeLayout;

import styleable.StyleableAttrs;

public class TransformerCornerAdaptationRelativeLayout extends AnimRelativeLayout {
    public int backgroundResId;
    public int cachedFilletLevel;
    public int cornerResId;

    public TransformerCornerAdaptationRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.backgroundResId = 0;
        // -1 forces a mismatch on the first update, unless the system level is itself -1.
        this.cachedFilletLevel = -1;
        this.cornerResId = com.evmerel.account.R.array.transformer_corner_adaptation_grid_item_cards;
        if (attributeSet != null) {
            this.backgroundResId = attributeSet.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", 0);
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, StyleableAttrs.TRANSFORMER_CORNER_ADAPTATION);
            int i = typedArray.getInt(0, 0);
            // Recycled right after the single int is read; only i is used afterwards.
            typedArray.recycle();
            // Any value other than 0 or 1 keeps the grid-item card array.
            if (i == 0) {
                this.cornerResId = com.evmerel.account.R.array.transformer_corner_adaptation_grid_item_cards;
            } else if (i == 1) {
                this.cornerResId = com.evmerel.account.R.array.transformer_corner_adaptation_dialog;
            }
        }
    }

    // Rebuilds the rounded background only when the system fillet level has changed.
    public final void updateBackground() {
        if (this.cachedFilletLevel != VThemeIconUtils.getSystemFilletLevel() && this.backgroundResId != 0
                && TransformerAdaptationUtils.getFilletRadius(BaseLib.getContext(), this.cornerResId) != 0) {
            this.cachedFilletLevel = VThemeIconUtils.getSystemFilletLevel();
            // The drawable is built from the same getFilletRadius value tested above, so whichever
            // nonzero radius passes the check is the one applied.
            setBackground(TransformerAdaptationUtils.setDrawableCornerRadius(BaseLib.getContext(), this.backgroundResId, TransformerAdaptationUtils.getFilletRadius(BaseLib.getContext(), this.cornerResId)));
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        updateBackground();
    }

    @Override
    public final void onVisibilityChanged(View view, int i) {
        super.onVisibilityChanged(view, i);
        updateBackground();
    }

    /**
     * Does not rebuild immediately; once the current level is cached, the new id is only used
     * after the system fillet level changes.
     */
    public void setTransformerCornerDrawableId(int resourceId) {
        this.backgroundResId = resourceId;
    }
}
