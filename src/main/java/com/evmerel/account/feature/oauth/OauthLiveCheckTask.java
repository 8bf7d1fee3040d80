package com.evmerel.account.feature.oauth;

import android.os.Bundle;

import com.evmerel.account.aidl.IVivoLoginButtonCallBack;
import com.vivo.ic.VLog;

/**
 * Runs the job chosen by type. Type 0 treats target as an OauthRequestInfo and reports an oauth
 * network error; other types do nothing. A target of the wrong class fails the cast with
 * ClassCastException.
 */
public final class OauthLiveCheckTask implements Runnable {
    public final int type;
    public final Object target;

    public OauthLiveCheckTask(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                VLog.i("QuickOauthRequest", "oauth error begin");
                // The report runs before and outside the try, so if it fails the exception escapes
                // run and the callback is never reached. The reason "13" matches the statusCode
                // sent below.
                OauthRequestInfo.reportResult((OauthRequestInfo) this.target, false, String.valueOf(13));
                try {
                    Bundle b = new Bundle();
                    b.putInt("statusCode", 13);
                    b.putString("statusMsg", "net error");

                    IVivoLoginButtonCallBack callBack = OauthRequestInfo.getCallBack((OauthRequestInfo) this.target);
                    if (callBack != null) {
                        // When the session or its death recipient is gone there is no callback,
                        // and only the report is made.
                        callBack.onResult(-3, b);
                    }
                } catch (Exception e) {
                    VLog.e("QuickOauthRequest", "", e);
                }
                VLog.i("QuickOauthRequest", "oauth error end");
                return;
            default:
                break;
        }
    }
}
