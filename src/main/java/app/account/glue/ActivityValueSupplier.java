/*
 * Supplies one value from an activity on demand through Kotlin's Function0. The branch number
 * chooses which activity type the host is cast to and what comes back: a view lookup, a newly
 * built presenter, or an intent extra. Each invoke repeats the work, so view lookups return null
 * until the host's layout holds the requested id, and branch 1 builds a new presenter on every
 * call.
 */
package app.account.glue;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.evmerel.account.R;
import com.evmerel.account.feature.family.presenter.FamilyCommendSettingPresenter;
import com.evmerel.account.feature.family.ui.FamilyRecommendSettingActivity;
import com.evmerel.account.feature.info.ui.WechatInfoConfirmActivity;
import com.evmerel.account.feature.login.setup.LoginScanSetupActivity;
import com.evmerel.account.feature.logout.ui.AccountExitFindPhoneTipActivity;
import com.evmerel.account.feature.logout.ui.VerifyOrganizerDialogActivity;
import com.torviria.widget.button.VButton;

import kotlin.jvm.functions.Function0;

public final class ActivityValueSupplier implements Function0 {
    public final int branch;
    public final Activity host;

    public ActivityValueSupplier(Activity activity, int branch) {
        this.branch = branch;
        this.host = activity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.branch) {
            case 0:
                LoginScanSetupActivity loginScanSetupActivity = (LoginScanSetupActivity) this.host;
                // findViewById searches the current content view; before setContentView, or when
                // the id is absent, it returns null.
                return (LinearLayout) loginScanSetupActivity.findViewById(R.id.lly_code_loading);
            case 1:
                FamilyRecommendSettingActivity familyRecommendSettingActivity = (FamilyRecommendSettingActivity) this.host;
                return new FamilyCommendSettingPresenter(familyRecommendSettingActivity);
            case 2:
                WechatInfoConfirmActivity wechatInfoConfirmActivity = (WechatInfoConfirmActivity) this.host;
                Intent intent = wechatInfoConfirmActivity.getIntent();
                String stringExtra = intent != null ? intent.getStringExtra("wechatNickname") : null;
                // A missing intent and a missing extra both collapse to "", so this branch never
                // returns null.
                return stringExtra == null ? "" : stringExtra;
            case 3:
                AccountExitFindPhoneTipActivity accountExitFindPhoneTipActivity = (AccountExitFindPhoneTipActivity) this.host;
                return (VButton) accountExitFindPhoneTipActivity.findViewById(R.id.logout_btn);
            default:
                VerifyOrganizerDialogActivity verifyOrganizerDialogActivity = (VerifyOrganizerDialogActivity) this.host;
                // A missing verifyType extra yields 0, boxed as Integer because invoke returns
                // Object.
                return Integer.valueOf(verifyOrganizerDialogActivity.getIntent().getIntExtra("verifyType", 0));
        }
    }
}
