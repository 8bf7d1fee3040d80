/*
 * Answers a web page that asks whether a phone number can use one-key verification. The page sends
 * JSON with a phone field, and the bridge returns the string 1 or 0 through the activity's
 * invokeJsCallback, using the callback name the page supplied.
 */
package app.jsbridge;

import com.evmerel.account.base.activity.BaseActivity;
import com.vivo.ic.VLog;

import org.json.JSONObject;

import callback.ActivityCallBack;
import account.onekey.OneKeyHelper;

public final class OneKeyVerifyJsBridge extends ActivityCallBack {
    private static final String TAG = "IsSupportOneKeyVerifyJsBridge";

    public OneKeyVerifyJsBridge(BaseActivity baseActivity) {
        super(baseActivity);
    }

    @Override
    public String getLabel() {
        return "isSupportOneKeyVerify";
    }

    @Override
    public void onCallBack(String str, String str2) {
        VLog.i(TAG, "IsSupportOneKeyVerifyJsBridge onCallBack");
        if (getActivity() == null) {
            return;
        }
        try {
            // optString gives an empty string rather than null when phone is absent. Malformed
            // JSON throws, and that is only logged, so the page then gets no callback at all.
            String phoneNum = new JSONObject(str).optString("phone");
            String isSupport = OneKeyHelper.isSupportOneKeyVerify(phoneNum) ? "1" : "0";
            VLog.i(TAG, "IsSupportOneKeyVerifyJsBridge onCallBack:" + isSupport);
            getActivity().invokeJsCallback(str2, isSupport);
        } catch (Exception e) {
            VLog.e(TAG, "isSupportOneKeyVerify", e);
        }
    }
}
