/*
 * Immutable key and value strings. The title argument of the constructor is not stored.
 */
package app.anim;

@SuppressWarnings("unused")
public final class KeyValue {
    public final String key;
    public final String value;

    public KeyValue(String key, String title, String value) {
        this.key = key;
        this.value = value;
    }
}
