package com.evmerel.account.feature.server.command.presenter;

import android.os.Bundle;
import android.os.Process;

import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.db.childaccount.ChildAccountOperator;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.function.freqctl.FrequencyControlManager;

import java.util.HashMap;

import account.command.dispatch.CommandTask;
import app.switchui.CommonUtils;

/**
 * Command "accountAutoLogin": logs the child account of the current user space in, with the
 * parent's token stored for that space. Nothing happens while an account is logged in.
 */
public final class ChildAutoLoginPresenter extends CommandTask {

    @Override
    public final void execute2() {
        CommonUtils.logByMode(logTag, "doWork");
        if (BBKAccountManager.getInstance().isLogin()) {
            onError(-5, "account has login");
            return;
        }
        final ChildAccountOperator operator = new ChildAccountOperator();
        // UserHandle.hashCode() is the user id of this process's user space.
        final int userId = Process.myUserHandle().hashCode();
        FrequencyControlManager.checkFrequencyConfig2(realPackageName, resultBundle.getString("version"),
                new FrequencyControlManager.FrequencyCallback() {
                    @Override
                    public void onResult(boolean isContinueRequest) {
                        if (isContinueRequest) {
                            operator.queryAutoLoginData(String.valueOf(userId),
                                    new AutoLoginQueryCallback(ChildAutoLoginPresenter.this, operator, userId));
                        } else {
                            onError(-1000, "账号apk拒绝服务");
                        }
                    }
                });
    }

    /**
     * Sends the auto-login request; ChildAutoLoginPresenter$2 handles the answer.
     */
    public final void autoLoginRequest(HashMap<String, String> params, ChildAccountOperator operator) {
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.example/usrprd/v5/family/autologin",
                params, new ChildAutoLoginPresenter$2(this, operator), false);
    }

    /**
     * Ends the command with the given stat and message.
     */
    public final void onError(int stat, String msg) {
        Bundle bundle = new Bundle();
        bundle.putInt("stat", stat);
        bundle.putString("msg", msg);
        callBackResult(bundle);
    }

    /**
     * Fixed parameters of every auto-login result report.
     */
    public static HashMap<String, String> getReportParams(ChildAutoLoginPresenter presenter) {
        HashMap<String, String> params = new HashMap<>();
        params.put("fromdetail", "family care autologin");
        params.put("package", "com.example,familycare.local");
        return params;
    }
}
