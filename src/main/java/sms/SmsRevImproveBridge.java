/*
 * Handles the "onSendDownMsg" callback by parsing its JSON data. If phoneNum, after area code
 * removal, is a mobile number, the received-SMS broadcast is sent for it. Otherwise, when
 * isCurrentAccount is "1", it is sent for the account's stored "phonenum". Empty data, neither
 * case, or malformed JSON only produce a log line.
 */
package sms;

import android.text.TextUtils;

import callback.ActivityCallBack;
import com.evmerel.account.base.activity.BaseActivity;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.FunctionUtils;
import app.switchui.CommonUtils;
import logging.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for "onSendDownMsg": triggers the received-SMS broadcast for the given phone number,
 * or for the current account's number.
 */
public final class SmsRevImproveBridge extends ActivityCallBack {
	private static final String TAG = "SmsRevImproveBroadcastsBridge";

	public SmsRevImproveBridge(BaseActivity context) {
		super(context);
	}

	@Override
	public String getLabel() {
		return "onSendDownMsg";
	}

	@Override
	public void onCallBack(String onCallBackData, String promptMessage) {
		if (TextUtils.isEmpty(onCallBackData)) {
			LogUtils.d(TAG, "onCallBack dataJson is null. skip");
			return;
		}
		try {
			JSONObject jsonObj = new JSONObject(onCallBackData);
			// optString gives "" for a missing key, so absent fields fall through to the skip
			// branch.
			String phoneNum = jsonObj.optString("phoneNum", "");
			phoneNum = FunctionUtils.removeAreaCode(phoneNum);
			String isCurrenctAccount = jsonObj.optString(
					"isCurrentAccount", "");
			if (!TextUtils.isEmpty(phoneNum)
					&& apk.zip.CommonUtils.isMobileNumber(phoneNum)) {
				LogUtils.d(TAG, "onCallBack check has phoneNum. try send.");
				SmsBroadcastHelper.sendReceivedSmsBroadcast(phoneNum);
			} else if ("1".equals(isCurrenctAccount)) {
				LogUtils.d(TAG, "onCallBack check no phoneNum but current account. try send.");
				// The stored number is passed unchanged; sendReceivedSmsBroadcast strips the area
				// code itself before matching SIM slots.
				final String userPhoneNum = BBKAccountManager.getInstance().getUserData("phonenum");
				SmsBroadcastHelper.sendReceivedSmsBroadcast(userPhoneNum);
			} else {
				LogUtils.d(TAG, "onCallBack check no phoneNum nor current account. skip.");
			}
		} catch (JSONException e) {
			LogUtils.e(TAG, "onSecurityEventAuth JSONException", e);
		}
	}
}
