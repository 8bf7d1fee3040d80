// Stand-in for androidx.fragment:fragment FragmentActivity (served only as an AAR): a
// ComponentActivity whose FragmentManager moves its fragments through their lifecycle with the
// activity's and hands them their activity results.
package androidx.fragment.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.activity.ComponentActivity;

import java.util.HashMap;
import java.util.Map;

public class FragmentActivity extends ComponentActivity {
    private static final int FIRST_FRAGMENT_REQUEST_CODE = 0x40000000;

    final FragmentManager fragmentManager = new FragmentManager(this, null);
    private final Map<Integer, PendingRequest> fragmentRequests = new HashMap<>();
    private int nextFragmentRequestCode = FIRST_FRAGMENT_REQUEST_CODE;

    private static final class PendingRequest {
        final Fragment fragment;
        final int requestCode;

        PendingRequest(Fragment fragment, int requestCode) {
            this.fragment = fragment;
            this.requestCode = requestCode;
        }
    }

    /** Returns the manager of this activity's fragments. */
    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }

    /** Starts the intent for a fragment; its result goes to the fragment's onActivityResult. */
    void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options) {
        if (requestCode == -1) {
            startActivity(intent, options);
            return;
        }
        int code = nextFragmentRequestCode++;
        fragmentRequests.put(code, new PendingRequest(fragment, requestCode));
        startActivityForResult(intent, code, options);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager.dispatchCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragmentManager.noteStateNotSaved();
        fragmentManager.dispatchActivityCreated();
        fragmentManager.dispatchStart();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        fragmentManager.dispatchResume();
    }

    /**
     * Fragments are paused here before the activity's own onPause, and are likewise stopped and
     * destroyed before super.onStop and super.onDestroy below; the library's FragmentActivity
     * calls super first in all three of these methods.
     */
    @Override
    protected void onPause() {
        fragmentManager.dispatchPause();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        fragmentManager.dispatchSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        fragmentManager.dispatchStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        fragmentManager.dispatchDestroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        fragmentManager.dispatchConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        fragmentManager.noteStateNotSaved();
        PendingRequest request = fragmentRequests.remove(requestCode);
        if (request != null) {
            request.fragment.onActivityResult(request.requestCode, resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
