/*
 * Screen for binding a phone number by verification code. onBeforeToolbarSetup reads the phone
 * number, region, openid and force-bind flag from the launching intent and builds an
 * AccountBindPresenter bound to this activity. It then finds the views and hands each click, focus
 * and text event to separate listener classes that call back into this activity. Request outcomes
 * arrive in handleLoginResult, which drives the countdown, the optional SMS observer and the error
 * tips, and reports a trace event. onActivityResult handles the region chooser and request 17.
 * forceBind decides whether cancel is offered and whether onDestroy sends the deferred login
 * broadcast and fingerprint guide.
 */
package com.evmerel.account.feature.login.ui;

import androidx.lifecycle.FingerprintGuideFlags;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LoginStateHelpers;

import account.login.BaseLoginActivity;
import app.account.broadcast.LoginNotifyHelper;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.ui.listeners.AccountBindCancelClickListener;
import app.ui.listeners.AccountBindPhoneFocusListener;
import app.ui.listeners.BindPhoneFocusListener;
import app.ui.listeners.BindPhoneNextClickListener;
import app.ui.listeners.BindPhoneRegionClickListener;
import app.ui.listeners.BindPhoneRegionListener;
import app.ui.listeners.InputTextWatcher;
import app.ui.listeners.LoginPresenterCallback;
import app.ui.listeners.RegionChooseBindClickListener;
import app.ui.listeners.VerifyCodeSubmitClickListener;

import apk.zip.CommonUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.helper.PermissionsHelper;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FontFamilyUtils;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.base.widget.VerifyCodeTimerTextView;
import com.evmerel.account.feature.family.ui.RhythmAnimationHelper;
import com.evmerel.account.feature.login.presenter.AccountBindPresenter;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.divider.VDivider;
import com.vivo.ic.VLog;

import datamatrix.VerifyHelper;

import sms2.SmsObserverNew;

import java.util.HashMap;

public class AccountBindPhoneActivity extends BaseLoginActivity {
  public static final int DEFAULT_MODE;
  
  public VButton cancelButton;
  
  public VButton commitButton;
  public String phoneNum;
  public String randomNum;
  public String regionCode;
  public String openId;
  
  public VDivider accountInputDivider;
  
  public AccountBindPresenter presenter;
  
  public ImageView regionArrow;
  
  public TextView regionCodeText;
  
  /**
   * Set only from the region chooser result in onActivityResult; validatePhoneInput checks the
   * region shown in regionCodeText instead.
   */
  public String regionPhoneCode;
  
  /**
   * Created lazily by handleLoginResult on the first successful code send and unregistered in
   * onDestroy.
   */
  public SmsObserverNew smsObserver;

  public VerifyCodeTimerTextView verifyCodeTimer;
  public TextView verifyCodeErrorTips;
  public TextView phoneErrorTips;
  public CustomEditView phoneNumberInput;
  public CustomEditView verifyCodeInput;
  
  /**
   * Read from the "forcebind" extra; when true, the cancel button is hidden and onDestroy skips
   * the deferred broadcast and fingerprint guide.
   */
  public boolean forceBind = false;

  public LinearLayout contentContainer;

  public VDivider verifyCodeDivider;

  static {
    DEFAULT_MODE = 0;
  }


  /**
   * Static check of this activity's phone input. An empty number shows the hint as an error and
   * fails. With region "+86", the number is checked with spaces removed, e.g. "123 4567" becomes
   * "1234567". Any other region accepts any non-empty text and hides the tip.
   */
  public static boolean validatePhoneInput(AccountBindPhoneActivity cls) {
      // A null Editable is read as empty, so the empty branch handles it.
      String phoneNumber = cls.phoneNumberInput.getEditText().getText() == null ? "" : cls.phoneNumberInput.getEditText().getText().toString();
      boolean valid = true;
      if (TextUtils.isEmpty(phoneNumber)) {
          cls.showPhoneError(cls.getString(R.string.phone_number_hint), true);
          valid = false;
      } else if ("+86".contentEquals(cls.regionCodeText.getText())) {
          valid = CommonUtils.isMobileNumber(phoneNumber.replace(" ", ""));
          // The tip is shown exactly when the number fails the check, and hidden otherwise.
          cls.showPhoneError(cls.getString(R.string.msg_login_phone_error), !valid);
      } else {
          cls.showPhoneError(null, false);
      }
      return valid;
  }

  @Override
  public final void onBeforeToolbarSetup(Bundle bundle) {
    VLog.i("AccountBindPhoneActivity", "***********************onCreate");
    // The layout must be set before any findViewById call below.
    setContentView(R.layout.activity_bind_phone_layout);

    try {
      Intent intent = getIntent();
      if (intent != null) {
        this.phoneNum = intent.getStringExtra("phonenum");
        this.randomNum = intent.getStringExtra("randomNum");
        this.regionCode = intent.getStringExtra("regionCode");
        this.openId = intent.getStringExtra("openid");
        this.forceBind = intent.getBooleanExtra("forcebind", false);
        // finish() does not return, so the rest of this method still runs and wires up the views
        // of the finishing activity.
        if (FunctionUtils.isInSetupWizard(this.loginPkgName) && !this.forceBind) {
          VLog.e("AccountBindPhoneActivity", "is not force bind and  from setupwizard ,finish  activity!!!");
          finish();
        } 
      } 
    } catch (Exception exception) {
      VLog.e("AccountBindPhoneActivity", "", exception);
    } 
    // The presenter is wired by hand: its activity and reporter fields are set here, and onCancel2
    // and handleLoginResult read presenter.activity.
    AccountBindPresenter presenter = new AccountBindPresenter();
    presenter.activity = this;
    presenter.reporter = new ReportHelper();
    this.presenter = presenter;

    this.phoneNumberInput = findViewById(R.id.bind_phone_number_input);
    this.phoneNumberInput.setHintText(getResources().getString(R.string.msg_login_phone_hint));

    this.verifyCodeInput = findViewById(R.id.bind_verify_code_input);
    this.verifyCodeInput.setHintText(getResources().getString(R.string.register_account_verify_input));

    this.verifyCodeTimer = findViewById(R.id.bind_get_verify_code_btn);
    this.regionCodeText = findViewById(R.id.bind_region_phone_code_text);
    this.accountInputDivider = findViewById(R.id.account_input_divider);
    this.phoneErrorTips = findViewById(R.id.phone_error_tips);
    this.verifyCodeDivider = findViewById(R.id.verify_code_divider);
    this.verifyCodeErrorTips = findViewById(R.id.verify_code_error_tips);


    FontSizeUtils.limitFontSize(this, this.regionCodeText, 6);

    this.regionArrow = findViewById(R.id.bind_down_arrow);

    this.commitButton = findViewById(R.id.bind_commit_verify_code_btn);
    this.cancelButton = findViewById(R.id.bind_cancel_btn);

    this.contentContainer = findViewById(R.id.content_container);

    if (!TextUtils.isEmpty(this.phoneNum)) {
      this.phoneNumberInput.setText(this.phoneNum);
      // Places the cursor after the prefilled number.
      this.phoneNumberInput.getEditText().setSelection(this.phoneNum.length());
    }

    // A forced bind hides cancel, so the commit button takes the page bottom margin instead.
    if (forceBind) {
      cancelButton.setVisibility(View.GONE);
      LayoutUtils.setMarginBottom((View) commitButton, getResources().getDimensionPixelSize(R.dimen.page_button_bottom));
    } else {
      cancelButton.setVisibility(View.VISIBLE);
    }
    boolean nightMode = FunctionUtils.isNightModeUsed();
    if (nightMode) {
      cancelButton.setBackgroundResource(R.drawable.os2_button_background_gray_night);
      cancelButton.setTextColor(compat.ContextHelper.ColorResolver.getColor(this, R.color.textColorPrimary_light));
    }
    TextView tips = findViewById(R.id.tv_bind_tips);
    String tipsText = String.format(getString(R.string.bind_phone_tips), DeviceInfo.brand);
    tips.setText(tipsText);
    FunctionUtils.setTextWeight(findViewById(R.id.bind_phone_title), 60);
    FontFamilyUtils.applyDefaultTextStyle(findViewById(R.id.bind_phone_title));
    // Runs after the buttons and container are found, since it changes their margins, widths and
    // colors.
    updateButtonLayout();

    this.phoneNumberInput.getEditText().setOnFocusChangeListener(new AccountBindPhoneFocusListener(this));
    this.verifyCodeInput.getEditText().setOnFocusChangeListener(new BindPhoneFocusListener(this));
    this.verifyCodeInput.getEditText().addTextChangedListener(new InputTextWatcher(this, 0));
    AccountConfig.getInstance().fetchRegionModeWithListener(new BindPhoneRegionListener(this));
    this.regionCodeText.setOnClickListener(new BindPhoneRegionClickListener(this));
    this.regionArrow.setOnClickListener(new RegionChooseBindClickListener(this));
    this.verifyCodeTimer.setOnClickListener(new BindPhoneNextClickListener(this));
    this.commitButton.setOnClickListener(new VerifyCodeSubmitClickListener(this));
    this.cancelButton.setOnClickListener(new AccountBindCancelClickListener(this));

    // The page-entry event in onCancel2 is reported here only when isAllPermissionGranted returns
    // true.
    if (isAllPermissionGranted()) {
      onCancel2();
    }
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Results that are not RESULT_OK, or that carry no data, leave the screen unchanged.
      if (resultCode != Activity.RESULT_OK) {
          return;
      }
      if (data == null) {
          return;
      }
      // Request 10000 returns the chosen region code, which updates both the label and the phone
      // input's region.
      if (requestCode == 10000) {
          regionPhoneCode = data.getStringExtra("regionPhoneCode");
          regionCodeText.setText(regionPhoneCode);
          phoneNumberInput.setRegionCode(regionPhoneCode);
      } else if (requestCode == 17) {
          int resultCodeType = data.getIntExtra("resultCodeType", 0);
          // For request 17, type 1 clears both fields and restarts the countdown, type 2 passes
          // the type back to this activity's caller and closes it, and other types do nothing.
          if (1 == resultCodeType) {
              phoneNumberInput.setText("");
              verifyCodeInput.setText("");
              verifyCodeTimer.restartCountdown();
          } else if (2 == resultCodeType) {
              Intent resultIntent = new Intent();
              resultIntent.putExtra("resultCodeType", resultCodeType);
              setResult(Activity.RESULT_OK, resultIntent);
              finish();
          }
      }
  }

  @Override
  public final void onConfigurationChanged(Configuration paramConfiguration) {
    super.onConfigurationChanged(paramConfiguration);
    // contentContainer is found after both buttons in onBeforeToolbarSetup, so a non-null
    // container means every view updateButtonLayout touches is already set.
    if (this.contentContainer == null)
      return; 
    updateButtonLayout();
  }

  @Override
  public final void onCancel2() {
      super.onCancel2();
      // Nothing is reported until the presenter and its activity have been set in
      // onBeforeToolbarSetup.
      if (presenter != null && presenter.activity != null) {
          HashMap<String, String> map = presenter.activity.getReportParams();
          // login_type is "1" when openId is empty, otherwise "2".
          if (TextUtils.isEmpty(presenter.activity.openId)) {
              map.put("login_type", "1");
          } else {
              map.put("login_type", "2");
          }
          ReportSingleton.getInstance();
          ReportHelper.reportTraceEvent(true, ReportConstants.FINISH_ACCOUNT_INFO_PAGE_IN, map);
      }
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    if (this.presenter != null)
      this.presenter.initViewIfPresent(this); 
    if (this.verifyCodeTimer != null)
      this.verifyCodeTimer.resetCountdown(); 
    // smsObserver exists only after a successful code send, hence the null check before
    // unregistering.
    if (this.smsObserver != null)
      this.smsObserver.unregister();
    // Outside a forced bind, deferred work held in static flags runs once: each flag is cleared
    // before its action runs, so a later destroy does not repeat the login broadcast or the
    // fingerprint guide.
    if (!this.forceBind) {
      RhythmAnimationHelper.appendAndLog(new StringBuilder("-----------sendLoginBroadcastWhenNeeded()--------------mSendBroadcastLater="),
              LoginNotifyHelper.mSendBroadcastLater, "LoginNotifyHelper");
      if (LoginNotifyHelper.mSendBroadcastLater) {
        LoginNotifyHelper.mSendBroadcastLater = false;
        LoginNotifyHelper.sendLoginBroadcast(0, LoginNotifyHelper.mPkgName, LoginNotifyHelper.mFromDetail);
      }
      if (FingerprintGuideFlags.jumpFingerGuideLater) {
        FingerprintGuideFlags.jumpFingerGuideLater = false;
        LoginStateHelpers.openFingerprintGuide(this.loginPkgName, this.fromDetail);
      }
    }
  }

  @Override
  public final void onRestoreInstanceState(Bundle savedInstanceState) {
      super.onRestoreInstanceState(savedInstanceState);
      VLog.i("AccountBindPhoneActivity", "-----------onRestoreInstanceState----------------");
      if (savedInstanceState != null) {
          // Restores the values saved under "account" and "code" in onSaveInstanceState, applying
          // them 100 ms later on the main handler rather than during the restore call.
          MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
              @Override
              public final void run() {
                  phoneNumberInput.setText(savedInstanceState.getString("account"));
                  verifyCodeInput.setText(savedInstanceState.getString("code"));
              }
          }, 100L);
      }

  }

  @Override
  public final void onSaveInstanceState(Bundle outSatte) {
    super.onSaveInstanceState(outSatte);
    VLog.i("AccountBindPhoneActivity", "-----------onSaveInstanceState----------------");
    // These keys must match the ones read back in onRestoreInstanceState.
    outSatte.putString("account", this.phoneNumberInput.getText());
    outSatte.putString("code", this.verifyCodeInput.getText());
  }

public final void updateButtonLayout() {
    // Outside the setup wizard, only the standard horizontal margin is applied. Inside it, the
    // commit button is recolored, and where split-mode setup is supported, margins and button
    // widths follow the orientation.
    if (!FunctionUtils.isInSetupWizard(this.loginPkgName)) {
      LayoutUtils.setHorizontalMargin((View) this.contentContainer, getResources().getDimensionPixelSize(R.dimen.page_horizontal));
      return;
    }
    this.commitButton.setFillColor(getColor(R.color.black_opacity_86));
    this.commitButton.setTextColor(getColor(R.color.white));
    if (FunctionUtils.isSplitModeSetupSupported(this)) {
      // Wider than tall uses the landscape dimensions and a 354 margin; otherwise the portrait
      // dimensions and 246 apply. Cancel is resized even when a forced bind has hidden it.
      if (FunctionUtils.isWidthGreaterThanHeight((Activity)this)) {
        LayoutUtils.setHorizontalMargin((View)this.contentContainer, 354);
        LayoutUtils.setMarginBottom((View)this.cancelButton, getResources().getDimensionPixelSize(R.dimen.pad_page_button_bottom_landscape));
        LayoutUtils.setWidth((View)this.commitButton, getResources().getDimensionPixelSize(R.dimen.pad_page_button_width_landscape));
        LayoutUtils.setWidth((View)this.cancelButton, getResources().getDimensionPixelSize(R.dimen.pad_page_button_width_landscape));
      } else {
        LayoutUtils.setHorizontalMargin((View)this.contentContainer, 246);
        LayoutUtils.setMarginBottom((View)this.cancelButton, getResources().getDimensionPixelSize(R.dimen.pad_page_button_bottom_portrait));
        LayoutUtils.setWidth((View)this.commitButton, getResources().getDimensionPixelSize(R.dimen.pad_page_button_width_portrait));
        LayoutUtils.setWidth((View)this.cancelButton, getResources().getDimensionPixelSize(R.dimen.pad_page_button_width_portrait));
      } 
    } else {
      return;
    } 
  }

  public final void handleLoginResult(int ret, String msg) {
      switch (ret) {
          case 0:
              // The SMS observer is registered only for a number without "@", with an enabled SIM
              // and READ_SMS granted; one observer is reused across sends.
              if (!phoneNumberInput.getText().contains("@") && FunctionUtils.hasSimAndEnable(this) && PermissionsHelper.isPermissionGranted("android.permission.READ_SMS")) {
                  if (smsObserver == null) {
                      smsObserver = new SmsObserverNew(new LoginPresenterCallback(0, this), new VerifyHelper());
                  }
                  smsObserver.register(this);
              }
              showResultCode(0, msg);
              verifyCodeTimer.startCountdown();
              break;
          // 10104 passes the message to showResultCode and closes the screen, 10117 restarts the
          // countdown first, and 10123 shows the message as a phone error instead.
          case 10104:
              showResultCode(0, msg);
              finish();
              break;
          case 10117:
              verifyCodeTimer.restartCountdown();
              showResultCode(0, msg);
              break;
          case 10123:
              showPhoneError(msg, true);
              break;
          default:
              showResultCode(0, msg);
              break;
      }
      // The account manager's openid is preferred and the intent's openid is the fallback; if both
      // are empty, the event records the text "null".
      String uOpenId = BBKAccountManager.getInstance().getUserData("openid");
      if (TextUtils.isEmpty(uOpenId)) {
          uOpenId = openId;
      }
      boolean success = ret == 0;
      String reason = String.valueOf(ret);
      if (presenter.activity != null) {
          HashMap<String, String> map = presenter.activity.getReportParams();
          map.put("issuc", success ? "1" : "2");
          if (!TextUtils.isEmpty(uOpenId)) {
              map.put("openid", uOpenId);
          } else {
              map.put("openid", "null");
          }
          // String.valueOf of an int is never empty, so a failure always reports its code. For
          // example, ret 10123 gives issuc "2" and reason "10123", while ret 0 gives issuc "1" and
          // reason "null".
          if (!success && !TextUtils.isEmpty(reason)) {
              map.put("reason", reason);
          } else {
              map.put("reason", "null");
          }
          // login_type follows the intent openid only, not the account manager value used above.
          if (TextUtils.isEmpty(presenter.activity.openId)) {
              map.put("login_type", "1");
          } else {
              map.put("login_type", "2");
          }
          ReportSingleton.getInstance();
          ReportHelper.reportTraceEvent(true, ReportConstants.FINISH_ACCOUNT_INFO_GET_CODE_BTN_CLICK, map);
      }
  }

  public final void showPhoneError(String msg, boolean show) {
      // An empty or null message falls back to the default phone error text, so hiding with null
      // still leaves valid text behind.
      if (TextUtils.isEmpty(msg)) {
          phoneErrorTips.setText(R.string.msg_login_phone_error);
      } else {
          phoneErrorTips.setText(msg);
      }
      // 0 and 8 are View.VISIBLE and View.GONE; the divider switches to the error background
      // together with the tip.
      phoneErrorTips.setVisibility(show ? 0 : 8);
      accountInputDivider.setBackground(compat.ContextHelper.DrawableHelper.getDrawable(this,
              show ? R.drawable.account_line_error_bg : R.drawable.account_line_bg));
  }

  public final void showVerifyCodeError(String msg, boolean show) {
      if (TextUtils.isEmpty(msg)) {
          // Falls back to the verification code input hint when msg is empty.
          verifyCodeErrorTips.setText(R.string.register_account_verify_input);
      } else {
          verifyCodeErrorTips.setText(msg);
      }
      verifyCodeErrorTips.setVisibility(show ? 0 : 8);
      verifyCodeDivider.setBackground(compat.ContextHelper.DrawableHelper.getDrawable(this,
              show ? R.drawable.account_line_error_bg : R.drawable.account_line_bg));
  }
}
