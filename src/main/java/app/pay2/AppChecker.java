package app.pay2;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.utils.UnionLog;

import app.order.OrderCallback;
import app.order.PayOrder;

/**
 * Checks that the union service app is installed in a version the login or payment needs, and
 * keeps the order that waits for the check.
 */
public class AppChecker {
    public Context context;
    public Activity activity;
    public boolean checking;
    public boolean cancelled;
    public boolean passed;
    public int retryCount;
    public int checkType;
    public PayOrder payOrder;
    public OrderCallback orderCallback;
    public int frontPayType;

    /** Clears the state of the last check. */
    public void reset() {
        checking = false;
        retryCount = 0;
        checkType = 0;
        payOrder = null;
        orderCallback = null;
        frontPayType = 0;
    }

    /**
     * Ends the check. needInstall: the union service app must be installed or updated first, which
     * can't be done here, so a waiting order ends unpaid (-1).
     */
    public void onCheckResult(int code, Object data, boolean needInstall) {
        UnionLog.i("AppChecker", "onCheckResult code=" + code + ", needInstall=" + needInstall);
        checking = false;
        passed = !needInstall;
        if (needInstall && orderCallback != null) {
            orderCallback.onResult(-1, OrderResultInfo.fromOrder(payOrder));
        }
        activity = null;
        payOrder = null;
        orderCallback = null;
    }
}
