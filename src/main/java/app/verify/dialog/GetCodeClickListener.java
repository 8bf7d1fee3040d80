/*
 * Handles a tap on the get-code timer in the code-entry dialog. Without a network it only shows
 * the network error tips in the view. With a network, and only for an email presenter, it clears
 * the view's account name and posts SendEmailCodeTask to the main handler with a 100 ms delay.
 */
package app.verify.dialog;

import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.feature.verify.presenter.EmailVerifyDialogPresenter;
import com.evmerel.account.feature.verify.presenter.SendEmailCodeTask;
import com.vivo.ic.BaseLib;

import app.switchui.CommonUtils;
import app.verify.view.AbstractVerifyView;

public final class GetCodeClickListener implements View.OnClickListener {

    public final SmsVerifyDialog dialog;

    public GetCodeClickListener(SmsVerifyDialog accountIdentifyDialog) {
        this.dialog = accountIdentifyDialog;
    }

    @Override
    public void onClick(View selectVerifyTypeLabel) {
        if (!NetUtil.isNetworkConnected(BaseLib.getContext())) {
            if (dialog.view != null) {
                dialog.view.setLayoutMode(R.string.account_vsb_network_error_tips, 0);
            }
        } else {
            // With any other presenter type the tap does nothing, even when connected, and nothing
            // happens either when the email presenter's view is null.
            if (dialog.presenter instanceof EmailVerifyDialogPresenter) {
                EmailVerifyDialogPresenter emailPresenter = (EmailVerifyDialogPresenter) dialog.presenter;
                CommonUtils.logByMode("EmailVerifyDialogPresenter", "getIdentifyCode");
                AbstractVerifyView presenterView = emailPresenter.view;
                if (presenterView != null) {
                    presenterView.setAccountName("");
                    MainHandlerHolder.getMainHandler().postDelayed(new SendEmailCodeTask(emailPresenter), 100L);
                }
            }
        }
    }
}
