/*
 * Presents the account/password sign-in form and carries each outcome back to whoever opened it.
 * initContent reads the launch extras (caller package, source detail, loginType, an AccountManager
 * authenticator response) and then goes one of three ways: to the account home page when a login
 * is already stored, to the one-key login screen when a usable SIM and a supporting app version
 * are present, or to the form. A login click sends the hashed password through HttpClient with a
 * LoginPresenter callback, and the presenter answers through the LoginCallback methods. A
 * successful response is kept in dataJson and may pass through a simple-password dialog, a
 * phone/email verification page or a PCS token request before AccountCenter.notifyLoginResult
 * reports it; this screen's own listener then answers the authenticator response and finishes.
 * normalFinish marks a close through a known path, and without it onDestroy reports a cancel.
 */
package com.evmerel.account.activity;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.account.R;
import com.evmerel.account.c.AccountConfig;
import com.evmerel.account.contract.LoginContract.LoginCallback;
import com.evmerel.account.manager.AccountCenter;
import com.evmerel.account.manager.AccountDataParser;
import com.evmerel.account.data.AccountPrefs;
import com.evmerel.account.manager.PcsAccount;
import com.evmerel.account.net.HttpClient;
import com.evmerel.account.base.utils.JsonUtils;
import com.evmerel.account.presenter.LoginPresenter;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.utils.MD5;
import com.evmerel.account.utils.ReportEventInfo;
import com.evmerel.account.utils.SoftKeyBoardListener;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.evmerel.account.base.widget.CustomEditView;
import account.dialog.NetworkErrorDialog;
import com.vivo.analytics.VivoDataReport;
import com.vivo.analytics.trace.TraceEvent;
import com.vivo.frameworksupport.widget.CommonDialog;
import com.vivo.ic.SystemUtils;
import com.vivo.frameworksupport.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.evmerel.account.feature.security.web.AccountInfoActivity;
import com.evmerel.account.feature.home.ui.AccountMainActivity;
import com.evmerel.account.base.activity.BaseActivity;
import com.evmerel.account.feature.login.ui.ChangePassWordActivity;
import com.evmerel.account.feature.security.web.FindPasswordActivity;
import com.evmerel.account.feature.verify.ui.IdentifyVerifyActivity;
import com.evmerel.account.function.captcha.VerifyPopupActivity;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback,
		View.OnClickListener, LoginCallback {
	private static final String TAG = "LoginActivity";

	/**
	 * The most recently built login reminder, written by notifyLoginMessage. It is static, so it
	 * outlives this activity instance.
	 */
	public static Notification loginNotification;
	private Context context = this;

	public NotificationManager notificationManager;

	private CustomEditView accountNumInput; // 帐号或手机号输入框
	private CustomEditView passwordInput; // 密码输入框
	private Button loginButton; // 登录按钮

	private TextView registerText; // 立即注册
	private TextView findPasswordText; // 忘记密码
	private PcsAccount pcsAccount;
	private AccountPrefs accountStore;
	/**
	 * Static, so a token stored by the loginType 1 path or by turnPcsLogin stays visible to later
	 * instances of this screen.
	 */
	private static String authToken;

	private LoadingDialog loadingDialog = null;

	/**
	 * Handed back to AccountCenter.notifyLoginResult and passed on to the one-key, register and
	 * SMS screens. getStringExtra gives null when the extra is absent.
	 */
	String fromContext = "";
	/**
	 * Defaults to the literal text "null" rather than a null reference, so the equals/endsWith
	 * checks below always have a string to work on. It is replaced only by a non-empty
	 * "loginpkgName" extra.
	 */
	public String loginPackage = "null"; // 记录调用登录页的应用的包名
	public String fromDetail = "null";

	/**
	 * True once the screen closes through a path that has already reported its result or handed it
	 * to another screen. When it is false, onDestroy reports a cancel (status 0).
	 */
	public boolean normalFinish = false;

	/**
	 * Captcha round: showVerifyPopup stores randomNum, a successful popup result stores ticket,
	 * doLogin sends both, and onActivityResult clears both afterwards.
	 */
	private String randomNum = "";
	private String ticket = "";

	/**
	 * Values that change behaviour here: 1 and 2 ignore an existing login; 1 prefills stored
	 * credentials and requests PCS login at once; 3 and 4 auto-submit the intent's credentials; 3
	 * also opens the home page on success; 2 removes the account when PCS login is canceled.
	 */
	public int loginType; // 登录类型
	/** loginType 3 and 4 sign in with the intent's account once, at the first onResume. */
	private boolean autoLoginSent = false;

	/**
	 * Copied from the login response. A value above zero, together with simplePwdFlag, shows the
	 * simple-password dialog. A value of 2 turns that dialog's negative button into a logout label
	 * that only dismisses.
	 */
	int simplePwdNoteBox = 0;

	private NetworkErrorDialog pcsTipsView;
	private LinearLayout tipsLayout;
	private TextView registerOtherWayText;
	/**
	 * Set to false on each redirect path so that the page-in trace event is sent only when the
	 * form itself is shown.
	 */
	private boolean reportPageIn = true;
	private LoginPresenter loginPresenter;

	/**
	 * The last server or verification response. It feeds notifyLoginMessage, turnPcsLogin,
	 * verifyPhoneOrEmail, turnLoginSuccess2, startSimplePwdActivity and reportLoginResult2, and
	 * most of them do nothing or fall back to defaults while it is null.
	 */
	JSONObject dataJson;
	/**
	 * Answered at most once: onResult on success in accountListener, or onError(canceled) in
	 * onResponseError2. Each answer nulls it so that a second answer is never sent.
	 */
	AccountAuthenticatorResponse mResponse;
	/**
	 * When true, the form is shown even if one-key login is possible. Together with
	 * fromOneKeyType, the back action only finishes and reports no cancel.
	 */
	boolean fromOneKey = false;
	private boolean fromOneKeyType = false;

	/** 登录跳转页面标识 */
	public String jumpPage = "";

	/**
	 * Runs the setup in a fixed order: read the extras, publish the source information to the
	 * shared AccountCenter, build the views, register the login listener, and only then decide
	 * whether to redirect. The redirects are posted to uiHandler, so they run after this method
	 * returns.
	 */
	protected void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);

		Log.d(TAG, "***********************onCreate");
		// 默认隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.account_login_no_sim_activity);

		Intent intent = getIntent();
		if (intent != null) {
			// Null unless an AccountManager authenticator request started this screen. Every use
			// of it checks for null.
			mResponse = intent.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
			Log.i(TAG, "mResponse=" + mResponse);
			fromOneKey = intent.getBooleanExtra("fromOneKey", false);
			fromOneKeyType = intent.getBooleanExtra("fromOneKeyType", false);
			// Missing extra means 0, the plain sign-in case; checkPcsLogin never asks for a PCS
			// step for 0.
			loginType = intent.getIntExtra("loginType", 0);
			String pkgNameString = intent.getStringExtra("loginpkgName");
			if (!TextUtils.isEmpty(pkgNameString)) {
				loginPackage = pkgNameString;
			}

			String fromDetailString = intent.getStringExtra("fromDetail");
			if (!TextUtils.isEmpty(fromDetailString)) {
				fromDetail = fromDetailString;
			}
			// Both values may be null when the extras are absent. jumpPage is only compared with
			// "1" through "1".equals, so null is handled.
			fromContext = intent.getStringExtra("fromcontext");
			jumpPage = intent.getStringExtra("loginJumpPage");
		}

		// 记录登录来源信息
		AccountCenter.getInstance(getApplicationContext()).fromDetail = fromDetail;
		AccountCenter.getInstance(getApplicationContext()).packageName = loginPackage;
		AccountCenter.getInstance(getApplicationContext()).loginType = loginType;

		Log.i(TAG, "loginType=" + loginType + "loginpkgName=" + loginPackage + "fromDetail" + fromDetail
				+ " mJumpPage: " + jumpPage);
		// 设置标题栏相关属性
		setTitleBarBgColor(getResources().getColor(R.color.account_layout_bg));
		hideTitleBottomLine();

		// 帐号或手机号输入控件
		accountNumInput = (CustomEditView) findViewById(R.id.account_num_input);
		accountNumInput.setHintText(getResources().getString(R.string.find_password_hint_label));

		// 密码输入控件
		passwordInput = (CustomEditView) findViewById(R.id.account_password_input);
		passwordInput.setPwdEditView(true);
		passwordInput.setHintText(getResources().getString(R.string.login_pwd_hint));
		passwordInput.setSwitchPwdBtnLayoutVisibility(true);

		// Must exist before the posts below and before requestPcsLogin. PcsAccount replies arrive
		// here as messages and are handled by MessageHandler.
		uiHandler = new MessageHandler();
		pcsAccount = new PcsAccount(this);
		accountStore = new AccountPrefs(this);
		notificationManager = (NotificationManager) getApplicationContext().getSystemService(
				Context.NOTIFICATION_SERVICE);

		// 设置相关监听器
		registerText = (TextView) findViewById(R.id.account_registe);
		registerText.setOnClickListener(this);
		findPasswordText = (TextView) findViewById(R.id.account_findpassword);
		findPasswordText.setOnClickListener(this);
		loginButton = (Button) findViewById(R.id.account_login);
		loginButton.setOnClickListener(this);

		// The presenter reports back through this activity as its LoginCallback: onLoginResult,
		// showVerifyPopup, startIdentifyVerify, handleDialogEvent and hideLoading.
		loginPresenter = new LoginPresenter(context, this);

		// 初始化网络异常提示
		pcsTipsView = new NetworkErrorDialog(this);
		tipsLayout = (LinearLayout) findViewById(R.id.account_tips_layout);

		// 添加短信登录布局
		registerOtherWayText = (TextView) findViewById(R.id.account_registe_other_way);
		registerOtherWayText.setOnClickListener(this);
		// 版本不支持时隐藏短信登录入口
		if (!FunctionUtils.isReleativeAppVersionSupport(getApplicationContext())) {
			registerOtherWayText.setVisibility(View.INVISIBLE);
		}

		// 注册登录回调
		AccountCenter.getInstance(getApplicationContext()).addLoginListener(accountListener);

		// loginType 1 and 2 continue to the form or the PCS path even when an account is stored as
		// logged in.
		boolean hasLogin = accountStore.isLogin() && loginType != 1 && loginType != 2;
		VLog.i(TAG, "accountHasLogin() , hasLogin=" + hasLogin);
		// 已经登录
		if (hasLogin) {
			// Posted rather than run inline, so initContent finishes building the screen first.
			// normalFinish is left false on this path, so onDestroy will still notify result 0.
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					Intent accountMainIntent = new Intent();
					accountMainIntent.setClassName("com.evmerel.account", "com.evmerel.account.feature.home.ui.AccountMainActivity");
					startActivity(accountMainIntent);
					finish();
				}
			});
			reportPageIn = false;
		} else {

			boolean showOneKey;
			// 来自电子保修页面时不进入一键登录
			if (!"com.vivo.space".equals(loginPackage) || TextUtils.isEmpty(fromDetail)
					|| !fromDetail.contains("Ewarranty") || !"1".equals(jumpPage)) {
				boolean support = FunctionUtils.isReleativeAppVersionSupport(getApplicationContext());
				boolean hasValidSim = FunctionUtils.hasSimAndEnable(context);
				Log.i(TAG, "support: " + support + " hasSim: " + hasValidSim);
				showOneKey = hasValidSim && support;
			} else {
				showOneKey = false;
			}

			// The authenticator response and fromContext move to the one-key screen, and
			// normalFinish is set so that this screen's onDestroy does not also report a cancel.
			if (showOneKey && !fromOneKey) {
				reportPageIn = false;
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent();
						intent.setClassName("com.evmerel.account", "com.evmerel.account.activity.LoginOneKeyActivity");
						intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, mResponse);
						intent.putExtra("fromcontext", fromContext);
						startActivity(intent);
						normalFinish = true;
						finish();
					}
				});
			}

			// Fills the form from the stored credentials, shows the loading dialog (event type 0)
			// and requests a PCS login with the stored token. The reply arrives as a
			// MessageHandler message.
			if (loginType == 1) {
				setTitle(R.string.login_pcs);
				String accountName = accountStore.getAccountName();
				String accountpwd = accountStore.getPassword();
				authToken = accountStore.getAuthToken("BBKOnLineServiceAuthToken");
				Log.d(TAG, "processPcsLogin,hasAuthToken=" + !TextUtils.isEmpty(authToken));
				accountNumInput.setText(accountName);
				passwordInput.setText(accountpwd);
				handleDialogEvent(0, "");
				pcsAccount.requestPcsLogin(authToken, uiHandler);
			}
		}

		Log.i(TAG, "setListener() ,loginpkgName=" + loginPackage + ", fromDetail=" + fromDetail);
		// Only a setup-wizard caller gets a skip button. endsWith matches any package name that
		// ends with that text.
		if (loginPackage.endsWith("com.vivo.setupwizard")) {
			setRightButtonText(getResources().getString(R.string.login_title_skip));
			setRightButtonListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("fromdetail", fromDetail);
					map.put("package", loginPackage);
					TraceEvent event = new TraceEvent("002|005|02|011", 2, map);
					Map<String, String> pierceParams = new HashMap<String, String>();
					pierceParams.put("fromdetail", fromDetail);
					pierceParams.put("package", loginPackage);
					event.setPierceParams(pierceParams);
					event.setInterceptPierce(true);
					// The app context: the Application is App, the old AccountApplication is never created.
					VivoDataReport.getInstance(BaseLib.getContext())
							.onTraceDelayEvent(event);
					// The positive button carries the "cancel" label and keeps the user here. The
					// negative button carries the "skip" label and ends the login.
					final CommonDialog dialog = new CommonDialog(LoginActivity.this);
					dialog.setTitle(getResources().getString(R.string.login_skip_dialog_title));
					dialog.message = getResources().getString(R.string.login_skip_dialog_content);
					dialog.setNegativeText(getResources().getString(R.string.login_title_skip));
					dialog.setPositiveText(getResources().getString(R.string.login_skip_dialog_cancel));
					DialogInterface.OnClickListener multiOnclickListener = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							Map<String, String> cancelMap = new HashMap<String, String>();
							cancelMap.put("fromdetail", fromDetail);
							cancelMap.put("package", loginPackage);
							TraceEvent cancelEvent = new TraceEvent("002|007|01|011", 2, cancelMap);
							Map<String, String> cancelPierceParams = new HashMap<String, String>();
							cancelPierceParams.put("fromdetail", fromDetail);
							cancelPierceParams.put("package", loginPackage);
							cancelEvent.setPierceParams(cancelPierceParams);
							cancelEvent.setInterceptPierce(true);
							VivoDataReport.getInstance(BaseLib.getContext())
									.onTraceDelayEvent(cancelEvent);
							dialog.dismiss();
						}

					};
					dialog.positiveListener = multiOnclickListener;
					dialog.negativeListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							Map<String, String> skipMap = new HashMap<String, String>();
							skipMap.put("fromdetail", fromDetail);
							skipMap.put("package", loginPackage);
							TraceEvent skipEvent = new TraceEvent("002|006|01|011", 2, skipMap);
							Map<String, String> skipPierceParams = new HashMap<String, String>();
							skipPierceParams.put("fromdetail", fromDetail);
							skipPierceParams.put("package", loginPackage);
							skipEvent.setPierceParams(skipPierceParams);
							skipEvent.setInterceptPierce(true);
							VivoDataReport.getInstance(BaseLib.getContext())
									.onTraceDelayEvent(skipEvent);
							Log.i(TAG, "-------login skip -------");
							// The authenticator is answered with a cancel before -3 is broadcast.
							// This screen's listener also finishes on -3, and a second finish()
							// has no further effect.
							onResponseError2();
							AccountCenter.getInstance(getApplicationContext()).notifyLoginResult(getLocalClassName(),
									-3, null, fromContext);
							finish();
							// Setting the flag after finish() is still in time, because onDestroy
							// runs later on the main thread.
							normalFinish = true;
						}
					};

					dialog.create();
					dialog.show();
				}
			});
		}

		// The title back button goes through onBackPressed, so it gets the same cancel reporting
		// as the system back key.
		setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "onTilteLeftBtnClick() enter , mNotOneKeyLogin= " + fromOneKey);
				onBackPressed();
			}
		});

		// Each callback cancels the other's pending runnable before posting its own. This way a
		// quick show/hide sequence cannot leave the layout in the wrong state, and the 250 ms
		// delay lets the keyboard finish closing before the tips layout returns.
		SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
			/**
			 * 键盘弹出
			 */
			@Override
			public void keyBoardShow(int height) {
				uiHandler.removeCallbacks(showLoginLayoutRunnable);
				uiHandler.post(showTitleRunnable);
			}

			/**
			 * 键盘收起
			 */
			@Override
			public void keyBoardHide(int height) {
				uiHandler.removeCallbacks(showTitleRunnable);
				uiHandler.postDelayed(showLoginLayoutRunnable, 250);
			}
		});

		VLog.iReport(TAG, "reportPageIn(), mIfReportPageIn=" + reportPageIn);
		if (reportPageIn) {
			VLog.iReport(TAG, "reportPageIn() enter");
			// "unpwd" is "1" when one-key login is possible by version; otherwise it is "2" with a
			// reason code. A missing SIM overrides both. For example, a supported version without
			// a SIM skips the first reason (unpwd was "1") and then sets unpwd "2", reason "3".
			String unpwd = FunctionUtils.isReleativeAppVersionSupport(context) ? "1" : "2";
			Map<String, String> map = new HashMap<String, String>();
			map.put("unpwd", unpwd);
			// unpwd不为1，则上报失败原因reason
			if (!unpwd.equals("1")) {
				map.put("reason", String.valueOf(FunctionUtils.checkOneKeyLoginSupport(context)));
			}
			if (!FunctionUtils.hasSimAndEnable(this)) {
				map.put("unpwd", "2");
				map.put("reason", "3");
			}
			map.put("fromdetail", fromDetail);
			map.put("package", loginPackage);
			TraceEvent event = new TraceEvent("002|001|02|011", 2, map);
			Map<String, String> pierceParams = new HashMap<String, String>();
			pierceParams.put("fromdetail", fromDetail);
			pierceParams.put("package", loginPackage);
			event.setPierceParams(pierceParams);
			event.setInterceptPierce(true);
			VivoDataReport.getInstance(BaseLib.getContext())
					.onTraceDelayEvent(event);
		}

	}

	/**
	 * Runs on every return to the foreground, for example after the captcha or verification
	 * screens close, so each step here must be safe to repeat.
	 */
	public void onResume() {
		super.onResume();
		setStatusBarBgColor(getResources().getColor(R.color.account_layout_bg));
		Log.i(TAG, "---------onResume()--------");
		Log.d(TAG, "bbkAccountManager.isLogin()=" + accountStore.isLogin() + ", loginType=" + loginType);
		// Clears the stored "servermsgnum" value each time the screen resumes.
		AccountPreferencesHelper.putString(this, "servermsgnum", "");

		// When a login already exists and the caller is the package installer, the screen closes
		// quietly with normalFinish set, so no cancel is reported.
		if (accountStore.isLogin() && loginPackage.equals("com.android.packageinstaller")) {
			normalFinish = true;
			finish();
		} else {
			if (!accountStore.isLogin()) {
				accountStore.setUserData("retrievedinfo", "false");
			}
			// autoLoginSent limits the intent's credentials to one submission. Without it, every
			// later onResume would sign in again.
			if ((loginType == 4 || loginType == 3) && !autoLoginSent) {
				autoLoginSent = true;
				Intent intent = getIntent();
				String name = intent.getStringExtra("userName");
				String password = intent.getStringExtra("passWord");
				accountNumInput.setText(name);
				passwordInput.setText(password);
				doLogin();
			}
		}

	}

	/**
	 * Updates only loginType. getIntent() still returns the original intent, and autoLoginSent is
	 * not reset, so a new intent with loginType 3 or 4 does not trigger another automatic sign-in.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		loginType = intent.getIntExtra("loginType", 0);
		Log.d(TAG, "***********************onNewIntent, loginType=" + loginType);
	}

	/**
	 * Called for every AccountCenter login notification, including ones raised by other classes.
	 * Status -1 means success, 0 means cancel and -3 means skip, as used in this file. The
	 * className check makes sure only results produced by this screen are reported as successes
	 * here.
	 */
	private AccountCenter.LoginListener accountListener = new AccountCenter.LoginListener() {
		@Override
		public void onUserLogin(String className, int stat, HashMap<String, String> accountInfo) {
			Log.d(TAG, "onUserLogin() enter stat=" + stat + ",classname=" + className + ",getLocalClassName()="
					+ getLocalClassName());
			VLog.d(TAG, "stat=" + stat + ",hasAccountInfo=" + (accountInfo != null));
			switch (stat) {
			case -1:

				notifyLoginMessage();
				if (getLocalClassName().equals(className)) {
					reportLoginResult2(true, null);
				}
				// checkPcsLogin returning true sends the flow to a PCS token request, and
				// MessageHandler finishes the screen when the reply arrives. Otherwise the screen
				// finishes now. The authenticator is answered in both cases.
				boolean turnPcsLogin = checkPcsLogin();
				if (turnPcsLogin) {
					turnPcsLogin();
				} else {
					normalFinish = true;
					finish();
				}

				// Builds the authenticator result from the stored account name, token and id.
				// Clearing mResponse afterwards stops onResponseError2 from later sending a cancel
				// on top of it.
				if (mResponse != null) {
					Bundle result = new Bundle();
					result.putString(AccountManager.KEY_ACCOUNT_NAME, accountStore.getAccountName());
					result.putString(AccountManager.KEY_AUTHTOKEN, accountStore.getUserData("vivoToken"));
					result.putString("accountId", accountStore.getUserData("id"));
					VLog.d(TAG, "resultData keys=" + result.keySet());
					mResponse.onResult(result);
					mResponse = null;
				}
				break;
			// 取消登录
			case 0:
				break;
			// 跳过登录
			case -3:
				finish();
				break;
			default:
				showToast(Toast.LENGTH_SHORT, "登录结果类型不支持");
				break;
			}
		}
	};

	/**
	 * 判断登录成功后是否需要进行pcs登录
	 * 
	 * @return 需要进行pcs登录时返回true
	 */
	private boolean checkPcsLogin() {
		// Returns true only when loginType is none of 0, 3, 4, 5 or 6 and no PCS token is held.
		// For example, loginType 2 without a token gives true, while loginType 2 with a token, or
		// loginType 3 in any case, gives false.
		Log.i(TAG, "checkPcsLogin() enter ");
		Log.i(TAG, "loginType=" + loginType + ",pcsAccount.hasPcsToken()=" + pcsAccount.hasPcsToken());
		boolean switchPcs = (loginType == 0 || pcsAccount.hasPcsToken()) || (loginType == 4) || (loginType == 3)
				|| (loginType == 5) || (loginType == 6);
		Log.i(TAG, "checkPcsLogin(),enter ,loginType=" + loginType + ", doPcsLogin=" + (!switchPcs));
		return !switchPcs;
	}

	/**
	 * The local authToken hides the static field, so this.authToken below refers to the static
	 * one.
	 */
	private void turnPcsLogin() {
		Log.i(TAG, "turnPcsLogin() enter");
		// Tries three sources in order and keeps the first non-empty one: the stored service
		// token, then the stored user-data token, then "authtoken" from dataJson. A token found
		// this way is saved back under the service key.
		String authToken = accountStore.getAuthToken("BBKOnLineServiceAuthToken");
		Log.i(TAG, "bbkaccountmanager,hasAuthToken=" + !TextUtils.isEmpty(authToken));
		if (TextUtils.isEmpty(authToken)) {
			authToken = accountStore.getUserData("vivoToken");
		}
		Log.i(TAG, "bbkaccountmanager,hasVivotoken=" + !TextUtils.isEmpty(authToken));
		if (TextUtils.isEmpty(authToken)) {
			authToken = JsonUtils.getString(dataJson, "authtoken");
		}
		Log.i(TAG, "bbkaccountmanager,hasDatajsonAuthtoken=" + !TextUtils.isEmpty(authToken));

		if (!TextUtils.isEmpty(authToken)) {
			this.authToken = authToken;
			accountStore.setAuthToken("BBKOnLineServiceAuthToken", this.authToken);
		}
		Log.i(TAG, "hasSAuthToken=" + !TextUtils.isEmpty(this.authToken));
		// If all three sources are empty, the request goes out with whatever the static field
		// already held, which may be null.
		pcsAccount.requestPcsLogin(this.authToken, uiHandler);
	}

	/**
	 * Handles PCS replies that PcsAccount posts to uiHandler. The cases are told apart by msg.what
	 * as their logs name them: 6 canceled, 5 failed, 14/15 token saved, 13 network failure. Every
	 * case except 13 closes the screen with normalFinish set.
	 */
	private final class MessageHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			Log.d(TAG, "handleMessage,msg.what=" + msg.what + (String) msg.obj);
			switch (msg.what) {
			case 6:
				hideLoading();
				Log.d(TAG, "MSG_GET_PCSTOKEN_CANCELED");
				Account acc = pcsAccount.getAccount();
				// Only for loginType 2 is the account removed from the system AccountManager when
				// PCS login is canceled.
				if (loginType == 2 && acc != null) {
					Log.d(TAG, "removeAccount:" + acc.name);
					AccountManager.get(LoginActivity.this).removeAccount(acc, null, null);
				}
				Toast.makeText(LoginActivity.this, R.string.login_pcs_canceled, Toast.LENGTH_SHORT).show();
				finish();
				normalFinish = true;
				break;
			case 5:
				hideLoading();
				Log.d(TAG, "MSG_GET_PCSTOKEN_FAILED");
				Toast.makeText(LoginActivity.this, R.string.login_pcs_failed, Toast.LENGTH_SHORT).show();
				normalFinish = true;
				finish();
				break;

			case 14:
			case 15:
				hideLoading();
				if (msg.what == 14) {
					Log.d(TAG, "MSG_SAVE_PCSTOKEN_SUCCESS");
				}
				// Tells other components that the accounts changed, then shows any login reminder
				// before closing.
				Intent intent = new Intent("android.accounts.LOGIN_ACCOUNTS_CHANGED");
				sendBroadcast(intent);
				notifyLoginMessage();
				AccountCenter.getInstance(context);
				finish();
				normalFinish = true;

				break;

			case 13:
				Log.d(TAG, "Contants.MSG_NETWORK_CONNECT_FAILED");
				hideLoading();
				// A network failure keeps the screen open and shows the network error dialog
				// (event type 100), so the user can try again.
				handleDialogEvent(100, "");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Posts at most one reminder notification after a login. Stored user data is used first;
	 * dataJson replaces all four values only when the stored "uppwd" is empty and dataJson exists.
	 */
	private void notifyLoginMessage() {
		Log.d(TAG, "notifyMsg() enter ");
		String uppwd = accountStore.getUserData("uppwd");
		String hasPwdPro = accountStore.getUserData("hasPwdPro");
		String emailString = accountStore.getUserData("email");
		String phoneNumString = accountStore.getUserData("phonenum");
		if (dataJson != null && TextUtils.isEmpty(uppwd)) {
			uppwd = JsonUtils.getString(dataJson, "uppwd");
			hasPwdPro = JsonUtils.getString(dataJson, "hasPwdPro");
			emailString = JsonUtils.getString(dataJson, "email");
			phoneNumString = JsonUtils.getString(dataJson, "phonenum");
		}
		Log.d(TAG, "uppwd=" + uppwd + ", hasPwdPro=" + hasPwdPro + ", phoneNum=" + phoneNumString + ",email="
				+ emailString);
		String notify_msg = null;
		Intent intent = new Intent(this, AccountInfoActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		PendingIntent pendingIntent = null;
		// Checks run in order and the first match wins. "uppwd" equal to "false" asks for a
		// password change. With no email and no phone, "hasPwdPro" "0" asks for both bindings and
		// any other value asks for phone or email. Email only with "0" asks for phone, and phone
		// only with "0" asks for email.
		if ("false".equals(uppwd)) {
			notify_msg = getResources().getString(R.string.msg_change_password_bind_question);
			bundle.putInt("notify_msg", R.string.msg_change_password_bind_question);
			intent.putExtras(bundle);
			// FLAG_CANCEL_CURRENT replaces an earlier pending intent with the same request code,
			// so the reminder always opens with the newest notify_msg extra.
			pendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		} else if ((emailString == null || emailString.equals("")) && (phoneNumString == null || phoneNumString.equals(""))
				&& "0".equals(hasPwdPro)) {
			notify_msg = getResources().getString(R.string.msg_bind_question_phone_email);
			bundle.putInt("notify_msg", R.string.msg_bind_question_phone_email);
			intent.putExtras(bundle);
			pendingIntent = PendingIntent.getActivity(this, 2, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		} else if ((emailString == null || emailString.equals("")) && (phoneNumString == null || phoneNumString.equals(""))
				&& !("0".equals(hasPwdPro))) {
			notify_msg = getResources().getString(R.string.msg_bind_phoneoremail);
			bundle.putInt("notify_msg", R.string.msg_bind_phoneoremail);
			intent.putExtras(bundle);
			pendingIntent = PendingIntent.getActivity(this, 2, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		} else if (emailString != null && !emailString.equals("")
				&& (phoneNumString == null || phoneNumString.equals("")) && "0".equals(hasPwdPro)) {
			notify_msg = getResources().getString(R.string.msg_bind_question_phone);
			bundle.putInt("notify_msg", R.string.msg_bind_question_phone);
			intent.putExtras(bundle);
			pendingIntent = PendingIntent.getActivity(this, 2, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		} else if ((emailString == null || emailString.equals("")) && phoneNumString != null
				&& !phoneNumString.equals("") && "0".equals(hasPwdPro)) {
			notify_msg = getResources().getString(R.string.msg_bind_question_email);
			bundle.putInt("notify_msg", R.string.msg_bind_question_email);
			intent.putExtras(bundle);
			pendingIntent = PendingIntent.getActivity(this, 2, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		}

		// When both phone and email are set, or only one is set while "hasPwdPro" is not "0", no
		// rule matches and nothing is posted.
		if (notify_msg == null || notify_msg.equals("")) {
			return;
		}

		loginNotification = new Notification();
		Log.i(TAG, "Build.VERSION=" + Build.VERSION.SDK_INT
				+ "ro.vivo.rom.version"
				+ SystemUtils.getSystemProperties("ro.vivo.rom.version", "rom_2.5").equals("rom_3.0"));

		Bundle extras_android8 = new Bundle();
		// 8.0以上版本通过extras设置图标
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			extras_android8.putInt("vivo.summaryIconRes", R.drawable.account_not_big_pig);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (SystemUtils.getSystemProperties("ro.vivo.rom.version", "rom_2.5").contains("rom_3.")) {
				loginNotification.icon = R.drawable.notify_icon_drawable_rom3_0;
			} else {
				loginNotification.icon = R.drawable.notify_icon_drawable;
			}
		} else {
			loginNotification.icon = R.drawable.notify_icon;
		}
		Log.i(TAG,
				"notification" + SystemUtils.getSystemProperties("ro.vivo.rom.version", "rom_2.5") + "android.os.Build.VERSION.SDK_INT"
						+ Build.VERSION.SDK_INT + "RELEASE" + Build.VERSION.RELEASE + "android.os.Build.VERSION.SDK"
						+ Build.VERSION.SDK);
		// 设置通知的事件消息
		loginNotification.flags = Notification.FLAG_AUTO_CANCEL;
		loginNotification.tickerText = notify_msg;
		Log.d(TAG, "notify_msg=" + notify_msg);
		// Both branches build an ongoing, auto-cancel notification titled with the app name.
		// Posting under one fixed id makes a newer reminder replace the previous one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			PendingIntent pi = pendingIntent;
			NotificationCompat.Builder mBuild = new NotificationCompat.Builder(context);
			mBuild.setAutoCancel(true).setContentTitle(getResources().getString(R.string.app_name)).setContentText(notify_msg)
					.setContentIntent(pi);
			mBuild.setExtras(extras_android8);
			mBuild.setSmallIcon(R.drawable.ic_vivo_noti_account_color_01);
			mBuild.setWhen(System.currentTimeMillis());
			mBuild.setOngoing(true);
			loginNotification = mBuild.getNotification();
			notificationManager.notify(10001, loginNotification);
		} else {
			PendingIntent pi = pendingIntent;
			Notification.Builder mBuild = new Notification.Builder(context);
			mBuild.setAutoCancel(true).setContentTitle(getResources().getString(R.string.app_name)).setContentText(notify_msg)
					.setContentIntent(pi);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				if (SystemUtils.getSystemProperties("ro.vivo.rom.version", "rom_2.5").contains("rom_3.")) {
					mBuild.setSmallIcon(R.drawable.notify_icon_drawable_rom3_0);
				} else {
					mBuild.setSmallIcon(R.drawable.notify_icon_drawable);
				}
			} else {
				mBuild.setSmallIcon(R.drawable.notify_icon);
			}
			mBuild.setWhen(System.currentTimeMillis());
			mBuild.setOngoing(true);
			loginNotification = mBuild.getNotification();
			notificationManager.notify(10001, loginNotification);
		}
	}

	/**
	 * The login button resets the stored login state before submitting. The other three controls
	 * each send a trace event and then open their screen for a result.
	 */
	public void onClick(View view) {
		if (view == loginButton) {
			accountStore.resetLoginState();
			doLogin();
		} else if (view == registerText) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("fromdetail", fromDetail);
			map.put("package", loginPackage);
			TraceEvent event = new TraceEvent("002|002|01|011", 2, map);
			Map<String, String> pierceParams = new HashMap<String, String>();
			pierceParams.put("fromdetail", fromDetail);
			pierceParams.put("package", loginPackage);
			event.setPierceParams(pierceParams);
			event.setInterceptPierce(true);
			VivoDataReport.getInstance(BaseLib.getContext())
					.onTraceDelayEvent(event);
			// Both branches open RegisterPhoneActivity, but only the no-SIM branch passes
			// fromContext along.
			if (!FunctionUtils.hasSimAndEnable(context)) {
				Intent intent = new Intent();
				intent.setClassName("com.evmerel.account", "com.evmerel.account.activity.RegisterPhoneActivity");
				intent.putExtra("fromcontext", fromContext);
				startActivityForResult(intent, REQUEST_REGISTER);
			} else {
				startActivityForResult(new Intent(this, RegisterPhoneActivity.class), REQUEST_REGISTER);
			}
		} else if (view == findPasswordText) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("fromdetail", fromDetail);
			map.put("package", loginPackage);
			TraceEvent event = new TraceEvent("002|009|01|011", 2, map);
			Map<String, String> pierceParams = new HashMap<String, String>();
			pierceParams.put("fromdetail", fromDetail);
			pierceParams.put("package", loginPackage);
			event.setPierceParams(pierceParams);
			event.setInterceptPierce(true);
			VivoDataReport.getInstance(BaseLib.getContext())
					.onTraceDelayEvent(event);
			Intent intent = new Intent();
			intent.putExtra("page_from", "1");
			intent.setClassName("com.evmerel.account", "com.evmerel.account.feature.security.web.FindPasswordActivity");
			startActivityForResult(intent, REQUEST_FIND_PASSWORD);
		} else if (view == registerOtherWayText) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("fromdetail", fromDetail);
			map.put("package", loginPackage);
			TraceEvent event = new TraceEvent("002|004|01|011", 2, map);
			Map<String, String> pierceParams = new HashMap<String, String>();
			pierceParams.put("fromdetail", fromDetail);
			pierceParams.put("package", loginPackage);
			event.setPierceParams(pierceParams);
			event.setInterceptPierce(true);
			VivoDataReport.getInstance(BaseLib.getContext())
					.onTraceDelayEvent(event);
			Intent intent = new Intent(LoginActivity.this, LoginMsgVerifyActivity.class);
			intent.putExtra("fromcontext", fromContext);
			intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, mResponse);
			// The SMS login screen receives the authenticator response so that it can answer the
			// caller itself.
			startActivityForResult(intent, REQ_MSG_LOGIN);
		}
	}

	/**
	 * Submits the form directly through the presenter's fields. Empty input only shows a toast and
	 * sends nothing. Otherwise the loading dialog is shown (type 0), the presenter keeps the plain
	 * account and password, and the request carries the 32-character MD5 of the password, the
	 * current captcha randomNum/ticket (empty outside a captcha round) and bizzType "0".
	 */
	private void doLogin() {
		String accountNumText = accountNumInput.getText();
		String passWordText = passwordInput.getText();
		if (TextUtils.isEmpty(accountNumText) || TextUtils.isEmpty(passWordText)) {
			FunctionUtils.toast(context, getResources().getString(R.string.account_loginempty_wrong));
		} else {
			LoginPresenter presenter = loginPresenter;
			AccountAuthenticatorResponse response = mResponse;
			presenter.loginView.handleDialogEvent(0, "");
			presenter.account = accountNumText;
			presenter.password = passWordText;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("account", accountNumText);
			params.put("pwd", MD5.encode32(passWordText));
			params.put("randomNum", randomNum);
			params.put("ticket", ticket);
			params.put("bizzType", "0");
			// PasswordLoginCallback captures mResponse as it is at the time of the call, and the
			// reply comes back through onLoginResult or the other LoginCallback methods.
			HttpClient.request(presenter.context, "https://account.example/usrlg/account/center/login/main", params,
					new LoginPresenter.PasswordLoginCallback(presenter, response));
			InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(loginButton.getWindowToken(), 0);
		}
	}

	/**
	 * The response code selects the path. 200 is success. 500 is success that still needs a
	 * phone/email binding. 400 shows the server message in a dialog. Any other code only reports
	 * the failure with its bizzCode and shows a toast.
	 */
	@Override
	public void onLoginResult(int repCode, String errorCodesg, JSONObject result) {
		switch (repCode) {
		case 200: // 登录成功
			showToast(Toast.LENGTH_SHORT, errorCodesg);
			dataJson = result;
			// loginType 3 opens the home page and starts finishing, yet the success steps below
			// still run. hideLoading then returns early because the activity is finishing, which
			// leaves the loading dialog for onDestroy to dismiss.
			if (loginType == 3) {
				Log.d(TAG, "LoginActivity Contants.VIVO_AUTO_LOGIN");
				Intent loginIntent = new Intent();
				loginIntent.setClassName("com.evmerel.account", "com.evmerel.account.feature.home.ui.AccountMainActivity");
				startActivity(loginIntent);
				finish();
				normalFinish = true;
			}
			notifyLoginMessage();
			ReportEventInfo.getInstance().reportEventLoginInfo("http://stats.example/worldTour", "100", "5", "0",
					loginPackage, fromDetail, "1", accountStore.getUserData("openid"), "", FunctionUtils.getAppVersionName(context, context.getPackageName()), "",
					"1", getApplicationContext());
			hideLoading();
			onLoginSuccess2();
			break;
		case 400: // 登录失败
			ReportEventInfo.getInstance().reportEventLoginInfo("http://stats.example/worldTour", "100", "5", "1",
					loginPackage, fromDetail, "1", "", "", FunctionUtils.getAppVersionName(context, context.getPackageName()),
					"", "1", getApplicationContext());
			hideLoading();
			handleDialogEvent(2, errorCodesg);
			// reportLoginResult2 sends nothing while dataJson is null, so storing the result first
			// lets the failure be reported.
			dataJson = result;
			String bizzCode = JsonUtils.getString(result, "bizzCode");
			reportLoginResult2(false, bizzCode);
			break;
		case 500: // 登录成功，需绑定手机或邮箱
			showToast(Toast.LENGTH_SHORT, errorCodesg);
			mNeedBind = true;
			dataJson = result;
			notifyLoginMessage();
			hideLoading();
			onLoginSuccess2();
			break;
		default:
			String resultcode = JsonUtils.getString(result, "bizzCode");
			dataJson = result;
			reportLoginResult2(false, resultcode);
			hideLoading();
			showToast(Toast.LENGTH_SHORT, errorCodesg);
			break;
		}
	}

	Handler uiHandler;

	/**
	 * Set only by result code 500 and never cleared in this class. Every later success path then
	 * also opens the phone/email verification page.
	 */
	boolean mNeedBind = false;

	/**
	 * Opens the phone/email verification page with openid, token and uuid from dataJson, and adds
	 * phone and email only when they are non-empty. The AccountConfig static fields record the
	 * caller package and detail. Its result, whatever the code, runs turnLoginSuccess2 again.
	 */
	final void verifyPhoneOrEmail() {
		if (dataJson != null) {
			Intent intent = new Intent();
			String openid = JsonUtils.getString(dataJson, "openid");
			String vivotoken = JsonUtils.getString(dataJson, "vivotoken");
			String uuid = JsonUtils.getString(dataJson, "uuid");
			String phoneNumString = JsonUtils.getString(dataJson, "phonenum");
			String emailString = JsonUtils.getString(dataJson, "email");
			intent.putExtra("openid", openid);
			intent.putExtra("vivotoken", vivotoken);
			intent.putExtra("uuid", uuid);
			if (!TextUtils.isEmpty(phoneNumString)) {
				intent.putExtra("phonenum", phoneNumString);
			}
			if (!TextUtils.isEmpty(emailString)) {
				intent.putExtra("email", emailString);
			}
			intent.setClassName("com.evmerel.account", "com.evmerel.account.activity.VerifyPhoneorEmailActivity");
			startActivityForResult(intent, REQUEST_VERIFYPHONE);
			AccountConfig.pending = true;
			AccountConfig.pendingKey = loginPackage;
			AccountConfig.pendingValue = fromDetail;
		}
	}

	/**
	 * Gates the success on weak-password handling. For example, simplePwdFlag true with noteBox 1
	 * shows a dialog whose skip button continues to binding and success. With noteBox 2, the
	 * logout button only dismisses and no success is reported. A flag of false or a noteBox of 0
	 * continues at once.
	 */
	private void onLoginSuccess2() {
		VLog.d(TAG, "onLoginSuccess()enter hasJson=" + (dataJson != null));
		if (dataJson != null) {
			boolean simplePwdFlagBoolean = JsonUtils.getBoolean(dataJson, "simplePwdFlag");
			simplePwdNoteBox = JsonUtils.getInt(dataJson, "simplePwdNoteBox");
			Log.i(TAG, "simplePwdFlag=" + simplePwdFlagBoolean + ",simplePwdNoteBox=" + simplePwdNoteBox);
			if (simplePwdFlagBoolean && simplePwdNoteBox > 0) {
				simplePwdDialog = new CommonDialog(LoginActivity.this);
				String cancelName = getResources().getString(R.string.sim_pwd_dialog_skip);
				if (simplePwdNoteBox == 2) {
					cancelName = getResources().getString(R.string.sim_pwd_dialog_logout);
				}

				simplePwdDialog.setTitle(getResources().getString(R.string.sim_pwd_dialog_title));
				simplePwdDialog.message = getResources().getString(R.string.sim_pwd_dialog_content);
				simplePwdDialog.setPositiveText(getResources().getString(R.string.sim_pwd_dialog_reset));
				simplePwdDialog.setNegativeText(cancelName);
				simplePwdDialog.create();
				// Back and outside taps are disabled, so the dialog can only be closed through its
				// two buttons.
				simplePwdDialog.disableBackCancel();
				simplePwdDialog.disableOutsideCancel();
				simplePwdDialog.show();

				// The button listeners are attached after show(), once getButton can return the
				// buttons. The null checks skip this otherwise. The confirm button keeps the
				// dialog open while the network check fails and starts the simple-password flow
				// when it passes.
				Button dialogConfirmBtn = simplePwdDialog.getButton(DialogInterface.BUTTON_POSITIVE);
				Button dialogNegativeBtn = simplePwdDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
				if (dialogConfirmBtn != null) {
					dialogConfirmBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							boolean isNetOk = checkNetworkShowDialog();
							if (isNetOk) {
								startSimplePwdActivity();
							}
						}
					});
				}
				if (dialogNegativeBtn != null) {
					dialogNegativeBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (simplePwdNoteBox == 2) {
								simplePwdDialog.dismiss();
							} else {
								simplePwdDialog.dismiss();
								Log.i(TAG, "mNeedBind=" + mNeedBind);
								if (mNeedBind) {
									verifyPhoneOrEmail();
								}
								turnLoginSuccess2();
							}
						}
					});
				}
			} else {
				if (mNeedBind) {
					verifyPhoneOrEmail();
				}
				turnLoginSuccess2();
			}
		}
	}

	/**
	 * 登录成功，数据更存中心
	 *
	 */
	final void turnLoginSuccess2() {

		// Turns dataJson into the account map and raises result -1 under this class name. That
		// makes accountListener answer the authenticator and finish, and other registered
		// listeners receive the same result. The trimmed name and password are published to
		// AccountCenter only when they are non-empty.
		Log.d(TAG, "turnLoginSuccess() enter");
		VLog.d(TAG, "hasDataJson= " + (dataJson != null));
		if (dataJson != null) {
			AccountDataParser dataParser = new AccountDataParser(this);
			HashMap<String, String> accountInfo = AccountDataParser.parseAccountInfo(dataJson.toString());
			String password = passwordInput.getText().toString().trim();
			String loginName = accountNumInput.getText().toString().trim();

			if (!TextUtils.isEmpty(password)) {
				AccountCenter.getInstance(getApplicationContext()).password = password;
			}
			if (!TextUtils.isEmpty(loginName)) {
				AccountCenter.getInstance(getApplicationContext()).userName = loginName;
			}
			VLog.d(TAG, "turnLoginSuccess() hasAccountInfo= " + (accountInfo != null));
			AccountCenter.getInstance(getApplicationContext()).notifyLoginResult(getLocalClassName(), -1,
					accountInfo, fromContext);
		}
	}

	/**
	 * Keeps randomNum for the retry. The popup's result supplies the ticket, and onActivityResult
	 * then submits again.
	 */
	@Override
	public void showVerifyPopup(String jsUrl, String randomNum) {
		if (!isDestroyed()) {
			this.randomNum = randomNum;
			Intent verifyPopupIntent = new Intent(this, VerifyPopupActivity.class);
			verifyPopupIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			verifyPopupIntent.putExtra("jsurl", jsUrl);
			startActivityForResult(verifyPopupIntent, REQUEST_VERIFYPOP);
		}
	}

	/**
	 * Ignored once the activity is finishing or destroyed. Type 0 creates a new loading dialog, 2
	 * shows the message under the account-locked title, 100 shows the network error dialog, and
	 * any other type does nothing.
	 */
	@Override
	public void handleDialogEvent(final int type, final String message) {
		if (isFinishing() || isDestroyed()) {
			return;
		}
		Log.i(TAG, "id" + type);
		switch (type) {
		case 0:
			loadingDialog = new LoadingDialog(LoginActivity.this);
			loadingDialog.setMessage(getResources().getString(R.string.loading_string));
			loadingDialog.show();
			break;
		case 2: {
			CommonDialog dialog = new CommonDialog(LoginActivity.this);
			dialog.setTitle(R.string.account_locked_tip);
			dialog.message = message;
			dialog.setPositiveButton(R.string.ok_label, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					dialogInterface.dismiss();
				}
			});
			dialog.create();
			dialog.show();

			break;
		}
		case 100:
			pcsTipsView.show();
			break;
		default:
			break;

		}
	}

	/**
	 * Dismisses only the loading dialog that loadingDialog currently refers to, and does nothing
	 * once the activity is finishing or destroyed.
	 */
	@Override
	public void hideLoading() {
		if (isFinishing() || isDestroyed()) {
			return;
		}
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Created in onLoginSuccess2 before the simple-password screens can be started, so their
	 * results in onActivityResult always find it set.
	 */
	CommonDialog simplePwdDialog;

	/**
	 * Request codes that are matched in onActivityResult; they must stay distinct.
	 * REQUEST_REGISTER and REQUEST_FIND_PASSWORD have no branch there, so those results are
	 * ignored.
	 */
	private static final int REQUEST_VERIFYPHONE = 3;
	private static final int REQUEST_VERIFYPOP = 9;
	private static final int REQ_MSG_LOGIN = 8;
	private static final int REQ_SIMPLE_PWD = 11;
	private static final int REQ_SIMPLE_RESET_PWD = 12;
	private static final int IDENTIFY_VERIFY = 10;
	private static final int REQUEST_REGISTER = 0;
	private static final int REQUEST_FIND_PASSWORD = 1;

	/**
	 * Each request code resumes the flow that started it: verification always finishes the success
	 * path, the captcha result retries the login, the simple-password results refresh the tokens
	 * and continue, and identity verification replaces dataJson and re-enters the success gate.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "LoginActivity,onActivityResult,requestCode=" + requestCode + ", resultCode=" + resultCode);
		if (requestCode == REQUEST_VERIFYPHONE) {
			turnLoginSuccess2();
		} else if (requestCode == REQUEST_VERIFYPOP) {
			if (resultCode == RESULT_OK) {
				ticket = data.getStringExtra("ticket");
				// doLogin copies ticket and randomNum into its parameters synchronously, so
				// clearing both afterwards only affects later attempts. A canceled popup clears
				// them too, so the next login carries no stale captcha values.
				doLogin();
			}
			ticket = randomNum = "";
		} else if (requestCode == REQ_SIMPLE_PWD || requestCode == REQ_SIMPLE_RESET_PWD) {
			if (resultCode == RESULT_OK) {
				Log.i(TAG, "onChangePwdResult() intent= " + data);
				// Non-empty new openid, authtoken and vivoToken values overwrite the ones in
				// dataJson, so turnLoginSuccess2 passes on the tokens issued after the password
				// change. Any exception from put is only printed.
				if (data != null && dataJson != null) {
					String openid = data.getStringExtra("openid");
					String authtoken = data.getStringExtra("authtoken");
					String vivoToken = data.getStringExtra("vivoToken");
					String openid_old = JsonUtils.getString(dataJson, "openid");
					String authtoken_old = JsonUtils.getString(dataJson, "authtoken");
					String vivotoken_old = JsonUtils.getString(dataJson, "vivotoken");
					try {
						if (!TextUtils.isEmpty(openid)) {
							dataJson.put("openid", openid);
						}
						if (!TextUtils.isEmpty(authtoken)) {
							dataJson.put("authtoken", authtoken);
						}
						if (!TextUtils.isEmpty(vivoToken)) {
							dataJson.put("vivotoken", vivoToken);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					Log.i(TAG, "onChangePwdResult() mNeedBind= " + mNeedBind);
					if (mNeedBind) {
						verifyPhoneOrEmail();
					}
					turnLoginSuccess2();
				}
				simplePwdDialog.dismiss();
			} else if (resultCode == 20002) {
				simplePwdDialog.dismiss();
			}
		} else if (requestCode == IDENTIFY_VERIFY) {
			if (resultCode == RESULT_OK) {
				Log.i(TAG, "onVerifyResult() intent= " + data);
				if (data != null) {
					String jsonString = data.getStringExtra("verify");
					VLog.d(TAG, "json is empty= " + TextUtils.isEmpty(jsonString));
					// A string that cannot be parsed leaves dataJson null, and onLoginSuccess2
					// then does nothing. An empty string skips the step entirely.
					if (!TextUtils.isEmpty(jsonString)) {
						try {
							dataJson = new JSONObject(jsonString);
						} catch (JSONException e) {
							dataJson = null;
							e.printStackTrace();
						}
						onLoginSuccess2();
					}
				}
			}
		}
	}

	/**
	 * The one-key combination simply closes the screen. Every other case first cancels the
	 * authenticator, then notifies status 0 and sets normalFinish so that onDestroy does not
	 * report the cancel a second time.
	 */
	@Override
	public void onBackPressed() {
		Log.i(TAG, "---------onBackPressed()--------");
		Log.i(TAG, "mOneKeyLogin=" + fromOneKey + ",mOneKeyLoginType=" + fromOneKeyType);
		if (fromOneKey && fromOneKeyType) {
			finish();
			normalFinish = true;
		} else {
			onResponseError2();
			normalFinish = true;
			// 取消登录，上报状态
			AccountCenter.getInstance(getApplicationContext()).notifyLoginResult(getLocalClassName(), 0, null,
					fromContext);
			super.onBackPressed();
		}
	}

	public void onPause() {
		super.onPause();
		Log.i(TAG, "---------onPause()--------");
	}

	public void onStop() {
		super.onStop();
		Log.i(TAG, "---------onStop()--------");
	}

	/**
	 * The listener is removed before the fallback cancel is sent, so this screen does not receive
	 * its own status 0. Other listeners still do.
	 */
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "---------onDestroy()--------isNormalFinish:" + normalFinish + ",loginType=" + loginType);
		AccountCenter.getInstance(getApplicationContext()).removeLoginListener(accountListener);

		// 隐藏软键盘，避免关闭后残留
		InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if ((imm != null) && (getCurrentFocus() != null)) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}

		if (!normalFinish) {
			AccountCenter.getInstance(getApplicationContext()).notifyLoginResult(getLocalClassName(), 0, null,
					fromContext);
		}
		// Exceptions from dismissing the dialog are logged instead of being thrown out of
		// onDestroy.
		try {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		} catch (Exception e) {
			VLog.e(TAG, e.getMessage());
		}

	}

	/**
	 * Sends AccountManager's canceled error at most once. Nulling mResponse keeps accountListener
	 * from later answering the same response with a result.
	 */
	final void onResponseError2() {
		VLog.i(TAG, "onResponseError()，mResponse=" + mResponse);

		if (mResponse != null) {
			VLog.i(TAG, "---------mResponse.onError-----------");
			mResponse.onError(AccountManager.ERROR_CODE_CANCELED, null);
			mResponse = null;
		}
	}

	/**
	 * 上报登录结果
	 */
	private void reportLoginResult2(final boolean isSuc, final String reason) {
		// Sends the stats event and the "002|003|01|011" trace event only when dataJson is set.
		// For example, isSuc false with a null reason gives issuc "2" and reason "server bizzcode
		// error". An openid from dataJson is added whenever it is non-empty.
		Log.i(TAG, "reportLoginResult(), isSuc=" + isSuc + ",reason=" + reason);
		VLog.d(TAG, "hasDataJson=" + (dataJson != null));
		if (dataJson == null) {
			VLog.e(TAG, "--------can not happen!!!------------");
		} else {
			String status = "0";
			String openCid = "";
			if (isSuc) {
				openCid = accountStore.getUserData("openid");
				status = "1";
			}
			ReportEventInfo.getInstance().reportEventLoginInfo("http://stats.example/worldTour", "100", "5", status,
					loginPackage, fromDetail, "1", openCid, "", FunctionUtils.getAppVersionName(context, context.getPackageName()), "",
					"1", getApplicationContext());

			String isucString = isSuc ? "1" : "2";
			Map<String, String> map = new HashMap<String, String>();
			map.put("issuc", isucString);
			if (!isSuc) {
				if (!TextUtils.isEmpty(reason)) {
					map.put("reason", reason);
				} else {
					map.put("reason", "server bizzcode error");
				}
			}
			map.put("fromdetail", fromDetail);
			map.put("package", loginPackage);
			String oId = JsonUtils.getString(dataJson, "openid");
			VLog.i(TAG, "reportLoginResult(), oId=" + oId);
			if (!TextUtils.isEmpty(oId)) {
				map.put("openid", oId);
			}
			TraceEvent event = new TraceEvent("002|003|01|011", 2, map);
			Map<String, String> pierceParams = new HashMap<String, String>();
			pierceParams.put("fromdetail", fromDetail);
			pierceParams.put("package", loginPackage);
			event.setPierceParams(pierceParams);
			event.setInterceptPierce(true);
			VivoDataReport.getInstance(BaseLib.getContext())
					.onTraceDelayEvent(event);
		}
	}

	/**
	 * 显示登录提示布局
	 */
	Runnable showLoginLayoutRunnable = new Runnable() {
		@Override
		public void run() {
			// Restores the colours and hidden line that initContent set up and clears the title,
			// reversing showTitleRunnable.
			setStatusBarBgColor(getResources().getColor(R.color.account_layout_bg));
			setTitleBarBgColor(getResources().getColor(R.color.account_layout_bg));
			hideTitleBottomLine();
			tipsLayout.setVisibility(View.VISIBLE);
			setTitle("");
		}
	};

	/**
	 * 设置标题
	 */
	Runnable showTitleRunnable = new Runnable() {
		@Override
		public void run() {
			setTitleBarBgColor(getResources().getColor(R.color.account_title_bg));
			setStatusBarBgColor(getResources().getColor(R.color.account_title_bg));
			findViewById(R.id.title_bottom_line).setVisibility(View.VISIBLE);
			setTitle(R.string.login_one_key_title);
			tipsLayout.setVisibility(View.GONE);
		}
	};

	@Override
	public void startIdentifyVerify(final int type, String account, String randomNum, String openId, String codeType) {

		// Does nothing when account is empty. Type 10303 sends identifyFrom "2" and any other type
		// sends "1". The result returns under IDENTIFY_VERIFY.
		if (!isDestroyed() && !TextUtils.isEmpty(account)) {
			Intent verifyPopupIntent = new Intent(this, IdentifyVerifyActivity.class);
			verifyPopupIntent.putExtra("account", account);
			verifyPopupIntent.putExtra("randomNum", randomNum);
			verifyPopupIntent.putExtra("openid", openId);

			if (type == 10303) {
				verifyPopupIntent.putExtra("identifyFrom", "2");
			} else {
				verifyPopupIntent.putExtra("identifyFrom", "1");
			}

			verifyPopupIntent.putExtra("codeType", codeType);
			startActivityForResult(verifyPopupIntent, IDENTIFY_VERIFY);
		}

	}

	/** Colours the title bar (the toolbar). */
	private void setTitleBarBgColor(int color) {
		View titleBar = findToolbar();
		if (titleBar != null) {
			titleBar.setBackgroundColor(color);
		}
	}

	/** Colours the status bar. */
	private void setStatusBarBgColor(int color) {
		getWindow().setStatusBarColor(color);
	}

	/** Hides the line under the title bar. */
	private void hideTitleBottomLine() {
		findViewById(R.id.title_bottom_line).setVisibility(View.INVISIBLE);
	}

	/**
	 * 验证设置简单密码
	 */
	private void startSimplePwdActivity() {
		// With no phone, no email and "hasPwdPro" equal to 0, the native change-password screen
		// opens with resPwdType 2. Otherwise the web simple-password screen opens. Both results
		// are handled in the same onActivityResult branch.
		Log.i(TAG, "startSimplePwdActivity() enter ");
		String phone = "";
		String email = "";
		int hasMima_static = 0;
		String uuid = "";
		String openid = "";
		String vivoToken = "";
		if (dataJson != null) {
			phone = JsonUtils.getString(dataJson, "phonenum");
			email = JsonUtils.getString(dataJson, "email");
			hasMima_static = JsonUtils.getInt(dataJson, "hasPwdPro");
			uuid = JsonUtils.getString(dataJson, "uuid");
			openid = JsonUtils.getString(dataJson, "openid");
			vivoToken = JsonUtils.getString(dataJson, "vivotoken");
		}
		Log.i(TAG, "phone=" + phone + ",email=" + email + ",hasPwdPro=" + hasMima_static);
		Log.i(TAG, "openId=" + openid + ",hasVivoToken=" + !TextUtils.isEmpty(vivoToken) + ",uuid=" + uuid);

		if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(email) && hasMima_static == 0) {
			Intent intent = new Intent();
			intent.putExtra("uuid", uuid);
			intent.putExtra("resPwdType", 2);
			intent.putExtra("vivotoken", vivoToken);
			intent.putExtra("openid", openid);
			intent.setClassName("com.evmerel.account", "com.evmerel.account.feature.login.ui.ChangePassWordActivity");
			startActivityForResult(intent, REQ_SIMPLE_RESET_PWD);
		} else {
			Intent simplePwdIntent = new Intent(LoginActivity.this, SimplePwdWebActivity.class);
			simplePwdIntent.putExtra("openid", openid);
			simplePwdIntent.putExtra("vivotoken", vivoToken);
			simplePwdIntent.putExtra("uuid", uuid);
			startActivityForResult(simplePwdIntent, REQ_SIMPLE_PWD);
		}
	}

}
