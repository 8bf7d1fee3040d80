/*
 * Hosts the account security center screen, reached through an ARouter route. Setup is split in
 * two. onBeforeToolbarSetup inflates the layout, reads the optional "infoData" bean and builds the
 * presenter and the head view. applyStatusBarStyle uses those fields, so it needs
 * onBeforeToolbarSetup to have run first; it fills the list items, attaches the click listeners
 * and wires the toolbar's scroll fade. Each onResume refreshes data through the presenter, which
 * holds a reference back to this activity. onActivityResult routes the password, real-name and
 * safe-check results by request code, and the trace reports for page show, visit duration and
 * check results all take their parameters from that same presenter reference.
 */
package com.evmerel.account.feature.security.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.base.bean.SecurityCenterInfoRspBean;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.AccountDialogUtils;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.utils.ScrollToTopHelper;
import com.evmerel.account.base.utils.TimeManageUtils;
import com.evmerel.account.feature.security.bean.SafeCheckV2NewRsp;
import com.evmerel.account.feature.security.presenter.SecurityCenterPresenter;
import com.evmerel.account.feature.security.presenter.SecurityCenterPresenter.ThirdPartyLoginCallback;
import com.evmerel.account.feature.security.web.BindPhoneActivity;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.vivo.ic.VLog;

import app.account.ui.BaseDialogActivity;
import app.account.ui.BaseLoginActivity;
import compat.ContextHelper;
import datamatrix.VerifyHelper;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import scrollblur.ScrollAlphaListener;
import app.security.head.NetErrorLogClickListener;
import app.security.head.SecurityAnimatorListener;
import app.security.head.SecurityHeadView;
import brinorex.SpringEffectHelper;
import app.switchui.CommonUtils;

import java.util.HashMap;

@Route(path = "/feature_security/SecurityCenterActivity")
public class SecurityCenterActivity extends BaseLoginActivity {
    public static final int DEFAULT_VALUE = 0;
    private static final int MARGIN_SCROLL_VIEW_BOTTOM = FunctionUtils.dp2px(80.0f);
    /**
     * Request code for the bind-phone page opened from the real-name button; an OK result for it
     * re-triggers the real-name report.
     */
    public static final int REQUEST_REAL_VERIFY = 2008;
    /**
     * Request code for SafeCheckActivity; an OK result moves the head view to its end state.
     */
    private static final int REQUEST_SAFECHECK = 2009;
    public static final String TAG = "SecurityCenterActivity";
    /**
     * Results arriving with this code are for the password page: OK refreshes the level, URLs and
     * info and replays the head animation, and any other result closes this screen.
     */
    public static final int WEB_REQUEST_PASSWORD = 2006;
    public SecurityHeadView headView;
    /**
     * Security info from the "infoData" extra; it is null when the extra is absent or cannot be
     * read, and then the list items keep their layout defaults.
     */
    public SecurityCenterInfoRspBean infoBean;
    public LottieAnimationView bgAnimationView;

    public LinearLayout toolbarLayout;
    /**
     * Set in onStart and subtracted in onStop to measure how long the screen was visible.
     */
    public long startTimeMillis;
    public ScrollView scrollView;
    public RelativeLayout checkLayout;
    public LinearLayout overseaLayout;
    public VListContent changePwdItem;
    public VListContent realNameItem;
    public VListContent securityPhoneItem;
    public VListContent emergencyContactsItem;
    public VListContent securityWechatItem;
    public VListContent moreSecurityItem;
    public VListContent privacyCenterItem;
    public VListContent safeCenterItem;
    public VGridLinearLayout scrollInnerLayout;
    /**
     * Created in initView; its activity field points back here and is null-checked by every report
     * helper in this class.
     */
    public SecurityCenterPresenter presenter;

    @Override
    public void onBeforeToolbarSetup(Bundle savedInstanceState) {
        CommonUtils.logByMode(TAG, "----onActivityCreate-----");
        setContentView(R.layout.activity_security_center);
        readIntentExtras();
        Intent intent = this.getIntent();
        if (intent != null) {
            // A malformed or incompatible serialized extra is caught and logged, so the screen
            // still opens with infoBean left null.
            try {
                infoBean = (SecurityCenterInfoRspBean) intent.getSerializableExtra("infoData");
            } catch (Exception e) {
                VLog.e(TAG, "", e);
            }
        }
        initView();

    }


    public void initView() {
        CommonUtils.logByMode(TAG, "----initView-----");
        // The presenter is wired by hand; its activity field must be set before any report runs,
        // since the report methods skip their event when it is null.
        presenter = new SecurityCenterPresenter();
        presenter.thirdPartyLoginCallback = new ThirdPartyLoginCallback();
        presenter.activity = SecurityCenterActivity.this;
        presenter.reportHelper = new ReportHelper();
        View view = findViewById(R.id.night_layer);
        // The night layer is shown only while night mode is in use.
        view.setVisibility(FunctionUtils.isNightModeUsed() ? View.VISIBLE : View.GONE);
        scrollView = findViewById(R.id.security_center_scroll_view);
        SpringEffectHelper.setSpringEffect(this, true, scrollView);
        checkLayout = findViewById(R.id.check_layout);
        overseaLayout = findViewById(R.id.layout_account_oversea);
        bgAnimationView = findViewById(R.id.iv_bg_wall);
        toolbarLayout = findViewById(R.id.toolbar_layout);
        toolbarLayout.setBackgroundColor(getResources().getColor(R.color.color_F2F2F5));
        // The head view is built from the check layout and the background animation view;
        // applyStatusBarStyle later attaches its listeners.
        headView = new SecurityHeadView(checkLayout, this, bgAnimationView);
        changePwdItem = findViewById(R.id.change_pwd_item);
        realNameItem = findViewById(R.id.realname_verify_item);
        securityPhoneItem = findViewById(R.id.security_phone_item);
        emergencyContactsItem = findViewById(R.id.emergency_contacts_item);
        securityWechatItem = findViewById(R.id.security_wechat_item);
        moreSecurityItem = findViewById(R.id.more_security_item);
        privacyCenterItem = findViewById(R.id.privacy_center_item);
        safeCenterItem = findViewById(R.id.safe_center_item);
        scrollInnerLayout = findViewById(R.id.scroll_inner_layout);
        scrollInnerLayout.setFullColumn(true);
        // The page-in report is sent from here only when all permissions are already granted;
        // otherwise this call is skipped.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public void applyStatusBarStyle() {
        CommonUtils.logByMode(TAG, "----onCreateEnd-----");

        super.applyStatusBarStyle();


        CommonUtils.logByMode("SecurityHeadView", "---setListener ----");
        LottieAnimationView lottieView = headView.iconAnimView;
        // Existing listeners are removed first, so running this method again does not stack a
        // second SecurityAnimatorListener on the head animation.
        lottieView.removeAllAnimatorListeners();
        lottieView.addAnimatorListener(new SecurityAnimatorListener(headView));
        headView.operationLayout.setOnClickListener(new NetErrorLogClickListener(headView));
        headView.securityCenter = this;
        String value = BBKAccountManager.getInstance().getUserData("regionCode");
        // An empty or "CN" region keeps the check layout; any other region hides it and shows the
        // overseas layout instead.
        if (TextUtils.isEmpty(value) || "CN".equals(value)) {
            // pass
        } else {
            checkLayout.setVisibility(View.GONE);
            overseaLayout.setVisibility(View.VISIBLE);
        }

        String showItem = AccountPreferencesHelper.getUserString("needShow");
        // Only the stored value "1" shows the emergency contacts item; a missing value or any
        // other string hides it.
        boolean isNeedShow = "1".equals(showItem);
        emergencyContactsItem.setVisibility(isNeedShow ? View.VISIBLE : View.GONE);
        if (infoBean != null) {

            // Any positive count collapses to 1 and zero or less to DEFAULT_VALUE, because
            // updateEmergencyContact only tests for DEFAULT_VALUE; for example, 3 contacts gives 1
            // and the plain item, while 0 gives the add button.
            int Value = (infoBean.getEmergencyContactCount() > 0 ? 1 : DEFAULT_VALUE);

            updateEmergencyContact(Value, isNeedShow);

            String encryptPhone = infoBean.getEncryptPhone();
            if (!TextUtils.isEmpty(encryptPhone) && securityPhoneItem != null) {
                securityPhoneItem.setSummary(encryptPhone);
                // Forcing left-to-right keeps the masked phone number in order under right-to-left
                // locales.
                securityPhoneItem.getSummaryView().setTextDirection(View.TEXT_DIRECTION_LTR);

            }
            String encryptRealName = infoBean.getEncryptRealName();
            updateRealName(encryptRealName);
        }
        // Each list item gets its own listener bound to this activity, whether or not infoBean was
        // present.
        changePwdItem.setOnClickListener(new SecurityAccountPasClickListener(this));
        realNameItem.setOnClickListener(new BindPhoneClickListener(this));
        securityPhoneItem.setOnClickListener(new SecurityPhoneClickListener(this));
        emergencyContactsItem.setOnClickListener(new EmgContactEntryClickListener(this));
        securityWechatItem.setOnClickListener(new SecurityCenterBindWeChatClickListener(this));
        moreSecurityItem.setOnClickListener(new MoreSecuritySetClickListener(this));
        privacyCenterItem.setOnClickListener(new PrivacyCenterClickListener(this));
        safeCenterItem.setOnClickListener(new SafeCenterAppealClickListener(this));
        if (toolbar != null) {
            // The toolbar background starts fully transparent and, when global blur is off, is
            // faded in by the scroll alpha listener below.
            toolbarLayout.getBackground().setAlpha(0);
            toolbar.setTitleDividerAlpha(0);
            if (!VBlurUtils.getGlobalBlurEnabled(this)) {
                toolbar.setUseVToolbarOSBackground(false);
            }
            toolbar.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.logByMode(TAG, "ScrollToTopHelper");
                    ScrollToTopHelper.getInstance().scrollToTop(scrollView);
                }
            });
            if (FunctionUtils.isNightModeUsed()) {
                toolbar.z(ContextHelper.ColorResolver.getColor(this, R.color.color_account_0FFF));
            }
            // The scroll view is adjusted for the toolbar, and the toolbar's background and title
            // are registered as top blur targets driven by scrolling.
            LayoutUtils.adjustScrollViewForToolbar(scrollView, toolbar, false);
            LayoutUtils.CompositeBlurTarget compositeBlurTarget = new LayoutUtils.CompositeBlurTarget();
            compositeBlurTarget.addTopTarget(toolbar, LayoutUtils.createToolbarBackgroundTarget(toolbar));
            compositeBlurTarget.addTopTarget(toolbar, LayoutUtils.createToolbarTitleTarget(toolbar));
            if (!VBlurUtils.getGlobalBlurEnabled(this)) {
                compositeBlurTarget.addTopTarget(toolbar, new ScrollAlphaListener() {

                    @Override
                    public void setTopAlpha(float alpha) {
                        if (toolbar != null) {
                            // A negative alpha is treated as fully opaque and larger values are
                            // capped at 1, then scaled to 0..255: 0.5 gives 127, 1.4 gives 255 and
                            // -0.2 also gives 255.
                            alpha = alpha < 0 ? 1 : alpha;
                            alpha = Math.min(1, alpha);
                            toolbarLayout.getBackground().setAlpha((int) (alpha * 255));
                        }
                    }

                    @Override
                    public void setBottomAlpha(float alpha) {

                    }

                });
            }
            LayoutUtils.bindScrollViewBlur(scrollView, compositeBlurTarget);

        }
        VerifyHelper.finishIfDemoDevice(this);
    }

    /**
     * Shows the masked real name when one is known. With an empty name it clears the summary and
     * swaps in a button widget whose click starts the real-name flow.
     */
    public void updateRealName(String encryptRealName) {
        if (realNameItem == null) {
            return;
        }
        if (TextUtils.isEmpty(encryptRealName)) {
            realNameItem.setSummary("");
            realNameItem.setCustomWidgetView(R.layout.real_name_layout);
            View customRewardWidget = realNameItem.getCustomWidget();
            customRewardWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For a time-manage role the phone check is skipped and the real-name report
                    // runs straight away.
                    boolean timeManageRole = TimeManageUtils.isTimeManageRole();
                    if (!timeManageRole) {
                        String phoneNum = BBKAccountManager.getInstance().getUserData("encryptPhone");
                        // Whether a bound phone exists is reported first. With no phone, the bind
                        // page opens with REQUEST_REAL_VERIFY, and onActivityResult resumes the
                        // real-name flow when it returns OK.
                        presenter.reportPhoneNumResult(phoneNum, !TextUtils.isEmpty(phoneNum));
                        if (TextUtils.isEmpty(phoneNum)) {
                            SecurityCenterActivity bindActivity = presenter.activity;
                            BindPhoneActivity.startBindPage(bindActivity, bindActivity.getString(R.string.not_bind_phone_tips), REQUEST_REAL_VERIFY, "6", "");
                        } else {
                            presenter.reportRealNameButtonClick();
                        }
                    } else {
                        presenter.reportRealNameButtonClick();
                    }

                }
            });
        } else {
            realNameItem.setSummary(encryptRealName);
            realNameItem.setWidgetType(2);
        }


    }


    /**
     * Shows or hides the emergency contacts item and picks its widget: DEFAULT_VALUE gets an add
     * button, and any other count gets widget type 2. When the item is hidden it returns early,
     * leaving the widget as it was.
     */
    public void updateEmergencyContact(int emgContactCount, boolean isNeedShow) {
        if (emergencyContactsItem == null) {
            return;
        }
        if (isNeedShow) {
            emergencyContactsItem.setVisibility(View.VISIBLE);
        } else {
            emergencyContactsItem.setVisibility(View.GONE);
            return;
        }

        if (emgContactCount == DEFAULT_VALUE) {

            emergencyContactsItem.setCustomWidgetView(R.layout.real_name_layout);
            emergencyContactsItem.setSummary("");
            View customRewardWidget = emergencyContactsItem.getCustomWidget();
            // Text and listener are attached only when the inflated widget is a VButton; any other
            // widget is left as inflated.
            if (customRewardWidget instanceof VButton) {
                VButton button = (VButton) customRewardWidget;
                button.setText(getString(R.string.to_add));
                button.setOnClickListener(new SecurityEmgContactClickListener(this));
            }
        } else {
            emergencyContactsItem.setWidgetType(2);
        }
    }

    /**
     * Reports the security-center show event and, if the red dot flag is "1", moves it to "2";
     * other values, including an empty one, are left as they are.
     */
    @Override
    public void onCancel2() {
        super.onCancel2();
        CommonUtils.logByMode("SecurityCenterPresenter", "reportSecurityCenterActivityPageIn");
        BaseDialogActivity reportView = presenter.activity;
        if (reportView != null) {
            HashMap<String, String> map = reportView.getReportParams();
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.SECURITY_CENTER_SHOW, map);
        }

        if ("1".equals(AccountPreferencesHelper.getUserString("isShowRedDot"))) {
            AccountPreferencesHelper.putUserString("isShowRedDot", "2");
        }
    }

    /**
     * Opens SafeCheckActivity with the presenter's last check result and returns true. With no
     * result yet, it shows the network error tip and returns false, so the caller knows nothing
     * was launched.
     */
    public boolean startSafeCheck() {
        SafeCheckV2NewRsp safeCheckResult = presenter.safeCheckResult;
        if (safeCheckResult != null) {
            Intent intent = new Intent(this, SafeCheckActivity.class);
            intent.putExtra("safeCheckBean", safeCheckResult);
            startActivityForResult(intent, REQUEST_SAFECHECK);
            return true;
        } else {
            setLayoutMode(R.string.net_error_abnormal_tip, DEFAULT_VALUE);

            return false;
        }
    }

    /**
     * Both check report helpers put the integer under "testResult" and skip the event when the
     * presenter has no activity.
     */
    public void reportCheckViewClick(int needUpdateTest) {
        BaseDialogActivity reportView = presenter.activity;
        if (reportView != null) {
            HashMap<String, String> map = reportView.getReportParams();
            androidx.fragment.app.BuilderParamLogHelpers.putString(needUpdateTest, "testResult", map);
            ReportHelper.reportTraceEvent(true, ReportConstants.SECURITY_CHECK_VIEW_CLICK, map);
        }
    }

    public void reportCheckResultShow(int result) {
        BaseDialogActivity reportView = presenter.activity;
        if (reportView != null) {
            HashMap<String, String> map = reportView.getReportParams();
            androidx.fragment.app.BuilderParamLogHelpers.putString(result, "testResult", map);
            ReportHelper.reportTraceEvent(true, ReportConstants.SECURITY_CENTER_CHECK_RESULT_SHOW, map);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        androidx.appcompat.widget.RequestParamTextHelpers.logTwoValues(requestCode, resultCode, "onActivityResult(), requestCode=", ",resultCode=", TAG);
        switch (requestCode) {
            case WEB_REQUEST_PASSWORD:
                // A cancelled or failed password result closes the security center.
                if (resultCode == Activity.RESULT_OK) {
                    presenter.requestSecurityLevel();
                    presenter.requestAccountSecurityUrls();
                    presenter.requestSecurityInfo();
                    if (this.headView != null) {
                        this.headView.playAnim();
                    }
                } else {
                    finish();
                }
                break;
            case REQUEST_REAL_VERIFY:
                // 验证完手机号再次触发实名认证
                if (resultCode == Activity.RESULT_OK) {
                    presenter.reportRealNameButtonClick();
                }
                break;
            case REQUEST_SAFECHECK:
                if (resultCode == Activity.RESULT_OK) {
                    headView.updateLottieEndView();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        CommonUtils.logByMode(TAG, "---- onBackPressed ----");
        // super runs first; then the head animation is cancelled and its Lottie listeners are
        // removed, so no callbacks reach the head view after leaving.
        super.onBackPressed();
        if (headView != null) {
            headView.cancel();
            headView.removeLottieListeners();
        }
    }

    /**
     * On a network error, the head view is flagged and either jumps its loaded animation to the
     * last frame or, if the animation never loaded, shows the level cached under "securityLevel"
     * with -1 for the other two arguments. Without a network error, the animation is cancelled.
     */
    public void stopCheckAnim(boolean isNetError) {
        CommonUtils.logByMode(TAG, "----stopCheckAnim-----");
        if (headView != null) {
            if (isNetError) {
                VLog.i("SecurityHeadView", "cancelByNetError");
                headView.isNetError = true;
                if (headView.lottieLoadSuccess) {
                    headView.iconAnimView.setProgress(1.0F);
                } else {
                    headView.updateSecurityLevel(AccountPreferencesHelper.getUserInt("securityLevel"), -1, -1);
                }
            } else {
                headView.cancel();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching ends the presenter's link to this activity, and the Lottie listeners are
        // dropped as well.
        presenter.detachView(SecurityCenterActivity.this);
        if (this.headView != null) {
            this.headView.removeLottieListeners();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        SecurityHeadView headView = this.headView;
        // Returning to this screen hides the head's operation and tips rows and resets the tips
        // parent's bottom margin from R.dimen.oauthtext_marginTop.
        headView.operationLayout.setVisibility(View.GONE);
        headView.tipsLayout.setVisibility(View.GONE);
        View headTextView = headView.tipsParentLayout;
        FunctionUtils.setBottomMargin(headTextView.getContext(), headTextView, R.dimen.oauthtext_marginTop);
    }

    @Override
    public void onResume() {
        CommonUtils.logByMode(TAG, "----onResume-----");
        super.onResume();
        // A logged-out user leaves the screen.
        if (!BBKAccountManager.getInstance().isLogin()) {
            finish();
        }

        // Arriving through the "EM_CONTACT" search key without a bound phone shows the
        // bind-phone-first prompt.
        if (!TextUtils.isEmpty(getSearchKey()) && "EM_CONTACT".equals(getSearchKey())) {
            if (AccountDialogUtils.isAccountValueEmpty("phonenum")) {
                setLayoutMode(R.string.bind_safe_phone_first, DEFAULT_VALUE);
            }
        }
        // Every resume re-requests all security data, so changes made on other pages show up when
        // the user returns.
        presenter.requestEmergencyContactEntrance();
        presenter.requestSecurityLevel();
        presenter.requestAccountSecurityUrls();
        presenter.requestSecurityInfo();
        presenter.requestSecuritySetList();
        presenter.queryAssociatedContact();
        AccountConfig.getInstance().updateThirdPartyLoginState2(presenter.thirdPartyLoginCallback);

        // The red dot runnable runs 200 ms later on the main handler.
        MainHandlerHolder.getMainHandler().postDelayed(new SecurityCenterRedDotRunnable(this), 200);
    }

    @Override
    public void onStart() {
        super.onStart();
        startTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        // For example, a start at 10,000 ms and a stop at 13,500 ms reports a duration of "3500".
        long duration = System.currentTimeMillis() - startTimeMillis;
        CommonUtils.logByMode("SecurityCenterPresenter", "reportSecurityCenterActivityDuration");
        BaseDialogActivity reportView = presenter.activity;
        if (reportView != null) {
            HashMap<String, String> map = reportView.getReportParams();
            map.put("duration", String.valueOf(duration));
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.SECURITY_CENTER_SHOW_DURATION, map);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Padding is reapplied on each configuration change so the list matches the new
        // configuration.
        FunctionUtils.setListContentPadding(this, scrollInnerLayout, DEFAULT_VALUE);
    }
}
