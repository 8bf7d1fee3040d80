/*
 * Opens the find-password success screen with the finger-guide flag and the bind-security-guide
 * bean as a Parcelable.
 */
package app.navigation;

import com.alibaba.android.arouter.facade.Postcard;
import com.evmerel.account.base.activity.BaseActivity;
import com.evmerel.account.base.bean.BindSecurityGuideRspBean;
import com.evmerel.account.base.libwrapper.ARouterWrapper;

public interface FindPasswordSuccessNavigator {
    static void openFindPasswordSuccess(final BaseActivity baseActivity, final boolean isFinger, final BindSecurityGuideRspBean bindSecurityGuideRspBean) {
        // Unlike the other navigators in this package, this method has no null guard before
        // routing.
        final Postcard buildPostcard = ARouterWrapper.buildPostcard(baseActivity, "/feature_security/FindPassWordSuccessActivity");
        buildPostcard.withBoolean("NeedFingerGuid", isFinger).withParcelable("bindSecurityGuide", bindSecurityGuideRspBean).navigation(baseActivity);
    }
}
