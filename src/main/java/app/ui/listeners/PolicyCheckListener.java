/*
 * Reacts to the policy checkbox on the phone registration screen. It updates the checkbox's
 * accessibility description, enables the get-code button only while checked, and records the
 * choice in policyAgreed.
 */
package app.ui.listeners;

import android.widget.CompoundButton;

import com.evmerel.account.R;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.feature.login.ui.PhoneRegisterActivity;
import com.vivo.ic.BaseLib;

public final class PolicyCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final PhoneRegisterActivity activity;

    public PolicyCheckListener(PhoneRegisterActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PhoneRegisterActivity activity = this.activity;
        activity.policyGroupLayout.setContentDescription(activity.getString(isChecked ? R.string.accessibility_for_is_check : R.string.accessibility_for_not_check) + activity.getString(R.string.setup_policy_text_des));
        activity.getVerifyCodeButton.setEnabled(isChecked);
        activity.policyAgreed = isChecked;
        // Unchecking stops here. Checking also accepts the privacy dialog, initializes the privacy
        // agreement, closes any open privacy dialog and fetches the region mode.
        if (isChecked) {
            activity.onPrivacyDialogAgree();
            PrivacyUtils.initPrivacyAgreement(BaseLib.getContext());
            if (activity.getPrivacyDialog() != null) {
                activity.dismissPrivacyPolicyDialog();
            }
            if (activity.isPolicyRequired() || activity.policyAgreed) {
                // A new PhoneRegionModeListener receives the result and fills the region fields
                // once it arrives.
                AccountConfig.getInstance().fetchRegionModeWithCallback(new PhoneRegionModeListener(activity));
            }
        }
    }
}
