package blur;

/** Shape of a blurred background: its corner radius, or the radii of its top and bottom corners. */
public class BlurMaterial {
    public final float topRadius;
    public final float bottomRadius;

    public BlurMaterial(float radius) {
        this(radius, radius);
    }

    public BlurMaterial(float topRadius, float bottomRadius) {
        this.topRadius = topRadius;
        this.bottomRadius = bottomRadius;
    }
}
