/*
 * On login success, marks the fragment's verify manager as logged in, reports the task's result
 * through the verify callback if one is set, and then always exits verification.
 */
package app.face.verify;

import facelogin.LoginHelper;
import app.verify.pose.FaceDetectManager;

public final class LoginCallback implements LoginHelper.Callback {
    public final LoginCompleteTask task;

    public LoginCallback(LoginCompleteTask loginCompleteTask) {
        this.task = loginCompleteTask;
    }

    @Override
    public final void onSuccess() {
        LoginCompleteTask loginCompleteTask = this.task;
        FaceDetectManager faceDetectManager = loginCompleteTask.fragment.verifyManager;
        faceDetectManager.loggedIn = true;
        FaceVerifyFragment faceVerifyFragment = loginCompleteTask.fragment;
        if (faceDetectManager.verifyCallback != null) {
            // Code "0" goes to sendResult before onResult receives the stored VerifyResult.
            faceDetectManager.sendResult(faceVerifyFragment.getActivity(), "0", null);
            faceVerifyFragment.verifyManager.verifyCallback.onResult(loginCompleteTask.result);
        }
        faceVerifyFragment.exitVerify();
    }
}
