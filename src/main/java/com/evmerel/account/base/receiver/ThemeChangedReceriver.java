/*
 * Closes every activity tracked by ActivityStack whenever this receiver gets a broadcast, logging
 * the action if there is one; the action is never checked, so any broadcast delivered here does
 * this.
 */
package com.evmerel.account.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmerel.account.base.utils.ActivityStack;
import com.vivo.ic.VLog;

/**
 * @Description:接收主题变化广播
 */
public class ThemeChangedReceriver extends BroadcastReceiver {
    private static final String TAG = "ThemeChangedReceriver";

    @Override
    public void onReceive(Context context, Intent intent) {
        VLog.i(TAG, "onReceive(), action=" + (intent != null ? intent.getAction() : null));

        // 关闭所有activity
        ActivityStack.getInstance().finishAll();
        VLog.i(TAG, "theme changed, finish all activities");
    }
}
