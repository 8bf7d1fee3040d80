/*
 * Looks up one view per branch in a BaseLoginActivity subclass when invoked: a text view from the
 * scan-login, sub-user setup or WeChat guide page, or the refuse button of the WeChat
 * authorization page. Each branch casts the host to its own activity class, and any value other
 * than 0 to 2 reaches the default branch.
 */
package app.account.glue;

import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.feature.info.ui.WechatInfoGuideActivity;
import com.evmerel.account.feature.login.setup.LoginScanSetupActivity;
import com.evmerel.account.feature.login.setup.SubuserSetupActivity;
import com.evmerel.account.feature.security.ui.WeChatOauthInfoActivity;
import com.torviria.widget.button.VButton;

import kotlin.jvm.functions.Function0;

import app.account.ui.BaseLoginActivity;

public final class TextViewSupplier implements Function0 {
    public final int branch;
    public final BaseLoginActivity host;

    public TextViewSupplier(BaseLoginActivity baseLoginActivity, int branch) {
        this.branch = branch;
        this.host = baseLoginActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.branch) {
            case 0:
                LoginScanSetupActivity loginScanSetupActivity = (LoginScanSetupActivity) this.host;
                // The lookup runs on every call and gives null before the layout is set or when
                // the id is absent.
                return (TextView) loginScanSetupActivity.findViewById(R.id.tv_code_invalid);
            case 1:
                SubuserSetupActivity subuserSetupActivity = (SubuserSetupActivity) this.host;
                return (TextView) subuserSetupActivity.findViewById(R.id.bigTitle_jos);
            case 2:
                WechatInfoGuideActivity wechatInfoGuideActivity = (WechatInfoGuideActivity) this.host;
                return (TextView) wechatInfoGuideActivity.findViewById(R.id.wechat_guide_title);
            default:
                WeChatOauthInfoActivity weChatOauthInfoActivity = (WeChatOauthInfoActivity) this.host;
                // Returned as VButton, so the view under refuse_btn must be a VButton or the cast
                // throws ClassCastException.
                return (VButton) weChatOauthInfoActivity.findViewById(R.id.refuse_btn);
        }
    }
}
