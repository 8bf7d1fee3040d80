/*
 * Web bridge callback that logs twice and then opens the account verification screen through
 * AccountVerifyNavigator.openAccountVerify with the stored activity and the argument 2. It ignores
 * the page's params and callback name.
 */
package webcallback;

import com.evmerel.account.feature.home.web.AccountUserCenterImmActivity;
import com.vivo.ic.webview.CallBack;

import app.navigation.AccountVerifyNavigator;
import app.switchui.CommonUtils;

public final class TokenVerifyCallback implements CallBack {
    public final AccountUserCenterImmActivity activity;

    public TokenVerifyCallback(AccountUserCenterImmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCallBack(String params, String callback) {
        CommonUtils.logByMode("AccountUserCenterImmActivity",  "----- showTokenVerifyActivity ----- ");
        AccountUserCenterImmActivity activity = this.activity;
        CommonUtils.logByMode("AccountUserCenterImmActivity", "------ showTokenVerifyActivity() -----");
        AccountVerifyNavigator.openAccountVerify(activity, 2);
    }
}
