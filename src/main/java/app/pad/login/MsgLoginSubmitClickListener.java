/*
 * Runs SMS-code login from the SMS login screen. It checks, in order, privacy agreement, a
 * non-empty verify code, and a phone number valid for the area code. Each failure shows its own
 * tip and stops; if all pass, the screen calls the presenter's loginBySms.
 */
package app.pad.login;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.feature.login.pad.login.PadMsgLoginActivity;

import app.switchui.CommonUtils;

public final class MsgLoginSubmitClickListener implements View.OnClickListener {
    public final PadMsgLoginActivity activity;

    public MsgLoginSubmitClickListener(PadMsgLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!PrivacyUtils.isPrivacyAgreed()) {
            activity.showResultCode(0, activity.getString(R.string.privacy_toast_tip));
            return;
        }
        String phoneCode = activity.verifyCodeInput.getText();
        // TextUtils.isEmpty treats both null and "" as empty, so either one shows the verify input
        // tip.
        if (TextUtils.isEmpty(phoneCode)) {
            activity.setLayoutMode(R.string.register_account_verify_input, 0);
            return;
        }
        if (!apk.zip.CommonUtils.isValidPhoneFormat(
                activity.accountInput.getText(),
                activity.regionCodeText.getText().toString())) {
            activity.setLayoutMode(R.string.login_msg_phone_style_tips, 0);
            return;
        }
        // The account name is cleared to null just before login starts.
        activity.setAccountName(null);
        // Sends the randomNum held on the screen along with the entered code; the area code is
        // stripped the same way as in the verify-code request.
        activity.presenter.loginBySms(activity.accountInput.getText(),
                apk.zip.CommonUtils.stripPlusPrefix(activity.regionCodeText.getText().toString()),
                phoneCode, activity.randomNum);
    }
}
