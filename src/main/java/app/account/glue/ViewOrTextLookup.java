/*
 * Lazily supplies a view or a string extra by mode. Modes 0 to 2 look up a layout or title view on
 * three setup screens, modes 3 and 4 read a string extra, and any other mode reads the clientId
 * extra of WeChatOauthInfoActivity. Each mode casts the holder to a different activity, so the
 * mode must match the activity passed in. Only the default mode can return a null string.
 */
package app.account.glue;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.feature.info.ui.WechatInfoGuideActivity;
import com.evmerel.account.feature.login.setup.AccountIntroduceActivity;
import com.evmerel.account.feature.login.setup.LoginScanSetupActivity;
import com.evmerel.account.feature.login.setup.SubuserSetupActivity;
import com.evmerel.account.feature.logout.ui.AccountExitFindPhoneTipActivity;
import com.evmerel.account.feature.security.ui.WeChatOauthInfoActivity;

import android.content.Intent;

import app.account.ui.BaseActivity;

import kotlin.jvm.functions.Function0;

public final class ViewOrTextLookup implements Function0 {

    public final int mode;
    public final BaseActivity holder;
    public ViewOrTextLookup(BaseActivity activity, int mode) {
        this.mode = mode;
        this.holder = activity;
    }

    @Override
    public Object invoke() {
        // Shared by modes 3 and 4, which both fall back to an empty string.
        String character;
        BaseActivity activity = this.holder;
        switch (this.mode) {
            case 0:
                AccountIntroduceActivity accountIntroduceActivity = (AccountIntroduceActivity) activity;
                return (LinearLayout) accountIntroduceActivity.findViewById(R.id.lv_above_rom15);
            case 1:
                LoginScanSetupActivity loginScanSetupActivity = (LoginScanSetupActivity) activity;
                return (RelativeLayout) loginScanSetupActivity.findViewById(R.id.fetch_qr_code_layout);
            case 2:
                SubuserSetupActivity subuserSetupActivity = (SubuserSetupActivity) activity;
                return (TextView) subuserSetupActivity.findViewById(R.id.titleLeftBtntextview);
            case 3:
                WechatInfoGuideActivity wechatInfoGuideActivity = (WechatInfoGuideActivity) activity;
                Intent guideIntent = wechatInfoGuideActivity.getIntent();
                // Stays empty unless an intent carrying wechatAvatar exists, so this mode never
                // returns null.
                character = "";
                if (guideIntent != null) {
                    String stringExtra = guideIntent.getStringExtra("wechatAvatar");
                    character = stringExtra == null ? "" : stringExtra;

                }
                return character;
            case 4:
                AccountExitFindPhoneTipActivity accountExitFindPhoneTipActivity = (AccountExitFindPhoneTipActivity) activity;
                character = "";
                // Read straight from getIntent(); a missing randomNum extra returns the empty
                // string instead of null.
                String randomNum = accountExitFindPhoneTipActivity.getIntent().getStringExtra("randomNum");
                return randomNum == null ? character : randomNum;
            default:
                WeChatOauthInfoActivity weChatOauthInfoActivity = (WeChatOauthInfoActivity) activity;
                Intent oauthIntent = weChatOauthInfoActivity.getIntent();
                // Unlike modes 3 and 4, this mode can return null, either when there is no intent
                // or when clientId is absent.
                return oauthIntent != null ? oauthIntent.getStringExtra("clientId") : null;
        }
    }
}
