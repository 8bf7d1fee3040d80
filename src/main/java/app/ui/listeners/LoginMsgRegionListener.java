/*
 * Applies an asynchronously delivered region configuration to the message-login screen. Nothing
 * happens when the activity is finishing, when the mode is null (which is logged as an error) or
 * when phone binding is disabled in AccountConfig. Otherwise the region code label is filled only
 * if it exists and is still empty, so a code already shown is not overwritten. The account input's
 * country prefix is updated every time.
 */
package app.ui.listeners;

import android.text.TextUtils;
import android.widget.TextView;

import com.evmerel.account.base.bean.RegionMode;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.feature.login.ui.LoginMsgCommonActivity;
import com.vivo.ic.VLog;

public final class LoginMsgRegionListener implements AccountConfig.AccountRegionModeListener {
    public final LoginMsgCommonActivity activity;

    public LoginMsgRegionListener(LoginMsgCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRegionModeResult(RegionMode regionMode) {
        LoginMsgCommonActivity loginMsgCommonActivity = this.activity;
        if (loginMsgCommonActivity.isFinishing()) {
            return;
        }
        if (regionMode == null) {
            VLog.e("LoginMsgCommonActivity", "regionMode is null");
            return;
        }
        if (AccountConfig.getInstance().isPhoneBindEnabled()) {
            String regionPhoneCode = regionMode.getRegionPhoneCode();
            TextView textView = loginMsgCommonActivity.regionPhoneCodeText;
            if (textView != null && TextUtils.isEmpty(textView.getText())) {
                loginMsgCommonActivity.updateRegionCode(regionPhoneCode);
            }
            loginMsgCommonActivity.accountInput.updateCountryPrefix(regionPhoneCode);
        }
    }
}
