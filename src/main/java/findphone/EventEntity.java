package findphone;

import android.os.Bundle;

/**
 * One event of the find-phone app: the extras it sent, read as strings.
 */
public final class EventEntity {
    public final Bundle extras;

    public EventEntity(Bundle extras) {
        this.extras = extras == null ? new Bundle() : extras;
    }

    /** The extra under key as a string, or null when it is absent. */
    public String getStringExtra(String key) {
        Object value = extras.get(key);
        return value == null ? null : String.valueOf(value);
    }

    @Override
    public String toString() {
        return "EventEntity{" + extras + '}';
    }
}
