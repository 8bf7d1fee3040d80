/*
 * Shared lifecycle for verification dialogs shown over the verify activity. showDialogView runs
 * the subclass hooks createDialog, restoreState and bindDialogListeners in that order. Two flags
 * decide what a dismissal means. afterDismissRelaunch keeps the activity alive, and restoreDialog
 * also rebuilds the dialog. A plain dismissal cancels the whole verification: it reports a cancel
 * to the authenticator response and finishes the activity. The class also receives the
 * account-removal result from the logout interface.
 */
package app.verify.dialog;

import android.accounts.AccountManager;
import android.content.DialogInterface;

import com.evmerel.account.base.abs.IAccountLogoutInterface;
import com.evmerel.account.feature.verify.mvp.AccountVerifyContract;
import com.evmerel.account.feature.verify.presenter.AccountVerifyPresenter;
import com.evmerel.account.feature.verify.presenter.BaseVerifyPresenter;
import com.evmerel.account.feature.verify.ui.AccountVerifyActivity;
import com.vivo.ic.VLog;

import app.switchui.CommonUtils;
import app.verify.view.AbstractVerifyView;

public abstract class BaseVerifyDialog<T extends BaseVerifyPresenter>
        implements IAccountLogoutInterface.ResultCallback, DialogInterface.OnShowListener,
        DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {

    private static final String TAG = "AccountBaseVerifyDialog";

    /**
     * When true, the next onDismiss keeps the activity running instead of cancelling.
     * showDialogView resets it to false, so a flag from an earlier dialog never carries into a new
     * one.
     */
    public boolean afterDismissRelaunch = false;
    /**
     * Read only when afterDismissRelaunch is true, and then onDismiss shows the dialog again.
     * dismissView is its only setter here.
     */
    public boolean restoreDialog = false;
    public final AccountVerifyContract.Presenter verifyPresenter;
    public AbstractVerifyView view;
    /**
     * Dialog-specific presenter; the constructor does not set it, so subclasses that read it need
     * it assigned before use.
     */
    public T presenter;

    public void showDialogView(String errorText) {
        if (view == null || view.activity == null || view.activity.isFinishing()) {
            VLog.e(TAG, "showDialogView check view null. skip");
            return;
        }
        CommonUtils.logByMode(TAG, "showDialogView: " + this);
        // Order matters: restoreState writes into the views createDialog just built, and listeners
        // are bound last, on the finished dialog. Any throwable is only logged, so a failing
        // dialog does not crash the activity.
        try {
            afterDismissRelaunch = false;
            createDialog();
            restoreState();
            bindDialogListeners();
        } catch (Throwable t) {
            VLog.e(TAG, "showDialogView error: ", t);
        }
    }

    public abstract void createDialog();

    public abstract void dismissDialog();

    public abstract boolean isDialogShowing();

    public void saveState() {
    }

    public void restoreState() {
    }

    public abstract void bindDialogListeners();

    public BaseVerifyDialog(AbstractVerifyView activity, AccountVerifyContract.Presenter presenter) {
        // The presenter must be an AccountVerifyPresenter, otherwise this cast throws before any
        // field is set.
        CommonUtils.logByMode(TAG, "BaseAccountVerifyDialog scene = " + ((AccountVerifyPresenter) presenter).scene);
        this.view = activity;
        this.verifyPresenter = presenter;
    }

    public final void cancelVerify() {
        if (view == null || view.activity == null) {
            VLog.e(TAG, "cancelVerify check view or activity null. skip.");
            return;
        }

        // The account-manager caller is told the request was cancelled before the activity
        // finishes.
        if (view.activity != null && view.activity.authenticatorResponse != null) {
            view.activity.authenticatorResponse.onError(
                    AccountManager.ERROR_CODE_CANCELED, null);
        }
        ((AccountVerifyPresenter) verifyPresenter).callbackState = 0;
        AccountVerifyActivity activity = view.activity;
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Goes straight to onDismiss with a null dialog, so it works even when nothing is on screen.
     * true keeps the activity, and the last restoreDialog value decides whether the dialog
     * reopens. false cancels verification.
     */
    public final void dismissPreserving(boolean restore) {
        afterDismissRelaunch = restore;
        onDismiss(null);
    }

    @Override
    public final void onResult(boolean isRemoved) {
        if (view == null) {
            VLog.e(TAG, "accountRemoved check view null. skip");
            return;
        }
        androidx.fragment.app.BuilderParamLogHelpers.logValue("other exit removed :", TAG, isRemoved);
        if (isRemoved) {
            verifyPresenter.setVerifyState(0);
        } else {
            view.showResultCode(0, "账号退出失败，请重试");
        }
    }

    /**
     * Records how the coming dismissal should be treated, then asks the subclass to close its
     * dialog. For dialogs whose dismiss listener leads back to onDismiss, these flags take effect
     * there. Example: (true, true) closes and reopens the dialog, while (false, false) ends
     * verification.
     */
    public void dismissView(boolean restore, boolean preserveEntity) {
        CommonUtils.logByMode(TAG, "dismissDialogView");
        this.afterDismissRelaunch = restore;
        this.restoreDialog = preserveEntity;
        dismissDialog();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        CommonUtils.logByMode(TAG, "----- setOnCancelListener----");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        CommonUtils.logByMode(TAG, "onDismiss afterDismissRelaunch :" + afterDismissRelaunch + "; dialog:" + this);
        // restoreDialog is not cleared here, so it stays in force for later dismissals until
        // dismissView sets it again.
        if (afterDismissRelaunch) {
            CommonUtils.logByMode(TAG, "on dialog dismiss, require preserve activity");
            if (restoreDialog) {
                CommonUtils.logByMode(TAG, "on dialog dismiss, require restore dialog");
                showDialogView(null);
            }
        } else {
            cancelVerify();
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
    }
}
