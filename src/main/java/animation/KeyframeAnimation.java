package animation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import value.Keyframe;
import value.ValueCallback;

/**
 * The animation of a property over its keyframes: the progress (0 to 1) picks the keyframe, and
 * listeners are told when the value may have changed. A value callback, when set, gives the value.
 */
public class KeyframeAnimation<K, A> {
    /** Told when the animated value may have changed. */
    public interface AnimationListener {
        void onValueChanged();
    }

    public final List<? extends Keyframe<K>> keyframes;
    public final List<AnimationListener> listeners = new ArrayList<>();
    public float progress;
    public ValueCallback<A> valueCallback;

    public KeyframeAnimation(List<? extends Keyframe<K>> keyframes) {
        this.keyframes = keyframes != null ? keyframes : Collections.<Keyframe<K>>emptyList();
    }

    /** Adds a listener of value changes. */
    public void addUpdateListener(AnimationListener listener) {
        listeners.add(listener);
    }

    /** Sets the callback that gives the value; null goes back to the keyframes. */
    public void setValueCallback(ValueCallback<A> valueCallback) {
        this.valueCallback = valueCallback;
    }

    /** Moves to the given progress, kept within 0 and the maximum, and tells the listeners. */
    public void setProgress(float progress) {
        float clamped = Math.max(0f, Math.min(getMaxProgress(), progress));
        if (clamped == this.progress) {
            return;
        }
        this.progress = clamped;
        notifyListeners();
    }

    /** The highest progress; 1 is the end of the last keyframe. */
    public float getMaxProgress() {
        return 1.0f;
    }

    /** Tells every listener that the value may have changed. */
    public void notifyListeners() {
        for (AnimationListener listener : new ArrayList<>(listeners)) {
            listener.onValueChanged();
        }
    }

    /** The keyframe the current progress falls in, or null without keyframes. */
    public Keyframe<K> getCurrentKeyframe() {
        if (keyframes.isEmpty()) {
            return null;
        }
        int index = (int) (progress * keyframes.size());
        return keyframes.get(Math.min(index, keyframes.size() - 1));
    }

    /** The value at the current progress. */
    public A getValue() {
        Keyframe<K> keyframe = getCurrentKeyframe();
        if (keyframe == null) {
            return null;
        }
        int count = keyframes.size();
        float keyframeProgress = progress * count - Math.min((int) (progress * count), count - 1);
        return getValueAt(keyframe, keyframeProgress);
    }

    /**
     * The value within one keyframe at the given progress (0 to 1): its start value before the end
     * of the keyframe, its end value at the end. Subclasses that can blend values override this.
     */
    @SuppressWarnings("unchecked")
    public A getValueAt(Keyframe<K> keyframe, float keyframeProgress) {
        A start = (A) keyframe.startValue;
        A end = (A) keyframe.endValue;
        if (valueCallback != null) {
            return valueCallback.getValue(start, end);
        }
        return keyframeProgress >= 1f && end != null ? end : start;
    }
}
