/*
 * Obtains a subtoken for a calling client by posting the account's root token and the caller's
 * client id. execute2 stops silently while FbeUtils reports the FBE state. It returns stat -4 when
 * no account is signed in, and -14 when the stored "sub.token.switch" setting is anything but "1".
 * The reply is handled by a separate callback object built with this presenter.
 * reportSubtokenResult is the static helper that reports the outcome, tagged with the same client
 * id.
 */
package com.evmerel.account.feature.server.command.presenter;

import android.os.Bundle;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;

import account.command.dispatch.CommandTask;
import account.fbe.FbeUtils;
import app.report.ReportHelper;

public final class GenerateSubtokenPresenter extends CommandTask {
    @Override
    public final void execute2() {
        String TAG = "GenerateSubtokenCommandPresenter";
        VLog.i(TAG, "doWork");
        // Returns without calling callBackResult, so the caller gets no reply while in this state.
        if (FbeUtils.isInFbeState()) {
            return;
        }
        if (!BBKAccountManager.getInstance().isLogin()) {
            sendError(-4, "account need login!!!");
            return;
        }

        // A missing setting defaults to "1", so the switch counts as on unless some other value
        // has been stored.
        String switchStatus = AccountPreferencesHelper.getStringWithDefault(BaseLib.getContext(), "sub.token.switch",
                "1");
        if (!"1".equals(switchStatus)) {
            sendError(-14, "subtoken switch closed!!!!");
            return;
        }
        HashMap<String, String> params = androidx.appcompat.widget.RequestParamTextHelpers.logAndNewParams(TAG, "requestGenerateSubtoken");
        String clientId = resultBundle.getString("clientId");
        params.put("clientId", clientId);
        String rootToken = BBKAccountManager.getInstance().getRootToken();
        params.put("roottoken", rootToken);
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.example/login/grant/subtoken", params, new GenerateSubtokenCommandPresenter$1(this), false);
    }

    public final void sendError(int stat, String msg) {
        Bundle result = new Bundle();
        result.putInt("stat", stat);
        result.putString("msg", msg);
        callBackResult(result);
    }
    public static void reportSubtokenResult(GenerateSubtokenPresenter generateSubtokenPresenter, boolean success, String reason) {
        // success is written as "1" and failure as "2" under "subtokenReplace_issuc". The client
        // id from the original request is sent as "scene_from".
        HashMap params = new HashMap();
        params.put("reason", reason);
        params.put("scene_from", generateSubtokenPresenter.resultBundle.getString("clientId"));
        params.put("subtokenReplace_issuc", success ? "1" : "2");
        ReportHelper.getInstance().reportImmediateNow(ReportConstants.GENERATE_SUBTOKEN_RESULT, params);
    }
}
