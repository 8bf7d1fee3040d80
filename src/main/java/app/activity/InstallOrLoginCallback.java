/*
 * Handles two callbacks by index: 0 hands an install request (code, APK path, force flag) to
 * PayManager's install helper, and any other index asks PayManager to log in.
 */
package app.activity;

import android.content.Context;
import android.text.TextUtils;

import app.pay2.ApkInstallHelper;
import app.pay2.PayManager;

public final class InstallOrLoginCallback extends LoginMsgView {
    public final int type;
    public InstallOrLoginCallback(int index) {
        super(0);
        type = index;
    }

    @Override 
    public void handle(Context context, boolean isOverseas) {
        String h2;
        switch (type) {
            case 0 :
                // Integer.parseInt throws NumberFormatException when code is missing or not
                // numeric, so this branch needs a numeric code.
                int intValue = Integer.parseInt(getParam("code"));
                // Boolean.valueOf is true only for "true" in any letter case, and a missing value
                // gives false.
                boolean booleanValue = Boolean.valueOf(getParam("forceInstall")).booleanValue();
                h2 = getParam("apkPath");
                ApkInstallHelper installHelper = PayManager.getInstance().installHelper;
                installHelper.install(intValue, h2, booleanValue);
            break;
            default :
               String str = getParam("loginType");
                // An absent or empty loginType falls back to "0".
                if (TextUtils.isEmpty(str)) {
                    str = "0";
                }
                PayManager.getInstance().requestLogin(str);
            break;
		}
    }
}
