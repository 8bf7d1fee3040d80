// Stand-in for androidx.lifecycle:lifecycle-livedata-core Observer (served only as an AAR).
package androidx.lifecycle;

public interface Observer<T> {

    /** Called when the observed data changed. */
    void onChanged(T value);
}
