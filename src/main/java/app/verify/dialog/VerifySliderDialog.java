/*
 * Runs a slider captcha as a separate popup activity instead of a Dialog, and mirrors the base
 * class's showing state in popupShowing. showDialogView launches the popup once per showing cycle
 * with sdkUrl and sdkParams, which must be set beforehand; onDismiss clears the flag so a later
 * show can launch again. Dismissal is requested by posting an EventBus StatusResult that carries
 * the popup class name and afterDismissRelaunch.
 */
package app.verify.dialog;

import org.greenrobot.eventbus.EventBus;

import android.content.DialogInterface;

import com.evmerel.account.feature.verify.mvp.AccountVerifyContract;
import com.evmerel.account.feature.verify.presenter.TokenVerifyDialogPresenter;
import com.evmerel.account.feature.verify.ui.AccountVerifyActivity;
import com.evmerel.account.function.captcha.VerifyPopupActivity;
import com.vivo.ic.VLog;

import account.identify.StatusResult;
import app.switchui.CommonUtils;
import app.verify.view.AbstractVerifyView;

/**
 * 智能风控 - 滑块验证码dialog
 */
public final class VerifySliderDialog extends BaseVerifyDialog<TokenVerifyDialogPresenter>{
    /**
     * Passed unchanged to VerifyPopupActivity.startPopup, and null if never assigned.
     */
    public String sdkUrl;
    public String sdkParams;
    public boolean popupShowing; // popup不是Dialog，不过它的显示状态与dialog相同，所以和dialog共用

    public VerifySliderDialog(AbstractVerifyView accountVerifyView, AccountVerifyContract.Presenter verifyPresenter) {
        super(accountVerifyView, verifyPresenter);
    }

    @Override
    public void showDialogView(String protocolResp) {
        super.showDialogView(protocolResp);
        if (view == null || view.activity == null || view.activity.isFinishing()) {
            VLog.e("VerifySliderDialog", "showDialogView check view null. skip");
            return;
        }
        if (!popupShowing) {
            // Set before the presenter, view and activity checks, so it stays true even if no
            // popup starts; only onDismiss clears it.
            popupShowing = true; // 防止startPopup延迟导致，重复多调
            if (presenter != null) {
                CommonUtils.logByMode("VerifySliderDialogPresenter", "jumpToPopupVerifyActivity() enter");
                CommonUtils.logByMode("VerifySliderDialogPresenter", "sdkUrl=" + sdkUrl);
                CommonUtils.logByMode("VerifySliderDialogPresenter", "sdkParams=" + sdkParams);
                AbstractVerifyView presenterView = presenter.view;
                if (presenterView != null) {
                    AccountVerifyActivity activity = presenterView.activity;
                    if (activity != null) {
                        // The request code is sequenceId + 700000, e.g. 700003 for sequenceId 3.
                        VerifyPopupActivity.startPopup(activity, 13, sdkUrl, sdkParams, presenter.sequenceId + 700000);
                    }
                }
            }
        }
    }

    /**
     * Empty because there is no Dialog object to build; bindDialogListeners is empty for the same
     * reason.
     */
    @Override
    public void createDialog() {
    }

    @Override
    public void dismissDialog() {
        VLog.w("VerifySliderDialog", "VerifySliderDialog call dismiss: "+ this);
        // Does not clear popupShowing; onDismiss does that.
        EventBus.getDefault().post(new StatusResult(VerifyPopupActivity.class.getName(),
              afterDismissRelaunch));
    }

    @Override
    public void dismissView(boolean isShowNotice, boolean isWait) {
        // Always passes false for isWait, whatever the caller asked.
        super.dismissView(isShowNotice, false);
    }

    @Override
    public boolean isDialogShowing() {
        return popupShowing;
    }

    @Override
    public void bindDialogListeners() {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        popupShowing = false;
        super.onDismiss(dialog);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        popupShowing = true;
    }
}
