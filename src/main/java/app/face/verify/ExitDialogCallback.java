/*
 * Reacts to the two buttons of the exit confirmation dialog. Cancel reports a dismissal event,
 * chosen by whether the fragment's status c equals 5, and then closes the dialog. Confirm reports
 * an exit event and ends verification through finishWithError, with the stored tag as the reason.
 */
package app.face.verify;

import java.util.Properties;

import com.evmerel.account.feature.login.popuplogin.methods.pwd.PwdInputHelper;
import dornelor.support.FaceReportManager;
import app.face.dialog.Dialogs;
import app.log.DebugLog;

/**
 * Handles the buttons of the exit confirmation dialog.
 */
public final class ExitDialogCallback implements Dialogs.ButtonListener {

    private final FaceVerifyFragment fragment;
    private final String tag;

    public ExitDialogCallback(FaceVerifyFragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public void onCancel() {
        FaceReportManager reportManager;
        String reportKey;

        // Status 5 picks the willpage key; any other status picks the facepage key.
        if (fragment.faceVerifyStatus.c == 5) {
            reportManager =
                    FaceReportManager.getInstance();
            reportKey = "willpage_exit_comfirm_cancel";
        } else {
            reportManager =
                    FaceReportManager.getInstance();
            reportKey = "facepage_exit_comfirm_cancel";
        }

        PwdInputHelper.reportEvent(fragment, reportManager, reportKey,
                null,
                null
        );

        // The dialog is dismissed but its reference stays set on the fragment.
        if (fragment.exitDialog != null) {
            fragment.exitDialog.dismiss();
        }
    }

    @Override
    public void onConfirm() {

        // The reflect view is invalidated only when the live types include "3".
        if (fragment.liveTypes.contains("3")) {
            fragment.reflectView.invalidate();
        }

        int curStatus = fragment.faceVerifyStatus.c;

        DebugLog.logDebug(
                "b",
                "curStatus =" + curStatus
        );

        // route report by exit status
        if (fragment.verifySdk.uploading) {
            // An upload in progress takes priority over the status, so uploadpage_exit_self is
            // sent whatever the status is.
            FaceReportManager.getInstance().getClass();
            FaceReportManager.reportEvent(
                    fragment.getActivity(),
                    "uploadpage_exit_self",
                    tag,
                    null
            );
        } else if (fragment.faceVerifyStatus.c != 5) {
            // Only this branch attaches properties; for example, status c of 4 and d of 7 send
            // curStatus="4" and maxStatus="7".
            int maxStatus = fragment.faceVerifyStatus.d;
            Properties properties = new Properties();
            properties.setProperty(
                    "curStatus",
                    String.valueOf(curStatus)
            );
            properties.setProperty(
                    "maxStatus",
                    String.valueOf(maxStatus)
            );
            FaceReportManager.getInstance().getClass();
            FaceReportManager.reportEvent(
                    fragment.getActivity(),
                    "facepage_exit_self",
                    tag,
                    properties
            );
        } else {
            FaceReportManager.getInstance().getClass();
            FaceReportManager.reportEvent(
                    fragment.getActivity(),
                    "willpage_exit_self",
                    tag,
                    null
            );
        }

        // Every branch above falls through to here, so confirming always ends verification with
        // code 41000, after the report has been sent.
        fragment.finishWithError(
                "WBFaceErrorDomainNativeProcess",
                "41000",
                "用户取消",
                tag
        );
    }
}
