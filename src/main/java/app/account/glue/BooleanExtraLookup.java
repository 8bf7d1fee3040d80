/*
 * Lazily supplies one value from a screen, picked by mode: a boolean intent extra for modes 0, 2
 * and default, and a RelativeLayout for mode 1. The holder is cast to the activity type each mode
 * expects, so a mismatched pair fails with ClassCastException on invoke. The fallback when an
 * extra is missing differs from mode to mode.
 */
package app.account.glue;

import android.content.Intent;
import android.widget.RelativeLayout;

import com.evmerel.account.R;
import com.evmerel.account.feature.info.ui.WechatInfoGuideActivity;
import com.evmerel.account.feature.login.setup.AccountIntroduceActivity;
import com.evmerel.account.feature.login.setup.LoginScanSetupActivity;
import com.evmerel.account.feature.logout.ui.AccountExitFindPhoneTipActivity;

import app.account.ui.BaseActivity;

import kotlin.jvm.functions.Function0;

public final class BooleanExtraLookup implements Function0 {

    public final BaseActivity holder;
    public final int mode;

    public BooleanExtraLookup(BaseActivity activity, int mode) {
        this.mode = mode;
        this.holder = activity;
    }

    @Override
    public Object invoke() {
        boolean state = true;
        BaseActivity activity = this.holder;
        switch (mode) {
            case 0:
                AccountIntroduceActivity accountIntroduceActivity = (AccountIntroduceActivity) activity;
                state = false;
                Intent intent = accountIntroduceActivity.getIntent();
                // False when either the intent or the isPwdLogin extra is missing.
                return intent != null ? intent.getBooleanExtra("isPwdLogin", false) : state;
            case 1:
                LoginScanSetupActivity loginScanSetupActivity = (LoginScanSetupActivity) activity;
                return (RelativeLayout) loginScanSetupActivity.findViewById(R.id.qr_code_invalid_layout);
            case 2:
                WechatInfoGuideActivity wechatInfoGuideActivity = (WechatInfoGuideActivity) activity;
                Intent guideIntent = wechatInfoGuideActivity.getIntent();
                if (guideIntent != null) {
                    // Defaults to true when the intent or the nicknameState extra is missing,
                    // unlike modes 0 and default, which fall back to false.
                    state = guideIntent.getBooleanExtra("nicknameState", true);
                }
                return state;
            default:
                AccountExitFindPhoneTipActivity accountExitFindPhoneTipActivity = (AccountExitFindPhoneTipActivity) activity;
                // Reads straight from getIntent(); a missing isExitApp extra gives false.
                return accountExitFindPhoneTipActivity.getIntent().getBooleanExtra("isExitApp", false);
        }
    }
}
