/*
 * Handles back-style clicks for three login pages chosen by switchingField. Values 0 and 1 call
 * onBackPressed on the intro or scan-setup page. Any other value posts a delayed task for the
 * sub-user setup page.
 */
package app.account.glue;

import android.view.View;

import account.login.BaseLoginActivity;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.feature.login.setup.AccountIntroduceActivity;
import com.evmerel.account.feature.login.setup.LoginScanSetupActivity;
import com.evmerel.account.feature.login.setup.SubuserSetupActivity;

public final class BackClickListener implements View.OnClickListener {
    public final int switchingField;
    public final BaseLoginActivity host;

    public BackClickListener(BaseLoginActivity accountIntroduceActivity, int i) {
        this.switchingField = i;
        this.host = accountIntroduceActivity;
    }

    @Override
    public final void onClick(View view) {
        if (this.switchingField == 0) {
            ((AccountIntroduceActivity) this.host).onBackPressed();
        } else if (this.switchingField != 1) {
            // The click returns at once, and the ButtonActionTask built with value 1 runs on the
            // main handler 300 milliseconds later.
            SubuserSetupActivity activity = (SubuserSetupActivity) this.host;
            MainHandlerHolder.getMainHandler().postDelayed(new ButtonActionTask(activity, 1), 300L);
        } else {
            ((LoginScanSetupActivity) this.host).onBackPressed();
        }
    }
}
