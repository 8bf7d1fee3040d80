package com.torviria.widget.vbannerindicator;

import com.evmerel.account.R;

/**
 * Attributes of VBannerIndicator: 0 count, 1 selected colour, 2 unselected colour, 3 reversed,
 * 4 start/end padding, 5 top/bottom padding, 6 radius, 7 spacing, 8 indicator style, 9 ViewPager
 * id, 10 ViewPager2 id.
 */
public final class BannerIndicatorStyleable {

    private BannerIndicatorStyleable() {
    }

    public static final int[] attrs = R.styleable.TorviriaBannerIndicator;
}
