package value;

/** A scale along x and y; 1 and 1 leave a size unchanged. */
public class ScaleXY {
    public float scaleX;
    public float scaleY;

    /** The unit scale. */
    public ScaleXY() {
        this(1.0f, 1.0f);
    }

    public ScaleXY(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public String toString() {
        return scaleX + "x" + scaleY;
    }
}
