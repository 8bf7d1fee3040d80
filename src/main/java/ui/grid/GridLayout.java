/*
 * Computes the pixel width of one grid column from a window width, a column count, a gap and side
 * margins, each converted through VPixelUtils.dp2Px. The constructor derives two widths: itemWidth
 * from margins and cardItemWidth from cardMargins. calculateResponsiveGridWidth later recomputes
 * only itemWidth for a new window width, and uses the card margins when card is set.
 */
package ui.grid;

import com.torviria.core.utils.VPixelUtils;

import diagnostics.CommonUtils;

public final class GridLayout {
    public int heightLayout = 2;
    public int maxWindowHeight;
    public final int space;

    public int margins;

    public int cardMargins;

    public int itemWidth;

    public final int cardItemWidth;

    public boolean card;

    public int columnCount;

    public int windowWidth;

    public int layout;
    public int windowHeight;

    public final int maxWindowWidth;

    public GridLayout(int windowWidth, int layout, int maxWindowWidth, int columnCount, int space, int margins,
                      int cardMargins) {
        this.windowWidth = windowWidth;
        this.layout = layout;
        this.maxWindowWidth = maxWindowWidth;
        this.columnCount = columnCount;
        this.space = space;
        this.margins = margins;
        this.cardMargins = cardMargins;
        this.windowWidth = windowWidth;
        int contentWidth = windowWidth - (VPixelUtils.dp2Px(this.margins) * 2);
        int spacePx = VPixelUtils.dp2Px(space);
        int columns = this.columnCount;
        // A column gets what remains after two side margins and columnCount − 1 gaps, split with
        // integer division. Example: if dp2Px gives 72 for the margin and 24 for the gap, a 1080
        // px window with 4 columns yields (1080 − 144 − 72) / 4 = 216. A columnCount of 0 throws
        // ArithmeticException.
        itemWidth = (contentWidth - ((columns - 1) * spacePx)) / columns;
        CommonUtils.logGridLayout("windowWidth=" + windowWidth + ",calculateGridItemWidth " + this);
        this.windowWidth = windowWidth;
        int cardContentWidth = windowWidth - (VPixelUtils.dp2Px(this.cardMargins) * 2);
        int cardSpacePx = VPixelUtils.dp2Px(space);
        int cardColumns = this.columnCount;
        // Same formula with cardMargins. Because the field is final, later resizes never change
        // it.
        cardItemWidth = (cardContentWidth - ((cardColumns - 1) * cardSpacePx)) / cardColumns;
        CommonUtils.logGridLayout("calculateGridCardItemWidth " + this);
    }

    public int calculateResponsiveGridWidth(int newWindowWidth) {
        this.windowWidth = newWindowWidth;
        int marginPx = VPixelUtils.dp2Px(margins);
        // With card set, the card margins replace the normal ones, but the result still goes to
        // itemWidth.
        if (card) {
            marginPx = VPixelUtils.dp2Px(cardMargins);
        }
        int contentWidth = this.windowWidth - (marginPx * 2);
        int spacePx = VPixelUtils.dp2Px(space);
        int columnWidth = (contentWidth - ((columnCount - 1) * spacePx)) / columnCount;
        this.itemWidth = columnWidth;
        CommonUtils.logGridLayout("windowWidth=" + newWindowWidth + ",calculateResponsiveGridWidth " + this);
        return columnWidth;
    }

    @Override
    public String toString() {
        return "GridLayout{" + "layout=" + layout +
                ", heightLayout=" + heightLayout +
                ", windowWidth=" + windowWidth +
                ", windowHeight=" + windowHeight +
                ", maxWindowWidth=" + maxWindowWidth +
                ", maxWindowHeight=" + maxWindowHeight +
                ", sum=" + columnCount +
                ", space=" + space +
                ", margins=" + margins +
                ", cardMargins=" + cardMargins +
                ", itemWidth=" + itemWidth +
                ", cardItemWidth=" + cardItemWidth +
                ", card=" + card + ", splitStatus=" + 1 + '}';
    }
}
