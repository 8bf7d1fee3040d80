/*
 * Holds a child's span for a grid operation; toString reports span and prints column and gutter as
 * constant zeros.
 */
package grid.layout;

public final class GridChild {
    public float span;

    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("GridChild{");
        buffer.append(", childSpan=").append(this.span);
        buffer.append(", childColumn=").append(0.0F);
        buffer.append(", childGutter=").append(0);
        buffer.append('}');
        return buffer.toString();
    }

}
