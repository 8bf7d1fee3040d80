/*
 * On any broadcast it receives, it logs the action, null-safe for a null intent, and calls
 * finishAll on ActivityStack.
 */
package app.logswitch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmerel.account.base.utils.ActivityStack;
import com.vivo.ic.VLog;

public final class ThemeChangedReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        VLog.i("ThemeChangedReceriver", "onReceive(), action=" + (intent != null ? intent.getAction() : null));
        ActivityStack.getInstance().finishAll();
        VLog.i("ThemeChangedReceriver", "theme changed, finish all activities");
    }
}
