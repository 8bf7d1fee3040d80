/*
 * Base screen for account pages that sets up privacy and permissions: initPage runs the
 * privacy-agreement setup, the permission check and the post-agreement SDK setup in that order,
 * then calls onCancel2 only when every permission is already granted.
 */
package account.base.activity;

import account.login.BaseLoginActivity;

import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.helper.SdkInitUtil;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.vivo.ic.BaseLib;

public abstract class BaseAccountActivity extends BaseLoginActivity {

    public String extraValue;

    public boolean privacyAgreed = false;

    /**
     * Writes false under the privacyAgreedShown key in account preferences.
     */
    public static void resetPrivacyAgreedShown() {
        AccountPreferencesHelper.putBoolean(BaseLib.getContext(), "privacyAgreedShown", false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (toast != null) {
            toast.cancel();
        }
    }

    public void initPage() {
        PrivacyUtils.initPrivacyAgreement(BaseLib.getContext());
        checkPermissions();
        SdkInitUtil.initAfterPrivacyAgree();

        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }
}
