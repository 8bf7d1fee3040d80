/*
 * Runs the password-recovery step where the user enters a verification code sent to the phone
 * number or email account passed in the launching intent. On creation it starts a 60-second resend
 * countdown and asks the VerifyPhonePresenter to send a code. The VerifyView methods implemented
 * here handle the outcomes of sending and verifying. After a successful send, an SmsObserver fills
 * the code field automatically. Typing a code enables the next-step button, which posts account,
 * uuid and code to an email or phone endpoint; the password screen it leads to is started for
 * result, and an OK result closes this screen with OK as well.
 */
package com.evmerel.account.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.contract.VerifyContract;
import com.evmerel.account.net.HttpClient;
import com.evmerel.account.base.utils.JsonUtils;
import com.evmerel.account.presenter.VerifyCodeRequestCallback;
import com.evmerel.account.presenter.VerifyPhonePresenter;
import datamatrix.VerifyHelper;
import sms2.SmsCodeCallback;
import sms2.SmsObserver;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.utils.ReportUtil;
import com.vivo.ic.VLog;
import account.dialog.NetworkErrorDialog;
import com.vivo.frameworksupport.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;
import com.evmerel.account.base.activity.BaseActivity;

/**
 * 找回密码\使用手机号或邮 箱验证
 * 
 * 
 */
public class FindpwdVerifyPhoneNumActivity extends BaseActivity implements
		VerifyContract.VerifyView {
	/**
	 * Whether this contains "@" picks email or phone handling for the tip label, the verify
	 * endpoint, the type extra and the reported type.
	 */
	String account;
	/**
	 * Passed unchanged to the send request, the verify request and the set-password screen.
	 */
	String uuid;
	// 验证码
	EditText codeInput = null;
	Button getCodeButton = null;
	private Handler handler = null;
	/**
	 * One instance is reused; each start() restarts the full 60-second count.
	 */
	private VerifyCodeTimer countDownTimer = null;
	/**
	 * Rewritten on every edit. It stays null until the first edit, but the next-step button stays
	 * disabled until it is non-empty.
	 */
	String verifyCode = null;
	private HandlerThread handlerThread = null;

	private String lastText = null;
	private boolean tempFlag = false;
	private TextView introView = null;
	private Context context = this;
	private boolean isRtl = false;
	private LoadingDialog loadingDialog = null;
	VerifyPhonePresenter presenter;

	@SuppressLint("InlinedApi")
	@Override
	protected void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		Log.d("FindpwdVerifyPNLog", "***********************onCreate");
		// Keeps the soft keyboard open so the code can be typed at once.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		setContentView(R.layout.verify_phone_num);
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras. The next-step button and goToSetPassword call
		// account.contains, so account must be present.
		account = extras.getString("account");
		uuid = extras.getString("uuid");
		Log.i("FindpwdVerifyPNLog", "mUuid" + uuid);

		boolean isfromfindphone = getIntent().getBooleanExtra("findphone",
				false);
		if (isfromfindphone) {
			// Lets this screen show over the lock screen; the same flag is forwarded to the
			// set-password screen.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		}
		LinearLayout ll = (LinearLayout) findViewById(R.id.ccount_name_input_layout);
		ll.setVisibility(View.GONE);
		setTitle(R.string.find_password);
		String l = Locale.getDefault().getLanguage();
		String c = Locale.getDefault().getCountry();

		int dir = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
		if (dir == View.LAYOUT_DIRECTION_RTL) {
			isRtl = true;
		}
		presenter = new VerifyPhonePresenter(context, this);
		codeInput = (EditText) findViewById(R.id.phone_num_verify_input);
		EditText etEditText = (EditText) findViewById(R.id.account_name_input);
		etEditText.setVisibility(View.GONE);
		introView = (TextView) findViewById(R.id.phone_or_email_verify_intro);
		introView.setVisibility(View.VISIBLE);
		getCodeButton = (Button) findViewById(R.id.get_verify_code);

		setRightButtonText(getResources().getString(R.string.next_step));
		setRightButtonEnabled(false);
		TextView tv = (TextView) findViewById(R.id.phone_num_tip);
		tv.setVisibility(View.VISIBLE);
		LinearLayout ll0 = (LinearLayout) findViewById(R.id.account_num_input_layout_seperate);
		ll0.setVisibility(View.GONE);

		Log.i("FindpwdVerifyPNLog", "mAccountNumber="
				+ account);
		String introMsg = getResources().getString(R.string.phone_num_verify_intro);
		// With an empty account, the tip keeps its layout text and the intro uses the phone
		// wording.
		if (!TextUtils.isEmpty(account)) {
			if (account.contains("@")) {
				TextView tv2 = (TextView) findViewById(R.id.phone_num_tip);
				// The left-to-right mark keeps the account in left-to-right order after the label
				// in RTL locales.
				tv2.setText(getText(R.string.email_label) + ":\u200e" + account);
				introMsg = getResources().getString(R.string.email_num_verify_intro);
			} else {
				TextView tv2 = (TextView) findViewById(R.id.phone_num_tip);
				tv2.setText(getText(R.string.phone_num_label) + ":\u200e" + account);
				introMsg = getResources().getString(R.string.phone_num_verify_intro);
			}
		}
		introView.setText(introMsg);
		// Stays disabled until the timer's onFinish enables it again.
		getCodeButton.setEnabled(false);
		countDownTimer = new VerifyCodeTimer();
		countDownTimer.start();
		// The first code is requested automatically on entry, with no tap needed.
		presenter.sendCode(account, uuid);
		getCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.sendCode(account, uuid);
				// If sending fails, onSendCodeResult re-enables the button through onFinish.
				getCodeButton.setEnabled(false);
			}
		});

		setLeftButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		setRightButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Id 0 shows the loading dialog while the verify request runs.
				presenter.view.showDialogById(0);
				HashMap<String, String> params = new HashMap<>();
				params.put("account", account);
				params.put("uuid", uuid);
				params.put("code", verifyCode);
				// email accounts and phone accounts are verified at different endpoints
				String url = account.contains("@")
						? "https://usrsys.account-service.example/v2/main/findPwdForValidateEmailCode"
						: "https://usrsys.account-service.example/v2/main/findPwdForValidateCode";
				HttpClient.request(presenter.context, url, params, new VerifyCodeRequestCallback(presenter));
			}
		});

		codeInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trimming means input made only of spaces keeps the next-step button disabled.
				verifyCode = codeInput.getEditableText().toString().trim();

				if (!TextUtils.isEmpty(verifyCode)) {
					setRightButtonEnabled(true);
				} else {
					setRightButtonEnabled(false);
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result passes through, so the user can come back here and retry otherwise.
		if (RESULT_OK == resultCode) {
			setResult(RESULT_OK);
			finish();
		}
	}

	// 定时等待获取验证码
	private final class VerifyCodeTimer extends CountDownTimer {
		String buttonText;
		String waitText = FindpwdVerifyPhoneNumActivity.this
				.getResources().getString(R.string.get_verify_code_wait);

		public VerifyCodeTimer() {
			// Runs 60 seconds in total, with one tick per second.
			super(60 * 1000L, 1000L);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division rounds down, so 45,300 ms left gives 45.
			int time = (int) (millisUntilFinished / 1000); // 秒数
			// One second uses its own string; any other count replaces the "*" in the wait text
			// with the formatted number.
			if (time == 1) {
				buttonText = FindpwdVerifyPhoneNumActivity.this
						.getResources().getString(R.string.get_verify_code_one_sec);
			} else {
				buttonText = waitText.replace("*", String.valueOf(FunctionUtils.changeNumberToString((float) time)));
			}
			getCodeButton.setText(buttonText); // 设置文本
		}

		@Override
		public void onFinish() {
			buttonText = FindpwdVerifyPhoneNumActivity.this
					.getResources().getString(R.string.get_verify_code);
			getCodeButton.setText(buttonText); // 设置文本
			// This is the only place in the timer that enables the resend button again.
			getCodeButton.setEnabled(true);
		}

	}

	// sms code
	SmsObserver smsCodeReader;

	@Override
	public void goToSetPassword(String msg) {
		showToast(msg);
		Intent intent = new Intent();
		intent.setClassName("com.evmerel.account",
				"com.evmerel.account.activity.SetPassWordActivity");
		intent.putExtra("uuid", uuid);
		// Reads the field again rather than verifyCode; both hold the same trimmed text.
		intent.putExtra("code", codeInput.getEditableText().toString()
				.trim());
		// Email accounts send type "4" and phone accounts send "2".
		if (account.contains("@")) {
			intent.putExtra("type", "4");
		} else {
			intent.putExtra("type", "2");
		}
		boolean isfromfindphone = getIntent().getBooleanExtra("findphone",
				false);
		if (isfromfindphone) {
			intent.putExtra("findphone", true);
		}
		// Request code 0; the result comes back in onActivityResult.
		startActivityForResult(intent, 0);
	}

	@Override
	public void showToast(String msg) {
		FunctionUtils.toast(context, msg);
	}

	@Override
	public void onSendCodeResult(int resultCode, String msg) {
		// 200 means the code was sent; any other code resets the resend button.
		if (200 == resultCode) {
			countDownTimer.start();
			// The earlier observer is unregistered so only one listens at a time.
			if (null != smsCodeReader) {
				smsCodeReader.unregister();
			}
			smsCodeReader = new SmsObserver(new SmsCodeCallback() {
				@Override
				public void onCodeReceived(String code) {
					codeInput.setText(code);
					codeInput.setSelection(codeInput.length());
					// Unregisters after the first code, so later messages cannot overwrite the
					// field.
					smsCodeReader.unregister();
				}
			}, new VerifyHelper());
			smsCodeReader.register(this);
			showToast(msg);
			introView.setVisibility(View.VISIBLE);
		} else {
			showToast(msg);
			// Cancelling and then calling onFinish directly restores the label and enables resend
			// at once instead of waiting out the count.
			countDownTimer.cancel();
			countDownTimer.onFinish();
		}
	}

	@Override
	public void showDialogById(int id) {
		// Showing a dialog on a finishing or destroyed activity would fail with a bad window
		// token, so the call is ignored.
		if (isFinishing() || isDestroyed()){
			return;
		}
		Log.i("FindpwdVerifyPNLog", "id" + id);
		switch (id) {
		case 0:
			// Each call makes a new dialog, and only the newest one is kept for dismissDialog.
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setMessage(getResources().getString(R.string.loading_string));
			loadingDialog.show();
			break;
		case 100:
			// Id 100 shows the network error dialog; other ids do nothing.
			new NetworkErrorDialog(this).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void dismissDialog() {
		if (isFinishing() || isDestroyed()){
			return;
		}
		if (null != loadingDialog) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onVerifyResult(int resultCode, JSONObject result) {
		// The report type is "1" for phone and "2" for email, which differs from the type extra
		// sent to the set-password screen.
		boolean isSuccess = resultCode == 200;
		String bizzCode = JsonUtils.getString(result, "bizzCode");
		String type = "1";
		if (!TextUtils.isEmpty(account) && account.contains("@")) {
			type = "2";
		}
		ReportUtil.getInstance(context).reportVerifyResult(type, isSuccess, bizzCode);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops ticks from updating the button after the activity is gone.
		if (null != countDownTimer) {
			countDownTimer.cancel();
		}
		if (null != smsCodeReader) {
			smsCodeReader.unregister();
			smsCodeReader = null;
		}
		if (null != handlerThread) {
			handlerThread.quit();
			handlerThread = null;
		}

		try{
			// A failure in dismiss is logged and swallowed so that destruction can finish.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}catch (Exception e){
			VLog.e("FindpwdVerifyPNLog", e.getMessage());
		}
	}
}
