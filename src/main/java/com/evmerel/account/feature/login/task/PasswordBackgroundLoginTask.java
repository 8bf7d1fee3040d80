/*
 * Runs a single background password login. It skips the request when the user is already logged
 * in, and a static flag lets only one request run at a time across all instances. It then posts
 * the account with common parameters to the login endpoint. The reply is handled by
 * PasswordBackgroundLoginTask$1, which ends in finishLogin; that clears the flag and reports the
 * result event to the report helper and the caller.
 */
package com.evmerel.account.feature.login.task;

import androidx.appcompat.widget.RequestTextHelpers;

import app.report.ReportHelper;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.login.IAccountLoginInterface;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.utils.CommonParamsPassWordImpl;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PasswordBackgroundLoginTask {
    /**
     * Shared by every instance; it is set by the compareAndSet in requestLogin and cleared only in
     * finishLogin.
     */
    public static final AtomicBoolean requestInProgress = new AtomicBoolean(false);

    /**
     * Every exit of requestLogin, early or from the network callback, ends here, except the -3
     * exit, which only reports. Only -1 is reported as success ("1"); any other code is reported
     * as "2" with the code as reason. callback may be null.
     */
    public static void finishLogin(int code, IAccountLoginInterface.ResultCallback callback) {
        requestInProgress.set(false);
        reportResult(code, callback);
    }

    /**
     * Example: code -88888 yields issuc "2" and reason "-88888". The event is sent before the
     * callback runs, and a null callback is skipped.
     */
    private static void reportResult(int code, IAccountLoginInterface.ResultCallback callback) {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("demo_login_issuc", -1 == code ? "1" : "2");
        eventMap.put("demo_login_reason", String.valueOf(code));
        ReportHelper.getInstance().reportImmediateNow(ReportConstants.DEMO_DEVICE_LOGIN_RESULT, eventMap);
        if (callback != null) {
            callback.onResult(code);
        }
    }

    public final void requestLogin(String account, String userId, String fromId, IAccountLoginInterface.ResultCallback callback) {
        ReportHelper.getInstance().reportImmediateNow(ReportConstants.DEMO_DEVICE_LOGIN_BEGIN, null);
        if (BBKAccountManager.getInstance().isLogin()) {
            VLog.e("PasswordBackgroundLoginTask", "no need login !");
            finishLogin(-2, callback);
            return;
        }
        AtomicBoolean atomicBoolean = requestInProgress;
        // If another request holds the flag, this call reports -3 through reportResult rather than
        // finishLogin, so the owner's flag stays set.
        if (!atomicBoolean.compareAndSet(false, true)) {
            VLog.e("PasswordBackgroundLoginTask", "no need request!");
            reportResult(-3, callback);
            return;
        }
        VLog.i("PasswordBackgroundLoginTask", "doLoginRequest() enter");
        HashMap<String, String> params = new HashMap<>();
        params.put("account", account);
        // Common parameters are added for userId after the account is put, then the from and
        // detail entries both receive fromId.
        CommonParamsPassWordImpl.getInstance().addCommonParams(userId, params);
        params.put("sliderVersionType", "2");
        RequestTextHelpers.putTwoAndGetHttp(params, "from", fromId, "detail", fromId)
                .request(Method.POST, "https://usrsys.account.example/usrlg/v5/login/manual", params,
                        new PasswordBackgroundLoginTask$1(this, callback, userId, account), false);
    }
}
