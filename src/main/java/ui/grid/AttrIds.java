package ui.grid;

import com.evmerel.account.R;

/**
 * The grid attributes a view declares in its layout, by index: 3 rule type, 8 scope, 4, 5, 7 and
 * 16 to 20 resources of per-breakpoint specs (integer arrays).
 */
public final class AttrIds {
    public static final int[] GridView = R.styleable.TorviriaGridView;
}
