package com.airbnb.lottie;

import app.face.verify.FaceVerifyFragment;
import app.face.verify.ReflectFailedCallback;

/**
 * A group of small tasks that R8 merged into one class (named as its callers name it); the kind
 * picks the task. Kind 5 is the task AccountDeletionManager.deleteAccount3 runs on the cached pool after
 * a successful account deletion, with the deleted account's openid. Kind 4 is the light
 * (reflection) check of a face check, which OauthLiveCheckTask submits with the check's screen.
 */
public final class KindTask implements Runnable {

    public final int kind;

    public final String openid;

    public final FaceVerifyFragment fragment;

    public KindTask(int kind, String openid) {
        this.kind = kind;
        this.openid = openid;
        this.fragment = null;
    }

    public KindTask(int kind, FaceVerifyFragment fragment) {
        this.kind = kind;
        this.openid = null;
        this.fragment = fragment;
    }

    /** Runs the task of this kind. */
    @Override
    public void run() {
        switch (kind) {
            case 4:
                // No reflection checker is set up on this device, so the light check ends as
                // failed and the face check goes on to its upload.
                new ReflectFailedCallback(fragment).a(-1, "no reflect checker", "");
                break;
            case 5:
                // The body of this task was lost in the build and neither the surrounding
                // deletion code nor the old version tells what it did with the openid (the logout
                // time, the removal broadcast and the login event are done by the caller), so it
                // does nothing here.
                break;
            default:
                break;
        }
    }
}
