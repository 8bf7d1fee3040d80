package grid;

import ui.grid.GridSystemFactory;

/**
 * Grid margins of the three width bands, in dp: the band's upper width, the page margin
 * (columnValue) and the card margin (spacing), as GridSystemFactory picks them.
 */
public final class GridMargins {
    private GridMargins() {
    }

    /** Windows narrower than the default threshold. */
    public static final class Small {
        public static final int widthThreshold = GridSystemFactory.DefaultGridMargins.widthThreshold;
        public static final int columnValue = GridSystemFactory.DefaultGridMargins.margin;
        public static final int spacing = GridSystemFactory.DefaultGridMargins.cardMargin;
    }

    /** Windows up to 920 dp. */
    public static final class Medium {
        public static final int widthThreshold = 920;
        public static final int columnValue = GridSystemFactory.MediumGridMargins.margin;
        public static final int spacing = GridSystemFactory.MediumGridMargins.cardMargin;
    }

    /** Wider windows. */
    public static final class Large {
        public static final int widthThreshold = 2400;
        public static final int columnValue = GridSystemFactory.CompactGridMargins.margin;
        public static final int spacing = GridSystemFactory.CompactGridMargins.cardMargin;
    }
}
