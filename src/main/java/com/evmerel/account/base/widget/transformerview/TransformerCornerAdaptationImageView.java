/*
 * A rounded-corner image view whose corner radius follows the system fillet level. Configuration
 * and visibility changes both call updateRadius. It compares the current level with
 * cachedFilletLevel and, on a change, fetches a radius from TransformerAdaptationUtils for
 * cornerResId. When that radius is nonzero, it is applied plus 3 through setImageViewRadius.
 */
package com.evmerel.account.base.widget.transformerview;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.TransformerAdaptationUtils;
import com.evmerel.account.base.widget.CustomRoundAngleImageView;
import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.ic.BaseLib;

import styleable.StyleableAttrs;

public class TransformerCornerAdaptationImageView extends CustomRoundAngleImageView {
    /**
     * Starts at -1 so the first update sees a mismatch, unless the system level is itself -1.
     */
    public int cachedFilletLevel = -1;
    public int cornerResId;

    public TransformerCornerAdaptationImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The corner array defaults to the grid-item card entry before the attribute is read.
        this.cornerResId = R.array.transformer_corner_adaptation_grid_item_cards;
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, StyleableAttrs.TRANSFORMER_CORNER_ADAPTATION);
        if (typedArray.getInt(0, 0) == 0) {
            this.cornerResId = R.array.transformer_corner_adaptation_grid_item_cards;
        }
        typedArray.recycle();
    }

    // Reapplies the corner radius only when the system fillet level has changed.
    public final void updateRadius() {
        // If the radius for the array is 0, the cached level is left unchanged, so the comparison
        // runs again on every later event.
        if (this.cachedFilletLevel != VThemeIconUtils.getSystemFilletLevel()
                && TransformerAdaptationUtils.getFilletRadius(BaseLib.getContext(), this.cornerResId) != 0) {
            this.cachedFilletLevel = VThemeIconUtils.getSystemFilletLevel();
            // Example: a utility radius of 12 sets a view radius of 15; the radius is queried a
            // second time here with the same context and array.
            setImageViewRadius(TransformerAdaptationUtils.getFilletRadius(BaseLib.getContext(), this.cornerResId) + 3);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        updateRadius();
    }

    @Override
    public final void onVisibilityChanged(View view, int i) {
        super.onVisibilityChanged(view, i);
        updateRadius();
    }
}
