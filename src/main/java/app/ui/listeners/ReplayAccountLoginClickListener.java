/*
 * Handles the login choice on the register-replay screen. It first sends the click trace event
 * with the presenter's report parameters, then starts RegisterPwdLoginActivity for result with
 * request code 1, so the result comes back to this activity's onActivityResult.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import app.report.ReportHelper;
import app.report.ReportSingleton;
import apk.zip.CommonUtils;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.login.presenter.RegisterReplayPresenter;
import com.evmerel.account.feature.login.ui.RegisterPwdLoginActivity;
import com.evmerel.account.feature.login.ui.RegisterReplayAccountActivity;

import java.util.HashMap;

public final class ReplayAccountLoginClickListener implements View.OnClickListener {
    public final RegisterReplayAccountActivity activity;

    public ReplayAccountLoginClickListener(RegisterReplayAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        RegisterReplayAccountActivity registerReplayAccountActivity = this.activity;
        RegisterReplayPresenter registerReplayPresenter = registerReplayAccountActivity.presenter;
        registerReplayPresenter.getClass();
        ReportSingleton.getInstance().getClass();
        ReportConstants reportConstants = ReportConstants.ID_ACCOUNT_REGISTER_REPLAY_PAGE_CLICK_LOGIN;
        HashMap<String, String> hashMap = registerReplayPresenter.reportParams;
        registerReplayPresenter.presenter.getClass();
        // The trace event is sent before the intent is built, using the presenter's shared
        // reportParams map as it is at click time.
        ReportHelper.reportTraceEvent(true, reportConstants, hashMap);
        String accountName = registerReplayAccountActivity.accountName;
        // The login screen receives the region code without a leading plus; the account name,
        // randomNum, photo URL and display name are passed as stored.
        String regionPhoneCode = CommonUtils.stripPlusPrefix(registerReplayAccountActivity.regionPhoneCode);
        String randomNum = registerReplayAccountActivity.randomNum;
        String photoUrl = registerReplayAccountActivity.photoUrl;
        String accountShowName = registerReplayAccountActivity.accountShowName;
        Intent intent = new Intent(registerReplayAccountActivity, RegisterPwdLoginActivity.class);
        // Extra keys are plain string literals, so renaming one here needs the same change
        // wherever these extras are read. The values registerType 1, originType 2 and
        // showForgetPassword true are fixed for this path.
        intent.putExtra("registerType", 1);
        intent.putExtra("accountName", accountName);
        intent.putExtra("regionPhoneCode", regionPhoneCode);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("photoUrl", photoUrl);
        intent.putExtra("accountShowName", accountShowName);
        intent.putExtra("originType", 2);
        intent.putExtra("showForgetPassword", true);
        registerReplayAccountActivity.startActivityForResult(intent, 1);
    }
}
