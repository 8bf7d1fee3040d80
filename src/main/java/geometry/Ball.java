package geometry;

/**
 * One colour ball of the colour plate and its keyframes, in the units BallAnimator steps them by
 * (a keyframe every 500): the colour index walks once through the plate's six colours per colour
 * cycle, the position goes once round a tilted ellipse per 40000 (81 x, y pairs), and the radius
 * pulses about baseRadius. BallAnimator writes colorIndex, radius, x and y.
 */
public final class Ball {
    private static final int COLOR_COUNT = 6;
    private static final int POSITION_SEGMENTS = 80;

    public final long colorCycleDuration;
    public final int colorKeyframeCount;
    public final float[] colorKeyframes;
    public final long phaseOffset;
    public final float baseRadius;
    public final int positionKeyframeCount;
    public final float[] positionKeyframes;
    public final boolean enableHdr;

    public float colorIndex;
    public float radius;
    public float x;
    public float y;

    public Ball(float colorAnimDuration, int startColor, BallParams params, boolean enableHdr) {
        this.enableHdr = enableHdr;
        // One colour cycle lasts ten times the given duration, rounded to whole keyframes.
        long cycle = Math.round(colorAnimDuration * 10f / 500f) * 500L;
        this.colorCycleDuration = Math.max(500L, cycle);
        this.colorKeyframeCount = (int) (colorCycleDuration / 500L) + 1;
        this.colorKeyframes = new float[colorKeyframeCount];
        for (int i = 0; i < colorKeyframeCount; i++) {
            // Ends one full turn after the start colour, which is the start colour again.
            colorKeyframes[i] = startColor + COLOR_COUNT * i / (float) (colorKeyframeCount - 1);
        }
        this.colorIndex = startColor;
        this.phaseOffset = (long) (params.phase * 5000f);
        this.baseRadius = params.radius;
        this.radius = params.radius;
        // The path is an ellipse a tenth of the area wide and high, tilted by angle.
        float rx = params.width * 0.1f;
        float ry = params.height * 0.1f;
        float cos = (float) Math.cos(params.angle);
        float sin = (float) Math.sin(params.angle);
        this.positionKeyframeCount = (POSITION_SEGMENTS + 1) * 2;
        this.positionKeyframes = new float[positionKeyframeCount];
        for (int i = 0; i <= POSITION_SEGMENTS; i++) {
            double t = 2 * Math.PI * (params.phase + i / (double) POSITION_SEGMENTS);
            float ex = (float) Math.cos(t) * rx;
            float ey = (float) Math.sin(t) * ry;
            positionKeyframes[i * 2] = params.centerX + ex * cos - ey * sin;
            positionKeyframes[i * 2 + 1] = params.centerY + ex * sin + ey * cos;
        }
        this.x = positionKeyframes[0];
        this.y = positionKeyframes[1];
    }
}
