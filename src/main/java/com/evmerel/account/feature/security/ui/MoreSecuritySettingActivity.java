/*
 * Drives the security settings page. It reads a settings response and an associated phone from the
 * launch intent, builds a MoreSecuritySettingPresenter by assigning its fields directly, and binds
 * the fingerprint-login and two-step switches, the question, email and bound-phone rows, and an
 * update tips card. User actions start verification screens under fixed request codes, and
 * onActivityResult routes each result back to the presenter to complete, confirm or roll back a
 * switch change. The presenter's verifying flag is shared state: result handling sets it, onResume
 * clears it, and refreshFingerLoginState skips the fingerprint refresh while it is set.
 */
package com.evmerel.account.feature.security.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import app.account.ui.BaseActivity;
import app.account.ui.BaseLoginActivity;
import app.switchui.CommonUtils;
import fingerprint.FingerprintAccountManager;
import account.login.helper.LoginUtils;
import app.navigation.AccountVerifyNavigator;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import highlight.HighlightHelper;
import com.evmerel.account.R;
import com.evmerel.account.base.bean.FingerprintInfoBean;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.data.db.fingerprintlogin.FingerprintLoginOperator;
import com.evmerel.account.base.helper.NavigateHelper;
import com.evmerel.account.base.helper.FingerprintHelper;
import com.evmerel.account.base.helper.RootInfoUploadListener;
import com.evmerel.account.base.helper.StringMapHolder;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.libwrapper.attest.AccountBioManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.feature.oauth.OauthDispatchTask;
import com.evmerel.account.feature.security.bean.MoreSecuritySetRspBean;
import com.evmerel.account.feature.security.data.MoreSecuritySettingData;
import com.evmerel.account.feature.security.presenter.FingerprintQueryListener;
import com.evmerel.account.feature.security.presenter.MoreSecuritySettingPresenter;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.torviria.widget.tipscard.TipsCard;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Describe: 安全设置
 */
public class MoreSecuritySettingActivity extends BaseLoginActivity {
    private static final String TAG = "MoreSecuritySettingActivity";

    /**
     * Set in initView. The lifecycle and result methods dereference it without a check; only the
     * dialog callbacks test it for null.
     */
    public MoreSecuritySettingPresenter mPresenter;
    public Intent mIntent;

    /**
     * Launch-intent extras read in onBeforeToolbarSetup. Both stay null when they are absent or
     * when reading throws, and an empty phone hides the bound-phone row.
     */
    public String mAssociatePhone;
    public MoreSecuritySetRspBean mSecuritySetRsp;
    /**
     * Fallback bioId used when the 2004 result carries none.
     */
    public static final int DEFAULT_INT = 0;

    public VGridLinearLayout mListLayout;
    public TipsCard mTipsCard;
    public VListContent mFingerLoginItem;
    public VListContent mTwoAuthItem;
    public VLoadingMoveBoolButton mDoubleCheckSwitch;
    public VListContent mSecurityQuestionItem;
    public VListContent mSecurityEmailItem;
    public VListContent mSecurityBoundItem;
    public VLoadingMoveBoolButton mFingerPrintSwitch;
    public int mVerifyRequestType = -1; //校验请求类型，在校验结果回调中区分处理


    /**
     * Dismissing any common dialog, whatever its tag, turns the fingerprint switch back off
     * through the presenter.
     */
    @Override
    public void onCommonDismiss(String tag) {
        CommonUtils.logByMode(TAG, "onCommonDissmiss");
        if (mPresenter != null) {
            mPresenter.turnSwitchOff();
        }
    }

    @Override
    public void onBeforeToolbarSetup(Bundle savedInstanceState) {
        VLog.i(TAG, "onActivityCreate()...");
        // The layout must be set before initView, because initView looks up every row by id.
        setContentView(R.layout.more_security_setting_activity);
        readIntentExtras();
        mIntent = getIntent();
        // Extras are read before initView because initView consumes mSecuritySetRsp and
        // mAssociatePhone. The phone is read after the data extra, so an exception on the data
        // extra leaves both fields null.
        if (mIntent != null) {
            try {
                mSecuritySetRsp = (MoreSecuritySetRspBean) mIntent.getSerializableExtra("data");
                mAssociatePhone = mIntent.getStringExtra("associatePhone");
            } catch (Exception e) {
                VLog.e(TAG, "", e);
            }
        }

        initView();

        // The all-permissions-granted hook runs only when every permission is already granted;
        // onStart uses the same check to decide whether to refresh.
        if (isAllPermissionGranted()) {
            super.onCancel2();
        }
    }

    @Override
    public void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        VLog.i(TAG, "onCreateEnd()...");
        // This top padding is the scroll offset at which the toolbar blur starts.
        int padding = getResources().getDimensionPixelOffset(R.dimen.page_padding_top);

        // 调整底部边距
        VViewUtils.setPaddingBottom(findViewById(R.id.list_layout), app.account.ui.BaseActivity.getBottomPadding(this));
        // The scroll view and its nested layout are first shifted under the toolbar. The toolbar
        // background and title are then registered as blur targets that follow scrolling.
        NestedScrollLayout mNestedScrollLayout = findViewById(R.id.nested_layout_main);
        NestedScrollView mNestedScrollView = findViewById(R.id.scrollview_content);
        LayoutUtils.adjustNestedScrollViewForToolbar(mNestedScrollView, mNestedScrollLayout, toolbar, true);
        LayoutUtils.CompositeBlurTarget blurTarget = new LayoutUtils.CompositeBlurTarget();
        blurTarget.addTopTarget(toolbar, LayoutUtils.createToolbarBackgroundTarget(toolbar));
        blurTarget.addTopTarget(toolbar, LayoutUtils.createToolbarTitleTarget(toolbar));
        LayoutUtils.bindNestedScrollViewBlur(mNestedScrollView, mNestedScrollLayout, blurTarget, padding);
    }

    private void initView() {
        CommonUtils.logByMode(TAG, "------ initView() ------");
        // The presenter is wired by field assignment. It holds this activity as its view, is the
        // fingerprint manager's listener, and owns a NavigateHelper whose receiver is registered
        // here; onDestroy later calls detachView.
        MoreSecuritySettingPresenter presenter = new MoreSecuritySettingPresenter();
        presenter.verifying = false;
        presenter.view = this;
        presenter.data = new MoreSecuritySettingData();
        presenter.reporter = new ReportHelper();
        presenter.fingerVerifier = new FingerprintAccountManager();
        presenter.fingerVerifier.setListener(presenter);
        presenter.accountManager = BBKAccountManager.getInstance();
        presenter.bioManager = new AccountBioManager();
        presenter.helper = new NavigateHelper((Context) presenter.view, presenter);
        presenter.helper.registerNavigateReceiver();
        mPresenter = presenter;
        mTipsCard = findViewById(R.id.finger_print_update_tips);
        mSecurityQuestionItem = findViewById(R.id.security_question_item);
        mSecurityEmailItem = findViewById(R.id.security_email_item);
        mFingerLoginItem = findViewById(R.id.finger_login_item);
        mTwoAuthItem = findViewById(R.id.two_auth_item);
        // Tablets never show the two-step row, and refreshDoubleCheckSwitch keeps the same rule.
        mTwoAuthItem.setVisibility(FunctionUtils.isTablet() ? View.GONE : View.VISIBLE);
        mSecurityBoundItem = findViewById(R.id.security_bound_item);
        mListLayout = findViewById(R.id.list_layout);

        // Grid indent stays on only on foldables.
        if (!FunctionUtils.isFoldable()) {
            mListLayout.setGridIndent(false);
        }
        mTipsCard.setSecondaryButtonText(getString(R.string.do_open), new ShowUpdateTipsConfirmClickListener(this));
        mTipsCard.setCloseButtonClick(new ShowUpdateTipsHideClickListener(this));
        // A switch listener is attached only when the row's switch is a VLoadingMoveBoolButton.
        // Otherwise the field stays null and the refresh methods leave that switch untouched.
        View switchView = mFingerLoginItem.getSwitchView();
        if (switchView instanceof VLoadingMoveBoolButton) {
            mFingerPrintSwitch = (VLoadingMoveBoolButton) switchView;
            mFingerPrintSwitch.setCompatCheckedChangedListener(new MoreSecuritySwitchChangeListener(this));
        }

        View doubleCheckSwitchView = mTwoAuthItem.getSwitchView();
        if (doubleCheckSwitchView instanceof VLoadingMoveBoolButton) {
            mDoubleCheckSwitch = (VLoadingMoveBoolButton) doubleCheckSwitchView;
            mDoubleCheckSwitch.setCompatCheckedChangedListener(new DoubleCheckSwitchChangeListener(this));
        }

        findViewById(R.id.security_question_item).setOnClickListener(new AccountQuestionClickListener(this));
        mSecurityEmailItem.setOnClickListener(new MoreSecurityEmailClickListener(this));
        mSecurityBoundItem.setOnClickListener(new AssociatePhoneClickListener(this));

        // 获取更多安全设置列表
        MoreSecuritySetRspBean securitySetRsp = mSecuritySetRsp;
        // These are local copies of the intent values. The phone is also stored in the presenter's
        // data before the rows are updated.
        String associatePhone = mAssociatePhone;
        CommonUtils.logByMode("MoreSecuritySettingPresenter", "----------getMoreSecuritySettingList------------");
        presenter.data.setAssociatePhone(associatePhone);
        MoreSecuritySettingActivity view = presenter.view;
        // presenter.view was set to this activity a few lines above, so this block runs on every
        // initView.
        if (view != null) {
            // 是否展示升级到 Android S 后的指纹提示
            boolean showTips = true;
            // The tip is shown only when all of these hold: checkFingerLoginSupport returns 0, SDK is
            // 31 or higher, no sdk_token is stored for the current openid, the stored fingerprint
            // info has fingerSwitch "1", and show_update_tips is not false (default true). Missing
            // fingerprint info counts as switch off.
            boolean showUpdateTips = AccountPreferencesHelper.getUserBoolean("show_update_tips", true);
            CommonUtils.logByMode("FingerprintHelper", "isUpdateToAndroidS()");
            int commonSupport = FingerprintHelper.checkFingerLoginSupport(BaseLib.getContext().getPackageName());
            if (commonSupport != 0) {
                CommonUtils.logByMode("FingerprintHelper", "not support !!! commonSupport =" + commonSupport);
                showTips = false;
            } else {
                int sdkInt = Build.VERSION.SDK_INT;
                if (sdkInt < 31) {
                    CommonUtils.logByMode("FingerprintHelper", "not support !!! Build.VERSION.SDK_INT < 31" + sdkInt);
                    showTips = false;
                } else if (!TextUtils.isEmpty(AccountPreferencesHelper.getUserStringPrefixed(
                        BBKAccountManager.getInstance().getUserData("openid"), "sdk_token"))) {
                    CommonUtils.logByMode("FingerprintHelper", "not support !!! has sdkToken ");
                    showTips = false;
                } else {
                    String fingerSwitch = "";
                    FingerprintInfoBean fingerprintInfo = FingerprintHelper.getCurAccountFingerprintInfo();
                    CommonUtils.logByMode("FingerprintHelper", "FingerprintInfoBean is: " + fingerprintInfo);
                    if (fingerprintInfo != null) {
                        fingerSwitch = fingerprintInfo.getSwitch();
                    }
                    CommonUtils.logByMode("FingerprintHelper", "fingerSwitch =" + fingerSwitch);
                    if (!"1".equals(fingerSwitch)) {
                        CommonUtils.logByMode("FingerprintHelper", "not support !!! fingerSwitch=" + fingerSwitch);
                        showTips = false;
                    } else {
                        CommonUtils.logByMode("FingerprintHelper", "is  update To AndroidS ...");
                        if (!showUpdateTips) {
                            showTips = false;
                        }
                    }
                }
            }
            // Example: on SDK 33 with no stored sdk_token, fingerSwitch "1" and show_update_tips
            // unset, showTips stays true and the card shows. The same device with a stored token
            // hides the card.
            view.mTipsCard.setVisibility(showTips ? View.VISIBLE : View.GONE);
            // The fingerprint row starts unchecked, and it is visible only when the presenter
            // reports fingerprint login as supported.
            presenter.view.refreshFingerSwitch(presenter.isFingerLoginSupported(), false);
            // The two-step state is taken from the response exactly as read, which is null when
            // the data extra was missing.
            presenter.updateTfaStatus(securitySetRsp);
            MoreSecuritySettingActivity currentView = presenter.view;
            // A null or empty phone hides the bound row; otherwise the phone becomes the row's
            // summary.
            if (TextUtils.isEmpty(associatePhone)) {
                currentView.mSecurityBoundItem.setVisibility(View.GONE);
            } else {
                currentView.mSecurityBoundItem.setVisibility(View.VISIBLE);
                currentView.mSecurityBoundItem.setSummary(associatePhone);
            }
            // Card styles are recomputed last, once every row's visibility is settled.
            currentView.refreshSecurityList();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent yields a null wrapper, which counts as failure in the branches that
        // need one.
        SecureIntent intent = data != null ? new SecureIntent(data) : null;
        VLog.i(TAG, "onActivityResult(), requestCode=" + requestCode + ",resultCode=" + resultCode);
        switch (requestCode) {
            // Success with a result intent passes its password to startBioChallenge and turns the
            // switch on. Any other outcome turns the switch off.
            case 1000:
            case 1005:
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    String password = intent.getStringExtra("password");
                    mPresenter.startBioChallenge(password);
                    mPresenter.turnSwitchOn();
                } else {
                    mPresenter.turnSwitchOff();
                }
                // verifying is set after both outcomes and cleared again in onResume; while it is
                // set, refreshFingerLoginState skips the switch refresh.
                mPresenter.verifying = true;
                break;

            // This branch also receives the common password page that the 2004 branch starts under
            // request 1001. A password goes to closeFingerPrintLogin2 with no bioId, while failure
            // or cancel turns the switch back on.
            case 1001:
            case 1002:
            case 1003:
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    String password = intent.getStringExtra("password");
                    mPresenter.closeFingerPrintLogin2(null, password, null);
                } else {
                    mPresenter.turnSwitchOn();
                }
                mPresenter.verifying = true;
                break;

            // Success also needs the intent: bioId (for example "0" when the extra is missing) and
            // the password go to closeFingerPrintLogin2. Result 1004 falls back to the common
            // password page, and every other result turns the switch back on.
            case 2004:
                if (resultCode == Activity.RESULT_OK) {
                    if (intent != null) {
                        int bioId = intent.getIntExtra("bioId", DEFAULT_INT);
                        String password = intent.getStringExtra("password");
                        mPresenter.closeFingerPrintLogin2(String.valueOf(bioId), password, null);
                    } else {
                        mPresenter.turnSwitchOn();
                    }
                } else if (resultCode == 1004) {
                    // 跳转到公共密码页
                    FingerCommonPwdVerifyActivity.startVerifyActivity(this, 1001, 3);
                } else {
                    mPresenter.turnSwitchOn();
                }
                break;

            // This is the answer to startAccountVerify. The password comes from the shared
            // StringMapHolder map under "passWord", not from the intent, and stays empty when the
            // map or key is absent. mVerifyRequestType 1 starts the bio challenge or turns the
            // switch off, 2 closes fingerprint login or turns it back on, and any other value does
            // nothing.
            case 2005:
                if (resultCode == Activity.RESULT_OK) {
                    StringMapHolder holder = StringMapHolder.getInstance();
                    String password = "";
                    if (holder.map != null && !TextUtils.isEmpty("passWord")
                            && holder.map.containsKey("passWord")) {
                        password = holder.map.get("passWord");
                    }
                    if (mVerifyRequestType == 1) {
                        mPresenter.startBioChallenge(password);
                    } else if (mVerifyRequestType == 2) {
                        mPresenter.closeFingerPrintLogin2(null, password, null);
                    }
                } else {
                    if (mVerifyRequestType == 1) {
                        mPresenter.turnSwitchOff();
                    } else if (mVerifyRequestType == 2) {
                        mPresenter.turnSwitchOn();
                    }
                }
                break;

            // Request 101 comes from the account verification opened in the 2006 branch. Success
            // re-queries all state, cancel closes the page, and any other code is ignored.
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    refreshFingerLoginState();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    finish();
                }
                break;

            // Handled like 2005, except that the password comes from the intent; with no intent it
            // takes the failure path.
            case 4:
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    String password = intent.getStringExtra("password");
                    if (mVerifyRequestType == 1) {
                        mPresenter.startBioChallenge(password);
                    } else if (mVerifyRequestType == 2) {
                        mPresenter.closeFingerPrintLogin2(null, password, null);
                    }
                } else {
                    if (mVerifyRequestType == 1) {
                        mPresenter.turnSwitchOff();
                    } else if (mVerifyRequestType == 2) {
                        mPresenter.turnSwitchOn();
                    }
                }
                // 继续处理双重验证开关结果
            case 2006:
                // Runs for 2006 and, by fall-through, after the 4 branch with the same resultCode.
                // Example: resultCode 20002 opens account verification under request 101, and a
                // RESULT_OK from it then calls refreshFingerLoginState.
                if (resultCode == Activity.RESULT_OK) {
                    mPresenter.turnDoubleCheckOff();
                } else if (resultCode == 20002) {
                    // 账号校验过期，则唤起账号校验
                    AccountVerifyNavigator.openAccountVerify(this, 101);
                } else {
                    MoreSecuritySettingPresenter presenter = mPresenter;
                    CommonUtils.logByMode("MoreSecuritySettingPresenter", "----------setDoubleCheckSwitchOn------------");
                    // Any other result posts OauthDispatchTask(1, presenter) to the main handler
                    // to run 400 ms later rather than immediately.
                    MainHandlerHolder.getMainHandler().postDelayed(new OauthDispatchTask(1, presenter), 400L);
                }
                break;
            default:
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The list padding is recomputed for the new configuration.
        FunctionUtils.setListContentPadding(this, mListLayout, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // detachView runs after the base teardown and relies on initView having set mPresenter.
        mPresenter.detachView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VLog.i(TAG, "onResume()...");
        // onActivityResult runs before this and may have set the flag.
        mPresenter.verifying = false;//纠正开启状态
        // The email row falls back to a not-set label when there is no display email.
        mSecurityEmailItem.setSummary(!TextUtils.isEmpty(BBKAccountManager.getInstance().getEmailForDisplay()) ? BBKAccountManager.getInstance().getEmailForDisplay()
                : getString(R.string.family_no_set));
        // A known search key highlights the matching row and an unknown key does nothing. A
        // highlight error is logged and does not stop resume.
        if (!TextUtils.isEmpty(getSearchKey())) {
            try {
                if ("finger_print".equals(getSearchKey())) {
                    HighlightHelper.highlight(mFingerLoginItem);
                } else if ("double_check".equals(getSearchKey())) {
                    HighlightHelper.highlight(mTwoAuthItem);
                } else if ("security_question".equals(getSearchKey())) {
                    HighlightHelper.highlight(mSecurityQuestionItem);
                } else if ("security_email".equals(getSearchKey())) {
                    HighlightHelper.highlight(mSecurityEmailItem);
                }
            } catch (Exception e) {
                VLog.e(TAG, "refreshViewBySearchKey()", e);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        VLog.i(TAG, "onStart()...");
        // This is the same permission gate as in onBeforeToolbarSetup. Each start with every
        // permission granted re-queries the settings list, contacts, URLs and fingerprint state.
        if (isAllPermissionGranted()) {
            refreshFingerLoginState();
        }
    }

    public void refreshSecurityList() {
        // All five rows are passed in display order, hidden ones included, so every visibility
        // change must be followed by another call.
        ArrayList<VListContent> list = new ArrayList<>();
        list.add(mFingerLoginItem);
        list.add(mTwoAuthItem);
        list.add(mSecurityQuestionItem);
        list.add(mSecurityEmailItem);
        list.add(mSecurityBoundItem);
        LoginUtils.applyVisibleCardStyles(list);
    }

    /**
     * isShow sets the row's visibility. The checked state and subtitle are applied only when the
     * row is visible and initView found its switch, and the list styles are refreshed in every
     * case.
     */
    public void refreshFingerSwitch(boolean isShow, boolean isOn) {
        //设置指纹登录按钮
        mFingerLoginItem.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mFingerLoginItem.setWidgetType(3);
        if (mFingerLoginItem.getVisibility() == View.VISIBLE) {
            if (mFingerPrintSwitch != null) {
                if (mFingerPrintSwitch.f()) {
                    mFingerPrintSwitch.b();
                }
                mFingerPrintSwitch.setChecked(isOn);
                mFingerLoginItem.setSubtitle(getString(R.string.finger_switch_on_sub_tips));
            }
        }
        refreshSecurityList();
    }

    /**
     * The argument is recorded before the rapid-click check, so it changes even when the click is
     * ignored; it selects the branch in the 2005 and 4 results. The route always gets verifyType 1
     * and reports back under request 2005.
     */
    public void startAccountVerify(int verifyType) {
        mVerifyRequestType = verifyType;
        if (FunctionUtils.isNotRapidClick()) {
            ARouterWrapper.buildPostcard(this, "/feature_verify/AccountVerifyActivity")
                    .withInt("verifyType", 1)
                    .withBoolean("updateBioKey", false)
                    .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .withTransition(0, 0)
                    .navigation(this, 2005);
        }
    }

    /**
     * Works like refreshFingerSwitch, except that tablets keep the row hidden even when isShow is
     * true.
     */
    public void refreshDoubleCheckSwitch(boolean isShow, boolean isOn) {
        //设置双重验证开关按钮
        mTwoAuthItem.setVisibility(isShow && !FunctionUtils.isTablet() ? View.VISIBLE : View.GONE);
        mTwoAuthItem.setWidgetType(3);
        if (mTwoAuthItem.getVisibility() == View.VISIBLE) {
            if (mDoubleCheckSwitch != null) {
                if (mDoubleCheckSwitch.f()) {
                    mDoubleCheckSwitch.b();
                }
                mDoubleCheckSwitch.setChecked(isOn);
                mTwoAuthItem.setSubtitle(getString(R.string.two_factor_switch_on_tips));
            }
        }
        refreshSecurityList();
    }

    /**
     * The three presenter requests always fire first; the fingerprint decision follows.
     */
    public void refreshFingerLoginState() {
        mPresenter.requestSecuritySetList();
        mPresenter.queryAssociatedContact2();
        mPresenter.fetchSecurityUrls();
        // 刷新指纹登录开关状态
        MoreSecuritySettingPresenter presenter = mPresenter;
        VLog.i("MoreSecuritySettingPresenter", "----------refreshAccountFingerSwitchOn()-----------");
        // The chain stops while verifying is set or fingerprint login is unsupported. Otherwise
        // three cases end in queryAllFingerprintInfo: SDK 30 or lower with hardware but no
        // enrolled finger, a rooted phone, or SDK 31+ without an sdk_token. Every other case
        // queries the current openid's fingerprint info and returns early.
        if (presenter.verifying) {
            VLog.i("MoreSecuritySettingPresenter", "------mFingerOpening ...----------");
        } else if (!presenter.isFingerLoginSupported()) {
            VLog.i("MoreSecuritySettingPresenter", "-------not support finger item---------");
        } else {
            int sdkInt = Build.VERSION.SDK_INT;
            FingerprintAccountManager fingerprintManager;
            // Short-circuit evaluation means fingerprintManager is assigned inside this condition
            // only when sdkInt is 30 or lower.
            if (sdkInt <= 30 && (fingerprintManager = presenter.fingerVerifier).isHardwareDetected()
                    && !fingerprintManager.hasEnrolledFingerprints()) {
                VLog.i("MoreSecuritySettingPresenter", "isShowFingerLoginOFF, has not enrolled finger!!!");
            } else if (FunctionUtils.isPhoneRoot()) {
                VLog.i("MoreSecuritySettingPresenter", "isShowFingerLoginOFF, system is root !!!");
            } else {
                // Example: SDK 30 with enrolled fingers and no root makes sdkInt < 31 true, so the
                // openid query runs. SDK 33 without a token logs and falls through.
                if (!TextUtils.isEmpty(AccountPreferencesHelper.getUserStringPrefixed(
                        BBKAccountManager.getInstance().getUserData("openid"), "sdk_token"))
                        || sdkInt < 31) {
                    VLog.i("MoreSecuritySettingPresenter", "----------not ShowFingerSwitchOFF-----------");
                    VLog.i("MoreSecuritySettingPresenter",
                            "-----------checkAndDeleteFingerprintInfo\uff08\uff09------------------");
                    new FingerprintLoginOperator(BaseLib.getContext())
                            .queryFingerprintInfo(presenter.accountManager.getUserData("openid"), null,
                                    new FingerprintQueryListener(presenter));
                    return;
                }
                CommonUtils.logByMode("MoreSecuritySettingPresenter",
                        "isShowFingerLoginOFF, above android s and sdkToken is null !!! ");
            }
            VLog.i("PhoneRootPresenter", "------------deleteServerAndNativeFingerInfo()------------");
            new FingerprintLoginOperator(BaseLib.getContext())
                    .queryAllFingerprintInfo(new RootInfoUploadListener(null, true));
        }
    }

    @Override
    public void onCommonPositiveClick(String tag) {
        VLog.i(TAG, "onCommonPositiveClick,tag:" + tag);
        if (mPresenter != null) {
            // FingerInputGuideDialog opens a screen by a custom intent action. If starting it
            // throws, the error is logged and the click is still reported. FingerVerifyFailDialog
            // turns the switch off, and other tags do nothing.
            if ("FingerInputGuideDialog".equals(tag)) {
                try {
                    Intent i = new Intent();
                    i.setAction("android.intent.vivo.VivoTempSecurity");
                    startActivity(i);
                } catch (Exception e) {
                    VLog.e(TAG, "", e);
                }
                MoreSecuritySettingPresenter presenter = mPresenter;
                BaseActivity reportView = presenter.view;
                // The click is reported only while the presenter still holds a view.
                if (reportView != null) {
                    HashMap<String, String> params = reportView.getCommonParams();
                    ReportSingleton.getInstance();
                    ReportConstants event = ReportConstants.SAFE_CENTER_INPUT_BTN_CLICK;
                    ReportHelper.reportTraceEvent(true, event, params);
                }
            } else if ("FingerVerifyFailDialog".equals(tag)) {
                mPresenter.turnSwitchOff();
            }
        }
    }

    @Override
    public void onCommonNegativeClick(String tag) {
        // Unlike the positive handler, the cancel click is reported for every tag.
        CommonUtils.logByMode(TAG, "onCommonNegativeClick");
        MoreSecuritySettingPresenter presenter = mPresenter;
        if (presenter != null) {
            BaseActivity reportView = presenter.view;
            if (reportView != null) {
                HashMap<String, String> params = reportView.getCommonParams();
                ReportSingleton.getInstance();
                ReportConstants event = ReportConstants.SAFE_CENTER_CENCAL_BTN_CLICK;
                ReportHelper.reportTraceEvent(true, event, params);
            }
        }
    }
}
