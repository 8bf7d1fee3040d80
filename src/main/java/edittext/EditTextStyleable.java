package edittext;

import com.evmerel.account.R;

/**
 * The attributes a StyledEditText reads in its constructor, by index: 0 text size, 1 text colour,
 * 2 focus background, 3 hint colour, 4 background, 5 disabled background, 6 font weight,
 * 7 single line, 8 font weight on, 9 corner radius, 10 use view padding, 11 bottom stroke line,
 * 12 top offset, 13 height, 14 background colour, 15 disabled fill colour, 16 stroke sides,
 * 17 stroke colour, 18 background height, 19 keyboard focus view, 20 validation state.
 */
public final class EditTextStyleable {
    public static final int[] ATTRS = R.styleable.TorviriaEditText;
}
