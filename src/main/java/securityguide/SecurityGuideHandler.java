package securityguide;

import android.text.TextUtils;

import com.evmerel.account.base.activity.BaseActivity;
import com.evmerel.account.base.bean.BindSecurityGuideRspBean;
import com.google.gson.Gson;
import com.vivo.ic.VLog;

import org.json.JSONObject;

import callback.ActivityCallBack;

/**
 * JS handler "bindSecurityGuide": the page sends a result envelope {"code", "msg", "data"}; with
 * code 0 and a data object, the guide config in data opens its page as doBindSecurityGuide does.
 */
public final class SecurityGuideHandler extends ActivityCallBack {

    public SecurityGuideHandler(BaseActivity activity) {
        super(activity);
    }

    @Override
    public String getLabel() {
        return "bindSecurityGuide";
    }

    @Override
    public void onCallBack(String data, String callbackId) {
        BaseActivity activity = getActivity();
        if (activity == null || TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            JSONObject guide = json.optJSONObject("data");
            if (json.optInt("code", -1) != 0 || guide == null) {
                return;
            }
            BindSecurityGuideRspBean bean = new Gson().fromJson(guide.toString(), BindSecurityGuideRspBean.class);
            if (bean != null) {
                DoBindSecurityGuideHandler.openGuidePage(activity, bean);
            }
        } catch (Exception e) {
            VLog.e("SecurityGuideHandler", "parse error", e);
        }
    }
}
