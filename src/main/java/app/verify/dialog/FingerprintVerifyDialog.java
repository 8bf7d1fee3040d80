/*
 * Fingerprint verification that builds no dialog of its own. On Android S and later it starts and
 * cancels the presenter's authDialog directly. Below S it launches
 * AccountVerifyFingerDialogActivity for a result and later posts a StatusResult on EventBus.
 * dismissMarked is set by onShow and cleared by onDismiss, and it also serves as the
 * isDialogShowing answer. The base classes' show report and dismissal logic are reached through
 * those two overrides.
 */
package app.verify.dialog;

import org.greenrobot.eventbus.EventBus;

import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.feature.verify.presenter.AccountVerifyPresenter;
import com.evmerel.account.feature.verify.presenter.BioVerifyDialogPresenter;
import com.evmerel.account.feature.verify.presenter.scene.BaseVerifyScene;
import com.evmerel.account.feature.verify.ui.AccountVerifyActivity;
import com.evmerel.account.feature.verify.ui.AccountVerifyFingerDialogActivity;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import account.identify.StatusResult;
import app.verify.view.AbstractVerifyView;

public final class FingerprintVerifyDialog extends BaseVerifyMethodDialog {

    private static final String TAG = "BioVerifyDialog";

    /**
     * True between onShow and onDismiss. It stops authentication from starting twice, and stops
     * dismissDialog from cancelling when nothing was started.
     */
    public boolean dismissMarked;

    public FingerprintVerifyDialog(AbstractVerifyView activity, AccountVerifyPresenter accountVerifyPresenter) {
        super(activity, accountVerifyPresenter);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        dismissMarked = true;
        super.onShow(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dismissMarked = false;
        super.onDismiss(dialog);
    }

    @Override
    public void createDialog() {

    }

    @Override
    public void dismissDialog() {
        VLog.w("BioVerifyDialog", "BioVerifyDialog mark dismiss: " + this);
        if (!dismissMarked) {
            return;
        }
        if (this.presenter instanceof BioVerifyDialogPresenter) {
            BioVerifyDialogPresenter bioPresenter = (BioVerifyDialogPresenter) this.presenter;
            // On S and later the authDialog is cancelled in process. Older versions run the prompt
            // in a separate activity, addressed through an EventBus StatusResult carrying its
            // class name and false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                bioPresenter.authDialog.cancelAuthenticate();
            } else {
                EventBus.getDefault().post(new StatusResult(AccountVerifyFingerDialogActivity.class.getName(), false));
            }
        }
    }

    @Override
    public boolean isDialogShowing() {
        return dismissMarked;
    }

    @Override
    public void bindDialogListeners() {

    }

    @Override
    public int getVerifyType() {
        // Method code 1, used to name this method in the show report.
        return 1;
    }

    @Override
    public void showDialogView(String errorText) {
        // Here the base call only resets afterDismissRelaunch, since createDialog, restoreState
        // and bindDialogListeners do nothing for this class.
        super.showDialogView(errorText);
        if (view == null || view.activity == null || view.activity.isFinishing()) {
            VLog.e(TAG, "showDialogView check dialog null. skip.");
            return;
        }
        if (view == null) {
            VLog.e(TAG, "showDialogView check view null. skip");
            return;
        }
        // An error from a previous attempt goes to the view's result display before authentication
        // starts again.
        if (!TextUtils.isEmpty(errorText)) {
            view.showResultCode(0, errorText);
        }

        if (view == null || view.activity == null || view.activity.isFinishing() || presenter == null) {
            VLog.i(TAG, "showDialogView  is null ！！！");
            return;
        }
        // Starts only when not already running; onShow first sets the flag and sends the show
        // report.
        if (!dismissMarked) {
            onShow(null);
            if (this.presenter instanceof BioVerifyDialogPresenter) {
                BioVerifyDialogPresenter bioPresenter = (BioVerifyDialogPresenter) this.presenter;
                VLog.i("BioVerifyDialogPresenter", "showFingerprintDialog() ");
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        bioPresenter.authDialog.startAuthenticate();
                    } else {
                        // Below S the prompt needs its texts. The caller package is used as the
                        // account name when non-empty, otherwise the signed-in account name. Empty
                        // tips and content fall back to default strings, which are written back
                        // into the presenter.
                        String accountName = bioPresenter.presenter.scene.callerPackage;
                        String defaultAccountName = BBKAccountManager.getInstance().getAccountName();
                        bioPresenter.verifyTips = TextUtils.isEmpty(bioPresenter.verifyTips)
                                ? BaseLib.getContext().getString(R.string.finger_verify) : bioPresenter.verifyTips;
                        bioPresenter.verifyContent = TextUtils.isEmpty(bioPresenter.verifyContent)
                                ? BaseLib.getContext()
                                .getString(R.string.bio_and_lockscreen_base_dialog_content) : bioPresenter.verifyContent;
                        AbstractVerifyView presenterView = bioPresenter.view;
                        if (presenterView != null) {
                            AccountVerifyActivity activity = presenterView.activity;
                            if (activity != null) {
                                // 指纹弹窗的请求码在 200000 基础上偏移
                                int requestCode = 200000 + bioPresenter.sequenceId;
                                BaseVerifyScene verifyScene = bioPresenter.scene;
                                AccountVerifyFingerDialogActivity.start(activity, requestCode,
                                        verifyScene.verifyType, verifyScene.isFindPhoneTimeout(), bioPresenter.switchWayText,
                                        !TextUtils.isEmpty(accountName) ? accountName : defaultAccountName,
                                        bioPresenter.verifyTips, bioPresenter.verifyContent);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Failures are only logged. dismissMarked stays true, so later showDialogView
                    // calls do not retry until onDismiss clears it.
                    VLog.e("BioVerifyDialogPresenter", "startFingerAuthenticate()", e);
                }
            }
        }
    }
}
