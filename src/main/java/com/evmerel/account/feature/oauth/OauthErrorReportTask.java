/*
 * Runnable that delivers a failed OAuth result to the caller. It maps four specific error codes to
 * short status codes and sends the status and message in a Bundle to the login button callback
 * with result 6. It then records a failure trace report. Each of the two steps catches and logs
 * its own exceptions, so a failure in one does not stop the other.
 */
package com.evmerel.account.feature.oauth;

import android.os.Bundle;

import com.evmerel.account.aidl.IVivoLoginButtonCallBack;
import com.vivo.ic.VLog;

public final class OauthErrorReportTask implements Runnable {
    public final OauthRequestInfo request;
    public final int errorCode;
    public final String errorMsg;

    public OauthErrorReportTask(OauthRequestInfo info, int i, String s) {
        this.request = info;
        this.errorCode = i;
        this.errorMsg = s;
    }

    @Override
    public final void run() {
        OauthRequestInfo requestInfo = this.request;
        VLog.i("QuickOauthRequest", "oauth error begin new");
        int code = this.errorCode;
        // Only these four codes are remapped. For example, 2002003 becomes 23, while any other
        // code, say 13, is sent to the callback unchanged.
        switch (code) {
            case 2001001:
                code = 21;
                break;
            case 2002002:
                code = 22;
                break;
            case 2002003:
                code = 23;
                break;
            case 2002004:
                code = 24;
                break;
        }

        try {
            Bundle b = new Bundle();
            b.putInt("statusCode", code);
            b.putString("statusMsg", this.errorMsg);
            // The callback is looked up at run time through the session registered under the
            // request's index, so a session that is already gone yields null and no result is
            // sent.
            IVivoLoginButtonCallBack callback = OauthRequestInfo.getCallBack(requestInfo);
            if (callback != null) {
                callback.onResult(6, b);
            }
        } catch (Exception e) {
            VLog.e("QuickOauthRequest", "", e);
        }

        try {
            // The report uses the unmapped code, so 2001001 is reported as "2001001" while the
            // callback gets 21. It runs in its own try, so it still happens if onResult throws.
            OauthRequestInfo.reportResult(requestInfo, false, String.valueOf(this.errorCode));
        } catch (Exception e) {
            VLog.e("QuickOauthRequest", "", e);
        }

        VLog.i("QuickOauthRequest", "oauth error end new");
    }
}
