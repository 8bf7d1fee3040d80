/*
 * Runs the account center home screen for a signed-in user: it builds the header and the list of
 * service entries, shows the user's avatar, nickname and account name, and routes each tap to the
 * presenter. onBeforeToolbarSetup inflates the layout and wires every view. It also hand-builds an
 * AccountMainHeadView that holds this activity only through a WeakReference, and creates the
 * AccountMainPresenter. The presenter and EventBus events call back into the refresh*,
 * updateAccountInfo and showMessage methods, which change the list items in place. Identity checks
 * go through showTokenVerify, which sets tokenVerifyPending and opens the verify page;
 * onActivityResult then runs the stored TokenVerifyCallback. The lifecycle methods keep isVisible,
 * tokenVerifyPending and the report timestamps in step.
 */
package com.evmerel.account.feature.home.ui;


import com.evmerel.account.base.data.MapUtils;
import android.accounts.AccountAuthenticatorResponse;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.base.abs.FeatureFamilyInterface;
import com.evmerel.account.base.abs.IAccountLogoutInterface;
import com.evmerel.account.base.bean.FamilyDealMsgRspBean;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.AccountFlags;
import com.evmerel.account.base.data.AccountInfoUpdateBroadCast;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.UpdateTokenManager;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.helper.UserManagerHelper;
import com.evmerel.account.base.helper.PermissionsHelper;
import com.evmerel.account.base.libwrapper.AvatarSdkWrapper;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.libwrapper.UpgradeManager;
import com.evmerel.account.base.libwrapper.WalletCardManagerWrapper;
import com.evmerel.account.base.login.IAccountLoginInterface;
import com.evmerel.account.base.utils.AccessibilityUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.ActivityStack;
import com.evmerel.account.base.utils.ActivityUtils;
import com.evmerel.account.base.utils.TransformerAdaptationUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.ThreadPools;
import com.evmerel.account.base.widget.AccountVideoAvatarView;
import com.evmerel.account.base.widget.AccountVlistContent;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.base.widget.ClickableSpanTextView;
import com.evmerel.account.base.widget.ClickableTextView;
import com.evmerel.account.base.widget.SymbolIconUtils;
import com.evmerel.account.base.widget.RedNumBadgeList;
import com.evmerel.account.feature.home.bean.AccountMainInfoBean;
import com.evmerel.account.feature.home.data.AccountMainData;
import com.evmerel.account.feature.home.presenter.AccountMainPresenter;
import com.evmerel.account.feature.home.presenter.CheckExitAppTask;
import com.evmerel.account.feature.home.presenter.CloudStatusCallback;
import com.evmerel.account.feature.home.presenter.DeleteAccountRunnable;
import com.evmerel.account.feature.home.presenter.UpdateVivoTokenTask;
import com.evmerel.account.feature.home.web.AccountUserCenterImmActivity;
import com.evmerel.account.feature.security.presenter.MoreSecuritySettingTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.vbaseres.token.SymbolType;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.torviria.widget.scrollbar.VFastScrollView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.upgradelibrary.UpgrageModleHelper;

import account.dialog.LoginFlowContract;
import account.login.helper.LoginUtils;
import app.account.ui.BaseActivity;
import app.account.ui.BaseLoginActivity;
import app.cloud.backup.CloudBackupManager;
import app.helper.DisplayHelper;
import app.home.header.AccountMainHeadView;
import app.home.header.BitmapRequestListener;
import app.home.header.OldInfoClickListener;
import app.home.header.OldInfoClickListenerThree;
import app.home.header.OldInfoClickListenerTwo;
import app.home.header.RegionClickListener;
import app.home.header.ReportAndOpenClickListener;
import app.home.header.ReportAndRegionClickListener;
import app.home.header.SummaryAccessibilityDelegate;
import app.home.header.TitleAccessibilityDelegate;
import app.home.header.WallpaperRequestListener;
import app.navigation.AccountVerifyNavigator;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.switchui.CommonUtils;
import avatar.AvatarSdkHelper;
import cache.AccountCache;
import cache.CacheSwitch;
import callback.TokenVerifyCallbackImpl;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import common.PolicyLinkClickListener;
import com.evmerel.account.base.widget.dialog.common.CommonDialog;
import account.identify.TokenEvent;
import account.identify.WeChatBindEvent;
import findphone.FindPhoneHelper;
import tint.ColorTintUtils;
import menu.MenuItemImpl;
import app.fastscroll.FastScrollHelper;
import com.alibaba.android.arouter.launcher.ARouter;
import brinorex.SpringEffectHelper;
import callback.TokenVerifyCallback;
import collection.CollectionUtils;
import datamatrix.VerifyHelper;
import dialog.GlobalizationDialog;
import view.contract.DeviceInfoView;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 账户中心
 */
@Route(path = "/feature_home/AccountMainActivity")
public class AccountMainActivity extends BaseLoginActivity implements DeviceInfoView, LoginFlowContract.ActionListener, View.OnClickListener, CommonDialog.DialogClickListener, IAccountLogoutInterface.ResultCallback, GlobalizationDialog.OnDismissListener {
    /**
     * Log tag for this screen; the presenter-side lines logged from here use their own
     * "AccountMainPresenter" tag instead.
     */
    private final static String TAG = "AccountMainActivity";

    /**
     * Created in onBeforeToolbarSetup with this activity. Most report paths reach back through
     * presenter.activity and skip the report when that field is null.
     */
    public AccountMainPresenter mPresenter;
    /**
     * Built field by field in onBeforeToolbarSetup rather than inflated; updateAccountInfo,
     * applyStatusBarStyle and onDestroy read and write its view fields directly.
     */
    public AccountMainHeadView mHeadView;
    /**
     * Carried across recreation through the saved-instance bundle under
     * KEY_SAVE_INSTANCE_HAS_SHOW_BIND_PHONE_DIALOG.
     */
    public boolean mHasShownBindDialog = false;

    /**
     * Inflated from a ViewStub during setup, and also used as the head view's listInfoView and
     * headerView.
     */
    public View mListInfoView;
    /**
     * Set to full-column at setup and laid out again on every configuration change.
     */
    public VGridLinearLayout mContentGrid;
    /**
     * The emergency bar's grid; it is laid out again on configuration change just like
     * mContentGrid.
     */
    public VGridLinearLayout mEmergencyBarContent;
    /**
     * Gets a ScrollChangeListener and spring effect at setup; its fastScrollHelper padding is set
     * once the window has focus, when the toolbar height is known.
     */
    public VFastScrollView mScrollView;
    /**
     * Each of these list items is bound in onBeforeToolbarSetup and shares this activity as its
     * click listener. onClick maps each one to its own numeric code for mPresenter.onItemClick.
     * Several of them are shown, hidden or restyled by the refresh methods below.
     */
    public VListContent mPersonalInfoItem;
    public VListContent mSafeCenterItem;
    public VListContent mCloudServiceItem;
    public VListContent mFindPhoneItem;
    public VListContent mFamilyGroupItem;
    public VListContent mDeviceManageItem;
    public VListContent mHelpFeedbackItem;
    public VListContent mCheckUpdateItem;
    public VListContent mMoneyPayItem;
    public VListContent mDynamicAvatarItem;
    /**
     * The emergency bar's clicks go to EmergencyBarClickListener, not through onClick.
     */
    public RedNumBadgeList mEmergencyBarItem;
    public VDivider mEmergencyBarDivider;
    /**
     * Hidden at setup; the list-style mLogoutItemContainer is shown in its place, and both lead to
     * the same logout branch in onClick.
     */
    public VButton mLogoutButton;
    public AccountVlistContent mLogoutItemContainer;
    /**
     * Built on the first showMessage call and kept, so later calls reuse the same instance and its
     * listeners.
     */
    public com.torviria.widget.dialog.i_2 mPhoneBindDialog;
    /**
     * Built on the first logout tap that needs a bound phone, and reused after that.
     */
    public com.torviria.widget.dialog.i_2 mLogoutPhoneBindDialog;
    /**
     * Starts as TokenVerifyCallbackImpl(3, this) and is replaced by showTokenVerify. After a
     * successful verify result it is invoked once and then reset to a new mode-3 instance.
     */
    public TokenVerifyCallback mTokenVerifyCallback;
    /**
     * Shown at most once per setup, only when FunctionUtils.needShowBindSuccess is set.
     */
    public com.torviria.widget.dialog.i_2 mBindSuccessDialog;
    /**
     * Its background gets a solid color at setup; setToolbarAlpha then changes only that
     * background's alpha.
     */
    public LinearLayout toolbarLayout;

    /**
     * True from onStart until onStop; showTokenVerify opens the verify page only while this is
     * true.
     */
    public boolean isVisible;
    /**
     * Set by showTokenVerify when the screen is visible, and cleared by a successful verify result
     * or by onStop. While it is set, onResume skips the token refresh, and the message-center and
     * scan menus re-run verification instead of opening.
     */
    public boolean tokenVerifyPending = false;

    /**
     * 80dp converted to pixels once, when the class is loaded.
     */
    public static final int defaultToolbarHeight = FunctionUtils.dp2px(80.0F);
    /** Set while the upper fingerprint login must not prompt on its own; a back press there clears it. */
    public static boolean sSkipAutoVerify;
    /**
     * Written on every showMessage call, even when the dialog is already on screen.
     */
    public String phoneBindSource;
    /**
     * 当次登录进入账号中心的openid
     */
    public String openId;
    /**
     * Updated by updateAccountInfo whenever the incoming bean carries a non-empty openId, even
     * when the header itself was not redrawn.
     */
    public String lastOpenId;

    // for report
    public long createTime;
    /**
     * onResume reports the time since createTime as page cost, and onStop reports the time since
     * resumeTime as page-out duration.
     */
    public long resumeTime;

    /**
     * Dismissed when an image clip or request 2222 comes back with RESULT_OK.
     */
    public common.CommonListDialog avatarDialog;

    /**
     * Read from the launching intent during setup. Together with jumpOrigin and pageParam it
     * decides whether the screen forwards straight to AccountUserCenterImmActivity.
     */
    public String loginPkgName2;
    public String jumpOrigin;
    public String pageParam;
    /**
     * Starts at -1. The menu handlers write -2 for the message center or -3 for scanning before
     * they re-run verification.
     */
    public int pendingMenuRequest = -1;
    public int pendingRequestCode = -1;
    /**
     * 是否已经跳转到昵称页面
     */
    public boolean hasJumpedToNickname = false;
    /**
     * Restored from saved state, except on foldables in portrait, where it restarts at 0.
     * applyStatusBarStyle applies it unless global blur is on, in which case 0 is used.
     */
    public int toolbarAlpha = 0;
    /**
     * Restored together with toolbarAlpha, but onSaveInstanceState saves the head view's
     * wallpaperScrollY rather than this field.
     */
    public int wallpaperScrollY = 0;

    /**
     * Both stay -1 until applyStatusBarStyle adds the menus. The scan menu is added only when
     * FunctionUtils.isFunctionAvailable() is true, and neither menu is added for visitors.
     */
    public int msgCenterMenuId = -1;
    public int scanQrMenuId = -1;

    /**
     * Saved and restored with the instance state, and applied to both the toolbar's blur alpha and
     * its background alpha.
     */
    public float toolbarBlurAlpha = 0.0f;
    public boolean emergencyBarVisible = false;
    public boolean isEmergencyBarHidden = false;
    public boolean checkUpdateFlag = false;
    /**
     * These three flags are passed as the second argument to mPresenter.onItemClick for the cloud,
     * find-phone and family items. findPhoneRedDot is true only while find-phone is off and has
     * never been tapped. familyRecommendShown is true only while the family item shows a message
     * count.
     */
    public boolean cloudServiceRedDot = false;
    public boolean findPhoneRedDot = false;
    public boolean familyRecommendShown = false;

    /**
     * Set in onPause; onResume uses it with the gifAvatar flag to decide whether the wallpaper
     * needs redrawing.
     */
    public boolean wasPaused = false;

    /**
     * Added to the avatar SDK's listener set at setup and removed in onDestroy. It reacts only to
     * a real change of state, so repeated equal notifications do not redraw the item.
     */
    public final AvatarSdkHelper.StateListener avatarStateListener = new AvatarSdkHelper.StateListener() {
        @Override
        public final void onStateChanged(boolean previous, boolean current) {
            if (previous != current) {
                refreshDynamicAvatarItem();
            }
        }
    };

    /**
     * Must run after the views are assigned in onBeforeToolbarSetup, because every field here is
     * dereferenced. All of them share this activity as their listener, so onClick tells them apart
     * by view id.
     */
    private void setOnListeners() {
        mLogoutButton.setOnClickListener(this);
        mLogoutItemContainer.setLogOutClickListener(this);
        mPersonalInfoItem.setOnClickListener(this);
        mSafeCenterItem.setOnClickListener(this);
        mCloudServiceItem.setOnClickListener(this);
        mFindPhoneItem.setOnClickListener(this);
        mFamilyGroupItem.setOnClickListener(this);
        mDeviceManageItem.setOnClickListener(this);
        mHelpFeedbackItem.setOnClickListener(this);
        mCheckUpdateItem.setOnClickListener(this);
        mMoneyPayItem.setOnClickListener(this);
        mDynamicAvatarItem.setOnClickListener(this);
    }

    /**
     * 展示绑定手机的Dialog
     */
    @Override
    public final void showMessage(String phoneBindSource) {
        // The source is stored before the showing check, so a repeat call while the dialog is open
        // still updates phoneBindSource. The early return keeps the exposure report and show() to
        // one per display.
        VLog.i(TAG, "showPhoneBindDialog");
        this.phoneBindSource = phoneBindSource;
        if (mPhoneBindDialog != null && mPhoneBindDialog.isShowing()) {
            return;
        }

        // This entry point reports with 2; the logout path in onClick reports the same dialog with
        // 1.
        mPresenter.reportPhoneBindShow(2);

        if (mPhoneBindDialog == null) {
            com.torviria.widget.dialog.k_2 builder = new com.torviria.widget.dialog.k_2(this, -2);
            builder.H(R.string.dialog_phone_bind_title);
            builder.B(R.string.dialog_phone_bind_msg);
            builder.F(R.string.go_bind_phone, new PhoneBindGoListener(AccountMainActivity.this));
            builder.D(R.string.cancle, new PhoneBindCancelListener());
            mPhoneBindDialog = builder.a();

            // Taps outside do not dismiss it. A cancel, such as a back press, goes to
            // PhoneBindDismissListener.
            mPhoneBindDialog.setCanceledOnTouchOutside(false);
            mPhoneBindDialog.setOnCancelListener(new PhoneBindDismissListener(AccountMainActivity.this));
        }
        // show() is skipped while the activity is finishing, and any exception from it is
        // swallowed, so a dialog that cannot attach to the window does not crash the screen.
        try {
            if (!isFinishing()) {
                mPhoneBindDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * EventBus delivers this while the activity is registered, from setup until onDestroy. A
     * result of 0 counts as success and reports issuc "1" with an empty reason. Any other code,
     * for example 3, reports issuc "2" with reason "3".
     */
    @Subscribe
    public void bindWeCharResult(WeChatBindEvent weChatBindEvent) {
        if (weChatBindEvent != null) {
            AccountMainPresenter presenter = this.mPresenter;
            int result = weChatBindEvent.result;
            boolean success = result == 0;
            AccountMainActivity view = presenter.activity;
            if (view != null) {
                HashMap<String, String> params = view.getCommonParams();
                params.put("issuc", success ? "1" : "2");
                params.put("reason", success ? "" : String.valueOf(result));
                ReportHelper.reportTraceEvent(true, ReportConstants.BIND_WECHAT_TIPS_RESULT, params);
            }
        }
    }

    /**
     * Posts to the main handler, so it can be called from background threads. The null check
     * covers calls that arrive before the item is bound; onResume calls it with false on every
     * resume.
     */
    public final void setCheckUpdateBadgeVisible(final boolean visible) {
        MainHandlerHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mCheckUpdateItem != null) {
                    mCheckUpdateItem.setBadgeVisible(visible);
                }
            }
        });
    }

    /**
     * The exposure report fires only when the item goes from hidden to visible; an item that is
     * already visible just gets its title refreshed. Unsupported devices, or a disabled avatar
     * SDK, hide the item. Every path ends by restyling the card group, because a visibility change
     * alters which item is first or last.
     */
    public final void refreshDynamicAvatarItem() {
        if (DisplayHelper.isCompatibleDevice() && AvatarSdkHelper.isAvatarEnabled()) {
            if (mDynamicAvatarItem.getVisibility() != View.VISIBLE) {
                mDynamicAvatarItem.setVisibility(View.VISIBLE);
                refreshDynamicAvatarTitle();
                AccountMainPresenter presenter = this.mPresenter;
                CommonUtils.logByMode("AccountMainPresenter", "reportDynamicAvatarItemShow");
                if (presenter.activity != null) {
                    ReportSingleton.getInstance();
                    ReportConstants constants = ReportConstants.ACCOUNT_CENTER_DYNAMIC_AVATAR_ITEM_SHOW_EXPOSED;
                    HashMap<String, String> params = presenter.activity.getCommonParams();
                    ReportHelper.reportTraceEvent(true, constants, params);
                }
            } else {
                refreshDynamicAvatarTitle();
            }
        } else {
            mDynamicAvatarItem.setVisibility(View.GONE);
        }
        refreshVisibleItems();
    }

    /**
     * The first call stores the current time as the start of a seven-day window. Within that
     * window, users who have never set a dynamic avatar see a highlighted summary; after the
     * window, the plain title is shown.
     */
    public final void refreshDynamicAvatarTitle() {
        // A stored value of zero or below is treated as unset, so the window starts now.
        long exclusiveDuration = AccountPreferencesHelper.getLong2(this, "DYNAMIC_AVATAR_EXCLUSIVE_SHOW_TIME_KEY");
        if (exclusiveDuration <= 0) {
            // 独占时间：首次拉起时间
            exclusiveDuration = System.currentTimeMillis();
            AccountPreferencesHelper.putLong(this, "DYNAMIC_AVATAR_EXCLUSIVE_SHOW_TIME_KEY", exclusiveDuration);
        }
        // Integer division by 86,400,000 gives whole elapsed days, and abs keeps the count
        // positive if the clock moved backwards. For example, a start time ten and a half days ago
        // gives 10, which is over 7 and shows the plain title; exactly seven days still counts as
        // inside the window.
        long duration = Math.abs(System.currentTimeMillis() - exclusiveDuration) / (24 * 60 * 60 * 1000);

        if (duration > 7) {
            mDynamicAvatarItem.setTitle(getString(R.string.dynamic_avatar));
            return;
        }

        // The presence of the key matters, not its value, so any recorded first set switches back
        // to the plain title.
        boolean isFirstSet = AccountPreferencesHelper.contains(this, "DYNAMIC_AVATAR_FIRST_SET_TIME_KEY");
        if (isFirstSet) {
            mDynamicAvatarItem.setTitle(getString(R.string.dynamic_avatar));
        } else {
            mDynamicAvatarItem.setSummary(getString(R.string.exclusive_dynamic_avatar));
            mDynamicAvatarItem.getSummaryView().setTextColor(VThemeIconUtils.getThemeMainColor(AccountMainActivity.this));
        }
    }

    /**
     * Foldables hide the item and return before refreshVisibleItems. For visitors the visibility
     * is left as it was. Otherwise the item is shown only when functions are available and the
     * device is not a forbidden demo device, and the exposure report fires on every call that
     * shows it, not only on the first.
     */
    public final void refreshPropertyPayItem() {
        if (FunctionUtils.isFoldable()) {
            mMoneyPayItem.setVisibility(View.GONE);
            return;
        }
        if (mMoneyPayItem != null) {
            if (!FunctionUtils.isVisitor) {
                if (FunctionUtils.isFunctionAvailable() && !VerifyHelper.checkDemoDeviceForbidden(null)) {
                    mMoneyPayItem.setVisibility(View.VISIBLE);
                    AccountMainPresenter presenter = this.mPresenter;
                    CommonUtils.logByMode("AccountMainPresenter", "reportPropertyPayItemShow");
                    if (presenter.activity != null) {
                        ReportSingleton.getInstance();
                        ReportConstants constants = ReportConstants.ACCOUNT_CENTER_PROPERTY_PAY_ITEM_SHOW_EXPOSED;
                        HashMap<String, String> params = presenter.activity.getCommonParams();
                        ReportHelper.reportTraceEvent(true, constants, params);
                    }
                } else {
                    mMoneyPayItem.setVisibility(View.GONE);
                }
            }
        }
        refreshVisibleItems();
    }

    /**
     * While loading, the summary is cleared and widget type 1 gets a progress layout. Otherwise
     * the summary is "V" plus the ROM version (for example "4.0" gives "V4.0"), the icon gets the
     * night-mode setting and widget type 2 is restored.
     */
    public final void setCheckUpdateSummary(boolean isLoading) {
        if (isLoading) {
            mCheckUpdateItem.setSummary("");
            mCheckUpdateItem.setWidgetType(1);
            mCheckUpdateItem.setCustomWidgetView(R.layout.text_arrow_item_vprogressbat);
        } else {
            mCheckUpdateItem.setSummary("V" + DeviceInfo.romVersion);
            FunctionUtils.setNightMode(0, mCheckUpdateItem.getIconView());
            setSummaryColor(mCheckUpdateItem.getSummaryView(), R.color.list_item_summary_color);
            mCheckUpdateItem.setWidgetType(2);
        }
    }

    /**
     * Does the same as the find-phone block in onBeforeToolbarSetup. The summary turns red only
     * while the feature is off and the user has never tapped the item. The 1 or 0 tag is what
     * getFindPhoneTag later reads for the exposure report.
     */
    public final void refreshFindPhoneItem(boolean isOpened) {
        mFindPhoneItem.setSummary(getString(isOpened ? R.string.account_opened : R.string.account_not_open));
        if (!isOpened && !AccountPreferencesHelper.getUserBoolean("SP_KEY_FIND_PHONE_CLICK", false)) {
            setSummaryColor(mFindPhoneItem.getSummaryView(), R.color.emergency_bar_red_point);
            findPhoneRedDot = true;
        } else {
            setSummaryColor(mFindPhoneItem.getSummaryView(), R.color.list_item_summary_color);
            findPhoneRedDot = false;
        }
        mFindPhoneItem.setTag(R.id.find_phone_item, isOpened ? 1 : 0);
    }

    /**
     * An empty regionCode falls back to the account's stored region. On a forbidden demo device
     * only the card styles are reapplied; visibility and content are left unchanged.
     */
    public final void refreshFamilyGroupItem(String regionCode, FamilyDealMsgRspBean familyDealMsgRspBean) {
        String accountRegionCode = BBKAccountManager.getInstance().getUserData("regionCode");
        if (TextUtils.isEmpty(regionCode)) {
            regionCode = accountRegionCode;
        }
        if (VerifyHelper.checkDemoDeviceForbidden(null)) {
            ArrayList<VListContent> enableList = new ArrayList<>();
            enableList.add(mCloudServiceItem);
            enableList.add(mFindPhoneItem);
            enableList.add(mFamilyGroupItem);
            LoginUtils.applyVisibleCardStyles(enableList);
            return;
        }

        // The family item is shown only for the "CN" region. A null bean only resets the widget
        // type and leaves the old summary.
        if ("CN".equals(regionCode)) {
            if (familyDealMsgRspBean != null) {
                // The three message counts are added together, so 2 invitations, 1 received invite
                // and 0 deal messages give a badge of "3" with the summary hidden.
                int totalNum = familyDealMsgRspBean.getInvitations() + familyDealMsgRspBean.getBeInviteMsgCount() + familyDealMsgRspBean.getDealMsgCount();
                if (totalNum > 0) {
                    // 有申请消息
                    if (mFamilyGroupItem.getSummaryView() != null) {
                        mFamilyGroupItem.getSummaryView().setVisibility(View.GONE);
                    }
                    mFamilyGroupItem.setCustomWidgetView(R.layout.family_share_item_right_view);
                    TextView msgNumPoint = (TextView) mFamilyGroupItem.getCustomWidget().findViewById(R.id.msg_num);
                    FunctionUtils.setTextWeight(msgNumPoint, 50);
                    msgNumPoint.setText(String.valueOf(totalNum));
                    familyRecommendShown = true;
                } else {
                    // 无申请消息
                    boolean shouldShowRecommend = false;
                    // Recommendations are skipped when the caller is the one package excluded
                    // here. Otherwise they need a positive recommend count, a non-empty id list
                    // and the user's "familyReceiveRecommend" preference, which defaults to true.
                    if (!"com.vivo.familycare".equals(loginPkgName) && familyDealMsgRspBean.getRecommendCount() > 0) {
                        List<String> recommendList = familyDealMsgRspBean.getRecommendOpenIdList();
                        if (!CollectionUtils.isEmpty(recommendList) && AccountPreferencesHelper.getUserBoolean("familyReceiveRecommend", true)) {
                            // The HashSet drops duplicate ids before the family feature, looked up
                            // through ARouter, checks whether any of them is already a family
                            // member.
                            HashSet<String> queryUserIdSet = new HashSet<>(recommendList);
                            FeatureFamilyInterface featureFamilyInterface = ARouter.getInstance().navigation(FeatureFamilyInterface.class);
                            shouldShowRecommend = featureFamilyInterface.containsFamilyMember(queryUserIdSet);
                        }
                    }

                    if (shouldShowRecommend) {
                        String recommendText = BaseLib.getContext().getString(R.string.family_recommend_tips);
                        mFamilyGroupItem.setWidgetType(2);
                        mFamilyGroupItem.setSummary(recommendText);
                        int familyLookTextColor = TransformerAdaptationUtils.getSystemPropertyColor(getColor(R.color.colorPrimary_ROM15));
                        mFamilyGroupItem.getSummaryView().setTextColor(familyLookTextColor);
                        familyRecommendShown = false;
                    } else {
                        mFamilyGroupItem.setWidgetType(2);
                        mFamilyGroupItem.setSummary("");
                        familyRecommendShown = false;
                    }
                }

                // When embedded in system settings, a "settingSchedule" change notice is broadcast
                // after the item is updated.
                boolean settingsEmbedded = FunctionUtils.isSettingsEmbedded(this);
                if (settingsEmbedded) {
                    AccountInfoUpdateBroadCast.notifyAccountInfoChange("settingSchedule");
                }
            } else {
                mFamilyGroupItem.setWidgetType(2);
            }
            mFamilyGroupItem.setVisibility(View.VISIBLE);
        } else {
            mFamilyGroupItem.setVisibility(View.GONE);
        }

        // Restyles this second card group last, after the family item's visibility may have
        // changed.
        ArrayList<VListContent> enableList = new ArrayList<>();
        enableList.add(mCloudServiceItem);
        enableList.add(mFindPhoneItem);
        enableList.add(mFamilyGroupItem);
        LoginUtils.applyVisibleCardStyles(enableList);
    }

    /**
     * Level 3 shows the low tip and 2 the general tip, each with its own color; any other level
     * clears the summary. Visitors and forbidden demo devices keep whatever is there. onResume
     * calls this with the stored "securityLevel".
     */
    public final void refreshSecurityLevel(int level) {
        if (FunctionUtils.isVisitor) {
            return;
        }
        if (VerifyHelper.checkDemoDeviceForbidden(null)) {
            return;
        }
        if (3 == level) {
            mSafeCenterItem.setSummary(getString(R.string.security_level_low_tips));
            setSummaryColor(mSafeCenterItem.getSummaryView(), R.color.safe_level_low_color);
        } else if (2 == level) {
            mSafeCenterItem.setSummary(getString(R.string.security_level_general_tips));
            setSummaryColor(mSafeCenterItem.getSummaryView(), R.color.safe_level_mid_color);
        } else {
            mSafeCenterItem.setSummary("");
        }
    }

    /**
     * Restyles the first card group; the visibility changes in refreshDynamicAvatarItem and
     * refreshPropertyPayItem both end here.
     */
    public final void refreshVisibleItems() {
        ArrayList<VListContent> enableList = new ArrayList<>();
        enableList.add(mPersonalInfoItem);
        enableList.add(mSafeCenterItem);
        enableList.add(mMoneyPayItem);
        enableList.add(mDynamicAvatarItem);
        LoginUtils.applyVisibleCardStyles(enableList);
    }

    public final void updateAccountInfo(AccountMainInfoBean bean) {
        // The whole header update is skipped when there is no head view or the activity is
        // finishing or destroyed; lastOpenId is still updated at the end.
        if (mHeadView != null && !isFinishing() && !isDestroyed()) {
            AccountMainHeadView headView = mHeadView;
            if (bean == null) {
                VLog.e("AccountMainHeadView", "-------AccountMainInfoBean can not be null!!!-------");
            } else {
                // The head view holds the activity weakly, so the activity is checked again
                // through that reference before any view is touched.
                Reference activityRef = headView.activityRef;
                if (activityRef != null && activityRef.get() != null && !((Activity) activityRef.get()).isFinishing()
                        && !((Activity) activityRef.get()).isDestroyed()) {
                    // Pending Glide loads on the four image views are cleared first, so a slower
                    // earlier request cannot overwrite the new avatar.
                    RequestManager requestManager = headView.requestManager;
                    if (requestManager != null) {
                        requestManager.clear(headView.avatarView);
                        headView.requestManager.clear(headView.gifAvatarView);
                        headView.requestManager.clear(headView.avatarCaseView);
                        headView.requestManager.clear(headView.officialCaseView);
                    }
                    headView.mainInfoBean = bean;
                    String avatarUrl = bean.getAvatarUrl();
                    String beanOpenId = bean.getOpenId();
                    String avatarCaseUrl = bean.getAvatarCaseUrl();
                    String mainColor = bean.getMainColor();
                    String subColor = bean.getSubColor();
                    String officialCaseUrl = bean.getOfficialCaseUrl();
                    String gifAvatarUrl = bean.getGifAvatarUrl();
                    String videoAvatarUrl = bean.getVideoAvatarUrl();
                    String videoCoverUrl = bean.getVideoCoverUrl();
                    // Picks one avatar form in priority order: video (needs both URL and cover),
                    // then GIF, then static. If none of the three URLs is set, no branch runs and
                    // the views keep their current visibility. The official frame appears only
                    // when the official status is 1, its URL is present and the head view's region
                    // is "CN".
                    if (!TextUtils.isEmpty(videoAvatarUrl) && !TextUtils.isEmpty(videoCoverUrl)) {
                        headView.avatarView.setVisibility(View.INVISIBLE);
                        headView.avatarCaseView.setVisibility(View.INVISIBLE);
                        headView.gifAvatarView.setVisibility(View.INVISIBLE);
                        headView.videoAvatarView.setVisibility(View.VISIBLE);
                        if (bean.getOfficialStatus() == 1 && !TextUtils.isEmpty(officialCaseUrl) && "CN".equals(headView.regionCode)) {
                            headView.officialCaseView.setVisibility(View.VISIBLE);
                            RequestManager manager = headView.requestManager;
                            if (manager != null) {
                                ((RequestBuilder) manager.load(officialCaseUrl).dontAnimate()).into(headView.officialCaseView);
                            }
                        } else {
                            headView.officialCaseView.setVisibility(View.GONE);
                        }
                        // Dynamic avatars pass null colors and true to updateWallpaper; the static
                        // branch passes the bean's main and sub colors with false.
                        headView.isDynamicAvatar = true;
                        headView.updateWallpaper(null, null, true);
                    } else if (!TextUtils.isEmpty(gifAvatarUrl)) {
                        headView.avatarView.setVisibility(View.INVISIBLE);
                        headView.avatarCaseView.setVisibility(View.INVISIBLE);
                        headView.gifAvatarView.setVisibility(View.VISIBLE);
                        headView.videoAvatarView.setVisibility(View.INVISIBLE);
                        if (bean.getOfficialStatus() == 1 && !TextUtils.isEmpty(officialCaseUrl) && "CN".equals(headView.regionCode)) {
                            headView.officialCaseView.setVisibility(View.VISIBLE);
                            RequestManager manager = headView.requestManager;
                            if (manager != null) {
                                ((RequestBuilder) manager.load(officialCaseUrl).dontAnimate()).into(headView.officialCaseView);
                            }
                        } else {
                            headView.officialCaseView.setVisibility(View.GONE);
                        }
                        headView.isDynamicAvatar = true;
                        headView.updateWallpaper(null, null, true);
                    } else if (!TextUtils.isEmpty(avatarUrl)) {
                        headView.avatarView.setVisibility(View.VISIBLE);
                        headView.gifAvatarView.setVisibility(View.INVISIBLE);
                        headView.videoAvatarView.setVisibility(View.INVISIBLE);
                        CommonUtils.logByMode("AccountMainHeadView", "regionCode= " + headView.regionCode);
                        if (bean.getOfficialStatus() == 1 && !TextUtils.isEmpty(officialCaseUrl) && "CN".equals(headView.regionCode)) {
                            headView.avatarCaseView.setVisibility(View.INVISIBLE);
                            headView.officialCaseView.setVisibility(View.VISIBLE);
                            RequestManager manager = headView.requestManager;
                            if (manager != null) {
                                ((RequestBuilder) manager.load(officialCaseUrl).dontAnimate()).into(headView.officialCaseView);
                            }
                        } else if (!TextUtils.isEmpty(avatarCaseUrl) && "CN".equals(headView.regionCode)) {
                            headView.avatarCaseView.setVisibility(View.VISIBLE);
                            headView.officialCaseView.setVisibility(View.GONE);
                            RequestManager manager = headView.requestManager;
                            if (manager != null) {
                                ((RequestBuilder) manager.load(avatarCaseUrl).dontAnimate()).into(headView.avatarCaseView);
                            }
                        } else {
                            headView.avatarCaseView.setVisibility(View.INVISIBLE);
                            headView.officialCaseView.setVisibility(View.GONE);
                        }
                        headView.isDynamicAvatar = false;
                        headView.updateWallpaper(mainColor, subColor, false);
                    }
                    // Loads the content in the same priority as the visibility chain above.
                    if (!TextUtils.isEmpty(videoAvatarUrl) && !TextUtils.isEmpty(videoCoverUrl)) {
                        // For a video under audit, the video plays only when the bean's avatar URL
                        // matches the stored "avatarURL"; otherwise just the cover image is loaded
                        // into the video view.
                        if (bean.isVideoAvatarAuditing()) {
                            if (TextUtils.equals(avatarUrl, BBKAccountManager.getInstance().getUserData("avatarURL"))) {
                                headView.videoAvatarView.loadVideoAvatar(videoCoverUrl, videoAvatarUrl);
                            } else {
                                AccountVideoAvatarView videoAvatarView = headView.videoAvatarView;
                                videoAvatarView.coverView.setVisibility(View.VISIBLE);
                                Glide.with(videoAvatarView.getContext()).load(videoCoverUrl).into(videoAvatarView.coverView);
                            }
                        } else {
                            headView.videoAvatarView.loadVideoAvatar(videoCoverUrl, videoAvatarUrl);
                        }
                    } else if (!TextUtils.isEmpty(gifAvatarUrl)) {
                        RequestManager manager = headView.requestManager;
                        if (manager != null) {
                            // The current drawable is passed as the placeholder, so the old image
                            // stays on screen until the new GIF arrives.
                            RequestBuilder gifBuilder = manager.asDrawable();
                            gifBuilder.load(gifAvatarUrl);
                            gifBuilder.listener(new WallpaperRequestListener());
                            ((RequestBuilder) gifBuilder.placeholder(headView.gifAvatarView.getDrawable())).into(headView.gifAvatarView);
                        }
                    } else if (!TextUtils.isEmpty(avatarUrl)) {
                        RequestManager manager = headView.requestManager;
                        if (manager != null) {
                            RequestBuilder avatarBuilder = manager.asBitmap();
                            avatarBuilder.load(avatarUrl);
                            avatarBuilder.listener(new BitmapRequestListener());
                            BaseRequestOptions options = (RequestBuilder) ((RequestBuilder) avatarBuilder.dontAnimate())
                                    .placeholder(headView.avatarView.getDrawable());
                            ((RequestBuilder) options.centerCrop()).into(headView.avatarView);
                        }
                        // Only the static-avatar path hands the URL and openId to
                        // MoreSecuritySettingTask on the cached executor.
                        ThreadPools.getCachedExecutor().execute(new MoreSecuritySettingTask(avatarUrl, beanOpenId));
                    }
                    // A real nickname is shown only for a "CN" bean whose nickname is non-empty
                    // and not the default; every other case shows the unset-name string.
                    if ("CN".equals(bean.getRegionCode())) {
                        if (!bean.isDefaultNickname() && !TextUtils.isEmpty(bean.getNickName())) {
                            headView.nicknameView.setText(bean.getNickName());
                        } else {
                            headView.nicknameView.setText(((Activity) activityRef.get())
                                    .getString(R.string.account_name_unsetting));
                        }
                    } else {
                        headView.nicknameView.setText(((Activity) activityRef.get()).getString(R.string.account_name_unsetting));
                    }
                    // The "isNicknameBubbleHasShown" flag is set to 1 before showing, so the
                    // bubble appears at most once per user. Wallpaper "light" or "dark" picks the
                    // style; any other value shows nothing but still marks it shown. A runnable
                    // hides the bubble after 5000 ms.
                    if (bean.isNicknameBubbleShow() && AccountPreferencesHelper.getUserInt("isNicknameBubbleHasShown") != 1) {
                        AccountPreferencesHelper.putUserInt(1, "isNicknameBubbleHasShown");
                        if ("light".equals(AccountPreferencesHelper.getUserString("accountWallBg"))) {
                            headView.showNicknameBubble(R.drawable.nickname_bubble_blue_bg,
                                    R.color.login_btn_text_color_normal_normal);
                        } else if ("dark".equals(AccountPreferencesHelper.getUserString("accountWallBg"))) {
                            headView.showNicknameBubble(R.drawable.nickname_bubble_white_bg,
                                    R.color.colorPrimary_ROM11);
                        }
                        MainHandlerHolder.getMainHandler()
                                .postDelayed(new NicknameBubbleHideRunnable(headView), 5000L);
                    }
                    // An empty encrypted name leaves the previous account text in place.
                    if (!TextUtils.isEmpty(bean.getEncryptName())) {
                        headView.accountInfoView.setText(bean.getEncryptName());
                    }
                    // mainInfoBean was just set to the non-null bean, so this branch resets the
                    // header's bottom padding to 0 and sizes the top view from
                    // account_main_bg_height, rounded (240.6px becomes 241).
                    if (headView.mainInfoBean == null) {
                        VLog.e("AccountMainHeadView", "mAccountMainInfoBean is null.");
                    } else if (activityRef.get() != null) {
                        View headerView = headView.headerView;
                        headerView.setPadding(headerView.getPaddingLeft(), headView.headerView.getPaddingTop(), headView.headerView.getPaddingRight(), 0);
                        float dimension = ((Activity) activityRef.get()).getResources()
                                .getDimension(R.dimen.account_main_bg_height);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headView.topView.getLayoutParams();
                        layoutParams.height = Math.round(dimension);
                        headView.topView.setLayoutParams(layoutParams);
                    }
                } else {
                    VLog.w("AccountMainHeadView", "Activity is invalid, skipping bindViewData");
                }
            }
        }
        if (bean != null && !TextUtils.isEmpty(bean.getOpenId())) {
            lastOpenId = bean.getOpenId();
        }
    }

    /**
     * Sets the summary and resets its color to the normal summary color.
     */
    public final void setDeviceManageSummary(String info) {
        mDeviceManageItem.setSummary(info);
        setSummaryColor(mDeviceManageItem.getSummaryView(), R.color.list_item_summary_color);
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        // Recorded first, so the cost-time report in onResume covers the whole setup.
        createTime = System.currentTimeMillis();
        VLog.i(TAG, "onActivityCreate()...");

        // On foldables in portrait, toolbar alpha and wallpaper scroll restart at 0 instead of
        // using the saved values.
        if (savedInstanceState != null) {
            hasJumpedToNickname = savedInstanceState.getBoolean("hasJumpToNickNamePage", false);
            toolbarBlurAlpha = savedInstanceState.getFloat("toolbarBlurAlpha", 0f);
            if (!FunctionUtils.isFoldable()) {
                toolbarAlpha = savedInstanceState.getInt("toolbarAlpha", 0);
                wallpaperScrollY = savedInstanceState.getInt("wallpaperScrollY", 0);
            } else {
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    toolbarAlpha = 0;
                    wallpaperScrollY = 0;
                } else {
                    toolbarAlpha = savedInstanceState.getInt("toolbarAlpha", 0);
                    wallpaperScrollY = savedInstanceState.getInt("wallpaperScrollY", 0);
                }
            }
            mHasShownBindDialog = savedInstanceState.getBoolean("KEY_SAVE_INSTANCE_HAS_SHOW_BIND_PHONE_DIALOG", false);
        }

        // 判断是否恢复账号
        if (FunctionUtils.isAppForbidden(loginPkgName)) {
            // finish() only schedules closing; the rest of this method still runs, so the views
            // below are bound either way.
            setLayoutMode(R.string.app_cannot_user, 0);
            finish();
        } else {
            VLog.i(TAG, "tryRestoreAccountFromRecovery");
            // The login service is looked up through ARouter and used only when the lookup returns
            // one.
            IAccountLoginInterface loginService = ARouter.getInstance().navigation(IAccountLoginInterface.class);
            if (null != loginService) {
                loginService.loginWithCredentials(getClass().getSimpleName(), fromContext, loginPkgName, fromDetail);
            }
        }

        // With no valid account and no system account, the verify page opens with request code 2,
        // which onActivityResult handles together with code 1.
        if (!FunctionUtils.hasValidAccount(this)) {
            // 如果没登录，跳转验证登录
            if (BBKAccountManager.getInstance().getSystemAccount() == null) {
                AccountVerifyNavigator.openAccountVerify(this, 2);
            }
        }

        // Must come before any findViewById below.
        setContentView(R.layout.account_main_activity);

        // Falls back to the calling package when no login package was passed in.
        if (TextUtils.isEmpty(loginPkgName)) {
            loginPkgName = ActivityUtils.getCallingPackage(this);
        }
        StringBuilder builder = new StringBuilder("onActivityCreate(), mLoginPkgName=");
        androidx.fragment.app.BuilderParamLogHelpers.appendAndLog(loginPkgName, TAG, builder);

        authRandomNum = null;

        // Any exception while reading the intent is logged, and setup goes on with whatever fields
        // were already read.
        try {
            if (this.getIntent() != null) {
                readIntentExtras();
                loginPkgName2 = getIntent().getStringExtra("loginpkgName");
                jumpOrigin = getIntent().getStringExtra("jumpOrigin");
                Uri data = getIntent().getData();
                if (data != null) {
                    pageParam = data.getQueryParameter("page");
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }

        // A page of "userCenter" forwards with mode 2, and "privilege" forwards with a plain
        // intent; any other non-empty page stays here. With no page, the launcher package or a
        // "personalCenter" origin forwards with mode 1. Each forward calls finish, but the views
        // are still bound below.
        if (!TextUtils.isEmpty(pageParam)) {
            if ("userCenter".equals(pageParam)) {
                AccountUserCenterImmActivity.startFromMain(this, 2);
                finish();
            } else if ("privilege".equals(pageParam)) {
                Intent intent = new Intent(this, AccountUserCenterImmActivity.class);
                startActivity(intent);
                finish();
            }
        } else if ("com.evmerel.account.launcher".equals(loginPkgName2) || "personalCenter".equals(jumpOrigin)) {
            AccountUserCenterImmActivity.startFromMain(this, 1);
            finish();
        }

        CommonUtils.logByMode(TAG, "------ initView() ------");
        toolbar = (VToolbar) findViewById(R.id.toolbar);
        mListInfoView = ((ViewStub) findViewById(R.id.account_main_list_info)).inflate();
        mScrollView = this.findViewById(R.id.account_main_scroll_layout);
        mScrollView.setScrollBarEnabled(true);
        mContentGrid = findViewById(R.id.item_content);
        mContentGrid.setFullColumn(true);
        SpringEffectHelper.setSpringEffect(this, true, mScrollView);
        mScrollView.setOnScrollChangeListener(new ScrollChangeListener(this));

        // Captured once here; onStop reports this value as the page-out openid.
        openId = BBKAccountManager.getInstance().getUserData("openid");

        toolbar.setMenuItemClickListener(new ToolbarMenuItemListener(this));// 设置菜单监听
        // 创建头部布局，供初始化和更新账号信息使用。
        AccountMainHeadView headView = new AccountMainHeadView();
        headView.bgIndex = -1;
        headView.isDynamicAvatar = false;
        headView.activityRef = new WeakReference<>(this);
        headView.listInfoView = mListInfoView;
        mHeadView = headView;
        // The presenter is created after the head view exists and is then handed to it.
        mPresenter = new AccountMainPresenter(this);
        headView.presenter = mPresenter;
        Reference activityRef = headView.activityRef;
        // The Glide RequestManager is tied to this activity's lifecycle and is used for every
        // header image load.
        if (activityRef != null && activityRef.get() != null) {
            Activity activity = (Activity) activityRef.get();
            headView.requestManager = Glide.with(activity);
        }

        headView.avatarClickListener = new AvatarClickListener(this);
        activityRef = headView.activityRef;
        if (activityRef != null && activityRef.get() != null) {
            // The header and the list info view are the same inflated view.
            headView.headerView = headView.listInfoView;
            headView.nicknameView = (TextView) ((Activity) activityRef.get()).findViewById(R.id.tv_account_nickname);
            headView.accountInfoView = (TextView) ((Activity) activityRef.get()).findViewById(R.id.tv_account_info);
            headView.avatarView = (CircleImageView) ((Activity) activityRef.get()).findViewById(R.id.avatar_picture);
            headView.avatarCaseView = (ImageView) ((Activity) activityRef.get()).findViewById(R.id.avatar_case_main);
            headView.gifAvatarView = (CircleImageView) ((Activity) activityRef.get()).findViewById(R.id.avatar_gif_picture);
            headView.videoAvatarView = (AccountVideoAvatarView) ((Activity) activityRef.get())
                    .findViewById(R.id.account_video_avatar);
            headView.bubbleView = (TextView) ((Activity) activityRef.get()).findViewById(R.id.account_center_bubble);
            headView.infoBgView = (ImageView) ((Activity) activityRef.get()).findViewById(R.id.account_info_bg);
            headView.topView = ((Activity) activityRef.get()).findViewById(R.id.top_view);
            headView.officialCaseView = (CircleImageView) ((Activity) activityRef.get()).findViewById(R.id.avatar_case_official);
            headView.wallpaperLayout = (RelativeLayout) ((Activity) activityRef.get()).findViewById(R.id.account_wall_paper);
            FunctionUtils.limitFontScale(headView.nicknameView, 60);
            FunctionUtils.setTextWeight(headView.nicknameView, 60);
            FunctionUtils.setTextWeight(headView.accountInfoView, 60);
            headView.reportHelper = new ReportHelper();
            FunctionUtils.setNightMode(0, headView.avatarView);
            FunctionUtils.setNightMode(0, headView.infoBgView);
            // Read once here; the "CN" checks in updateAccountInfo use this value, not a fresh
            // lookup.
            headView.regionCode = BBKAccountManager.getInstance().getUserData("regionCode");
            // Forbidden demo devices get a translucent stroke view over the avatar.
            if (VerifyHelper.checkDemoDeviceForbidden(null)) {
                ImageView strokeView = (ImageView) ((Activity) activityRef.get())
                        .findViewById(R.id.avatar_picture_stroke);
                int color = ((Activity) activityRef.get()).getColor(R.color.black_opacity_10);
                strokeView.setImageDrawable(new ColorDrawable(color));
                strokeView.setVisibility(View.VISIBLE);
            }
            if (activityRef.get() != null) {
                headView.bubbleView.setOnClickListener(new RegionClickListener(headView));
                headView.headerView.setAccessibilityTraversalAfter(R.id.toolbar);
                AccessibilityUtils.setButtonAccessibility(headView.avatarView,
                        ((Activity) activityRef.get()).getString(R.string.avatar));
                AccessibilityUtils.setButtonAccessibility(headView.gifAvatarView,
                        ((Activity) activityRef.get()).getString(R.string.avatar));
                AccessibilityUtils.setButtonAccessibility(headView.videoAvatarView,
                        ((Activity) activityRef.get()).getString(R.string.avatar));
                headView.nicknameView.setAccessibilityDelegate(new TitleAccessibilityDelegate(headView));
                headView.accountInfoView.setAccessibilityDelegate(new SummaryAccessibilityDelegate(headView));
                // Visitors get clickable nickname, account text and whole header, each with an
                // Old* listener. Other users get reporting listeners on the nickname and account
                // text only.
                if (FunctionUtils.isVisitor) {
                    headView.nicknameView.setClickable(true);
                    headView.nicknameView.setOnClickListener(new OldInfoClickListener(headView));
                    headView.accountInfoView.setClickable(true);
                    headView.accountInfoView.setOnClickListener(new OldInfoClickListenerTwo(headView));
                    headView.headerView.setClickable(true);
                    headView.headerView.setOnClickListener(new OldInfoClickListenerThree(headView));
                } else {
                    headView.nicknameView.setOnClickListener(new ReportAndOpenClickListener(headView));
                    headView.accountInfoView.setOnClickListener(new ReportAndRegionClickListener(headView));
                }
            }
            // One listener instance is shared by all four avatar views.
            AvatarClickListener avatarClickListener = headView.avatarClickListener;
            if (avatarClickListener != null) {
                headView.avatarView.setOnClickListener(avatarClickListener);
                headView.avatarCaseView.setOnClickListener(headView.avatarClickListener);
                headView.gifAvatarView.setOnClickListener(headView.avatarClickListener);
                headView.videoAvatarView.setOnClickListener(headView.avatarClickListener);
            }
        } else {
            VLog.w("AccountMainHeadView", "activity is null");
        }

        mPersonalInfoItem = findViewById(R.id.personal_info_item);
        mSafeCenterItem = findViewById(R.id.safe_center_item);
        mMoneyPayItem = findViewById(R.id.money_pay_item);
        mDynamicAvatarItem = findViewById(R.id.dynamic_avatar);
        toolbarLayout = findViewById(R.id.toolbar_layout);
        toolbarLayout.setBackgroundColor(getResources().getColor(R.color.color_F2F2F5));
        mCloudServiceItem = findViewById(R.id.cloud_service_item);
        mFindPhoneItem = findViewById(R.id.find_phone_item);
        mFindPhoneItem.setTitle(FindPhoneHelper.getFindPhoneAppLabel(BaseLib.getContext()));
        // When find-phone is unsupported the item stays hidden, no listener is registered, and
        // onResume's exposure report is skipped because the item is not visible.
        if (!FunctionUtils.isFindPhoneSupported()) {
            mFindPhoneItem.setVisibility(View.GONE);
        } else {
            boolean openRemoteLock = FindPhoneHelper.isFindPhoneOpened2(getApplicationContext());
            mFindPhoneItem.setSummary(getString(openRemoteLock ? R.string.account_opened : R.string.account_not_open));
            mFindPhoneItem.setTag(R.id.find_phone_item, openRemoteLock ? 1 : 0);

            if (!openRemoteLock && !AccountPreferencesHelper.getUserBoolean("SP_KEY_FIND_PHONE_CLICK", false)) {
                setSummaryColor(mFindPhoneItem.getSummaryView(), R.color.emergency_bar_red_point);
                findPhoneRedDot = true;
            } else {
                setSummaryColor(mFindPhoneItem.getSummaryView(), R.color.list_item_summary_color);
                findPhoneRedDot = false;
            }

            mPresenter.registerFindPhoneListener();
        }
        VViewUtils.setPaddingBottom(findViewById(R.id.item_content), BaseActivity.getBottomPadding(this));
        mFamilyGroupItem = findViewById(R.id.family_group_item);
        mDeviceManageItem = findViewById(R.id.device_manage_item);
        // Device management is hidden for any region other than "CN".
        if (!"CN".equals(BBKAccountManager.getInstance().getUserData("regionCode"))) {
            mDeviceManageItem.setVisibility(View.GONE);
        }
        mHelpFeedbackItem = findViewById(R.id.help_feedback_item);
        mCheckUpdateItem = findViewById(R.id.check_update_item);

        mEmergencyBarContent = findViewById(R.id.emergency_bar_content);
        mEmergencyBarContent.setFullColumn(true);
        mEmergencyBarItem = findViewById(R.id.emergency_bar_item);
        mEmergencyBarItem.setOnClickListener(new EmergencyBarClickListener(this));
        mEmergencyBarDivider = findViewById(R.id.emergency_bar_vivo_divider);
        // refreshDynamicAvatarItem ends in refreshVisibleItems, which reads the personal, safe,
        // pay and avatar items, so it must run after all four are found above.
        setCheckUpdateSummary(false);
        refreshDynamicAvatarItem();

        // The button form of logout is hidden and the list-item form is shown.
        mLogoutButton = (VButton) findViewById(R.id.logout_btn);
        mLogoutItemContainer = (AccountVlistContent) findViewById(R.id.logout_btn_vl);
        mLogoutButton.setVisibility(View.GONE);
        mLogoutItemContainer.setVisibility(View.VISIBLE);

        refreshPropertyPayItem();

        ThreadPools.getCachedExecutor().execute(new CheckExitAppTask(0, mPresenter));
        // Default verify callback in mode 3; showTokenVerify may replace it.
        mTokenVerifyCallback = new TokenVerifyCallbackImpl(3, this);

        // Two agreement links are formatted into the HTML string, link taps go to
        // PolicyLinkClickListener, and the tap highlight is made transparent.
        ClickableSpanTextView policyTextView = findViewById(R.id.policy_text);
        FunctionUtils.limitFontScale(policyTextView, 50);
        String clickableText = getString(R.string.policy_os4);
        String clickableTextModify = String.format(clickableText, "https://agreement.example/user-agreement",
                "https://agreement.example/privacy-policy");
        Spanned text = Html.fromHtml(clickableTextModify);
        FunctionUtils.setLinkText(text, policyTextView, BaseLib.getContext(), new PolicyLinkClickListener(this));
        policyTextView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        policyTextView.enableLinkClick();

        ClickableTextView filingTextView = findViewById(R.id.filing_text);
        FunctionUtils.limitFontScale(filingTextView, 50);
        String filingFormat = getString(R.string.filing_text);
        String filingText = String.format(filingFormat, getString(R.string.filing_case_number));
        filingTextView.setText(filingText);
        // The filing text opens through MultiActionClickListener in mode 0.
        filingTextView.setOnClickListener(new MultiActionClickListener(0, this));

        FunctionUtils.setNightMode(0, findViewById(R.id.property_vivo_divider));
        FunctionUtils.setNightMode(0, findViewById(R.id.family_manage_divider));

        ClickableTextView openSourceView = findViewById(R.id.btn_open_source_soft);
        FunctionUtils.limitFontScale(openSourceView, 50);
        openSourceView.setOnClickListener(new OpenSourceButtonListener(this));

        // Only runs when the symbol font is supported; otherwise the check-update item keeps the
        // icon from its layout. Layers 0 and 2 of the drawable get separate tints.
        if (SymbolIconUtils.isFontVersionSupported()) {
            ColorTintUtils.IconParams iconParams = new ColorTintUtils.IconParams();
            iconParams.colorMask = 1073635;
            iconParams.symbolType = SymbolType.VLISTITEM_ICON;
            iconParams.iconSize = 400;
            iconParams.tintEnabled = true;
            iconParams.iconRes = R.drawable.check_update;
            Drawable updateDrawable = (Drawable) ColorTintUtils.getInstance().createIconDrawable(this, iconParams, false, true);
            ColorTintUtils.getInstance().tintDrawable(0, getColor(R.color.white), updateDrawable);
            ColorTintUtils.getInstance().tintDrawable(2, getColor(R.color.device_manager_icon_color), updateDrawable);
            ColorTintUtils.getInstance();
            // 通过反射把符号图标的渲染类型设为 2
            if (updateDrawable != null) {
                try {
                    if (updateDrawable.getClass().getName().contains("FontSymbolDrawable")) {
                        if (ColorTintUtils.sDrawableRenderTypeMethod == null) {
                            ColorTintUtils.sDrawableRenderTypeMethod = VReflectionUtils.getDeclaredMethod(updateDrawable,
                                    "setRenderType", new Class[]{int.class});
                            ColorTintUtils.sDrawableRenderTypeMethod.setAccessible(true);
                        }
                        ColorTintUtils.sDrawableRenderTypeMethod.invoke(updateDrawable, 2);
                    } else if (updateDrawable.getClass().getName().contains("FontSymbolSpan")) {
                        if (ColorTintUtils.sSpanRenderTypeMethod == null) {
                            ColorTintUtils.sSpanRenderTypeMethod = VReflectionUtils.getDeclaredMethod(updateDrawable,
                                    "setRenderType", new Class[]{int.class});
                            ColorTintUtils.sSpanRenderTypeMethod.setAccessible(true);
                        }
                        ColorTintUtils.sSpanRenderTypeMethod.invoke(updateDrawable, 2);
                    }
                } catch (Exception e) {
                }
            }

            // Falls back to the plain resource drawable when the tinted one could not be created.
            if (updateDrawable == null) {
                updateDrawable = getDrawable(R.drawable.check_update);
            }
            mCheckUpdateItem.setClipChildren(false);
            mCheckUpdateItem.setIcon(updateDrawable);
        }
        UpdateTokenManager.getInstance().updateTokenInBackground();
        // The capture file is restored only when the presenter has none and the saved path is
        // non-empty. onSaveInstanceState writes "" when there was no capture.
        if (savedInstanceState != null) {
            AccountMainPresenter presenter = this.mPresenter;
            String photoCaptureFilePath = savedInstanceState.getString("mPhotoCaptureFile");
            if (presenter.photoFile == null && !TextUtils.isEmpty(photoCaptureFilePath)) {
                CommonUtils.logByMode("AccountMainPresenter", "setPhotoCaptureFile recreate mPhotoCaptureFile");
                presenter.photoFile = new File(photoCaptureFilePath);
            }
        }
        // When all permissions are granted, onCancel2 runs the page-in report and the background
        // sync immediately.
        if (super.isAllPermissionGranted()) {
            onCancel2();
        }

        // The flag is cleared after the attempt, whether or not show succeeded, so the dialog is
        // not offered again. When the view returned for -1 is non-null, its click goes to
        // WallpaperMenuClickListener in mode 0.
        if (FunctionUtils.needShowBindSuccess) {
            com.torviria.widget.dialog.k_2 dialogBuilder = new com.torviria.widget.dialog.k_2(this, -2);
            dialogBuilder.I(getResources().getString(R.string.bind_success));
            String content = String.format(getResources().getString(R.string.bind_success_message), DeviceInfo.brand);
            dialogBuilder.C(content);
            dialogBuilder.G(getResources().getString(R.string.oauth_ok), null);
            mBindSuccessDialog = dialogBuilder.a();
            mBindSuccessDialog.setCanceledOnTouchOutside(false);
            mBindSuccessDialog.create();
            View positiveButton = mBindSuccessDialog.g(-1);
            if (positiveButton != null) {
                positiveButton.setOnClickListener(new WallpaperMenuClickListener(this, 0));
            }
            try {
                if (!isFinishing()) {
                    mBindSuccessDialog.show();
                }
            } catch (Exception e) {
            }
            FunctionUtils.needShowBindSuccess = false;
        }

        // Registers bindWeCharResult and updateEncryptAccount with EventBus; onDestroy unregisters
        // them.
        EventBus.getDefault().register(this);
        setOnListeners();
        AvatarSdkHelper.Holder.AvatarSdkInstance.stateListeners.add(avatarStateListener);
        // On compatible devices, a copy of the common report params is given to the avatar SDK
        // wrapper before the avatar is initialized.
        if (DisplayHelper.isCompatibleDevice()) {
            HashMap<String, String> cookie = this.getCommonParams();
            AvatarSdkWrapper.sCommonParams = new HashMap<>(cookie);
            AvatarSdkHelper.initAvatar(this, true);
        }
    }

    @Override
    public final void finish() {
        // Runs on every finish, including the early forwards in setup. The exit hook is called
        // only while an account is still logged in.
        super.finish();
        if (BBKAccountManager.getInstance().isLogin()) {
            FunctionUtils.exitAccountCenter(this);
        }
    }

    @Override
    public final void onResult(boolean value) {
        try {
            CommonUtils.logByMode(TAG, "accountRemoved: " + value);
            ActivityStack.getInstance().finishAll();
            ARouterWrapper.buildPostcard(this, "/app/LauncherActivity").navigation(this);
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    @Override
    public final void onGlobleDialogDismiss() {
        // Account deletion is posted to the main handler, and only when the presenter still holds
        // this view.
        CommonUtils.logByMode(TAG, "onGlobleDialogDismiss");
        AccountMainPresenter presenter = this.mPresenter;
        CommonUtils.logByMode("AccountMainPresenter", "-------deleteAccount------");
        AccountMainActivity view = presenter.activity;
        if (view != null) {
            MainHandlerHolder.getMainHandler().post(new DeleteAccountRunnable(presenter, null, view));
        }
    }

    @Override
    public final void onCancel2() {
        // Reports page-in on the calling thread and then does the login-dependent work on a
        // cached-pool thread.
        super.onCancel2();
        AccountMainPresenter presenter = this.mPresenter;
        CommonUtils.logByMode("AccountMainPresenter", "reportAccountCenterPageIn");
        AccountMainActivity view = presenter.activity;
        if (view != null) {
            HashMap<String, String> params = view.getCommonParams();
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.ACCOUNT_CENTER_PAGE_IN, params);
        }
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Nothing here runs when no account is logged in.
                if (BBKAccountManager.getInstance().isLogin()) {
                    if (CacheSwitch.isEnabled()) {
                        AccountCache accountCache = AccountCache.getInstance();
                        String currentOpenId = BBKAccountManager.getInstance().getUserData("openid");
                        accountCache.put("openid", currentOpenId);
                    }
                    BBKAccountManager.getInstance().syncAccountInfo();
                    AccountMainActivity activity = AccountMainActivity.this;
                    AccountMainPresenter activityPresenter = activity.mPresenter;
                    if (activityPresenter.activity != null) {
                        TokenVerifyCallbackImpl upgradeCallback = new TokenVerifyCallbackImpl(2, activityPresenter);
                        UpgradeManager upgradeManager = activityPresenter.upgradeHelper;
                        // The upgrade query runs only when upgrades are enabled and the account is
                        // still logged in at this point.
                        if (UpgradeManager.sEnabled && BBKAccountManager.getInstance().isLogin()) {
                            CommonUtils.logByMode("UpgradeManager", "start check upgrade");
                            UpgrageModleHelper.getInstance().doQueryProgress(null, upgradeCallback, upgradeManager.mUpgradeConfig);
                        } else {
                            CommonUtils.logByMode("UpgradeManager", "cancel check upgrade:not login");
                        }
                    }
                    AccountConfig.getInstance().fetchConfigInfo();
                    // The config value is stored through Boolean.parseBoolean, so anything other
                    // than "true" in any letter case stores false.
                    AccountConfig.getInstance().requestConfigInfo2("showCloudAndAppItem", new AccountConfig.OnConfigGetResultListener() {
                        @Override
                        public void onConfigResult(String value) {
                            AccountPreferencesHelper.putBoolean(AccountMainActivity.this, "sp_show_cloud_and_app",
                                    Boolean.parseBoolean(value));
                        }
                    });
                    activity.mPresenter.requestConfigData();
                }
            }
        });
    }

    public final void startImageClip(String uri) {
        // Uses request code 8; onActivityResult handles code 8 by dismissing the avatar dialog and
        // reloading account info.
        ARouterWrapper.buildPostcard(this, "/feature_info/ClipImageActivity")
                .withString("imageUri", uri)
                .withInt("fromCode", 1).navigation(this, 8);
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();

        // With global blur on, the background alpha is forced to 0 and the toolbar's own
        // background is kept; otherwise the restored alpha is applied and the OS toolbar
        // background is turned off.
        setToolbarAlpha(VBlurUtils.getGlobalBlurEnabled(this) ? 0 : toolbarAlpha);
        mHeadView.scrollWallpaper(wallpaperScrollY);
        if (!VBlurUtils.getGlobalBlurEnabled(this)) {
            toolbar.setUseVToolbarOSBackground(false);
        }
        toolbar.setVToolbarBlureAlpha(toolbarBlurAlpha);
        toolbar.setVToolBarBackgroundAlpha(toolbarBlurAlpha);
        toolbar.setTitle(getResources().getString(R.string.app_name_new));
        toolbar.D();

        // A tablet embedded in system settings and opened by the settings package gets no
        // navigation icon.
        if (FunctionUtils.isTablet() && FunctionUtils.isSettingsEmbedded(this)) {
            if ("com.android.settings".equals(loginPkgName)) {
                toolbar.setNavigationIcon(0);
            }
        }

        // The toolbar is refreshed again after 500 ms.
        MainHandlerHolder.getMainHandler().postDelayed(new ToolbarRefreshRunnable(this), 500L);

        // Visitors get a renamed security item and no menus. Other users get the message-center
        // menu, plus the scan menu only when functions are available.
        if (FunctionUtils.isVisitor) {
            mSafeCenterItem.setTitle(getString(R.string.account_and_safe));
        } else {
            // 添加账户中心右上角菜单
            msgCenterMenuId = toolbar.e(3876);
            // The item found for the new id gets its title and content description; a null item is
            // skipped.
            String msgMenuTitle = getString(R.string.account_msg_center);
            MenuItemImpl msgMenuItem = toolbar.l(msgCenterMenuId);
            if (msgMenuItem != null) {
                msgMenuItem.title = msgMenuTitle;
                VViewUtils.setContentDescription(msgMenuItem.menuItemView, msgMenuTitle);
                VViewUtils.setContentDescription(null, msgMenuTitle);
            }

            if (FunctionUtils.isFunctionAvailable()) {
                // 添加扫码菜单
                scanQrMenuId = toolbar.e(3867);
                String scanMenuTitle = getString(R.string.scan_qr_code);
                MenuItemImpl scanMenuItem = toolbar.l(scanQrMenuId);
                if (scanMenuItem != null) {
                    scanMenuItem.title = scanMenuTitle;
                    VViewUtils.setContentDescription(scanMenuItem.menuItemView, scanMenuTitle);
                    VViewUtils.setContentDescription(null, scanMenuTitle);
                }
            }

            toolbar.setOnTitleClickListener(new TitleClickListenerTwo(this));
        }
    }

    public final void setToolbarAlpha(int alpha) {
        // The alpha is stored even before the views exist, so applyStatusBarStyle and the saved
        // state see the latest value. Drawable alpha runs from 0 to 255: 0 hides the title
        // divider, and 128 shows it at that alpha.
        toolbarAlpha = alpha;
        if (toolbar != null && toolbarLayout != null) {
            toolbarLayout.getBackground().setAlpha(alpha);
            toolbar.setTitleDividerVisibility(alpha != 0);
            toolbar.setTitleDividerAlpha(alpha);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
            case 2:
                // A result other than OK leaves tokenVerifyPending set until the next onStop, so
                // the menus keep asking for verification.
                if (resultCode == Activity.RESULT_OK) {
                    // 跳转验证结果重置标志
                    tokenVerifyPending = false;
                    // After it fires, the callback goes back to the replay of the pending action,
                    // so a later verification replays what waited on it.
                    if (mTokenVerifyCallback != null) {
                        mTokenVerifyCallback.onVerified();
                        mTokenVerifyCallback = new TokenVerifyCallbackImpl(3, this);
                    }
                }
                break;
            // Camera capture: the presenter's capture file goes on to the clip screen as a file
            // URI.
            case 6:
                if (resultCode == Activity.RESULT_OK) {
                    AccountMainPresenter presenter = this.mPresenter;
                    File file = presenter.photoFile;
                    if (file != null) {
                        AccountMainActivity view = presenter.activity;
                        if (view != null) {
                            view.startImageClip(Uri.fromFile(file).toString());
                        }
                    }
                }
                break;
            // Edit result: only RESULT_OK reaches the head view.
            case 14:
                if (mHeadView != null && resultCode == Activity.RESULT_OK) {
                    mHeadView.onEditResult();
                }
                break;
            case 7: {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    AccountMainPresenter presenter = this.mPresenter;
                    Uri uri = data.getData();
                    CommonUtils.logByMode("AccountMainPresenter", "picUri: " + uri);
                    // A pick without a URI shows the change-avatar failure message.
                    if (uri == null) {
                        AccountMainActivity view = presenter.activity;
                        if (view != null) {
                            view.setLayoutMode(R.string.change_face_fail, 0);
                        }
                    } else {
                        // The MIME type is read from the first row, and the cursor is closed on
                        // every branch, including an empty cursor.
                        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null && cursor.getCount() != 0) {
                            cursor.moveToFirst();
                            int typeIndex = cursor.getColumnIndex("mime_type");
                            String mimeType = typeIndex >= 0 ? cursor.getString(typeIndex) : null;
                            cursor.close();
                            // The pattern is case-sensitive: "image/png" and "image/jpeg" pass,
                            // while "image/bmp" or "image/PNG" show the type error. After a match
                            // the method returns once the clip starts.
                            if (!TextUtils.isEmpty(mimeType) && mimeType.matches("^image/(jpg|png|jpeg|gif|webp)$")) {
                                AccountMainActivity clipView = presenter.activity;
                                if (clipView != null) {
                                    clipView.startImageClip(uri.toString());
                                    return;
                                }
                            }
                            AccountMainActivity errorView = presenter.activity;
                            if (errorView != null) {
                                errorView.setLayoutMode(R.string.image_type_error, 0);
                            }
                        } else if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                break;
            }
            // A finished clip, or request 2222, dismisses the avatar dialog and reloads account
            // info from the presenter.
            case 8:
            case 2222:
                if (resultCode == Activity.RESULT_OK) {
                    if (avatarDialog != null) {
                        avatarDialog.dismissDialog();
                    }
                    mPresenter.requestAccountInfo2();
                }

                break;
        }
    }

    @Override
    public final void onBackPressed() {
        CommonUtils.logByMode(TAG, "---- onBackPressed-----");
        // A second back press that comes too soon after the last one is ignored.
        if (!FunctionUtils.isNotRapidClick()) {
            return;
        }
        super.onBackPressed();
    }

    public final void setSummaryColor(TextView summaryText, int colorId) {
        // A null view is ignored; colorId is a color resource, resolved against the current theme.
        if (summaryText != null) {
            int summaryColor = getColor(colorId);
            summaryText.setTextColor(summaryColor);
        }
    }

    @Override
    public final void onDestroy() {
        CommonUtils.logByMode(TAG, "------ onDestroy() ------");
        super.onDestroy();
        // A still-pending authenticator request is answered with an empty bundle so the caller is
        // not left waiting.
        AccountAuthenticatorResponse response = authenticatorResponse;
        if (response != null) {
            Bundle bundle = new Bundle();
            response.onResult(bundle);
            VLog.e(TAG, "mResponse is not null");
        }

        // 清理Glide请求
        AccountMainHeadView headView = mHeadView;
        if (headView != null) {
            Reference activityRef = headView.activityRef;
            // Clears the header image loads only when the referenced activity is neither finishing
            // nor destroyed; errors are logged and do not stop teardown.
            if (activityRef != null && activityRef.get() != null && headView.requestManager != null) {
                try {
                    if (!((Activity) activityRef.get()).isFinishing() && !((Activity) activityRef.get()).isDestroyed()) {
                        headView.requestManager.clear(headView.avatarView);
                        headView.requestManager.clear(headView.gifAvatarView);
                        headView.requestManager.clear(headView.infoBgView);
                        headView.requestManager.clear(headView.avatarCaseView);
                        headView.requestManager.clear(headView.officialCaseView);
                    }
                } catch (Exception e) {
                    androidx.activity.result.TextLogHelpers.appendAndLogError(e, new StringBuilder("Error clearing glide requests: "),
                            "AccountMainHeadView");
                }
            }
        }

        if (mPresenter != null) {
            mPresenter.initViewIfPresent(this);
        }
        // Removes the listener added at setup and releases avatar templates when the avatar
        // configuration was initialized.
        AvatarSdkHelper.Holder.AvatarSdkInstance.stateListeners.remove(avatarStateListener);
        if (com.vivo.avatar.core.AvatarConfiguration.Holder.INSTANCE.isInitialized()) {
            VerifyHelper.logInfo("Avatar", "avatar end");
            com.vivo.avatar.core.template.TemplateManager.getInstance().release();
        }
        // Matches the registration at the end of onBeforeToolbarSetup.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        VLog.i(TAG, "onNewIntent");
        // Later getIntent calls see the new intent; setup's intent reading is not run again.
        setIntent(intent);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // A bubble shown elsewhere marks the nickname bubble as seen, so updateAccountInfo will
        // not show it again.
        if ("1".equals(AccountPreferencesHelper.getUserString("isBubbleShow"))) {
            AccountPreferencesHelper.putUserInt(1, "isNicknameBubbleHasShown");
        }
        wasPaused = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        VLog.i(TAG, "onResume()...");

        // Runs on a cached-pool thread. A logged-out state opens the launcher and finishes.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                boolean islogin = BBKAccountManager.getInstance().isLogin();
                AccountMainActivity activity = AccountMainActivity.this;
                if (!islogin) {
                    // 未登录，主动finish掉
                    ARouterWrapper.buildPostcard(activity, "/app/LauncherActivity").navigation(activity);
                    activity.finish();
                }
                // Cloud backup status is fetched when the token key has a value and its flag is
                // not set; the backup helper is created the first time it is needed.
                if (!TextUtils.isEmpty(BBKAccountManager.getInstance().getUserData("vivotoken"))
                    && !AccountFlags.isSet("vivotoken")) {
                    AccountMainPresenter presenter = activity.mPresenter;
                    if (presenter.helper == null) {
                        presenter.helper = CloudBackupManager.getInstance();
                    }
                    presenter.helper.fetchBackupSwitchStatus(new CloudStatusCallback(presenter));
                }
                activity.mPresenter.requestEmergencyScheduleBarInfo();
            }
        });

        resumeTime = System.currentTimeMillis();
        // A paused screen that has the gifAvatar flag set while the head view shows a static
        // avatar redraws its wallpaper without colors.
        if (mHeadView != null) {
            if (wasPaused && AccountFlags.isSet("gifAvatar")
                    && !mHeadView.isDynamicAvatar) {
                mHeadView.updateWallpaper(null, null, false);
            }
        }
        setCheckUpdateBadgeVisible(false);

        boolean isLogin = BBKAccountManager.getInstance().isLogin();

        CommonUtils.logByMode(TAG, "is not from logout to update token");
        // Token refresh and the account sync are skipped while verification is pending or nobody
        // is logged in.
        if (!tokenVerifyPending && isLogin) {
            AccountMainPresenter presenter = this.mPresenter;
            CommonUtils.logByMode("AccountMainPresenter", "updateTokenvalidate");
            UpdateTokenManager.getInstance().updateTokenInBackground();
            CommonUtils.logByMode("AccountMainPresenter", "doUpdateVivoToken");
            BBKAccountManager.getInstance().syncAccountInfo();
            ThreadPools.getCachedExecutor().execute(new UpdateVivoTokenTask(presenter));
        }

        // The exposure report carries the find-phone tag, 1 or 0, as "text".
        if (mFindPhoneItem.getVisibility() == View.VISIBLE) {
            AccountMainPresenter presenter = this.mPresenter;
            int findPhoneTag = getFindPhoneTag();
            CommonUtils.logByMode("AccountMainPresenter", "reportFindPhoneItemShow");
            AccountMainActivity view = presenter.activity;
            if (view != null) {
                HashMap<String, String> params = view.getCommonParams();
                androidx.fragment.app.BuilderParamLogHelpers.putString(findPhoneTag, "text", params);
                ReportHelper.reportTraceEvent(true, ReportConstants.CENTER_FIND_PHONE_ITEM_SHOW, params);
            }
        }

        // Measured from createTime, so each resume reports a larger value: resuming 1500 ms after
        // creation reports "1500".
        long duration = System.currentTimeMillis() - createTime;
        AccountMainPresenter presenter = this.mPresenter;
        String costTime = String.valueOf(duration);
        AccountMainActivity view = presenter.activity;
        if (view != null) {
            HashMap<String, String> params = view.getCommonParams();
            MapUtils.put("duration", costTime, params);
            ReportHelper.reportTraceEvent(true, ReportConstants.ACCOUNT_CENTER_PAGE_COST_TIME, params);
        }

        MainHandlerHolder.getMainHandler().postDelayed(new ResumeReportRunnable(0, this), 200L);

        refreshSecurityLevel(AccountPreferencesHelper.getUserInt("securityLevel"));
        // The cloud item is hidden when that package is disabled or the lookup throws, as happens
        // when the package is not installed. Nothing here shows it again.
        try {
            PackageManager manager = getPackageManager();
            int state = manager.getApplicationEnabledSetting("com.evmerel.cloud");
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                mCloudServiceItem.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            mCloudServiceItem.setVisibility(View.GONE);
        }
        // Once the find-phone item has been tapped, the red summary and its flag are cleared on
        // resume.
        if (AccountPreferencesHelper.getUserBoolean("SP_KEY_FIND_PHONE_CLICK", false)) {
            setSummaryColor(mFindPhoneItem.getSummaryView(), R.color.list_item_summary_color);
            findPhoneRedDot = false;
        }
    }

    public final int getFindPhoneTag() {
        // Returns 0 when the tag is missing or is not an Integer.
        Object tagObj = mFindPhoneItem.getTag(R.id.find_phone_item);
        if (tagObj instanceof Integer) {
            return (int) tagObj;
        }
        return 0;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys match the ones read in onBeforeToolbarSetup. The scroll offset comes from the head
        // view's live value, and a missing capture file is saved as "".
        outState.putInt("toolbarAlpha", toolbarAlpha);
        outState.putInt("wallpaperScrollY", mHeadView.wallpaperScrollY);
        outState.putBoolean("hasJumpToNickNamePage", hasJumpedToNickname);
        AccountMainPresenter presenter = this.mPresenter;
        String absolutePath;
        if (presenter.photoFile != null) {
            CommonUtils.logByMode("AccountMainPresenter", "getPhotoCaptureFilePath not null.");
            absolutePath = presenter.photoFile.getAbsolutePath();
        } else {
            absolutePath = "";
        }
        outState.putString("mPhotoCaptureFile", absolutePath);
        outState.putFloat("toolbarBlurAlpha", toolbarBlurAlpha);
        outState.putBoolean("KEY_SAVE_INSTANCE_HAS_SHOW_BIND_PHONE_DIALOG", mHasShownBindDialog);
    }

    @Override
    public final void onStart() {
        CommonUtils.logByMode(TAG, "------ onStart() ------");
        super.onStart();
        // From here showTokenVerify may open the verify page.
        isVisible = true;

        CommonUtils.logByMode(TAG, "call tryRestoreLogoutProcess");
        // An unfinished wallet transfer, either loading or ready, shows the loading state and
        // retries the restore after 600 ms.
        if (WalletCardManagerWrapper.getInstance().state.isLoading()
                || WalletCardManagerWrapper.getInstance().state.isReady()) {
            CommonUtils.logByMode(TAG, "has shift wallet task, try restore.");
            showLoading();
            MainHandlerHolder.getMainHandler().postDelayed(new WalletRestoreRunnable(this), 600L);
        }
    }

    @Override
    public final void onStop() {
        CommonUtils.logByMode(TAG, "------ onStop() ------");
        super.onStop();
        // Leaving the screen drops any pending verification state, so the next resume refreshes
        // the token again.
        tokenVerifyPending = false;
        isVisible = false;
        isFinishing();

        // Page-out is reported only when permissions are granted. It carries the time since
        // resumeTime and the openid from setup, or the literal "null" when that was empty.
        if (super.isAllPermissionGranted()) {
            long duration = System.currentTimeMillis() - resumeTime;
            AccountMainPresenter presenter = this.mPresenter;
            String currentOpenId = this.openId;
            AccountMainActivity view = presenter.activity;
            if (view != null) {
                HashMap<String, String> params = view.getCommonParams();
                params.put("duration", String.valueOf(duration));
                if (!TextUtils.isEmpty(currentOpenId)) {
                    params.put("openid", currentOpenId);
                } else {
                    params.put("openid", "null");
                }
                ReportSingleton.getInstance();
                ReportHelper.reportTraceEvent(true, ReportConstants.ACCOUNT_CENTER_PAGE_OUT, params);
            }
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The toolbar height is read here because it is only known after layout; fast
            // scrolling starts below the toolbar and has no bottom padding.
            int actionBarHeight = toolbar.getHeight();
            FastScrollHelper helper = mScrollView.fastScrollHelper;
            if (helper != null) {
                helper.paddingTop = actionBarHeight;
                helper.paddingBottom = 0;
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Logout needs a non-rapid tap, a view and a non-demo device. If a phone must be bound
        // first, the logout bind dialog opens (built once, reported as 1); otherwise goToLogout
        // runs.
        if (id == R.id.logout_btn || id == R.id.logout) {
            AccountMainPresenter presenter = this.mPresenter;
            if (FunctionUtils.isNotRapidClick()) {
                AccountMainActivity presenterView = presenter.activity;
                if (presenterView != null && !VerifyHelper.checkDemoDeviceForbidden(presenterView)) {
                    if (AccountMainPresenter.needBindPhone()) {
                        AccountMainActivity bindView = presenter.activity;
                        Dialog dialog = bindView.mLogoutPhoneBindDialog;
                        if (dialog == null || !dialog.isShowing()) {
                            VLog.i(TAG, "showPhoneBindDialogForLogout");
                            bindView.mPresenter.reportPhoneBindShow(1);
                            if (bindView.mLogoutPhoneBindDialog == null) {
                                com.torviria.widget.dialog.k_2 builder = new com.torviria.widget.dialog.k_2(bindView, -2);
                                builder.H(R.string.dialog_phone_bind_title);
                                builder.B(R.string.dialog_phone_bind_msg_for_logout);
                                builder.F(R.string.go_bind_phone, new LogoutBindGoListener(bindView));
                                builder.D(R.string.login_title_skip, new LogoutBindSkipListener(bindView));
                                bindView.mLogoutPhoneBindDialog = builder.a();
                                bindView.mLogoutPhoneBindDialog.setCanceledOnTouchOutside(false);
                                bindView.mLogoutPhoneBindDialog.setOnCancelListener(new LogoutBindCancelListener(bindView));
                            }
                            try {
                                if (!bindView.isFinishing()) {
                                    bindView.mLogoutPhoneBindDialog.show();
                                }
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        presenter.activity.goToLogout();
                    }
                }
            }
        } else if (id == R.id.personal_info_item) {
            mPresenter.onItemClick(7, false);
        } else if (id == R.id.safe_center_item) {
            mPresenter.onItemClick(0, false);
        } else if (id == R.id.cloud_service_item) {
            mPresenter.onItemClick(1, cloudServiceRedDot);
        } else if (id == R.id.find_phone_item) {
            mPresenter.onItemClick(2, findPhoneRedDot);
        } else if (id == R.id.family_group_item) {
            mPresenter.onItemClick(9, familyRecommendShown);
        } else if (id == R.id.device_manage_item) {
            mPresenter.onItemClick(10, false);
        } else if (id == R.id.help_feedback_item) {
            mPresenter.onItemClick(4, false);
        } else if (id == R.id.check_update_item) {
            mPresenter.onItemClick(8, false);
        } else if (id == R.id.money_pay_item) {
            mPresenter.onItemClick(12, false);
        } else if (id == R.id.dynamic_avatar) {
            mPresenter.onItemClick(13, false);
        }
    }

    /**
     * Tells the user that the network is not available (toast).
     */
    public final void showNetworkError() {
        setLayoutMode(R.string.net_error_abnormal_tip, 0);
    }

    public final void goToLogout() {
        // 检查设备是否被企业管理
        if (UserManagerHelper.getInstance().isAccountModificationDisabled()) {
            try {
                Intent intent = new Intent(AccountMainActivity.this, AccountDisableByAdminActivity.class);
                intent.putExtra("disFrom", 1);
                startActivity(intent);
                overridePendingTransition(0, 0);
            } catch (Exception e) {
            }
            return;
        } else {
            // Offline, only the loading state is dismissed; online, the exit info page opens. Both
            // cases report the exit click.
            if (!NetUtil.isNetworkConnected(BaseLib.getContext())) {
                dismissLoading();
            } else {
                ARouterWrapper.buildPostcard(AccountMainActivity.this, "/feature_logout/AccountExitInfoActivity").navigation(AccountMainActivity.this);
            }
        }
        AccountMainPresenter presenter = this.mPresenter;
        AccountMainActivity view = presenter.activity;
        if (view != null) {
            HashMap<String, String> params = view.getCommonParams();
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.ACCOUNT_CENTER_EXIT_CLICK, params);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        VLog.i(TAG, "onConfigurationChanged");

        // Both grids are laid out again for the new configuration.
        FunctionUtils.updateGridLayout(this, mContentGrid, 0);
        FunctionUtils.updateGridLayout(this, mEmergencyBarContent, 0);
    }

    public final void retryTokenVerify() {
        CommonUtils.logByMode(TAG, "----- showTokenVerifyActivity ------ ");
        // Retries with whatever callback showTokenVerify stored last.
        showTokenVerify(mTokenVerifyCallback);
    }

    /**
     * 跳转验证回调的具体操作
     */
    public final void showTokenVerify(TokenVerifyCallback tokenVerifyCallback) {
        // The callback is stored even when the screen is not visible, so a later retry uses it.
        // Only a visible screen marks verification pending and opens the verify page, with request
        // code 2, after 200 ms.
        this.mTokenVerifyCallback = tokenVerifyCallback;
        CommonUtils.logByMode(TAG, "------ showTokenVerifyActivity() -----");
        if (isVisible) {
            tokenVerifyPending = true;
            MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AccountVerifyNavigator.openAccountVerify(AccountMainActivity.this, 2);
                }
            }, 200L);
        }
    }

    public final void onMessageCenterClick() {
        CommonUtils.logByMode(TAG, "--- onRightButtonClick() ---");

        // Checks run in order: demo device, pending verification (records -2 and retries), phone
        // binding (shows the bind dialog with an empty source), and only then the message center
        // opens with fromDetail and reports the click.
        if (VerifyHelper.checkDemoDeviceForbidden(this)) {
            return;
        }

        if (tokenVerifyPending) {
            pendingMenuRequest = -2;
            retryTokenVerify();
            return;
        }

        if (this.mPresenter != null && AccountMainPresenter.needBindPhone()) {
            this.showMessage("");
            return;
        }

        Intent intent = new Intent(AccountMainActivity.this, AccountMessageCenterActivity.class);
        intent.putExtra("fromDetail", fromDetail);
        startActivity(intent);
        AccountMainPresenter presenter = this.mPresenter;
        AccountMainActivity view = presenter.activity;
        if (view != null) {
            HashMap<String, String> params = view.getCommonParams();
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.ACCOUNT_CENTER_MESSAGE_CLICK, params);
        }
    }

    public final void onScanQrClick() {
        // Same order of checks as the message center, recording -3 instead.
        if (VerifyHelper.checkDemoDeviceForbidden(this)) {
            return;
        }

        if (tokenVerifyPending) {
            pendingMenuRequest = -3;
            retryTokenVerify();
            return;
        }

        if (this.mPresenter != null && AccountMainPresenter.needBindPhone()) {
            this.showMessage("");
            return;
        }

        // Without the camera permission, the request uses code 11 and opens the scanner only when
        // it is granted. Both paths add new-task and clear-task flags when
        // FunctionUtils.needNewTask() is true.
        if (PermissionsHelper.isPermissionGranted("android.permission.CAMERA")) {
            Intent intent = new Intent(AccountMainActivity.this, ScanQRCodeActivity.class);
            if (FunctionUtils.needNewTask()) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            startActivity(intent);
            ActivityUtils.overrideOpenTransition(this);
        } else {
            requestPermission("android.permission.CAMERA", 11, new PermissionsHelper.ResultCallback() {
                @Override
                public void onResult3(boolean success) {
                    if (success) {
                        AccountMainActivity activity = AccountMainActivity.this;
                        Intent intent = new Intent(activity, ScanQRCodeActivity.class);
                        if (FunctionUtils.needNewTask()) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        }
                        activity.startActivity(intent);
                        ActivityUtils.overrideOpenTransition(activity);
                    }
                }
            });
        }
    }

    @Override
    public final void onDialogItemClick(int index, String dialogTag) {
        // Only the avatar dialog is handled. When functions are unavailable, a message is shown
        // and neither option runs.
        if ("CommonAvatarDialog".equals(dialogTag)) {
            CommonUtils.logByMode(TAG, "onAvatarDialogItemClick , index:" + index);
            if (!FunctionUtils.isFunctionAvailable()) {
                this.showResultCode(0, getString(R.string.this_function_can_not_use));
                return;
            }
            // Index 0 is the camera: the capture starts now or after the permission callback, and
            // the click is reported either way.
            if (index == 0) {
                if (PermissionsHelper.isPermissionGranted("android.permission.CAMERA")) {
                    if (mPresenter != null) {
                        mPresenter.takePhoto(this);
                    }
                } else {
                    requestPermission("android.permission.CAMERA", 11, new CameraPermissionCallback(this));
                }
                AccountMainPresenter presenter = this.mPresenter;
                if (presenter != null) {
                    AccountMainActivity view = presenter.activity;
                    if (view != null) {
                        HashMap<String, String> params = view.getCommonParams();
                        ReportSingleton.getInstance();
                        ReportHelper.reportTraceEvent(true, ReportConstants.AVATAR_CHANGE_SHOT_BTN_CLICK, params);
                    }
                }
            } else if (index == 1) {
                if (mPresenter != null) {
                    try {
                        Intent intent = new Intent("android.intent.action.PICK");
                        intent.setType("image/*");
                        intent.setPackage("com.vivo.gallery");
                        startActivityForResult(intent, 7);
                    } catch (Throwable e) {
                        Toast.makeText(this, "\u76f8\u518c\u65e0\u6cd5\u4f7f\u7528", Toast.LENGTH_SHORT).show();
                        VLog.e("AccountMainPresenter", "takePhotoFromData Exception: " + e);
                    }
                    AccountMainPresenter presenter = this.mPresenter;
                    AccountMainActivity view = presenter.activity;
                    if (view != null) {
                        HashMap<String, String> params = view.getCommonParams();
                        ReportSingleton.getInstance();
                        ReportHelper.reportTraceEvent(true, ReportConstants.AVATAR_CHANGE_GALLERY_BTN_CLICK, params);
                    }
                }
            }
        }
    }

    @Override
    public final void onCommonPositiveClick(String tag) {
        super.onCommonPositiveClick(tag);
        "ReplaceBindDialog".equals(tag);
    }

    @Subscribe
    public void updateEncryptAccount(TokenEvent accountInfoEvent) {
        VLog.i(TAG, "updateEncryptAccount(), accountInfoEvent: " + accountInfoEvent);
        if (accountInfoEvent != null) {
            String encryptPhone = accountInfoEvent.encryptAccount;
            if (!TextUtils.isEmpty(encryptPhone)) {
                AccountMainPresenter presenter = this.mPresenter;
                AccountMainData mainData = presenter.data;
                if (mainData != null) {
                    mainData.mEncryptAccount = encryptPhone;
                    mainData.mIsAccountName = accountInfoEvent.isAccountName;
                    presenter.dataStore.save(mainData);
                    presenter.updateView(presenter.data.createAccountMainInfoBean());
                }
            }
        }
    }
}
