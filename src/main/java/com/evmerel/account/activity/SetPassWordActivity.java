/*
 * Lets the user choose a new password, validates both fields locally, then sends an MD5 hash of it
 * with the uuid and optional code and type from the launching intent to a reset endpoint. Field
 * listeners keep passwordStatus and confirmStatus current and enable the finish button only while
 * both equal 7. Submitting lazily starts a worker HandlerThread whose WorkHandler sends the
 * request. NetResponseListener maps the reply to a code (27 success, 28 server message, 13 network
 * failure, 400) for UiHandler on the main thread, which first dismisses the loading dialog. The
 * destroyed flag stops dialog work once onDestroy has run.
 */
package com.evmerel.account.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evmerel.account.R;
import com.evmerel.account.data.AccountPrefs;
import com.evmerel.account.net.HttpClient;
import com.evmerel.account.net.HttpRequest;
import com.evmerel.account.net.NetworkUtils;
import com.evmerel.account.net.ResponseListener;
import com.evmerel.account.utils.CheckFormatUtil;
import com.evmerel.account.utils.MD5;
import com.evmerel.account.utils.ReportUtil;
import account.dialog.NetworkErrorDialog;
import com.vivo.frameworksupport.widget.LoadingDialog;

import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import com.evmerel.account.base.activity.BaseActivity;

/**
 * 输入密码页面
 */
public class SetPassWordActivity extends BaseActivity implements
		DialogInterface.OnKeyListener, View.OnClickListener {

	Context context = null;

	EditText newPasswordInput, confirmPasswordInput;
	private CheckBox showPasswordCheckBox;

	/**
	 * Latest trimmed text of each field, written by main-thread listeners and read by WorkHandler
	 * on the worker thread when it builds the request.
	 */
	String newPassword, confirmPassword;

	private AccountPrefs passwordHelper;
	private Intent intent;
	private String uuid;

	private Drawable errorIcon = null;
	private Drawable passIcon = null;
	private Resources resources = null;

	/**
	 * CheckFormatUtil results, where 7 means valid; both start at 0, so the finish button stays
	 * disabled until each field has been checked.
	 */
	int passwordStatus = 0;
	int confirmStatus = 0;

	HandlerThread handlerThread = null;
	WorkHandler workHandler = null;
	Handler uiHandler = null;

	/**
	 * Set when the show-password checkbox toggles and consumed once by the confirm field's
	 * watcher, which then leaves any existing error in place instead of clearing it.
	 */
	boolean suppressError = false;

	/** Set once onDestroy runs. */
	private boolean destroyed = false;

	CheckFormatUtil formatChecker = new CheckFormatUtil();

	@Override
	protected void initContent(Bundle savedInstanceState) {
		// Keeps the soft keyboard visible so the user can type straight away.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		this.setContentView(R.layout.set_password);
		setTitle(R.string.set_password_label);
		setLeftButtonText(this.getResources().getString(R.string.cancle));
		setRightButtonText(getResources().getString(R.string.finish_label));
		// Finish starts disabled; the field listeners enable it once both checks return 7.
		setRightButtonEnabled(false);
		context = this;
		newPasswordInput = (EditText) this
				.findViewById(R.id.new_password_input);
		confirmPasswordInput = (EditText) this
				.findViewById(R.id.confirm_password_input);
		newPasswordInput.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		confirmPasswordInput
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
		showPasswordCheckBox = (CheckBox) this
				.findViewById(R.id.show_password_checkbox);
		resources = getResources();
		errorIcon = resources.getDrawable(R.drawable.indicator_input_error);
		errorIcon.setBounds(0, 0, errorIcon.getIntrinsicWidth(),
				errorIcon.getIntrinsicHeight());
		passIcon = resources.getDrawable(R.drawable.indicator_input_pass);
		passIcon.setBounds(0, 0, passIcon.getIntrinsicWidth(),
				passIcon.getIntrinsicHeight());

		
		this.setLeftButtonListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				SetPassWordActivity.this.finish();
			}
		});
		
		
		this.setRightButtonListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				// Submitting re-reads and rechecks both fields with the flag set to true instead
				// of trusting earlier listener results.
				newPassword = newPasswordInput.getEditableText().toString()
						.trim();
				confirmPassword = confirmPasswordInput.getEditableText()
						.toString().trim();
				passwordStatus = formatChecker.checkPassword(context, true,
						newPassword);
				
				confirmStatus = formatChecker.checkPasswordConfirm(true,
						newPassword, confirmPassword);
				
				formatChecker.showError(context, passwordStatus,
						newPasswordInput);
				
				formatChecker.showError(context, confirmStatus,
						confirmPasswordInput);

				// 7 means the check passed
				if (passwordStatus == 7
						&& confirmStatus == 7) {
					
					// The worker thread is created on the first valid submit and reused by later
					// ones; onDestroy quits it and clears the reference.
					if (handlerThread == null) {
						handlerThread = new HandlerThread(
								"com.evmerel.SET_PASSWD");
						handlerThread.start();
						workHandler = new WorkHandler(handlerThread
								.getLooper());
					}
					// Created on the main thread here, so it binds to the main looper and can
					// update the UI.
					if (uiHandler == null) {
						uiHandler = new UiHandler();
					}

					int networkState = NetworkUtils
							.getNetworkState(SetPassWordActivity.this);
					// A state of 0 is treated as no network; no request is sent and the error
					// dialog is shown instead.
					if (networkState == 0) {
						// no network: show the network error dialog
						showDialogIfActive(100);
					} else {
						
						// Loading dialog 0 appears before the request; UiHandler dismisses it when
						// any reply arrives.
						showDialogIfActive(0);
						Log.i("SetPassWordActivityLog", "MessageMessage");
						workHandler
								.sendEmptyMessage(1);
					}
				}
			}
		});
		newPasswordInput
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public final void onFocusChange(View view, boolean focus) {
						Log.d("SetPassWordActivityLog",
								"new_password_input,hasFocus=" + focus);
						// Validation runs only when focus leaves the field; gaining focus changes
						// nothing.
						if (!focus) {
							newPassword = newPasswordInput.getEditableText()
									.toString().trim();
							passwordStatus = formatChecker.checkPassword(
									context, true, newPassword);
							formatChecker.showError(context, passwordStatus,
									newPasswordInput);
							if (passwordStatus == 7
									&& confirmStatus == 7) {
								setRightButtonEnabled(true);
							} else {
								setRightButtonEnabled(false);
							}
						}

					}
				});
		newPasswordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public final void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public final void onTextChanged(CharSequence s, int start,
					int before, int count) {

			}

			@Override
			public final void afterTextChanged(Editable s) {
				Log.d("SetPassWordActivityLog",
						"new_password_input,afterTextChanged");
				newPassword = newPasswordInput.getEditableText().toString()
						.trim();
				// While typing, checkPassword is called with false, unlike the true used on focus
				// loss and on submit.
				passwordStatus = formatChecker.checkPassword(context, false,
						newPassword);
				formatChecker.showError(context, passwordStatus,
						newPasswordInput);
				confirmPassword = confirmPasswordInput.getEditableText()
						.toString().trim();
				// The confirm field is rechecked only when it has text, so editing the first field
				// never flags an empty confirmation; confirmStatus then keeps its last value,
				// initially 0.
				if (confirmPassword != null && !confirmPassword.equals("")) {
					confirmStatus = formatChecker.checkPasswordConfirm(true,
							newPassword, confirmPassword);
					formatChecker.showError(context, confirmStatus,
							confirmPasswordInput);
				}
				if (passwordStatus == 7
						&& confirmStatus == 7) {
					setRightButtonEnabled(true);
				} else {
					setRightButtonEnabled(false);
				}

			}
		});
		confirmPasswordInput
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public final void onFocusChange(View view, boolean focus) {
						Log.d("SetPassWordActivityLog",
								"confirm_password_input,hasFocus=" + focus);
						if (!focus) {
							newPassword = newPasswordInput.getEditableText()
									.toString().trim();
							confirmPassword = confirmPasswordInput
									.getEditableText().toString().trim();
							confirmStatus = formatChecker
									.checkPasswordConfirm(true, newPassword,
											confirmPassword);
							formatChecker.showError(context, confirmStatus,
									confirmPasswordInput);
							if (passwordStatus == 7
									&& confirmStatus == 7) {
								setRightButtonEnabled(true);
							} else {
								setRightButtonEnabled(false);
							}
						}

					}
				});
		confirmPasswordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public final void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public final void onTextChanged(CharSequence s, int start,
					int before, int count) {

			}

			@Override
			public final void afterTextChanged(Editable s) {
				Log.d("SetPassWordActivityLog",
						"confirm_password_input,afterTextChanged");
				newPassword = newPasswordInput.getEditableText().toString()
						.trim();
				confirmPassword = confirmPasswordInput.getEditableText()
						.toString().trim();
				confirmStatus = formatChecker.checkPasswordConfirm(true,
						newPassword, confirmPassword);

				
				// Mismatch errors wait until the confirmation is at least as long as the new
				// password; for example with "abc123" (6) and "abc" (3) the error is cleared
				// rather than shown while the user is still typing.
				if (confirmPassword.length() >= newPassword.length()
						&& confirmPassword.length() > 0) {
					formatChecker.showError(context, confirmStatus,
							confirmPasswordInput);
				} else {
					// A pending suppressError is consumed here once, leaving the existing error
					// visible instead of clearing it.
					if (!suppressError) {
						confirmPasswordInput.setError(null, null);
					} else {
						suppressError = false;
					}

				}

				if (passwordStatus == 7
						&& confirmStatus == 7) {
					setRightButtonEnabled(true);
				} else {
					setRightButtonEnabled(false);
				}
			}
		});
		showPasswordCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public final void onCheckedChanged(CompoundButton view,
							boolean isChecked) {
						// The flag is raised before the transformation changes, so the confirm
						// watcher can see it.
						suppressError = true;
						if (isChecked) {
							newPasswordInput
									.setTransformationMethod(HideReturnsTransformationMethod
											.getInstance());
							confirmPasswordInput
									.setTransformationMethod(HideReturnsTransformationMethod
											.getInstance());

						} else {
							newPasswordInput
									.setTransformationMethod(PasswordTransformationMethod
											.getInstance());
							confirmPasswordInput
									.setTransformationMethod(PasswordTransformationMethod
											.getInstance());
						}
						// Refocusing and moving the cursor to the end keeps the caret at the end
						// of the text after the transformation swap.
						if (newPasswordInput.isFocused()) {
							newPasswordInput.requestFocus();
							newPasswordInput.setSelection(newPasswordInput
									.length());
						}
						if (confirmPasswordInput.isFocused()) {
							confirmPasswordInput.requestFocus();
							confirmPasswordInput
									.setSelection(confirmPasswordInput.length());
						}

					}
				});

		passwordHelper = new AccountPrefs(this);

		intent = this.getIntent();
		// The uuid and the optional code and type extras from this intent are later read by
		// WorkHandler.
		uuid = intent.getStringExtra("uuid");
		// show over the lock screen when started from find-phone
		if (getIntent().getBooleanExtra("findphone", false)) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		}
		// Reports that this page was opened.
		ReportUtil.getInstance(context).reportPageIn("012|001|02|011");
	}

	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;

		// Returns null once the activity is finishing or destroyed, so no dialog is attached to a
		// dead window.
		if (isFinishing() || destroyed) {
			return dialog;
		}
		switch (id) {
		case 0:
			// The loading dialog is shown here and also returned, so dismissDialog(0) in UiHandler
			// can remove it.
			LoadingDialog loadingDialog = new LoadingDialog(this);
			dialog = loadingDialog;
			loadingDialog.setMessage(getResources().getString(
					R.string.loading_string));
			loadingDialog.show();
			break;
		case 100:
			// The network error dialog is shown directly; the value returned is whatever the
			// superclass gives for this id.
			new NetworkErrorDialog(this).show();
			dialog = super.onCreateDialog(id, args);
			break;
		default:
			Log.d("SetPassWordActivityLog", "Unsupport type");
			dialog = super.onCreateDialog(id, args);
			break;
		}
		return dialog;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean isConsumed = false;
		// Only the back key is consumed; it quits the worker thread, and other keys pass through
		// unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d("SetPassWordActivityLog", "onKey,keyCode=" + keyCode);
			if (handlerThread != null) {
				handlerThread.quit();
			}
			isConsumed = true;
		}
		return isConsumed;
	}

	private void showDialogIfActive(int id) {
		// Skips showing a dialog while finishing, since its window may already be going away.
		if (isFinishing()) {
			return;
		}
		showDialog(id);
	}

	private final class NetResponseListener implements ResponseListener {
		@Override
		public final void respond(HttpRequest req, Object userData,
				int connStatus, String result) {
			// The request is released before its result is posted.
			req.release();
			Message message = SetPassWordActivity.this.uiHandler
					.obtainMessage();
			Log.d("SetPassWordActivityLog", "CommitVerifyCodeResponed,connStatus="
					+ connStatus + ", RegisteResponed.in=" + result);
			// the request layer reports a successful response as 300
			if (connStatus == HttpURLConnection.HTTP_MULT_CHOICE) {
				try {
					JSONObject json = new JSONObject(result);
					// The stat field picks the UI code: 200 gives 27, 400 gives 400, and anything
					// else 28 with the server's message. The message is read before the switch, so
					// a reply missing it fails parsing and lands in the catch below.
					int stat = json.getInt("stat");
					message.obj = json.getString("msg");
					switch (stat) {
					case 400:
						message.what = 400;
						break;
					case 200:
						message.what = 27;
						break;
					default:
						message.what = 28;

						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
					// Unparseable JSON is reported as a generic network error through code 28.
					message.what = 28;
					message.obj = getResources().getString(
							R.string.get_data_network_error);
				}

			} else if (connStatus == HttpURLConnection.HTTP_ACCEPTED) {
				Log.i("SetPassWordActivityLog", "message.obj =" + message.obj);
				// A 202 status is treated as a connection failure and leads to the network error
				// dialog. Any other status leaves what at 0, which UiHandler only logs after
				// dismissing the loading dialog.
				message.what = 13;
				message.obj = getResources().getString(
						R.string.get_data_network_error);

			}

			SetPassWordActivity.this.uiHandler.sendMessage(message);

		}

		@Override
		public final void respond(HttpRequest req, Object userData,
				int connStatus, Bitmap result) {

		}

	}

	@Override
	public void onClick(View v) {

	}

	private final class UiHandler extends Handler {
		@Override
		public final void handleMessage(Message msg) {

			// Every reply first removes the loading dialog; the catch covers the case where dialog
			// 0 was never shown through showDialog.
			if (!isFinishing() && !destroyed) {
				try {
					dismissDialog(0);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			switch (msg.what) {
			case 27:
				// On success the result is reported, RESULT_OK is returned and the screen closes.
				ReportUtil.getInstance(SetPassWordActivity.this.context)
						.reportResult("012|002|58|011", true, null);
				SetPassWordActivity.this.showMessage(null);
				SetPassWordActivity.this.setResult(RESULT_OK);
				finish();
				break;
			case 28:
				String result = (String) msg.obj;
				// Shows the server's message, or the generic error, and keeps the screen open for
				// another try.
				SetPassWordActivity.this.showMessage(result);
				break;
			case 13:
				Log.d("SetPassWordActivityLog",
						"Contants.MSG_NETWORK_CONNECT_FAILED");
				showDialogIfActive(100);
				break;
			case 400:
				// Status 400 closes the screen without calling setResult, so the caller gets the
				// default cancelled result.
				SetPassWordActivity.this.showMessage(null);
				finish();
				break;

			default:
				Log.e("SetPassWordActivityLog", "UnSupport UIHandler msg");
				break;
			}

		}
	}

	private final class WorkHandler extends Handler { // Worker
		public WorkHandler(Looper looper) {
			super(looper);
		}

		@Override
		public final void handleMessage(Message msg) {

			try {
				switch (msg.what) {
				case 1:
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("uuid", uuid);
					// Only the MD5.encode32 hash of the new password is sent, never the plain
					// text.
					params.put("newPwd", MD5.encode32(newPassword));
					params.put("e", "1");
					// Code and type are added only when the launching intent carries them.
					if (intent.getStringExtra("code") != null) {
						params.put("code", intent.getStringExtra("code"));
					}
					if (intent.getStringExtra("type") != null) {
						params.put("t", intent.getStringExtra("type"));
					}
					params.put("uuid", uuid);
					HttpRequest httpReq = new HttpRequest(
							SetPassWordActivity.this);
					httpReq.request(
							"https://accounts.example/v2/main/pwd/reset", params,
							1, 0,
							new NetResponseListener());
					break;

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/** Shows the server's message as a toast; null shows nothing. */
	private void showMessage(String msg) {
		// Null or empty text shows nothing, which is why some callers pass null.
		if (msg != null && msg.length() > 0) {
			android.widget.Toast.makeText(this, msg, android.widget.Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDestroy() {
		// Raised before super.onDestroy so that later UiHandler messages and onCreateDialog calls
		// skip all dialog work.
		destroyed = true;
		super.onDestroy();
		if (this.handlerThread != null) {
			handlerThread.quit();
			this.handlerThread = null;
		}
		// Cancels outstanding requests when the screen is destroyed.
		HttpClient.cancelAll();
	}
}
