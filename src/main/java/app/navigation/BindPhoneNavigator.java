/*
 * Starts the bind-phone screen for a result. openBindPhoneWithType reuses openBindPhone, passing
 * its entry_source as the request code and empty strings for the last two extras.
 */
package app.navigation;

import android.app.Activity;

import com.evmerel.account.base.libwrapper.ARouterWrapper;

public interface BindPhoneNavigator {
    static void openBindPhone(final int requestCode, final Activity activity, final String tips, final String desc, final String from, final String requestFrom) {
        if (activity == null) {
            return;
        }

        // A null activity returns before routing, so no result comes back.
        ARouterWrapper.buildPostcard(activity, "/feature_security/BindPhoneActivity").withString("bindTips", tips).withString("type", desc).withString("randomNum", from).withString("type_detail", requestFrom).navigation(activity, requestCode);
    }

    static void openBindPhoneWithType(final Activity activity, final String tips, final int entry_source, final String type) {
        openBindPhone(entry_source, activity, tips, type, "", "");
    }
}
