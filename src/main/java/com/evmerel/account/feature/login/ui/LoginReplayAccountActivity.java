/*
 * Shows an account that already exists for the current login attempt and lets the user either go
 * on with it or register a new one. onBeforeToolbarSetup inflates the layout, binds the views and
 * creates the presenter. applyStatusBarStyle then copies the launch extras into fields and renders
 * them with updateAccountInfo. The report of the show event waits until permissions are granted
 * and privacy terms are agreed. Every outcome goes back to the caller through finishWithResult as
 * a result Intent carrying "code", "confirmChoice" and "randomNum". The authentication web screen
 * runs under request code 1001, and its OK result becomes code 1000 with choice 1.
 */
package com.evmerel.account.feature.login.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import image.GlideTargetListener;

import account.login.BaseLoginActivity;

import app.ui.listeners.ReplayAccountClickListener;
import app.ui.listeners.ReplayRegisterConfirmListener;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.GeneralUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.feature.login.presenter.LoginReplayAccountPresenter;
import com.evmerel.account.feature.login.web.AuthenticationWebActivity;
import com.torviria.widget.button.VButton;
import com.torviria.widget.listitem.VListContent;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Locale;

import app.report.ReportHelper;
import app.report.ReportSingleton;

public class LoginReplayAccountActivity extends BaseLoginActivity {
    /**
     * This field and the other data fields below are filled only by readIntentExtras2, and any of
     * the strings stays null when its extra is absent.
     */
    public String account;
    public String avatarUrl;
    public String bizCode;
    public VButton verifyButton;
    public String encryptPhoneNum;
    public int fromLoginType;
    public LinearLayout itemLayout;
    public String nickName;
    public String randomNum;
    public String realName;
    public String registerDate;
    public VButton registerButton;
    public ScrollView scrollContent;
    public LoginReplayAccountPresenter presenter;
    /**
     * readIntentExtras2 sets this to true when the extra is missing, but the field itself starts
     * false; updateAccountInfo uses it to choose the verify button label.
     */
    public boolean openVerify;

    public TextView verifyTipsTwo;

    public VListContent accountInfoContent;

    public LoginReplayAccountActivity() {
        TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
    }

    /**
     * The keys written here must match those read in readIntentExtras2, including the spellings
     * "registedAvatar", "isopenverify" and "encryptPhonenum", or the value reads back as null, 0
     * or the default.
     */
    public static Intent createIntent(Activity activity,
                                        int fromLoginType,
                                        String account,
                                        String randomNum,
                                        String nickName,
                                        String realName,
                                        String registerDate,
                                        String avatarUrl,
                                        boolean openVerify,
                                        String bizCode,
                                        String encryptPhoneNum) {
        Intent intent = new Intent(activity, LoginReplayAccountActivity.class);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("realName", realName);
        intent.putExtra("nickName", nickName);
        intent.putExtra("registerDate", registerDate);
        intent.putExtra("registedAvatar", avatarUrl);
        intent.putExtra("isopenverify", openVerify);
        intent.putExtra("account", account);
        intent.putExtra("fromLoginType", fromLoginType);
        intent.putExtra("bizCode", bizCode);
        intent.putExtra("encryptPhonenum", encryptPhoneNum);
        return intent;
    }

    public static void startForResult(Activity activity, int fromLoginType, String account,
                                     String randomNum, String nickname, String realName,
                                     String registerDate, String avatarUrl, boolean openVerify,
                                     int requestCode, String encryptPhoneNum) {
        // bizCode is passed as an empty string, so getCommonParams adds no OAuth scene parameters
        // for screens started this way.
        Intent intent = createIntent(activity, fromLoginType, account, randomNum, nickname,
                realName, registerDate, avatarUrl, openVerify, "", encryptPhoneNum);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle bundle) {
        super.onBeforeToolbarSetup(bundle);
        setContentView(R.layout.activity_login_replay_account);
        // updateAccountInfo and updateButtonLayout use these views without null checks, so the
        // layout must contain every one of these ids.
        this.itemLayout = (LinearLayout) findViewById(R.id.lin_item);
        this.scrollContent = (ScrollView) findViewById(R.id.sv_content);
        TextView verifyTips = (TextView) findViewById(R.id.login_replay_verify_tips);
        this.verifyTipsTwo = (TextView) findViewById(R.id.login_replay_verify_tips_two);
        this.accountInfoContent = (VListContent) findViewById(R.id.account_usual_info_content);
        this.verifyButton = (VButton) findViewById(R.id.btn_replay_verify);
        this.registerButton = (VButton) findViewById(R.id.btn_replay_register);
        // The presenter keeps a back-reference to this activity; onCancel2 reads it through
        // presenter.view to build the report parameters.
        LoginReplayAccountPresenter presenter = new LoginReplayAccountPresenter();
        presenter.view = this;
        presenter.reportHelper = new ReportHelper();
        this.presenter = presenter;
        FunctionUtils.setupButtonLayout(this, this.verifyButton);
        FunctionUtils.setupButtonLayout(this, this.registerButton);
        FunctionUtils.setupViewLayout(this.itemLayout);
        // In night mode only the register button is restyled, with a gray night background and the
        // light primary text color.
        if (FunctionUtils.isNightModeUsed()) {
            this.registerButton.setBackgroundResource(R.drawable.os2_button_background_gray_night);
            this.registerButton.setTextColor(
                    compat.ContextHelper.ColorResolver.resolveColor(this, R.color.textColorPrimary_light));
        }
        // Sizes the buttons for the current orientation; onConfigurationChanged calls this again
        // after a rotation or resize.
        updateButtonLayout();
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        // Extras must be read before updateAccountInfo renders them. In the other order,
        // openVerify would still be false and the button would show the login label, while the
        // names and avatar would be empty.
        readIntentExtras2();
        updateAccountInfo();
        hideTitleDivider();
        // When permission or privacy agreement is still missing, the show event is not reported
        // here; onAgree reports it later, once permissions are granted.
        if (isAllPermissionGranted() && PrivacyUtils.isPrivacyAgreed()) {
            onCancel2();
        }
    }

    /**
     * Adds the OAuth scene parameters for the BC0126 business code.
     */
    @Override
    public final HashMap<String, String> getCommonParams() {
        HashMap<String, String> params = super.getCommonParams();
        // Calling equals on the constant keeps this check from failing when bizCode is null, as it
        // is when the extra is absent.
        if ("BC0126".equals(this.bizCode)) {
            params.put("sceneType", "7");
            params.put("isOAuthLogin", "2");
        }
        return params;
    }

    @Override
    public final void onDisagree() {
        setNeedContinue(false);
        // Declining the privacy terms ends the screen with code 2000, choice 0 and an empty random
        // number.
        finishWithResult(2000, 0, "");
    }

    @Override
    public void onCancel2() {
        super.onCancel2();
        LoginReplayAccountPresenter presenter = this.presenter;
        LoginReplayAccountActivity view = presenter.view;
        // The report includes getCommonParams, so the BC0126 scene parameters go with it when that
        // business code is set.
        if (view != null) {
            HashMap<String, String> params = view.getCommonParams();
            ReportSingleton.getInstance().getClass();
            ReportConstants constants = ReportConstants.LOGIN_REPLAY_ACCOUNT_SHOW;
            ReportHelper.reportTraceEvent(true, constants, params);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VLog.i("LoginReplayAccountActivity", "requestCode" + requestCode + "resultCode" + resultCode);
        // A result without data is ignored, so the screen stays open when the web screen returns
        // no Intent.
        if (data == null) {
            return;
        }
        SecureIntent secureIntent = new SecureIntent(data);
        // Only an OK result from the authentication started in startAuthentication closes this
        // screen. It returns code 1000 and choice 1 along with the random number the web screen
        // sent back, not the one held here.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            finishWithResult(1000, 1, secureIntent.getStringExtra("randomNum"));
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        updateButtonLayout();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        LoginReplayAccountPresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.initViewIfPresent(this);
        }
    }

    @Override
    public final void onAgree() {
        super.onAgree();
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    /**
     * Request code 1001 must match the check in onActivityResult, or the authentication result is
     * never forwarded.
     */
    public void startAuthentication() {
        startActivityForResult(
                AuthenticationWebActivity.createIntent(this, this.randomNum, this.bizCode),
                1001);
    }

    /**
     * The activity result is always RESULT_OK, and the outcome travels in the extras. This class
     * sends code 1000 with choice 1 after authentication, code 1000 with choice 2 for a register
     * choice, and code 2000 after the privacy terms are declined.
     */
    public final void finishWithResult(int returnCode, int confirmChoice, String randomNum) {
        VLog.i("LoginReplayAccountActivity", "finishActivityWithResult: returnCode: " + returnCode
                + "; confirmChoice: " + confirmChoice + "; randomNum: " + randomNum);
        Intent intent = new Intent();
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("confirmChoice", confirmChoice);
        intent.putExtra("code", returnCode);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void readIntentExtras2() {
        // Any exception is logged and swallowed; fields read before the failure keep their new
        // values, and the rest keep whatever they held before.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                this.randomNum = intent.getStringExtra("randomNum");
                this.openVerify = intent.getBooleanExtra("isopenverify", true);
                this.account = intent.getStringExtra("account");
                this.fromLoginType = intent.getIntExtra("fromLoginType", 0);
                this.nickName = intent.getStringExtra("nickName");
                this.realName = intent.getStringExtra("realName");
                this.registerDate = intent.getStringExtra("registerDate");
                this.avatarUrl = intent.getStringExtra("registedAvatar");
                this.bizCode = intent.getStringExtra("bizCode");
                this.encryptPhoneNum = intent.getStringExtra("encryptPhonenum");
            }
        } catch (Exception e) {
            VLog.e("LoginReplayAccountActivity", "", e);
        }
    }

    public final void updateAccountInfo() {
        this.verifyButton.setText(getString(this.openVerify
                ? R.string.login_replay_verify
                : R.string.login_replay_login));
        // Hiding the content for an empty account is undone below whenever the avatar, nickname,
        // real name or register date is present, so the content stays hidden only when all of them
        // are empty.
        if (TextUtils.isEmpty(this.account)) {
            this.scrollContent.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(this.avatarUrl)) {
            this.scrollContent.setVisibility(View.VISIBLE);
            this.accountInfoContent.setVisibility(View.VISIBLE);
            CircleImageView circleImageView = new CircleImageView(this);
            FunctionUtils.setNightMode(0, circleImageView);
            this.accountInfoContent.setCustomIconView(circleImageView);
            this.accountInfoContent.setIconSize(48);
            // Glide loads the avatar as a bitmap into the circular view, without animation and
            // with the default avatar as placeholder. The request uses the application context, so
            // it follows the application lifecycle rather than this activity's.
            RequestBuilder request = Glide.with(getApplicationContext()).asBitmap();
            request.load(this.avatarUrl);
            ((RequestBuilder) ((RequestBuilder) request.dontAnimate()).placeholder(R.drawable.account_default_avatar)).into(
                    new GlideTargetListener(circleImageView));
        }
        if (!TextUtils.isEmpty(this.nickName) || !TextUtils.isEmpty(this.realName) || !TextUtils.isEmpty(this.registerDate)) {
            this.scrollContent.setVisibility(View.VISIBLE);
            this.accountInfoContent.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(this.nickName)) {
                this.accountInfoContent.setTitle(this.nickName);
            }
            // With both values present the subtitle has two lines. Otherwise at most one of the
            // two calls below runs, because both values can't be non-empty in this branch.
            if (!TextUtils.isEmpty(this.realName) && !TextUtils.isEmpty(this.registerDate)) {
                this.accountInfoContent.setSubtitle(getString(R.string.real_name_tag) + this.realName
                        + "\n" + getString(R.string.register_date_tag) + this.registerDate);
            } else {
                if (!TextUtils.isEmpty(this.realName)) {
                    this.accountInfoContent.setSubtitle(getString(R.string.real_name_tag) + this.realName);
                }
                if (!TextUtils.isEmpty(this.registerDate)) {
                    this.accountInfoContent.setSubtitle(getString(R.string.register_date_tag)
                            + this.registerDate);
                }
            }
        }
        // With no masked phone number, the second tip line is hidden, and the brand text is never
        // formatted.
        if (TextUtils.isEmpty(this.encryptPhoneNum)) {
            this.verifyTipsTwo.setVisibility(View.GONE);
        } else {
            String highlightText = getString(R.string.login_replay_account_tips_three);
            Resources resources = getResources();
            String brand = DeviceInfo.brand;
            Object[] formatArgs = new Object[3];
            formatArgs[0] = this.encryptPhoneNum;
            formatArgs[1] = brand;
            formatArgs[2] = highlightText;
            // The format arguments go in the order masked phone, device brand, then highlight
            // text, and the string resource must use them in that order.
            String tipsText = resources.getString(R.string.login_replay_account_tips_two, formatArgs);
            SpannableString spannableString = new SpannableString(tipsText);
            // Highlight the masked phone number and the trailing hint in black
            int phoneStart = tipsText.indexOf(this.encryptPhoneNum);
            // The span end is the start plus the length. For example, a 11-character masked number
            // found at index 5 is highlighted over indexes 5 to 16.
            int phoneEnd = this.encryptPhoneNum.length() + phoneStart;
            spannableString.setSpan(new ForegroundColorSpan(-16777216), phoneStart, phoneEnd, 33);
            int highlightStart = tipsText.indexOf(highlightText);
            spannableString.setSpan(new ForegroundColorSpan(-16777216), highlightStart,
                    highlightText.length() + highlightStart, 33);
            this.verifyTipsTwo.setText(spannableString);
            this.verifyTipsTwo.setVisibility(View.VISIBLE);
        }
        // The listeners are attached on each render and receive this activity.
        this.verifyButton.setOnClickListener(new ReplayAccountClickListener(this));
        this.registerButton.setOnClickListener(new ReplayRegisterConfirmListener(this));
    }

    @Override
    public void onCommonPositiveClick(String tag) {
        // Only the register confirmation dialog is handled; any other tag is ignored.
        if ("regConfirm".equals(tag)) {
            VLog.i("LoginReplayAccountActivity",
                    "onCommonPositiveClick,tag:" + tag + ",rn:" + this.randomNum + ",from:"
                            + this.fromLoginType);
            int i = this.fromLoginType;
            // Login type 2, or a popup login (which registers itself), hands the register choice
            // (2) back to the caller. Type 1 registers here, with region "CN" and code "86". Any
            // other type only reports the click.
            if (i == 2 || this.popupWinLogin) {
                finishWithResult(1000, 2, this.randomNum);
            } else if (i == 1) {
                PhoneRegisterSetPasswordActivity.launch(this, this.randomNum, this.account,
                        "CN", "86", this.bizCode);
            }
            // The click is reported for every login type, including after finishWithResult,
            // because finish() does not stop the rest of this method.
            this.presenter.reportRegisterDialogClick(this.fromLoginType);
        }
    }

    /**
     * The verify button is always restyled. The register button gets tablet margins and width only
     * where split mode is supported, using the landscape sizes when the width is greater than the
     * height and the portrait sizes otherwise.
     */
    public final void updateButtonLayout() {
        GeneralUtils.applyButtonStyle(this.verifyButton);
        if (FunctionUtils.isSplitModeSetupSupported(this)) {
            if (FunctionUtils.isWidthGreaterThanHeight(this)) {
                LayoutUtils.setBottomMargin(this.registerButton, getResources().getDimensionPixelSize(
                        R.dimen.pad_page_button_bottom_landscape));
                LayoutUtils.setWidth(this.registerButton, getResources().getDimensionPixelSize(
                        R.dimen.pad_page_button_width_landscape));
                return;
            }
            LayoutUtils.setBottomMargin(this.registerButton, getResources().getDimensionPixelSize(
                    R.dimen.pad_page_button_bottom_portrait));
            LayoutUtils.setWidth(this.registerButton, getResources().getDimensionPixelSize(
                    R.dimen.pad_page_button_width_portrait));
        }
    }

    /**
     * Dismissing a dialog with the negative choice does nothing, and the screen stays open.
     */
    @Override
    public final void onCommonNegativeClick(String tag) {
    }
}
