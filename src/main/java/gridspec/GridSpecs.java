package gridspec;

/**
 * Grid sizes (dp) of the responsive breakpoints above the smallest one: compact up to 480 dp wide,
 * medium up to 920 dp and expanded up to 2400 dp. Spacing is 8 dp at every breakpoint.
 */
public final class GridSpecs {

    private GridSpecs() {
    }

    /** Breakpoint level 2. */
    public static final class Compact {
        public static final int maxWidth = 480;
        public static final int pageMargin = 8;
        public static final int margin = 8;
        public static final int gutter = 8;
    }

    /** Breakpoint level 4. */
    public static final class Medium {
        public static final int maxWidth = 920;
        public static final int pageMargin = 8;
        public static final int margin = 8;
        public static final int gutter = 8;
    }

    /** Breakpoint levels 8 and 16. */
    public static final class Expanded {
        public static final int maxWidth = 2400;
        public static final int pageMargin = 8;
        public static final int margin = 8;
        public static final int gutter = 8;
    }
}
