/*
 * Web bridge callback that passes the page's params and callback name unchanged to the activity's
 * queryAppVersion2.
 */
package webcallback;

import com.evmerel.account.feature.home.web.AccountUserCenterImmActivity;
import com.vivo.ic.webview.CallBack;

public final class ForwardCallback implements CallBack {
    public final AccountUserCenterImmActivity activity;

    public ForwardCallback(AccountUserCenterImmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCallBack(String params, String callback) {
        this.activity.queryAppVersion2(params, callback);
    }
}
