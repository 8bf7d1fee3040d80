/*
 * Keeps one process-wide map from a caller key to the remote CommandCallBack registered for it,
 * with the caller's package name beside it. Code that reads or changes the map locks on the map
 * itself, as callBackResult in CommandTask does.
 */
package account.command.dispatch;

import android.os.IBinder;

import com.evmerel.account.aidl.CommandCallBack;
import com.vivo.ic.VLog;

import java.util.HashMap;

public final class CallBackRegistry {

    public final HashMap<String, CallBackEntry> callBacks = new HashMap<String, CallBackEntry>();
    public volatile static CallBackRegistry instance;

    /**
     * Double-checked lazy creation; because the field is volatile, any thread that sees it
     * non-null also sees a fully built instance.
     */
    public static CallBackRegistry getInstance() {
        if (instance == null) {
            synchronized (CallBackRegistry.class) {
                if (instance == null) {
                    instance = new CallBackRegistry();
                }
            }
        }
        return instance;
    }

    public final class CallBackEntry implements IBinder.DeathRecipient {
        public final CommandCallBack callBack;
        public final String packageName;

        public CallBackEntry(CommandCallBack callBack, String packageName) {
            this.callBack = callBack;
            this.packageName = packageName;
        }

        @Override
        public void binderDied() {
            synchronized (CallBackRegistry.this.callBacks) {
                // Removes the entry stored under this entry's package name.
                CallBackRegistry.this.callBacks.remove(packageName);
                VLog.e("RemoteCallBackMap", "binder died");

            }
        }
    }
}
