/*
 * Builds an ARouter postcard for a path and attaches the activity's bundle when the activity
 * implements BundleProvider. Any other activity, or a null one, passes a null bundle to with().
 */
package com.evmerel.account.base.libwrapper;

import static logging.LogUtils.logByMode;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

public final class ARouterWrapper {
    public static Postcard buildPostcard(Activity activity, String routerPath) {
        logByMode("ARouterWrapper", "ARouter build path: " + routerPath + "; activity: " + activity);
        Bundle bundle = null;
        if (activity instanceof BundleProvider) {
            bundle = ((BundleProvider) activity).getBundle();
        }
        Postcard postcard = ARouter.getInstance().build(routerPath);
        return postcard.with(bundle);
    }

    public interface BundleProvider {
        Bundle getBundle();
    }
}
