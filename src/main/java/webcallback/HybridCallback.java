/*
 * Web bridge callback that tells the page, through the activity's deliverWebResult, whether the
 * package looked up by getInstalledAppVersionCode is installed.
 */
package webcallback;

import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.home.web.AccountUserCenterImmActivity;
import com.vivo.ic.BaseLib;
import com.vivo.ic.webview.CallBack;

public final class HybridCallback implements CallBack {
    public final AccountUserCenterImmActivity activity;

    public HybridCallback(AccountUserCenterImmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCallBack(String params, String callback) {
        float romVersion = FunctionUtils.romVersion;
        int versionCode = FunctionUtils.getInstalledAppVersionCode(BaseLib.getContext(), "com.vivo.hybrid");
        // Installed means a version code above 0: a result of 0 or below sends the text "false",
        // and any positive code sends "true".
        String isInstalled = String.valueOf(versionCode > 0);
        this.activity.deliverWebResult(callback, isInstalled);
    }
}
