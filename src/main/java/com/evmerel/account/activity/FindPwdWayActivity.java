/*
 * Lets the user choose how to recover a password (phone, email or security question) from the
 * options the starting intent enables. Phone and email taps start a verification activity with the
 * account and uuid. The security-question tap requests the questions through FindPwdPresenter. The
 * activity implements FindPwdContract.FindPwdView, so showDialog, dismissLoading, onVerifyResult
 * and onVerifyComplete receive the outcome of those requests and drive a loading dialog and an
 * answer dialog. A correct answer opens the set-password screen, and an OK result from any child
 * activity closes this screen with RESULT_OK.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.account.R;
import com.evmerel.account.contract.FindPwdContract;
import com.evmerel.account.manager.AccountCenter;
import com.evmerel.account.data.AccountPrefs;
import com.evmerel.account.net.HttpClient;
import com.evmerel.account.base.utils.JsonUtils;
import com.evmerel.account.presenter.FindPwdPresenter;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.utils.ReportUtil;
import com.vivo.ic.VLog;
import account.dialog.NetworkErrorDialog;
import com.vivo.analytics.VivoDataReport;
import com.vivo.analytics.trace.TraceEvent;
import com.vivo.frameworksupport.widget.b;
import com.vivo.frameworksupport.widget.LoadingDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import com.evmerel.account.base.activity.BaseActivity;

public class FindPwdWayActivity extends BaseActivity implements
		FindPwdContract.FindPwdView {
	private RelativeLayout phoneLayout;
	private RelativeLayout emailLayout;
	private RelativeLayout pwdProLayout;
	/**
	 * Account passed to showDialog case 5; it is kept so a failed verification can reopen the
	 * question dialog for the same account and so the next button can count that account's
	 * questions.
	 */
	private String questionAccount;
	String phoneNumber;
	String email;
	String uuid;
	private LayoutInflater layoutInflater;
	private AccountPrefs questionHelper;
	/**
	 * One-based index of the question currently shown; each tap on the security-question row
	 * resets it to 1, and the next button wraps it back to 1.
	 */
	int questionIndex = 1;
	FindPwdPresenter presenter;
	/**
	 * Recovery options taken from the launching intent; each is false when its extra is absent,
	 * and only a true flag makes its row visible below.
	 */
	private boolean hasEmail = false, hasPwdPro = false, hasPhone = false;
	/**
	 * When true together with hasPhone, the phone row is shown with a tip but disabled instead of
	 * being clickable.
	 */
	private boolean userDiscover = false;
	/**
	 * Last trimmed answer typed into the question dialog; it is sent with the verify request.
	 */
	private String answer = "";
	private FindPwdWayActivity activity = this;
	/**
	 * Only the most recently created loading dialog is referenced, because each showDialog(0) call
	 * replaces it.
	 */
	private LoadingDialog loadingDialog = null;
	private String fromDetail;
	private String packageName;
	private String openId;

	@Override
	protected void initContent(Bundle paramBundle) {
		super.initContent(paramBundle);
		setContentView(R.layout.find_pwd_way_layout);
		Intent localIntent = getIntent();
		// Without an intent every string stays null and every flag stays false, so none of the
		// three rows is made visible here.
		if (localIntent != null) {
			this.uuid = localIntent.getStringExtra("uuid");
			this.email = localIntent.getStringExtra("email");
			this.phoneNumber = localIntent.getStringExtra("phonenum");
			this.hasEmail = localIntent.getBooleanExtra("hasEmail", false);
			this.hasPhone = localIntent.getBooleanExtra("hasPhone", false);
			this.userDiscover = localIntent.getBooleanExtra("userDiscover",
					false);
			this.hasPwdPro = localIntent.getBooleanExtra("hasPwdPro", false);
			Log.i("FindPwdWayActivity", "hasEmail=" + this.hasEmail + ","
					+ "email=" + this.email + "," + "hasPhone="
					+ this.hasPhone + "," + "hasPwdPro=" + this.hasPwdPro
					+ ",mUserDiscover=" + this.userDiscover);
		}
		setTitle(getResources().getString(R.string.find_password));
		this.layoutInflater = getLayoutInflater();
		this.presenter = new FindPwdPresenter(activity, this);
		this.questionHelper = new AccountPrefs(this);
		this.phoneLayout = ((RelativeLayout) findViewById(R.id.find_password_byphone_layout));
		this.emailLayout = ((RelativeLayout) findViewById(R.id.findpassword_byemail_layout));
		this.pwdProLayout = ((RelativeLayout) findViewById(R.id.findpwd_bypwdpro_layout));
		// Report context is read once here and reused by every reportStyleEvent call.
		fromDetail = AccountCenter.getInstance(activity).fromDetail;
		packageName = AccountCenter.getInstance(activity).packageName;
		openId = questionHelper.getString("openid");
		if (this.hasPwdPro) {
			pwdProLayout.setVisibility(View.VISIBLE);
		}
		if (hasEmail) {
			emailLayout.setVisibility(View.VISIBLE);
		}
		if (this.hasPhone) {
			if (!this.userDiscover)
				this.phoneLayout.setVisibility(View.VISIBLE);
			else {
				this.phoneLayout.setVisibility(View.VISIBLE);
				// Tip built with the generic name from resources; it is used only when the app
				// label lookup below returns null.
				String string = String.format(
						getResources().getString(R.string.msg_findpassword_tip),
						new Object[] { getResources().getString(
								R.string.findphone_name) });
				// Prefer the installed find-phone app's label in the tip
				String tip = FunctionUtils.getAppLabel(activity, "com.vivo.findphone") != null
						? String.format(
								getResources().getString(R.string.msg_findpassword_tip),
								new Object[] { FunctionUtils.getAppLabel(activity,
										"com.vivo.findphone") })
						: string;
				((TextView) findViewById(R.id.phone_or_email_verify_intro))
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.find_password_byphone_text))
						.setTextColor(getResources().getColor(
								R.color.text_color_light));
				((TextView) findViewById(R.id.phone_or_email_verify_intro))
						.setText(tip);
				// A disabled view does not fire its click listener, so in this mode phone
				// verification cannot start while the row still shows the tip.
				this.phoneLayout.setEnabled(false);
			}
		}
		// Spacer rows appear only between two visible options; with all three flags true both
		// spacers show, while with only email and phone only the phone spacer shows.
		if ((this.hasPwdPro) && (this.hasEmail)) {
			((LinearLayout) findViewById(R.id.findpassword_byemail_layout_margintopview))
					.setVisibility(View.VISIBLE);
		}
		if ((this.hasPwdPro && this.hasPhone) || (this.hasEmail && this.hasPhone)) {
			((LinearLayout) findViewById(R.id.find_password_byphone_layout_margintopview))
					.setVisibility(View.VISIBLE);
		}
		// FLAG_SHOW_WHEN_LOCKED lets this window appear above the lock screen when the caller set
		// the findphone extra.
		if (getIntent().getBooleanExtra("findphone", false))
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		this.phoneLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View paramAnonymousView) {
				reportStyleEvent("1");
				FindPwdPresenter findPwdPresenter = FindPwdWayActivity.this.presenter;
				String account = FindPwdWayActivity.this.phoneNumber;
				String accountUuid = FindPwdWayActivity.this.uuid;
				boolean findPhone = FindPwdWayActivity.this.getIntent()
						.getBooleanExtra("findphone", false);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("account", account);
				bundle.putString("uuid", accountUuid);
				intent.putExtras(bundle);
				intent.putExtra("findphone", findPhone);
				// Phone and email both launch this same activity with request code 0; only the
				// account extra differs (phone number here, email address in the email handler).
				intent.setClassName("com.evmerel.account",
						"com.evmerel.account.activity.FindpwdVerifyPhoneNumActivity");
				((Activity) findPwdPresenter.context).startActivityForResult(intent, 0);
			}

		});

		this.emailLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View paramAnonymousView) {
				reportStyleEvent("2");
				FindPwdPresenter findPwdPresenter = FindPwdWayActivity.this.presenter;
				// The email address is sent as the account, together with the same uuid and
				// findphone flag as the phone path.
				String account = FindPwdWayActivity.this.email;
				String accountUuid = FindPwdWayActivity.this.uuid;
				boolean findPhone = FindPwdWayActivity.this.getIntent()
						.getBooleanExtra("findphone", false);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("account", account);
				bundle.putString("uuid", accountUuid);
				intent.putExtras(bundle);
				intent.putExtra("findphone", findPhone);
				intent.setClassName("com.evmerel.account",
						"com.evmerel.account.activity.FindpwdVerifyPhoneNumActivity");
				((Activity) findPwdPresenter.context).startActivityForResult(intent, 0);
			}

		});

		this.pwdProLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View paramAnonymousView) {
				reportStyleEvent("3");
				// Reset so every new question attempt starts from the first question.
				FindPwdWayActivity.this.questionIndex = 1;
				FindPwdPresenter findPwdPresenter = FindPwdWayActivity.this.presenter;
				String accountUuid = FindPwdWayActivity.this.uuid;
				// The loading dialog is shown before the request is sent, so the request's result
				// has to end with dismissLoading to close it.
				findPwdPresenter.view.showDialog(0, "");
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("uuid", accountUuid);
				HttpClient.request(findPwdPresenter.context,
						"https://account.example/v2/main/pwdque/get", params,
						new FindPwdPresenter.GetQuestionCallback(findPwdPresenter));
			}

		});

		// Finishing here sets no result, so the caller receives the default RESULT_CANCELED.
		setLeftButtonListener(new View.OnClickListener() {

			@Override
			public final void onClick(View paramAnonymousView) {
				FindPwdWayActivity.this.finish();
			}
		});

		ReportUtil.getInstance(activity).reportPageIn("011|001|02|011");
	}

	@Override
	public final void onVerifyResult(int status, String message, String code) {
		// Status 200 means the answer was accepted; the returned code and uuid go to the
		// set-password screen with type "1" under request code 1.
		if (status == 200) {
			Intent locatIntent = new Intent();
			locatIntent
					.setClassName("com.evmerel.account",
							"com.evmerel.account.activity.SetPassWordActivity");
			locatIntent.putExtra("type", "1");
			locatIntent.putExtra("uuid", this.uuid);
			locatIntent.putExtra("code", code);
			if (getIntent().getBooleanExtra("findphone", false)) {
				locatIntent.putExtra("findphone", true);
			}
			startActivityForResult(locatIntent, 1);
		} else {
			// On any other status the question dialog is rebuilt for the stored account at the
			// current questionIndex, so the user can retry the same question, and the server
			// message is shown.
			showDialog(5, questionAccount);
			showToast(message);
		}
	}

	@Override
	public final void showToast(String message) {
		FunctionUtils.toast(activity, message);
	}

	@Override
	public final void showDialog(int dialog_id, String accont) {
		// Dialogs are not shown for a destroyed or finishing activity, because its window can no
		// longer host them.
		if ((isDestroyed()) || (isFinishing()))
			return;
		switch (dialog_id) {
		default:
			return;
		case 0:
			// A new LoadingDialog is created on each call, so a second call before dismissLoading
			// leaves the earlier one unreferenced.
			this.loadingDialog = new LoadingDialog(this);
			this.loadingDialog.setMessage(getResources().getString(
					R.string.loading_string));
			this.loadingDialog.show();
			return;
		case 5:
			this.questionAccount = accont;
			final b dialog = new b(this);
			View layout = this.layoutInflater.inflate(
					R.layout.account_question_dialog,
					(ViewGroup) findViewById(R.id.dialog_layout));
			final TextView introLabel = (TextView) layout
					.findViewById(R.id.dialog_into_label);
			final EditText input = (EditText) layout
					.findViewById(R.id.dialog_input);
			input.setInputType(0xc0);
			// The question text is looked up in AccountPrefs by index and account; for index 1 the
			// label reads like "<question label>1:<question>".
			String question = this.questionHelper.getQuestion(this.questionIndex,
					this.questionAccount);
			introLabel.setText(getResources().getString(R.string.question_lable)
					+ this.questionIndex + ":" + question);
			dialog.a(R.string.input_answer);
			dialog.e = layout;
			dialog.c(R.string.ok_label);
			dialog.a();
			dialog.b();

			dialog.c();
			dialog.f();
			dialog.d();
			// Any of the three buttons may come back null, and a listener is attached only to the
			// ones that exist.
			Button commit = dialog.d(DialogInterface.BUTTON_POSITIVE);
			Button next = dialog.d(DialogInterface.BUTTON_NEUTRAL);
			Button cancel = dialog.d(DialogInterface.BUTTON_NEGATIVE);

			if (commit != null) {
				commit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						FindPwdWayActivity.this.answer = input
								.getEditableText().toString().trim();
						// A blank answer shows a toast and returns before any request, which
						// leaves the dialog open for another try.
						if ((FindPwdWayActivity.this.answer == null)
								|| (FindPwdWayActivity.this.answer.equals(""))) {
							bundle.putInt("type", 6);
							Toast.makeText(FindPwdWayActivity.this,
									R.string.answer_empty_wrong, 0).show();
							return;
						}

						// The question is read again with the current index so the request pairs
						// the answer with the question that is on screen.
						String question = FindPwdWayActivity.this.questionHelper
								.getQuestion(FindPwdWayActivity.this.questionIndex,
										FindPwdWayActivity.this.questionAccount);
						Log.i("FindPwdWayActivity", "commit,question_num"
								+ FindPwdWayActivity.this.questionIndex
								+ ",question" + question);
						FindPwdPresenter findPwdPresenter = FindPwdWayActivity.this.presenter;
						String questionAnswer = FindPwdWayActivity.this.answer;
						String accountUuid = FindPwdWayActivity.this.uuid;
						findPwdPresenter.view.showDialog(0, "");
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("uuid", accountUuid);
						params.put("question", question);
						params.put("answer", questionAnswer);
						HttpClient.request(findPwdPresenter.context,
								"https://account.example/v2/main/pwdque/verify", params,
								new FindPwdPresenter.VerifyQuestionCallback(findPwdPresenter));
						dialog.e();
					}
				});
			}
			if (cancel != null) {
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.e();
					}
				});
			}
			if (next != null) {
				next.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						try {
							// Mark the dialog as not showing so it can be dismissed and shown again
							Field shownField = dialog.getClass()
									.getSuperclass()
									.getDeclaredField("mShowing");
							shownField.setAccessible(true);
							shownField.set(dialog, false);
							dialog.e();
						} catch (Exception e) {
						}
						Log.i("FindPwdWayActivity",
								"next(),before, question_num"
										+ "=" + FindPwdWayActivity.this.questionIndex
										+ ",questionItem" + "="
										+ FindPwdWayActivity.this.questionHelper
												.getQuestion(FindPwdWayActivity.this.questionIndex, null));

						// Advance and wrap: with 2 stored questions, index 2 becomes 3, which
						// exceeds the count and resets to 1; with 5 stored questions, index 3
						// becomes 4, which exceeds the cap of 3 and also resets to 1.
						FindPwdWayActivity.this.questionIndex = (1 + FindPwdWayActivity.this.questionIndex);
						if( (FindPwdWayActivity.this.questionIndex > 3) || 
								(FindPwdWayActivity.this.questionIndex > FindPwdWayActivity.this.questionHelper.getQuestionCount(FindPwdWayActivity.this.questionAccount))) 
						{
						    FindPwdWayActivity.this.questionIndex = 1;
                        }
						String question = FindPwdWayActivity.this.questionHelper
								.getQuestion(FindPwdWayActivity.this.questionIndex,FindPwdWayActivity.this.questionAccount);
						String questionForShow =  getResources().getString(R.string.question_lable)
										+ FindPwdWayActivity.this.questionIndex + 
										":" + 
										question;
						introLabel.setText(questionForShow);

						Log.i("FindPwdWayActivity",
								"next(),after, question_num"
										+ "=" + FindPwdWayActivity.this.questionIndex
										+ ",questionItem" + "="
										 + question);
						// The input is cleared so an answer typed for the previous question is not
						// submitted against the new one.
						input.setText("");
					}
					
				});
			} 
			return;
		case 100:
			// Case 100 shows the generic network error dialog; any id other than 0, 5 or 100 does
			// nothing.
			new NetworkErrorDialog(this).show();
		}
	}

	@Override
	public final void dismissLoading() {
		// Same lifecycle guard as showDialog; only the latest loading dialog can be dismissed
		// through the field.
		if ((this.isDestroyed()) || (isFinishing()))
			return;
		if (this.loadingDialog != null) {
			Log.i("FindPwdWayActivity", "progressdialog" + this.loadingDialog);
			this.loadingDialog.dismiss();
		}
	}

	@Override
	public final void onVerifyComplete(int code, JSONObject resJsonObject) {
		// Only code 200 counts as success; the bizzCode from the response is reported with style
		// "3", the same style id the security-question row uses.
		boolean success = false;
		if (code == 200) {
			success = true;
		}
		String bizzcode = JsonUtils.getString(resJsonObject, "bizzCode");
		ReportUtil.getInstance(activity).reportVerifyResult("3", success, bizzcode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// requestCode is ignored, so an OK result from phone or email verification (0) or from the
		// set-password screen (1) closes this screen with RESULT_OK.
		if (RESULT_OK == resultCode) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Outstanding HttpClient requests are cancelled before the loading dialog is dismissed.
		HttpClient.cancelAll();
		// Any exception from dismissing the dialog during teardown is logged and not rethrown.
		try {
			if (this.loadingDialog != null)
				this.loadingDialog.dismiss();
		} catch (Exception e) {
			VLog.e("FindPwdWayActivity", e.getMessage());
		}
	}

	/**
	 * Sends a delayed trace event for the chosen recovery style ("1" phone, "2" email, "3"
	 * question) together with the caller's package, detail flag and openid.
	 */
	public final void reportStyleEvent(String paramString) {
		Map<String, String> datatMap = new HashMap<String, String>();
		datatMap.put("fromdetail", fromDetail);
		datatMap.put("package", packageName);
		datatMap.put("openid", openId);
		datatMap.put("stylename", paramString);
		TraceEvent traceEvent = new TraceEvent("011|002|01|011", 2, datatMap);
		
		// The pierce params carry the same context as the event data, without the style name.
		Map<String, String> stringMap = new HashMap<String, String>();
		stringMap.put("fromdetail", fromDetail);
		stringMap.put("package", packageName);
		stringMap.put("openid", openId);
		// 设置穿透数据
		traceEvent.setPierceParams(stringMap);
		traceEvent.setInterceptPierce(true);
		VivoDataReport.getInstance(getApplicationContext())
				.onTraceDelayEvent(traceEvent);
	}
}
