/*
 * A linear layout that rebuilds its android:background drawable with corner rounding matching the
 * system fillet level. The constructor records the background resource id, a corner array
 * (grid-item cards for attribute value 0, dialog for 1) and a style flag. Configuration and
 * visibility changes both call updateBackground. It acts only when the fillet level differs from
 * cachedFilletLevel, a background id exists and the radius for the array is nonzero. The new
 * drawable comes from setDrawableCornerRadius, fed by getFilletValue, which also receives the
 * style flag.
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
import com.vivo.widget.common.AnimLinearLayout;

import styleable.StyleableAttrs;

public class TransformerCornerAdaptationLinearLayout extends AnimLinearLayout {
    /**
     * Raw id of android:background; 0 when absent or not a resource reference, which disables
     * updateBackground.
     */
    public int backgroundResId = 0;
    public int cachedFilletLevel = -1;
    public boolean alternateStyle;
    public int cornerResId;

    public TransformerCornerAdaptationLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.cornerResId = com.evmerel.account.R.array.transformer_corner_adaptation_grid_item_cards;
        if (attributeSet != null) {
            this.backgroundResId = attributeSet.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", 0);
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, StyleableAttrs.TRANSFORMER_CORNER_ADAPTATION);
            // Read from styleable index 1, default false, and passed on to getFilletValue.
            this.alternateStyle = obtainStyledAttributes.getBoolean(1, false);
            int i = obtainStyledAttributes.getInt(0, 0);
            // Values other than 0 and 1 keep the grid-item card array assigned before the null
            // check.
            if (i == 0) {
                this.cornerResId = com.evmerel.account.R.array.transformer_corner_adaptation_grid_item_cards;
            } else if (i == 1) {
                this.cornerResId = com.evmerel.account.R.array.transformer_corner_adaptation_dialog;
            }
            obtainStyledAttributes.recycle();
        }
    }

    // Rebuilds the rounded background only when the system fillet level has changed.
    public final void updateBackground() {
        if (this.cachedFilletLevel != VThemeIconUtils.getSystemFilletLevel() && this.backgroundResId != 0
                && TransformerAdaptationUtils.getFilletRadius(BaseLib.getContext(), this.cornerResId) != 0) {
            // Caching the level first means repeated visibility changes at the same level skip the
            // rebuild.
            this.cachedFilletLevel = VThemeIconUtils.getSystemFilletLevel();
            // The gate above tests getFilletRadius, while the drawable itself is built from
            // getFilletValue with alternateStyle.
            setBackground(TransformerAdaptationUtils.setDrawableCornerRadius(BaseLib.getContext(), this.backgroundResId, TransformerAdaptationUtils.getFilletValue(BaseLib.getContext(), this.cornerResId, this.alternateStyle)));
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
     * Does not rebuild immediately; if the current level is already cached, the new id only takes
     * effect after the system fillet level changes.
     */
    public void setTransformerCornerDrawableId(int resourceId) {
        this.backgroundResId = resourceId;
    }
}
