package value;

/** Gives the value of an animated property in place of the one its keyframes give. */
public interface ValueCallback<T> {
    T getValue(T startValue, T endValue);
}
