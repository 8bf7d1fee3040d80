package app.geometry;

/**
 * A colour plate: its id, its six colour dots and its shade colour as RGB in 0..1, and the same
 * seven colours flattened into values (r, g, b each) for the shader.
 */
public final class FloatGrid {
    public final int id;
    public final float[][] colors;
    public final float[] shadeColor;
    public final float[] values;

    public FloatGrid(int id, float[][] colors, float[] shadeColor) {
        this.id = id;
        this.colors = colors;
        this.shadeColor = shadeColor;
        this.values = new float[(colors.length + 1) * 3];
        for (int i = 0; i < colors.length; i++) {
            System.arraycopy(colors[i], 0, values, i * 3, 3);
        }
        System.arraycopy(shadeColor, 0, values, colors.length * 3, 3);
    }

    /** A copy of the plate with its own colour arrays. */
    public FloatGrid(FloatGrid other) {
        this(other.id, copy(other.colors), other.shadeColor.clone());
    }

    private static float[][] copy(float[][] colors) {
        float[][] out = new float[colors.length][];
        for (int i = 0; i < colors.length; i++) {
            out[i] = colors[i].clone();
        }
        return out;
    }
}
