package permission;

import com.evmerel.account.base.helper.PermissionsHelper;
import com.evmerel.account.feature.security.web.FindPasswordActivity;

/**
 * Answers the find-password page's "requestPermission" call: sends "1" when READ_SMS was granted
 * and "0" otherwise to the page's pending callback id.
 */
public final class SmsPermissionCallback implements PermissionsHelper.ResultCallback {
    public final FindPasswordActivity activity;

    public SmsPermissionCallback(FindPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult3(boolean granted) {
        activity.sendResultToWeb(activity.permissionCallbackId, granted ? "1" : "0");
    }
}
