package scrollblur;

/**
 * What a NestedScrollView's blur binding keeps between events: the last alphas, the scroll
 * position, the ramp length and whether alphas snap to 0 or 1.
 */
public final class NestedBlurState {

    public float topPercent;

    public float bottomPercent;

    public int scrollY;

    public final float threshold = BlurCalculator.threshold();

    public final boolean fullBlur = BlurCalculator.stepEnabled;
}
