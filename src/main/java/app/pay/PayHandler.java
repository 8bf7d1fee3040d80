/*
 * Defines a payment backend: init receives a context and pay state, and payment starts either from
 * an Activity with a PayResultListener or from a UnionActivity with a PurchaseCheckCallback.
 */
package app.pay;

import android.app.Activity;
import android.content.Context;

import app.order.OrderInfo;
import app.order.PayOrder;
import app.order.PayState;

import authdialog.PurchaseCheckCallback;

import com.evmerel.account.feature.home.ui.PayResultListener;
import com.vivo.unionsdk.ui.UnionActivity;

public interface PayHandler {
    void init(Context context, PayState payState);

    void payWithActivity(Activity activity, OrderInfo orderInfo, PayResultListener payResultListener);

    void payWithUnionActivity(UnionActivity unionActivity, PayOrder payOrder, PurchaseCheckCallback purchaseCheckCallback);
}
