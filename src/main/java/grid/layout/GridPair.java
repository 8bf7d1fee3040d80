/*
 * Per-view placement values in a GridOp. ViewBreakPointListener turns span into a width and offset
 * into a left margin, sets visibility from order, and skips the gutter adjustment when
 * isFixedWidth is set.
 */
package grid.layout;

public final class GridPair {

    public int order;
    public float span;
    public int offset;
    public boolean isFixedWidth;

    public GridPair() {

    }

    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("GridPair{");
        buffer.append(", span=").append(this.span);
        buffer.append(", offset=").append(this.offset);
        buffer.append(", order=").append(this.order);
        buffer.append(", isFixedWidth=").append(this.isFixedWidth);
        buffer.append('}');
        return buffer.toString();
    }
}
