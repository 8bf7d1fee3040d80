/*
 * Keeps this package name usable by passing the two-argument constructor to the relocated VDivider
 * with 0 as third argument.
 */
package com.vivo.common.widget.components.divider;

import android.content.Context;
import android.util.AttributeSet;

/**
 * @deprecated use {@link com.torviria.widget.components.divider.VDivider} instead
 */
@Deprecated
public class VDivider extends com.torviria.widget.components.divider.VDivider {

    public VDivider(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }
}
