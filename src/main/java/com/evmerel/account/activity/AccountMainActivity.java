/*
 * Drives the signed-in account home screen: it reads launch extras, may hand off to another screen
 * and finish, then builds the list of account items, a scroll-linked header and toolbar, and
 * forwards clicks and activity results to an AccountMainPresenter created in initView. The
 * presenter calls back through the AccountMainView methods here to fill in summaries, visibility
 * and dialogs. Token verification is coordinated through tokenVerifying, pendingAction,
 * pendingRequest and a stored VerifyCallback, so an action interrupted by verification is replayed
 * after a successful result. Lifecycle order matters: initView must run before anything that
 * touches presenter or the item views, and started gates whether verification can be shown.
 */
package com.evmerel.account.activity;

import brinorex.SpringEffectHelper;

import com.evmerel.account.function.web.BannerWebActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.VToolbarInternal;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.avatar.BigAvatarActivity;
import com.evmerel.account.avatar.ClipImageActivity;
import com.evmerel.account.base.account.AccountManager2;
import com.evmerel.account.base.account.recovery.backup.AccountRecoveryManager;
import com.evmerel.account.base.account.storage.ConfigManager;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.business.ZenroNexManager;
import com.evmerel.account.base.business.findphone.FindPhoneHelper;
import com.evmerel.account.base.listener.LinkClickListener;
import com.evmerel.account.base.permission.PermissionManager;
import com.evmerel.account.base.store.AccountSwitchChecker;
import com.evmerel.account.base.store.PreferenceStore;
import com.evmerel.account.base.utils.AppManager;
import com.evmerel.account.base.utils.BackgroundExecutor;
import com.evmerel.account.base.utils.CountryHelper;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.utils.PackageHelper;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.utils.ScrollHelper;
import com.evmerel.account.base.utils.StatusBarCompatibilityHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.ClickableSpanTextView;
import com.evmerel.account.base.widget.dialog.DialogFactory;
import com.evmerel.account.base.widget.dialog.globalization.GlobalizationDialog;
import com.evmerel.account.base.widget.dialog.list.ListDialog;
import com.evmerel.account.bean.AccountInfoEvent;
import com.evmerel.account.bean.AccountMainInfoBean;
import com.evmerel.account.bean.HasFamilyGroup;
import com.evmerel.account.bean.NicknameContentBean;
import com.evmerel.account.bean.UserCenterCardNotiRsp;
import com.evmerel.account.callback.VerifyCallback;
import com.evmerel.account.helper.AccountStateChecker;
import com.evmerel.account.manager.AccountManagerHelper;
import com.evmerel.account.presenter.AccountMainPresenter;
import com.evmerel.account.receiver.AppInstallReceiver;
import com.evmerel.account.service.BBKLoginService;
import com.evmerel.account.settings.search.SearchHighlightHelper;
import com.evmerel.account.utils.AccountUtils;
import com.evmerel.account.utils.AreaCodeUtils;
import com.evmerel.account.view.AccountMainView;
import com.evmerel.account.widget.AccountHeaderController;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.h;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/AccountMainActivity")
public class AccountMainActivity extends BaseWhiteActivity implements AccountMainView, GlobalizationDialog.OnDismissListener
    , View.OnClickListener, ListDialog.OnItemClickListener, AccountManagerHelper.DialogCallback {

    private static final String TAG = "AccountMainActivity";
    /**
     * Scroll distance in pixels over which the toolbar fades from transparent to opaque, computed
     * once when the class loads. The scroll listener in initView divides scrollY by it, so a
     * larger value gives a slower fade.
     */
    public static final int headerScrollRange = FunctionUtils.dp2px(80F);
    private AccountMainPresenter presenter;
    private AppInstallReceiver appInstallReceiver;
    // 昵称信息实体bean
    private NicknameContentBean nicknameContent;
    //是否从退出返回MainActivity
    private boolean fromLogout = false;
    /**
     * Set when the verification screen is scheduled, and cleared on a successful result for
     * requests 1 or 2 or in onStop. While it is true, onResume skips refreshToken, and the message
     * and scan menu actions store a pendingAction and reopen verification instead of running.
     */
    public boolean tokenVerifying = false;
    /**
     * Action to replay after verification: -2 reopens the message center and -3 the QR scanner.
     * Any other value, including the initial -1, makes the replay callback pass pendingRequest to
     * presenter.handleItemClick.
     */
    private int pendingAction = -1;
    /**
     * Item code set by the presenter through setPendingRequest and replayed by the default branch
     * of the verify callback.
     */
    private int pendingRequest = -1;
    /**
     * Filled by readIntentExtras from the launch intent and used by isLaunchedFromLauncher and the
     * redirect in initContent; loginPkgName is also handed to the presenter in initView.
     */
    private String loginPkgName;
    private String jumpOrigin;
    private String page;
    //是否已经跳入到昵称设置页面
    private boolean hasJumpedToNickname = false;
    //是否已经网络请求过昵称配置
    private static boolean nicknameConfigRequested = false;
    /**
     * Static like nicknameConfigRequested, so both survive recreation of this activity; onStop
     * resets them only when the activity is finishing. True means a nickname screen was wanted
     * while activities could not be started, so requestNicknameDialogConfig shows it later.
     */
    private static boolean nicknameStartLater = false;
    // app启动完整展现时间
    private long createTime;
    /**
     * Set on every onResume; onStop subtracts it from the current time to report how long the
     * screen was visible.
     */
    private long resumeTime;
    /**
     * Callback run once when verification succeeds. It starts out as the same object as
     * replayVerifyCallback (see initView) and is reset to it after each success, so a callback
     * passed to showTokenVerifyActivity2 applies to one success only.
     */
    private VerifyCallback tokenVerifyCallback;
    private VerifyCallback replayVerifyCallback;
    ScrollView scrollView;
    AccountHeaderController headerLayout;
    /**
     * Kept in step with the toolbar background alpha (0 to 255) by setToolbarAlpha, and saved in
     * onSaveInstanceState so the fade survives recreation on phones.
     */
    private int toolbarAlpha = 0; // title layout alpha
    private int wallpaperScrollY = 0;
    VListContent personInfoItem;//个人信息
    VListContent securityScoreItem;// 安全中心
    VListContent userCenterCardItem;
    VListContent vivoCloudItem; //云服务
    VListContent findPhoneItem;// 查找手机
    VListContent familyGroupItem;// 家庭共享
    VListContent mobileManagerItem;// 手机管家
    VListContent helpItem;// 帮助与反馈
    VListContent aboutItem;// 关于帐号
    VListContent addSubAccountItem;// 添加子账号
    VButton exitButton;
    private View avatarView;
    /**
     * Holds the dialog built in showVersionTipDialog.
     */
    private h logoutDialog;
    private Dialog bindPhoneDialog; // 提示绑定手机dialog
    private boolean started;
    private ListDialog commonAvatarDialog;
    /**
     * Menu ids stay -1 until setupToolbarMenu adds the items. setMenuItemVisible does nothing
     * while messageMenuId is -1, and scanMenuId remains -1 outside domestic builds and in lite
     * mode.
     */
    private int messageMenuId = -1;
    private String avatarBigUrl;
    private int scanMenuId = -1;
    private String openId;
    private String bindPhoneTarget;

    /**
     * Passing "personalCenter" as from makes isLaunchedFromLauncher true, so when there is no page
     * query the new activity redirects to the user center and finishes.
     */
    public static void launch(Activity activity, String from) {
        Intent intent = new Intent(activity, AccountMainActivity.class);
        intent.putExtra("jumpOrigin", from);
        activity.startActivity(intent);
    }

    /**
     * The launch intent can carry a loginpkgName extra, a jumpOrigin extra and a data URI whose
     * page query selects a redirect. Any exception is logged and swallowed, leaving the remaining
     * fields as they were.
     */
    protected void readIntentExtras() {
        try {
            if (getIntent() == null) {
                return;
            }
            parseIntentData();
            loginPkgName = getIntent().getStringExtra("loginpkgName");
            jumpOrigin = getIntent().getStringExtra("jumpOrigin");
            Uri uri = getIntent().getData();
            if (uri != null) {
                page = uri.getQueryParameter("page");
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    /**
     * Order matters here: saved state is read first, setContentView must come before the
     * findViewById calls in initView, and initView creates the presenter that setPhotoCaptureFile
     * and onAllPermissionGranted2 need. finish() does not end this method, so after a redirect or
     * an abnormal state the views are still built and the listeners registered.
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        createTime = System.currentTimeMillis();
        VLog.i(TAG, "onActivityCreate()...");
        // On tablets the saved toolbar alpha and header scroll are discarded and restart at 0.
        // Phones restore both keys written by onSaveInstanceState.
        if (savedInstanceState != null) {
            hasJumpedToNickname = savedInstanceState.getBoolean("hasJumpToNickNamePage", false);
            if (FunctionUtils.isTablet()) {
                toolbarAlpha = 0;
                wallpaperScrollY = 0;
            } else {
                toolbarAlpha = savedInstanceState.getInt("toolbarAlpha", 0);
                wallpaperScrollY = savedInstanceState.getInt("wallpaperScrollY", 0);
            }
        }
        registerAppInstallReceiver();
        if (FunctionUtils.isAbnormalState(this)) {
            showToast(R.string.userinfo_set_exception, 0);
            finish();
        } else {
            tryRestoreAccountFromRecovery();
        }
        verifyAccountIfNeeded();
        setContentView(R.layout.account_main_fragment);
        AreaCodeUtils.preload();
        createShortcutIfNeeded();

        if (TextUtils.isEmpty(mLoginPkgName)) {
            mLoginPkgName = PackageHelper.getLoginPackageName(this);
        }
        VLog.d(TAG, "onActivityCreate(), mLoginPkgName=" + mLoginPkgName);

        mResultCallback = null;
        readIntentExtras();
        // A page query takes precedence over launcher detection. "userCenter" and "privilege" each
        // redirect and finish, and any other non-empty page stays here. Only when there is no page
        // does a launcher or personalCenter origin redirect.
        if (!TextUtils.isEmpty(page)) {
            if ("userCenter".equals(page)) {
                AccountUserCenterImmActivity.launch(this, 2);
                finish();
            } else if ("privilege".equals(page)) {
                AccountUserPrivilegeImmActivity.launchUserCenter(this);
                finish();
            }
        } else {
            if (isLaunchedFromLauncher()) {
                AccountUserCenterImmActivity.launch(this, 1);
                finish();
            }
        }
        initView();
        if (savedInstanceState != null) {
            this.presenter.setPhotoCaptureFile(savedInstanceState.getString("mPhotoCaptureFile"));
        }
        // 需要等待权限申请完成
        if (hasAllPermissions()) {
            onAllPermissionGranted2();
        }
        //判断是否为升级后的第一次打开MainActivity
        if (FunctionUtils.isFirstLaunchAfterUpgrade()) {
            showVersionTipDialog();
            // The flag is cleared right after the dialog is shown, so later launches skip the tip
            // until the flag is set again.
            FunctionUtils.setFirstLaunchAfterUpgrade(false);
        }
        // Registered here and unregistered in onDestroy; updateEncryptAccount receives events only
        // between the two.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        initListeners();
    }

    /**
     * Runs after initContent, so headerLayout and mToolbar from initView already exist. It
     * reapplies the restored toolbarAlpha and wallpaperScrollY before the menu is set up.
     */
    @Override
    protected void onPostActivityCreate() {
        super.onPostActivityCreate();
        StatusBarCompatibilityHelper.adaptToolbar(mToolbar);
        StatusBarCompatibilityHelper.setStatusBarTextColor(this);
        StatusBarCompatibilityHelper.setNavigationBarColor(this);
        setToolbarAlpha(toolbarAlpha);
        headerLayout.setWallpaperScrollY(wallpaperScrollY);
        mToolbar.setTitle(getResources().getString(R.string.account_title));
        mToolbar.P();
        setupToolbarMenu();
    }


    /**
     * Every item routes to onClick, which dispatches by view id. In lite mode the avatar is
     * announced to accessibility services as a button with the add-account description.
     */
    public void initListeners() {
        exitButton.setOnClickListener(this);
        personInfoItem.setOnClickListener(this);
        securityScoreItem.setOnClickListener(this);
        userCenterCardItem.setOnClickListener(this);
        vivoCloudItem.setOnClickListener(this);
        findPhoneItem.setOnClickListener(this);
        familyGroupItem.setOnClickListener(this);
        mobileManagerItem.setOnClickListener(this);
        helpItem.setOnClickListener(this);
        aboutItem.setOnClickListener(this);
        addSubAccountItem.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        if (FunctionUtils.isLiteMode()) {
            avatarView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setContentDescription(getString(R.string.add_account));
                    info.setClassName(Button.class.getName());
                }
            });
        }
    }

    /**
     * The login check runs on a background executor: if no account is signed in, the launcher
     * activity starts and this one finishes. The rest of this method runs synchronously on every
     * resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        VLog.i(TAG, "onResume()...");
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (!AccountManager2.getInstance().isLogin()) {
                    Intent intent = new Intent(AccountMainActivity.this, LauncherActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        resumeTime = System.currentTimeMillis();
        if (headerLayout != null) {
            headerLayout.onResume();
        }

        setBadgeVisible(false);

        boolean hasAccount = AccountManager2.getInstance().isLogin();
        // refreshToken runs only when not returning from logout, no verification is in progress
        // and an account is signed in.
        if (!fromLogout) {
            VLog.d(TAG, "is not from logout to update token");
            if (!tokenVerifying && hasAccount) {
                this.presenter.refreshToken();
            }
        }

        if (hasAccount) {
            this.presenter.loadAccountInfo();
        }

        // The find-phone status is reported only while the item is shown; initView hides it for
        // users other than the main user.
        if (findPhoneItem.getVisibility() == View.VISIBLE) {
            this.presenter.reportFindPhoneStatus(getFindPhoneStatus());
        }

        // createTime is fixed in initContent, so the reported value grows on each later resume.
        // For example, created at 1000 ms and resumed at 1800 ms reports "800".
        long viewTime = System.currentTimeMillis();
        long totalTime = viewTime - createTime;
        this.presenter.reportLaunchTime(String.valueOf(totalTime));
        highlightTargetItem();
    }

    /**
     * started must be true before showTokenVerifyActivity2 will schedule verification; onStop
     * clears it again.
     */
    @Override
    protected void onStart() {
        VLog.d(TAG, "------ onStart() ------");
        super.onStart();
        started = true;
        tryRestoreLogoutProcess();
    }

    /**
     * app订阅回调
     */
    @org.greenrobot.eventbus.Subscribe
    public void updateEncryptAccount(AccountInfoEvent event) {
        // Events that are null or carry an empty encrypted account are ignored; the isAccountName
        // flag is passed through unchanged.
        VLog.i(TAG, "updateEncryptAccount(), accountInfoEvent: " + event);
        if (event != null && !TextUtils.isEmpty(event.getEncrpytAccount())) {
            this.presenter.updateEncryptAccount(event.getEncrpytAccount(), event.isAccountName());
        }
    }

    @Override
    public boolean hasAllPermissions() {
        return super.hasAllPermissions();
    }

    /**
     * Does nothing in lite mode. The score text shows only in domestic builds, but the color band
     * applies in every other case: below 60 uses grade d, 60 to 79 grade c, and 80 and up grade b.
     * A score of 75, for example, gets grade c.
     */
    @Override
    public void setSecurityScore(int scoreNum) {
        if (FunctionUtils.isLiteMode()) {
            return;
        }
        if (FunctionUtils.isDomestic()) {
            securityScoreItem.setSummary(BaseLib.getContext().getResources().getText(R.string.score) + " " + String.valueOf(scoreNum));
        } else {
            securityScoreItem.setSummary("");
        }
        if (scoreNum < 60) {
            setSummaryColor(securityScoreItem.getSummaryView(), R.color.score_colort_grade_d);
        } else if (scoreNum < 80) {
            setSummaryColor(securityScoreItem.getSummaryView(), R.color.score_colort_grade_c);
        } else {
            setSummaryColor(securityScoreItem.getSummaryView(), R.color.score_colort_grade_b);
        }
    }

    /**
     * The 1 or 0 tag is what getFindPhoneStatus reads back later.
     */
    @Override
    public void setFindPhoneStatus(boolean isFindPhoneOn) {
        findPhoneItem.setSummary(getString(isFindPhoneOn ? R.string.adnroid_find_phone_state_on : R.string.adnroid_find_phone_state_off));
        findPhoneItem.setTag(R.id.find_phone, isFindPhoneOn ? 1 : 0);
    }

    /**
     * Lite mode always hides the item. Otherwise an empty regionCode falls back to the stored
     * account region, and the item shows only for "CN" with a non-null hasFamilyGroup. A message
     * count of 3 fills group_hint with "3" in red; a count of 0 or less clears the summary.
     */
    @Override
    public void setFamilyGroupInfo(String regionCode, HasFamilyGroup hasFamilyGroup) {
        if (FunctionUtils.isLiteMode()) {
            familyGroupItem.setVisibility(View.GONE);
        } else {
            String code;
            if (TextUtils.isEmpty(regionCode)) {
                code = AccountManager2.getInstance().getAccountInfo("regionCode");
            } else {
                code = regionCode;
            }
            if ("CN".equals(code) && hasFamilyGroup != null) {
                if (hasFamilyGroup.getMsgCount() > 0) {
                    String msgStr = String.format(BaseLib.getContext().getResources().getString(R.string.group_hint), String.valueOf(hasFamilyGroup.getMsgCount()));
                    familyGroupItem.setSummary(msgStr);
                    setSummaryColor(familyGroupItem.getSummaryView(), R.color.red_text_color);
                } else {
                    familyGroupItem.setSummary("");
                }
                familyGroupItem.setVisibility(View.VISIBLE);
            } else {
                familyGroupItem.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Returns the tag set by setFindPhoneStatus or initView, or 0 when no Integer tag has been
     * stored.
     */
    @Override
    public int getFindPhoneStatus() {
        int isSwitchOpen = 0;
        Object obj = findPhoneItem.getTag(R.id.find_phone);
        if (obj instanceof Integer) {
            isSwitchOpen = (Integer) obj;
        }
        return isSwitchOpen;
    }

    /**
     * Tips show outside domestic builds or when the user center is available. Otherwise kids mode
     * shows them only when the shortcut query reports it was not created, and other modes show
     * them directly. Nothing happens once the activity is finishing.
     */
    @Override
    public void showUserCenterTips() {
        VLog.i(TAG, "showUserCenterTips()");
        if (isFinishing()) {
            return;
        }
        if (!FunctionUtils.isDomestic() || FunctionUtils.isUserCenterAvailable()) {
            onBubbleTipsShown();
        } else {
            if (FunctionUtils.isKidsMode()) {
                AccountStateChecker.queryShortcutState(BaseLib.getContext(), new AccountStateChecker.ResultCallback() {
                    @Override
                    public void onResult(boolean isCreate) {
                        if (!isCreate) {
                            onBubbleTipsShown();
                        }
                    }
                });
            } else {
                onBubbleTipsShown();
            }
        }
    }

    /**
     * Tablets and lite mode always hide the card. Otherwise the card needs a response with card or
     * notify infos, a domestic build and the user center not hidden.
     */
    @Override
    public void showUserCenterCard(UserCenterCardNotiRsp rsp) {
        if (FunctionUtils.isTablet() || FunctionUtils.isLiteMode()) {
            userCenterCardItem.setVisibility(View.GONE);
            return;
        }

        if (rsp != null && (rsp.getUserCenterCardInfos() != null || rsp.getUserCenterNotifyInfos() != null)
            && FunctionUtils.isDomestic() && !FunctionUtils.isUserCenterHidden()) {
            userCenterCardItem.setVisibility(View.VISIBLE);
        } else {
            userCenterCardItem.setVisibility(View.GONE);
        }
    }

    /**
     * avatarBigUrl keeps its last non-empty value, so a later response without a large avatar URL
     * does not clear it. It stays null until the first such URL arrives.
     */
    @Override
    public void setAccountMainInfo(AccountMainInfoBean body) {
        if (headerLayout != null) {
            headerLayout.bindData(body);
        }
        if (body != null && !TextUtils.isEmpty(body.getAvatarBigUrl())) {
            avatarBigUrl = body.getAvatarBigUrl();
        }
    }

    @Override
    public void setMenuVisible(boolean isVisible) {
        setMenuItemVisible(isVisible);
    }

    /**
     * Passes the stored message menu id to one of two toolbar calls, chosen by isVisible. It does
     * nothing without a toolbar or before setupToolbarMenu has assigned an id, and exceptions from
     * the toolbar are logged.
     */
    private void setMenuItemVisible(boolean isVisible) {
        VToolbar toolbar = mToolbar;
        if (toolbar != null && messageMenuId != -1) {
            try {
                if (isVisible) {
                    toolbar.n(messageMenuId);
                } else {
                    toolbar.r(messageMenuId);
                }
            } catch (Exception e) {
                VLog.e(TAG, "", e);
            }
        }
    }

    /**
     * A null or empty message falls back to the default string. When the dialog is dismissed,
     * onGlobalizationDialogDismiss asks the presenter for the next dialog, which chains the
     * dialogs one after another.
     */
    @Override
    public void showGlobalizationDialog(String message) {
        VLog.d(TAG, "showGlobalizationDialog() - message:" + message);
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.account_dialog_dlobe_msg);
        }
        DialogFactory.showGlobalizationDialog(this, getDialogFragmentManager(), "GlobleDialog"
            , message);
    }

    @Override
    public void setBadgeVisible(boolean show) {
        VListContent item = this.aboutItem;
        if (item != null) {
            item.setBadgeVisible(show);
        }
    }

    /**
     * The status is kept as a view tag for getCloudStatus and is reported to the presenter only
     * while the item is visible.
     */
    @Override
    public void setCloudStatus(int status, String summary) {
        vivoCloudItem.setSummary(summary);
        vivoCloudItem.setTag(R.id.vivo_cloud, status);
        setSummaryColor(vivoCloudItem.getSummaryView(), R.color.code_account_color_highlight_text_color);

        if (vivoCloudItem.getVisibility() == View.VISIBLE) {
            presenter.reportCloudStatus(status);
        }
    }

    /**
     * Defaults to 4 when no Integer tag has been set yet.
     */
    @Override
    public int getCloudStatus() {
        int itemTag = 4;
        Object obj = vivoCloudItem.getTag(R.id.vivo_cloud);
        if (obj instanceof Integer) {
            itemTag = (Integer) obj;
        }
        return itemTag;
    }

    @Override
    public void setMobileManagerStatus(String status) {
        mobileManagerItem.setSummary(status);
        setSummaryColor(mobileManagerItem.getSummaryView(), R.color.code_account_color_highlight_text_color);
    }

    @Override
    public void setHeaderState(int state) {
        if (headerLayout != null) {
            headerLayout.setState(state);
        }
    }

    @Override
    public String getFromPkgName() {
        return mFromPkgName;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public boolean isTokenVerifying() {
        return tokenVerifying;
    }

    @Override
    public void showTokenVerifyActivity() {
        VLog.d(TAG, "----- showTokenVerifyActivity ------ ");
        showTokenVerifyActivity2(tokenVerifyCallback);
    }

    /**
     * Stores callback as the one to run on the next successful result. Only while started does it
     * set tokenVerifying and, 200 ms later on the main handler, open the verify screen passing 2.
     * When the activity is stopped, the callback is stored but nothing is shown.
     */
    public void showTokenVerifyActivity2(VerifyCallback callback) {
        this.tokenVerifyCallback = callback;
        VLog.d(TAG, "------ showTokenVerifyActivity() -----");
        if (started) {
            tokenVerifying = true;
            MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AccountVerifyActivity.startForResult(AccountMainActivity.this, 2);
                }
            }, 200L);
        }
    }

    /**
     * The value 8 passed here is the same as the case in onActivityResult that uploads the clipped
     * avatar.
     */
    @Override
    public void openAvatarCrop(String path) {
        ClipImageActivity.startClipImageDefault(this, path, 8, 1);
    }

    /**
     * Only clicks from the dialog tagged CommonAvatarDialog are handled; other tags are ignored.
     */
    @Override
    public void onItemClick(int which, String tag) {
        if ("CommonAvatarDialog".equals(tag)) {
            onAvatarDialogItemClick(which);
        }
    }

    /**
     * Index 0 is the photo entry and 1 the gallery entry, matching the order in
     * showCommonAvatarDialog. The camera path first asks for the CAMERA permission when it is
     * missing, and reports the click whether or not the permission is granted. The values 6 and 7
     * match the photo and gallery cases in onActivityResult.
     */
    private void onAvatarDialogItemClick(int which) {
        VLog.d(TAG, "onAvatarDialogItemClick , index:" + which);
        switch (which) {
            case 0:
                boolean isPermissionGranted = hasPermission("android.permission.CAMERA");
                if (isPermissionGranted) {
                    if (this.presenter != null) {
                        this.presenter.takePhoto(this, 6);
                    }
                } else {
                    requestPermission("android.permission.CAMERA", 11, new PermissionManager.PermissionCallback() {
                        @Override
                        public void onResult(boolean isGranted) {
                            if (isGranted && presenter != null) {
                                presenter.takePhoto(AccountMainActivity.this, 6);
                            }
                        }
                    });
                }
                if (this.presenter != null) {
                    this.presenter.reportCameraClick();
                }
                break;
            case 1:
                if (this.presenter != null) {
                    this.presenter.pickFromGallery(this, 7);
                    this.presenter.reportGalleryClick();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Finishes every tracked activity, then starts the launcher activity with a fade; isNeedLogin
     * is only logged. Failures are logged and swallowed.
     */
    @Override
    public void onAccountRemoved(boolean isNeedLogin) {
        try {
            VLog.d(TAG, "accountRemoved: " + isNeedLogin);
            AppManager.getInstance().finishAllActivities();
            Intent startMain = new Intent(this, LauncherActivity.class);
            startActivity(startMain);
            overridePendingTransition(R.anim.alpha_action_in, R.anim.alpha_action_out);
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    /**
     * The item shows only on non-tablet, non-lite, domestic builds for an account that is not a
     * sub-account, and only then are sub-account details loaded. In lite mode the visibility is
     * left unchanged.
     */
    @Override
    public void refreshAddSubAccountItem() {
        if (FunctionUtils.isTablet()) {
            addSubAccountItem.setVisibility(View.GONE);
            return;
        }
        if (addSubAccountItem != null && !FunctionUtils.isLiteMode()) {
            if (FunctionUtils.isDomestic() && !AccountUtils.isSubAccount()) {
                addSubAccountItem.setVisibility(View.VISIBLE);
                this.presenter.loadSubAccountInfo();
            } else {
                addSubAccountItem.setVisibility(View.GONE);
            }
        }
    }

    /**
     * bindPhoneTarget is updated even when the dialog is already showing, and the confirm button
     * reads the field at click time, so it always uses the latest target. The dialog is built once
     * and reused. The cancel button calls cancel(), which runs the cancel listener and reports it.
     * reportBindPhoneDialogShow runs even if isFinishing then prevents the dialog from showing.
     */
    @Override
    public void showBindPhoneDialog(String account, String targetFrom){
        this.bindPhoneTarget = targetFrom;
        if (bindPhoneDialog != null && bindPhoneDialog.isShowing()) {
            return;
        }
        presenter.reportBindPhoneDialogShow();
        if (bindPhoneDialog == null) {
            com.torviria.widget.dialog.i alertDialogBuilder = new com.torviria.widget.dialog.i(this, -2);
            alertDialogBuilder.C(R.string.account_bind_phone_dialog_title);
            alertDialogBuilder.r(getString(R.string.account_bind_phone_dialog_title_msg, FunctionUtils.getSecretPhone(this, account)));
            alertDialogBuilder.x(R.string.OK, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    BindPhoneActivity.launchWithRandom(AccountMainActivity.this, "", 0, "2", bindPhoneTarget);
                    presenter.reportBindPhoneConfirm();
                }
            });
            alertDialogBuilder.s(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            bindPhoneDialog = alertDialogBuilder.m();
            bindPhoneDialog.setCanceledOnTouchOutside(false);
            bindPhoneDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    presenter.reportBindPhoneCancel();
                }
            });
        }

        // Showing is skipped while the activity is finishing, and any exception from show() is
        // swallowed.
        try {
            if (!isFinishing()) {
                bindPhoneDialog.show();
            }
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public void onGlobalizationDialogDismiss() {
        VLog.d(TAG, "onGlobleDialogDismiss");
        this.presenter.showNextDialog(null);
    }

    @Override
    public void onDialogCancel() {

    }

    /**
     * The keys written here are the ones initContent reads back. The header's current scroll is
     * saved rather than the field, and the photo capture file is restored into the presenter after
     * initView recreates it.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("toolbarAlpha", toolbarAlpha);
        outState.putInt("wallpaperScrollY", headerLayout.getWallpaperScrollY());
        outState.putBoolean("hasJumpToNickNamePage", hasJumpedToNickname);
        outState.putString("mPhotoCaptureFile", this.presenter.getPhotoCaptureFile());
    }

    @Override
    public void setPendingRequest(int requestCode) {
        pendingRequest = requestCode;
    }

    /**
     * Back presses that fail the rapid-click check are dropped.
     */
    @Override
    public void onBackPressed() {
        VLog.d(TAG, "---- onBackPressed-----");
        if (!FunctionUtils.isNotRapidClick()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * initContent calls this when permissions are already held. For a signed-in account it copies
     * the openid into PreferenceStore when the switch is on, syncs account data on a background
     * thread and syncs account info through the presenter. Outside overseas builds it also
     * refreshes config and stores showCloudAndAppItem as a boolean. Any value other than "true"
     * (ignoring case), including null, becomes false.
     */
    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        presenter.onPermissionGranted();

        final boolean loged = AccountManager2.getInstance().isLogin();//是否登录
        if (loged) { //已登录
            if (AccountSwitchChecker.isOn()) {
                PreferenceStore.getInstance().put("openid",
                    AccountManager2.getInstance().getAccountInfo("openid"));
            }
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (loged) {
                    AccountManager2.getInstance().syncAccountData();
                }
            }
        });
        if (loged) {
            this.presenter.syncAccountInfo();
        }
        if (!CountryHelper.getInstance().isOverseas() && loged) {
            ConfigManager.getInstance().refresh();
            ConfigManager.getInstance().getConfig("showCloudAndAppItem", new ConfigManager.ConfigCallback() {
                @Override
                public void onResult(String value) {
                    PreferenceUtils.putBoolean(AccountMainActivity.this, "sp_show_cloud_and_app", Boolean.parseBoolean(value));
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Requests 1 and 2 are handled alike. On success verification ends, and the stored
        // callback runs once and is then reset to the replay callback. On failure both the flag
        // and the callback are left as they are.
        switch (requestCode) {
            case 1:
            case 2:
                if (resultCode == RESULT_OK) {
                    tokenVerifying = false;
                    if (tokenVerifyCallback != null) {
                        tokenVerifyCallback.onResult(true);
                        tokenVerifyCallback = replayVerifyCallback;
                    }
                }
                break;
            // Dismisses the avatar list dialog, if one was created, before the clipped image is
            // uploaded.
            case 8:
                if (resultCode == RESULT_OK) {
                    if (commonAvatarDialog != null) {
                        commonAvatarDialog.dismiss();
                    }
                    presenter.uploadClippedAvatar();
                }
                break;
            case 6:
                if (resultCode == RESULT_OK) {
                    presenter.onPhotoTaken();
                }
                break;
            // A gallery result without data is ignored.
            case 7:
                if (resultCode == RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    presenter.onImagePicked(this, uri);
                }
                break;
            case 14:
                if (headerLayout != null && resultCode == RESULT_OK) {
                    headerLayout.refreshAvatar();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each list item maps to a presenter item code. The exit and avatar entries also pass a
     * rapid-click check, and the about item shows a loading widget before its code is handled.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.person_info:
                this.presenter.handleItemClick(7);
                break;
            case R.id.exit_account:
                if (FunctionUtils.isNotRapidClick()) {
                    exitAccount();
                }
                break;
            case R.id.user_center_card:
                this.presenter.handleItemClick(11);
                break;
            case R.id.vivo_cloud:
                this.presenter.handleItemClick(1);
                break;
            case R.id.find_phone:
                this.presenter.handleItemClick(2);
                break;
            case R.id.family_group:
                this.presenter.handleItemClick(9);
                break;
            case R.id.mobile_manager:
                this.presenter.handleItemClick(10);
                break;
            case R.id.help:
                this.presenter.handleItemClick(4);
                break;
            case R.id.about:
                setVersionLoading(true);
                this.presenter.handleItemClick(8);
                break;
            case R.id.safe_center:
                this.presenter.handleItemClick(0);
                break;
            // Domestic builds open the large avatar screen with the last known avatarBigUrl, which
            // can still be null. Other builds offer the photo or gallery list dialog.
            case R.id.avatar_view:
                if (FunctionUtils.isNotRapidClick()) {

                    AccountMainPresenter mainPresenter = this.presenter;
                    if (mainPresenter != null) {
                        mainPresenter.reportAvatarClick();
                    }
                    if (FunctionUtils.isDomestic()) {
                        BigAvatarActivity.start(this, avatarBigUrl, false, true, 1);
                    } else {
                        showCommonAvatarDialog();
                    }

                }
                break;
            case R.id.addSubAccount:
                this.presenter.handleItemClick(12);
                break;
            default:
                break;
        }
    }

    /**
     * When login is disabled by the admin, the disable screen opens and nothing is reported.
     * Otherwise the exit screen opens only when a network is available; without one a toast shows
     * instead. In both of these cases the exit click is reported.
     */
    public void exitAccount() {
        if (BBKLoginService.isDisableByAdmin()) {
            getActivity();
            AccountDisableByAdminActivity.start(this, 1);
            return;
        }
        if (!NetUtil.isNetworkAvailable(BaseLib.getContext())) {
            showNetworkErrorToast();
        } else {
            AccountExitInfoActivity.start(this);
        }
        presenter.reportExitClick();
    }

    /**
     * Only replaces the stored intent; the extras and page are not read again here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        VLog.i(TAG, "onNewIntent");
        setIntent(intent);
    }

    /**
     * Shows the post-upgrade tip with the app version name in the message. The LinearLayout
     * obtained for DialogInterface.BUTTON_POSITIVE, when not null, gets a listener that dismisses
     * the dialog. Showing is skipped while the activity is finishing.
     */
    protected void showVersionTipDialog() {
        com.torviria.widget.dialog.i alertDialogBuilder = new com.torviria.widget.dialog.i(this, -2);
        alertDialogBuilder.D(getResources().getString(R.string.update_dialog_title));
        String msg = String.format(getResources().getString(R.string.update_dialog_msg), DeviceUtils.getAppVersionName());
        alertDialogBuilder.r(msg);
        alertDialogBuilder.y(getResources().getString(R.string.dialog_december), null);
        logoutDialog = alertDialogBuilder.m();
        logoutDialog.setCanceledOnTouchOutside(false);
        logoutDialog.create();
        LinearLayout linearLayout = logoutDialog.d(DialogInterface.BUTTON_POSITIVE);
        if (linearLayout != null) {
            linearLayout.setOnClickListener((view) -> {
                logoutDialog.dismiss();
            });
        }
        try {
            if (!isFinishing()) {
                logoutDialog.show();
            }
        } catch (Exception e) {
            return;
        }
    }

    // 开启二维码扫描
    public void openScanQrCode() {
        // While verification is in progress, this records -3 and reopens verification; the replay
        // callback then calls this method again after success. Otherwise the scanner starts, after
        // asking for CAMERA if needed; a denied permission does nothing.
        if (tokenVerifying) {
            pendingAction = -3;
            showTokenVerifyActivity();
            return;
        }
        if (hasPermission("android.permission.CAMERA")) {
            ScanQRCodeActivity.start(this, 1);
        } else {
            requestPermission("android.permission.CAMERA", 11, new PermissionManager.PermissionCallback() {
                @Override
                public void onResult(boolean isGranted) {
                    if (isGranted) {
                        ScanQRCodeActivity.start(AccountMainActivity.this, 1);
                    }
                }
            });
        }
    }

    /**
     * A bubble marked as shown by onBubbleTipsShown or showNicknameDialog is recorded as
     * isNicknameBubbleHasShown = 1 when leaving the screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if ("1".equals(PreferenceUtils.getString("isBubbleShow"))) {
            PreferenceUtils.putInt("isNicknameBubbleHasShown", 1);
        }
    }

    /**
     * Clears tokenVerifying and started, so verification must be scheduled again after the next
     * onStart. The static nickname flags are reset only when the activity is finishing. The stay
     * duration since resumeTime is reported only when all permissions are held.
     */
    @Override
    protected void onStop() {
        VLog.d(TAG, "------ onStop() ------");
        super.onStop();
        tokenVerifying = false;

        started = false;
        presenter.setStopped(true);
        // 销毁静态变量
        if (this.isFinishing()) {
            nicknameConfigRequested = false;
            nicknameStartLater = false;
        }
        if (hasAllPermissions()) {
            long viewTime = System.currentTimeMillis() - resumeTime;
            this.presenter.reportStayDuration(viewTime, openId);
        }
    }

    /**
     * A pending mResponse receives an empty Bundle before teardown. The presenter is detached, and
     * the receiver and EventBus registrations made in initContent are undone.
     */
    @Override
    protected void onDestroy() {
        VLog.d(TAG, "------ onDestroy() ------");
        super.onDestroy();

        if (mResponse != null) {
            mResponse.onResult(new Bundle());
            VLog.e("AccountMainActivity", "mResponse is not null");
        }

        if (this.presenter != null) {
            this.presenter.detachView(this);
        }

        unregisterAppInstallReceiver();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Every finish, including the redirects during initContent, applies the finish transition.
     */
    @Override
    public void finish() {
        super.finish();
        FunctionUtils.applyFinishTransition(this);
    }

    /**
     * Opens the message center, passing mFromDetail. While verification is in progress it stores
     * -2 instead, so the replay callback calls this method again after success.
     */
    protected void onRightButtonClick() {
        VLog.d(TAG, "--- onRightButtonClick() ---");
        if (tokenVerifying) {
            pendingAction = -2;
            showTokenVerifyActivity();
            return;
        }
        Intent intent = new Intent(this, AccountMessageCenterActivity.class);
        intent.putExtra("fromDetail", mFromDetail);
        startActivity(intent);
        presenter.reportMessageCenterClick();
    }

    /**
     * Lite mode hides the family and user center items, retitles the security item and adds no
     * menu, so both menu ids stay -1. Other modes add the message menu, add the scan menu only in
     * domestic builds, and make a title click scroll the list to the top.
     */
    private void setupToolbarMenu() {
        if (FunctionUtils.isLiteMode()) {
            familyGroupItem.setVisibility(View.GONE);
            userCenterCardItem.setVisibility(View.GONE);
            securityScoreItem.setTitle(getString(R.string.user_center_vivocloud_switch_title));
            avatarView.setAccessibilityTraversalAfter(R.id.toolbar);
        } else {
            // 消息中心菜单
            messageMenuId = mToolbar.i(3876);
            if (FunctionUtils.isDomestic()) {
                // 扫一扫菜单
                scanMenuId = mToolbar.i(3867);
            }
            mToolbar.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VLog.d(TAG, "setOnTitleClickListener");
                    ScrollHelper.getInstance().scrollToTop(scrollView);
                }
            });
        }
    }

    /**
     * Runs 200 ms later on the main handler, and only if the activity is neither finishing nor
     * destroyed. Each known mSearchTarget string picks one item. An empty or unknown target does
     * nothing, and a failure to highlight is ignored.
     */
    private void highlightTargetItem() {
        MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && !isDestroyed()) {
                    if (TextUtils.isEmpty(mSearchTarget)) {
                        return;
                    }

                    try {
                        if ("person_info".equals(mSearchTarget)) {
                            SearchHighlightHelper.highlight(personInfoItem);
                        } else if ("vivo_cloud".equals(mSearchTarget)) {
                            SearchHighlightHelper.highlight(vivoCloudItem);
                        } else if ("find_phone".equals(mSearchTarget)) {
                            SearchHighlightHelper.highlight(findPhoneItem);
                        } else if ("family_group".equals(mSearchTarget)) {
                            SearchHighlightHelper.highlight(familyGroupItem);
                        } else if ("mobile_manager".equals(mSearchTarget)) {
                            SearchHighlightHelper.highlight(mobileManagerItem);
                        } else if ("help".equals(mSearchTarget)) {
                            SearchHighlightHelper.highlight(helpItem);
                        }
                    } catch (Exception e) {
                        // 高亮失败时忽略
                    }
                }
            }
        }, 200);
    }

    /**
     * 标记提示气泡已展示，并请求昵称配置
     */
    private void onBubbleTipsShown() {
        // Marks the bubble as shown; onPause turns this mark into the persisted
        // isNicknameBubbleHasShown flag.
        PreferenceUtils.putString("isBubbleShow", "1");
        requestNicknameDialogConfig();
        presenter.loadBubbleTips();
    }

    /**
     * The order of the two entries defines the indexes 0 and 1 used by onAvatarDialogItemClick.
     * The dialog is kept in a field so that a successful crop result can dismiss it.
     */
    public void showCommonAvatarDialog() {
        VLog.d(TAG, "showCommonAvatarDialog");
        List<String> itemList = new ArrayList<>();
        itemList.add(getString(R.string.dialog_photo));
        itemList.add(getString(R.string.dailog_pictures));
        presenter.reportAvatarDialogShow("1");
        commonAvatarDialog = DialogFactory.showListDialog(this, getDialogFragmentManager(), "CommonAvatarDialog", itemList, "");
        commonAvatarDialog.setOnItemClickListener(this);
    }

    /**
     * When the user center app is available, this opens a deep link that carries this app's
     * package and, if appPackageName is non-empty, an anchor parameter. Otherwise the in-app user
     * center activity is launched with the package name.
     */
    public void jumpToUserCenter2(String appPackageName) {
        VLog.d(TAG, "----- jumpToUserCenter() ----");
        if (FunctionUtils.isUserCenterAvailable()) {
            String uriStr = "usercenter://usercenter.example/usercenter/main" + "?package=" + "com.evmerel.account";
            if (!TextUtils.isEmpty(appPackageName)) {
                uriStr = uriStr + "&anchor=" + appPackageName;
            }
            FunctionUtils.openDeepLink(this, uriStr, "com.vivo.usercenter");
        } else {
            AccountUserCenterImmActivity.launchWithParams(this, 0, appPackageName, true);
        }
    }

    /**
     * The bean is stored before any check, so a deferred request can be replayed by
     * requestNicknameDialogConfig. The screen opens at most once per activity instance, and
     * recreation keeps that limit through saved state. If activities cannot start now,
     * nicknameStartLater is set instead.
     */
    @Override
    public void showNicknameDialog(NicknameContentBean bean) {
        nicknameContent = bean;
        if (isFinishing()) {
            return;
        }
        if (hasJumpedToNickname) {
            VLog.i(TAG, "mHasJumpedToNickNamePage IS TRUE !!!");
            return;
        }
        if (FunctionUtils.canStartActivityNow(this)) {
            NicknameDialogActivity.start(this, bean, "AccountMainFragment");
            hasJumpedToNickname = true;
            nicknameStartLater = false;
            PreferenceUtils.putString("isBubbleShow", "1");
        } else {
            nicknameStartLater = true;
        }
    }

    /**
     * Records the alpha first so it is saved even before the toolbar exists. The title divider
     * shows only for a non-zero alpha and follows the same alpha.
     */
    private void setToolbarAlpha(int alpha) {
        toolbarAlpha = alpha;
        if (mToolbar == null) {
            return;
        }
        mToolbar.getBackground().setAlpha(alpha);
        mToolbar.setTitleDividerVisibility(alpha != 0);
        mToolbar.setTitleDividerAlpha(alpha);
    }

    /**
     * True for the launcher login package name or a personalCenter jump origin. Either one makes
     * initContent redirect when no page query is set.
     */
    public boolean isLaunchedFromLauncher() {
        // from launcher
        return "com.evmerel.account.launcher".equals(loginPkgName)
            || "personalCenter".equals(jumpOrigin);
    }

    /**
     * Runs at most once: the shortcut_deleted preference is set after the shortcut is updated, and
     * nothing happens while the user center is unavailable. Kids mode uses the alternative
     * shortcut name.
     */
    private void createShortcutIfNeeded() {
        boolean handled = PreferenceUtils.getBoolean(this, "shortcut_deleted");
        if (handled || !FunctionUtils.isUserCenterAvailable()) {
            return;
        }
        String shortcutName = getResources().getString(R.string.account);

        if (FunctionUtils.isKidsMode()) {
            shortcutName = getResources().getString(R.string.account_baobao);
            AccountStateChecker.updateShortcut(this, shortcutName, LauncherActivity.class);
        } else {
            AccountStateChecker.updateShortcut(this, shortcutName, LauncherActivity.class);
        }
        PreferenceUtils.putBoolean(this, "shortcut_deleted", true);
    }

    /**
     * Package added, removed and replaced broadcasts carry a package: data URI, so the filter
     * needs the package data scheme to match them. onDestroy unregisters the receiver.
     */
    private void registerAppInstallReceiver() {
        appInstallReceiver = new AppInstallReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addDataScheme("package");
        registerReceiver(appInstallReceiver, intentFilter);
    }

    private void unregisterAppInstallReceiver() {
        if (appInstallReceiver != null) {
            unregisterReceiver(appInstallReceiver);
        }
    }

    /**
     * Opens verification, passing 2, when verification is not skipped and no account exists. The
     * value 2 is the one handled together with 1 in onActivityResult.
     */
    private void verifyAccountIfNeeded() {
        if (!FunctionUtils.isVerifySkipped(this) && AccountManager2.getInstance().getAccount() == null) {
            AccountVerifyActivity.startForResult(this, 2);
        }
    }

    /**
     * Only the main user restores, and only when no account is signed in and the recovery manager
     * holds an account. The values -1 and true are passed through to restoreAccount unchanged.
     */
    private void tryRestoreAccountFromRecovery() {
        VLog.i(TAG, "tryRestoreAccountFromRecovery");
        if (!FunctionUtils.isMainUser()) {
            VLog.i(TAG, "current user not host, skip restore account.");
            return;
        }
        if (!AccountManager2.getInstance().isLogin()) {
            AccountInfo info = AccountRecoveryManager.getInstance().getRecoveryAccount();
            if (info != null) {
                VLog.w(TAG, "tryRestoreAccountFromRecovery, check need restore. do restore.");
                AccountManagerHelper.getInstance().restoreAccount(AccountMainActivity.class.getSimpleName(), -1, info,
                    mFromPkgName, mLoginPkgName, mFromDetail, true);
            }
        }
    }

    /**
     * When a shift task is running or has failed, a loading dialog covers the screen for 600 ms.
     * The state is then checked again, and the exit info screen opens only if it still applies.
     */
    private void tryRestoreLogoutProcess() {
        VLog.d(TAG, "call tryRestoreLogoutProcess");
        if (ZenroNexManager.getInstance().getTaskRecord().isShifting()
            || ZenroNexManager.getInstance().getTaskRecord().isShiftFailed()) {
            VLog.d(TAG, "has shift wallet task, try restore.");
            showLoadingDialog(null);
            MainHandlerHolder.getMainHandler().postDelayed(new SafeRunnable() {
                @Override
                public void safeRun() {
                    dismissLoadingDialog();
                    if (ZenroNexManager.getInstance().getTaskRecord().isShifting()
                        || ZenroNexManager.getInstance().getTaskRecord().isShiftFailed()) {
                        AccountExitInfoActivity.start(AccountMainActivity.this);
                    }
                }
            }, 600L);
        }
    }

    /**
     * Null-safe, so items without a summary view are skipped.
     */
    private void setSummaryColor(TextView textView, int colorId) {
        if (textView != null) {
            textView.setTextColor(getColor(colorId));
        }
    }

    /**
     * The first call requests the config and sets the static flag, which stays set until a
     * finishing onStop resets it. Later calls only replay showNicknameDialog with the stored bean
     * when an earlier start was deferred.
     */
    private void requestNicknameDialogConfig() {
        VLog.d(TAG, "requestNicknameDialogConfig() enter");
        VLog.d(TAG, "sIsNicknameConfigHasRequest=" + nicknameConfigRequested);
        VLog.d(TAG, "sIsNicknameActivityStartLater=" + nicknameStartLater);

        if (!nicknameConfigRequested) {
            presenter.requestNicknameConfig();
            nicknameConfigRequested = true;
        } else {
            if (nicknameStartLater) {
                showNicknameDialog(nicknameContent);
            }
        }
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    /**
     * Builds the views and the presenter in a fixed order. The toolbar and scroll listener come
     * first, then the header controller, which receives the presenter before init.
     * presenter.loadData starts before the list items are looked up.
     */
    private void initView() {
        VLog.d(TAG, "------ initView() ------");
        mToolbar = (VToolbar) findViewById(R.id.toolbar);
        scrollView = (ScrollView) findViewById(R.id.content_scrollView);
        SpringEffectHelper.setSpringEffect(this, true, scrollView);
        // The scroll-linked fade is installed only on API 23 and later, where
        // setOnScrollChangeListener exists; older devices keep the restored alpha.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    VLog.d(TAG, "scrollY, " + scrollY);
                    // Example: with headerScrollRange at 240 px, scrollY 120 gives percent 0.5 and
                    // alpha 127. scrollY 239 gives 253, which snaps to 255, and scrollY 2 gives 2,
                    // which snaps to 0. Past the range, percent exceeds 1 and the alpha snaps to
                    // 255. A negative scrollY resets both header and toolbar to 0.
                    if (scrollY >= 0) {
                        float percent = scrollY * 1.0f / headerScrollRange;
                        VLog.d(TAG, "percent, " + percent);

                        int alpha = (int) (percent * 255);
                        VLog.d(TAG, "alpha before, " + alpha);

                        if (alpha > 252) {
                            alpha = 255;
                        } else if (alpha < 3) {
                            alpha = 0;
                        }
                        VLog.d(TAG, "alpha after, " + alpha);

                        headerLayout.setWallpaperScrollY(scrollY);
                        setToolbarAlpha(alpha);
                    } else {
                        headerLayout.setWallpaperScrollY(0);

                        setToolbarAlpha(0);
                    }
                }
            });
        }
        // Read once here, then passed with the stay duration that onStop reports.
        openId = AccountManager2.getInstance().getAccountInfo("openid");
        // Menu ids are compared against the ones set in setupToolbarMenu, and the scan action also
        // requires a domestic build. Every click is reported as consumed.
        mToolbar.setMenuItemClickListener(new VToolbarInternal.e() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == messageMenuId) {
                    onRightButtonClick();
                } else if (item.getItemId() == scanMenuId && FunctionUtils.isDomestic()) {
                    openScanQrCode();
                }
                return true;
            }
        });
        headerLayout = new AccountHeaderController(this);
        presenter = new AccountMainPresenter(this);
        headerLayout.setPresenter(presenter);

        headerLayout.init();
        this.presenter.loadData();

        personInfoItem = (VListContent) findViewById(R.id.person_info);
        securityScoreItem = (VListContent) findViewById(R.id.safe_center);
        addSubAccountItem = (VListContent) findViewById(R.id.addSubAccount);
        userCenterCardItem = (VListContent) findViewById(R.id.user_center_card);
        if (FunctionUtils.isTablet()) {
            userCenterCardItem.setVisibility(View.GONE);
        }
        vivoCloudItem = (VListContent) findViewById(R.id.vivo_cloud);

        // For the main user the summary starts from the local find-phone state, stored as a 1 or 0
        // tag, and the presenter then queries the current status. Other users never see the item.
        findPhoneItem = (VListContent) findViewById(R.id.find_phone);
        findPhoneItem.setTitle(FindPhoneHelper.getTitle(BaseLib.getContext()));
        if (!FunctionUtils.isMainUser()) {
            findPhoneItem.setVisibility(View.GONE);
        } else {
            boolean isFindPhoneOn = FindPhoneHelper.isFindPhoneOn(getApplicationContext());
            findPhoneItem.setSummary(getString(isFindPhoneOn ? R.string.adnroid_find_phone_state_on : R.string.adnroid_find_phone_state_off));
            findPhoneItem.setTag(R.id.find_phone, isFindPhoneOn ? 1 : 0);
            setSummaryColor(findPhoneItem.getSummaryView(), R.color.code_account_color_highlight_text_color);
            this.presenter.queryFindPhoneStatus();
        }
        familyGroupItem = (VListContent) findViewById(R.id.family_group);
        mobileManagerItem = (VListContent) findViewById(R.id.mobile_manager);
        // The mobile manager item stays visible only when the stored account region is CN.
        if (!"CN".equals(AccountManager2.getInstance().getAccountInfo("regionCode"))) {
            mobileManagerItem.setVisibility(View.GONE);
        }
        avatarView = (View) findViewById(R.id.avatar_view);
        helpItem = (VListContent) findViewById(R.id.help);
        aboutItem = (VListContent) findViewById(R.id.about);

        // Fills the about item with the version summary before any listener is attached.
        setVersionLoading(false);
        exitButton = (VButton) findViewById(R.id.exit_account);
        if (FunctionUtils.isNewButtonStyle()) {
            exitButton.setBackgroundResource(R.drawable.basesdk2_color_dialog_button_text_background);
        }
        // Needs the presenter created above, since it may call loadSubAccountInfo.
        refreshAddSubAccountItem();
        this.presenter.setLoginPkgName(loginPkgName);
        // One object serves as both the current and the replay callback. On success it re-runs the
        // action that verification interrupted: -2 the message center, -3 the scanner, and
        // otherwise the item code in pendingRequest. A failed result does nothing.
        tokenVerifyCallback = replayVerifyCallback = new VerifyCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    switch (pendingAction) {
                        case -2:
                            onRightButtonClick();
                            break;
                        case -3:
                            openScanQrCode();
                            break;
                        default:
                            presenter.handleItemClick(pendingRequest);
                            break;
                    }
                }
            }
        };
        // The disclaimer string is formatted with the agreement and privacy links and then parsed
        // as HTML. Clicked links open in BannerWebActivity, and the transparent highlight hides
        // the tap color.
        ClickableSpanTextView disclaimer = (ClickableSpanTextView) findViewById(R.id.disclaimer);
        String disclaimerInfo = String.format(getString(R.string.account_main_disclaimer_new),
            "https://usrsys.example/usrprd/v5/pro/regpro", "https://usrsys.example/protocal/v5/privacy");
        FunctionUtils.setClickableLinks(Html.fromHtml(disclaimerInfo), disclaimer, BaseLib.getContext(), null, new LinkClickListener() {
            @Override
            public void onLinkClick(String url) {
                BannerWebActivity.startWithUrl(AccountMainActivity.this, url);
            }
        });

        disclaimer.setHighlightColor(getResources().getColor(android.R.color.transparent));
        disclaimer.enableLinkClick();
        FunctionUtils.setVisibility(findViewById(R.id.mobile_manager_spacer), View.VISIBLE);
        FunctionUtils.setVisibility(findViewById(R.id.help_spacer), View.VISIBLE);
    }

    /**
     * Undoes the loading state: the summary becomes "V" followed by the version name, the icon is
     * made visible and the widget type goes back to 2.
     */
    private void refreshVersionItem() {
        aboutItem.setSummary("V" + DeviceUtils.AppVersion.getVersionName());
        FunctionUtils.setVisibility(aboutItem.getIconView(), View.VISIBLE);
        setSummaryColor(aboutItem.getSummaryView(), R.color.code_account_color_highlight_text_color);
        aboutItem.setWidgetType(2);
    }

    /**
     * true swaps in the loading widget with an empty summary, as onClick does for the about item;
     * false restores the version summary through refreshVersionItem.
     */
    @Override
    public void setVersionLoading(boolean isOnClick) {
        if (isOnClick) {
            aboutItem.setSummary("");
            aboutItem.setWidgetType(1);
            aboutItem.setCustomWidgetView(R.layout.version_item_widget_load_layout);
        } else {
            // 刷新版本信息
            refreshVersionItem();
        }
    }

    /**
     * true shows the same loading widget layout as the about item; false only switches the widget
     * type to 2.
     */
    @Override
    public void setFamilyGroupLoading(boolean isTime) {
        if (isTime) {
            familyGroupItem.setWidgetType(1);
            familyGroupItem.setCustomWidgetView(R.layout.version_item_widget_load_layout);
        } else {
            familyGroupItem.setWidgetType(2);
        }
    }
}
