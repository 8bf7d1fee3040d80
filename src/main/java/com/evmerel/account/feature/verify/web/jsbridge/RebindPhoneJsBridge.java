/*
 * Native handler for the page's phone-rebind call. It reads a swapRandomNum value from the JSON
 * the page sends and posts it as the only form parameter to the phone-swap endpoint. The reply is
 * handled by RebindPhoneJsBridge$1, which updates the stored phone number and closes the activity.
 */
package com.evmerel.account.feature.verify.web.jsbridge;

import android.text.TextUtils;

import androidx.constraintlayout.motion.widget.TextMapLogHelpers;

import app.factory.AccountVerifyDialogFactory;

import callback.ActivityCallBack;

import com.evmerel.account.base.activity.BaseActivity;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.vivo.ic.VLog;

import java.util.HashMap;

import org.json.JSONObject;

public final class RebindPhoneJsBridge extends ActivityCallBack {
    public RebindPhoneJsBridge(BaseActivity activity) {
        super(activity);
    }

    @Override
    public final String getLabel() {
        return "RebindPhoneJsBridge";
    }

    /**
     * The second argument is not used. Invalid JSON is logged and leaves swapRandomNum null, so it
     * ends at the empty check below.
     */
    @Override
    public final void onCallBack(String json, String param) {
        String swapRandomNum = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            swapRandomNum = AccountVerifyDialogFactory.getJsonString("swapRandomNum", jsonObject);
        } catch (Exception e) {
            VLog.e("RebindPhoneJsBridge", "", e);
        }

        // Missing, null or empty values stop here, before any request is sent.
        if (TextUtils.isEmpty(swapRandomNum)) {
            VLog.e("RebindPhoneJsBridge", "swapRandomNum is empty");
            return;
        }
        HashMap params = TextMapLogHelpers.newMapWith("swapRandomNum", swapRandomNum);
        // The call is asynchronous, so this method returns at once; all follow-up work happens in
        // the RebindPhoneJsBridge$1 callback.
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://account-api.example/usrprd/v5/common/swapUserPhone",
                params, new RebindPhoneJsBridge$1(this), false);
    }
}
