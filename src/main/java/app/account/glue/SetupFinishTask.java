/*
 * Runs one of two deferred actions on an untyped target by switchingField. Value 0 ends the login
 * setup flow. Any other value cancels a pending verify-methods request held by an
 * AccountVerifyPresenter.
 */
package app.account.glue;

import com.evmerel.account.base.utils.ActivityStack;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.feature.login.setup.LoginSetupActivity;
import com.evmerel.account.feature.verify.presenter.AccountVerifyPresenter;
import account.login2.LoginStateManager;
import com.vivo.ic.VLog;

public final class SetupFinishTask extends SafeRunnable {
    public final int   switchingField;
    public final Object target;

    public SetupFinishTask(int i, Object o) {
        this.switchingField = i;
        this.target = o;
    }

    @Override
    public final void safeRun() {
        if (this.switchingField == 0) {
            // The listener is removed before onUserLogin is called, so the page is no longer
            // registered when that call runs.
            LoginStateManager.getInstance().removeLoginStateListener((LoginSetupActivity) this.target);
            // onUserLogin receives -3 together with the page's origin context, package name and
            // detail. callbackState is then set to 2 before every activity on the stack is
            // finished.
            LoginStateManager.getInstance().onUserLogin(-3, null, ((LoginSetupActivity) this.target).fromContext, ((LoginSetupActivity) this.target).loginPkgName, ((LoginSetupActivity) this.target).fromDetail, false, 0, null);
            ((LoginSetupActivity) this.target).callbackState = 2;
            ActivityStack.getInstance().finishAll();
            FunctionUtils.overrideOpenTransition(((LoginSetupActivity) this.target));
            return;
        }

        AccountVerifyPresenter accountVerifyPresenter = (AccountVerifyPresenter)this.target;
        // This branch runs only when a request handle exists, and the log marks it as a timeout.
        // Any exception from get or cancel is logged and swallowed, so the task still completes.
        if (accountVerifyPresenter.verifyMethodsRequest != null) {
            VLog.i("AccountVerifyPresenter", "request verify methods time out");
            try {
                accountVerifyPresenter.verifyMethodsRequest.get().cancel();
            } catch (Exception e) {
                VLog.e("AccountVerifyPresenter", "", e);
            }
        }
    }
}
