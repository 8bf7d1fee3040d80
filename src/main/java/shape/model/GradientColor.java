/*
 * Pairs gradient colors with their stop positions, keeping the given arrays without copying.
 */
package shape.model;

public final class GradientColor {

    public final float[] positions;

    public final int[] colors;

    public GradientColor(int[] colors, float[] positions) {
        this.positions = positions;
        this.colors = colors;
    }
}
