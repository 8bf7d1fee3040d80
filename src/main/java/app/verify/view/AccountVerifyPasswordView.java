/*
 * Password-only variant of the verify view that keeps at most one dialog, always built for method
 * 4 through dialog id 1000. Every start request ignores the id and data it is given. A new dialog
 * is built only when none is showing, there is no dialog history, and verify success triggers no
 * replay.
 */
package app.verify.view;

import android.content.Intent;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.feature.verify.presenter.BaseVerifyPresenter;
import com.evmerel.account.feature.verify.ui.AccountVerifyActivity;
import com.vivo.ic.BaseLib;

import app.factory.AccountVerifyDialogFactory;
import app.switchui.CommonUtils;
import app.verify.dialog.BaseVerifyDialog;
import app.verify.dialog.BaseVerifyMethodDialog;

public final class AccountVerifyPasswordView extends AbstractVerifyView {
    /**
     * The only dialog this view manages; it is replaced each time startVerifyForResult builds a
     * new one.
     */
    public BaseVerifyMethodDialog dialog;

    public AccountVerifyPasswordView(AccountVerifyActivity activity, int mode) {
        super(activity, mode);
    }

    @Override
    public final void dismissDialog() {
        if (this.presenter != null) {
            this.presenter.requestVerifyMethods();
        }
    }

    @Override
    public final void showErrorMessage(String tips) {
        if (this.dialog != null) {
            this.dialog.showDialogView(tips);
        }
    }

    @Override
    public final void setInputEnabled(boolean enable) {
        if (this.dialog != null) {
            this.dialog.dismissView(enable, false);
        }
    }

    /**
     * Only the single dialog's presenter receives this view before the activity reference is
     * dropped.
     */
    @Override
    public final void finishVerify() {
        BaseVerifyDialog<?> currentDialog = this.dialog;
        if (currentDialog != null) {
            BaseVerifyPresenter presenter = currentDialog.presenter;
            if (presenter != null) {
                presenter.initViewIfPresent(this);
            }
        }
        this.activity = null;
    }

    /**
     * The data and requestCode arguments are ignored. The intent always asks for dialog 1000 with
     * method 4, and verifyType is taken from this view's requestCode field. A dialog that is still
     * showing blocks a rebuild.
     */
    @Override
    public final void startVerifyForResult(Intent data, int requestCode) {
        BaseVerifyDialog<?> currentDialog = this.dialog;
        if (currentDialog == null || !currentDialog.isDialogShowing()) {
            Intent intentData = new Intent();
            intentData.putExtra("dialogId", 1000);
            intentData.putExtra("verifyMethod", 4);
            intentData.putExtra("verifyType", this.requestCode);
            BaseVerifyMethodDialog verifyDialog = AccountVerifyDialogFactory.createVerifyDialog(this, this.presenter, intentData);
            this.dialog = verifyDialog;
            verifyDialog.showDialogView(null);
        }
    }

    @Override
    public final BaseVerifyMethodDialog getVerifyUi() {
        return this.dialog;
    }

    /**
     * Left empty because this view keeps no previous dialog to bring back.
     */
    @Override
    public final void onVerifySuccess() {
    }

    @Override
    public final void onBioVerifyFailed() {
        BaseVerifyDialog<?> currentDialog = this.dialog;
        if (currentDialog != null) {
            currentDialog.saveState();
            currentDialog.dismissView(true, true);
        }
    }

    /**
     * Same network branch as the composed view: on a reported connection, the error layout mode is
     * set and the dialog is re-shown.
     */
    @Override
    public final void dismissLoading() {
        if (!NetUtil.isNetworkConnected(BaseLib.getContext())) {
            if (this.activity != null) {
                this.activity.dismissLoading();
            }
        } else {
            CommonUtils.logByMode("AccountVerifyPasswordView", "isNetConnected true showDialogView");
            setLayoutMode(R.string.account_vsb_network_error_tips, 0);
            if (this.dialog != null) {
                this.dialog.showDialogView(null);
            }
        }
    }
}
