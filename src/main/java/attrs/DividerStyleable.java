package attrs;

import com.evmerel.account.R;

/**
 * The attributes a divider reads, by index: 0 orientation, 1 colour, 2 height.
 */
public final class DividerStyleable {
    public static final int[] VDIVIDER = R.styleable.TorviriaDivider;
}
