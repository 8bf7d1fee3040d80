/*
 * Bundles what one breakpoint change hands to a BreakPointListener: the BreakPoint, the view's
 * GridPair and GridChild, and a GridLayout. Builder presets a BreakPoint for a level plus an empty
 * GridPair and GridChild, and build copies those references into a new GridOp. The builder never
 * sets gridLayout, so it must be assigned before ViewBreakPointListener reads it.
 */
package grid.layout;

import java.util.ArrayList;

import ui.grid.GridLayout;
import ui.grid.GridSystemFactory;

public final class GridOp {
    /**
     * ViewBreakPointListener reads card mode, item widths and spacing from this; it is null after
     * build.
     */
    public GridLayout gridLayout;
    public BreakPoint breakPoint;
    public int order;
    public GridPair gridPair;
    public GridChild gridChild;

    /**
     * Null parts are skipped; each present part ends with a newline, and every part but the
     * BreakPoint starts with a comma.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("GridOp{");
        if (this.breakPoint != null) {
            buffer.append("BreakPoint=").append(this.breakPoint.toString()).append("\n");
        }
        if (this.gridLayout != null) {
            buffer.append(", GridLayout=").append(this.gridLayout.toString()).append("\n");
        }
        if (this.gridPair != null) {
            buffer.append(", GridPair=").append(this.gridPair.toString()).append("\n");
        }
        if (this.gridChild != null) {
            buffer.append(", GridChild=").append(this.gridChild.toString()).append("\n");
        }
        buffer.append('}');
        return buffer.toString();
    }

    public static final class Builder {
        public final BreakPoint breakPoint;
        public final GridPair gridPair;
        public final GridChild gridChild;

        /**
         * The level 1 assigned first is overwritten by the argument, and heightLevel stays 2.
         * Levels 2, 4, 8 and widths 480, 920, 2400 are added for every level.
         */
        public Builder(int level) {
            BreakPoint breakPoint = new BreakPoint();
            breakPoint.level = 1;
            breakPoint.heightLevel = 2;
            breakPoint.levels = new ArrayList();
            breakPoint.widths = new ArrayList();
            breakPoint.level = level;
            breakPoint.levels.add(2);
            breakPoint.levels.add(4);
            breakPoint.levels.add(8);
            breakPoint.widths.add(480);
            breakPoint.widths.add(920);
            breakPoint.widths.add(2400);
            // Example: new Builder(4) gives value 920, column 8 and the medium margins; levels 8
            // and 16 share 12 columns at 2400; any other level leaves value, column, margin,
            // gutter and columnValue at 0.
            switch (level) {
                case 1:
                    breakPoint.value = 200;
                    breakPoint.column = 2;
                    breakPoint.columnValue = 8;
                    breakPoint.margin = 8;
                    breakPoint.gutter = 8;
                    break;
                case 2:
                    breakPoint.value = GridSystemFactory.DefaultGridMargins.widthThreshold;
                    breakPoint.column = 4;
                    breakPoint.columnValue = GridSystemFactory.DefaultGridMargins.cardMargin;
                    breakPoint.margin = GridSystemFactory.DefaultGridMargins.margin;
                    breakPoint.gutter = 8;
                    break;
                case 4:
                    breakPoint.value = 920;
                    breakPoint.column = 8;
                    breakPoint.columnValue = GridSystemFactory.MediumGridMargins.cardMargin;
                    breakPoint.margin = GridSystemFactory.MediumGridMargins.margin;
                    breakPoint.gutter = 8;
                    break;
                case 8:
                case 16:
                    breakPoint.value = 2400;
                    breakPoint.column = 12;
                    breakPoint.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
                    breakPoint.margin = GridSystemFactory.CompactGridMargins.margin;
                    breakPoint.gutter = 8;
                    break;
                default:
                    break;
            }

            this.breakPoint = breakPoint;
            this.gridPair = new GridPair();
            this.gridChild = new GridChild();
        }

        /**
         * Returns the builder's own objects, not copies, so two build calls yield GridOps that
         * share one BreakPoint, GridPair and GridChild.
         */
        public GridOp build() {
            GridOp list = new GridOp();
            list.breakPoint = this.breakPoint;
            list.gridPair = this.gridPair;
            list.gridChild = this.gridChild;
            return list;
        }

    }
}
