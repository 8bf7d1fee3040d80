/*
 * Drives account verification through the system lock-screen credential rather than an in-app
 * dialog. `showing` stands in for a real dialog's visibility: `onShow` and `onDismiss` set and
 * clear it, and the base class callbacks run after each change. When `showDialogView` first runs,
 * it picks a title from the presenter's scene verify type and opens the helper's credential
 * screen. The request code it passes is derived from the presenter's sequence id. Later calls only
 * show the error text, because the flag is already set.
 */
package app.verify.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import app.account.ui.BaseDialogActivity;
import app.switchui.CommonUtils;
import app.verify.view.AbstractVerifyView;

import com.evmerel.account.R;
import com.evmerel.account.feature.verify.presenter.AccountVerifyPresenter;
import com.evmerel.account.feature.verify.ui.AccountVerifyActivity;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

public final class LockScreenVerifyDialog extends BaseVerifyMethodDialog {
    /**
     * Set by `onShow` and cleared by `onDismiss`; `isDialogShowing` reports it, and
     * `showDialogView` uses it to launch the credential screen only once per showing.
     */
    public boolean showing = false;
    public final com.evmerel.account.base.helper.LockScreenCheckHelper verifyHelper = new com.evmerel.account.base.helper.LockScreenCheckHelper();
    /**
     * Text from the starting intent's "verifyContent" extra, or the default bio/lock-screen string
     * when empty; scenes 11 and 12 use it as the title.
     */
    public String verifyContent;

    /**
     * A null activity or intent leaves `verifyContent` null, and `showDialogView` fills it later.
     */
    public LockScreenVerifyDialog(AbstractVerifyView abstractVerifyView, AccountVerifyPresenter accountVerifyPresenter) {
        super(abstractVerifyView, accountVerifyPresenter);
        BaseDialogActivity baseDialogActivity = abstractVerifyView.activity;
        Intent intent = null;
        if (baseDialogActivity != null) {
            intent = baseDialogActivity.getIntent();
        }
        if (intent != null) {
            this.verifyContent = intent.getStringExtra("verifyContent");
        }
    }

    /**
     * No dialog object exists, so there is nothing to bind listeners to.
     */
    @Override
    public final void bindDialogListeners() {
    }

    @Override
    public final void createDialog() {
    }

    /**
     * Calls `onDismiss(null)` only while the flag is set, so repeated dismiss calls do not run the
     * base dismiss callback twice.
     */
    @Override
    public final void dismissDialog() {
        VLog.w("LockScreenVerifyDialog", "LockScreenVerifyDialog mark dismiss: " + this);
        if (this.showing) {
            onDismiss(null);
        }
    }

    /**
     * Always forwards `false` for `preserveEntity`, whatever the caller passes.
     */
    @Override
    public final void dismissView(boolean restore, boolean preserveEntity) {
        super.dismissView(restore, false);
    }

    /**
     * Id 2 is the same id that `SwitchVerifyMethodDialog` labels with the lock-screen method
     * string.
     */
    @Override
    public final int getVerifyType() {
        return 2;
    }

    @Override
    public final boolean isDialogShowing() {
        return this.showing;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.showing = false;
        super.onDismiss(dialogInterface);
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        this.showing = true;
        super.onShow(dialogInterface);
    }

    /**
     * The base class handles the call first; nothing here runs if the view or its activity is
     * gone.
     */
    @Override
    public final void showDialogView(String errorText) {
        super.showDialogView(errorText);
        AbstractVerifyView abstractVerifyView = this.view;
        if (abstractVerifyView != null && abstractVerifyView.activity != null) {
            CommonUtils.logByMode("LockScreenVerifyDialog", "show dialog view: " + this);
            if (!TextUtils.isEmpty(errorText)) {
                this.view.showResultCode(0, errorText);
            }
            // `onShow` runs before the launch, so a second call while the credential screen is up
            // only shows the error text.
            if (!this.showing) {
                onShow(null);
                AccountVerifyPresenter accountVerifyPresenter = (AccountVerifyPresenter) this.verifyPresenter;
                int sceneType = accountVerifyPresenter.scene.verifyType;
                if (TextUtils.isEmpty(this.verifyContent)) {
                    this.verifyContent = BaseLib.getContext().getString(R.string.bio_and_lockscreen_base_dialog_content);
                }
                // On API levels up to Q, the verify view also shows the scene's title or, for
                // scenes 11 and 12, `verifyContent`.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    if (sceneType == 3) {
                        this.view.setLayoutMode(R.string.lock_screen_logout_title, 1);
                    } else if (sceneType != 11 && sceneType != 12) {
                        this.view.setLayoutMode(R.string.verify_title_lockscreen, 1);
                    } else {
                        this.view.showResultCode(1, this.verifyContent);
                    }
                }
                com.evmerel.account.base.helper.LockScreenCheckHelper lockScreenCheckHelper = this.verifyHelper;
                // For example, `sequenceId` 7 gives request code 100007; the offset is the same in
                // all three branches, and only the title differs by scene.
                if (sceneType == 3) {
                    final int requestCode = this.presenter.sequenceId + 100000;
                    final String title = BaseLib.getContext().getString(R.string.lock_screen_logout_title);
                    final AccountVerifyActivity activity = this.view.activity;
                    lockScreenCheckHelper.getClass();
                    com.evmerel.account.base.helper.LockScreenCheckHelper.startSetPasswordActivity(activity, requestCode, title);
                } else if (sceneType != 11 && sceneType != 12) {
                    final int requestCode = this.presenter.sequenceId + 100000;
                    final String title = BaseLib.getContext().getString(R.string.verify_title_lockscreen);
                    final AccountVerifyActivity activity = this.view.activity;
                    lockScreenCheckHelper.getClass();
                    com.evmerel.account.base.helper.LockScreenCheckHelper.startSetPasswordActivity(activity, requestCode, title);
                } else {
                    final int requestCode = this.presenter.sequenceId + 100000;
                    final String title = this.verifyContent;
                    final AccountVerifyActivity activity = this.view.activity;
                    lockScreenCheckHelper.getClass();
                    com.evmerel.account.base.helper.LockScreenCheckHelper.startSetPasswordActivity(activity, requestCode, title);
                }
            }
        } else {
            VLog.e("LockScreenVerifyDialog", "showDialogView check view null. skip.");
        }
    }
}
