package app.sdk.union;

import com.vivo.unionsdk.utils.UnionLog;

import account.UnionAccountInfo;
import app.pay2.PayManager;
import compat.SdkToApkInvoker;

/**
 * Takes the account the union service signed in: the union login state becomes signed in
 * (state 1; a logout sets 2).
 */
public final class RegisterTask implements Runnable {
    public final SdkToApkInvoker.AccountCallback callback;
    public final UnionAccountInfo accountInfo;

    public RegisterTask(SdkToApkInvoker.AccountCallback callback, UnionAccountInfo accountInfo) {
        this.callback = callback;
        this.accountInfo = accountInfo;
    }

    @Override
    public void run() {
        UnionLog.i("SdkToApkInvoker", "login result, openId = " + accountInfo.openId);
        PayManager.getInstance().setLoginState(1, accountInfo.openId);
    }
}
