/*
 * Runs a phone registration form: the user enters a number, requests a verification code, types
 * the code and submits. initContent reads launch extras, binds views and listeners, then checks
 * eligibility. It closes the screen for logged-in users, unsupported apps or callers outside the
 * whitelist. The presenter answers through the view callbacks, and a required check runs in
 * VerifyPopupActivity, whose result returns through onActivityResult under request code 4. Every
 * report event starts from the map built by getReportParams. A successful registration forwards
 * the guider and user details to VSnowballRegisterSuccessActivity and finishes this screen.
 */
package com.evmerel.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.account.AccountManager2;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.caller.CallerWhitelist;
import com.evmerel.account.base.report.EventReporter;
import com.evmerel.account.base.report.ReportKeys;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.PasswordUtils;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.contract.SnowballRegisterView;
import com.evmerel.account.presenter.SnowballRegisterPresenter;
import com.evmerel.account.widget.BBKAccountButton;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;

/**
 * Text watchers keep the submit and get-code buttons enabled only while the inputs pass
 * validation; focus changes show toasts for invalid fields.
 */
public class VSnowballRegisterActivity extends BaseWhiteActivity implements View.OnClickListener,
		View.OnFocusChangeListener, SnowballRegisterView {

	private SnowballRegisterPresenter presenter;
	private BBKAccountButton submitButton;
	private TextView getCodeButton;
	private EditText phoneInput;
	private EditText codeInput;
	private TextView guiderPhoneText;
	private TextView guiderNameText;
	private LinearLayout hintLayout;
	private TextView phoneHintIcon;
	private TextView codeHintIcon;
	private TextView codeHintText;

	/**
	 * These defaults are empty strings, but parseIntentExtras overwrites them with
	 * Bundle.getString results, which are null for absent keys; the getters below map null back to
	 * empty.
	 */
	private String sellId = "";
	private String wchatId = "";
	private String vuuid = "";
	private String phoneNum = "";
	private String verifyCode = "";
	private String loginCode = "";
	/**
	 * Starts from the launch extra, is replaced by the second argument of onCodeSent, and is sent
	 * with whatever value it holds when the form is submitted.
	 */
	private String stoken = "";
	private String fromDetail = "";
	private String loginPkgName = "";
	private String agentName = "";
	private String source = "";
	private String guiderHeaderUrl;
	/**
	 * True when the launch intent carried FLAG_ACTIVITY_NO_HISTORY; onRegisterResult copies the
	 * flag onto the success screen's intent.
	 */
	private boolean noHistory;
	/**
	 * Holds the result of checkEligibility and decides whether onAllPermissionGranted2 sends the
	 * register-done report.
	 */
	private boolean canReportDone = true;
	private EventReporter requestHelper;
	
	/**
	 * parseIntentExtras must run before initViews, because initViews prefers the phone number from
	 * the extras over the device's number. The permission hook is skipped when network use is
	 * denied.
	 */
	@Override
	protected void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		VLog.d("VSBRegisterActivity", "onActivityCreate");
		boolean isDenyNet = FunctionUtils.isNetworkDenied(this);
		if (isDenyNet) {
			showToastRes(R.string.vivose_sb_ban_net_alert, 0);
			finish();
		}
		
		setContentView(R.layout.vivose_sb_register_layout);
		parseIntentExtras();
		initViews();
		bindListeners();
		// 判断是否符合条件:未登录,应用支持,并且在白名单里面
		canReportDone = checkEligibility();
		onContentReady();
		if (!isDenyNet && isAllPermissionGranted()) {
			onAllPermissionGranted2();
		}
	}

	@Override
	protected void applyNavigationIcon() {
		if (this.toolbar == null)
			return;
		VToolbar topToolBar = this.toolbar;
		String title = getResources().getString(R.string.vivose_header_snowBall_wechat);
		title = String.format(title, DeviceUtils.getProductName());
		topToolBar.setTitle(title);
	}
	
	@Override
	public void onCodeCountdownFinish() {
		resetCodeButton();
	}

	@Override
	public String getLaunchSource() {
		// A null launchSource is returned as an empty string so callers never receive null.
		return (launchSource == null) ? "" : launchSource;
	}

	@Override
	public String getLoginPkgName() {
		return (loginPkgName == null) ? "" : loginPkgName;
	}

	@Override
	public String getFromDetail() {
		return (fromDetail == null) ? "" : fromDetail;
	}

	@Override
	public HashMap<String, String> getReportParams() {
		// Builds a fresh map on every call, so callers can add their own keys without affecting
		// other reports; values may be null when an extra was missing.
		HashMap<String, String> reportMap = new HashMap<String, String>();
		reportMap.put("agentname", agentName);
		reportMap.put("sellid", sellId);
		reportMap.put("wchatid", wchatId);
		reportMap.put("vuuid", vuuid);
		reportMap.put("source", source);
		return reportMap;
	}

	@Override
	public void onCodeSent(String msg, String phoneNum) {
		showToast(msg, 0);
		// Keeps the second argument in stoken so the next submit sends it.
		stoken = phoneNum;
		// 获取验证码按钮禁用
		getCodeButton.setEnabled(false);
		// 输入框也禁用
		phoneInput.setEnabled(false);
	}

	@Override
	public void onSendCodeFailed(String reason) {
		// 获取验证码失败
		showToast(reason, 0);
		// Re-enables the button and the phone field so the user can request a code again.
		resetCodeButton();
	}

	@Override
	public void updateCodeButtonText(String msg) {
		getCodeButton.setText(msg);
	}

	@Override
	public void fillVerifyCode(String code) {
		// 验证码赋值
		setEditText(codeInput, code);
	}

	@Override
	public void onRegisterResult(boolean checkrlt, String checkRsn) {
		// Reports before branching, so both success and failure are counted.
		reportCheckResult(checkrlt, checkRsn);
		// 注册成功,跳到结果页
		if (checkrlt) {
			Intent intent = new Intent(this, VSnowballRegisterSuccessActivity.class);
			// Guider details are trimmed and forwarded only when non-empty; missing ones are left
			// out of the intent.
			if (guiderNameText.getText() != null && !TextUtils.isEmpty(guiderNameText.getText().toString())) {
				intent.putExtra("guider_name", guiderNameText.getText().toString().trim());
			}
			if (guiderPhoneText.getText() != null && !TextUtils.isEmpty(guiderPhoneText.getText().toString())) {
				intent.putExtra("guider_phone_num", guiderPhoneText.getText().toString().trim());
			}
			if (!TextUtils.isEmpty(getTrimmedText(phoneInput))) {
				intent.putExtra("user_phone_num", getTrimmedText(phoneInput));
			}
			if (!TextUtils.isEmpty(sellId)) {
				intent.putExtra("sellid", sellId);
			}
			if (!TextUtils.isEmpty(loginPkgName)) {
				intent.putExtra("loginPkgName", loginPkgName);
			}
			if (!TextUtils.isEmpty(fromDetail)) {
				intent.putExtra("fromDetail", fromDetail);
			}
			if (!TextUtils.isEmpty(guiderHeaderUrl)) {
				intent.putExtra("guiderHeaderUrl", guiderHeaderUrl);
			}
			// Copying the no-history flag keeps the success screen out of history in the same way
			// as this one.
			if (noHistory) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			}
			startActivity(intent);
			// Finishing removes the form, so going back does not return to a completed
			// registration.
			finish();
		} else {
			// 展示toast
			showToast(checkRsn, 0);
		}
	}

	@Override
	public void onVerifyRequired(String paramString1, String paramString2) {
		// Counts the get-code step before the popup opens; request code 4 must match the case
		// handled in onActivityResult.
		reportGetCode();

		// 弹出验证框
		VerifyPopupActivity.start(this, 10, paramString1, paramString2, 4);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		presenter.detach(this);
	}

	/**
	 * 判断是否符合条件:未登录,应用支持,并且在白名单里面
	 */
	private boolean checkEligibility() {
		boolean isLogin = AccountManager2.getInstance().isLogin();
		boolean isAppSupport = FunctionUtils.isAppSupported(getApplicationContext());
		boolean isInGroup = CallerWhitelist.getInstance().isCallerAllowed(this);
		VLog.i("VSBRegisterActivity", "isLogin=" + isLogin + " isAppSupport: " + isAppSupport);
		// Any one of logged in, unsupported app or caller not whitelisted closes the screen.
		// finish is posted to the main handler so initContent completes first, and returning false
		// stops the done report.
		if (isLogin || !isAppSupport || !isInGroup) {
			MainHandlerHolder.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			});
			return false;
		}
		return true;
	}

	private void initViews() {
		requestHelper = new EventReporter();
		presenter = new SnowballRegisterPresenter(this);
		// submit button
		submitButton = (BBKAccountButton) findViewById(R.id.submit_btn);
		// getCodeButton
		getCodeButton = (TextView) findViewById(R.id.vivose_get_code_button);
		// phone num
		phoneInput = (EditText) findViewById(R.id.vivose_sb_phone_input);
		// verifyCode
		codeInput = (EditText) findViewById(R.id.vivose_sb_code_input);
		guiderPhoneText = (TextView) findViewById(R.id.guider_phone_text);
		hintLayout = (LinearLayout) findViewById(R.id.register_hint_layout);
		hintLayout.setVisibility(View.INVISIBLE);
		guiderNameText = (TextView) findViewById(R.id.guider_name_text);
		phoneHintIcon = (TextView) findViewById(R.id.phone_hint_icon);
		codeHintIcon = (TextView) findViewById(R.id.vivose_sb_get_code_hint_icon);

		// code hint
		codeHintText = (TextView) findViewById(R.id.vivose_sb_code_hint);
		// The code hint view may be missing from the layout, so it is filled only when it is
		// found.
		if (!(codeHintText == null)) {
			String codeText = getResources().getString(R.string.vivose_sb_register_code_hint);
			codeText = String.format(codeText, DeviceUtils.getProductName());
			codeHintText.setText(codeText);
		}

		// The number from the extras wins; otherwise the device's number is tried. Either one is
		// filled in only if isValidPhone accepts it.
		String autoPhoneNum = "";
		if (!TextUtils.isEmpty(phoneNum)) {
			autoPhoneNum = phoneNum;
		} else {
			autoPhoneNum = FunctionUtils.getPhoneNumber(this);
		}
		if (PasswordUtils.isValidPhone(autoPhoneNum)) {
			// 直接显示
			setEditText(phoneInput, autoPhoneNum);
		}
		// Sets the initial state of both buttons explicitly, because the phone is filled before
		// bindListeners attaches the watchers, so they never saw that change.
		updateSubmitState();
		updateGetCodeState();
	}

	private void bindListeners() {
		submitButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		phoneInput.setOnFocusChangeListener(this);
		codeInput.setOnFocusChangeListener(this);
		// Phone edits refresh both buttons; code edits refresh only submit, because getting a code
		// depends on the phone alone.
		phoneInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				updateSubmitState();
				updateGetCodeState();
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

		});
		codeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				updateSubmitState();
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.submit_btn:
				submitRegistration();
				break;
			case R.id.vivose_get_code_button:
				// Empty token and constId mark a first request, which handleVerifyResult also
				// reports as a phone-input event.
				if (isPhoneValid()) {
					handleVerifyResult("", "");
				}
				break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
			case R.id.vivose_sb_phone_input:
				// Leaving the phone field with an invalid number shows a toast; the hint icon's
				// selected state follows focus either way.
				if (!hasFocus && !isPhoneValid()) {
					showToast(getResources().getString(R.string.vivose_sb_phone_input_invalid), 0);
				}
				phoneHintIcon.setSelected(hasFocus);
				break;
			case R.id.vivose_sb_code_input:
				// On blur, status 0 (empty) and status 2 (invalid) each get their own toast;
				// status 1 shows nothing.
				if (!hasFocus && getVerifyCodeStatus() == 0) {
					showToast(getResources().getString(R.string.vivose_sb_register_code_input_null), 0);
				} else if (!hasFocus && getVerifyCodeStatus() == 2) {
					showToast(getResources().getString(R.string.vivose_sb_register_code_input_invalid), 0);
				}
				codeHintIcon.setSelected(hasFocus);
				getCodeButton.setSelected(hasFocus);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data is ignored, even when it is RESULT_OK.
		if (data == null) {
			return;
		}
		SecureIntent secureIntent = new SecureIntent(data);

		switch (requestCode) {
			case 4:
				if (resultCode == RESULT_OK) {
					// A successful check repeats the code request, this time carrying the returned
					// token and constId.
					handleVerifyResult(secureIntent.getStringExtra("token"),
							secureIntent.getStringExtra("constId"));
				}
				break;
		}
	}

	/**
	 * Runs only when both loginCode and phoneNum came in the launch extras; it uses the number
	 * from the extras, not the typed one.
	 */
	private void loginWithCode() {
		if (!TextUtils.isEmpty(loginCode) && !TextUtils.isEmpty(phoneNum)) {
			presenter.quickLogin(phoneNum, loginCode);
		}
	}

	private void handleVerifyResult(String token, String constId) {
		if (!isPhoneValid()) {

			showToast(getResources().getString(R.string.vivose_sb_phone_input_invalid), 0);
			return;
		}

		// A non-empty token means this call comes back from verification, so the phone-input event
		// is reported only on the first attempt.
		if (TextUtils.isEmpty(token)) {
			// 统计上报
			reportPhoneInput();
		}

		String phoneNum = getTrimmedText(phoneInput);
		// The old code is cleared after the request, which also disables submit through the code
		// watcher.
		presenter.requestVerifyCode(phoneNum, token, constId);
		// 清空原来的验证码
		codeInput.setText("");
	}

	private void submitRegistration() {
		// Sends the trimmed inputs together with the current stoken.
		presenter.register(getTrimmedText(phoneInput), getTrimmedText(codeInput), stoken);
	}

	private boolean isPhoneValid() {
		// Null text yields null, which is passed to isValidPhone as is.
		String phoneNum = phoneInput.getText() != null && phoneInput.getText().toString() != null
				? phoneInput.getText().toString().trim() : null;
		return PasswordUtils.isValidPhone(phoneNum);
	}

	private void parseIntentExtras() {
		try {
			Intent intent = getIntent();
			if (intent == null || intent.getExtras() == null) {
				return;
			}

			// Masks the launch flags to test only the no-history bit.
			noHistory = (intent.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) == Intent.FLAG_ACTIVITY_NO_HISTORY;
			VLog.d("VSBRegisterActivity", "no history: " + noHistory);
			Bundle extras = intent.getExtras();
			if (extras != null) {
				// Keys differ from field names: guideid fills sellId and userid fills wchatId. An
				// absent key replaces the empty default with null.
				sellId = extras.getString("guideid");
				wchatId = extras.getString("userid");
				vuuid = extras.getString("vuuid");
				phoneNum = extras.getString("phoneNum");
				verifyCode = extras.getString("verifycode");
				loginCode = extras.getString("logincode");
				stoken = extras.getString("stoken");
				loginPkgName = extras.getString("loginpkgName");
				fromDetail = extras.getString("fromDetail");
				agentName = extras.getString("agentname");
				source = extras.getString("source");
			}

		} catch (Exception e) {
			// A failure while reading the extras is logged, and any field not yet read keeps its
			// current value.
			VLog.e("VSBRegisterActivity", "", e);
		}
		VLog.d("VSBRegisterActivity", "mSellId" + sellId + "\tmWChatId" + wchatId + "\tmVuuid" + vuuid
				+ "\tmLoginPkgName=" + loginPkgName
				+ ",\tmFromDetail=" + fromDetail + "\tmSource=" + source);
	}

	/**
	 * Returns 0 for empty input, 1 for a code accepted by isValidVerifyCode and 2 otherwise;
	 * onFocusChange and updateSubmitState depend on these values.
	 */
	private int getVerifyCodeStatus() {
		String code = getTrimmedText(codeInput);

		if (TextUtils.isEmpty(code)) {
			return 0;
		}

		if (PasswordUtils.isValidVerifyCode(code)) {
			return 1;
		}
		return 2;
	}

	private void reportCheckResult(boolean checkrlt, String errorMsg) {
		String checkresult = "";
		String phoneNum = "";
		// Success reports checkrlt 1 with an empty reason; failure reports 0 with the given
		// reason.
		if (checkrlt) {
			checkresult = "1";
			errorMsg = "";
		} else {
			checkresult = "0";
		}
		if (!(phoneInput.getText() == null || TextUtils.isEmpty(phoneInput.getText().toString()))) {
			phoneNum = phoneInput.getText().toString().trim();
		}
		HashMap<String, String> reportMap = getReportParams();
		reportMap.put("checkrlt", checkresult);
		reportMap.put("checkrsn", errorMsg);
		reportMap.put("telephone", phoneNum);
		// Each report passes the current time in milliseconds as a string, followed by the
		// constant "0".
		requestHelper.reportEvent(ReportKeys.getInstance().getCheckResultEvent(), String.valueOf(System.currentTimeMillis()), "0", reportMap);
	}

	private void reportGetCode() {
		HashMap<String, String> reportMap = getReportParams();
		requestHelper.reportEvent(ReportKeys.getInstance().getGetCodeEvent(), String.valueOf(System.currentTimeMillis()), "0", reportMap);
	}

	private void reportPhoneInput() {
		String phoneNum = "";
		if (!(phoneInput.getText() == null || TextUtils.isEmpty(phoneInput.getText().toString()))) {
			phoneNum = phoneInput.getText().toString().trim();
		}
		HashMap<String, String> reportMap = getReportParams();
		reportMap.put("telephone", phoneNum);
		requestHelper.reportEvent(ReportKeys.getInstance().getPhoneInputEvent(), String.valueOf(System.currentTimeMillis()), "0", reportMap);
	}

	private void reportRegisterDone() {
		HashMap<String, String> reportMap = getReportParams();
		reportMap.put("isdone", "1");
		requestHelper.reportEvent(ReportKeys.getInstance().getRegisterDoneEvent(), String.valueOf(System.currentTimeMillis()), "0", reportMap);
	}

	@Override
	public void onAllPermissionGranted2() {
		// Records that network use is allowed before trying the login from the extras.
		PreferenceUtils.putBoolean(BaseLib.getContext(), "sp_allow_use_network", true);
		loginWithCode();
		if (canReportDone) {
			reportRegisterDone();
		}
	}

	/**
	 * Places the cursor after non-empty text; for example, an 11-character number puts the cursor
	 * at 11.
	 */
	private void setEditText(EditText editText, String text) {
		if (editText != null) {
			editText.setText(text);
		}
		if (!TextUtils.isEmpty(text)) {
			if (editText != null) {
				editText.setSelection(text.length());
			}
		}
	}

	/**
	 * Restores the default label, re-enables the button and the phone field, then recomputes
	 * whether submit is allowed.
	 */
	private void resetCodeButton() {
		getCodeButton.setText(getResources().getString(R.string.vivose_sb_register_get_code));
		getCodeButton.setEnabled(true);
		// 输入框启用
		phoneInput.setEnabled(true);
		updateSubmitState();
	}
	private void updateSubmitState() {
		int codeStatus = getVerifyCodeStatus();
		boolean phoneValid = isPhoneValid();
		// Submit is enabled only when the code status is 1 and the phone is valid together.
		if (codeStatus == 1 && phoneValid) {
			submitButton.setEnabled(true);
		} else {
			submitButton.setEnabled(false);
		}
	}

	private void updateGetCodeState() {
		boolean phoneValid = isPhoneValid();
		if (phoneValid) {
			getCodeButton.setEnabled(true);
		} else {
			getCodeButton.setEnabled(false);
		}
	}

	/**
	 * Returns an empty string instead of null for a missing view or text, so the result can go
	 * straight to the presenter.
	 */
	public String getTrimmedText(EditText editText) {
		if (editText != null && editText.getText() != null && !TextUtils.isEmpty(editText.getText().toString())) {
			return editText.getText().toString().trim();
		}
		return "";
	}
}
