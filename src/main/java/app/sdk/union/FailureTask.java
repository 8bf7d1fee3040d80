package app.sdk.union;

import com.vivo.unionsdk.open.OrderResultInfo;

import app.pay2.PayManager;

/**
 * Hands a recharge result the union service sent (with no transaction number) to the waiting
 * order callback.
 */
public final class FailureTask implements Runnable {
    public final boolean pushBySdk;
    public final String resultCode;

    public FailureTask(boolean pushBySdk, String resultCode) {
        this.pushBySdk = pushBySdk;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        PayManager.getInstance().onPayResult(new OrderResultInfo(), resultCode, pushBySdk);
    }
}
