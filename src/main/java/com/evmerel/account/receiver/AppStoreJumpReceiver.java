/*
 * Opens LauncherActivity when the app-store open action arrives; any other action is logged and
 * ignored.
 */
package com.evmerel.account.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmerel.account.shell.main.LauncherActivity;
import com.vivo.ic.VLog;

public class AppStoreJumpReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        VLog.d("AppStoreJumpReceiver", "AppStoreJump start");
        try {
            VLog.d("AppStoreJumpReceiver", "start LauncherActivity");
            if ("com.evmerel.appstore.OPEN_BROADCAST_ACTION".equals(intent.getAction())) {
                Intent i = new Intent(context, LauncherActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets an activity start from a context that is not an
                // activity, such as the one a receiver is given.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } else {
                VLog.d("AppStoreJumpReceiver", "AppStoreJumpReceiver action err");
                return;
            }
        } catch (Exception e) {
            VLog.e("AppStoreJumpReceiver", "", e);
        }
        VLog.d("AppStoreJumpReceiver", "AppStoreJump end");
    }
}
