/*
 * Opens the real-name web screen, passing from_type under the fromAppPage key. It skips navigation
 * on a null activity and expects no result.
 */
package app.navigation;

import android.app.Activity;

import com.alibaba.android.arouter.facade.Postcard;
import com.evmerel.account.base.libwrapper.ARouterWrapper;

public interface RealNameNavigator {
    static void openRealNameWeb(Activity activity, String from_type) {
        if (activity == null) {
            return;
        }

        final Postcard buildPostcard = ARouterWrapper.buildPostcard(activity, "/feature_info/RealNameNewWebActivity");

        buildPostcard.withString("fromAppPage", from_type).navigation(activity);
    }
}
