/*
 * Runs the screen where a user creates a child account from a phone number: pick a region code,
 * enter the number, request an SMS code, accept the protocols, then submit. Text listeners on both
 * inputs decide when the submit button is enabled. The presenter does the requests and reports
 * back through the ChildCreateView callbacks. The shared randomNum value is set by those
 * callbacks, passed into every later code or create request, and kept across recreation. The
 * region chooser, the verify popup and account verification return through onActivityResult under
 * request codes 10, 11 and 12.
 */
package com.evmerel.account.activity;

import com.evmerel.account.function.web.BannerWebActivity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.listener.LinkClickListener;
import com.evmerel.account.base.manager.AccountManager2;
import com.evmerel.account.base.utils.PasswordUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.ClickableSpanTextView;
import com.evmerel.account.base.widget.dialog.DialogFactory;
import com.evmerel.account.base.widget.dialog.common.CommonDialog;
import com.evmerel.account.bean.HasFamilyGroup;
import com.evmerel.account.contract.ChildCreatePresenter;
import com.evmerel.account.contract.ChildCreateView;
import com.evmerel.account.family.memberdetails.BaseFamilyGroupActivity;
import com.evmerel.account.presenter.ChildCreatePresenterImpl;
import com.evmerel.account.utils.AreaCodeUtils;
import com.evmerel.account.utils.ShakeAnimUtils;
import com.evmerel.account.widget.CustomEditView;
import com.evmerel.account.widget.VerifyCodeTimerTextView;
import com.torviria.widget.button.VButton;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

/**
 * Implements the view contract so the presenter can drive the UI, and the dialog listener so the
 * dialogs shown here report button taps back to this activity.
 */
public class CreateChildByPhoneActivity extends BaseFamilyGroupActivity implements ChildCreateView, CommonDialog.CommonDialogListener {
    private static final String TAG = "CreateChildByPhoneActivity";
    /**
     * The fixed lengths for the phone number and the code apply only when the region code is
     * "+86"; other regions only require both fields to be non-empty.
     */
    private static int phoneLength = 11;//手机号码长度
    private static int codeLength = 6;     //验证码长度

    private CustomEditView phoneEdit; //手机号码输入框
    private CustomEditView codeEdit;  //验证码输入框
    private VButton submitButton;        //提交按钮
    private TextView regionCodeText;   //手机号码区号
    private ImageView regionIcon;   //区号图标
    private VerifyCodeTimerTextView verifyCodeTimer;
    /**
     * Token returned by the presenter callbacks and sent back with every getVerifyCode and
     * createChildAccount call; it is saved in onSaveInstanceState.
     */
    private String randomNum;
    private CommonDialog hasRegisteredDialog;
    private CommonDialog inviteFailDialog;
    private ChildCreatePresenter presenter;
    /**
     * token and constId come only from the verify popup result (request 11) and are forwarded to
     * getVerifyCode; the first code request sends empty strings instead.
     */
    private String token;
    private String constId;
    /**
     * Remaining countdown time restored from saved state; a positive value means the timer must be
     * resumed.
     */
    private long countTime;
    private ViewGroup shakeView;
    private VCheckBox agreeCheckBox;
    private LinearLayout emptyStateLayout;
    private LinearLayout contentLayout;
    /**
     * Both flags default to true when the launching intent lacks the extra.
     */
    private boolean launchFamilyListAfterSuccess;
    private boolean fromExternalApp;
    private ClickableSpanTextView protocolText;
    private boolean agreeChecked;
    /**
     * Filled by onFamilyGroupLoaded; until then it is null, so submit shows the "organizer has no
     * phone" tip.
     */
    private String encryptOrganizerPhone;
    private ClickableSpanTextView bottomLinkText;
    private TextView summaryText;
    private TextView deviceTipText;
    /**
     * A non-empty value centers the summary, shows the free-space tip and relabels the submit
     * button.
     */
    private String deviceInfo;

    /**
     * Must run after readIntentExtras5, because the presenter takes fromExternalApp and the layout
     * tweaks read deviceInfo.
     */
    private void initViews() {
        contentLayout = findViewById(R.id.content_layout);
        emptyStateLayout = findViewById(R.id.ll_family_group_empty_state);
        RelativeLayout bannerLayout = findViewById(R.id.banner_layout);
        // Created here, and every handler, callback and onDestroy below dereferences it, so
        // nothing may use the presenter before initViews.
        presenter = new ChildCreatePresenterImpl(this, this.fromExternalApp);
        protocolText = findViewById(R.id.pri_protocol_text);
        //区号
        regionIcon = findViewById(R.id.region_logo_icon);
        regionCodeText = findViewById(R.id.region_code_text);
        //手机号
        phoneEdit = findViewById(R.id.phone_edit);
        phoneEdit.setCleanBtnMaginEnd(0);
        phoneEdit.requestFocus();
        //验证码
        codeEdit = findViewById(R.id.verify_code_edit);
        codeEdit.setCleanBtnMaginEnd(0);
        //获取验证码
        verifyCodeTimer = findViewById(R.id.vc_timer);
        //提交按钮
        submitButton = findViewById(R.id.submit_button);
        // Starts disabled; only checkPhoneInput and checkCodeInput turn it on.
        submitButton.setEnabled(false);
        //提示文字
        phoneEdit.setHintText(getString(R.string.input_phone));
        codeEdit.setHintText(getString(R.string.cert_verify_input_hint));
        shakeView = findViewById(R.id.scroll_view);
        agreeCheckBox = findViewById(R.id.verify_agree_checked);
        bottomLinkText = findViewById(R.id.vaf_bottom_tips);
        summaryText = findViewById(R.id.vaf_summary);
        deviceTipText = findViewById(R.id.verify_device_space);
        if (!TextUtils.isEmpty(deviceInfo)) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) summaryText.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            summaryText.setLayoutParams(layoutParams);
            deviceTipText.setVisibility(View.VISIBLE);
            // The string's single placeholder is filled with deviceInfo.
            deviceTipText.setText(String.format(getString(R.string.family_group_free_space_tip), deviceInfo));
            submitButton.setText(getString(R.string.family_group_continue_add));
        }
        if (FunctionUtils.needAdjustTextView()) {
            FunctionUtils.adjustTextView(summaryText);
        }
        // The protocol hint has three format slots filled with the register, privacy-agreement and
        // privacy page addresses; Html.fromHtml turns its anchors into spans, and a tap opens the
        // tapped address in BannerWebActivity.
        FunctionUtils.setLinkText(Html.fromHtml(String.format(getString(R.string.verify_protocol_hint_v80),
                        "https://account.example/protocol/register",
                        "https://account.example/protocol/privacy/agree",
                        "https://account.example/protocol/privacy")),
                protocolText, BaseLib.getContext(), null,
                new LinkClickListener() {
                    @Override
                    public void onLinkClick(String url) {
                        BannerWebActivity.startWithUrl(CreateChildByPhoneActivity.this, url);
                    }
                });

        // A tap on this link reports the click and closes the screen without setting a result, so
        // a caller waiting for a result gets RESULT_CANCELED.
        FunctionUtils.setLinkText(Html.fromHtml(getString(R.string.family_group_allow_self_create)), bottomLinkText,
                BaseLib.getContext(), null, new LinkClickListener() {
            @Override
            public void onLinkClick(String url) {
                presenter.reportLinkClick(2);
                finish();
            }
        });
        // A transparent highlight stops tapped link spans from flashing a colored background.
        bottomLinkText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        protocolText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // The region row and its icon both open the chooser under request code 10; the chosen code
        // arrives in onActivityResult.
        findViewById(R.id.region_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoseRegionActivity.start(CreateChildByPhoneActivity.this, 1, 10);
            }
        });
        regionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoseRegionActivity.start(CreateChildByPhoneActivity.this, 1, 10);
            }
        });
        phoneEdit.setTextChangeListener(new CustomEditView.TextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluates the submit button on every change to the number.
                checkPhoneInput(s.toString());
            }

            @Override
            public void onAfterText(String s) {
            }
        });
        codeEdit.setTextChangeListener(new CustomEditView.TextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkCodeInput(s.toString());
            }

            @Override
            public void onAfterText(String s) {
            }
        });
        verifyCodeTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If a countdown was restored from saved state (countTime > 0), the timer is
                // restarted before the input is validated.
                if (countTime > 0) {
                    verifyCodeTimer.restartCountdown();
                }
                String number = phoneEdit.getText();
                String areaCode = regionCodeText.getText().toString();
                // Three outcomes: empty number gives a toast; a number valid for the area code
                // starts the countdown and requests a code with empty token and constId; anything
                // else gives an error toast. The countdown starts before any response arrives.
                if (TextUtils.isEmpty(number)) {
                    showToast(R.string.input_phone, 0);
                } else if (PasswordUtils.isPhoneNumberValid(number, areaCode)) {
                    verifyCodeTimer.startCountdown();
                    presenter.getVerifyCode(AreaCodeUtils.formatAreaCode(areaCode), phoneEdit.getText(), randomNum, "", "");
                } else {
                    showToast(R.string.phone_error, 0);
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order: organizer phone missing shows tip 1, the current
                // user's phone missing shows tip 2, an unticked agreement shakes the form, and
                // only then is the account created.
                String currentNumber = AccountManager2.getInstance().getStringValue("encryptPhone");
                if (TextUtils.isEmpty(encryptOrganizerPhone)) {
                    showBindPhoneTips(1);
                    return;
                }
                if (TextUtils.isEmpty(currentNumber)) {
                    showBindPhoneTips(2);
                    return;
                }
                if (agreeChecked) {
                    presenter.createChildAccount(codeEdit.getText(), randomNum, phoneEdit.getText(), AreaCodeUtils.formatAreaCode(regionCodeText.getText().toString()));
                } else {
                    // Shakes the scroll view to draw attention to the unticked agreement instead
                    // of submitting.
                    ShakeAnimUtils.createShakeAnimator(shakeView).start();
                }
            }
        });
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is stored for the submit check and reported to the presenter.
                agreeChecked = isChecked;
                presenter.reportAgreeChecked(2, isChecked);
            }
        });
    }

    /**
     * Replaces the form with the empty state; its button closes the screen with RESULT_CANCELED.
     */
    private void showNotAllowedView() {
        emptyStateLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        TextView emptyHint = findViewById(R.id.fam_pty_hint);
        emptyHint.setText(R.string.only_organizer_can_add);
        VButton emptyBtn = findViewById(R.id.fam_pty_btn);
        emptyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * Starts without a result and with an empty deviceInfo, so the device tip stays hidden.
     */
    public static void start2(Activity context, boolean launchListAfterSuccess,
                              boolean fromExternalApp) {
        context.startActivity(buildIntent(context, launchListAfterSuccess, fromExternalApp, ""));
    }

    /**
     * The caller gets RESULT_OK on success, plus a "randomNum" extra when launchListAfterSuccess
     * is false.
     */
    public static void startForResult(Activity context, int requestCode,
                                      boolean launchListAfterSuccess, boolean fromExternalApp,
                                      String deviceInfo) {
        context.startActivityForResult(
                buildIntent(context, launchListAfterSuccess, fromExternalApp, deviceInfo),
                requestCode);
    }

    /**
     * These extra keys must match the ones read in readIntentExtras5.
     */
    private static Intent buildIntent(Activity context, boolean launchListAfterSuccess,
                                      boolean fromExternalApp, String deviceInfo) {
        Intent intent = new Intent(context, CreateChildByPhoneActivity.class);
        intent.putExtra("isLaunchFamilyListAfterSuccess", launchListAfterSuccess);
        intent.putExtra("fromExternalApp", fromExternalApp);
        intent.putExtra("deviceInfo", deviceInfo);
        return intent;
    }

    @Override
    public void showHasRegisteredDialog(String randomNum) {
        VLog.d(TAG, "showHasRegistedDialog");
        // Stores randomNum so that the dialog's positive button retries creation with it; the tag
        // "HasRegistedDialog" is the one onDialogPositiveClick matches.
        this.randomNum = randomNum;
        String title = getResources().getString(R.string.has_registered);
        String message = getResources().getString(R.string.invite_code_to_login_or_change_invite_code);
        String positive = getResources().getString(R.string.women_has_hint);
        hasRegisteredDialog = DialogFactory.showCommonDialog(this, getDialogFragmentManager(), "HasRegistedDialog", title, message, positive, "");
        hasRegisteredDialog.setCommonDialogListener(this);
    }

    @Override
    public void hideBottomLink() {
        bottomLinkText.setVisibility(View.GONE);
    }

    @Override
    public void showInviteFailDialog(String errorMsg) {
        VLog.d(TAG, "showInviteFailDialog");
        String positive = getResources().getString(R.string.invite_code_women_hint);
        // Its tag is not matched in onDialogPositiveClick, so the positive button only closes it.
        inviteFailDialog = DialogFactory.showCommonDialogWithType(this, getDialogFragmentManager(), "InviteFailDialog", "", errorMsg, positive, "", 1);
        inviteFailDialog.setCommonDialogListener(this);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        VLog.d(TAG, "onActivityCreate");
        // ADJUST_PAN keeps the focused input above the keyboard, and STATE_ALWAYS_VISIBLE opens
        // the keyboard on entry, matching the focus requested on the phone field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setPageFrom("3");
        setContentView(R.layout.vivo_create_child_by_phone);
        // Extras must be read before initViews, which depends on them.
        readIntentExtras5();
        initViews();
        // Family-group and page data are only loaded here when every permission is already
        // granted.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
    }

    @Override
    public void openAccountVerify() {
        // Request code 12; an OK result retries account creation in onActivityResult.
        AccountVerifyActivity.showTokenInvalidActivity(this, 12);
    }

    @Override
    public void onFamilyGroupLoaded(HasFamilyGroup hasFamilyGroup) {
        // A null result is ignored, leaving encryptOrganizerPhone unset.
        if (hasFamilyGroup == null) {
            return;
        }
        int count = hasFamilyGroup.getFamGroupCount();
        encryptOrganizerPhone = hasFamilyGroup.getEncryptOrganizerPhone();
        int role = hasFamilyGroup.getAccountRole();
        // Example: a count of 1 with role 2 hides the form; a count of 0, or a role of 0 or 1,
        // keeps it.
        if (count > 0 && role > 1) {
            showNotAllowedView();
        }
    }

    @Override
    public void onRandomNumReceived(String randomNum) {
        this.randomNum = randomNum;
    }

    @Override
    public void showVerifyPopup(String randomNum, String url, String userId) {
        this.randomNum = randomNum;
        // Opens the popup under request code 11; its result carries the token and constId used for
        // the next code request.
        VerifyPopupActivity.start(this, 3, url, userId, 11);
    }

    @Override
    public void onDialogPositiveClick(String tag) {
        VLog.d(TAG, "onCommonPositiveClick,tag:" + tag);
        // Only the has-registered dialog acts on its positive button, and it retries creation with
        // the stored randomNum.
        if ("HasRegistedDialog".equals(tag)) {
            if (presenter != null) {
                presenter.createChildAccount(codeEdit.getText(), this.randomNum, phoneEdit.getText(), AreaCodeUtils.formatAreaCode(regionCodeText.getText().toString()));
            }
        }
    }

    @Override
    public void onCreateChildSuccess(String randomNum) {
        VLog.i(TAG, "createChildSuccess from mIsLaunchFamilyListAfterSuccess:" + launchFamilyListAfterSuccess);
        if (launchFamilyListAfterSuccess) {
            // The list screen gets 1 when the caller is an external app and -2 otherwise.
            FamilyGroupListActivity.start(this, fromExternalApp ? 1 : -2);
        }
        // The randomNum extra is returned only when no list screen is opened; otherwise a plain
        // RESULT_OK is set.
        if (!launchFamilyListAfterSuccess) {
            Intent intent = new Intent();
            intent.putExtra("randomNum", randomNum);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10:
                    if (data != null) {
                        String regCode = data.getStringExtra("regionPhoneCode");
                        VLog.i(TAG, "regCode=");
                        // An empty region code keeps the current one; the phone check still
                        // reruns, because switching to or from "+86" changes its rule.
                        if (!TextUtils.isEmpty(regCode)) {
                            regionCodeText.setText(regCode);
                        }
                        checkPhoneInput(phoneEdit.getText());
                    }
                    break;
                case 11:
                    if (data != null) {
                        token = data.getStringExtra("token");
                        constId = data.getStringExtra("constId");
                        String number = phoneEdit.getText();
                        String areaCode = regionCodeText.getText().toString();
                        // All three values are needed; a loading dialog is shown and the code is
                        // requested again, this time with the token.
                        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(number) && !TextUtils.isEmpty(constId)) {
                            showLoadingDialog(null);
                            presenter.getVerifyCode(AreaCodeUtils.formatAreaCode(areaCode), number, randomNum, token, constId);
                        }
                    }
                    break;
                case 12:
                    // After account verification succeeds, creation is retried with the current
                    // field values, and control then falls into the default break.
                    presenter.createChildAccount(codeEdit.getText(), randomNum, phoneEdit.getText(), AreaCodeUtils.formatAreaCode(regionCodeText.getText().toString()));
                default:
                    break;
            }
        }
    }

    /**
     * Type 1 means the organizer has no phone; any other value picks the current-user tip. The tag
     * is not handled on tap, so the dialog is informational only.
     */
    public void showBindPhoneTips(int type) {//type 1:创建人没有手机号  2当前登录用户没有手机号
        String tips = type == 1 ? getString(R.string.create_organizer_no_phone_tips) : getString(R.string.add_no_phone_tips);
        DialogFactory.showCommonDialog(this, getDialogFragmentManager(), "bindPhoneTipsDialog", "", tips, getString(R.string.known), null);
    }

    /**
     * For "+86" with the code field holding 6 characters: 10 digits disables submit, 11 enables
     * it, and 12 is cut back to 11 through setText. Other regions only need both fields non-empty.
     */
    private void checkPhoneInput(String number) {
        String areaCode = regionCodeText.getText().toString();
        if ("+86".equals(areaCode)) {
            if (number.length() < phoneLength) {
                submitButton.setEnabled(false);
            } else {
                if (number.length() > phoneLength) {
                    phoneEdit.setText(number.substring(0, phoneLength));
                }
                submitButton.setEnabled(codeEdit.getText().length() == codeLength);
            }
        } else {
            submitButton.setEnabled((!TextUtils.isEmpty(number)) && !TextUtils.isEmpty(codeEdit.getText()));
        }
    }

    /**
     * For "+86", a code shorter than 6 disables submit, and a longer one is cut to 6. The button
     * is enabled once the phone number has exactly 11 digits.
     */
    private void checkCodeInput(String code) {
        String areaCode = regionCodeText.getText().toString();
        if ("+86".equals(areaCode)) {
            if (code.length() < codeLength) {
                submitButton.setEnabled(false);
            } else {
                if (code.length() > codeLength) {
                    codeEdit.setText(code.substring(0, codeLength));
                }
                if (phoneEdit.getText().length() == phoneLength) {
                    submitButton.setEnabled(true);
                }
            }
        } else {
            submitButton.setEnabled(!TextUtils.isEmpty(code) && !TextUtils.isEmpty(phoneEdit.getText()));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration can change before initViews has set the layout, so the margin update is
        // skipped while it is null.
        if (contentLayout == null) {
            return;
        }
        // Large screens get the tablet margins on both sides; others get the regular margins.
        if (FunctionUtils.isLargeScreen(getBaseContext())) {
            FunctionUtils.setViewMargin(getBaseContext(), contentLayout,
                    R.dimen.vivo_forget_password_margin_tablet,
                    R.dimen.vivo_forget_password_margin_tablet);
        } else {
            FunctionUtils.setViewMargin(getBaseContext(), contentLayout,
                    R.dimen.vivo_forget_password_margin,
                    R.dimen.vivo_forget_password_margin);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this view from the presenter when the activity is destroyed.
        presenter.detachView(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this after onCreate, so the views from initViews already exist; empty
        // saved values clear the fields explicitly.
        String regionCode = savedInstanceState.getString("areaCode");
        String phone = savedInstanceState.getString("phoneNum");
        String code = savedInstanceState.getString("code");
        countTime = savedInstanceState.getLong("countTime");
        randomNum = savedInstanceState.getString("randomNum");
        if (!TextUtils.isEmpty(regionCode)) {
            regionCodeText.setText(regionCode);
        }
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
        } else {
            phoneEdit.setText("");
        }
        if (!TextUtils.isEmpty(code)) {
            codeEdit.setText(code);
        } else {
            codeEdit.setText("");
        }
        // Resumes the countdown with the remaining time saved by onSaveInstanceState.
        if (countTime > 0) {
            verifyCodeTimer.setTotalTime(countTime);
            verifyCodeTimer.startCountdown();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("randomNum", randomNum);
        outState.putString("areaCode", regionCodeText.getText().toString());
        outState.putString("phoneNum", phoneEdit.getText());
        outState.putString("code", codeEdit.getText());
        // The timer's remaining time is read back as countTime on restore.
        outState.putLong("countTime", verifyCodeTimer.getCurTime());
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        // Requests the family group, whose result reaches onFamilyGroupLoaded, and the page data.
        presenter.queryFamilyGroup();
        presenter.loadPageData();
    }

    private void readIntentExtras5() {
        // If reading the extras throws, the error is logged and the fields keep their Java
        // defaults: false flags and a null deviceInfo.
        try {
            Intent intent = this.getIntent();
            if (intent != null) {
                this.launchFamilyListAfterSuccess = intent.getBooleanExtra("isLaunchFamilyListAfterSuccess", true);
                this.fromExternalApp = intent.getBooleanExtra("fromExternalApp", true);
                this.deviceInfo = intent.getStringExtra("deviceInfo");
            }
        } catch (Exception exception) {
            VLog.e(TAG, "", exception);
        }
    }

    /**
     * Negative and cancel actions need no handling for any dialog shown here.
     */
    @Override
    public void onDialogNegativeClick(String tag) {
    }

    @Override
    public void onDialogCancel(String tag) {
    }
}
