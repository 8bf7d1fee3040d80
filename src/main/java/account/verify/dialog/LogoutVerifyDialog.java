/*
 * Supplies the text for the SMS-code dialog shown when logging out. It overrides the message,
 * title and confirm label of SmsVerifyDialog and keeps that class's layout, listeners and code
 * request flow. Every text getter reads the hosting AccountVerifyActivity through view. Each
 * returns an empty string when the view or activity is absent, so it can be called before the
 * screen is attached.
 */
package account.verify.dialog;

import android.content.Context;
import android.content.res.Resources;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.verify.presenter.AccountVerifyPresenter;
import com.evmerel.account.feature.verify.ui.AccountVerifyActivity;
import com.vivo.ic.BaseLib;

import findphone.FindPhoneHelper;
import app.verify.view.AbstractVerifyView;

/**
 * 注销手机号时的Dialog
 */
public final class LogoutVerifyDialog extends SmsVerifyDialog {

    public LogoutVerifyDialog(AbstractVerifyView view,
                              AccountVerifyPresenter accountVerifyPresenter) {
        super(view, accountVerifyPresenter);
    }

    @Override
    public String getContent() {
        if (view == null) {
            return "";
        }
        AccountVerifyActivity activity = view.activity;
        if (activity == null) {
            return "";
        }
        Resources resources = activity.getResources();
        AccountVerifyPresenter mPresenter = (AccountVerifyPresenter) verifyPresenter;
        // A find-phone timeout scene takes priority over the other messages, and its message shows
        // only the display account.
        if (mPresenter.scene.isFindPhoneTimeout()) {
            return resources.getString(R.string.verify_identify_code_tips,
                    FunctionUtils.wrapBidiText(activity, BBKAccountManager.getInstance().getDisplayAccount()));
        }
        String dialogMsg = resources.getString(R.string.login_out_sms_dialog_msg, DeviceInfo.brand,
                FunctionUtils.wrapBidiText(activity, BBKAccountManager.getInstance().getDisplayAccount()), FindPhoneHelper.getFindPhoneAppLabel(BaseLib.getContext()));
        // Arriving from the find-phone tips replaces the default logout text with a shorter
        // message that holds only the account. The default text names the device brand, the
        // account and the find-phone app label.
        if (activity.isFromFindPhoneTips) {
            dialogMsg = resources.getString(R.string.logout_dialog_sms_tips,
                    FunctionUtils.wrapBidiText(activity, BBKAccountManager.getInstance().getDisplayAccount()));
        }
        return dialogMsg;
    }

    @Override
    public int getStyle() {
        return -3;
    }

    @Override
    public String getTitle() {
        if (view == null) {
            return "";
        }
        Context activity = view.activity;
        if (activity == null) {
            return "";
        }
        return activity.getString(R.string.verify_identify_num_label);
    }

    @Override
    public String getConfirmText() {
        if (view == null) {
            return "";
        }
        AccountVerifyActivity activity = view.activity;
        if (activity == null) {
            return "";
        }
        // The find-phone tips path confirms with the identify label; a plain logout confirms with
        // the quit label.
        return activity.isFromFindPhoneTips ? activity.getString(R.string.os_identify) : activity.getString(R.string.quit);
    }

}
