/*
 * Bundles five unrelated methods around one holder whose type depends on the method used. Blur
 * results need a VBlurLinearLayout, drawPaths needs a list, fragment results need a
 * LoginActivityNewVersion, onWechatInfo needs a OneKeyBindPresenter and link clicks need a
 * PadSetupPasswordLoginActivity. The no-arg constructor creates an empty ArrayList holder that
 * only drawPaths can use, and the other constructor stores the holder as given. Every method casts
 * holder without a check, so calling one that does not match the holder throws ClassCastException.
 */
package app.ui.listeners;

import android.graphics.Path;
import android.os.Bundle;

import com.evmerel.account.base.listener.LinkClickListener;
import app.navigation.FindPasswordNavigator;
import com.evmerel.account.base.bean.WechatInfoRspBean;
import com.evmerel.account.base.login.ILoginGuidInterface;
import com.evmerel.account.base.task.WechatInfoCallback;
import com.evmerel.account.feature.login.helper.LoginGuideManager;
import com.evmerel.account.feature.login.pad.setup.PadSetupPasswordLoginActivity;
import com.evmerel.account.feature.login.presenter.OneKeyBindPresenter;
import com.evmerel.account.feature.login.ui.LoginActivityNewVersion;
import com.evmerel.account.feature.login.ui.OneKeyBindActivity;
import com.evmerel.account.function.web.BannerWebActivity;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.VLogUtils;
import com.vivo.ic.VLog;

import java.util.ArrayList;


public final class LoginCallbackHandler implements androidx.fragment.app.FragmentResultListener, WechatInfoCallback, blur.BlurListener, LinkClickListener {
    public final Object holder;

    public LoginCallbackHandler(Object holder) {
        this.holder = holder;
    }

    @Override
    public void onBlurResult(boolean result) {
        // Same handling as kind 1 in BlurCallbackHandler: when debug is on, the result and field u
        // are logged, and then the result always goes to VBlurLinearLayout.a.
        boolean debugOn = VLogUtils.sIsDebugOn;
        Object obj = this.holder;
        if (debugOn) {
            androidx.appcompat.widget.RequestTextHelpers.appendAndLog(new StringBuilder("blurBackground-result:").append(result).append(",blurAlpha:"), ((VBlurLinearLayout) obj).u, "VBlurLinearLayout");
        }
        VBlurLinearLayout.a((VBlurLinearLayout) obj, result);
    }

    // Applies every visible trim path in the list to the given path, last one first.
    public void drawPaths(Path path) {
        ArrayList arrayList = (ArrayList) this.holder;
        // Walks from the last index down to 0 and skips null entries and entries whose a flag is
        // true. The values from d, e and f are divided by 100, 100 and 360; for example 50, 100
        // and 90 become 0.5, 1.0 and 0.25.
        for (int size = arrayList.size() - 1; size >= 0; size--) {
            m1.r_2 content = (m1.r_2) arrayList.get(size);
            if (content != null && !content.a) {
                v1.g_2.a(path, content.d.l() / 100.0f, content.e.l() / 100.0f, content.f.l() / 360.0f);
            }
        }
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle bundle) {
        // Only the common dialog result with clickBtnType 0 from the dialog tagged
        // account_blacklist_dialog opens password recovery; other keys, buttons or tags are
        // ignored.
        if ("common_dialog_result_key".equals(requestKey)) {
            int clickBtnType = bundle.getInt("clickBtnType");
            String tag = bundle.getString("tag");
            if (clickBtnType == 0 && "account_blacklist_dialog".equals(tag)) {
                LoginActivityNewVersion loginActivityNewVersion = (LoginActivityNewVersion) this.holder;
                // The region code text is passed only in phone-login mode, with an empty string in
                // its place otherwise, together with the account text and the account input's
                // secret flag.
                FindPasswordNavigator.openFindPasswordWithAccount(loginActivityNewVersion, loginActivityNewVersion.accountInput.getText(), loginActivityNewVersion.phoneLogin ? loginActivityNewVersion.regionPhoneText.getText().toString() : "", loginActivityNewVersion.accountInput.getIsSecretAccount());
            }
        }
    }

    @Override
    public void onWechatInfo(WechatInfoRspBean wechatInfoRspBean) {
        Object holder = this.holder;
        // A null bean or a presenter with no activity skips the guide step, logs an error and
        // still calls requestCompleteInfoConfig, so the config request runs on both branches.
        if (wechatInfoRspBean != null && ((OneKeyBindPresenter) holder).activity != null) {
            // A bind guide intent is queued only when the nickname or avatar state is false and a
            // guide interface is registered; when both states are true, nothing is queued.
            if (!wechatInfoRspBean.getNicknameState() || !wechatInfoRspBean.getAvatarState()) {
                LoginGuideManager loginGuideManager = LoginGuideManager.getInstance();
                OneKeyBindActivity oneKeyBindActivity = ((OneKeyBindPresenter) holder).activity;
                String wechatNickname = wechatInfoRspBean.getWechatNickname();
                String wechatAvatar = wechatInfoRspBean.getWechatAvatar();
                boolean nicknameState = wechatInfoRspBean.getNicknameState();
                boolean avatarState = wechatInfoRspBean.getAvatarState();
                ILoginGuidInterface iLoginGuidInterface = loginGuideManager.guideInterface;
                if (iLoginGuidInterface != null) {
                    loginGuideManager.addPendingIntent(iLoginGuidInterface.createBindIntent(oneKeyBindActivity, wechatNickname, wechatAvatar, nicknameState, avatarState));
                }
            }
            ((OneKeyBindPresenter) holder).requestCompleteInfoConfig();
            return;
        }
        VLog.e("OneKeyBindPresenter", "onQueryWechatInfoResult result is null");
        ((OneKeyBindPresenter) holder).requestCompleteInfoConfig();
    }

    @Override
    public void onLinkClick(String link) {
        Object holder = this.holder;
        // The link text permission opens the permission-state dialog. Any other string is treated
        // as a URL and opened in BannerWebActivity with from_setup and the activity's isSpecialRom
        // flag.
        if ("permission".equals(link)) {
            ((PadSetupPasswordLoginActivity) holder).showPadPermissionStateDialog();
        } else {
            BannerWebActivity.startWithUrlAndFrom((PadSetupPasswordLoginActivity) holder, link, "from_setup", ((PadSetupPasswordLoginActivity) holder).isSpecialRom);
        }
    }

    /**
     * Holder for drawPaths: the list starts empty, so drawPaths does nothing until entries are
     * added to it.
     */
    public LoginCallbackHandler() {
        this.holder = new ArrayList();
    }
}
