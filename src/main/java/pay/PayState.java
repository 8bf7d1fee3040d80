/*
 * Process-wide holder for one payment in progress: order id, result, channel, callback, result
 * code and a paying flag, all public and mutable.
 */
package pay;

import com.vivo.unionsdk.open.OrderResultInfo;

import app.order.PayOrder;

import authdialog.PurchaseCheckCallback;

public final class PayState {
    public static PayState instance = null;
    public com.bumptech.glide.load.engine.ThreeValueHolder cacheKey;
    public PurchaseCheckCallback callbackHandler;
    public String orderId;
    public OrderResultInfo orderResult;
    public PayOrder payChannel;
    public int resultCode;
    public boolean paying = false;

    /**
     * Lazily creates the single instance; the method lock and the inner block both lock
     * PayState.class, so concurrent first calls get one object.
     */
    public static synchronized PayState getInstance() {
        PayState payState;
        synchronized (PayState.class) {
            if (instance == null) {
                instance = new PayState();
            }
            payState = instance;
        }
        return payState;
    }
}
