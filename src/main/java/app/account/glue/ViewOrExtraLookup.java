package app.account.glue;

import android.content.Intent;
import android.widget.RelativeLayout;

import com.evmerel.account.R;
import com.evmerel.account.feature.info.ui.WechatInfoGuideActivity;
import com.evmerel.account.feature.login.setup.AccountIntroduceActivity;
import com.evmerel.account.feature.login.setup.LoginScanSetupActivity;
import com.torviria.widget.listitem.VListContent;

import app.account.ui.BaseActivity;

import kotlin.jvm.functions.Function0;

/**
 * mode 0 returns a VListContent, mode 1 a RelativeLayout, and any other mode a Boolean extra. The
 * holder must match the mode's activity type.
 */
public final class ViewOrExtraLookup implements Function0 {

    public final BaseActivity holder;
    public final int mode;

    public ViewOrExtraLookup(BaseActivity activity, int i) {
        this.mode = i;
        this.holder = activity;
    }

    @Override
    public Object invoke() {
        BaseActivity activity = this.holder;
        boolean state = true;
        switch (this.mode) {
            case 0:
                AccountIntroduceActivity accountIntroduceActivity = (AccountIntroduceActivity) activity;
                return (VListContent) accountIntroduceActivity.findViewById(R.id.vl_recover_pwd);
            case 1:
                LoginScanSetupActivity s1 = (LoginScanSetupActivity) activity;
                return (RelativeLayout) s1.findViewById(R.id.qr_code_linear_layout);
            default:
                WechatInfoGuideActivity g = (WechatInfoGuideActivity) activity;
                Intent intent1 = g.getIntent();
                if (intent1 != null) {
                    // "avatarState" defaults to true when the intent or the extra is missing.
                    state = intent1.getBooleanExtra("avatarState", true);
                }
                return state;
        }
    }
}
