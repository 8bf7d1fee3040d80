/*
 * Handles a tap on the top-left back button by logging it and cancelling verification through
 * FaceVerifyFragment.cancelByUser with a fixed reason text.
 */
package app.face.verify;

import android.view.View;

import app.log.DebugLog;

public final class LeftBackClickListener implements View.OnClickListener {
    public final FaceVerifyFragment owner;

    public LeftBackClickListener(FaceVerifyFragment faceVerifyFragment) {
        this.owner = faceVerifyFragment;
    }

    @Override
    public final void onClick(View view) {
        int state = FaceVerifyFragment.sState;
        DebugLog.logDebug("b", "onLeftClick() ");
        FaceVerifyFragment.cancelByUser(this.owner, "左上角返回键：用户验证中取消");
    }
}
