/*
 * Web bridge callback that opens the find-phone page through FindPhoneHelper.jumpToFindPage2 with
 * 0 and an empty string, ignoring the page's arguments.
 */
package webcallback;

import com.evmerel.account.feature.home.web.AccountUserCenterImmActivity;
import com.vivo.ic.webview.CallBack;

import findphone.FindPhoneHelper;

public final class LoginCallback implements CallBack {
    public final AccountUserCenterImmActivity activity;

    public LoginCallback(AccountUserCenterImmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCallBack(String params, String callback) {
        FindPhoneHelper.jumpToFindPage2(0, this.activity, "");
    }
}
