/*
 * Web bridge callback that opens the warranty card page through VivoSpaceHelper for the stored
 * activity, ignoring the page's params and callback.
 */
package webcallback;

import com.evmerel.account.base.helper.VivoSpaceHelper;
import com.evmerel.account.feature.home.web.AccountUserCenterImmActivity;
import com.vivo.ic.webview.CallBack;

public final class UserInfoCallback implements CallBack {
    public final AccountUserCenterImmActivity activity;

    public UserInfoCallback(AccountUserCenterImmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCallBack(String params, String callback) {
        VivoSpaceHelper.jumpToWarrantyCard(this.activity);
    }
}
