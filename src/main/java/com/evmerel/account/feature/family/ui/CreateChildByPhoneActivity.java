/*
 * Runs the screen that creates a child account from a phone number, a verification code and a
 * chosen birthday. onBeforeToolbarSetup reads the launch extras, binds the views and wires the
 * listeners. It also creates a CreateChildByPhonePresenter that points back at this activity, and
 * the presenter later calls the public methods here. Results from screens started elsewhere come
 * back through onActivityResult under request codes 10, 11 and 12, which update the region code,
 * send a verification code or create the child. randomNum carries through the whole flow: it
 * survives recreation, feeds sendVerifyCode and createChild, and is returned to the caller on
 * success.
 */
package com.evmerel.account.feature.family.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentResultListener;

import app.account.notice.OverseaNoticeBaseActivity;
import app.channel.CallbackHandler;
import app.ui.listeners.MultiTypeCallback;
import apk.zip.CommonUtils;
import app.report.ReportHelper;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.HasFamilyGroup;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.utils.FontFamilyUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.ClickableSpanTextView;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.base.widget.VerifyCodeTimerTextView;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.family.presenter.CreateChildByPhoneConfigListener;
import com.evmerel.account.feature.family.presenter.CreateChildByPhonePresenter;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.button.VButton;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;

public class CreateChildByPhoneActivity extends OverseaNoticeBaseActivity {
	private static final String TAG = "CreateChildByPhoneActivity";
	/**
	 * Tag of the "already registered" dialog; onCommonPositiveClick matches on it to repeat
	 * createChild once the user confirms.
	 */
	private static final String TAG_HAS_REGISTED_DIALOG = "HasRegistedDialog";
	/**
	 * Passed as the last argument of FamilyGroupListActivity.start in onCreateChildSuccess.
	 */
	public static final int DEFAULT_FLAG = 0;
	public LinearLayout createChildLayout, errorLayout, contentContainer;
	public VBlankView blankMessageView;
	public ClickableSpanTextView privacyTextView, accountIdTipsView;
	public VButton createButton;
	/**
	 * Remaining countdown restored from saved state; only a value above zero restarts the
	 * verification code timer.
	 */
	public long countDownTime;
	public CustomEditView verifyCodeEdit, phoneNumberEdit;
	/**
	 * randomNum comes from saved state or showHasRegisteredDialog. token and constId come from the
	 * request 11 result. A non-empty deviceInfo switches the title, tips and button text.
	 * organizerPhone is stored by showFamilyGroupError.
	 */
	public String randomNum, token, constId, deviceInfo, organizerPhone;
	public TextView regionPhoneCodeView, titleView, familyTipsView;
	public VerifyCodeTimerTextView verifyCodeTimerView;
	public ViewGroup birthdayLayout, privacyGroup;
	public TextView birthdayValueView;
	public android.widget.ImageView downArrow;
	public VCheckBox policyCheckBox;
	public boolean policyAccepted;
	public CreateChildByPhonePresenter presenter;
	/**
	 * Both default to true when the extra is missing; together they decide the navigation and
	 * result in onCreateChildSuccess.
	 */
	public boolean launchFamilyListAfterSuccess, fromExternalApp;

	/**
	 * Dismissing a dialog leaves the form as it is.
	 */
	@Override
	public final void onCommonDismiss(String dialogTag) {
	}

	@Override
	public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
		app.switchui.CommonUtils.logByMode(TAG, "onActivityCreate");
		openOverseaNoticeIfNeeded("3");
		setContentView(R.layout.create_child_by_phone);
		// If reading the intent throws, fields keep whatever was assigned before the failure. That
		// means unassigned booleans stay false and deviceInfo stays null, unlike the true default
		// used for a missing extra.
		try {
			Intent intent = getIntent();
			if (intent != null) {
				launchFamilyListAfterSuccess = intent.getBooleanExtra("isLaunchFamilyListAfterSuccess", true);
				fromExternalApp = intent.getBooleanExtra("fromExternalApp", true);
				deviceInfo = intent.getStringExtra("deviceInfo");
			}
		} catch (Exception e) {
			VLog.e(TAG, "", e);
		}
		contentContainer = (LinearLayout) findViewById(R.id.content_container);
		errorLayout = (LinearLayout) findViewById(R.id.ll_error_layout);
		blankMessageView = (VBlankView) findViewById(R.id.blank_message_view);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.ll_create_by_phone_layout);
		// The presenter's view must be set before any presenter call, including requestFamilyGroup
		// reached through onCancel2 at the end of setup.
		presenter = new CreateChildByPhonePresenter();
		presenter.view = this;
		presenter.reportHelper = new ReportHelper();
		presenter.isChildAccountPage = fromExternalApp;
		privacyTextView = (ClickableSpanTextView) findViewById(R.id.tv_privacy_view);
		downArrow = (android.widget.ImageView) findViewById(R.id.down_arrow);
		regionPhoneCodeView = (TextView) findViewById(R.id.tv_region_phone_code);
		phoneNumberEdit = (CustomEditView) findViewById(R.id.cet_phone_number);
		phoneNumberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		verifyCodeEdit = (CustomEditView) findViewById(R.id.cet_login_verify_input);
		verifyCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		verifyCodeTimerView = (VerifyCodeTimerTextView) findViewById(R.id.tv_get_verification_code);
		createButton = (VButton) findViewById(R.id.btn_create_child);
		createChildLayout = (LinearLayout) findViewById(R.id.lin_create_child);
		// The button starts disabled, and only refreshSubmitState turns it on.
		createButton.setEnabled(false);
		phoneNumberEdit.setHintText(getString(R.string.phone_number_hint));
		verifyCodeEdit.setHintText(getString(R.string.register_account_verify_input));
		privacyGroup = (ViewGroup) findViewById(R.id.privacy_group);
		policyCheckBox = (VCheckBox) findViewById(R.id.policy_checkbox);
		accountIdTipsView = (ClickableSpanTextView) findViewById(R.id.create_by_vivoid_tips);
		titleView = (TextView) findViewById(R.id.create_title);
		familyTipsView = (TextView) findViewById(R.id.family_local_create_tips);
		birthdayLayout = (ViewGroup) findViewById(R.id.choose_birthday_layout);
		birthdayValueView = (TextView) findViewById(R.id.choose_birthday_value);
		FunctionUtils.setupButtonLayout(this, createButton);
		FunctionUtils.setupViewLayout(createChildLayout);
		FunctionUtils.setupViewLayout(accountIdTipsView);
		FunctionUtils.setupViewLayout(errorLayout);
		familyTipsView.setVisibility(View.VISIBLE);
		// With device info present, the title is centred, the tips embed deviceInfo through the
		// format string, and the button gets alternate text.
		if (!TextUtils.isEmpty(deviceInfo)) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			titleView.setLayoutParams(layoutParams);
			familyTipsView.setText(String.format(getString(R.string.create_from_family_tips), deviceInfo));
			createButton.setText(getString(R.string.create_btn_text));
		} else {
			familyTipsView.setText(R.string.create_child_account_subtitle);
		}
		FontFamilyUtils.applyDefaultTextStyle(titleView);
		// The three links are substituted into the format string, then parsed as HTML so
		// FunctionUtils.setLinkText can turn them into clickable spans.
		String kidPrivacyText = String.format(getString(R.string.create_kid_privacy_text),
				"https://account.example/usrprd/v5/pro/regpro",
				"https://account.example/protocal/v5/privacy/agree",
				"https://account.example/protocal/v5/privacy");
		FunctionUtils.setLinkText(Html.fromHtml(kidPrivacyText), privacyTextView, BaseLib.getContext(),
				new MultiTypeCallback(2, this));
		FunctionUtils.setLinkText(Html.fromHtml(getString(R.string.create_kid_by_num_tips)), accountIdTipsView,
				BaseLib.getContext(), new CallbackHandler(2, this));
		// A transparent highlight keeps a tapped link from leaving a coloured background.
		accountIdTipsView.setHighlightColor(getResources().getColor(android.R.color.transparent));
		privacyTextView.setHighlightColor(getResources().getColor(android.R.color.transparent));
		accountIdTipsView.applyThemeColor();
		privacyTextView.applyThemeColor();
		findViewById(R.id.layout_region_phone_code).setOnClickListener(new CreateChildRegionClickListener(this));
		birthdayLayout.setOnClickListener(new CreateChildBirthdayClickListener(this));
		downArrow.setOnClickListener(new CreateChildRegionArrowClickListener(this));
		// The watchers are assigned as fields on CustomEditView rather than registered through a
		// method.
		phoneNumberEdit.textChangeListener = new CreateChildPhoneTextWatcher(this);
		verifyCodeEdit.textChangeListener = new CreateChildPhoneTextWatcherReversed(this);
		verifyCodeTimerView.setOnClickListener(new CreateChildSubmitClickListener(this));
		createButton.setOnClickListener(new CreateChildConfirmClickListener(this));
		privacyGroup.setOnClickListener(new CreateChildToggleClickListener(this));
		policyCheckBox.setOnCheckedChangeListener(new PrivacyCheckedChangeListener(this));
		// Setup goes straight on to onCancel2 only when isAllPermissionGranted returns true.
		if (isAllPermissionGranted()) {
			onCancel2();
		}
	}

	@Override
	public final void applyStatusBarStyle() {
		super.applyStatusBarStyle();
		// The birthday dialog reports back through a fragment result keyed "LunarBirthdayDialog".
		// The listener is bound to this activity's lifecycle.
		getSupportFragmentManager().setFragmentResultListener("LunarBirthdayDialog", this,
				new FragmentResultListener() {
					@Override
					public final void onFragmentResult(String result, Bundle bundle) {
						VLog.i(TAG, "BirthdayContainLunarDialog onFragmentResult");
						if ("LunarBirthdayDialog".equals(result)) {
							boolean resultState = bundle.getBoolean("resultSate");
							// Only a positive "resultSate" is applied. The whole bundle is kept on
							// the presenter, and the form is rechecked.
							if (resultState) {
								presenter.arguments = bundle;
								refreshSubmitState(phoneNumberEdit.getText(), verifyCodeEdit.getText());
								String birthday = bundle.getString("birthday");
								String birthdayLunar = bundle.getString("birthdayLunar");
								boolean isLunar = bundle.getBoolean("isLunar");
								// The lunar string is shown when isLunar is set; otherwise the
								// plain birthday is shown.
								if (isLunar) {
									birthdayValueView.setText(birthdayLunar);
								} else {
									birthdayValueView.setText(birthday);
								}
								// Recolours the value with the normal label colour once a birthday
								// is chosen.
								birthdayValueView.setTextColor(
										getResources().getColor(R.color.common_label_light_text_color));
								// Reports a successful birthday selection with fixed trace
								// parameters added to the common ones.
								HashMap<String, String> params = getCommonParams();
								params.put("page_from", "3");
								params.put("realname_status", "2");
								params.put("issuc", "1");
								params.put("widget_group", "1");
								ReportHelper.getInstance().reportTraceEvent(true,
										ReportConstants.PERSONAL_INFO_BIRTHDAY_CLICK_RESULT, params);
							}
						}
					}
				});
	}

	@Override
	public final void onCancel2() {
		super.onCancel2();
		// Requests one config entry, whose answer goes to a listener holding the presenter, and
		// asks the presenter for the family group state. The result of that request ends up in
		// showFamilyGroupError.
		AccountConfig.getInstance().requestConfigInfo2("family.group.show.vivoname.create",
				new CreateChildByPhoneConfigListener(presenter));
		presenter.requestFamilyGroup();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled; cancelled results change nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// The result carries "regionPhoneCode". The form is revalidated afterwards because the
			// length truncation depends on the region being "+86".
			case 10:
				if (data != null) {
					String regCode = data.getStringExtra("regionPhoneCode");
					VLog.i(TAG, "regCode=");
					if (!TextUtils.isEmpty(regCode)) {
						regionPhoneCodeView.setText(regCode);
					}
					String phoneNum = phoneNumberEdit.getText();
					String verifyCode = verifyCodeEdit.getText();
					Bundle birthdayBundle = presenter.arguments;
					refreshSubmitState(phoneNum, verifyCode);
				}
				break;
			case 11:
				if (data != null) {
					// A code is sent only when token, mobile and constId are all non-empty; if any
					// is empty, nothing is sent. The area code goes through stripPlusPrefix before
					// the call.
					token = data.getStringExtra("token");
					constId = data.getStringExtra("constId");
					String mobile = phoneNumberEdit.getText();
					String areacode = regionPhoneCodeView.getText().toString();
					if (!TextUtils.isEmpty(token)) {
						if (!TextUtils.isEmpty(mobile)) {
							if (!TextUtils.isEmpty(constId)) {
								setAccountName(null);
								presenter.sendVerifyCode(CommonUtils.stripPlusPrefix(areacode), mobile, randomNum,
										token, constId);
							}
						}
					}
				}
				break;
			case 12:
				// This branch creates the child from the current field values and randomNum
				// without reading data.
				presenter.createChild(verifyCodeEdit.getText(), randomNum, phoneNumberEdit.getText(),
						CommonUtils.stripPlusPrefix(regionPhoneCodeView.getText().toString()));
				break;
			}
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		presenter.initViewIfPresent(this);
	}

	@Override
	public final void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Keys match those written in onSaveInstanceState. An empty saved phone or code resets
		// that field to an empty string.
		String areaCode = savedInstanceState.getString("areaCode");
		String phone = savedInstanceState.getString("phoneNum");
		String code = savedInstanceState.getString("code");
		countDownTime = savedInstanceState.getLong("countTime");
		randomNum = savedInstanceState.getString("randomNum");
		if (!TextUtils.isEmpty(areaCode)) {
			regionPhoneCodeView.setText(areaCode);
		}
		if (!TextUtils.isEmpty(phone)) {
			phoneNumberEdit.setText(phone);
		} else {
			phoneNumberEdit.setText("");
		}
		if (!TextUtils.isEmpty(code)) {
			verifyCodeEdit.setText(code);
		} else {
			verifyCodeEdit.setText("");
		}
		// The timer resumes from the saved remaining time, so a finished countdown, with a value
		// of 0, stays stopped.
		if (countDownTime > 0) {
			verifyCodeTimerView.setTotalTime(countDownTime);
			verifyCodeTimerView.startCountdown();
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("randomNum", randomNum);
		outState.putString("areaCode", regionPhoneCodeView.getText().toString());
		outState.putString("phoneNum", phoneNumberEdit.getText());
		outState.putString("code", verifyCodeEdit.getText());
		// getCurTime is saved as the remaining countdown that onRestoreInstanceState restarts
		// from.
		outState.putLong("countTime", verifyCodeTimerView.getCurTime());
	}

	/**
	 * Enables the create button only when the phone has exactly 11 characters and the code has
	 * exactly 6. For example, an 11-digit phone with a 6-digit code enables it, while the same
	 * phone with a 5-digit code disables it. The length rule applies to every region.
	 */
	public final void refreshSubmitState(String phoneNum, String verifyCode) {
		String countryCode = regionPhoneCodeView.getText().toString();
		// Only for "+86" are overlong fields cut back to 11 and 6 characters. The enable check
		// below still uses the lengths passed in.
		if ("+86".equals(countryCode)) {
			if (!TextUtils.isEmpty(phoneNum)) {
				if (phoneNum.length() > 11) {
					phoneNumberEdit.setText(phoneNum.substring(0, 11));
				}
			}
			if (!TextUtils.isEmpty(verifyCode)) {
				if (verifyCode.length() > 6) {
					verifyCodeEdit.setText(verifyCode.substring(0, 6));
				}
			}
		}
		if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() == 11) {
			if (!TextUtils.isEmpty(verifyCode) && verifyCode.length() == 6) {
				createButton.setEnabled(true);
				return;
			}
		}
		createButton.setEnabled(false);
	}

	/**
	 * With launchFamilyListAfterSuccess set, opens the family list (1 when fromExternalApp,
	 * otherwise -2) and returns RESULT_OK without extras. Otherwise it returns RESULT_OK with
	 * "randomNum" for the caller. Both paths finish the activity.
	 */
	public final void onCreateChildSuccess(String getRandomNum) {
		VLog.i(TAG, "createChildSuccess from mIsLaunchFamilyListAfterSuccess:" + launchFamilyListAfterSuccess);
		if (launchFamilyListAfterSuccess) {
			FamilyGroupListActivity.start(this, fromExternalApp ? 1 : -2, null, DEFAULT_FLAG);
		}
		if (!launchFamilyListAfterSuccess) {
			Intent intent = new Intent();
			intent.putExtra("randomNum", getRandomNum);
			setResult(Activity.RESULT_OK, intent);
		} else {
			setResult(Activity.RESULT_OK);
		}
		finish();
	}

	/**
	 * A null response is ignored. organizerPhone is stored for any non-null response, but the
	 * error page only replaces the content when famGroupCount > 0 and accountRole > 1. For
	 * example, count 1 with role 2 shows the error, while count 1 with role 1 keeps the form.
	 */
	public final void showFamilyGroupError(HasFamilyGroup response) {
		if (response == null) {
			return;
		}
		int famGroupCount = response.getFamGroupCount();
		organizerPhone = response.getEncryptOrganizerPhone();
		int accountRole = response.getAccountRole();
		if ((famGroupCount > 0) && (accountRole > 1)) {
			errorLayout.setVisibility(View.VISIBLE);
			blankMessageView.setVisibility(View.VISIBLE);
			blankMessageView.startShowAnimation();
			contentContainer.setVisibility(View.GONE);
			TextView tips = (TextView) findViewById(R.id.tv_error_tips);
			FunctionUtils.setupViewLayout(tips);
			tips.setText(R.string.create_family_group_error_tips);
			VButton commandButton = (VButton) findViewById(R.id.btn_commit);
			FunctionUtils.setupButtonLayout(this, commandButton);
			commandButton.setOnClickListener(new CreateChildCancelClickListener(this));
		}
	}

	/**
	 * Type 1 picks the organizer message and any other value the family message. The dialog has a
	 * single button, since the negative label is null.
	 */
	public final void showNoPhoneTipsDialog(int type) {
		String tipsContent;
		if (type == 1) {
			tipsContent = getString(R.string.create_kid_organizer_no_phone);
		} else {
			tipsContent = getString(R.string.create_kid_family_no_phone);
		}
		String hasBindStr = getString(R.string.globalization_dialog_button_text);
		DialogHelper.showAlertDialog(this, getSupportFragmentManager(),
				"bindPhoneTipsDialog", "", tipsContent, hasBindStr, null, true);
	}

	/**
	 * Stores the returned randomNum so a positive click retries createChild with it. Setting
	 * callback to this routes the button clicks to onCommonPositiveClick.
	 */
	public final void showHasRegisteredDialog(String createRandomNum) {
		app.switchui.CommonUtils.logByMode(TAG, "showHasRegistedDialog");
		this.randomNum = createRandomNum;
		String registedStr = getResources().getString(R.string.create_kid_has_registed);
		String descStr = getResources().getString(R.string.ok_label);
		String cancelStr = getResources().getString(R.string.cancle);
		DialogHelper.showAlertDialog(this, getSupportFragmentManager(),
				TAG_HAS_REGISTED_DIALOG, registedStr, "", descStr, cancelStr, true).callback = this;
	}

	@Override
	public final void onCommonPositiveClick(String dialogTag) {
		VLog.i(TAG, "onCommonPositiveClick,tag:" + dialogTag);
		if (TAG_HAS_REGISTED_DIALOG.equals(dialogTag)) {
			if (presenter != null) {
				presenter.createChild(verifyCodeEdit.getText(), randomNum, phoneNumberEdit.getText(),
						CommonUtils.stripPlusPrefix(regionPhoneCodeView.getText().toString()));
			}
		}
	}

	/**
	 * Cancelling the dialog leaves the form unchanged and creates nothing.
	 */
	@Override
	public final void onCommonNegativeClick(String dialogTag) {
	}

}
