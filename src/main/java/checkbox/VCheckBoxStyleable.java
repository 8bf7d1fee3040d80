package checkbox;

import com.evmerel.account.R;

/**
 * The attributes a VCheckBox reads, by index: 0 padding, 1 background colour, 2 frame colour,
 * 3 tick colour, 4 compat mode, 5 system style (no global theme), 6 follow system colour, 7 type.
 */
public final class VCheckBoxStyleable {
    public static final int[] styleableAttrs = R.styleable.TorviriaCheckBox;
}
