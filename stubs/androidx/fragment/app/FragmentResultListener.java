// Stand-in for androidx.fragment:fragment FragmentResultListener (served only as an AAR).
package androidx.fragment.app;

import android.os.Bundle;

public interface FragmentResultListener {

    /** Called with a result set under the request key this listener was registered for. */
    void onFragmentResult(String requestKey, Bundle result);
}
