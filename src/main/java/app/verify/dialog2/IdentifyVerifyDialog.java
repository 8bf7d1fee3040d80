/*
 * Intent-driven password dialog with an identify title. Its forgot-password link starts an account
 * check-verify flow, found through ARouter, instead of the find-password screen.
 */
package app.verify.dialog2;

import com.evmerel.account.R;
import com.evmerel.account.base.abs.IAccountCheckVerifyInterface;
import com.evmerel.account.feature.verify.presenter.AccountVerifyPresenter;
import com.evmerel.account.feature.verify.presenter.BaseVerifyPresenter;
import com.evmerel.account.feature.verify.presenter.PasswordVerifyDialogPresenter;

import app.switchui.CommonUtils;
import app.verify.view.AbstractVerifyView;
import com.alibaba.android.arouter.launcher.ARouter;

public final class IdentifyVerifyDialog extends IntentVerifyDialog {

    public IdentifyVerifyDialog(AbstractVerifyView view, AccountVerifyPresenter presenter) {
        super(view, presenter);
    }

    @Override
    public String getTitle() {
        return getStringSafe(R.string.identify_title);
    }

    @Override
    public void onForgetPassword() {
        if (view == null || view.activity == null) {
            return;
        }
        BaseVerifyPresenter verifyPresenter = this.presenter;
        // Only a PasswordVerifyDialogPresenter can start that flow; with any other presenter the
        // tap does nothing, although the base click handler has already dismissed the view.
        if (!(verifyPresenter instanceof PasswordVerifyDialogPresenter)) {
            return;
        }
        PasswordVerifyDialogPresenter presenter = (PasswordVerifyDialogPresenter) verifyPresenter;
        CommonUtils.logByMode("PasswordVerifyDialogPresenter", "doModifyPwd");
        AbstractVerifyView presenterView = presenter.view;
        if (presenterView != null && presenterView.activity != null) {
            ARouter.getInstance();
            // If no implementation is registered, the lookup gives null and nothing starts.
            IAccountCheckVerifyInterface checkVerifyInterface =
                    ARouter.getInstance().navigation(IAccountCheckVerifyInterface.class);
            if (checkVerifyInterface != null) {
                // The request code is sequenceId plus 800000; sequenceId 3 gives 800003.
                checkVerifyInterface.startVerify(presenter.view.activity, presenter, presenter.sequenceId + 800000);
            }
        }
    }
}
