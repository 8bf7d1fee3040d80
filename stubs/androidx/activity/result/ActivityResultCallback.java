// Stand-in for androidx.activity:activity ActivityResultCallback (served only as an AAR).
package androidx.activity.result;

public interface ActivityResultCallback<O> {

    /** Called with the parsed result of a launched request. */
    void onActivityResult(O result);
}
