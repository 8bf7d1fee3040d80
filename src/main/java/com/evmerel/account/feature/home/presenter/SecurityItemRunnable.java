/*
 * Runnable with two jobs chosen by action. Action 0 treats owner as an AccountMainPresenter: it
 * reports the security-item show event with type under securityCopy, then sets the security level
 * and device summary on the activity. Any other action treats owner as an OauthRequest and answers
 * its registered IOauthCallBack with an OauthResult whose codes depend on type and whose message
 * is text.
 */
package com.evmerel.account.feature.home.presenter;

import android.os.Bundle;

import app.report.ReportHelper;

import com.evmerel.account.aidl.IOauthCallBack;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.home.ui.AccountMainActivity;
import com.evmerel.account.feature.oauth.OauthRequest;
import com.evmerel.account.oauth.OauthResult;
import com.vivo.ic.VLog;

import java.util.HashMap;

public final class SecurityItemRunnable implements Runnable {
    /**
     * 0 selects the presenter branch, and every other value selects the OAuth branch.
     */
    public final int action;
    public final Object owner;
    public final int type;
    public final String text;

    /**
     * The argument order differs from the field order: text, type, action, owner.
     */
    public SecurityItemRunnable(String text, int type, int action, Object owner) {
        this.action = action;
        this.owner = owner;
        this.type = type;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                AccountMainPresenter presenter = (AccountMainPresenter) this.owner;
                AccountMainActivity accountMainActivity = presenter.activity;
                if (accountMainActivity != null) {
                    HashMap<String, String> map = accountMainActivity.getCommonParams();
                    androidx.fragment.app.BuilderParamLogHelpers.putString(this.type, "securityCopy", map);
                    ReportHelper.reportTraceEvent(true, ReportConstants.ACCOUNT_CENTER_SECURITY_ITEM_SHOW, map);
                    // The same type drives both the report and the security level shown, and text
                    // becomes the device-manage summary.
                    accountMainActivity.refreshSecurityLevel(this.type);
                    accountMainActivity.setDeviceManageSummary(this.text);
                }
                return;
            default:
                OauthRequest oauthRequest = (OauthRequest) this.owner;
                VLog.i("OauthStatusRequest", "accountFreezeOrBlackAccount begin, type is: " + this.type);
                try {
                    OauthResult oauthResult = new OauthResult();
                    Bundle bundle = new Bundle();
                    IOauthCallBack iOauthCallBack = OauthRequest.findCallBack(oauthRequest);
                    // When no callback is found for the request, nothing is sent, but the begin
                    // and end log lines still appear.
                    if (iOauthCallBack != null) {
                        oauthResult.resultMsg = this.text;
                        // type 0 sends result code 19 through onResult code 8; any other type
                        // sends 20 through 9. Example: type 3 gives resultCode 20 and onResult(9,
                        // bundle).
                        if (this.type == 0) {
                            oauthResult.resultCode = 19;
                            bundle.putParcelable("oauth_result", oauthResult);
                            iOauthCallBack.onResult(8, bundle);
                        } else {
                            oauthResult.resultCode = 20;
                            bundle.putParcelable("oauth_result", oauthResult);
                            iOauthCallBack.onResult(9, bundle);
                        }
                    }
                } catch (Exception e) {
                    VLog.e("OauthStatusRequest", "", e);
                }
                VLog.i("OauthStatusRequest", "accountFreezeOrBlackAccount end");
                return;
        }
    }
}
