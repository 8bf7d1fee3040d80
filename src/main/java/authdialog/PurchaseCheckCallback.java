/*
 * Receives the purchase-check result for a buy started by BuyClickListener. Code 0 reports success
 * event "301" and clears the token from PayManager; any other code is passed to onCheckFailed.
 * Both paths then cancel the buy dialog through the token, which fires the activity's cancel
 * listener and finishAuth.
 */
package authdialog;

import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.utils.UnionLog;

import app.order.OrderCallback;
import app.pay2.AuthenticManager;
import app.pay2.PayManager;
import app.garlevex.ChannelInfoReporter;

/**
 * 支付服务回调
 */
public final class PurchaseCheckCallback implements OrderCallback {
    public final BuyClickListener.AuthToken dialog;

    public PurchaseCheckCallback(final BuyClickListener.AuthToken aDialog) {
        dialog = aDialog;
    }

    @Override
    public final void onResult(final int code, OrderResultInfo info) {
        if (code == 0) {
            UnionLog.d("Authentic.AuthenticManager", "do Check Ok !");
            ChannelInfoReporter.reportEvent(null, "301", "0");
            // Only success clears the token; on failure it stays on PayManager.
            PayManager.getInstance().authCallback = null;
        } else {
            AuthenticManager.Holder.INSTANCE.onCheckFailed(code);
        }
        dialog.outer.dialog.cancel();
    }
}
