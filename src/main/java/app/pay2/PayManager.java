package app.pay2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.utils.UnionLog;

import java.util.HashMap;

import app.dorrelor.PlayTimeTracker;
import app.order.OrderCallback;
import app.order.PayOrder;
import app.sdk.union.InitStrategy;
import authdialog.PurchaseCheckCallback;
import union.PayHelper;

/**
 * The app's manager of the union (game pay and sign-in) service: keeps the state set at init, the
 * pending order and the order callbacks, and hands results to them. The union service app is not
 * set up on the device, so the SDK never becomes ready: an order or login that needs it ends
 * unpaid (result -1).
 */
public final class PayManager {
    private static final PayManager INSTANCE = new PayManager();

    public Context context;
    public String packageName;
    public Object options;
    public int mode;
    public Handler handler;
    public PlayTimeTracker playTimeTracker;
    public PayHelper payHelper;
    public ConnectDegradeManager degradeManager;
    /** Watches app installs and removals (the union service app). */
    public final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UnionLog.d("UnionManager", "package changed: " + intent.getAction());
        }
    };
    public Activity topActivity;
    public ApkInstallHelper installHelper = new ApkInstallHelper();
    public AppChecker appChecker = new AppChecker();
    public UnionManager unionManager = new UnionManager();
    public int payChannel;
    public int state;
    public int loginState;
    /** The token of a running purchase check, cleared when the check ends. */
    public Object authCallback;
    public Object authenticCallback;
    public PurchaseCheckCallback purchaseCallback;
    public int[] assistPosition;
    /** Callbacks of the orders sent, by order number (null when not keyed by order). */
    public final HashMap<String, OrderCallback> orderCallbacks = new HashMap<>();
    /** Callbacks of the recharge orders sent, by transaction number. */
    public final HashMap<String, OrderCallback> callbacks = new HashMap<>();
    /** The next recharge transaction number. */
    public static int transNoCounter;
    public int lastResultCode = -1;
    /** The connection to the union service (none is set up). */
    public Object client;
    public int pendingAction = -1;
    public int pendingState = -1;
    public Activity pendingActivity;
    /** The parked order (a PayOrder or a recharge OrderInfo). */
    public Object pendingOrder;
    public OrderCallback pendingCallback;
    public int pendingFrontPayType;

    public static PayManager getInstance() {
        return INSTANCE;
    }

    /** The pay parameters of an order, with the calling package. */
    public static HashMap<String, String> buildPayParams(PayManager manager, PayOrder order) {
        HashMap<String, String> params = order.toParamMap();
        params.put("packageName", manager.packageName);
        return params;
    }

    /** Whether the SDK is ready to pay: never, as no union service is set up. */
    public boolean checkInit(boolean log) {
        if (log) {
            UnionLog.i("UnionManager", "checkInit = false, no union service");
        }
        return false;
    }

    /** Whether the SDK is ready for login: never, as no union service is set up. */
    public boolean checkSdkInit(boolean log) {
        return checkInit(log);
    }

    /** Tries to set up the SDK for the parked order: no union service answers, so it ends unpaid. */
    public void startInit(Activity activity) {
        UnionLog.i("UnionManager", "startInit: no union service");
        if (pendingCallback != null) {
            OrderResultInfo info = pendingOrder instanceof PayOrder
                    ? OrderResultInfo.fromOrder((PayOrder) pendingOrder) : new OrderResultInfo();
            notifyResult(-1, info, pendingCallback);
        }
        pendingState = -1;
        pendingActivity = null;
        pendingOrder = null;
        pendingCallback = null;
    }

    /** Whether the union service is connected: never, as none is set up. */
    public boolean isConnected(boolean log) {
        return checkInit(log);
    }

    /** Connects to the union service for the parked order: none answers, so it ends unpaid. */
    public void connect(Activity activity) {
        startInit(activity);
    }

    /** Tries to set up the SDK for the parked login: no union service answers. */
    public void requestInit(Activity activity) {
        UnionLog.i("UnionManager", "requestInit: no union service");
        pendingAction = -1;
        pendingActivity = null;
    }

    /** Starts a union payment: no union service is set up, so the order ends unpaid. */
    public void startUnionPay(Activity activity, PayOrder order, PurchaseCheckCallback callback) {
        purchaseCallback = callback;
        UnionLog.i("UnionManager", "startUnionPay: no union service");
        notifyResult(-1, OrderResultInfo.fromOrder(order), callback);
        purchaseCallback = null;
    }

    /** Hands a payment result to a callback. */
    public void notifyResult(int code, OrderResultInfo info, OrderCallback callback) {
        if (callback != null) {
            callback.onResult(code, info);
        }
    }

    /** A payment result from the union service: goes to the callback of its order. */
    public void onPayResult(OrderResultInfo info, int resultCode, boolean pushBySdk) {
        UnionLog.d("UnionManager", "onPayResult code=" + resultCode + ", pushBySdk=" + pushBySdk);
        OrderCallback callback = takeCallback(info);
        notifyResult(resultCode, info, callback);
    }

    /** A payment result whose code came as text; a code that is no number counts as -1. */
    public void onPayResult(OrderResultInfo info, String resultCode, boolean pushBySdk) {
        int code;
        try {
            code = Integer.parseInt(resultCode);
        } catch (NumberFormatException e) {
            code = -1;
        }
        onPayResult(info, code, pushBySdk);
    }

    /** An agreement (signed) payment result: goes to the callback of its order with its code. */
    public void onAgreementPayResult(OrderResultInfo info, boolean pushBySdk) {
        onPayResult(info, info.f, pushBySdk);
    }

    private OrderCallback takeCallback(OrderResultInfo info) {
        if (info.a != null && orderCallbacks.containsKey(info.a)) {
            return orderCallbacks.remove(info.a);
        }
        if (info.b != null && orderCallbacks.containsKey(info.b)) {
            return orderCallbacks.remove(info.b);
        }
        if (info.b != null && callbacks.containsKey(info.b)) {
            return callbacks.remove(info.b);
        }
        return orderCallbacks.remove(null);
    }

    /** Opens the union settings: no union service is set up. */
    public void openSettings(String reason) {
        UnionLog.i("UnionManager", "openSettings " + reason + ": no union service");
    }

    /** Asks the union service to log in: no union service is set up. */
    public void requestLogin(String loginType) {
        UnionLog.i("UnionManager", "requestLogin type=" + loginType + ": no union service");
    }

    /** Keeps the login state the union service reported. */
    public void setLoginState(int loginState, String extra) {
        this.loginState = loginState;
    }

    /** The account of a package changed (e.g. logout). */
    public void onAccountChanged(String packageName, long time, String reason) {
        UnionLog.i("UnionManager", "onAccountChanged " + packageName + " " + reason);
        loginState = 0;
    }

    /** The process exits: the playing time tracked so far ends with it. */
    public void handleExit(int state, long time, String reason) {
        UnionLog.i("UnionManager", "handleExit state=" + state + " " + reason);
    }

    /** The connection to the union service: the strategy in use (none while not connected). */
    public static final class UnionManager {
        public InitStrategy initStrategy;
    }
}
