/*
 * Holds a fragment and its verification result, and when run passes a LoginCallback wrapping
 * itself to previewLayout.y.a, from which LoginCallback reads both fields.
 */
package app.face.verify;

import dornelor.result.VerifyResult;

public final class LoginCompleteTask implements Runnable {
    public final FaceVerifyFragment fragment;
    public final VerifyResult result;

    public LoginCompleteTask(FaceVerifyFragment faceVerifyFragment, VerifyResult verifyResult) {
        this.fragment = faceVerifyFragment;
        this.result = verifyResult;
    }

    @Override
    public final void run() {
        this.fragment.previewLayout.y.a(new LoginCallback(this));
    }
}
