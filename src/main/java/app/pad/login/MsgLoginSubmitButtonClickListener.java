/*
 * Sends the SMS verify-code request after three gates: a rapid-click guard, agreed privacy terms,
 * and a phone number that is valid for the chosen area code.
 */
package app.pad.login;

import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.feature.login.pad.login.PadMsgLoginActivity;

import app.switchui.CommonUtils;

public final class MsgLoginSubmitButtonClickListener implements View.OnClickListener {
    
    public final PadMsgLoginActivity activity;

    public MsgLoginSubmitButtonClickListener(PadMsgLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!FunctionUtils.isNotRapidClick()) return;
        
        if (!PrivacyUtils.isPrivacyAgreed()) {
            activity.showResultCode(0,
                    activity.getString(R.string.privacy_toast_tip));
            return;
        }
        long countTime = activity.countTime;
        // resetCountdown is called only when countTime is positive; at zero or below the timer is
        // left alone before the new request.
        if (countTime > 0) {
            activity.getCodeTimer.resetCountdown();
        }
        String username = activity.accountInput.getText();
        String areaCode = activity.regionCodeText.getText().toString();
        // An invalid number shows the phone format tip with mode 0 and stops before any request is
        // made.
        if (!apk.zip.CommonUtils.isValidPhoneFormat(username, areaCode)) {
            activity.setLayoutMode(R.string.login_msg_phone_style_tips, 0);
            return;
        }

        // The area code goes through stripPlusPrefix before sending, while the check above used
        // the raw field text; the last two arguments are null and an empty string.
        activity.presenter.requestVerifyCode(username, apk.zip.CommonUtils.stripPlusPrefix(areaCode),
                null, "");
    }
}
