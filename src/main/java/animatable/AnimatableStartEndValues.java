/*
 * Groups four animatable properties: opacity at the start and end as integer values, and rotation
 * at the start and end as float values. The constructor takes start before end for each pair.
 */
package animatable;

public final class AnimatableStartEndValues {

    public final AnimatableIntegerValue endOpacity;
    public final AnimatableIntegerValue startOpacity;
    public final AnimatableFloatValue startRotation;
    public final AnimatableFloatValue endRotation;

    public AnimatableStartEndValues(AnimatableIntegerValue startOpacity, AnimatableIntegerValue endOpacity, AnimatableFloatValue startRotation, AnimatableFloatValue endRotation) {
        this.startOpacity = startOpacity;
        this.endOpacity = endOpacity;
        this.startRotation = startRotation;
        this.endRotation = endRotation;
    }
}
