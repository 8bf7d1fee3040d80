/*
 * Routes clicks for the intro and sub-user setup pages by switchingField. Value 0 runs the
 * register flow on the intro page. Any other value calls onBackPressed on the sub-user page.
 */
package app.account.glue;

import android.view.View;

import account.login.BaseLoginActivity;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.feature.login.setup.AccountIntroduceActivity;
import com.evmerel.account.feature.login.setup.SubuserSetupActivity;
import com.evmerel.account.feature.login.ui.PhoneRegisterActivity;

public final class IntroduceClickListener implements View.OnClickListener {

    public final int   switchingField;
    
    public final BaseLoginActivity       host;

    public IntroduceClickListener(BaseLoginActivity accountIntroduceActivity, int i) {
        this.switchingField = i;
        this.host = accountIntroduceActivity;
    }

    @Override
    public final void onClick(View view) {
        if (this.switchingField == 0) {
            // Clicks rejected by isNotRapidClick do nothing at all.
            if (FunctionUtils.isNotRapidClick()) {
                final AccountIntroduceActivity activity = (AccountIntroduceActivity) this.host;
                // Privacy consent is checked before permissions. Without consent, the page records
                // register as its origin and shows the policy dialog. With consent but missing
                // permissions, it only requests them, and this click ends without opening
                // registration.
                if (PrivacyUtils.isPrivacyAgreed()) {
                    if (activity.isAllPermissionGranted()) {
                        // The report with code 1 is sent only on the path that opens the phone
                        // register page.
                        activity.getPresenter().reportButtonClick("1");
                        PhoneRegisterActivity.start(activity);
                        return;
                    }
                    activity.checkPermissions();
                } else {
                    activity.setFromPage("register");
                    activity.showPrivacyPolicyDialog(true);
                }
            }
        } else {
            ((SubuserSetupActivity) this.host).onBackPressed();
        }
    }
}
