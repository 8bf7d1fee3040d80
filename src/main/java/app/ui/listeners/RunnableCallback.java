/*
 * Adapts a MultiTaskRunnable to a permission result callback. onResult3 runs the task whether or
 * not the permission was granted, since the granted flag is ignored.
 */
package app.ui.listeners;

import com.evmerel.account.base.helper.PermissionsHelper;

public final class RunnableCallback implements PermissionsHelper.ResultCallback {
    public final MultiTaskRunnable runnable;

    public RunnableCallback(MultiTaskRunnable runnable) {
        this.runnable = runnable;
    }

    @Override // com.evmerel.account.base.helper.PermissionsHelper.ResultCallback
    public final void onResult3(boolean granted) {
        this.runnable.run();
    }
}
