package listitem;

import com.evmerel.account.R;

/**
 * The attributes a VListContent reads in its constructor, by index: 0 widget type, 1 descriptive
 * title, 2 icon, 3 icon size, 4 auto refresh, 5 fast draw, 6 native ids, 7 badge, 8 selectable,
 * 9 press colour, 10 subtitle, 11 summary, 12 title, 13 card style, 14 icon margin, 15 widget layout.
 */
public final class ListItemStyleable {
    public static final int[] attrs = R.styleable.TorviriaListContent;
}
