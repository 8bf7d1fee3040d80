package animation2;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

import animation.KeyframeAnimation;
import value.Keyframe;
import value.ValueCallback;

/**
 * An animation with one fixed value. The value callback, when set, is given the fixed value as
 * both start and end; without one the fixed value itself is the value.
 */
public final class StaticAnimation<K, A> extends KeyframeAnimation<K, A> {
    public final A staticValue;

    public StaticAnimation(@Nullable ValueCallback callback, @Nullable A value) {
        super(Collections.emptyList());
        setValueCallback(callback);
        this.staticValue = value;
    }

    /** The animation of a static keyframe list: its first keyframe's value. */
    @SuppressWarnings("unchecked")
    public StaticAnimation(List<? extends Keyframe<K>> keyframes) {
        this(null, (A) keyframes.get(0).startValue);
    }

    @Override
    public final void setProgress(float progress) {
        this.progress = progress;
    }

    @Override
    public final float getMaxProgress() {
        return 1.0f;
    }

    @Override
    public final void notifyListeners() {
        // Without a callback the value cannot change, so listeners are not notified.
        if (this.valueCallback != null) {
            super.notifyListeners();
        }
    }

    @Nullable
    @Override
    public final A getValue() {
        if (this.valueCallback == null) {
            return this.staticValue;
        }
        return this.valueCallback.getValue(this.staticValue, this.staticValue);
    }

    @Nullable
    @Override
    public final A getValueAt(Keyframe<K> keyframe, float progress) {
        return getValue();
    }
}
