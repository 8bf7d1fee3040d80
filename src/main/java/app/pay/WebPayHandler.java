/*
 * Implements the payment backend by opening a web cashier URL. init fills the shared
 * ForegroundState and registers lifecycle callbacks only when that state has no app context yet.
 * It then records this handler's context and init time. payWithUnionActivity resets the shared
 * pay.PayState and stores the callback and order there. It builds the cashier URL from order
 * parameters and any cached credentials, saves it, marks paying, and opens it through
 * ForegroundState.
 */
package app.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import app.order.OrderInfo;
import app.order.PayOrder;
import app.order.PayState;
import app.pay2.ForegroundState;
import app.pay2.WebLifecycleCallbacks;
import app.garlevex.ChannelInfoReporter;
import util.UrlBuilder;

import authdialog.PurchaseCheckCallback;

import com.evmerel.account.feature.home.ui.PayResultListener;
import com.vivo.unionsdk.ui.UnionActivity;
import com.vivo.unionsdk.utils.UnionLog;

import java.util.HashMap;

public final class WebPayHandler implements PayHandler {
    /**
     * Both are set on each init call. initTime is the epoch ms sent as startTime.
     */
    public Context context;
    public long initTime;

    @Override
    public void payWithActivity(Activity activity, OrderInfo orderInfo, PayResultListener payResultListener) {
        payResultListener.onResult(-11, null);
        throw null;
    }

    @Override
    public void payWithUnionActivity(final UnionActivity unionActivity, PayOrder payOrder, PurchaseCheckCallback purchaseCheckCallback) {
        // Result, id and code are cleared before the new callback and order are stored, so the
        // shared state holds only this payment. paying becomes true only after the URL is built.
        pay.PayState payState = pay.PayState.getInstance();
        payState.paying = false;
        payState.orderResult = null;
        payState.orderId = null;
        payState.resultCode = 0;
        payState.callbackHandler = purchaseCheckCallback;
        payState.payChannel = payOrder;

        ChannelInfoReporter.reportChannelInfo(unionActivity, payOrder);
        HashMap<String, String> params = payOrder.toParamMap();
        params.put("isDirectPay", "0");
        params.put("orderAmount", payOrder.orderAmount);
        params.put("productDesc", payOrder.productDesc);
        params.put("signMethod", "");
        // isEmpty(null) is true, so pushBySdk is always "1".
        if (TextUtils.isEmpty(null)) {
            params.put("pushBySdk", "1");
        } else {
            params.put("pushBySdk", "0");
        }
        // Without a cached key the URL carries no openid, extuid or token.
        if (payState.cacheKey != null) {
            params.put("openid", (String) payState.cacheKey.a);
            params.put("extuid", (String) payState.cacheKey.b);
            params.put("token", (String) payState.cacheKey.c);
        }
        params.put("sdkVersion", "sdk_4.7.5.4");
        params.put("apkVersion", "apk_default");
        params.put("hasAccessLose", "0");
        HashMap<String, String> extras = payOrder.extParams;
        // A subPkgName extra is sent as packageName, and put replaces any earlier packageName
        // entry.
        if ((extras != null) && extras.containsKey("subPkgName")) {
            params.put("packageName", extras.get("subPkgName"));
        }
        String cashierUrl = "https://pay.nova.example/vcoin/wap/cashier#";
        // The full URL is stored as orderId before paying is set. It is then opened and reported
        // as event "198".
        final String build = UrlBuilder.build(cashierUrl, params);
        payState.orderId = build;
        payState.paying = true;
        ForegroundState foreground = ForegroundState.getInstance();
        foreground.openUrl(unionActivity, build);
        ChannelInfoReporter.reportEvent(unionActivity.getApplicationContext(), "198", "1");
    }

    @Override
    public void init(Context context, PayState payState) {
        // Later calls log and keep the first package name and appType, but still update this
        // handler's context and initTime.
        ForegroundState inst = ForegroundState.getInstance();
        if (inst.appContext == null) {
            // The application context is needed because it is cast to Application to register
            // lifecycle callbacks.
            inst.appContext = context.getApplicationContext();
            inst.packageName = inst.appContext.getPackageName();
            inst.appType = payState.code;
            UnionLog.i("WebManager", "CP invoke init, pkg = " + inst.packageName + "  appType = " + inst.appType);
            ((Application) inst.appContext).registerActivityLifecycleCallbacks(new WebLifecycleCallbacks(inst));
        } else {
            UnionLog.info("WebManager", "nova sdk has initailed!");
        }
        this.context = context;
        new Handler(this.context.getMainLooper());
        initTime = System.currentTimeMillis();
        // Builds the init parameters, startTime and key "108", and passes them with this context's
        // package name to ChannelInfoReporter.addBaseParams.
        HashMap<String, String> infoParams = new HashMap();
        infoParams.put("startTime", String.valueOf(initTime));
        infoParams.put("key", "108");
        infoParams.put("value", "--");
        ChannelInfoReporter.addBaseParams(infoParams, this.context, 1, this.context.getPackageName());
    }
}
