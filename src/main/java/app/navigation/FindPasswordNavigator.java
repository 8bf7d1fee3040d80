/*
 * Three entry points lead to the same find-password route. Each skips navigation when the activity
 * is null, and none waits for a result. They differ only in which extras they set.
 */
package app.navigation;

import android.app.Activity;

import com.evmerel.account.base.libwrapper.ARouterWrapper;

public interface FindPasswordNavigator {
    static void openFindPassword(final Activity activity, final String pageFrom) {
        if (activity == null) {
            return;
        }

        ARouterWrapper.buildPostcard(activity, "/feature_security/FindPasswordActivity").withString("pageFrom", pageFrom).navigation(activity);
    }

    static void openFindPasswordWithAccount(final Activity activity, final String accountInput, final String regionCode, final Boolean isSecretAccount) {
        if (activity == null) {
            return;
        }

        // Sets pageFrom to the constant "1", while the other two variants take it from the caller.
        ARouterWrapper.buildPostcard(activity, "/feature_security/FindPasswordActivity").withString("pageFrom", "1").withString("accountInput", accountInput).withString("regionCode", regionCode).withBoolean("isSecretAccount", isSecretAccount).navigation(activity);
    }

    static void openFindPasswordWithRegion(final Activity activity, final String pageFrom, final String accountInput, final String regionCode) {
        if (activity == null) {
            return;
        }

        // Same as the account variant but without isSecretAccount, so the screen receives no value
        // for that key.
        ARouterWrapper.buildPostcard(activity, "/feature_security/FindPasswordActivity").withString("pageFrom", pageFrom).withString("accountInput", accountInput).withString("regionCode", regionCode).navigation(activity);
    }
}
