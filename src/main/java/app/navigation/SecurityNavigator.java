/*
 * Routes to the account security item screen from three callers. Each passes a pageType through,
 * tags the origin with fromAppPage, and returns early on a null caller. Only the account-verify
 * path waits for a result.
 */
package app.navigation;

import android.app.Activity;

import com.alibaba.android.arouter.facade.Postcard;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.feature.verify.ui.AccountVerifyActivity;
import com.evmerel.account.feature.verify.ui.DoubleCheckVerifyDialogActivity;

public interface SecurityNavigator {
    static void openAccountSecurityItem(final int type, final Activity accountSecurityManageActivity, final String appPage) {
        if (accountSecurityManageActivity == null) {
            return;
        }

        // fromAppPage comes from the caller here, while the other two methods set it to "30" and
        // "14".
        ARouterWrapper.buildPostcard(accountSecurityManageActivity, "/feature_security/AccountSecurityItemActivity").withInt("pageType", type).withString("fromAppPage", appPage).navigation(accountSecurityManageActivity);
    }

    static void openAccountVerifyFromSecurity(final AccountVerifyActivity accountVerifyActivity, final int pageType, final String randomNum, final String customTitle, final int requestCode) {
        if (accountVerifyActivity == null) {
            return;
        }

        // randomNum and customTitle are forwarded as given, and the result returns to the verify
        // activity under the caller's request code.
        final Postcard buildPostcard = ARouterWrapper.buildPostcard(accountVerifyActivity, "/feature_security/AccountSecurityItemActivity").withInt("pageType", pageType).withString("fromAppPage", "30").withString("randomNum", randomNum).withString("customTitle", customTitle);

        buildPostcard.navigation(accountVerifyActivity, requestCode);
    }

    static void openDoubleCheckFromSecurity(final DoubleCheckVerifyDialogActivity doubleCheckVerifyDialogActivity, final int pageType, final String randomNum, final String customTitle) {
        if (doubleCheckVerifyDialogActivity == null) {
            return;
        }

        // Started without a request code, so the double-check dialog gets no result back from this
        // screen.
        ARouterWrapper.buildPostcard(doubleCheckVerifyDialogActivity, "/feature_security/AccountSecurityItemActivity").withInt("pageType", pageType).withString("fromAppPage", "14").withString("randomNum", randomNum).withString("customTitle", customTitle).navigation(doubleCheckVerifyDialogActivity);
    }
}
