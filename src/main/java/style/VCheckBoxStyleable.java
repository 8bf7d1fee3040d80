package style;

import com.evmerel.account.R;

/**
 * The attributes a VRadioButton reads, by index: 0 padding, 1 background colour, 2 frame colour,
 * 3 compat mode, 4 follow system colour.
 */
public final class VCheckBoxStyleable {
    public static final int[] styleable = R.styleable.TorviriaRadioButton;
}
