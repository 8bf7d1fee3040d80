package value;

/** One keyframe of an animated property: the value it starts at and the value it ends at. */
public class Keyframe<T> {
    public final T startValue;
    public T endValue;

    /** A keyframe that holds one value. */
    public Keyframe(T value) {
        this(value, value);
    }

    public Keyframe(T startValue, T endValue) {
        this.startValue = startValue;
        this.endValue = endValue;
    }

    /** Whether the keyframe holds one value over its time. */
    public boolean isStaticFrame() {
        return startValue == null ? endValue == null : startValue.equals(endValue);
    }

    @Override
    public String toString() {
        return "Keyframe{startValue=" + startValue + ", endValue=" + endValue + "}";
    }
}
