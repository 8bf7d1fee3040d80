/*
 * Shows a notice whose title and content come from the launching intent's extras, with one
 * acknowledge button. However it closes, it restores the device name, logs out through the verify
 * presenter and then runs the base dismissal. By default that dismissal cancels verification and
 * finishes the activity.
 */
package app.verify.dialog;

import android.content.DialogInterface;
import android.content.Intent;

import com.evmerel.account.R;
import com.evmerel.account.base.task.UploadDeviceNameTask;
import com.evmerel.account.feature.verify.presenter.AccountVerifyPresenter;
import com.evmerel.account.feature.verify.presenter.BaseVerifyPresenter;
import com.torviria.widget.dialog.i_2;
import com.torviria.widget.dialog.k_2;
import com.vivo.ic.VLog;

import app.switchui.CommonUtils;
import app.verify.view.AccountVerifyComposedView;

/**
 * 展示由启动参数指定标题与内容的提示弹框，关闭后执行登出
 */
public final class RemovedInfoDialog extends BaseVerifyDialog<BaseVerifyPresenter> {
    private static final String TAG = "AccountRemovedInfoDialog";

    public final String title;
    public final String content;
    public i_2 dialog;

    public RemovedInfoDialog(AccountVerifyComposedView view, AccountVerifyPresenter presenter,
                             Intent startIntent) {
        super(view, presenter);
        // Read once at construction; an absent extra leaves the field null.
        title = startIntent.getStringExtra("title");
        content = startIntent.getStringExtra("content");
    }

    @Override
    public void showDialogView(String errorText) {
        // The base call builds the dialog through createDialog. If it has never been built, dialog
        // is still null and nothing is shown.
        super.showDialogView(errorText);
        if (view == null || view.activity == null || view.activity.isFinishing() || dialog == null) {
            VLog.e(TAG, "showDialogView check view null. skip");
            return;
        }
        dialog.show();
    }

    @Override
    public void createDialog() {
        if (view == null || view.activity == null) {
            VLog.e(TAG, "createDialog check view null. skip");
            return;
        }
        CommonUtils.logByMode(TAG, "createDialog");

        k_2 builder = new k_2(view.activity, -1);
        builder.C(content);
        builder.I(title);
        builder.D(R.string.verify_btn_known, null);
        dialog = builder.a();
        dialog.setCanceledOnTouchOutside(false);
        dialog.create();
    }

    @Override
    public void dismissDialog() {
        CommonUtils.logByMode(TAG, "dismiss dialog view");

        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean isDialogShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }

    @Override
    public void bindDialogListeners() {
        if (dialog == null) {
            return;
        }
        // Setting this listener replaces any earlier one, so the base onDismiss is called by hand
        // at the end. Logout runs first, and afterDismissRelaunch then decides whether
        // verification is cancelled.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (view != null && view.activity != null) {
                    UploadDeviceNameTask.restoreChangeDeviceName(view.activity);
                }
                verifyPresenter.logout(view);
                RemovedInfoDialog.this.onDismiss(dialog);
            }
        });
    }
}
