package geometry;

/**
 * Where a colour ball of the colour plate sits and moves: its centre, radius, the size of the area
 * it wanders over, the tilt of its path and where in its cycles it starts (0..1).
 */
public final class BallParams {
    public final float centerX;
    public final float centerY;
    public final float radius;
    public final float width;
    public final float height;
    public final double angle;
    public final float phase;

    public BallParams(float centerX, float centerY, float radius, float width, float height, double angle, float phase) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.width = width;
        this.height = height;
        this.angle = angle;
        this.phase = phase;
    }
}
