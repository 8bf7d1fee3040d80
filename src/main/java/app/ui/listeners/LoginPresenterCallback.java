/*
 * One callback object is handed to an SMS code reader, to link text and to a WeChat info query. A
 * WeChat info result may queue a bind-account intent on the login guide, and the presenter is then
 * asked for the complete-info config. Link clicks either open a permission dialog or a web page,
 * with the "from" flag depending on kind. A received SMS code is put into the binding screen's
 * code input, and the SMS observer is then unregistered.
 */
package app.ui.listeners;

import android.app.Activity;
import android.text.TextUtils;

import com.evmerel.account.base.bean.WechatInfoRspBean;
import com.evmerel.account.base.login.ILoginGuidInterface;
import com.evmerel.account.base.task.WechatInfoCallback;
import com.evmerel.account.feature.login.helper.LoginGuideManager;
import com.evmerel.account.feature.login.mvp.AccountLoginView;
import com.evmerel.account.feature.login.pad.login.PadMsgLoginActivity;
import com.evmerel.account.feature.login.pad.login.PadPasswordLoginActivity;
import com.evmerel.account.feature.login.pad.setup.PadSetupMsgLoginActivity;
import com.evmerel.account.feature.login.presenter.LoginPresenter;
import com.evmerel.account.feature.login.ui.AccountBindPhoneActivity;
import com.evmerel.account.feature.login.ui.SetPwdMsgRegisterActivity;
import com.evmerel.account.base.utils.SingletonFlagHolder;
import com.evmerel.account.function.web.BannerWebActivity;
import com.vivo.ic.VLog;
import com.evmerel.account.base.listener.LinkClickListener;
import sms2.SmsCodeCallback;
import sms2.SmsObserver;

/**
 * One class serves three callbacks, and the target must match the one used. onWechatInfo expects a
 * LoginPresenter and onCodeReceived an AccountBindPhoneActivity. onLinkClick depends on kind: 4,
 * 6 and 1 have their own activity types, and any other value means PadSetupMsgLoginActivity.
 */
public final class LoginPresenterCallback implements SmsCodeCallback, LinkClickListener, WechatInfoCallback {

    /**
     * Only onLinkClick reads it; the other two callbacks cast target without checking kind.
     */
    public final int kind;
    public final Object target;

    public LoginPresenterCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onWechatInfo(WechatInfoRspBean result) {
        LoginPresenter presenter = (LoginPresenter) target;
        if (result != null && presenter.view != null) {
            // A bind intent is only considered when the nickname or avatar state is false. For
            // example, nickname true with avatar false still queues one.
            if (!result.getNicknameState() || !result.getAvatarState()) {
                LoginGuideManager guideManager = LoginGuideManager.getInstance();
                Activity loginActivity = ((AccountLoginView) presenter.view).getActivity();
                String wechatNickname = result.getWechatNickname();
                String wechatAvatar = result.getWechatAvatar();
                boolean hasNickname = result.getNicknameState();
                boolean hasAvatar = result.getAvatarState();
                ILoginGuidInterface bindAccountInterface = guideManager.guideInterface;
                // Without a guide interface on the manager no intent is queued, and the flow goes
                // straight to the config request.
                if (bindAccountInterface != null) {
                    guideManager.addPendingIntent(bindAccountInterface.createBindIntent(loginActivity, wechatNickname, wechatAvatar, hasNickname, hasAvatar));
                }
            }
            // The config request is made on both paths, including a null result or a presenter
            // with no view.
            presenter.requestCompleteInfoConfig();
            return;
        }
        // Logged for a null result and also when the presenter has no view.
        VLog.e("LoginPresenter", "onQueryWechatInfoResult result is null");
        presenter.requestCompleteInfoConfig();
    }

    @Override
    public void onLinkClick(String url) {
        switch (kind) {
            case 4: {
                // The literal "permission" works as a marker rather than an address: it opens the
                // tablet permission dialog instead of a web page.
                boolean isPermission = "permission".equals(url);
                PadPasswordLoginActivity owner = (PadPasswordLoginActivity) target;
                if (isPermission) {
                    owner.showPadPermissionStateDialog();
                } else {
                    // The from flag comes from the shared SingletonFlagHolder here and for kind 6,
                    // while the default case uses the activity's own mIsSimpleMode.
                    BannerWebActivity.startWithUrlAndFrom(owner, url, "from_setup", SingletonFlagHolder.getInstance().flag);
                }
                return;
            }
            case 6: {
                // Same as kind 4, for the tablet SMS login page.
                PadMsgLoginActivity owner6 = (PadMsgLoginActivity) target;
                if ("permission".equals(url)) {
                    owner6.showPadPermissionStateDialog();
                } else {
                    BannerWebActivity.startWithUrlAndFrom(owner6, url, "from_setup", SingletonFlagHolder.getInstance().flag);
                }
                return;
            }
            case 1: {
                SetPwdMsgRegisterActivity owner3 = (SetPwdMsgRegisterActivity) target;
                // Registration opens the page with its checkbox option set to true and has no
                // permission marker.
                BannerWebActivity.startWithUrlAndCheckbox(owner3, url, true);
                return;
            }
            default: {
                boolean isPermission = "permission".equals(url);
                PadSetupMsgLoginActivity owner4 = (PadSetupMsgLoginActivity) target;
                if (isPermission) {
                    owner4.showPadPermissionStateDialog();
                } else {
                    BannerWebActivity.startWithUrlAndFrom(owner4, url, "from_setup", owner4.mIsSimpleMode);
                }
                return;
            }
        }
    }

    @Override
    public void onCodeReceived(String message) {
        boolean empty = TextUtils.isEmpty(message);
        AccountBindPhoneActivity owner = (AccountBindPhoneActivity) target;
        // An empty message leaves the input untouched, but the observer below is still
        // unregistered.
        if (!empty) {
            owner.verifyCodeInput.setText(message);
            // Puts the cursor after the code, for example at 6 for a six-digit code.
            owner.verifyCodeInput.getEditText().setSelection(message.length());
        }
        SmsObserver reader = owner.smsObserver;
        if (reader != null) {
            // The observer is unregistered after each received message, whether or not it carried
            // text.
            reader.unregister();
        }
    }
}
