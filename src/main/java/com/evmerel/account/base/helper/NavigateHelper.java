/*
 * Registers and unregisters a broadcast receiver for gesture start and end actions on behalf of an
 * owner that supplies a Context and a NavigateCallback. The receiver is built once in the
 * constructor and points back to this helper through its presenter field. Both register and
 * unregister act on that same receiver object.
 */
package com.evmerel.account.base.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import app.logswitch.NavigateReceiver;

import app.switchui.CommonUtils;

import com.vivo.ic.VLog;


public final class NavigateHelper {
    public final Context context;
    public final NavigateCallback callback;
    public final NavigateReceiver receiver;

    public NavigateHelper(Context context, NavigateHelper.NavigateCallback callback) {
        this.context = context;
        this.callback = callback;
        NavigateReceiver navigateReceiver = new NavigateReceiver();
        // The back reference lets the receiver reach this helper when a broadcast arrives.
        navigateReceiver.presenter = this;
        this.receiver = navigateReceiver;
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    public final void registerNavigateReceiver() {
        CommonUtils.logByMode("NavigateHelper", "registerNavigateBroadcast()");
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.vivo.upslide.intent.action.GESTURE_START");
            intentFilter.addAction("com.vivo.upslide.intent.action.GESTURE_END");
            int i = Build.VERSION.SDK_INT;
            NavigateReceiver navigateReceiver = this.receiver;
            Context context = this.context;
            // From API 33, registration goes through
            // ExportedReceiverCalls.registerExportedReceiver; older versions use the plain
            // two-argument registerReceiver.
            if (i >= 33) {
                androidx.appcompat.widget.ExportedReceiverCalls.registerExportedReceiver(context, navigateReceiver, intentFilter);
            } else {
                context.registerReceiver(navigateReceiver, intentFilter);
            }
        } catch (Exception e) {
            VLog.e("NavigateHelper", "registerNavigateBroadcast()", e);
        }
    }

    public final void unregisterNavigateReceiver() {
        CommonUtils.logByMode("NavigateHelper", "unRegisterNavigateBroadcast()");
        try {
            NavigateReceiver navigateReceiver = this.receiver;
            // The receiver is set in the constructor, so this test always passes. Unregistering a
            // receiver that was never registered throws IllegalArgumentException, which is logged
            // here.
            if (navigateReceiver != null) {
                this.context.unregisterReceiver(navigateReceiver);
            }
        } catch (Exception e) {
            VLog.e("NavigateHelper", "unRegisterNavigateBroadcast()", e);
        }
    }


    public interface NavigateCallback {
        void onNavigate();
    }
}
