/*
 * Sends the account-removed broadcast that carries the openid, as a SafeRunnable whose safeRun
 * does the work. It first sends a permission-guarded broadcast, then a second broadcast aimed at
 * one named package. Any exception is logged, and the closing log line runs either way.
 */
package app.account.broadcast;

import android.content.Intent;
import android.os.Build;

import app.switchui.CommonUtils;

import com.evmerel.account.base.utils.SafeRunnable;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

/**
 * 账号删除成功之后发送广播
 */
public final class AccountRemovedBroadcastTask extends SafeRunnable {

    public final String openid;

    public AccountRemovedBroadcastTask(String openid) {
        this.openid = openid;
    }

    @Override
    public void safeRun() {
        try {
            Intent intent = new Intent("com.evmerel.account.action.ACCOUNT_REMOVED");
            intent.putExtra("openid", openid);

            // Above N_MR1 (Android 8.0 and up), a new intent with a different action is built for
            // the package-targeted send. Below that, the first intent is reused with setPackage,
            // so the second send keeps the original action. In both branches the second send has
            // no permission.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1){
                //Android 8.0及以上发广播增加权限
                BaseLib.getContext().sendBroadcast(intent, "com.evmerel.account.permission.receivebroadcast.removeaccount");
                intent = new Intent("com.evmerel.account.action.ACCOUNT_REMOVED_SPACE");
                intent.setPackage("com.vivo.space");
                intent.putExtra("openid", openid);
                BaseLib.getContext().sendBroadcast(intent);
            }else {
                BaseLib.getContext().sendBroadcast(intent, "com.evmerel.account.permission.receivebroadcast.removeaccount");
                intent.setPackage("com.vivo.space");
                BaseLib.getContext().sendBroadcast(intent);
            }
        } catch (Exception e) {
            VLog.e("LoginNotifyHelper", "", e);
        }
        // Runs whether or not a send threw, since the catch only logs.
        CommonUtils.logByMode("LoginNotifyHelper", "broadcast send already");
    }
}
