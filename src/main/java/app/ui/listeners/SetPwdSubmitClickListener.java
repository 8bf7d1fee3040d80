/*
 * Submits an SMS login with a chosen password from the set-password screen, using the account,
 * region code, SMS code and random number that the screen holds.
 */
package app.ui.listeners;

import android.view.View;

import app.switchui.CommonUtils;
import com.evmerel.account.feature.login.ui.SetPwdMsgRegisterActivity;

public final class SetPwdSubmitClickListener implements View.OnClickListener {
    public final SetPwdMsgRegisterActivity activity;

    public SetPwdSubmitClickListener(SetPwdMsgRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SetPwdMsgRegisterActivity activity2 = this.activity;
        String text = activity2.mPasswordEditView.getText();
        String str = activity2.mAccount;
        // Without an account nothing is sent. Otherwise spaces are removed from it; for example,
        // "12 34" becomes "1234".
        if (str != null) {
            activity2.mPresenter.loginBySms(str.replace(" ", ""), apk.zip.CommonUtils.stripPlusPrefix(activity2.mRegionPhoneCode), activity2.mCode, activity2.mRandomNum, text);
        }
    }
}
