package animation2;

import androidx.annotation.Nullable;

import java.util.Collections;

import value.Keyframe;
import value.ValueCallback;

/**
 * An animation with no keyframes. Its value comes only from the value callback, which is given the
 * fixed value as both start and end.
 */
public final class StaticAnimation<K, A> extends BaseKeyframeAnimation<K, A> {
    public final A staticValue;

    public StaticAnimation(@Nullable ValueCallback callback, @Nullable A value) {
        super(Collections.emptyList());
        setValueCallback(callback);
        this.staticValue = value;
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
        // Requires a non-null valueCallback.
        return (A) this.valueCallback.getValue(this.staticValue, this.staticValue);
    }

    @Nullable
    @Override
    public final A getValueAt(Keyframe<K> keyframe, float progress) {
        return getValue();
    }
}
