/*
 * Handles the prompt's negative button, which fires on the manager's executor thread. It logs the
 * press and posts a CancelCallbackTask to the main handler, so the listener runs on the main
 * thread.
 */
package fingerprint;

import android.content.DialogInterface;

import com.evmerel.account.base.utils.MainHandlerHolder;
import com.vivo.ic.VLog;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final BiometricManagerImpl manager;
    public final AvatarConfig.FingerVerifyConfig config;

    public CancelClickListener(BiometricManagerImpl manager, AvatarConfig.FingerVerifyConfig config) {
        this.manager = manager;
        this.config = config;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BiometricManagerImpl manager = this.manager;
        VLog.i("BiometricManagerImp", "------negative btn click... --------");
        // The config is passed through so the task can apply its custom cancel code and message.
        MainHandlerHolder.getMainHandler().post(new CancelCallbackTask(manager, this.config));
    }
}
