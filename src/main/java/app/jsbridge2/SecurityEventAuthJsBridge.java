/*
 * Handles the web-side call labelled onSecurityEventAuth. It reads an auth flag and an open ID
 * from the JSON payload and hands an OauthDialogResultListener to the shared AuthExecutor's
 * executor. It then posts a SecurityAuthEvent on the default EventBus.
 */
package app.jsbridge2;

import com.evmerel.account.base.activity.BaseActivity;
import com.torviria.core.utils.OauthDialogResultListener;

import org.json.JSONException;
import org.json.JSONObject;

import account.identify.SecurityAuthEvent;

import app.switchui.CommonUtils;

import callback.ActivityCallBack;

import securityevent.AuthExecutor;

import org.greenrobot.eventbus.EventBus;

public final class SecurityEventAuthJsBridge extends ActivityCallBack {

    public SecurityEventAuthJsBridge(BaseActivity context) {
        super(context);
    }

    @Override
    public String getLabel() {
        return "onSecurityEventAuth";
    }

    @Override
    public void onCallBack(String data, String callBack) {
        try {
            JSONObject dataJson = new JSONObject(data);
            // Missing fields fall back to auth 0 and an empty open ID. Only auth equal to 1 counts
            // as granted, so values such as 2 or -1 are passed on as false.
            int auth = dataJson.optInt("auth", 0);
            String openId = dataJson.optString("openId", "");
            AuthExecutor authExecutor = AuthExecutor.Holder.INSTANCE;
            authExecutor.executor.execute(new OauthDialogResultListener(authExecutor, openId, auth == 1));
            // Posted right after the task is submitted, without waiting for it to run.
            EventBus.getDefault().post(new SecurityAuthEvent());
        } catch (JSONException e) {
            // Malformed JSON skips both the task and the event. The closing log still runs.
            CommonUtils.logByModeWithThrowable("SecurityEventAuthJsBridge", "onSecurityEventAuth JSONException", e);
        }
        CommonUtils.logByMode("SecurityEventAuthJsBridge", "onSecurityEventAuth");
    }
}
