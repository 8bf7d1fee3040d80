/*
 * Repeats a blink prompt on a countdown: each onTick of the CountdownTimer, built with 15000 and
 * 3000, plays the blinking sound through the host fragment and reports a facepage_action_tips
 * event tagged blink, while onFinish does nothing.
 */
package app.face.verify;

import com.evmerel.account.R;
import com.evmerel.account.feature.login.popuplogin.methods.pwd.PwdInputHelper;

import dornelor.support.CountdownTimer;
import dornelor.support.FaceReportManager;

public final class BlinkTimer extends CountdownTimer {
    public final FaceVerifyFragment host;

    public BlinkTimer(FaceVerifyFragment faceVerifyFragment) {
        super(15000L, 3000L);
        this.host = faceVerifyFragment;
    }

    @Override
    public void onTick() {
        FaceVerifyFragment faceVerifyFragment = this.host;
        FaceVerifyFragment.playVoice(faceVerifyFragment, R.raw.wbcf_blinking);
        PwdInputHelper.reportEvent(faceVerifyFragment, FaceReportManager.getInstance(), "facepage_action_tips", "blink", null);
    }

    @Override
    public void onFinish() {
    }
}
