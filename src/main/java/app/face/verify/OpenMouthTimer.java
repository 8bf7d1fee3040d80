/*
 * Replays the open-mouth voice prompt and reports a facepage_action_tips event with the value
 * openMouth on each tick of a CountdownTimer built with 15000 and 3000. The finish callback does
 * nothing.
 */
package app.face.verify;

import com.evmerel.account.R;

import com.evmerel.account.feature.login.popuplogin.methods.pwd.PwdInputHelper;
import dornelor.support.CountdownTimer;
import dornelor.support.FaceReportManager;

/**
 * Repeats the open-mouth voice tip while the action check runs.
 */
public final class OpenMouthTimer extends CountdownTimer {

    public final FaceVerifyFragment fragment;

    public OpenMouthTimer(FaceVerifyFragment fragment) {
        super(
                15000L,
                3000L
        );
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onTick() {
        FaceVerifyFragment.playVoice(
                fragment,
                R.raw.wbcf_open_mouth
        );

        FaceReportManager reportManager =
                FaceReportManager.getInstance();

        PwdInputHelper.reportEvent(
                fragment, reportManager, "facepage_action_tips", "openMouth", null);
    }
}
