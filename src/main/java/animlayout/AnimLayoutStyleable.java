package animlayout;

import com.evmerel.account.R;

/**
 * The attributes an AnimLinearLayout reads, by index: 0 press alpha, 1 animation type, 2 custom
 * radius, 3 corner radius, 4 press duration, 5 release duration, 6 animation on, 7 theme radius,
 * 8 press interpolator, 9 release interpolator, 10 and 11 press scale, 12 pressed colour,
 * 13 stroke animation on, 14 stroke colour, 15 stroke on, 16 pressed stroke width, 17 stroke width.
 */
public final class AnimLayoutStyleable {
    public static final int[] ATTRS = R.styleable.TorviriaAnimLayout;
}
