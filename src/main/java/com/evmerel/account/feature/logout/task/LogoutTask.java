/*
 * Posts a user logout to the server and, on code 0, sends the E2EE exit notice through
 * LogoutUploadCallback, which receives this task, the listener and the context. The constructor
 * starts the E2EE service only when the device supports it. A network failure calls
 * onNetworkError, and a null response or a non-zero code calls onLogoutFailed(-1). The listener
 * may be null, and then errors are dropped.
 */
package com.evmerel.account.feature.logout.task;

import android.content.Context;

import app.switchui.CommonUtils;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.libwrapper.E2eeWrapper;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.vivo.e2ee.api.E2EEApi;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 登出的任务
 */
public final class LogoutTask {
    /**
     * Set at each requestLogout call; it is not part of the posted params.
     */
    public String logoutToken;

    public LogoutTask(Context context) {
        E2eeCallback callback = new E2eeCallback();
        // On devices without E2EE support the service is never started; E2eeCallback then only
        // logs connection changes.
        if (E2EEApi.getInstance().isE2eeFeatureSupport(context)) {
            E2EEApi.getInstance().initService(context, callback);
        }
    }

    /**
     * 请求登出操作
     *
     * @param e2eeE2eeCallback 回调
     */
    public void requestLogout(final Context context, String logoutToken, final HashMap<String, String> params, final Listener e2eeE2eeCallback) {
        CommonUtils.logByMode("LogoutTask", "requestLogout start");
        this.logoutToken = logoutToken;
        OkHttpManager.getInstance().submitAsync(Method.POST,
                "https://api.example/usrlg/v5/s6/logout", params, new CallBack<DataRsp<AccountInfoEx>>() {
                    @Override
                    public void onFailure(Call call, Exception ex) {
                        if (e2eeE2eeCallback != null) {
                            e2eeE2eeCallback.onNetworkError();
                        }
                    }

                    @Override
                    public void onResponse(Response response, String url, DataRsp<AccountInfoEx> rsp) {
                        CommonUtils.logByMode("LogoutTask", "logout onResponse");
                        if (rsp != null && rsp.getCode() == 0) {
                            CommonUtils.logByMode("LogoutTask", "requestLogout end");
                            notifyUploadE2EE(e2eeE2eeCallback, context);
                        } else {
                            CommonUtils.logByMode("LogoutTask", "logout onResponse error");
                            if (e2eeE2eeCallback != null) {
                                // Every server error maps to -1, so the real response code is not
                                // passed on.
                                e2eeE2eeCallback.onLogoutFailed(-1);
                            }
                        }
                    }
                }, false);
    }

    /**
     * 使用报备的方式，告知E2EE内容
     */
    private void notifyUploadE2EE(final Listener e2eeE2eeCallback, final Context context) {
        E2eeWrapper.notifyAccountExitWithCallback(context, new LogoutUploadCallback(this, e2eeE2eeCallback, context));
    }

    public interface Listener {
        void onLogoutFailed(int errorCode);

        void onNetworkError();
    }
}
