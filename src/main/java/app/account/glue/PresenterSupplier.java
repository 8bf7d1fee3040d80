/*
 * Supplies one object per branch when invoked, all from activities that share the
 * BaseLoginActivity host type: views from layouts, a nickname extra, or a presenter. The host must
 * be the subclass that the branch casts to. The default branch builds a WeChatOauthInfoPresenter
 * and wires the activity into it before returning it, so the presenter has its view from first
 * use.
 */
package app.account.glue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evmerel.account.R;
import com.evmerel.account.feature.info.ui.WechatInfoGuideActivity;
import com.evmerel.account.feature.login.setup.LoginScanSetupActivity;
import com.evmerel.account.feature.login.setup.SubuserSetupActivity;
import com.evmerel.account.feature.logout.ui.AccountExitFindPhoneTipActivity;
import com.evmerel.account.feature.security.presenter.WeChatOauthInfoPresenter;
import com.evmerel.account.feature.security.ui.WeChatOauthInfoActivity;
import com.torviria.widget.listitem.VListContent;

import kotlin.jvm.functions.Function0;

import app.account.ui.BaseLoginActivity;

public final class PresenterSupplier implements Function0 {
    public final int branch;
    public final BaseLoginActivity host;

    public PresenterSupplier(BaseLoginActivity baseLoginActivity, int branch) {
        this.branch = branch;
        this.host = baseLoginActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.branch) {
            case 0:
                LoginScanSetupActivity loginScanSetupActivity = (LoginScanSetupActivity) this.host;
                // Null if rly_qr_container is not in the activity's current layout.
                return (RelativeLayout) loginScanSetupActivity.findViewById(R.id.rly_qr_container);
            case 1:
                SubuserSetupActivity subuserSetupActivity = (SubuserSetupActivity) this.host;
                return (ImageView) subuserSetupActivity.findViewById(R.id.iv_login_avatar);
            case 2:
                WechatInfoGuideActivity wechatInfoGuideActivity = (WechatInfoGuideActivity) this.host;
                Intent intent = wechatInfoGuideActivity.getIntent();
                String stringExtra = intent != null ? intent.getStringExtra("wechatNickname") : null;
                // A missing intent or wechatNickname extra becomes "", so this branch never yields
                // null.
                return stringExtra == null ? "" : stringExtra;
            case 3:
                AccountExitFindPhoneTipActivity accountExitFindPhoneTipActivity = (AccountExitFindPhoneTipActivity) this.host;
                return (VListContent) accountExitFindPhoneTipActivity.findViewById(R.id.lock_item);
            default:
                WeChatOauthInfoActivity weChatOauthInfoActivity = (WeChatOauthInfoActivity) this.host;
                WeChatOauthInfoPresenter weChatOauthInfoPresenter = new WeChatOauthInfoPresenter();
                // The view field is assigned directly after the no-argument constructor and points
                // at the activity that requested the presenter.
                weChatOauthInfoPresenter.view = weChatOauthInfoActivity;
                return weChatOauthInfoPresenter;
        }
    }
}
