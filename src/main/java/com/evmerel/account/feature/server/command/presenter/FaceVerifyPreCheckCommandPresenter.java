/*
 * Runs a face verification pre-check for a calling app and returns the server's code, message and
 * random number. It first checks the clientId and bizScene from the request bundle and the login
 * state, then posts them to the server. Every outcome goes through sendResult, so the caller
 * always gets the stat, msg and randomNum keys. randomNum is empty unless the server returned code
 * 0 with data.
 */
package com.evmerel.account.feature.server.command.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.MapUtils;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.function.faceverify.bean.FacePreCheckResult;
import com.vivo.ic.VLog;

import account.command.dispatch.CommandTask;
import app.switchui.CommonUtils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public final class FaceVerifyPreCheckCommandPresenter extends CommandTask {

    @Override
    public final void execute2() {
        String clientId = resultBundle.getString("clientId");
        String bizScene = resultBundle.getString("bizScene");
        InterpolationLogHelpers.logTwoValues("FaceVerifyPreCheckCommandPresenter doWork, clientId: ", clientId, ", bizScene: ", bizScene,
                "FaceVerifyPreCheckCommandPresenter");

        // A missing clientId or bizScene returns -3 before any network work.
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(bizScene)) {
            sendResult(-3, "客户端参数解析异常", "");
            return;
        }

        // With no logged-in account the result is -4.
        if (!BBKAccountManager.getInstance().isLogin()) {
            CommonUtils.logByMode("FaceVerifyPreCheckCommandPresenter", "account is not logged in");
            sendResult(-4, "Nimbus账号未登录，请先的登录账号", "");
            return;
        }

        HashMap<String, String> map = MapUtils.newHashMap(
                "clientId", clientId,
                "bizScene", bizScene
        );
        // supportSupplierList is sent as the literal string "[2]" together with the two caller
        // values.
        map.put("supportSupplierList", "[2]");
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.account.example/face/v5/pass/account/face/preCheck", map, new CallBack<DataRsp<FacePreCheckResult>>() {
            @Override
            public void onFailure(Call call, Exception e) {
                VLog.e("FaceVerifyPreCheckCommandPresenter", "onFailure:", e);
                // A network failure maps to -1.
                sendResult(-1, "网络连接错误", "");
            }

            @Override
            public void onResponse(Response response, String str, DataRsp<FacePreCheckResult> responseBean) {
                String sendMsg = "";
                String randomNum = "";

                // A missing parsed body maps to -11.
                if (responseBean == null) {
                    CommonUtils.logByMode("FaceVerifyPreCheckCommandPresenter", "responseBean is null");
                    sendResult(-11, "服务器数据错误", "");
                    return;
                }

                int code = responseBean.getCode();
                sendMsg = responseBean.getMsg();
                // Non-zero codes pass through with the server message and an empty randomNum. Code
                // 0 without data also leaves randomNum empty.
                if (code == 0 && responseBean.mData != null) {
                    randomNum = responseBean.mData.getRandomNum();
                }

                sendResult(code, sendMsg, randomNum);
            }
        }, false);

    }

    /**
     * Builds the reply bundle and passes it to callBackResult. Each path in execute2 and its
     * callback calls this exactly once.
     */
    public final void sendResult(int code, String msg, String randomNum) {
        Bundle bundle = new Bundle();
        bundle.putInt("stat", code);
        bundle.putString("msg", msg);
        bundle.putString("randomNum", randomNum);
        CommonUtils.logByMode("FaceVerifyPreCheckCommandPresenter", "callback:" + code);
        callBackResult(bundle);
    }
}
