/*
 * Lazily supplies one item from a screen by mode: the vl_recover_pwd row of
 * AccountIntroduceActivity, the QR code layout of LoginScanSetupActivity, or, for any other mode,
 * the avatarState boolean extra of WechatInfoGuideActivity. Each mode casts the holder to its own
 * activity type.
 */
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

public final class ViewOrExtraLookup implements Function0 {

    public final BaseActivity holder;
    public final int mode;

    public ViewOrExtraLookup(BaseActivity activity, int mode) {
        this.mode = mode;
        this.holder = activity;
    }

    @Override
    public Object invoke() {
        BaseActivity activity = this.holder;
        // Only the default branch uses this, as the answer when the intent or the avatarState
        // extra is missing; for example, a guide screen started without that extra yields true.
        boolean state = true;
        switch (this.mode) {
            case 0:
                AccountIntroduceActivity accountIntroduceActivity = (AccountIntroduceActivity) activity;
                return (VListContent) accountIntroduceActivity.findViewById(R.id.vl_recover_pwd);
            case 1:
                LoginScanSetupActivity loginScanSetupActivity = (LoginScanSetupActivity) activity;
                return (RelativeLayout) loginScanSetupActivity.findViewById(R.id.qr_code_linear_layout);
            default:
                WechatInfoGuideActivity wechatInfoGuideActivity = (WechatInfoGuideActivity) activity;
                Intent intent = wechatInfoGuideActivity.getIntent();
                if (intent != null) {
                    state = intent.getBooleanExtra("avatarState", true);
                }
                return state;
        }
    }
}
