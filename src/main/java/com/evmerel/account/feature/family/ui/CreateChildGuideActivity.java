/*
 * Guides a parent through creating a child account in one activity whose stages are tracked by
 * mCurPage: 4 before any form, 1 for the account-id and password form, 2 for the phone-number and
 * verification-code form, and 3 for the error view. onBeforeToolbarSetup reads the launch extras
 * and builds the two view managers and the presenter, linking each to the others. The public show
 * methods inflate and wire a stage, and checkSupportCreateResult2 and createChildSuccess handle
 * the family check and the end of the flow. Sub-screen results, the birthday dialog result and
 * dialog button clicks all come back here and go to the current page's manager according to
 * mCurPage. Page and form state survive recreation through onSaveInstanceState and
 * onRestoreInstanceState.
 */
package com.evmerel.account.feature.family.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.account.notice.OverseaNoticeBaseActivity;

import callback.CreateByPhoneSpanClickCallback;
import callback.ViewManagerSpanClickCallback;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.HasFamilyGroup;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.utils.ActivityStack;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.FontFamilyUtils;
import com.evmerel.account.base.utils.GeneralUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.widget.ClickableSpanTextView;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.base.widget.VerifyCodeTimerTextView;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.family.presenter.CreateChildGuidePresenter;
import com.evmerel.account.feature.family.presenter.CreateChildGuideViewManager;
import com.evmerel.account.feature.family.presenter.CreateAccountIdViewManager;
import com.evmerel.account.feature.family.presenter.CreateChildNextClickListener;
import com.evmerel.account.feature.family.presenter.NicknameFocusChangeListener;
import com.evmerel.account.feature.family.presenter.NicknameTextChangeListener;
import com.evmerel.account.feature.family.presenter.BirthdayClickListener;
import com.evmerel.account.feature.family.presenter.CreateChildSubmitClickListener;
import com.evmerel.account.feature.family.presenter.RegionChooseSecondClickListener;
import com.evmerel.account.feature.family.presenter.PhoneNumTextWatcher;
import com.evmerel.account.feature.family.presenter.SwitchCheckedListener;
import com.evmerel.account.feature.family.presenter.PhonePrivacyClickListener;
import com.evmerel.account.feature.family.presenter.ToggleClickListener;
import com.evmerel.account.feature.family.presenter.RegionChooseClickListener;
import com.evmerel.account.feature.family.presenter.CreateAccountIdFocusListener;
import com.evmerel.account.feature.family.presenter.PwdTextChangeListener;
import com.evmerel.account.feature.family.presenter.SafePhoneAnswerClickListener;
import com.evmerel.account.feature.family.presenter.VerifyCodeTextWatcher;
import com.evmerel.account.feature.family.presenter.CreateChildGuideConfigListener;
import com.evmerel.account.feature.family.presenter.VivoNumBirthdayClickListener;
import com.evmerel.account.feature.family.presenter.VivoNumCreateClickListener;
import com.evmerel.account.feature.family.presenter.VivoNumFocusChangeListener;
import com.evmerel.account.feature.family.presenter.VivoNumPolicyCheckedChangeListener;
import com.evmerel.account.feature.family.presenter.VivoNumPrivacyClickListener;
import com.evmerel.account.feature.family.presenter.VivoNumPrivacyGroupClickListener;
import com.evmerel.account.feature.family.presenter.VivoNumTextChangeListener;
import com.evmerel.account.feature.family.presenter.VivoNumTitleClickListener;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.button.VButton;
import com.torviria.widget.selection.VCheckBox;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import app.switchui.CommonUtils;
import account.dialog.LunarBirthdayDialogHelper;
import app.report.ReportHelper;

import java.util.HashMap;
import java.util.Locale;

/**
 * 引导孩子创建帐号界面
 */
public class CreateChildGuideActivity extends OverseaNoticeBaseActivity {

    private static final String TAG = "CreateChildGuideActivity";
    /**
     * Current stage: 1 is the account-id form, 2 the phone form and 3 the error view. It starts at
     * 4, which onActivityResult handles on its own for request code 3.
     */
    public int mCurPage = 4;
    /**
     * True after recreation from a saved state, because onSaveInstanceState always stores true
     * under KEY_ROTATE. Within this class it only appears in log lines.
     */
    public boolean mRotate = false;
    private static final String KEY_ROTATE = "rotate";

    /**
     * The one presenter, shared by both view managers and holding a reference back to each of
     * them.
     */
    public CreateChildGuidePresenter mPresenter;

    /**
     * Manager of stage 1. onActivityResult, the birthday result listener and onCommonPositiveClick
     * write into its public fields.
     */
    public CreateAccountIdViewManager mCreateVivoNumViewManager;
    /**
     * Manager of stage 2. Its birthdayBundle must be set before any create-by-code call here sends
     * anything.
     */
    public CreateChildGuideViewManager mCreateChildGuideViewManager;

    /**
     * Tag of the dialog whose positive button makes onCommonPositiveClick create the child by
     * verification code.
     */
    private static final String HAS_REGISTED_DIALOG = "HasRegistedDialog";

    /**
     * Used both as the birthday dialog's tag and as the fragment result request key, so the
     * listener registered in applyStatusBarStyle receives what that dialog returns.
     */
    public static final String LUNAR_BIRTHDAY_DIALOG = "LunarBirthdayDialog";
    /**
     * Taken from the launch intent's family group and left empty when none was sent. It is copied
     * into nationCode or registeredPhone before a server step.
     */
    public String mRandomNum = "";
    /**
     * Set from the family check result and kept across recreation. The submit listeners receive
     * whatever value it holds when a form page is built.
     */
    public String mEncryptOrganizerPhone;

    /**
     * Chooses between opening the family list on success and returning the child's randomNum to
     * the caller (see createChildSuccess).
     */
    public boolean mIsLaunchFamilyListAfterSuccess = true;

    /**
     * Read with a default of true, so a launch without the extra counts as external.
     */
    public boolean mFromExternalApp;
    /**
     * Stays empty without an intent and becomes null when the intent lacks the extra. The
     * TextUtils.isEmpty checks in this class treat both the same.
     */
    public String mDeviceInfo = "";
    /**
     * Tag of the failure dialog whose positive button switches to creating the child in
     * CreateChildByPhoneActivity.
     */
    private static final String CREATE_CHILD_FAIL_DIALOG = "CreateChildFailDialog";

    /**
     * Account name changes need no handling on this screen.
     */
    @Override
    public final void onAccountNameChanged(String accountName) {
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        // savedInstanceState is null on a first launch, so mRotate stays false then.
        if (savedInstanceState != null) {
            mRotate = savedInstanceState.getBoolean(KEY_ROTATE);
        }
        VLog.i(TAG, "onActivityCreate(),mRotate=" + mRotate);
        openOverseaNoticeIfNeeded("2");
        // The layout holds a ViewStub for each stage and none is inflated yet, so nothing but the
        // base view shows until a show method runs.
        CreateChildGuideActivity.this.setContentView(R.layout.create_child_guide_activity);
        View parentView = findViewById(R.id.ll_create_guide_view);
        Intent intent = getIntent();
        int fromType = 0;
        try {
            if (intent != null) {
                mFromExternalApp = intent.getBooleanExtra("fromExternalApp", true);
                mDeviceInfo = intent.getStringExtra("deviceInfo");

                fromType = intent.getIntExtra("fromType", 0);
                // A failing cast lands in the catch below. In that case mRandomNum stays empty and
                // mIsLaunchFamilyListAfterSuccess keeps its default of true, because its
                // assignment comes after this line.
                HasFamilyGroup hasFamilyGroup = (HasFamilyGroup) intent.getSerializableExtra("familyGroup");
                if (hasFamilyGroup != null) {
                    mRandomNum = hasFamilyGroup.getRandomNum();
                }
                // This is false only for fromType 7 together with non-empty device info. fromType
                // 7 with a device string gives false, fromType 7 with no device info gives true,
                // and any other fromType gives true.
                mIsLaunchFamilyListAfterSuccess = !(fromType == 7 && !TextUtils.isEmpty(mDeviceInfo));
                VLog.i(TAG, "from type:" + fromType);
            }
        } catch (Exception ex) {
            VLog.e(TAG, "", ex);
        }

        // The view managers and the presenter must be wired to each other before
        // onCancel2 below, because that call uses mPresenter right away.
        mCreateVivoNumViewManager = new CreateAccountIdViewManager();
        // Every code and text field starts empty and every validity flag false, so no field counts
        // as valid before the user edits the form.
        mCreateVivoNumViewManager.nationCode = "";
        mCreateVivoNumViewManager.countryCode = "";
        mCreateVivoNumViewManager.regionCode = "";
        mCreateVivoNumViewManager.phone = "";
        mCreateVivoNumViewManager.name = "";
        mCreateVivoNumViewManager.accountIdValid = false;
        mCreateVivoNumViewManager.passwordValid = false;
        mCreateVivoNumViewManager.nicknameValid = false;
        mCreateVivoNumViewManager.emailValid = false;
        mCreateVivoNumViewManager.phoneValid = false;
        mCreateVivoNumViewManager.activity = this;
        // Copied so that onCommonPositiveClick can forward both flags when it starts
        // CreateChildByPhoneActivity from this manager.
        mCreateVivoNumViewManager.mIsLaunchFamilyListAfterSuccess = mIsLaunchFamilyListAfterSuccess;
        mCreateVivoNumViewManager.mFromExternalApp = mFromExternalApp;

        mCreateChildGuideViewManager = new CreateChildGuideViewManager();
        mCreateChildGuideViewManager.activity = this;

        // Built after both managers so they can be handed to it right away. The managers get the
        // presenter and the presenter gets both managers.
        mPresenter = new CreateChildGuidePresenter(this, mFromExternalApp);
        mCreateVivoNumViewManager.presenter = mPresenter;
        mCreateChildGuideViewManager.presenter = mPresenter;
        mPresenter.phoneNumViewManager = mCreateChildGuideViewManager;
        mPresenter.vivoNumViewManager = mCreateVivoNumViewManager;

        // When permissions are already granted, the family check starts now. Otherwise it starts
        // only once onCancel2 is called.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void applyStatusBarStyle() {
        // Besides the base styling, this registers the birthday result listener. Because it is
        // bound to this activity's lifecycle, it is dropped on destroy and registered again after
        // recreation.
        super.applyStatusBarStyle();
        FunctionUtils.setScreenSecure(this);
        getSupportFragmentManager().setFragmentResultListener(LUNAR_BIRTHDAY_DIALOG, this,
                (requestKey, bundle) -> {
                    VLog.i(TAG, "BirthdayContainLunarDialog onFragmentResult");
                    if (LUNAR_BIRTHDAY_DIALOG.equals(requestKey)) {
                        // Only a true resultSate counts. A bundle without that key is treated as a
                        // cancel and changes nothing.
                        boolean resultSate = bundle.getBoolean("resultSate", false);
                        if (resultSate) {
                            //保存弹框选取的出生年月
                            if (mCurPage == 1) {
                                CreateAccountIdViewManager vivoNumViewManager = mCreateVivoNumViewManager;
                                vivoNumViewManager.arguments = bundle;
                                String birthday = bundle.getString("birthday");
                                String birthdayLunar = vivoNumViewManager.arguments.getString("birthdayLunar");
                                if (vivoNumViewManager.arguments.getBoolean("isLunar")) {
                                    vivoNumViewManager.nameHintView.setText(birthdayLunar);
                                } else {
                                    vivoNumViewManager.nameHintView.setText(birthday);
                                }
                                vivoNumViewManager.nameHintView.setTextColor(vivoNumViewManager.activity
                                        .getResources().getColor(R.color.common_label_light_text_color));
                                // Only the account-id page rechecks its submit state after a
                                // birthday is picked. The phone page's next button is not updated
                                // here.
                                vivoNumViewManager.updateSubmitState();
                            } else if (mCurPage == 2) {
                                CreateChildGuideViewManager phoneNumViewManager = mCreateChildGuideViewManager;
                                phoneNumViewManager.birthdayBundle = bundle;
                                String birthday = bundle.getString("birthday");
                                String birthdayLunar = phoneNumViewManager.birthdayBundle.getString("birthdayLunar");
                                if (phoneNumViewManager.birthdayBundle.getBoolean("isLunar")) {
                                    phoneNumViewManager.birthdayText.setText(birthdayLunar);
                                } else {
                                    phoneNumViewManager.birthdayText.setText(birthday);
                                }
                                phoneNumViewManager.birthdayText.setTextColor(phoneNumViewManager.activity
                                        .getResources().getColor(R.color.common_label_light_text_color));
                            }
                            // The report goes out for any accepted birthday, whichever stage is
                            // current, including 3 or 4.
                            HashMap<String, String> params = getCommonParams();
                            params.put("page_from", "3");
                            params.put("realname_status", "2");
                            //0=失败，1=成功
                            params.put("issuc", "1");
                            params.put("widget_group", "1");
                            ReportHelper.getInstance().reportTraceEvent(true,
                                    ReportConstants.PERSONAL_INFO_BIRTHDAY_CLICK_RESULT, params);
                        }
                    }
                });
    }

    @Override
    public final void onCancel2() {
        // Starts the family check by showing a delayed loading state and then asking the presenter
        // for the family group.
        super.onCancel2();
        VLog.i(TAG, "onAllPermissionGranted(), mRotate=" + mRotate);
        // 获取是否已经有了一个家庭
        showLoadingDelayed();
        mPresenter.requestFamilyGroup3();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VLog.i(TAG, "requestCode=" + requestCode + ",resultCode="
                + resultCode + ",data=" + data);
        VLog.i(TAG, "mCurPage=" + mCurPage);
        // Results are routed first by mCurPage and then by request code, so a result that arrives
        // after the stage changed goes to the branch of the new stage.
        if (mCurPage == 1) {
            CreateAccountIdViewManager vivoNumViewManager = mCreateVivoNumViewManager;
            VLog.i("CreateAccountIdViewManager", "requestCode=" + requestCode + ",resultCode="
                    + resultCode + ",data=" + data);
            Activity activity = vivoNumViewManager.activity;
            // nationCode takes mRandomNum for every result on this page, including request codes
            // that submit nothing.
            vivoNumViewManager.nationCode = mRandomNum;
            if (requestCode == 1) {
                if (resultCode == RESULT_OK && data != null) {
                    // Request 1 returns constId and token, which are kept only for this submit.
                    // All three codes are cleared afterwards, also when the result was not OK, so
                    // a later submit cannot reuse them.
                    vivoNumViewManager.regionCode = data.getStringExtra("constId");
                    vivoNumViewManager.countryCode = data.getStringExtra("token");
                    vivoNumViewManager.submit();
                }
                vivoNumViewManager.countryCode = "";
                vivoNumViewManager.nationCode = "";
                vivoNumViewManager.regionCode = "";
            } else if (requestCode == 3) {
                // Request 3 submits again on OK. On cancel it checks whether the account was
                // removed.
                if (resultCode == RESULT_OK) {
                    vivoNumViewManager.submit();
                } else if (resultCode == RESULT_CANCELED && data != null) {
                    boolean accountRemoved = data.getBooleanExtra("accountIsRemoved", false);
                    VLog.i("CreateAccountIdViewManager", "accountRemoved=" + accountRemoved);
                    if (accountRemoved) {
                        // 帐号已被移除，回到启动页
                        ActivityStack.getInstance().finishAll();
                        ARouterWrapper.buildPostcard(activity, "/app/LauncherActivity").navigation(activity);
                        activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                    }
                }
            } else if (requestCode == 4 && resultCode == RESULT_OK) {
                // Request 4 is the CreateChildByPhoneActivity launch from onCommonPositiveClick.
                // Its OK result and data pass straight to this activity's caller.
                activity.setResult(RESULT_OK, data);
                activity.finish();
            }
        } else if (mCurPage == 2) {
            CreateChildGuideViewManager phoneNumViewManager = mCreateChildGuideViewManager;
            // The phone page handles only OK results, so a cancelled sub-screen leaves the form
            // untouched.
            if (resultCode == RESULT_OK) {
                if (requestCode == 2) {
                    if (data != null) {
                        // Request 2 returns token and constId. The code is sent only when token,
                        // sessionId and the typed phone number are all non-empty, so with an empty
                        // phone field nothing is requested.
                        phoneNumViewManager.registeredPhone = mRandomNum;
                        phoneNumViewManager.token = data.getStringExtra("token");
                        phoneNumViewManager.sessionId = data.getStringExtra("constId");
                        String phoneNum = phoneNumViewManager.phoneEdit.getText();
                        String regionCode = phoneNumViewManager.countryCodeText.getText().toString();
                        if (!TextUtils.isEmpty(phoneNumViewManager.token) && !TextUtils.isEmpty(phoneNum)
                                && !TextUtils.isEmpty(phoneNumViewManager.sessionId)) {
                            phoneNumViewManager.activity.setAccountName(null);
                            phoneNumViewManager.presenter.sendVerificationCode(
                                    apk.zip.CommonUtils.stripPlusPrefix(regionCode), phoneNum,
                                    phoneNumViewManager.registeredPhone, phoneNumViewManager.token,
                                    phoneNumViewManager.sessionId);
                        }
                    }
                } else if (requestCode == 3) {
                    // Request 3 creates the child by code with the stored birthday. If none was
                    // picked, birthdayBundle is null and nothing is sent.
                    Bundle birthdayArguments = phoneNumViewManager.birthdayBundle;
                    if (birthdayArguments != null) {
                        String birthday = birthdayArguments.getString("birthday");
                        String birthdayLunar = phoneNumViewManager.birthdayBundle.getString("birthdayLunar");
                        boolean isLunar = phoneNumViewManager.birthdayBundle.getBoolean("isLunar");
                        phoneNumViewManager.presenter.createChildByCode(
                                phoneNumViewManager.verifyCodeEdit.getText(), phoneNumViewManager.registeredPhone,
                                phoneNumViewManager.phoneEdit.getText(),
                                apk.zip.CommonUtils.stripPlusPrefix(phoneNumViewManager.countryCodeText.getText().toString()),
                                birthday, birthdayLunar, isLunar);
                    }
                } else if (requestCode == 10 && data != null) {
                    // Request 10 returns a region phone code. An empty one keeps the current code,
                    // and the next button state is recomputed either way.
                    String regionPhoneCode = data.getStringExtra("regionPhoneCode");
                    VLog.i("CreatePhoneNumViewManager", "regCode=");
                    if (!TextUtils.isEmpty(regionPhoneCode)) {
                        phoneNumViewManager.countryCodeText.setText(regionPhoneCode);
                    }
                    phoneNumViewManager.updateNextButtonState(phoneNumViewManager.phoneEdit.getText(),
                            phoneNumViewManager.verifyCodeEdit.getText());
                }
            }
        } else if (mCurPage == 4 && requestCode == 3) {
            // At stage 4, request 3 repeats the family check on OK and closes the screen on
            // cancel. Other result codes and requests are ignored.
            if (resultCode == RESULT_OK) {
                mPresenter.requestFamilyGroup3();
            } else if (resultCode == RESULT_CANCELED) {
                CreateChildGuideActivity.this.finish();
            }
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        // The recreated activity has only the base layout, so each branch first builds its page
        // through a show method and then writes back the saved values.
        super.onRestoreInstanceState(savedInstanceState);
        VLog.i(TAG, "onRestoreInstanceState()");
        // A bundle without curPage restores the account-id page. A saved 4 rebuilds no page at
        // all.
        mCurPage = savedInstanceState.getInt("curPage", 1);
        mEncryptOrganizerPhone = savedInstanceState.getString("createrPhoneNum");
        VLog.i(TAG, "mCurPage=" + mCurPage);
        // 恢复页面
        if (mCurPage == 1) {
            showVivoNumPage();
            CreateAccountIdViewManager vivoNumViewManager = mCreateVivoNumViewManager;
            // The saved password travels under child_pwd through the manager's phone field into
            // passwordEdit. The account id travels under child_vivo_num through name into
            // accountEdit.
            vivoNumViewManager.phone = savedInstanceState.getString("child_pwd");
            vivoNumViewManager.name = savedInstanceState.getString("child_vivo_num");
            // A failure here is only logged, which can leave the page partly filled.
            try {
                vivoNumViewManager.passwordEdit.setText(vivoNumViewManager.phone);
                vivoNumViewManager.accountEdit.setTextWithOutFocus(vivoNumViewManager.name);
            } catch (Exception e) {
                logging.LogUtils.logError("CreateAccountIdViewManager", "onRestoreInstanceState()", e);
            }
        } else if (mCurPage == 2) {
            showPhoneNumPage();
            CreateChildGuideViewManager phoneNumViewManager = mCreateChildGuideViewManager;
            try {
                String areaCode = savedInstanceState.getString("areaCode");
                String phoneNum = savedInstanceState.getString("phoneNum");
                String code = savedInstanceState.getString("code");
                // countTime is what the timer reported at save time. The closeVivoNum flag hides
                // the service agreement text when it is set.
                phoneNumViewManager.lastSendTime = savedInstanceState.getLong("countTime");
                phoneNumViewManager.registeredPhone = savedInstanceState.getString("randomNum");
                phoneNumViewManager.verifyPending = savedInstanceState.getBoolean("closeVivoNum");
                phoneNumViewManager.serviceAgreementView.setVisibility(
                        phoneNumViewManager.verifyPending ? View.GONE : View.VISIBLE);
                if (!TextUtils.isEmpty(areaCode)) {
                    phoneNumViewManager.countryCodeText.setText(areaCode);
                }
                if (!TextUtils.isEmpty(phoneNum)) {
                    phoneNumViewManager.phoneEdit.setText(phoneNum);
                } else {
                    phoneNumViewManager.phoneEdit.setText("");
                }
                if (!TextUtils.isEmpty(code)) {
                    phoneNumViewManager.verifyCodeEdit.setText(code);
                } else {
                    phoneNumViewManager.verifyCodeEdit.setText("");
                }
                // 继续验证码倒计时
                if (phoneNumViewManager.lastSendTime > 0L) {
                    // With a saved count of 45 the timer restarts from 45. A saved 0 leaves the
                    // timer idle.
                    phoneNumViewManager.verifyCodeTimer.setTotalTime(phoneNumViewManager.lastSendTime);
                    phoneNumViewManager.verifyCodeTimer.startCountdown();
                }
            } catch (Exception e) {
                logging.LogUtils.logError("CreatePhoneNumViewManager", "onRestoreInstanceState()", e);
            }
        } else if (mCurPage == 3) {
            showCreateError();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        VLog.i(TAG, "onSaveInstanceState()");
        // The stage is saved first, then the form text of the visible page under the same keys
        // onRestoreInstanceState reads. Stages 3 and 4 save no form data.
        outState.putInt("curPage", mCurPage);
        // 标记旋转屏幕
        outState.putBoolean(KEY_ROTATE, true);
        outState.putString("createrPhoneNum", mEncryptOrganizerPhone);
        if (mCurPage == 1) {
            CreateAccountIdViewManager vivoNumViewManager = mCreateVivoNumViewManager;
            CustomEditView pwdInput = vivoNumViewManager.passwordEdit;
            // When the inputs were never bound, the account-id page saves empty strings instead.
            String childPwd = pwdInput != null ? pwdInput.getText() : "";
            CustomEditView vivoNumInput = vivoNumViewManager.accountEdit;
            String childVivoNum = vivoNumInput != null ? vivoNumInput.getText() : "";
            outState.putString("child_pwd", childPwd);
            outState.putString("child_vivo_num", childVivoNum);
        } else if (mCurPage == 2) {
            CreateChildGuideViewManager phoneNumViewManager = mCreateChildGuideViewManager;
            outState.putString("randomNum", phoneNumViewManager.registeredPhone);
            outState.putString("areaCode", phoneNumViewManager.countryCodeText.getText().toString());
            outState.putString("phoneNum", phoneNumViewManager.phoneEdit.getText());
            outState.putString("code", phoneNumViewManager.verifyCodeEdit.getText());
            // The timer's remaining count is saved so the countdown can resume after restore.
            outState.putLong("countTime", phoneNumViewManager.verifyCodeTimer.getCurTime());
            outState.putBoolean("closeVivoNum", phoneNumViewManager.verifyPending);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Hides the keyboard of whichever form page is showing. Stages 3 and 4 have no keyboard to
        // hide.
        if (mCurPage == 1) {
            mCreateVivoNumViewManager.hideKeyboard();
        } else if (mCurPage == 2) {
            mCreateChildGuideViewManager.hideKeyboard();
        }
    }

    /**
     * 查询是否支持创建
     */
    public final void checkSupportCreateResult2(HasFamilyGroup hasFamilyGroup) {
        VLog.i(TAG, "checkSupportCreateResult()," + hasFamilyGroup);
        // A null result returns at once and leaves the stage unchanged.
        if (hasFamilyGroup == null) {
            return;
        }
        // Stored before branching so it is saved with the state and passed to whichever form page
        // is built later.
        mEncryptOrganizerPhone = hasFamilyGroup.getEncryptOrganizerPhone();
        int familyGroupCount = hasFamilyGroup.getFamGroupCount();
        int accountRole = hasFamilyGroup.getAccountRole();
        StringBuilder builder = new StringBuilder();
        builder.append("familyGroupCount").append(familyGroupCount)
                .append(",").append("accountRole").append(accountRole);
        CommonUtils.logByMode(TAG, builder.toString());
        // Creation is blocked when a group exists and accountRole is above 1. Count 1 with role 2
        // shows the error view now and posts showDialog 200 ms later on the main handler. Count 1
        // with role 1, or count 0 with any role, requests the config entry instead.
        if (familyGroupCount > 0 && accountRole > 1) {
            MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showDialog();
                }
            }, 200L);
            showCreateError();
        } else {
            //查询是否展示帐号名创建方式
            AccountConfig.getInstance().requestConfigInfo2("family.group.show.vivoname.create",
                    new CreateChildGuideConfigListener(mPresenter));
        }
    }


    /**
     * Ends the flow after creation. When the family list is to open, it opens with page type 1 for
     * external callers and -2 otherwise, and the caller gets a bare OK. Otherwise the caller gets
     * OK with the child's randomNum. The activity finishes in both cases.
     */
    public final void createChildSuccess(String randomNum) {
        VLog.e(TAG, "createChildSuccess from mIsLaunchFamilyListAfterSuccess:" + mIsLaunchFamilyListAfterSuccess);
        if (mIsLaunchFamilyListAfterSuccess) {
            int firstVisitPageType;
            if (mFromExternalApp) {
                firstVisitPageType = 1;
            } else {
                firstVisitPageType = -2;
            }
            FamilyGroupListActivity.start(this, firstVisitPageType, null, 0);
        }

        if (!mIsLaunchFamilyListAfterSuccess) {
            Intent intent = new Intent();
            intent.putExtra("randomNum", randomNum);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_OK);
        }
        finish();
    }

    public final void showBindPhoneTipsDialog(int page) {
        String message = "";
        // Page 1 selects the create_kid_organizer_no_phone text and any other value selects
        // create_kid_family_no_phone. The dialog uses the tag bindPhoneTipsDialog and an empty
        // title.
        if (page == 1) {
            message = getString(R.string.create_kid_organizer_no_phone);
        } else {
            message = getString(R.string.create_kid_family_no_phone);
        }
        DialogHelper.showAlertDialog(this, getSupportFragmentManager(),
                "bindPhoneTipsDialog", "", message, this
                        .getString(R.string.globalization_dialog_button_text), null, true);
    }

    public final void showBirthdayIllegalDialog(Bundle bldArguments) {
        // The keyboard of the current form page is hidden before the dialog opens.
        if (mCurPage == 1) {
            mCreateVivoNumViewManager.hideKeyboard();
        } else if (mCurPage == 2) {
            mCreateChildGuideViewManager.hideKeyboard();
        }
        boolean isLunar = false;
        String birthday = "";
        // Null arguments give an empty solar birthday. Otherwise isLunar decides whether the lunar
        // or the solar text is prefilled.
        if (bldArguments == null) {
            birthday = "";
        } else {
            isLunar = bldArguments.getBoolean("isLunar");
            if (isLunar) {
                birthday = bldArguments.getString("birthdayLunar");
            } else {
                birthday = bldArguments.getString("birthday");
            }
        }
        String minDateStr = getString(R.string.account_birthday_illegal);
        HashMap<String, String> params = getCommonParams();
        params.put("page_from", "3");
        params.put("realname_status", "2");
        // Using LUNAR_BIRTHDAY_DIALOG as the tag makes the new choice return through the listener
        // registered in applyStatusBarStyle.
        LunarBirthdayDialogHelper.show(this, LUNAR_BIRTHDAY_DIALOG,
                birthday, "", isLunar, true, 18, minDateStr, params);
    }

    public final void showCreateError() {
        // The stage is set before inflating, so state saving records 3 and restore calls this
        // method again.
        mCurPage = 3;
        // A ViewStub inflates once and then leaves the hierarchy, so a second call finds none.
        ViewStub vsCreateError = (ViewStub) findViewById(R.id.vs_create_error);
        if (vsCreateError != null) {
            vsCreateError.inflate();
        }
        TextView tvErrorTips = findViewById(R.id.tv_error_tips);
        FunctionUtils.adaptPadWidth(tvErrorTips);
        tvErrorTips.setText(R.string.create_family_group_error_tips);
        VBlankView blankMessageView = findViewById(R.id.blank_message_view);
        blankMessageView.setVisibility(View.VISIBLE);
        blankMessageView.startShowAnimation();

        // The commit button of the error view carries the cancel listener, which receives this
        // activity.
        VButton btnCancel = findViewById(R.id.btn_commit);
        GeneralUtils.applyButtonStyle(btnCancel);
        btnCancel.setOnClickListener(new CreateChildGuideCancelClickListener(this));
    }

    /**
     * 展示输入手机号和验证码页面
     */
    public final void showPhoneNumPage() {
        // Stage 2 is set before any view is bound, so from now on state saving, onStop and results
        // go to the phone manager.
        mCurPage = 2;
        CreateChildGuideViewManager manager = mCreateChildGuideViewManager;
        String deviceInfo = mDeviceInfo;
        String encryptOrganizerPhone = mEncryptOrganizerPhone;
        CreateChildGuideActivity activity = manager.activity;
        ((ViewStub) activity.findViewById(R.id.vs_create_phone_num)).inflate();
        manager.privacyPolicyView = (ClickableSpanTextView) activity.findViewById(R.id.tv_privacy_view);
        manager.avatarImage = (ImageView) activity.findViewById(R.id.down_arrow);
        manager.countryCodeText = (TextView) activity.findViewById(R.id.tv_region_phone_code);
        manager.phoneEdit = (CustomEditView) activity.findViewById(R.id.cet_phone_number);
        manager.verifyCodeEdit = (CustomEditView) activity.findViewById(R.id.cet_login_verify_input);
        manager.verifyCodeTimer = (VerifyCodeTimerTextView) activity.findViewById(R.id.tv_get_verification_code);
        manager.nextButton = (VButton) activity.findViewById(R.id.btn_create_child);
        // The next button starts disabled. updateNextButtonState, which onActivityResult also
        // calls, decides when it turns on.
        manager.nextButton.setEnabled(false);
        manager.phoneEdit.setHintText(activity.getString(R.string.phone_number_hint));
        manager.verifyCodeEdit.setHintText(activity.getString(R.string.register_account_verify_input));
        manager.animContainer = (ViewGroup) activity.findViewById(R.id.privacy_group);
        manager.agreementCheckBox = (VCheckBox) activity.findViewById(R.id.policy_checkbox);
        manager.hintText = (TextView) activity.findViewById(R.id.create_title);
        manager.errorText = (TextView) activity.findViewById(R.id.family_local_create_tips);
        manager.birthdayContainer = (ViewGroup) activity.findViewById(R.id.choose_birthday_layout);
        manager.birthdayText = (TextView) activity.findViewById(R.id.choose_birthday_value);
        manager.serviceAgreementView = (ClickableSpanTextView) activity.findViewById(R.id.create_by_vivoid_tips);
        FunctionUtils.adaptPadWidth(activity.findViewById(R.id.lin_create_child));
        FunctionUtils.adaptPadWidth(manager.serviceAgreementView);
        GeneralUtils.applyButtonStyle(manager.nextButton);
        if (!TextUtils.isEmpty(deviceInfo)) {
            // 从设备端发起创建时标题居中
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) manager.hintText.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            manager.hintText.setLayoutParams(layoutParams);
            // With device info, this also shows the errorText line and gives the next button the
            // create_btn_text label.
            manager.errorText.setVisibility(View.VISIBLE);
            manager.nextButton.setText(activity.getString(R.string.create_btn_text));
        }
        FontFamilyUtils.applyDefaultTextStyle(manager.hintText);
        // Three agreement links are formatted into the resource string and rendered as HTML, and
        // taps on them go to PhonePrivacyClickListener.
        FunctionUtils.setLinkText(Html.fromHtml(String.format(activity.getString(R.string.create_kid_privacy_text),
                "https://account.example/usrprd/v5/pro/regpro",
                "https://account.example/protocal/v5/privacy/agree",
                "https://account.example/protocal/v5/privacy")), manager.privacyPolicyView, BaseLib.getContext(),
                new PhonePrivacyClickListener(manager));
        manager.privacyPolicyView.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
        // Copies the presenter's submitting flag. While set, the service agreement text is hidden.
        manager.verifyPending = manager.presenter.submitting;
        manager.serviceAgreementView.setVisibility(manager.verifyPending ? View.GONE : View.VISIBLE);
        FunctionUtils.setLinkText(Html.fromHtml(activity.getResources()
                .getString(R.string.create_kid_by_num_tips)), manager.serviceAgreementView, BaseLib.getContext(),
                new ViewManagerSpanClickCallback(4, manager));
        manager.serviceAgreementView.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
        manager.birthdayContainer.setOnClickListener(new BirthdayClickListener(manager));
        manager.countryCodeText.setOnClickListener(new RegionChooseClickListener(manager));
        manager.avatarImage.setOnClickListener(new RegionChooseSecondClickListener(manager));
        // Text watchers on both inputs and click listeners on the region code, arrow, timer and
        // next button all receive this manager.
        manager.phoneEdit.textChangeListener = new PhoneNumTextWatcher(manager);
        manager.verifyCodeEdit.textChangeListener = new VerifyCodeTextWatcher(manager);
        manager.verifyCodeTimer.setOnClickListener(new CreateChildNextClickListener(manager));
        manager.nextButton.setOnClickListener(new CreateChildSubmitClickListener(manager, encryptOrganizerPhone));
        View editText = manager.phoneEdit.getEditText();
        if (editText != null) {
            // 自动聚焦手机号输入框并弹出键盘
            try {
                // Focusing the phone field and showing the keyboard is best effort. Any failure is
                // swallowed and the page still works.
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(editText, 0);
            } catch (Exception ignored) {
            }
        }
        manager.animContainer.setOnClickListener(new ToggleClickListener(manager));
        manager.agreementCheckBox.setOnCheckedChangeListener(new SwitchCheckedListener(manager));
    }

    /**
     * 展示输入帐号和密码页面
     */
    public final void showVivoNumPage() {
        // Stage 1 is set first so state saving, onStop and results go to this manager.
        mCurPage = 1;
        CreateAccountIdViewManager manager = mCreateVivoNumViewManager;
        String deviceInfo = mDeviceInfo;
        String encryptOrganizerPhone = mEncryptOrganizerPhone;
        manager.mDeviceInfo = deviceInfo;
        CreateChildGuideActivity activity = manager.activity;
        ((ViewStub) activity.findViewById(R.id.vs_create_vivo_num)).inflate();
        manager.vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        manager.accountIdTipView = (TextView) activity.findViewById(R.id.tv_vivo_num_error_tips);
        manager.passwordHintView = (TextView) activity.findViewById(R.id.tv_pwd_error_tips);
        manager.submitButton = (VButton) activity.findViewById(R.id.btn_create_child);
        manager.agreementView = (ClickableSpanTextView) activity.findViewById(R.id.tv_create_by_phone);
        FunctionUtils.setNightMode(0, manager.agreementView);
        manager.container = (ViewGroup) activity.findViewById(R.id.privacy_group);
        manager.agreeCheckBox = (VCheckBox) activity.findViewById(R.id.policy_checkbox);
        manager.titleView = (TextView) activity.findViewById(R.id.create_title);
        FontFamilyUtils.applyDefaultTextStyle(manager.titleView);
        manager.tipView = (TextView) activity.findViewById(R.id.family_local_create_tips);
        // passwordLayout and nameHintView are the birthday row and its value label. The birthday
        // result listener writes the chosen date into nameHintView.
        manager.passwordLayout = (ViewGroup) activity.findViewById(R.id.choose_birthday_layout);
        manager.nameHintView = (TextView) activity.findViewById(R.id.choose_birthday_value);
        manager.scrollView = (ScrollView) activity.findViewById(R.id.scroll_layout);
        GeneralUtils.applyButtonStyle(manager.submitButton);
        FunctionUtils.adaptPadWidth(activity.findViewById(R.id.lin_create_vivo_num));
        FunctionUtils.adaptPadWidth(manager.agreementView);
        FunctionUtils.setLinkText(Html.fromHtml(activity.getString(R.string.create_kid_by_phone_tips_new)),
                manager.agreementView, BaseLib.getContext(), new CreateByPhoneSpanClickCallback(manager, deviceInfo));
        manager.agreementView.setHighlightColor(activity.getResources().getColor(R.color.transparent));
        manager.agreementView.applyThemeColor();
        manager.passwordLayout.setOnClickListener(new VivoNumBirthdayClickListener(manager));
        manager.submitButton.setOnClickListener(new VivoNumCreateClickListener(manager, encryptOrganizerPhone));
        // The title click listener and the toolbar-scroll linkage are set only when the base
        // activity has a toolbar.
        VToolbar toolbar = activity.toolbar;
        if (toolbar != null) {
            toolbar.setOnTitleClickListener(new VivoNumTitleClickListener(manager));
            // 标题栏随页面滚动联动
            LayoutUtils.adjustScrollViewForToolbar(manager.scrollView, toolbar, true);
        }
        manager.submitButton.setEnabled(false);
        manager.privacyView = (ClickableSpanTextView) activity.findViewById(R.id.tv_privacy_view);
        manager.passwordEdit = (CustomEditView) activity.findViewById(R.id.cev_pwd_input);
        manager.accountEdit = (CustomEditView) activity.findViewById(R.id.cev_vivo_num_input);
        manager.confirmPasswordEdit = (CustomEditView) activity.findViewById(R.id.cev_nickname_input);
        manager.confirmPasswordEdit.setHintText(activity.getString(R.string.create_nickname_input_hint));
        manager.accountEdit.setHintText(activity.getString(R.string.please_input_vivo_num));
        manager.passwordEdit.setHintText(activity.getString(R.string.toast_input_password));
        manager.passwordEdit.setPwdEditView(true);
        manager.passwordEdit.setCleanBtnVisibility(true);
        // Passwords are capped at 16 characters and get a clear button and a show or hide toggle.
        manager.passwordEdit.setMaxLength(16);
        manager.passwordEdit.setShowPwd(true);
        manager.passwordEdit.setSwitchPwdBtnBackground(true);
        manager.passwordEdit.setSwitchPwdBtnLayoutVisibility(true);
        manager.tipView.setVisibility(View.VISIBLE);
        // With device info, the tip line names the device through create_from_family_tips and the
        // button gets the create label. Otherwise the default subtitle is shown.
        if (!TextUtils.isEmpty(deviceInfo)) {
            // 从设备端发起创建时标题居中
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) manager.titleView.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            manager.titleView.setLayoutParams(layoutParams);
            manager.tipView.setText(String.format(activity.getString(R.string.create_from_family_tips),
                    deviceInfo));
            manager.submitButton.setText(activity.getString(R.string.create_btn_text));
        } else {
            manager.tipView.setText(R.string.create_child_account_subtitle);
        }
        FunctionUtils.setLinkText(Html.fromHtml(String.format(activity.getString(R.string.create_kid_privacy_text),
                "https://account.example/usrprd/v5/pro/regpro",
                "https://account.example/protocal/v5/privacy/agree",
                "https://account.example/protocal/v5/privacy")), manager.privacyView, BaseLib.getContext(),
                new VivoNumPrivacyClickListener(manager));
        ((ImageView) activity.findViewById(R.id.iv_safe_phone_answer))
                .setOnClickListener(new SafePhoneAnswerClickListener(manager));
        TextView safePhoneView = (TextView) activity.findViewById(R.id.tv_safe_phone);
        // The organizer phone is shown formatted and gets a separate content description. Without
        // a phone, the view keeps its layout text.
        if (!TextUtils.isEmpty(encryptOrganizerPhone)) {
            safePhoneView.setText(FunctionUtils.formatPhone(encryptOrganizerPhone));
            if (!TextUtils.isEmpty(encryptOrganizerPhone)) {
                // 为读屏添加字母和数字的朗读标记
                String numberTag = Locale.ENGLISH.getLanguage()
                        .equals(BaseLib.getContext().getResources().getConfiguration().locale.getLanguage())
                        ? "[n3]" : "[n1]";
                try {
                    // Runs of two or more letters get an [h1] prefix, and runs of two or more
                    // digits get [n3] in English or [n1] otherwise. In English, "ab12c3" becomes
                    // "[h1]ab[n3]12c3". If the replacement fails, the plain phone string is kept.
                    encryptOrganizerPhone = encryptOrganizerPhone.replaceAll("([a-zA-Z]{2,})", "[h1]$1")
                            .replaceAll("([0-9]{2,})", numberTag.concat("$1"));
                } catch (Exception ignored) {
                }
            }
            // Set whenever a phone exists, even when the tagging step failed.
            safePhoneView.setContentDescription(encryptOrganizerPhone);
        }
        manager.privacyView.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
        manager.privacyView.applyThemeColor();
        // Each input gets text and focus listeners built on this manager. The nickname field is
        // the one bound as confirmPasswordEdit.
        CustomEditView vivoNumInput = manager.accountEdit;
        vivoNumInput.textChangeListener = new VivoNumTextChangeListener(manager);
        vivoNumInput.focusListener = new VivoNumFocusChangeListener(manager);
        CustomEditView pwdInput = manager.passwordEdit;
        pwdInput.focusListener = new CreateAccountIdFocusListener(manager);
        pwdInput.textChangeListener = new PwdTextChangeListener(manager);
        CustomEditView nicknameInput = manager.confirmPasswordEdit;
        nicknameInput.textChangeListener = new NicknameTextChangeListener(manager);
        nicknameInput.focusListener = new NicknameFocusChangeListener(manager);
        manager.container.setOnClickListener(new VivoNumPrivacyGroupClickListener(manager));
        manager.agreeCheckBox.setOnCheckedChangeListener(new VivoNumPolicyCheckedChangeListener(manager));
        // Asks the presenter for nickname and account-id data only after every view and listener
        // of the page is in place.
        manager.presenter.requestNicknameAndVivoId();
    }

    @Override
    public final void onCommonPositiveClick(String tag) {
        // The two checks below are separate ifs, but their tags differ, so at most one of them
        // runs for a given click.
        VLog.d(TAG, "onPositiveClick,tag" + tag);
        if (CREATE_CHILD_FAIL_DIALOG.equals(tag)) {
            CreateAccountIdViewManager vivoNumViewManager = mCreateVivoNumViewManager;
            if (vivoNumViewManager != null) {
                // 改用手机号创建
                CreateChildGuideActivity activity = vivoNumViewManager.activity;
                // Started with request 4. onActivityResult passes its OK result to this activity's
                // caller as long as mCurPage is still 1.
                Intent intent = new Intent(activity, CreateChildByPhoneActivity.class);
                intent.putExtra("isLaunchFamilyListAfterSuccess", vivoNumViewManager.mIsLaunchFamilyListAfterSuccess);
                intent.putExtra("fromExternalApp", vivoNumViewManager.mFromExternalApp);
                intent.putExtra("deviceInfo", vivoNumViewManager.mDeviceInfo);
                activity.startActivityForResult(intent, 4);
            }
        }
        if (HAS_REGISTED_DIALOG.equals(tag)) {
            CreateChildGuideViewManager phoneNumViewManager = mCreateChildGuideViewManager;
            if (phoneNumViewManager != null) {
                CommonUtils.logByMode("CreatePhoneNumViewManager", "commitRequest");
                // Makes the same create call as the phone page's request 3 result. Without a
                // picked birthday, nothing is sent.
                Bundle birthdayArguments = phoneNumViewManager.birthdayBundle;
                if (birthdayArguments != null) {
                    String birthday = birthdayArguments.getString("birthday");
                    String birthdayLunar = phoneNumViewManager.birthdayBundle.getString("birthdayLunar");
                    boolean isLunar = phoneNumViewManager.birthdayBundle.getBoolean("isLunar");
                    phoneNumViewManager.presenter.createChildByCode(
                            phoneNumViewManager.verifyCodeEdit.getText(), phoneNumViewManager.registeredPhone,
                            phoneNumViewManager.phoneEdit.getText(),
                            apk.zip.CommonUtils.stripPlusPrefix(phoneNumViewManager.countryCodeText.getText().toString()),
                            birthday, birthdayLunar, isLunar);
                }
            }
        }
    }

    /**
     * Negative buttons need no handling on this screen.
     */
    @Override
    public final void onCommonNegativeClick(String tag) {
    }

}
