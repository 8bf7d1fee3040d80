package indicator;

import com.evmerel.account.R;

/**
 * The attributes a PageIndicatorView reads in its constructor, by index: 0 long-press background
 * colour, 1 selected colour, 2 unselected colour, 3 follow RTL, 4 animation duration, 5 animation
 * type, 6 count, 7/8 hot padding start-end/top-bottom, 9 long-press corner, 10 orientation,
 * 11/12 padding start-end/top-bottom, 13 radius, 14 scale factor, 15 selection, 16 colour type,
 * 17 spacing, 18 stroke width, 19 ViewPager id, 20 ViewPager2 id, 21/22 selected/unselected icon.
 */
public final class IndicatorStyleable {
    public static final int[] ATTRS = R.styleable.TorviriaPageIndicator;
}
