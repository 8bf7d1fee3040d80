/*
 * Runs one of three deferred actions, chosen by kind, against a target passed in as a plain
 * Object. Kind 0 loads an image URL into a register-success icon view with Glide. Kind 1 reports
 * an event and fills an invite screen's phone field. Any other kind parses a JSON payload into an
 * OauthResult and hands it to the request's callback. The target must be the type its kind
 * expects, or the cast in run throws ClassCastException.
 */
package app.ui.listeners;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.os.Bundle;
import android.text.TextUtils;

import image.GlideTargetListener;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import com.evmerel.account.aidl.IOauthCallBack;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.family.ui.InviteMemberActivity;
import com.evmerel.account.feature.login.ui.VSnowballRegisterSuccessActivity;
import com.evmerel.account.feature.oauth.OauthRequest;
import com.evmerel.account.oauth.OauthResult;
import com.vivo.ic.VLog;

import java.util.HashMap;

import org.json.JSONObject;

public final class AsyncResultRunnable implements Runnable {
    /**
     * Selects the branch in run: 0, 1, or any other value for the result delivery.
     */
    public final int kind;
    public final Object target;
    public final String payload;

    public AsyncResultRunnable(Object target, int kind, String payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        String payload = this.payload;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                int i = VSnowballRegisterSuccessActivity.FLAG_NONE;
                VSnowballRegisterSuccessActivity vSnowballRegisterSuccessActivity = (VSnowballRegisterSuccessActivity) target;
                vSnowballRegisterSuccessActivity.getClass();
                // A null or empty URL leaves the icon as it is.
                if (!TextUtils.isEmpty(payload)) {
                    RequestBuilder builder = Glide.with(vSnowballRegisterSuccessActivity.getApplicationContext()).asBitmap();
                    builder.load(payload);
                    builder.into(new GlideTargetListener(vSnowballRegisterSuccessActivity.iconView));
                    return;
                }
                return;
            case 1:
                // A null or empty payload does nothing: no event is reported and the field keeps
                // its text.
                if (!TextUtils.isEmpty(payload)) {
                    InviteMemberActivity inviteMemberActivity = (InviteMemberActivity) target;
                    HashMap<String, String> reportParams = inviteMemberActivity.getReportParams();
                    ReportHelper reportHelper = inviteMemberActivity.presenter;
                    ReportSingleton.getInstance().getClass();
                    reportHelper.getClass();
                    ReportHelper.reportTraceEvent(true, ReportConstants.INVITE_PHONE_AUTO_INPUT, reportParams);
                    inviteMemberActivity.phoneNumberInput.setText(payload);
                    return;
                }
                return;
            default:
                try {
                    VLog.i("OauthStatusRequest", "oauth already begin");
                    IOauthCallBack callback = OauthRequest.findCallBack((OauthRequest) target);
                    OauthResult oauthResult = new OauthResult();
                    try {
                        // A payload that is not valid JSON throws here. The catch below logs it,
                        // and the result still goes to the callback with only the fields set
                        // before the failure.
                        JSONObject json = new JSONObject(payload);
                        String accessToken = json.optString("access_token");
                        String code = json.optString("code");
                        oauthResult.accessToken = accessToken;
                        oauthResult.code = code;
                        // A non-empty token or code sets result code 200. When both are empty, 14
                        // is set and the error field becomes the message. For example {"code":"x"}
                        // gives 200, while {"error":"denied"} gives 14 with message "denied",
                        // since optString returns an empty string for missing keys.
                        if (!TextUtils.isEmpty(accessToken) || !TextUtils.isEmpty(code)) {
                            oauthResult.resultCode = 200;
                        } else {
                            oauthResult.resultCode = 14;
                            oauthResult.resultMsg = json.optString("error");
                        }
                    } catch (Exception e) {
                        VLog.e("OauthStatusRequest", "parse oauth result error, e = ", e);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("oauth_result", oauthResult);
                    // Without a callback the result is dropped. Exceptions from findCallBack or
                    // onResult are logged by the outer catch.
                    if (callback != null) {
                        callback.onResult(4, bundle);
                    }
                } catch (Exception e) {
                    VLog.e("OauthStatusRequest", "", e);
                }
                // The end line is logged whether or not delivery succeeded.
                VLog.i("OauthStatusRequest", "oauth already end");
                return;
        }
    }
}
