/*
 * Acts as three separate callbacks in one class: a link click handler, a Glide request-listener
 * factory and a fragment result listener. The object each callback works on is kept in the shared
 * target field and cast to the type that callback expects. An instance must therefore be built
 * with a target that matches the callback it is registered as. For link clicks, type picks the
 * branch: 0 handles the login choice screen, and every other value opens the link in a web page.
 */
package app.ui.listeners;

import android.os.Bundle;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.feature.family.ui.CreateChildByPhoneActivity;
import com.evmerel.account.feature.login.presenter.LoginChoosePresenter;
import com.evmerel.account.feature.login.ui.LoginChooseActivity;
import com.evmerel.account.function.web.BannerWebActivity;
import com.bumptech.glide.load.DataSource;

import account.login.BaseLoginActivity;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import follow.FollowMeFragment;
import bratafen.ListenerFactory;
import bratafen.NoOpRequestListener;
import bratafen.RequestListener;
import com.evmerel.account.base.listener.LinkClickListener;

import java.util.HashMap;

public final class MultiTypeCallback implements LinkClickListener, ListenerFactory, androidx.fragment.app.FragmentResultListener {

    /**
     * Defaults to 5, which onLinkClick treats like any value other than 0.
     */
    public int type  = 5;
    /**
     * Holds a LoginChooseActivity, a CreateChildByPhoneActivity, a FollowMeFragment or the
     * listener created by build, depending on how the instance is used.
     */
    public Object target;

    public MultiTypeCallback() {
        this.type = 5;
        this.target = new json.GsonParser(0);
    }

    /**
     * Leaves target null, which fits build: it creates its listener on the first request that is
     * not served from memory cache.
     */
    public MultiTypeCallback(int type) {
        this.type = type;
    }

    public MultiTypeCallback(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onLinkClick(String link) {
        switch (type) {
            case 0:
                // Until the privacy terms are agreed, the click only shows the privacy dialog and
                // neither navigates nor reports.
                if (!PrivacyUtils.isPrivacyAgreed()) {
                    LoginChooseActivity loginChooseActivity = (LoginChooseActivity)this.target;
                    loginChooseActivity.showPrivacyPolicyDialog(false);
                    return;
                }

                LoginChooseActivity loginChooseActivity = (LoginChooseActivity)this.target;
                if (loginChooseActivity != null) {
                    // Routes to the change-phone screen and marks it as opened with pageFrom "1".
                    ARouterWrapper.buildPostcard(loginChooseActivity, "/feature_security/AccountChangePhoneActivity")
                            .withString("pageFrom", "1").navigation(loginChooseActivity);
                }
                LoginChoosePresenter loginChoosePresenter = loginChooseActivity.presenter;
                BaseLoginActivity mActivity = loginChoosePresenter.loginChooseActivity;
                // The change-bind-phone click is reported only while the presenter still holds its
                // activity; navigation has already happened either way.
                if (mActivity != null) {
                    HashMap<String, String> params = mActivity.getCommonParams();
                    ReportSingleton.getInstance();
                    ReportConstants rePageLoginChangePhone = ReportConstants.LOGIN_WAY_CHANGE_BIND_PHONE_CLICK;
                    loginChoosePresenter.reporter.getClass();
                    ReportHelper.reportTraceEvent(true, rePageLoginChangePhone, params);
                    return;
                }
                return;
            default:
                // Any type other than 0, including the default 5, opens the clicked link in
                // BannerWebActivity, hosted by the create-child-by-phone screen.
                CreateChildByPhoneActivity createChildByPhoneActivity = (CreateChildByPhoneActivity)this.target;
                BannerWebActivity.startWithUrl(createChildByPhoneActivity, link);
                return;
        }
    }

    @Override
    public RequestListener build(DataSource source) {
        // Loads served from Glide's memory cache get the shared no-op listener, so nothing is
        // observed for them.
        if (source == DataSource.MEMORY_CACHE) {
            return NoOpRequestListener.noOpListener;
        } else {
            // Lazily created and reused for every other data source
            if ((androidx.appcompat.widget.SecurityWrapHelpers)this.target == null) {
                this.target = new androidx.appcompat.widget.SecurityWrapHelpers(0);
            }

            androidx.appcompat.widget.SecurityWrapHelpers listener = (androidx.appcompat.widget.SecurityWrapHelpers)this.target;
            return listener;
        }
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle args) {
        // Only results of the common dialog are handled
        if (androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.logValueAndEquals("setFragmentResultListener,onFragmentResult:", requestKey,
                "FollowMeFragment", "common_dialog_result_key", requestKey)) {
            // Bundle.getInt returns 0 when the key is absent, so a result without clickBtnType is
            // treated as button 0.
            int clickBtnType = args.getInt("clickBtnType");
            // A missing tag is null, which never equals "StopAuthDialog", so such results do
            // nothing.
            String dialogTag = args.getString("tag");
            FollowMeFragment followMeFragment = (FollowMeFragment)this.target;
            // Both buttons act only for the "StopAuthDialog" tag and only while the presenter is
            // set. Button 0 stops the sharing with the member at the current position. Button 1
            // clears the position and reports the cancel ("2"). Other values are ignored.
            switch (clickBtnType) {
                case 0:
                    if ("StopAuthDialog".equals(dialogTag) && followMeFragment.mPresenter != null) {
                        followMeFragment.mPresenter.operateAuth(followMeFragment.mCurrentPosition);
                    }
                    break;
                case 1:
                    if ("StopAuthDialog".equals(dialogTag) && followMeFragment.mPresenter != null) {
                        followMeFragment.mCurrentPosition = "";
                        followMeFragment.mPresenter.reportCommitClick("2", "", true);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
