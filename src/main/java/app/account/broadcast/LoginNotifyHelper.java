/*
 * Coordinates a single login-success broadcast through process-wide static fields.
 * sendLoginBroadcastDirect2 returns early when markSendBroadcastLater2 has set the deferral flag.
 * Otherwise it calls sendLoginBroadcast, which posts a LoginSuccessBroadcastTask to the main
 * handler, marks the broadcast as sent and reports an event with the stored openid. Neither flag
 * is cleared in this file.
 */
package app.account.broadcast;

import android.text.TextUtils;

import app.report.ReportHelper;
import app.switchui.CommonUtils;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.DeviceProperties;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.vivo.ic.VLog;

import java.util.HashMap;

public final class LoginNotifyHelper {

    /*
     * 延迟发送登录广播标识
     */
    public static boolean mSendBroadcastLater = false;

    /*
     *广播是否已经发送
     */
    public static boolean mBroadcastSent = false;

    public static String mPkgName;
    public static String mFromDetail;

    /**
     * After this call, sendLoginBroadcastDirect2 sends nothing. The saved package and source are
     * stored but not read in this file.
     */
    public static void markSendBroadcastLater2(String pkgName, String fromDetail) {
        VLog.i("LoginNotifyHelper", "-----------markSendBroadcastLater()--------------");
        mSendBroadcastLater = true;
        mPkgName = pkgName;
        mFromDetail = fromDetail;
    }

    public static void sendLoginBroadcast(final int loginOneKeyType, String pkgName , String fromDetail) {
        // mBroadcastSent makes a second call log an error and return, so the task is posted at
        // most once while the flag stays true.
        if (mBroadcastSent) {
            VLog.e("LoginNotifyHelper", "strange, broadcast have send already");
            return;
        }

        CommonUtils.logByMode("LoginNotifyHelper", "send login success broadcast" + "\tpkgName: " + pkgName + "\tfromDetail: " + fromDetail + "\tloginOneKeyType: " + loginOneKeyType);
        // The broadcast runs 50 ms later on the main thread, but mBroadcastSent is set right away.
        // A repeat call inside that 50 ms window is therefore already rejected.
        MainHandlerHolder.getMainHandler().postDelayed(new LoginSuccessBroadcastTask(pkgName,fromDetail,loginOneKeyType),50);

        mBroadcastSent = true;
        //上报本地记录
        String mOpenId = BBKAccountManager.getInstance().getUserData("openid");
        DeviceProperties.getInstance();

        HashMap<String, String> dataMap = new HashMap<String, String>();
        // A null or empty openid is reported as the literal text "null", so the openid key is
        // always present.
        if (!TextUtils.isEmpty(mOpenId)) {
            dataMap.put("openid", mOpenId);
        } else {
            dataMap.put("openid", "null");
        }

        androidx.appcompat.widget.RequestParamTextHelpers.beforeEventReport();
        ReportHelper.reportImmediateEvent(ReportConstants.ID_LOGIN_BROADCAST, String.valueOf(System.currentTimeMillis()), "0", dataMap, true);
    }

    /**
     * 直接发送登录广播
     */
    public static void sendLoginBroadcastDirect2(final int loginOneKeyType, String pkgName ,String fromDetail) {
        DeviceCodeLogUtils.logFlag(new StringBuilder("------------sendLoginBroadcastDirect()---------------mSendBroadcastLater="), mSendBroadcastLater, "LoginNotifyHelper");
        // Deferred path: nothing is sent or reported here.
        if (mSendBroadcastLater) {
            CommonUtils.logByMode("LoginNotifyHelper", "send login success broadcastLater....");
            return;
        }

        sendLoginBroadcast(loginOneKeyType,pkgName,fromDetail);
    }
}
