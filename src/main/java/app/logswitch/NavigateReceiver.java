/*
 * Broadcast receiver that logs a navigation broadcast's action and extras, then notifies the
 * attached NavigateHelper's callback.
 */
package app.logswitch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmerel.account.base.helper.NavigateHelper;
import com.vivo.ic.VLog;

import logging.LogUtils;

public final class NavigateReceiver extends BroadcastReceiver {
    public NavigateHelper presenter;

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            VLog.i("NavigateBroadcast", "------NavigateBroadcast onReceive() ----------");
            String action = intent.getAction();
            String endTarget = intent.getStringExtra("end_target");
            boolean z = intent.getBooleanExtra("vertical_swipe", false);
            StringBuilder builder = new StringBuilder();
            builder.append("action=");
            builder.append(action);
            builder.append(", verticalSwipe=");
            builder.append(z);
            builder.append(" , endTarget=");
            builder.append(endTarget);
            LogUtils.logByMode("NavigateBroadcast", builder.toString());
            // The callback fires for any received intent, whatever its action or extras; with no
            // helper attached, only the log is written.
            NavigateHelper helper = this.presenter;
            if (helper != null) {
                LogUtils.logByMode("NavigateHelper", "onNavigateSwipe()");
                helper.callback.onNavigate();
            }
        } catch (Exception e) {
            // Exceptions from the steps above, such as a null intent or a null callback, are
            // caught and logged here instead of escaping onReceive.
            VLog.e("NavigateBroadcast", "", e);
        }
    }
}
