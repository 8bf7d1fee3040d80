/*
 * Opens the banner web screen with the URL under load_url. It does nothing when the activity is
 * null and starts the screen without waiting for a result.
 */
package app.navigation;

import android.app.Activity;

import com.alibaba.android.arouter.facade.Postcard;
import com.evmerel.account.base.libwrapper.ARouterWrapper;

public interface BannerWebNavigator {
    static void openBannerWeb(final Activity activity, final String loadUrl) {
        if (activity == null) {
            return;
        }

        final Postcard postcard = ARouterWrapper.buildPostcard(activity, "/function_web/BannerWebActivity");

        postcard.withString("load_url", loadUrl).navigation(activity);
    }
}
