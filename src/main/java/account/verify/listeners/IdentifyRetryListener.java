/*
 * Permission result callback used by the send-code flow. Whatever the result, it asks the
 * presenter to send a verification code with the activity's randomNum and codeType.
 */
package account.verify.listeners;

import com.evmerel.account.base.helper.PermissionsHelper;
import com.evmerel.account.feature.verify.ui.IdentifyVerifyActivity;

/**
 * 权限回调
 */
public final class IdentifyRetryListener implements PermissionsHelper.ResultCallback{

    private final IdentifyVerifyActivity activity;

    public IdentifyRetryListener(IdentifyVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult3(boolean success) {
        int defaultCode = IdentifyVerifyActivity.DEFAULT_CODE;
        IdentifyVerifyActivity activity = this.activity;
        activity.presenter.sendVerifyCode(activity.randomNum, activity.codeType);
    }
}
