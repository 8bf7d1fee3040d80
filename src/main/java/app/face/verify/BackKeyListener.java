/*
 * Turns a released back key into a user cancel of face verification, passing the fragment and a
 * fixed reason string to FaceVerifyFragment.onUserCancel.
 */
package app.face.verify;

import android.view.KeyEvent;
import android.view.View;

/**
 * Cancels the verification when the back key is released.
 */
public final class BackKeyListener implements View.OnKeyListener {

    private final FaceVerifyFragment fragment;

    public BackKeyListener(FaceVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Events other than key-up return false unhandled, so one press triggers onUserCancel
        // once, on release.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FaceVerifyFragment.onUserCancel(
                    fragment,
                    "\u8FD4\u56DE\u952E\uFF1A\u7528\u6237\u9A8C\u8BC1\u4E2D\u53D6\u6D88"
            );
            return true;
        }

        // Any other released key is left for other handlers by returning false.
        return false;
    }

}
