/*
 * Shows a network-error dialog that offers retry or quit, building it only on the first run and
 * keeping it in the fragment's retryDialog; building it first dismisses and clears any open exit
 * dialog. Quit reports an event and ends verification with the stored domain, code, message and
 * reason. Retry dismisses the dialog, reports an event, sets retryRequested, sets the status to 2
 * and calls restartVerify. The dialog is shown only while the activity exists and is not
 * finishing.
 */
package app.face.verify;

import com.evmerel.account.R;
import com.tencent.cloud.huiyansdkface.facelight.provider.WbUiTips;

import app.face.dialog.Dialogs;
import app.log.DebugLog;
import com.evmerel.account.feature.login.popuplogin.methods.pwd.PwdInputHelper;
import dornelor.support.FaceReportManager;

/**
 * Shows the network error dialog that lets the user retry or quit.
 */
public final class ShowTryAgainDialogTask implements Runnable {
    private final FaceVerifyFragment fragment;
    private final String errorMessage;
    private final String errorDomain;
    private final String errorCode;
    private final String errorReason;

    public ShowTryAgainDialogTask(
            FaceVerifyFragment fragment,
            String errorMessage,
            String errorDomain,
            String errorCode,
            String errorReason) {

        this.fragment = fragment;
        this.errorMessage = errorMessage;
        this.errorDomain = errorDomain;
        this.errorCode = errorCode;
        this.errorReason = errorReason;
    }

    @Override
    public void run() {

        FaceVerifyFragment fragment = this.fragment;

        // With no activity there is no context for a dialog, so the task does nothing.
        if (fragment.getActivity() == null) {
            return;
        }

        // An existing retryDialog is reused as built, so this task's message and error fields are
        // not applied to it; its buttons keep acting on the values captured when the dialog was
        // first made.
        if (fragment.retryDialog == null) {
            // The exit dialog is dismissed and nulled so it does not stay on screen under the
            // retry dialog.
            if (fragment.exitDialog != null) {
                fragment.exitDialog.dismiss();
                fragment.exitDialog = null;
            }

            Dialogs dialog = new Dialogs(
                    fragment.getActivity()
            );

            WbUiTips theme =
                    fragment.verifySdk.config.uiTips;

            // All texts except the message come from the SDK config's uiTips.
            dialog.title = theme.kyc_internet_error;
            dialog.message = errorMessage;
            dialog.confirmText = theme.kyc_try_again;
            dialog.cancelText = theme.kyc_no_more;

            fragment.retryDialog = dialog;

            fragment.retryDialog.getWindow()
                    .setBackgroundDrawableResource(
                            R.color.wbcf_translucent_background
                    );

            fragment.retryDialog.listener =
                    new Dialogs.ButtonListener() {

                        @Override
                        public void onCancel() {
                            FaceReportManager reportManager =
                                    FaceReportManager.getInstance();
                            PwdInputHelper.reportEvent(
                                    fragment, reportManager, "facepage_get_flash_res_quit", null, null);
                            fragment.finishWithError(
                                    errorDomain,
                                    errorCode,
                                    errorMessage,
                                    errorReason
                            );
                        }

                        @Override
                        public void onConfirm() {
                            DebugLog.logDebug(
                                    "b",
                                    "click try again"
                            );

                            // retryDialog stays set after dismiss, so a later run of this task
                            // reuses the same dialog instead of building a new one.
                            if (fragment.retryDialog != null) {
                                fragment.retryDialog.dismiss();
                            }

                            FaceReportManager reportManager =
                                    FaceReportManager.getInstance();
                            PwdInputHelper.reportEvent(
                                    fragment, reportManager, "facepage_get_flash_res_retry", null, null);

                            // retry
                            fragment.retryRequested = true;
                            // retryRequested and status 2 are both in place before restartVerify
                            // is called.
                            fragment.faceVerifyStatus.c(
                                    2
                            );
                            fragment.restartVerify();
                        }
                    };
        }

        // The activity is checked again because it may be finishing even when present; show() is
        // skipped in that case.
        if (fragment.getActivity() != null &&
                !fragment.getActivity().isFinishing()) {

            DebugLog.logDebug(
                    "b",
                    "mDialog.show()"
            );

            fragment.retryDialog.show();
        }
    }
}
