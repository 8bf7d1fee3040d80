/*
 * Click listener that asks LoginGuideSetupActivity to show its skip-hold dialog, ignoring any tap
 * that FunctionUtils.isNotRapidClick rejects as coming too soon after an earlier one.
 */
package app.account.glue;

import android.view.View;

import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.login.setup.LoginGuideSetupActivity;

public final class GuideSetupClickListener implements View.OnClickListener {
    public final LoginGuideSetupActivity activity;

    public GuideSetupClickListener(LoginGuideSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (FunctionUtils.isNotRapidClick()) {
            activity.showSkipHoldDialog();
        }
    }
}
