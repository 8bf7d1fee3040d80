/*
 * Web bridge callback that opens the cloud account settings for the stored activity whenever the
 * page calls it, ignoring params and callback.
 */
package webcallback;

import com.evmerel.account.feature.home.web.AccountUserCenterImmActivity;
import com.vivo.ic.webview.CallBack;

import cloudutil.CloudAccountHelper;

public final class DefaultCallback implements CallBack {
    public final AccountUserCenterImmActivity activity;

    public DefaultCallback(AccountUserCenterImmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCallBack(String params, String callback) {
        CloudAccountHelper.openCloudAccountSettings(this.activity);
    }
}
