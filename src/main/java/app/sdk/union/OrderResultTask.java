package app.sdk.union;

import com.vivo.unionsdk.open.OrderResultInfo;

import app.pay2.PayManager;

/**
 * Hands a pay result the union service sent for a transaction to the callback of its order.
 */
public final class OrderResultTask implements Runnable {
    public final String transNo;
    public final String resultCode;
    public final boolean pushBySdk;

    public OrderResultTask(String transNo, String resultCode, boolean pushBySdk) {
        this.transNo = transNo;
        this.resultCode = resultCode;
        this.pushBySdk = pushBySdk;
    }

    @Override
    public void run() {
        OrderResultInfo info = new OrderResultInfo();
        info.b = transNo;
        PayManager.getInstance().onPayResult(info, resultCode, pushBySdk);
    }
}
