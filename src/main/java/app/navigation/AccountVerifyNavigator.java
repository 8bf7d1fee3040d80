/*
 * Opens the account verification screen by route in two modes, and each returns through
 * onActivityResult of the calling activity. A null activity makes either call a no-op.
 */
package app.navigation;

import android.app.Activity;

import com.alibaba.android.arouter.facade.Postcard;
import com.evmerel.account.base.libwrapper.ARouterWrapper;

public interface AccountVerifyNavigator {
    static void openAccountVerifyForLogout(final Activity activity, final int pageType, final boolean logoutRequestFindPhoneTimeout) {
        if (activity == null) {
            return;
        }

        final Postcard buildPostcard = ARouterWrapper.buildPostcard(activity, "/feature_verify/AccountVerifyActivity");
        // The verify type is set to 3 and the request code to 5, and 0,0 turns off the transition
        // animation.
        buildPostcard.withInt("verifyType", 3).withInt("pageType", pageType).withBoolean("logoutRequestFindPhoneTimeout", logoutRequestFindPhoneTimeout).withTransition(0, 0).navigation(activity, 5);
    }

    static void openAccountVerify(final Activity activity, final int requestCode) {
        if (activity == null) {
            return;
        }

        // Unlike the logout path, the caller chooses the request code, and launch flags are added.
        ARouterWrapper.buildPostcard(activity, "/feature_verify/AccountVerifyActivity").withInt("verifyType", 1).withFlags(603979776).withTransition(0, 0).navigation(activity, requestCode);
    }
}
