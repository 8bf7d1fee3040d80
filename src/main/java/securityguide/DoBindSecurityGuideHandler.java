package securityguide;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.evmerel.account.base.activity.BaseActivity;
import com.evmerel.account.base.bean.BindSecurityGuideRspBean;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.google.gson.Gson;
import com.vivo.ic.VLog;

import app.navigation.FindPasswordSuccessNavigator;
import callback.ActivityCallBack;

/**
 * JS handler "doBindSecurityGuide": the page sends the security guide config as JSON; the app
 * opens the page that completes the guided item (1 fingerprint guide, 2 emergency contact,
 * 3 e-mail, any other value the plain find-password result page).
 */
public final class DoBindSecurityGuideHandler extends ActivityCallBack {
    public Gson gson;

    public DoBindSecurityGuideHandler(BaseActivity activity) {
        super(activity);
    }

    @Override
    public String getLabel() {
        return "doBindSecurityGuide";
    }

    @Override
    public void onCallBack(String data, String callbackId) {
        BaseActivity activity = getActivity();
        if (activity == null || TextUtils.isEmpty(data)) {
            return;
        }
        BindSecurityGuideRspBean bean;
        try {
            bean = gson.fromJson(data, BindSecurityGuideRspBean.class);
        } catch (Exception e) {
            VLog.e("DoBindSecurityGuideHandler", "parse error", e);
            return;
        }
        if (bean != null) {
            openGuidePage(activity, bean);
        }
    }

    /**
     * Opens the page for the bean's complete item, with the bean and its random number as extras
     * (the item numbers of the older find-password result handling).
     */
    public static void openGuidePage(BaseActivity activity, BindSecurityGuideRspBean bean) {
        switch (bean.getCompleteItem()) {
            case 1:
                FindPasswordSuccessNavigator.openFindPasswordSuccess(activity, true, bean);
                break;
            case 2:
                openWithBean(activity, "/feature_security/AddEmgContactActivity", bean);
                break;
            case 3:
                openWithBean(activity, "/feature_security/BindEmailActivity", bean);
                break;
            default:
                FindPasswordSuccessNavigator.openFindPasswordSuccess(activity, false, bean);
                break;
        }
    }

    private static void openWithBean(BaseActivity activity, String path, BindSecurityGuideRspBean bean) {
        Postcard postcard = ARouterWrapper.buildPostcard(activity, path);
        postcard.withString("randomNum", bean.getCompleteRandomNum()).withParcelable("bindSecurityGuide", bean).navigation(activity);
    }
}
