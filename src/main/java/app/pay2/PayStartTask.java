/*
 * Runs one pay request through the pay manager. If the manager is not initialised, the inputs are
 * stored in its pending fields with state 2, and init is started. Otherwise the installed app's
 * version decides whether the user is first sent to an install jump. If not, the order callback is
 * registered, and a JumpRequest of type 27, 39 or 40 is built from the order params and passed to
 * the pay dispatcher.
 */
package app.pay2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.UnionLog;

import app.activity.ActivityJumper;
import app.activity.JumpRequest;
import app.activity.PayDispatcher;
import app.order.OrderCallback;
import app.order.PayOrder;
import app.garlevex.ChannelInfoReporter;
import app.sdk.union.AidlCallbacks;
import app.sdk.union.InitStrategy;
import util.UrlBuilder;
import util.VersionUtils;

import java.util.HashMap;

public final class PayStartTask implements Runnable {
    public final Activity activity;
    public final OrderCallback callback;
    public final int frontPayType;
    public final PayManager owner;
    public final PayOrder payInfo;

    public PayStartTask(PayManager payManager, PayOrder payOrder, Activity activity, OrderCallback orderCallback, int frontPayType) {
        this.owner = payManager;
        this.payInfo = payOrder;
        this.activity = activity;
        this.callback = orderCallback;
        this.frontPayType = frontPayType;
    }

    @Override // java.lang.Runnable
    public final void run() {
        JumpRequest jumpRequest;
        PayManager payManager = this.owner;
        boolean ready = payManager.checkInit(true);
        OrderCallback orderCallback = this.callback;
        int frontPayType = this.frontPayType;
        Activity activity = this.activity;
        PayOrder payOrder = this.payInfo;
        // Nothing is dispatched on this path. The activity, order, callback and front pay type
        // remain in the manager's pending fields after startInit is called.
        if (!ready) {
            payManager.pendingState = 2;
            payManager.pendingActivity = activity;
            payManager.pendingOrder = payOrder;
            payManager.pendingCallback = orderCallback;
            payManager.pendingFrontPayType = frontPayType;
            payManager.startInit(activity);
            return;
        }
        // -1 marks that no request is pending once init is ready.
        payManager.pendingState = -1;
        boolean isEmpty = TextUtils.isEmpty(payOrder.orderToken);
        String extInfo = payOrder.extInfo;
        // An order whose extInfo mentions paymentSecNo hands the activity to the app checker.
        // Below apk version 4200 the checker gets result 0, and the run ends here without
        // dispatching.
        if (extInfo != null && extInfo.contains("paymentSecNo")) {
            AppChecker secChecker = payManager.appChecker;
            secChecker.activity = activity;
            if (VersionUtils.getApkVersion(activity) < 4200) {
                secChecker.onCheckResult(0, null, true);
                return;
            }
        }
        jumpRequest = null;
        AppChecker appChecker = payManager.appChecker;
        // The checker is reset and marked not passed before the version rules below are tested.
        appChecker.reset();
        appChecker.passed = false;
        Context context = appChecker.context;
        int apkVersion = VersionUtils.getApkVersion(context);
        UnionLog.i("AppChecker", "ignoreAppCheckForPayNow, apkVersion = " + apkVersion);
        // forceInstall becomes true if any of these hold: an order number is present and the
        // version is under 1800; the version is under 21; the version is under 600 and not
        // compatible; or an order token is present and the version is under 1500. For example,
        // version 1600 with a token and no order number gives false.
        boolean forceInstall = !TextUtils.isEmpty(payOrder.orderNumber) && apkVersion < 1800;
        if (apkVersion < 21) {
            forceInstall = true;
        }
        if (apkVersion < 600 && !VersionUtils.isCompatible()) {
            forceInstall = true;
        }
        if (!isEmpty && apkVersion < 1500) {
            forceInstall = true;
        }
        Activity topActivity = PayManager.getInstance().topActivity;
        // An install jump needs a top activity to start from. Without one, the run falls through
        // to the normal pay path even when forceInstall is true.
        if (forceInstall && topActivity != null) {
            appChecker.checkType = 2;
            appChecker.activity = activity;
            appChecker.payOrder = payOrder;
            appChecker.orderCallback = orderCallback;
            appChecker.frontPayType = frontPayType;
            HashMap<String, String> jumpParams = new HashMap<>();
            jumpParams.put("j_type", String.valueOf(26));
            jumpParams.put("apkPath", null);
            jumpParams.put("forceInstall", String.valueOf(true));
            ActivityJumper.jump(topActivity, UrlBuilder.build("unionapp://union.example/openjump", jumpParams), context.getPackageName(), null, true);
            return;
        }
        UnionLog.w("AppChecker", "forceInstall = " + forceInstall + ", topActivity = " + topActivity);
        ChannelInfoReporter.reportEvent(payManager.context, "198", "0");
        // The callback is keyed by order number only when the order is keyedByOrder; otherwise it
        // is stored under null.
        payManager.orderCallbacks.put(payOrder.keyedByOrder ? payOrder.orderNumber : null, orderCallback);
        // The second test is always true, so orderToken alone picks the branch. No token leads to
        // type 27 or 39, and a token leads to type 40.
        if (TextUtils.isEmpty(payOrder.orderToken) && TextUtils.isEmpty(null)) {
            // Below apk version 1500, legacy params are applied. Type 27 is built only when the
            // init strategy is an AidlCallbacks, whose state is set to 0 first. Version 1500 and
            // above always builds type 39.
            if (VersionUtils.getApkVersion(payManager.context) < 1500) {
                payOrder.applyLegacyParams();
                HashMap params = payOrder.toParamMap();
                params.put("frontPayType", String.valueOf(frontPayType));
                InitStrategy initStrategy = payManager.unionManager.initStrategy;
                if (initStrategy instanceof AidlCallbacks) {
                    ((AidlCallbacks) initStrategy).setState(0);
                    jumpRequest = new JumpRequest(activity, 27, params);
                }
            } else {
                HashMap params = payOrder.toParamMap();
                params.put("frontPayType", String.valueOf(frontPayType));
                jumpRequest = new JumpRequest(activity, 39, params);
            }
        } else {
            InitStrategy initStrategy2 = payManager.unionManager.initStrategy;
            HashMap payParams = PayManager.buildPayParams(payManager, payOrder);
            payParams.put("frontPayType", String.valueOf(frontPayType));
            // Type 40 is built only with an AidlCallbacks strategy; otherwise jumpRequest stays
            // null.
            if (initStrategy2 instanceof AidlCallbacks) {
                jumpRequest = new JumpRequest(activity, 40, payParams);
            }
        }
        UnionLog.d("UnionManager", "onVivoPayStart, payInfo = " + payOrder);
        // jumpRequest can still be null here if a strategy check failed, and it is dispatched as
        // it is. Channel info is reported on every path that reaches this point.
        PayDispatcher.getInstance().dispatch(activity.getPackageName(), jumpRequest);
        ChannelInfoReporter.reportChannelInfo(activity, payOrder);
    }
}
