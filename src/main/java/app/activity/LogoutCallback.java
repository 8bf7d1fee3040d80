/*
 * Handles account callbacks by index. Index 0 only reads the appid parameter. Any other index
 * processes a logout: for overseas builds it first removes this package's entry from
 * UnionAccountManager. Codes 0 and 1 then set PayManager's login state to 2, while other codes
 * only clear the install helper's pending and started login flags. Every logout ends by telling
 * PayManager that the account for its own package changed to 0.
 */
package app.activity;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.UnionLog;

import app.account.UnionAccountManager;
import app.pay2.ApkInstallHelper;
import app.pay2.PayManager;
import util.VersionUtils;

public final class LogoutCallback extends LoginMsgView {
    public final int type;
    public LogoutCallback(int index) {
        super(0);
        type = index;
    }

    @Override 
    public void handle(Context context, boolean isOverseas) {
        switch (type) {
            case 0 :
                String appIdParam = getParam("appid");
                if (!TextUtils.isEmpty(appIdParam)) {
                    String appId = getParam("appid");
                    PayManager.getInstance().getClass();
                }
            break;
            default:
                int logoutCode = VersionUtils.parseInt(-1, getParam("logoutCode"));

                // This removal is keyed by the caller context's package name, whereas the account
                // change below uses PayManager's own context.
                if (isOverseas) {
                    UnionAccountManager accountManager = UnionAccountManager.getInstance();
                    String packageName = context.getPackageName();
                    accountManager.accounts.remove(packageName);
                }

                final PayManager payManager = PayManager.getInstance();
                payManager.getClass();
                UnionLog.i("UnionManager", "onUserLogout--, code = " + logoutCode);
                if (logoutCode == 0 || logoutCode == 1) {
                    final int loginState = 2;
                    final String extra = null;
                    payManager.setLoginState(loginState, extra);
                } else {
                    // The helper may be null here, and in that case the flag reset is skipped.
                    ApkInstallHelper installHelper = payManager.installHelper;
                    if (installHelper != null) {
                        installHelper.loginPending = false;
                        installHelper.loginStarted = false;
                    }
                }

                final String packageName = payManager.context.getPackageName();
                payManager.onAccountChanged(packageName, 0L, "[Account Logout]");
            break;
        }
    }
}
