/*
 * Turns an incoming callback's string parameters into PayManager actions, choosing the action by
 * the index given at construction: 0 opens settings, 1 reports an agreement payment result, and
 * any other value finishes a pay-order query for a pending purchase dialog. In that last case the
 * parameters are copied into a PayOrder only when resultCode is "0". The outcome then goes to the
 * PayManager's purchase callback, which either fails the check and cancels its dialog or starts
 * the cashier from the dialog's activity. If no purchase callback is set, that branch does
 * nothing.
 */
package app.activity;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.ui.UnionActivity;
import com.vivo.unionsdk.utils.UnionLog;

import java.util.HashMap;

import authdialog.BuyClickListener;
import authdialog.PurchaseCheckCallback;
import app.order.PayOrder;
import app.pay2.AuthenticManager;
import app.pay2.PayManager;

public final class CallbackDispatcher extends LoginMsgView {
    public final int type;
    /**
     * The superclass always receives 0. The index is kept only in type, where it picks the switch
     * branch.
     */
    public CallbackDispatcher(int index) {
        super(0);
        type = index;
    }

    @Override 
    public void handle(Context context, boolean isOverseas) {
        switch(type) {
            case 0:
                PayManager.getInstance().openSettings("[Settings Request]");
            break;
            case 1:
                String cpOrderNumber = getParam("cpOrderNumber");
                String transNo = getParam("transNo");
                String orderAmount = getParam("orderAmount");
                OrderResultInfo.OrderStatus pAY_UNTREATED = OrderResultInfo.OrderStatus.PAY_UNTREATED;
                String cpAgreementNo = getParam("cpAgreementNo");
                String agreementNo = getParam("agreementNo");
                PayManager payManager = PayManager.getInstance();

                // The status is fixed to PAY_UNTREATED and the last field to 0 rather than read
                // from the parameters.
                OrderResultInfo orderResultInfo = new OrderResultInfo();
                orderResultInfo.a = cpOrderNumber;
                orderResultInfo.b = transNo;
                orderResultInfo.c = orderAmount;
                orderResultInfo.e = pAY_UNTREATED;
                orderResultInfo.d = agreementNo;
                orderResultInfo.f = 0;
                // Only the exact string "1" counts as pushed by the SDK, so null, empty or "true"
                // all give false.
                boolean pushBySdk = "1".equals(getParam("pushBySdk"));
                payManager.onAgreementPayResult(orderResultInfo, pushBySdk);
            break;
            default:
                String str = getParam("resultCode");
                UnionLog.d("authentic.UnionRemotePayGameOrderInfoCallback", "createVivoPayInfo retCode = " + str);
                // The pay order is only built when the remote query succeeded
                PayOrder vivoPayOrder = null;
                // TextUtils.equals is null-safe, so a missing resultCode leaves the order null,
                // just like any non-zero code.
                if (TextUtils.equals(str, "0")) {
                    vivoPayOrder = new PayOrder();
                    vivoPayOrder.appId = getParam("appId");
                    vivoPayOrder.cpOrderNumber = getParam("cpOrderNumber");
                    vivoPayOrder.productName = getParam("productName");
                    vivoPayOrder.productDesc = getParam("productDesc");
                    vivoPayOrder.orderAmount = getParam("orderAmount");
                    vivoPayOrder.vivoSignature = getParam("vivoSignature");
                    vivoPayOrder.extUid = getParam("extuid");
                    vivoPayOrder.notifyUrl = getParam("notifyUrl");
                    vivoPayOrder.expireTime = getParam("expireTime");
                    // A fresh PayOrder may have no extParams map, so one is created before the
                    // first put.
                    if (vivoPayOrder.extParams == null) {
                        vivoPayOrder.extParams = new HashMap<>();
                    }
                    if (!TextUtils.isEmpty("subPkgName")) {
                        vivoPayOrder.extParams.put("subPkgName", "com.vivo.game");
                    }
                    String h2 = getParam("payOperationType");

                    if (vivoPayOrder.extParams == null) {
                        vivoPayOrder.extParams = new HashMap<>();
                    }
                    if (!TextUtils.isEmpty("payOperationType")) {
                        vivoPayOrder.extParams.put("payOperationType", h2);
                    }
                    vivoPayOrder.extInfo = getParam("extInfo");
                }

                PayManager payManager2 = PayManager.getInstance();
                PurchaseCheckCallback purchaseCheckCallback = payManager2.purchaseCallback;
                // With no pending purchase callback the result is dropped, whether or not an order
                // was built.
                if (purchaseCheckCallback != null) {
                    BuyClickListener buyClickListener = purchaseCheckCallback.dialog.outer;
                    // A null order means resultCode was not "0", so the check fails with code 105
                    // and the purchase dialog is cancelled.
                    if (vivoPayOrder == null) {
                        AuthenticManager.Holder.INSTANCE.onCheckFailed(105);
                        buyClickListener.dialog.cancel();
                    } else {
                        // On success, the cashier opens from the dialog's activity and reports
                        // to the purchase callback.
                        UnionActivity dialogContext = buyClickListener.dialog.activity;
                        UnionLog.d("Authentic.AuthenticDialogActivity", " queryPayGameOrderInfo success and go cashier tab !");
                        PayManager.getInstance().startUnionPay(dialogContext, vivoPayOrder, purchaseCheckCallback);
                    }
                }
            break;
        }
    }
}
