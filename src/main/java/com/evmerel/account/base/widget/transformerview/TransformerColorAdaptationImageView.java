/*
 * Hands this image's source drawable resource to
 * TransformerAdaptationUtils.setImageBackgroundColor whenever the configuration or the view's
 * visibility changes. The constructor captures the android:src resource id and an opt-in flag from
 * a styleable attribute, and both hooks act only when the id is nonzero and the flag is set.
 * setTransformerColorDrawableId lets code swap the id later.
 */
package com.evmerel.account.base.widget.transformerview;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.evmerel.account.base.utils.TransformerAdaptationUtils;

import styleable.StyleableAttrs;

public class TransformerColorAdaptationImageView extends ImageView {
    /**
     * Resource id passed to the color utility; 0 means none was found, which turns both hooks into
     * no-ops.
     */
    public int srcResId = 0;
    public boolean adaptationEnabled;

    public TransformerColorAdaptationImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (attributeSet != null) {
            // Reads the raw resource id of android:src rather than the resolved drawable; if src
            // is absent or not a resource reference, the default 0 is kept.
            this.srcResId = attributeSet.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
                    StyleableAttrs.TRANSFORMER_COLOR_ADAPTATION);
            // Index 0 of the styleable array is the enable flag and defaults to false, so
            // adaptation is opt-in per view.
            this.adaptationEnabled = typedArray.getBoolean(0, false);
            typedArray.recycle();
        }
    }

    /**
     * Reads no attributes, so srcResId stays 0 and adaptationEnabled stays false unless the setter
     * or the public field assigns them.
     */
    public TransformerColorAdaptationImageView(Context context, AttributeSet attributeSet,
            int i) {
        super(context, attributeSet, i);
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (this.srcResId != 0 && this.adaptationEnabled) {
            TransformerAdaptationUtils.setImageBackgroundColor(getContext(), this.srcResId, this);
        }
    }

    @Override
    public final void onVisibilityChanged(View view, int i) {
        super.onVisibilityChanged(view, i);
        if (this.srcResId != 0 && this.adaptationEnabled) {
            TransformerAdaptationUtils.setImageBackgroundColor(getContext(), this.srcResId, this);
        }
    }

    /**
     * Only replaces the id; the color is applied on the next configuration or visibility change,
     * not here.
     */
    public void setTransformerColorDrawableId(int resourceId) {
        this.srcResId = resourceId;
    }
}
