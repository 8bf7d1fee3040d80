/*
 * Shows a dialog-styled activity that asks the user for a second check and reports the outcome to
 * the caller through the activity result. The check is either a login password (mode 3) or an SMS
 * code (modes 4 and 5). initContent reads the intent extras, builds the presenter and then shows
 * the dialog. The dialog's buttons pass input to the presenter, which calls back through
 * onVerifyResult, onVerifySuccess, showAccountLockDialog or retryOnNetwork. Shared state is the
 * mode in mVerifyFrom, the remaining countdown in mCurTime, whether a code was requested in
 * mGetCodeHasClick, and mFinishOnDismissed, which decides whether closing the dialog also ends the
 * activity.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.account.R;
import com.evmerel.account.base.account.AccountManager2;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.utils.AppManager;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.dialog.DialogFactory;
import com.evmerel.account.base.widget.dialog.common.CommonDialog;
import com.evmerel.account.bean.AccountInfoEx;
import com.evmerel.account.contract.VerifyView2;
import com.evmerel.account.presenter.DoubleCheckVerifyPresenter;
import com.evmerel.account.widget.CustomEditView;
import com.evmerel.account.widget.VerifyCodeTimerTextView;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.h;
import com.torviria.widget.dialog.i;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

public class DoubleCheckVerifyDialogActivity extends BaseWhiteActivity implements VerifyView2, CommonDialog.CommonDialogListener {

    private static final String TAG = "DoubleCheckVerifyDialogActivity";

	/**验证码长度*/
	private static int pwdMaxLength = 6;
    
	/**
	 * Mode selector: 3 is the login password check, 4 and 5 are SMS code checks, and any other
	 * value takes the general password-style branch; 4 is also used when the intent lacks the
	 * extra.
	 */
	private int mVerifyFrom = 4;
	
	/**手机号*/
	private String mPhoneNum;
	
	/**国家区号*/
	private String mAreaCode;
	
	/**带*的手机号*/
	private String mEncryPhoneNum;
	
	/**随机数*/
	private String mRandomNum;
	
	/**密码对话框*/
	private h mVerifyDialog;
	
	/**
	 * Must exist before showVerifyDialog3 runs, since that method hands it the countdown view.
	 */
	private DoubleCheckVerifyPresenter mPresenter;

	/**短信验证提示*/
	protected TextView mTipView;
	
	/**获取验证码倒计时控件*/
	private VerifyCodeTimerTextView mCodeTimerView;
	
	/**获取不到验证码*/
	private TextView mHintView;
	
	/**验证码描述*/
	private TextView mDescView;
	
	/**验证码编辑框*/
	private CustomEditView mPwdEditView;
	
	private VButton mPosBtn;
	
	/**
	 * Text last submitted through the confirm button, or null when the field was empty.
	 */
	private String mPwdInput;
	
	/**为true时，对话框关闭后结束界面*/
	private boolean mFinishOnDismissed = true;
	
	/**记录验证码倒计时剩余时间*/
	private long mCurTime;
	
	/**
	 * Forwarded to the presenter's verify call; it stays null when the activity is opened through
	 * startVerify, because an empty iccid is never put into the intent.
	 */
	private String mIccid;

	/**
	 * Night mode state captured at init, compared in onConfigurationChanged.
	 */
	private boolean mIsNightMode = false;
	private CommonDialog mTipDialog;

	@Override
	protected void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		// The remaining countdown is read here rather than in onRestoreInstanceState because the
		// dialog is built during this method and needs the value to restart the timer.
		if (savedInstanceState != null) {
			mCurTime = savedInstanceState.getLong("curTime");
		}
		VLog.d(TAG, "onCreate() enter ");
		FunctionUtils.setupDialogActivity(this);
		// Extras must be read before initPresenter, because the presenter is built with
		// mVerifyFrom.
		getDataFromIntent3();
		initPresenter();
		showVerifyDialog3();
		// The presenter's permission hook runs here only when every permission is already granted.
		if (isAllPermissionGranted()){
			onAllPermissionGranted2();
		}
	}

	/**从intent获取数据*/
	private void getDataFromIntent3() {
		VLog.d(TAG, "getDataFromIntent() enter");
		try {
			Intent intent = getIntent();
			if (intent == null) {
				VLog.w(TAG, "getIntent() is null,do nothing...");
				return;
			}
			// An intent without the extra falls back to SMS mode 4.
			mVerifyFrom = intent.getIntExtra("verifyFrom", 4);
			mEncryPhoneNum = intent.getStringExtra("encryptPhoneNum");
			mRandomNum = intent.getStringExtra("randomNum");
			mAreaCode = intent.getStringExtra("areaCode");
			mPhoneNum = intent.getStringExtra("phoneNum");
			mIccid = intent.getStringExtra("iccid");
		} catch (Exception e) {
			VLog.e(TAG, "", e);
		}
		VLog.i(TAG, "mVerifyFrom=" + mVerifyFrom);
	}

	/**显示密码或者短信验证*/
	public void showVerifyDialog3() {
		VLog.d(TAG, "showVerifyDialog() enter");
		if (isFinishing()) {
			VLog.e(TAG, "show password dialog, but activity is finish");
			return;
		}
		// The old dialog's dismiss listener is removed first, so replacing the dialog on a retry
		// neither finishes the activity nor overwrites mCurTime.
		if (null != mVerifyDialog && mVerifyDialog.isShowing()) {
			VLog.d(TAG, "dialog is showing");
			mVerifyDialog.setOnDismissListener(null);
			mVerifyDialog.dismiss();
		}
		// Reset on every rebuild because the confirm path sets it to false just before dismissing
		// the previous dialog.
		mFinishOnDismissed = true;
		i builder = new i(DoubleCheckVerifyDialogActivity.this, -2);
		int layoutId = FunctionUtils.isFoldScreen() ? R.layout.original_guide_password_verify_dialog_fold_simple : R.layout.original_guide_password_verify_dialog_simple;
		View view = getLayoutInflater().inflate(layoutId, null);

		/*短信验证提示文案*/
		mTipView = (TextView) view.findViewById(R.id.msg_tip_view);
		// The SMS tip line is shown only in modes 4 and 5.
		if (mVerifyFrom == 4
				|| mVerifyFrom == 5) {
			mTipView.setVisibility(View.VISIBLE);
			mTipView.setText(getString(R.string.msg_tip));
		} else {
			mTipView.setVisibility(View.GONE);
		}

		mDescView = (TextView) view.findViewById(R.id.desc);
		mCodeTimerView = (VerifyCodeTimerTextView) view.findViewById(R.id.get_code_btn);
		ScrollView descScrollView = (ScrollView) view.findViewById(R.id.password_desc_view);
		// A positive value restored from the bundle or set by a previous dialog's dismissal
		// resumes the countdown from that remaining time instead of starting fresh.
		if (mCurTime > 0) {
			mCodeTimerView.setTotalTime(mCurTime);
			mCodeTimerView.startCountdown();
		}

		mPresenter.setTimerView(mCodeTimerView);
		mHintView = (TextView) view.findViewById(R.id.tip_textview);
		// The "cannot receive code" hint is hidden while the setup wizard runs and is also the
		// calling package.
		if (FunctionUtils.isSetupWizardRunning()
				&& "com.vivo.setupwizard"
						.equals(mCallingPackage)) {
			mHintView.setVisibility(View.INVISIBLE);
		}

		mPwdEditView = (CustomEditView) view.findViewById(R.id.custum_pwd_edit);
		mPwdEditView.setEditLayoutMarginEnd(FunctionUtils.dp2px(8f));
		mPwdEditView.requestFocus();
		// Extra start padding applies only to the non-fold layout in SMS modes.
		if (!FunctionUtils.isFoldScreen() && (mVerifyFrom == 4 || mVerifyFrom == 5)) {
			mPwdEditView.setPadding(FunctionUtils.dp2px(16f), 0, 0, 0);
		}
		/*登录密码验证*/
		if (mVerifyFrom == 3) {
            mPwdEditView.setPwdEditView(true);
			mPwdEditView.setSwitchPwdVisible(true);
            mPwdEditView.setHintText(getString(R.string.command_password));
			builder.D(String.format(
					getString(R.string.original_guide_enter_password_encrypt_title),
					DeviceUtils.getDeviceName()));
			mDescView.setText(String
					.format(getString(R.string.original_guide_enter_password_verify_desc),
							DeviceUtils.getDeviceName(),
							FunctionUtils.formatPhoneText(this,
									AccountManager2.getInstance()
											.getAccountName())));
		/*验证码验证*/
		} else {
			builder.D(String.format(getString(R.string.login_title_input_verify_code), DeviceUtils.getDeviceName()));
			// SMS modes show the countdown button, hide the hint and use a plain code field; the
			// description shows the masked phone number.
			if (mVerifyFrom == 4
					|| mVerifyFrom == 5) {
				mHintView.setVisibility(View.INVISIBLE);
				mCodeTimerView.setVisibility(View.VISIBLE);
                mPwdEditView.setHintText(getString(R.string.enter_verify_code_hint));
                mPwdEditView.setPwdEditView(false);
				mDescView.setText(String
						.format(getString(R.string.login_desc_input_verify_msg),
								FunctionUtils.formatPhoneText(this, mEncryPhoneNum)));
			} else {
				/*一般验证*/
				mDescView.setText(String.format(
						getString(R.string.login_desc_input_verify_code),
						FunctionUtils.formatPhoneText(this, mEncryPhoneNum)));
				mPwdEditView.setHintText(getString(R.string.command_password));
				mPwdEditView.setPwdEditView(true);
				mPwdEditView.setSwitchPwdVisible(true);
			}
		}

		mDescView.setVisibility(View.VISIBLE);
		if (FunctionUtils.useBorderInput()) {
			mPwdEditView.setBackground(getResources().getDrawable(R.drawable.original_type4_dialog_input_border));
		}

		// The confirm and cancel labels set here are replaced by setVerDialogListener2 after the
		// dialog is shown.
		builder.E(view);

		builder.x(R.string.command_find_password, null);
		builder.s(R.string.dialog_cancel, null);
		mVerifyDialog = builder.m();
		mVerifyDialog.n(true);
		mVerifyDialog.setCanceledOnTouchOutside(true);
		// If showing throws, the error is only logged and setVerDialogListener2 is skipped, so no
		// button or dismiss handling is attached.
		try {
			mVerifyDialog.show();
			setVerDialogListener2();
		}catch (Throwable e){
			VLog.e(TAG, "", e);
		}
		Window rootWindow = mVerifyDialog.getWindow();
		if (null != rootWindow) {
			DialogFactory.configureDialogWindow(rootWindow);
		}
	}
	
	/**应用动画*/
	@Override
	public void finish() {
		super.finish();
		// The transition is applied after super.finish so that it replaces the default exit
		// animation; passing zero ids disables animation.
		if (FunctionUtils.useDialogAnimation()) {
			overridePendingTransition(R.anim.original_guide_dialog_enter, R.anim.original_guide_dialog_exit);
		} else {
			overridePendingTransition(0, 0);
		}
	}

	/**设置对话框监听*/
	private void setVerDialogListener2() {
		VLog.d(TAG, "setVerDialogListener() enter");
		mCodeTimerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a network nothing happens. Otherwise the click is recorded so the
				// confirm button may unlock, and the button is rechecked because a full code may
				// already be typed.
				if (!checkNetwork()) {
					return;
				}
				mGetCodeHasClick = true;
				mPresenter.getVerifyCode(mRandomNum);
				if (mPwdEditView != null) {
					checkPosBtnState(mPwdEditView.getText());
				}
			}
		});
		
		mHintView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				/*收不到验证码*/
				mPresenter.setPhoneInfo(mPhoneNum, mAreaCode);
				mPresenter.handleCodeNotReceived();
			}
		});

		mTipView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mVerifyFrom == 4 || mVerifyFrom == 5) {
						MsgNotGetActivity.launch(DoubleCheckVerifyDialogActivity.this);
					}
				}
		});

		mPosBtn = mVerifyDialog.d(-1);
		mPosBtn.setText(getString(R.string.dialog_ok));
		VButton negBtn = mVerifyDialog.d(-2);
		negBtn.setText(getString(R.string.dialog_cancel));
		// Confirm starts disabled; checkPosBtnState enables it once the input qualifies.
		mPosBtn.setEnabled(false);
		if (mPosBtn != null) {
			mPosBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					/*验证*/
					if (mPwdEditView != null && !TextUtils.isEmpty(mPwdEditView.getText())) {
						mPwdInput = mPwdEditView.getText();
					} else {
						mPwdInput = null;
					}
					if (TextUtils.isEmpty(mPwdInput)) {
						if (mVerifyFrom == 4 || mVerifyFrom == 5) {
							/*请输入验证码*/
							showToast(R.string.enter_verify_code_hint, Toast.LENGTH_SHORT);
						} else {
							/*请输入密码*/
							showToast(R.string.command_password, Toast.LENGTH_SHORT);
						}
					} else {
						// Cleared before dismiss so onDismiss keeps the activity alive while
						// verification runs.
						mFinishOnDismissed = false;
						if (mVerifyDialog != null) {
							mVerifyDialog.dismiss();
						}
						mPresenter.verify(mPhoneNum, mAreaCode, mPwdInput, mRandomNum, mIccid);
					}
				}
			});
		}
		
		if (negBtn != null) {
			negBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

		// Ends the activity with RESULT_CANCELED only when mFinishOnDismissed is set. It also
		// saves the remaining countdown, treating anything under 1000 as 0 so a rebuilt dialog
		// does not restart an almost-expired timer.
		mVerifyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				 VLog.d(TAG, "onDismiss,mFinishOnDismissed:" + mFinishOnDismissed + "mVerfifyDialog：" + mVerifyDialog);
				 if (mVerifyDialog != null) {
					 if (mFinishOnDismissed) {
						 setResult(RESULT_CANCELED, new Intent());
						 finish();
					 }
					 if (null != mCodeTimerView) {
						 mCurTime =  mCodeTimerView.getCurTime() <1000 ? 0L : mCodeTimerView.getCurTime();
					 }
				 }
			}
		});
		// Every text change rechecks whether confirm may be enabled.
		mPwdEditView.setTextChangeListener(new CustomEditView.TextChangeListener() {
			@Override
			public void onAfterText(String editable) {
				checkPosBtnState(editable);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
		});

	}
	
	/**
	 * SMS modes: confirm is enabled when the text has at least pwdMaxLength characters and a code
	 * was requested. With enough characters but no request, the state is left as it is, and
	 * shorter text disables it. Text longer than the limit is cut; for example "1234567" becomes
	 * "123456", which fires the text listener again with six characters. Other modes enable
	 * confirm for any non-empty text.
	 */
	private void checkPosBtnState(String pwd) {
			VLog.d(TAG, "checkPosBtnState, mVerifyFrom, " + mVerifyFrom
					+ " mGetCodeHasClick, " + mGetCodeHasClick);
			if (mPosBtn == null) {
				return;
			}

			/*如果是短信验证或绑定短信验证*/
			if (mVerifyFrom == 4 || mVerifyFrom == 5) {
				if (!TextUtils.isEmpty(pwd) && pwd.length() >= pwdMaxLength) {
					if (mGetCodeHasClick) {
						mPosBtn.setEnabled(true);
					}
					if (pwd.length() > pwdMaxLength) {
						mPwdEditView.setText(pwd.substring(0, pwdMaxLength));
					}
				} else {
					mPosBtn.setEnabled(false);
				}
			} else {
				mPosBtn.setEnabled(!TextUtils.isEmpty(pwd));
			}
		}


	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		VLog.d(TAG, "onRestoreInstanceState");
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores the request flag so a code typed after recreation can still unlock confirm.
			mGetCodeHasClick = savedInstanceState.getBoolean("getCodeHasClick");
			VLog.d(TAG, "mGetCodeHasClick, " + mGetCodeHasClick);
			String pwd = savedInstanceState.getString("pwd");
			if (!TextUtils.isEmpty(pwd)) {
				mPwdEditView.setText(pwd);
			}
			// The saved random number goes back into the presenter; an empty value leaves the
			// presenter's own value in place.
			String randomNum = savedInstanceState.getString("randomNum");
			if(!TextUtils.isEmpty(randomNum)){
				if(mPresenter != null){
					mPresenter.setRandomNum(randomNum);
				}
			}
		}
	}

	/**
	 * Set once the user taps the get-code button and kept across recreation; in SMS modes confirm
	 * cannot be enabled while it is false.
	 */
	private boolean mGetCodeHasClick = false;
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		VLog.d(TAG, "onSaveInstanceState");
		if (null != mCodeTimerView) {
			// Uses the same under-1000-means-zero rule as the dismiss listener, so initContent
			// restarts only a meaningful countdown.
			mCurTime = mCodeTimerView.getCurTime() <1000 ? 0L : mCodeTimerView.getCurTime();
		}
		if(mPresenter != null){
			// Saves the presenter's current random number rather than the intent's value;
			// onRestoreInstanceState hands it back through setRandomNum.
			outState.putString("randomNum", mPresenter.getRandomNum());
		}
		outState.putLong("curTime", mCurTime);
		outState.putBoolean("getCodeHasClick", mGetCodeHasClick);
		VLog.d(TAG, "mGetCodeHasClick, " + mGetCodeHasClick);
		super.onSaveInstanceState(outState);
	}

	/**初始化*/
	private void initPresenter() {
		FunctionUtils.initActivityTheme(this);
		mIsNightMode = FunctionUtils.isNightModeUsed();
		VLog.d(TAG, "------init(), mIsNightMode=" + mIsNightMode);
		mPresenter = new DoubleCheckVerifyPresenter(this, mVerifyFrom, mFromDetail);
	}


	/**
	 * 获取展示dialog的activity
	 * @return activity
	 */
	@Override
	public Activity getActivity(){
		return this;
	}

	@Override
	protected void onStop() {
		super.onStop();
		VLog.d(TAG, "*****onStop");
	}

	/**
	 * 网络异常
	 */
	@Override
	public void retryOnNetwork() {
		// With a connection, the failure is reported and the dialog is rebuilt for another try;
		// without one, the base class handles it.
		if (NetUtil.isNetworkConnected(BaseLib.getContext())) {
			showToast(R.string.dialog_get_verify_failed, Toast.LENGTH_SHORT);
			showVerifyDialog3();
		} else {
			super.retryOnNetwork();
		}
	}

	@Override
	public void onVerifyResult(int code, String errorMsg) {
		/*验证成功*/
		if(0 == code){
			setResult(RESULT_OK);
			finish();
		}else if(20002 == code && mVerifyFrom == 3){
				setResult(20002);
				finish();
		}else{
			showToastMessage(errorMsg, Toast.LENGTH_SHORT);
			showVerifyDialog3();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		VLog.d(TAG, "*****onDestroy");
		// The dialog is dismissed on destroy so it does not outlive the activity window.
		if (null != mVerifyDialog && mVerifyDialog.isShowing()) {
			mVerifyDialog.dismiss();
			mVerifyDialog = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		VLog.i(TAG, "onActivityResult(), requestCode=" + requestCode + ",resultCode=" + resultCode);
		// A successful result for request 2007 tells the presenter that the password was reset.
		if (requestCode == 2007 && resultCode == RESULT_OK) {
            mPresenter.onPasswordReset();
		}
	}

	@Override
	public void onVerifySuccess(AccountInfoEx accountBean) {
		Intent intent = new Intent();
		intent.putExtra("accountInfo", accountBean);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		boolean isSwitchNightMode = FunctionUtils.isNightModeUsed();
		VLog.i(TAG, "-----------onConfigurationChanged()----------");
		VLog.d(TAG, "mIsNightMode=" + mIsNightMode
				+ ",curNightMode=" + isSwitchNightMode);
		// A night-mode change finishes the activity instead of recoloring the open dialog.
		if (mIsNightMode != isSwitchNightMode) {
			finish();
		}
	}

	/***
	 * 显示关闭二次验证界面
	 */
    public static void showCloseDoubleCheckActivity(Activity activity, int requestCode) {
        // Opens in password mode 3 with no transition animation; only verifyFrom is put into the
        // intent.
        VLog.d(TAG, "----- showCloseDoubleCheckActivity----- ");
        Intent intent = new Intent(activity, DoubleCheckVerifyDialogActivity.class);
        intent.putExtra("verifyFrom", 3);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

	public static void startVerify(
			Activity activity,
			String randomNum,
			int verifyFrom,
			String encryPhoneNum,
			String phoneNum,
			String areaCode,
			int requestCode) {
		// Passes an empty iccid, so startVerifyDialog leaves the iccid extra out.
		startVerifyDialog(activity, randomNum, verifyFrom, encryPhoneNum, phoneNum, areaCode,"",  requestCode);
	}

	/**
	 * 显示二次验证界面
	 * @param activity 打开该界面的activity
	 */
	public static void startVerifyDialog(
			Activity activity,
			String randomNum,
			int verifyFrom,
			String encryPhoneNum,
			String phoneNum,
			String areaCode,
			String iccid,
			int requestCode) {
		// Skipped when this activity is already on top, so repeated calls do not stack two
		// verification dialogs.
		String topActivity = AppManager.getInstance().getTopActivityName();
		if (!DoubleCheckVerifyDialogActivity.class.getName().equals(topActivity)) {
			Intent intent = new Intent(activity, DoubleCheckVerifyDialogActivity.class);
			intent.putExtra("verifyFrom", verifyFrom);
			intent.putExtra("encryptPhoneNum", encryPhoneNum);
			intent.putExtra("phoneNum", phoneNum);
			intent.putExtra("areaCode", areaCode);
			intent.putExtra("randomNum", randomNum);
			if(!TextUtils.isEmpty(iccid)){
				intent.putExtra("iccid", iccid);
			}
			activity.startActivityForResult(intent, requestCode);
			activity.overridePendingTransition(0, 0);
		}
	}

	@Override
	public void onDialogPositiveClick(String tag) {
		VLog.d(TAG, "onCommonPositiveClick,tag:" + tag);
		// Both branches finish; the find-password page is opened first only when finding a
		// password is possible.
		if(!FunctionUtils.canFindPassword(BaseLib.getContext())){
			finish();
		}else{
			FindPasswordActivity.startWithPageFrom(this, "1");
			finish();
		}
	}

	@Override
	public void onDialogNegativeClick(String tag) {
		VLog.d(TAG, "onCommonNegativeClick,tag:" + tag);
		finish();
	}

	@Override
	public void showAccountLockDialog(String msg) {
		VLog.d(TAG,"showAccountLockDialog");
		// When finding a password is not possible, the presenter's message is shown with the
		// find-password label and an empty second label. Otherwise a fixed lock tip is shown with
		// two buttons. Either way, this activity receives the clicks through CommonDialogListener.
		if(! FunctionUtils.canFindPassword(BaseLib.getContext())){
			String title = getResources().getString(R.string.dialog_password_lock_title);
			String dialogPosBtnText = getResources().getString(R.string.command_find_password);
			mTipDialog = DialogFactory.showCommonDialog(this,getDialogFragmentManager(),"TipDialog",title,msg,dialogPosBtnText,"");
		}else{
			String title = getResources().getString(R.string.dialog_password_lock_title);
			String msgString = getResources().getString(R.string.dialog_password_lock_tip_new);
			String dialogNegBtnText = getResources().getString(R.string.dialog_no_color_btn_maintain);
			String dialogPosBtnText = getResources().getString(R.string.dialog_cancel);
			mTipDialog = DialogFactory.showCommonDialog(this,getDialogFragmentManager(),"TipDialog",title,msgString,dialogNegBtnText,dialogPosBtnText);
		}
		mTipDialog.setDialogListener(this);
	}


	@Override
	public void onAllPermissionGranted2() {
		// Forwards permission readiness to the presenter.
		mPresenter.onPermissionGranted();
	}
	@Override
	public void onDialogCancel(String tag) {
	}

	@Override
	public void onDialogCancel() {
		finish();
	}
}
