/*
 * Drives the account main screen. It issues the server requests behind the screen's items, merges
 * their results into one shared AccountMainData, saves that through MainDataCache, and pushes
 * updates to AccountMainActivity through MainHandlerHolder's main handler. Most callbacks first
 * check that activity is still set, because initViewIfPresent clears it when the view goes away.
 * The presenter also routes clicks on the screen's items to their pages, keeps a history record of
 * the signed-in account, watches Bluetooth devices to refresh safety stats, and listens for
 * find-phone switch changes.
 */
package com.evmerel.account.feature.home.presenter;


import android.view.View;
import com.evmerel.account.base.data.MapUtils;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.widget.Toast;


import com.evmerel.account.R;
import com.evmerel.account.base.abs.IFaceVerifyInterface;
import com.evmerel.account.base.bean.AccountHistoryData;
import com.evmerel.account.base.bean.BluetoothDeviceInfo;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.HasFamilyGroup;
import com.evmerel.account.base.bean.SecurityCenterInfoRspBean;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.AccountInfoUpdateBroadCast;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.helper.AvatarPresenter;
import com.evmerel.account.base.helper.CallingPkgWhiteListManager;
import com.evmerel.account.base.helper.FingerprintHelper;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.libwrapper.UpgradeManager;
import com.evmerel.account.base.libwrapper.attest.LockScreenAuthKeyManager;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.task.ViewTaskRunnable;
import com.evmerel.account.base.utils.FileProviderHelper;
import com.evmerel.account.base.utils.FileUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.utils.MainThreadRunnable;
import com.evmerel.account.base.utils.ThreadPools;
import com.evmerel.account.base.utils.TimeManageUtils;
import com.evmerel.account.base.widget.LetterAvatarDrawable;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.home.bean.AccountDeviceAndSafeBean;
import com.evmerel.account.feature.home.bean.AccountMainInfoBean;
import com.evmerel.account.feature.home.bean.AccountPersonlInfoRspBean;
import com.evmerel.account.feature.home.bean.EmergencyScheduleBarRspBean;
import com.evmerel.account.feature.home.data.AccountMainData;
import com.evmerel.account.feature.home.ui.AccountMainActivity;
import com.evmerel.account.feature.home.ui.EmergencyBarHideRunnable;
import com.evmerel.account.feature.home.web.AccountFaqActivity;
import com.evmerel.account.feature.home.web.NewPhoneBenefitsActivity;
import com.evmerel.account.feature.home.web.PropertyPayActivity;
import com.evmerel.account.feature.verify.mvp.AccountVerifyBasePresenter;
import com.google.gson.Gson;
import com.vivo.avatar.core.AvatarActivity;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.ic.spmanager.VivoPreferenceManager;
import com.vivo.upgradelibrary.UpgrageModleHelper;

import app.cloud.backup.CloudBackupManager;
import bluetooth.BluetoothWrapper;
import cache.MainDataCache;
import datamatrix.VerifyHelper;
import cloudutil.CloudAccountHelper;
import app.navigation.FamilyGroupNavigator;
import findphone.FindPhoneHelper;
import logging.LogUtils;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import com.alibaba.android.arouter.launcher.ARouter;
import upgrade.CheckUpgradeCallback;
import app.account.view.AccountView;
import avatar.AvatarSdkHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;

public final class AccountMainPresenter extends AccountVerifyBasePresenter {
    private static final String TAG = "AccountMainPresenter";
    /**
     * Item ids that the demo-device check can block in onItemClick. Ids 4, 8 and 12 also skip the
     * pending-token gate there, and ids 4 and 8 skip the bind-phone gate.
     */
    public static final List<Integer> HIDDEN_ITEM_IDS = Arrays.asList(7, 0, 13, 12, 4, 8);
    /**
     * This becomes null once initViewIfPresent runs. Callbacks test it to drop results that arrive
     * after the screen is gone.
     */
    public AccountMainActivity activity;
    /**
     * Holds the file the camera intent from takePhoto writes to; it is kept after takePhoto
     * returns.
     */
    public File photoFile;
    /**
     * Copied from data.mSecurityLevel by requestSafeStats, and sent as securityCopy when the
     * security item is clicked.
     */
    public int securityLevel;
    /**
     * Set by the security-info callback and passed as the infoData extra to the security centre;
     * it is null until that answer arrives.
     */
    public SecurityCenterInfoRspBean securityCenterInfo;
    /**
     * Region code from the account-info answer; the family message callback hands it to its
     * main-thread task.
     */
    public String region;
    /**
     * Created lazily by registerFindPhoneListener and unregistered in initViewIfPresent, together
     * with findPhoneReceiver.
     */
    public FindPhoneObserver observer;
    public ResultReceiver findPhoneReceiver;
    /**
     * Last family-group answer. jumpToFamilyGroup does nothing while it is null, and its account
     * role drives the property-pay refresh.
     */
    public HasFamilyGroup familyGroup;
    /**
     * MAC keys from the last Bluetooth callback. An equal set on the next callback skips the
     * safe-stats request.
     */
    public Set<String> macAddresses = new HashSet<>();
    /**
     * Event types from the emergency-bar answer, reported with the bar's show event.
     */
    public List<Integer> todoItemTypes = new ArrayList<>();
    public CloudBackupManager helper;
    public final ReportHelper reporter;
    /**
     * Saves data as Gson JSON in a named preference; each callback that changes data calls save
     * afterwards.
     */
    public final MainDataCache dataStore;
    /**
     * Shared model that every callback updates in place; createAccountMainInfoBean turns it into
     * what the activity shows.
     */
    public AccountMainData data;
    /**
     * Checked in initViewIfPresent to stop a running upgrade query.
     */
    public final UpgradeManager upgradeHelper;

    @SuppressLint("NewApi")
    public final BluetoothWrapper.DeviceListener deviceListener = new BluetoothWrapper.DeviceListener() {
        @Override
        public final void onDevicesChanged(ConcurrentHashMap<String, BluetoothDeviceInfo> deviceInfoMap) {
            // No request is sent before the screen and its data exist or after detach.
            if (activity == null || data == null)
                return;
            VLog.i(TAG, "bluetooth callback start ");
            if (macAddresses.equals(deviceInfoMap.keySet()))
                return;
            macAddresses = deviceInfoMap.keySet();
            requestSafeStats(new JSONArray(macAddresses).toString());
        }
    };

    /**
     * Wires up the reporter, the data cache backed by the "account_main_data_2.0" preference, the
     * upgrade manager and the Bluetooth listener. For a logged-in account it also starts
     * downloading the calling-package list.
     */
    public AccountMainPresenter(AccountMainActivity activity) {
        this.activity = activity;
        this.reporter = new ReportHelper();
        if (BBKAccountManager.getInstance().isLogin())
            CallingPkgWhiteListManager.getInstance().downloadCallingPkgList2(BaseLib.getContext().getPackageName(), null, true);
        // A fresh, empty data object; the request callbacks fill it in.
        data = new AccountMainData();
        MainDataCache dataCache = new MainDataCache(0);
        dataCache.gson = new Gson();
        dataCache.preference = VivoPreferenceManager.getInstance().getPreference("account_main_data_2.0");
        this.dataStore = dataCache;
        upgradeHelper = new UpgradeManager(BaseLib.getContext());
        TextUtils.isEmpty(BBKAccountManager.getInstance().getUserData("vivotoken"));
        // Adding the listener here pairs with its removal in initViewIfPresent; a presenter that
        // is never detached keeps receiving device changes.
        BluetoothWrapper.getInstance().listeners.add(deviceListener);
    }

    /**
     * True only when the device is not a forbidden demo device, the user is not in a
     * time-management role, the China-region check passes and no phone number is stored for the
     * account. onItemClick uses it to show the bind-phone message before most items.
     */
    public static boolean needBindPhone() {
        return !VerifyHelper.checkDemoDeviceForbidden(null) && !TimeManageUtils.isTimeManageRole() && FunctionUtils.isChinaRegion() && TextUtils.isEmpty(BBKAccountManager.getInstance().getUserData("phonenum"));
    }

    /**
     * Merges newData into the type-1 account history on a cached thread. If an entry with the same
     * openId exists, it updates that entry and writes the whole list back; otherwise newData is
     * appended. A null or empty history also appends. A failure to read the history stops the
     * merge without writing anything.
     */
    public static void updateHisDataInSp2(final AccountHistoryData newData) {
        LogUtils.logByMode(TAG, "updateHisDataInSp(), newData is: " + newData);
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public final void run() {
                List<AccountHistoryData> historyList;
                try {
                    historyList = account.history.OnekeyFingerHistoryManager.getInstance().getHistoryByType(1);
                } catch (Exception e) {
                    VLog.e(TAG, "", e);
                    // Returning here means a read error never replaces the stored history with
                    // newData alone.
                    return;
                }
                try {
                    if (historyList != null && historyList.size() > 0) {
                        boolean hasSameData = false;
                        // The loop does not stop at the first match, so every entry with the same
                        // openId is updated.
                        for (AccountHistoryData historyData : historyList) {
                            String openId = historyData.getOpenId();
                            String smallAvatarUrl = historyData.getSmallAvatarUrl();
                            String nickName = historyData.getNickName();
                            String phoneNum = historyData.getPhoneNum();
                            if (TextUtils.equals(openId, newData.getOpenId())) {
                                // The modify flags are copied every time, while the nickname,
                                // avatar and phone are copied only when they differ.
                                historyData.setHasModifyNickname(newData.getHasModifyNickname());
                                historyData.setHasModifyAvatar(newData.getHasModifyAvatar());
                                if (!TextUtils.equals(newData.getNickName(), nickName)) {
                                    historyData.setNickName(newData.getNickName());
                                }
                                // The avatar path is replaced together with the URL only when the
                                // URL changed, so the local file stays tied to the URL it came
                                // from.
                                if (!TextUtils.equals(newData.getSmallAvatarUrl(), smallAvatarUrl)) {
                                    historyData.setSmallAvatarUrl(newData.getSmallAvatarUrl());
                                    historyData.setSmallAvatarPath(newData.getSmallAvatarPath());
                                }
                                // Status 0 is set on every matched entry, whether or not any field
                                // changed.
                                historyData.setStatus(0);
                                if (!TextUtils.equals(newData.getPhoneNum(), phoneNum)) {
                                    historyData.setPhoneNum(newData.getPhoneNum());
                                    historyData.setEncryPhoneNum(newData.getEncryPhoneNum());
                                }
                                LogUtils.logByMode(TAG, "historyData: " + historyData + "\uff0cnewData=" + newData);
                                hasSameData = true;
                            }
                        }
                        LogUtils.logByMode(TAG, "hasSameData=" + hasSameData);
                        // Without a match, newData is added as a new entry and the unchanged list
                        // is not written back.
                        if (!hasSameData) {
                            LogUtils.logByMode(TAG, "add data into sp=" + newData);
                            account.history.OnekeyFingerHistoryManager.getInstance().addHistory(newData);
                            return;
                        }
                        // Writing the full list back is what stores the in-place edits made to the
                        // matched entries.
                        account.history.OnekeyFingerHistoryManager.getInstance().updateHistory2(historyList);
                        return;
                    }
                    LogUtils.logByMode(TAG, "add new AccountHistoryData is...");
                    account.history.OnekeyFingerHistoryManager.getInstance().addHistory(newData);
                } catch (Exception e) {
                    VLog.e(TAG, "", e);
                }
            }
        });
    }

    /**
     * Chooses a family page from the cached message counts. Pending invitations open the messages
     * page on tab "1"; otherwise received invites open it on tab "2"; otherwise the family list
     * opens. Example: invitations 0 and received invites 3 report page_type "0" and open tab "2".
     * Nothing happens before a familyGroup answer exists.
     */
    public static void jumpToFamilyGroup(AccountMainPresenter presenter) {
        AccountMainActivity targetActivity;
        if (presenter.familyGroup == null) {
            return;
        }
        AccountMainData accountData = presenter.data;
        int inviteCount = 0;
        int invitationCount = 0;
        // Missing counts leave both at 0, so the code falls through to the family list.
        if (accountData == null || accountData.getFamilyDealMsgRspBean() == null) {
            targetActivity = null;
        } else {
            inviteCount = presenter.data.getFamilyDealMsgRspBean().getBeInviteMsgCount();
            invitationCount = presenter.data.getFamilyDealMsgRspBean().getInvitations();
            targetActivity = null;
        }
        // Invitations are checked before received invites, so when both are non-zero tab "1" wins.
        if (invitationCount > 0) {
            presenter.reportFamilyGroupClick("0");
            AccountMainActivity currentActivity = presenter.activity;
            if (currentActivity != null) {
                targetActivity = currentActivity;
            }
            if (targetActivity != null) {
                ARouterWrapper.buildPostcard(targetActivity, "/feature_family/FamilyMessagesProcessingActivity").withString("pageFrom", "2").withString("activeTab", "1").navigation(targetActivity);
                return;
            }
            return;
        }
        if (inviteCount > 0) {
            presenter.reportFamilyGroupClick("0");
            AccountMainActivity currentActivity2 = presenter.activity;
            if (currentActivity2 != null) {
                targetActivity = currentActivity2;
            }
            if (targetActivity != null) {
                ARouterWrapper.buildPostcard(targetActivity, "/feature_family/FamilyMessagesProcessingActivity").withString("pageFrom", "2").withString("activeTab", "2").navigation(targetActivity);
                return;
            }
            return;
        }
        if (presenter.familyGroup.getIsRecommend() > 0) {
            // page_type "1" marks the list path, "0" the messages path.
            presenter.reportFamilyGroupClick("1");
            AccountMainActivity currentActivity3 = presenter.activity;
            FamilyGroupNavigator.openFamilyGroupList(currentActivity3 != null ? currentActivity3 : targetActivity, -3, presenter.familyGroup, 1);
            return;
        }
        presenter.reportFamilyGroupClick("1");
        AccountMainActivity currentActivity4 = presenter.activity;
        FamilyGroupNavigator.openFamilyGroupList(currentActivity4 != null ? currentActivity4 : targetActivity, -3, presenter.familyGroup, 1);
    }

    /**
     * Lets worker threads update the cloud item: it posts a CloudItemUpdateRunnable with the given
     * status and text to the main handler.
     */
    public static void postMainThreadTask(final AccountMainPresenter presenter, final int status, final String text) {
        presenter.getClass();
        MainHandlerHolder.getMainHandler().post(new CloudItemUpdateRunnable(presenter, status, text));
    }

    /**
     * Copies the identity fields from the profile answer (UUID, SK, region, account name, phone
     * and email forms) into the account store on a cached thread through AccountInfoUpdater, so
     * the callback thread does not wait for it.
     */
    public static void updatePersonInfo2(AccountMainPresenter presenter, AccountPersonlInfoRspBean accountPersonlInfoRspBean) {
        presenter.getClass();
        VLog.i(TAG, "updatePersonInfo() enter");
        String phoneNum = accountPersonlInfoRspBean.getPhoneNum();
        String encryPhoneNum = accountPersonlInfoRspBean.getEncryptPhone();
        String email = accountPersonlInfoRspBean.getEmail();
        String encryptEmail = accountPersonlInfoRspBean.getEncryptEmail();
        String upEmail = accountPersonlInfoRspBean.getUpEmail();
        ThreadPools.getCachedExecutor().execute(new AccountInfoUpdater(presenter, accountPersonlInfoRspBean.getUUID(), accountPersonlInfoRspBean.getSK(), accountPersonlInfoRspBean.getRegionCode(), accountPersonlInfoRspBean.getAccountName(), phoneNum, encryPhoneNum, email, encryptEmail, upEmail));
    }

    /**
     * Picks the account name shown for the safety centre. When the helper check in the if returns
     * false, the encrypted phone is returned as is. Otherwise it falls back in order to the masked
     * phone, the encrypted email, the masked email and the account name; both email forms are
     * skipped when upEmail is "0". Example: empty phone, encrypted email "a***" and upEmail "1"
     * give "a***"; with upEmail "0" the account name is returned.
     */
    public static String getNameForAccountSafeCenter3(AccountPersonlInfoRspBean accountPersonlInfoRspBean) {
        VLog.i(TAG, "-------getNameForAccountSafeCenter()---------");
        String phoneNum = accountPersonlInfoRspBean.getPhoneNum();
        String encryPhoneNum = accountPersonlInfoRspBean.getEncryptPhone();
        String email = accountPersonlInfoRspBean.getEmail();
        String encryptEmail = accountPersonlInfoRspBean.getEncryptEmail();
        String upEmail = accountPersonlInfoRspBean.getUpEmail();
        String accountName = accountPersonlInfoRspBean.getAccountName();
        if (androidx.emoji2.text.InflateTextHelpers.logValueAndIsEmpty("upemail=", upEmail, TAG, encryPhoneNum)) {
            if (!TextUtils.isEmpty(phoneNum)) {
                return FunctionUtils.getSecretPhone(phoneNum);
            }
            if (!TextUtils.isEmpty(encryptEmail) && !"0".equals(upEmail)) {
                return encryptEmail;
            }
            if (!TextUtils.isEmpty(email) && !"0".equals(upEmail)) {
                return FunctionUtils.getSecretEmail(email);
            }
            return accountName;
        }
        return encryPhoneNum;
    }

    /**
     * Reports a cancel in the phone-bind dialog, with sceneType added to the activity's common
     * parameters; it is skipped once the activity is gone.
     */
    public final void reportPhoneBindCancel(int sceneType) {
        if (activity != null) {
            HashMap<String, String> params = activity.getCommonParams();
            androidx.fragment.app.BuilderParamLogHelpers.putString(sceneType, "sceneType", params);
            reporter.getClass();
            ReportHelper.reportTraceEvent(true, ReportConstants.PHONE_BIND_DIALOG_CLICK_CANCEL, params);
        }
    }

    /**
     * Reports a confirm in the phone-bind dialog, with the same parameters as the cancel report.
     */
    public final void reportPhoneBindOk(int sceneType) {
        if (activity != null) {
            HashMap<String, String> params = activity.getCommonParams();
            androidx.fragment.app.BuilderParamLogHelpers.putString(sceneType, "sceneType", params);
            reporter.getClass();
            ReportHelper.reportTraceEvent(true, ReportConstants.PHONE_BIND_DIALOG_CLICK_OK, params);
        }
    }

    /**
     * Reports that the phone-bind dialog was shown, with the same parameters as the click reports.
     */
    public final void reportPhoneBindShow(int sceneType) {
        if (activity != null) {
            HashMap<String, String> params = activity.getCommonParams();
            androidx.fragment.app.BuilderParamLogHelpers.putString(sceneType, "sceneType", params);
            reporter.getClass();
            ReportHelper.reportTraceEvent(true, ReportConstants.PHONE_BIND_DIALOG_SHOW, params);
        }
    }

    /**
     * page_type is "0" for the family messages page and "1" for the family list, as chosen in
     * jumpToFamilyGroup.
     */
    public final void reportFamilyGroupClick(String pageType) {
        if (activity != null) {
            HashMap<String, String> params = activity.getCommonParams();
            MapUtils.putToMap("page_type", pageType, params);
            reporter.getClass();
            ReportHelper.reportTraceEvent(true, ReportConstants.FAMILY_GROUP_ITEM_CLICK, params);
        }
    }

    /**
     * Reports an item click under the item's label as widget_bsnm.
     */
    public final void reportFuncItemClick(String itemName) {
        if (activity != null) {
            HashMap<String, String> params = activity.getCommonParams();
            MapUtils.putToMap("widget_bsnm", itemName, params);
            reporter.getClass();
            ReportHelper.reportTraceEvent(true, ReportConstants.ACCOUNT_CENTER_FUNC_ITEM_CLICK, params);
        }
    }

    public final void reportTodoItemClick(String content,boolean isFromTodo){
        if (activity != null) {
            HashMap<String, String> params = activity.getCommonParams();
            params.put("widget_bsnm",content);
            MapUtils.putToMap("is_todo_remind",isFromTodo ? "1" : "2",params);
            reporter.getClass();
            ReportHelper.reportTraceEvent(true, ReportConstants.ACCOUNT_CENTER_FUNC_ITEM_CLICK, params);
        }

    }

    /**
     * Sends backlog event type "3" only when the screen was opened from the settings package and
     * both the red-point flag and the home-page report flag are set. The answer and any failure
     * are ignored.
     */
    public final void reportBacklogEvent() {
        AccountMainActivity accountMainActivity = activity;
        if (accountMainActivity != null && "com.android.settings".equals(accountMainActivity.loginPkgName)) {
            if (AccountPreferencesHelper.getUserBoolean("SP_KEY_SETTING_SHOW_RED_POINTS", false) && AccountPreferencesHelper.getUserBoolean("SP_KEY_REPORT_HOME_PAGE", false)) {
                final HashMap<String, String> params = new HashMap<String, String>();
                this.activity.buildRequest(params);
                params.put("eventType", "3");
                OkHttpManager.getInstance().submitAsync(Method.POST, "https://account.example/usrprd/v5/backlog/eventReport", params, new CallBack<Object>() {
                    @Override
                    public void onFailure(Call call, Exception e) {}

                    @Override
                    public void onResponse(Response response, String requestId, Object dataRsp) {}
                }, false);
            }
        }
    }

    /**
     * Fetches the profile for the stored openid and branches on the response code. Code 0
     * refreshes data, the view, the account store and the history. Code 20002 posts a
     * MainThreadRunnable with mode 1. Code 10115 posts a logout task for a deleted account. Code
     * 3001001 shows the globalization dialog. Other codes do nothing.
     */
    public final void requestAccountInfo2() {
        HashMap<String, String> params = androidx.appcompat.widget.RequestParamTextHelpers.logAndNewParams(TAG, " -------- requestAccountInfo ----------");
        String openId = BBKAccountManager.getInstance().getUserData("openid");
        params.put("openid", openId);
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://account.example/usrprd/uc/user/info.do", params, new CallBack<DataRsp<AccountPersonlInfoRspBean>>() {
            @Override
            public void onFailure(Call call, Exception e) {
                VLog.e(TAG, "requestAccountInfo() ", e);
            }

            @Override
            public void onResponse(Response response, String requestId, DataRsp<AccountPersonlInfoRspBean> dataRsp) {
                boolean isDefaultAvatar;
                boolean isDefaultNickname;
                boolean hasOnlyAuditNickname;
                boolean hasOnlyAuditAvatar;
                LogUtils.logByMode(TAG, "requestAccountInfo response ");
                if (dataRsp == null) {
                    return;
                }
                if (AccountMainPresenter.this.activity != null) {
                    try {
                        int respCode = dataRsp.getCode();
                        // message is final so the dialog runnable posted below can read it after
                        // this callback returns.
                        final String message = dataRsp.getMsg();
                        if (respCode == 0 && dataRsp.mData != null) {
                            final AccountPersonlInfoRspBean accountPersonlInfoRspBean2 = dataRsp.mData;
                            // The stat is 1 while the account still lacks real name (flag 0), -1 otherwise.
                            boolean isRealName = true;
                            if (accountPersonlInfoRspBean2.getIsRealName() != 0) {
                                isRealName = false;
                            }
                            apk.zip.CommonUtils.updateRealNameStat(isRealName ? 1 : -1);
                            AccountMainPresenter.this.data.setRealName(accountPersonlInfoRspBean2.getIsRealName() == 1);
                            AccountMainPresenter.this.data.mAvatar = accountPersonlInfoRspBean2.getAvatar();
                            AccountMainPresenter.this.data.mNickname = accountPersonlInfoRspBean2.getNickName();
                            AccountMainPresenter.this.data.mGifAvatar = accountPersonlInfoRspBean2.getGifAvatar();
                            AccountMainPresenter.this.data.mTransHeadAvatar = accountPersonlInfoRspBean2.getTransHeadAvatar();
                            AccountMainPresenter.this.data.mVideoAvatar = accountPersonlInfoRspBean2.getVideoAvatar();
                            AccountMainPresenter.this.data.mInformationIntegrity = accountPersonlInfoRspBean2.getInformationIntegrity();
                            // An avatar under review replaces the published one in data, and
                            // mIsAvatarUnderReview records that.
                            if (!TextUtils.isEmpty(accountPersonlInfoRspBean2.getAuditAvatar())) {
                                AccountMainPresenter.this.data.mAvatar = accountPersonlInfoRspBean2.getAuditAvatar();
                                hasOnlyAuditAvatar = true;
                            } else {
                                hasOnlyAuditAvatar = false;
                            }
                            // The nickname is handled the same way: a non-empty audit nickname
                            // wins and sets the review flag.
                            if (!TextUtils.isEmpty(accountPersonlInfoRspBean2.getAuditNickname())) {
                                AccountMainPresenter.this.data.mNickname = accountPersonlInfoRspBean2.getAuditNickname();
                                hasOnlyAuditNickname = true;
                            } else {
                                hasOnlyAuditNickname = false;
                            }
                            if (accountPersonlInfoRspBean2.getIsDefaultNickname() == 1) {
                                isDefaultNickname = true;
                            } else {
                                isDefaultNickname = false;
                            }
                            if (accountPersonlInfoRspBean2.getIsDefaultAvatar() == 1) {
                                isDefaultAvatar = true;
                            } else {
                                isDefaultAvatar = false;
                            }
                            AccountMainData accountData = AccountMainPresenter.this.data;
                            accountData.mIsAvatarUnderReview = hasOnlyAuditAvatar;
                            accountData.mIsDefaultNickname = isDefaultNickname;
                            accountData.mIsNicknameUnderReview = hasOnlyAuditNickname;
                            accountData.mIsDefaultAvatar = isDefaultAvatar;
                            accountData.mBigAvatarUrl = accountPersonlInfoRspBean2.getBigAvatar();
                            AccountMainPresenter.this.region = accountPersonlInfoRspBean2.getRegionCode();
                            AccountMainPresenter.this.data.setRegionCode(AccountMainPresenter.this.region);
                            // The name is computed from the answer itself, since the account store
                            // is updated only afterwards by updatePersonInfo2 on another thread.
                            AccountMainPresenter.this.data.mEncryptAccount = AccountMainPresenter.getNameForAccountSafeCenter3(accountPersonlInfoRspBean2);
                            // Order: save and show first, then write the account fields and the
                            // history in the background; both later steps read the same answer
                            // object.
                            AccountMainPresenter.this.dataStore.save(AccountMainPresenter.this.data);
                            AccountMainPresenter.this.updateView(AccountMainPresenter.this.data.createAccountMainInfoBean());
                            AccountMainPresenter.updatePersonInfo2(AccountMainPresenter.this, accountPersonlInfoRspBean2);
                            AccountMainPresenter.this.updateHisDataByPersonInfo2(accountPersonlInfoRspBean2);
                            LockScreenAuthKeyManager.getInstance().tryRegister();
                        } else if (respCode == 20002) {
                            MainHandlerHolder.getMainHandler().post(new MainThreadRunnable(1, AccountMainPresenter.this));
                        } else if (respCode == 10115) {
                            String deleteMsg = dataRsp.getMsg();
                            LogUtils.logByMode(TAG, "-------deleteAccount------");
                            AccountMainActivity accountMainActivity = AccountMainPresenter.this.activity;
                            if (accountMainActivity != null) {
                                // The deletion message is captured before posting so the task
                                // shows the server's text; the activity is checked at post time.
                                MainHandlerHolder.getMainHandler().post(new AccountDeletedLogoutTask(AccountMainPresenter.this, deleteMsg, accountMainActivity));
                            }
                        } else if (respCode == 3001001) {
                            MainHandlerHolder.getMainHandler().post(new Runnable() {
                                @Override
                                public final void run() {
                                    AccountMainActivity accountMainActivity = AccountMainPresenter.this.activity;
                                    if (accountMainActivity != null) {
                                        LogUtils.logByMode("AccountMainActivity", "showGlobalizationDialog() - message:" + message);
                                        // An empty server message falls back to the built-in
                                        // dialog text.
                                        String content = TextUtils.isEmpty(message)
                                                ? accountMainActivity.getString(R.string.globalization_dialog_content) : message;
                                        DialogHelper.showGlobalizationDialog(accountMainActivity, accountMainActivity.getDialogFragmentManager(), content);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        VLog.e(TAG, "requestAccountInfo()", e);
                    }
                }
            }
        }, true);
    }

    /**
     * Asks for the device and security stats. macList, the JSON array built by the Bluetooth
     * listener, is sent only when non-empty. On code 0 it merges the result into data, saves it,
     * stores the security level both per user and in securityLevel, and posts a DeviceSafeInfoTask
     * with the device count and level. Failures are ignored.
     */
    public final void requestSafeStats(String macList) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bioLoginSupport", FingerprintHelper.checkFingerLoginStatus());
        params.put("deviceShow", "6");
        params.put("v701SecurityCenter", "1");
        if (!TextUtils.isEmpty(macList)) {
            params.put("macList", macList);
        }
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://account.example/usrprd/uc/user/safeStats", params, new CallBack<DataRsp<AccountDeviceAndSafeBean>>() {
            @Override
            public void onFailure(Call call, Exception e) {}

            @Override
            public void onResponse(Response response, String requestId, DataRsp<AccountDeviceAndSafeBean> dataRsp) {
                if (dataRsp == null) {
                    return;
                }
                if (AccountMainPresenter.this.activity == null) {
                    return;
                }
                if (dataRsp.getCode() == 0 && dataRsp.mData != null) {
                    AccountDeviceAndSafeBean accountDeviceAndSafeBean = dataRsp.mData;
                    AccountMainPresenter.this.data.updateDeviceAndSafeInfo(accountDeviceAndSafeBean);
                    AccountMainPresenter.this.dataStore.save(AccountMainPresenter.this.data);
                    // putUserInt takes the value first and the key second.
                    AccountPreferencesHelper.putUserInt(AccountMainPresenter.this.data.mSecurityLevel, "securityLevel");
                    AccountMainPresenter.this.securityLevel = AccountMainPresenter.this.data.mSecurityLevel;
                    MainHandlerHolder.getMainHandler().post(new DeviceSafeInfoTask(AccountMainPresenter.this.data.mDeviceListSize, AccountMainPresenter.this.securityLevel, 0, AccountMainPresenter.this));
                }
            }
        }, false);
    }


    /**
     * Builds the emergency-bar request with root status, SIM numbers and face-verify support, then
     * on the main thread shows, updates or hides the bar from the returned schedule count. Demo
     * devices skip the request entirely.
     */
    public final void requestEmergencyScheduleBarInfo() {
        if (VerifyHelper.checkDemoDeviceForbidden(null)) {
            return;
        }
        HashMap<String, String> params = androidx.constraintlayout.motion.widget.TextMapLogHelpers.newMapWith("needModifyBindPhoneTip", "1");
        String hasRoot = FunctionUtils.isPhoneRoot() ? "1" : "0";
        params.put("hasRoot", hasRoot);
        String simCard = FunctionUtils.getPhoneNumbersJson(activity);
        params.put("simCard", simCard);

        ARouter.getInstance().getClass();
        IFaceVerifyInterface iFaceVerifyInterface = ARouter.getInstance().navigation(IFaceVerifyInterface.class);
        // supportFaceVerify is "1" with a non-empty verify token and "0" with an empty one; it is
        // left out when no face-verify service can be routed.
        if (iFaceVerifyInterface != null) {
            String verifyToken = iFaceVerifyInterface.getVerifyToken();
            if (!TextUtils.isEmpty(verifyToken)) {
                FunctionUtils.logEightSdkVersion();
                String supportFaceVerify = "1";
                params.put("supportFaceVerify", supportFaceVerify);
            } else {
                String supportFaceVerify2 = "0";
                params.put("supportFaceVerify", supportFaceVerify2);
            }
        }

        AccountMainActivity mainActivity = activity;
        if (mainActivity != null) {
            // buildRequest adds the activity's common fields; with no activity the request still
            // goes out without them.
            mainActivity.buildRequest(params);
        }

        OkHttpManager.getInstance().submitAsync(Method.POST, "https://account.example/usrprd/v5/backlog/emergencyBarHintInfo", params, new CallBack<DataRsp<EmergencyScheduleBarRspBean>>() {
            @Override
            public void onFailure(Call call, Exception e) {
                VLog.e(TAG, "requestEmergencyScheduleBarInfo onFailure:", e);
            }

            @Override
            public void onResponse(Response response, String requestId, DataRsp<EmergencyScheduleBarRspBean> dataRsp) {
                if (dataRsp == null) {
                    VLog.e(TAG, "requestEmergencyScheduleBarInfo is null");
                    return;
                }

                int code = dataRsp.getCode();
                if (code == 0 && dataRsp.mData != null) {
                    EmergencyScheduleBarRspBean emergencyBarRspBean = dataRsp.mData;
                    final int scheduleNum = emergencyBarRspBean.getScheduleNum();
                    final String scheduleBarTitle = emergencyBarRspBean.getScheduleBarTitle();
                    final List<Integer> eventTypeList = emergencyBarRspBean.getEventTypeList();
                    // This is stored before posting, so the show report below reads the types from
                    // this same answer.
                    AccountMainPresenter.this.todoItemTypes = eventTypeList;

                    MainHandlerHolder.getMainHandler().post(new Runnable() {
                        @Override
                        public final void run() {
                            AccountMainActivity mainActivity2 = AccountMainPresenter.this.activity;
                            if (mainActivity2 != null) {
                                // Three outcomes. A count above 0 shows the bar with its title and
                                // number badge. A count of 0 while the bar is visible hides it
                                // after 350 ms. A count of 0 while it is already hidden returns
                                // without the broadcast below.
                                if (scheduleNum > 0) {
                                    if (mainActivity2.isEmergencyBarHidden) {
                                        // A bar that was hidden is shown after the same 350 ms
                                        // delay used for hiding; an already visible bar is updated
                                        // at once.
                                        MainHandlerHolder.getMainHandler().postDelayed(new ViewTaskRunnable(1, mainActivity2), 350L);
                                    } else {
                                        mainActivity2.mEmergencyBarItem.setVisibility(View.VISIBLE);
                                        mainActivity2.mEmergencyBarDivider.setVisibility(View.VISIBLE);
                                    }
                                    mainActivity2.mEmergencyBarItem.setTitle(scheduleBarTitle);
                                    // The badge draws the count as text, for example 3 as "3", at
                                    // 16dp in the red-point colour.
                                    LetterAvatarDrawable letterAvatarDrawable = new LetterAvatarDrawable(mainActivity2, String.valueOf(scheduleNum), FunctionUtils.dp2px(16.0f), mainActivity2.getColor(R.color.emergency_bar_red_point));
                                    mainActivity2.mEmergencyBarItem.setRedNumDrawable(letterAvatarDrawable);
                                    mainActivity2.mEmergencyBarItem.setBadgeVisible(true);
                                    // These two flags record the bar's state, so the next answer
                                    // can tell whether to show, hide or do nothing.
                                    mainActivity2.emergencyBarVisible = true;
                                    mainActivity2.isEmergencyBarHidden = false;
                                    // report emergency show
                                    AccountMainPresenter presenter = mainActivity2.mPresenter;
                                    if (presenter.activity != null) {
                                        HashMap<String, String> params = mainActivity2.mPresenter.activity.getCommonParams();
                                        List<Integer> todoItemTypes = presenter.todoItemTypes;
                                        if (todoItemTypes != null) {
                                            params.put("todo_items_type", todoItemTypes.toString());
                                        } else {
                                            params.put("todo_items_type", "");
                                        }
                                        // page_from is "1" only for the settings package with red
                                        // points enabled; otherwise it is empty.
                                        params.put("page_from", "com.android.settings".equals(presenter.activity.loginPkgName) && AccountPreferencesHelper.getUserBoolean("SP_KEY_SETTING_SHOW_RED_POINTS", false) ? "1" : "");
                                        presenter.reporter.getClass();
                                        ReportHelper.reportTraceEvent(true, ReportConstants.ACCOUNT_MAIN_EMERGENCY_BAR_SHOW, params);
                                    }
                                } else if (mainActivity2.emergencyBarVisible) {
                                    MainHandlerHolder.getMainHandler().postDelayed(new EmergencyBarHideRunnable(mainActivity2), 350L);
                                    mainActivity2.emergencyBarVisible = false;
                                    mainActivity2.isEmergencyBarHidden = true;
                                } else {
                                    return;
                                }
                                // Both the show and the hide paths reach this broadcast; the
                                // no-change path has already returned.
                                if (FunctionUtils.isScreenNotLargeLayout(mainActivity2)) {
                                    AccountInfoUpdateBroadCast.notifyAccountInfoChange("settingSchedule");
                                }
                            }
                        }
                    });
                }
            }
        }, false);
    }

    /**
     * A type of 2 means a click on the family item: the request shows a loading state first,
     * clears it in the failure and response paths, and on success jumps to the family page. Other
     * types only refresh the data and view. The request is sent with no parameters.
     */
    public final void requestFamilyGroup6(final int type) {
        VLog.i(TAG, " requestFamilyGroup() ");
        if (type == 2 && activity != null) {
            MainHandlerHolder.getMainHandler().post(new FamilyLoadingTask(this, true));
        }
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://account.example/usrprd/v5/family/hasFamilyGroup", null, new CallBack<DataRsp<HasFamilyGroup>>() {
            @Override
            public void onFailure(Call call, Exception e) {
                VLog.e(TAG, "requestFamilyGroup onFailure() ,e=", e);
                if (AccountMainPresenter.this.activity != null) {
                    // The loading state is cleared before the network error is shown, but only for
                    // click requests.
                    if (type == 2) {
                        MainHandlerHolder.getMainHandler().post(new FamilyLoadingTask(AccountMainPresenter.this, false));
                    }
                    AccountMainPresenter.this.activity.showNetworkError();
                }
            }

            @Override
            public void onResponse(Response response, String requestId, DataRsp<HasFamilyGroup> dataRsp) {
                androidx.constraintlayout.motion.widget.TextMapLogHelpers.logValue("requestFamilyGroup onResponse() ,responeBean=", dataRsp, TAG);
                // Both checks must pass; otherwise control falls to the log below, which still
                // clears the loading state for a click.
                if (dataRsp != null) if (AccountMainPresenter.this.activity != null) {
                    if (type == 2) MainHandlerHolder.getMainHandler().post(new FamilyLoadingTask(AccountMainPresenter.this, false));
                    try {
                        if (dataRsp.getCode() == 0) {
                            AccountMainPresenter.this.familyGroup = dataRsp.mData;
                            AccountMainPresenter.this.data.setHasFamilyGroup(AccountMainPresenter.this.familyGroup);
                            AccountMainPresenter.this.dataStore.save(AccountMainPresenter.this.data);
                            // The jump uses the familyGroup stored just above, so it reflects this
                            // answer.
                            if (type == 2) AccountMainPresenter.jumpToFamilyGroup(AccountMainPresenter.this);
                            // The stored role is compared before it is overwritten, so the
                            // property-pay item is refreshed only when the role changed; for
                            // example, stored 1 and new 2 triggers a refresh.
                            boolean sameRole = AccountPreferencesHelper.getUserInt("accountRole") == AccountMainPresenter.this.familyGroup.mAccountRole;
                            AccountPreferencesHelper.putUserInt(AccountMainPresenter.this.familyGroup.mAccountRole, "accountRole");
                            LogUtils.logByMode(TAG, "updateViewInMainThread ");
                            // The view refresh is posted to the main thread with the shared data,
                            // after the save.
                            MainHandlerHolder.getMainHandler().post(new ViewUpdateTask(0, AccountMainPresenter.this, AccountMainPresenter.this.data));

                            AccountMainActivity mainActivity = AccountMainPresenter.this.activity;
                            if (mainActivity != null && !sameRole) {
                                mainActivity.refreshPropertyPayItem();
                            }
                        }
                    } catch (Exception e) {
                        VLog.e(TAG, "requestFamilyGroup()", e);
                    }
                    return;
                }
                VLog.e(TAG, "requestFamilyGroup check response or view null");
                if (type == 2) MainHandlerHolder.getMainHandler().post(new FamilyLoadingTask(AccountMainPresenter.this, false));
            }
        }, false);
    }

    /**
     * Starts the camera with request code 6, writing into a new ".user" cache file kept in
     * photoFile. Without mounted external storage it shows a storage-busy toast; when no file can
     * be made it returns silently.
     */
    public final void takePhoto(Activity hostActivity) {
        try {
            if (FileUtils.isExternalStorageMounted()) {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                photoFile = FileUtils.getCacheFile(BaseLib.getContext(), FunctionUtils.getPhotoFileName(), ".user");
                if (photoFile == null) {
                    return;
                }
                // The output extra is added only when a content URI can be made for the file;
                // otherwise the intent carries no target.
                if (FileProviderHelper.getUriForFile(hostActivity, photoFile, intent) != null) {
                    intent.putExtra("output", FileProviderHelper.getUriForFile(hostActivity, photoFile, intent));
                }
                hostActivity.startActivityForResult(intent, 6);
                return;
            }
            Toast.makeText(hostActivity, hostActivity.getString(R.string.sdcard_busy), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            VLog.e(TAG, "err:", e);
        }
    }

    /**
     * Posts to the main thread and reads activity there, so a bean produced after detach is
     * dropped instead of shown.
     */
    public final void updateView(final AccountMainInfoBean bean) {
        MainHandlerHolder.getMainHandler().post(new Runnable() {
            @Override
            public final void run() {
                AccountMainActivity mainActivity = AccountMainPresenter.this.activity;
                if (mainActivity != null) {
                    mainActivity.updateAccountInfo(bean);
                }
            }
        });
    }

    /**
     * Builds a history record from the profile and merges it through updateHisDataInSp2. When an
     * avatar URL is present, it first downloads the avatar and merges only once the local path is
     * known; otherwise it merges at once with no avatar fields.
     */
    public final void updateHisDataByPersonInfo2(AccountPersonlInfoRspBean accountPersonlInfoRspBean) {
        LogUtils.logByMode(TAG, "updateHisDataByPersonInfo(), accountPersonlInfoRspBean is: " + accountPersonlInfoRspBean);
        if (accountPersonlInfoRspBean == null) {
            return;
        }
        final AccountHistoryData hisData = new AccountHistoryData();
        String openId = BBKAccountManager.getInstance().getUserData("openid");
        hisData.setOpenId(openId);
        String phoneNum = accountPersonlInfoRspBean.getPhoneNum();
        hisData.setPhoneNum(phoneNum);
        String encryptPhone = accountPersonlInfoRspBean.getEncryptPhone();
        hisData.setEncryPhoneNum(encryptPhone);
        String nickName = "";
        // Only a user-chosen nickname (not default and non-empty) goes into the record.
        if (accountPersonlInfoRspBean.getIsDefaultNickname() == 0 && !TextUtils.isEmpty(accountPersonlInfoRspBean.getNickName())) {
            nickName = accountPersonlInfoRspBean.getNickName();
            hisData.setNickName(accountPersonlInfoRspBean.getNickName());
        }
        // Outside region "CN" the record's nickname is cleared, for example "US" with "Ann" stores
        // ""; the local nickName passed to the avatar download keeps its value.
        if (!TextUtils.equals("CN", accountPersonlInfoRspBean.getRegionCode())) {
            hisData.setNickName("");
        }
        String hasModifyNickname = accountPersonlInfoRspBean.getHasModifyNickname();
        hisData.setHasModifyNickname(hasModifyNickname);
        String hasModifyAvatar = accountPersonlInfoRspBean.getHasModifyAvatar();
        hisData.setHasModifyAvatar(hasModifyAvatar);
        String smallAvatarUrl = accountPersonlInfoRspBean.getAvatar();
        String bigAvatarUrl = accountPersonlInfoRspBean.getBigAvatar();
        if (!TextUtils.isEmpty(smallAvatarUrl)) {
            // The record is final and captured by the callback, which fills in the avatar path and
            // URL before merging.
            new AvatarPresenter(BaseLib.getContext()).checkAndDownloadAvatarImg2(smallAvatarUrl, bigAvatarUrl, nickName, new AvatarPresenter.AvatarCallback() {
                @Override
                public final void onAvatarReady(String localPath, String downloadUrl) {
                    try {
                        hisData.setSmallAvatarPath(localPath);
                        hisData.setSmallAvatarUrl(downloadUrl);
                        AccountMainPresenter.this.getClass();
                        AccountMainPresenter.updateHisDataInSp2(hisData);
                    } catch (Exception e) {
                        VLog.e(TAG, "", e);
                    }
                }
            });
        } else {
            updateHisDataInSp2(hisData);
        }
    }


    /**
     * Detaches the presenter. It clears activity so callbacks still in flight drop their results,
     * unregisters the find-phone observer and receiver, stops any upgrade query, and removes the
     * Bluetooth listener added in the constructor.
     */
    @Override
    public final void initViewIfPresent(AccountView accountView) {
        super.initViewIfPresent(accountView);
        // Cleared before the rest of the teardown, so callbacks that run during it already see
        // null.
        activity = null;
        FindPhoneObserver findPhoneObserver = observer;
        ResultReceiver resultReceiver = findPhoneReceiver;
        FindPhoneHelper.unregisterFindPhoneObserver((Context) target, findPhoneObserver, resultReceiver);
        UpgradeManager upgradeManager = upgradeHelper;
        if (upgradeManager != null) {
            LogUtils.logByMode("UpgradeManager", "stop check upgrade");
            // The stop calls are made only after the upgrade library was initialised.
            if (UpgradeManager.initialized) {
                UpgrageModleHelper.getInstance().doStopQuery();
                UpgrageModleHelper.getInstance().onMainActivityDestroy();
            }
        }
        BluetoothWrapper instance = BluetoothWrapper.getInstance();
        Set<BluetoothWrapper.DeviceListener> set = instance.listeners;
        BluetoothWrapper.DeviceListener deviceListener2 = deviceListener;
        if (deviceListener2 != null) {
            // This removes the same instance added in the constructor, so no more safe-stats
            // requests come from device changes.
            set.remove(deviceListener2);
        }
        if (set.size() == 0) {
            instance.finalize();
        }
    }

    public final void refreshIfAccountChanged(String originAccount) {
        String currentAccount = BBKAccountManager.getInstance().getNameForAccountSafeCenter();
        // An empty value on either side counts as a change; otherwise a change means the strings
        // differ. Example: "a" against "a" gives no refresh, while "" against "a" refreshes the
        // view from the cached data.
        boolean hasChanged = (TextUtils.isEmpty(originAccount) || TextUtils.isEmpty(currentAccount)) ? true : (!TextUtils.isEmpty(originAccount) && originAccount.equals(currentAccount)) ? false : true;
        androidx.fragment.app.BuilderParamLogHelpers.logValue("hasChanged=", TAG, hasChanged);
        if (hasChanged && data != null) {
            updateView(data.createAccountMainInfoBean());
        }
    }

    /**
     * Gates in order: the rapid-click filter and the activity check, the demo-device block for
     * HIDDEN_ITEM_IDS, the pending-token check, then the bind-phone check. Only after all of these
     * does the switch report the click and open the item's page.
     */
    public final void onItemClick(int menuItemId, boolean isTodo) {
        if (!FunctionUtils.isNotRapidClick() || this.activity == null) {
            return;
        }
        if (HIDDEN_ITEM_IDS.contains(Integer.valueOf(menuItemId)) && VerifyHelper.checkDemoDeviceForbidden(activity)) {
            return;
        } else if (activity.tokenVerifyPending && menuItemId != 4 && menuItemId != 8 && menuItemId != 12) {
            // With a token check pending, a MainThreadRunnable with mode 1 is posted and the item
            // id is remembered in pendingRequestCode instead of opening the page.
            MainHandlerHolder.getMainHandler().post(new MainThreadRunnable(1, this));
            activity.pendingRequestCode = menuItemId;
            return;
        } else if (menuItemId != 4 && menuItemId != 8 && needBindPhone()) {
            activity.showMessage("");
            return;
        }

        ReportHelper reportHelper = this.reporter;
        switch (menuItemId) {
            case 0:
                int currentSecurityLevel = this.securityLevel;
                if (this.activity != null) {
                    HashMap<String, String> params = this.activity.getCommonParams();
                    params.put("widget_bsnm", "安全与密码");
                    // The cached security level from requestSafeStats is reported with the click;
                    // it is 0 before that answer arrives.
                    params.put("securityCopy", String.valueOf(currentSecurityLevel));
                    ReportSingleton.getInstance().getClass();
                    reportHelper.getClass();
                    ReportHelper.reportTraceEvent(true, ReportConstants.ACCOUNT_CENTER_FUNC_ITEM_CLICK, params);
                }

                // With TalkBack on, the account info page with from_type 4 opens instead of the
                // security centre.
                if (FunctionUtils.sMIsTalkbackEnable) {
                    AccountMainActivity mainActivity = this.activity;
                    if (mainActivity != null) {
                        ARouterWrapper.buildPostcard(mainActivity, "/feature_security/AccountInfoActivity").withInt("from_type", 4).navigation(mainActivity);
                    }
                    return;
                }
                AccountMainActivity mainActivity2 = this.activity;
                if (mainActivity2 != null) {
                    SecurityCenterInfoRspBean securityInfo = this.securityCenterInfo;
                    // securityCenterInfo may still be null here if the security answer has not
                    // arrived.
                    ARouterWrapper.buildPostcard(mainActivity2, "/feature_security/SecurityCenterActivity").withSerializable("infoData", securityInfo).navigation(mainActivity2);
                }

                return;
            case 1:
                AccountPreferencesHelper.putUserBoolean("SP_KEY_CLOUD_ITEM_CLICK", true);
                reportTodoItemClick("云服务",isTodo);

                LogUtils.logByMode(TAG, "reportCloudItemClick");
                if (this.activity != null) {
                    HashMap<String, String> params = this.activity.getCommonParams();
                    // 获取文案标签
                    Object customObject = activity.mCloudServiceItem.getTag(R.id.cloud_service_item);
                    // The tag on the cloud item selects the reported text_status; a missing or
                    // non-integer tag reports 4.
                    int customInt = (customObject instanceof Integer) ? (int) customObject : 4;
                    androidx.fragment.app.BuilderParamLogHelpers.putString(customInt, "text_status", params);
                    reportHelper.getClass();
                    ReportHelper.reportTraceEvent(true, ReportConstants.CENTER_CLOUD_ITEM_CLICK, params);
                }

                AccountMainActivity mainActivity3 = this.activity;
                CloudAccountHelper.openCloudAccountSettings(mainActivity3 != null ? mainActivity3 : null);
                return;
            case 2:
                AccountPreferencesHelper.putUserBoolean("SP_KEY_FIND_PHONE_CLICK", true);
                reportTodoItemClick("查找手机",isTodo);
                LogUtils.logByMode(TAG, "reportFindPhoneItemClick");
                if (this.activity != null) {
                    HashMap<String, String> params = this.activity.getCommonParams();
                    params.put("text", String.valueOf(this.activity.getFindPhoneTag()));
                    ReportSingleton.getInstance().getClass();
                    reportHelper.getClass();
                    ReportHelper.reportTraceEvent(true, ReportConstants.CENTER_FIND_PHONE_ITEM_CLICK, params);
                }

                AccountMainActivity mainActivity4 = this.activity;
                FindPhoneHelper.jumpToFindPage2(105, mainActivity4 != null ? mainActivity4 : null, "account_main");
                return;
            case 3:
                reportFuncItemClick("新机福利");
                Intent intent = new Intent(this.activity == null ? null : this.activity, NewPhoneBenefitsActivity.class);
                AccountMainActivity mainActivity5 = this.activity;
                (mainActivity5 != null ? mainActivity5 : null).startActivity(intent);
                return;
            case 4:
                reportFuncItemClick("帮助与反馈");
                Intent faqIntent = new Intent(this.activity == null ? null : this.activity, AccountFaqActivity.class);
                AccountMainActivity mainActivity6 = this.activity;
                (mainActivity6 != null ? mainActivity6 : null).startActivity(faqIntent);
                return;
            case 7:
                reportFuncItemClick("个人资料");
                // Marks the personal-info red dot as "2" on click.
                AccountPreferencesHelper.putUserString("isShowRedDotPersonInfo", "2");

                String region = BBKAccountManager.getInstance().getUserData("regionCode");
                // The new personal-info page opens only for region "CN" with TalkBack off; an
                // empty region, any other region or TalkBack opens the old page.
                if (!androidx.emoji2.text.InflateTextHelpers.logValueAndIsEmpty("regionCode= ", region, TAG, region) && "CN".equals(region) && !FunctionUtils.sMIsTalkbackEnable) {
                    ARouterWrapper.buildPostcard(this.activity == null ? null : this.activity, "/feature_info/PersonalInfoActivity").navigation(this.activity != null ? this.activity : null);
                    return;
                } else {
                    ARouterWrapper.buildPostcard(this.activity == null ? null : this.activity, "/feature_info/PersonalInfoActivityOld").navigation(this.activity != null ? this.activity : null);
                    return;
                }
            case 8:
                reportFuncItemClick("检查更新");

                if (this.activity != null) {
                    HashMap<String, String> params = this.activity.getCommonParams();
                    ReportSingleton.getInstance().getClass();
                    reportHelper.getClass();
                    ReportHelper.reportTraceEvent(true, ReportConstants.SETTING_CHECK_UPGRADE_ITEM_CLICK, params);
                }

                // The activity update is posted with true before the upgrade check starts; the
                // check's result goes to CheckUpgradeCallback.
                MainHandlerHolder.getMainHandler().post(new ActivityUpdateRunnable(this, true));
                CheckUpgradeCallback upgradeCallback = new CheckUpgradeCallback(this);
                this.upgradeHelper.getClass();
                UpgradeManager.checkUpgrade(upgradeCallback);
                return;
            case 9:
                reportTodoItemClick("家庭群组",isTodo);
                // Passing 2 makes requestFamilyGroup6 show loading and jump to the family page
                // when the answer arrives.
                requestFamilyGroup6(2);
                return;
            case 10:
                reportFuncItemClick("设备管理");
                boolean hasActivity = (activity != null ? (activity) != null : false);
                if (!hasActivity) {
                    return;
                }
                AccountMainActivity mainActivity7 = this.activity;
                if (mainActivity7 != null) {
                    // page_from "1" tells the device page where it was opened from.
                    ARouterWrapper.buildPostcard(mainActivity7, "/feature_device/DeviceManageActivity").withString("page_from", "1").navigation(mainActivity7);
                    return;
                }
                return;
            case 12: // 属性支付
                reportFuncItemClick("账号资产");
                AccountMainActivity payActivity = this.activity;
                try {
                    // A failure to start the page is only logged under the property-pay tag.
                    payActivity.startActivity(new Intent(payActivity, PropertyPayActivity.class));
                } catch (Exception e) {
                    androidx.activity.result.TextLogHelpers.appendAndLogError(e, new StringBuilder("jumpToPropertyPayPage error "), "PropertyPayUtil");
                }
                break;
            case 13:
                reportFuncItemClick("拟我形象");
                // The avatar page needs a network connection; offline, the activity's network
                // error is shown instead.
                if (!NetUtil.isNetworkConnected(this.activity)) {
                    this.activity.showNetworkError();
                    return;
                }
                AvatarSdkHelper avatarSdk = AvatarSdkHelper.Holder.AvatarSdkInstance;
                AccountMainActivity mainActivity8 = this.activity;
                avatarSdk.getClass();
                Intent avatarIntent = new Intent(mainActivity8, AvatarActivity.class);
                // JUMP_FROM carries the same 2222 used as the request code, so the result can be
                // matched to this launch.
                avatarIntent.putExtra("JUMP_FROM", 2222);
                mainActivity8.startActivityForResult(avatarIntent, 2222);
                return;
            default:
                break;
        }
    }

    /**
     * Starts the main-screen requests (account info, tips, messages, security, family ...).
     */
    public final void requestConfigData() {
        // The runnable runs on the calling thread rather than being posted.
        new StartRequestRunnable(this).run();
    }

    /**
     * Creates the content observer and the result receiver once, then registers both. Calling it
     * again registers the same instances again rather than new ones.
     */
    public final void registerFindPhoneListener() {
        if (this.observer == null) {
            // The observer is built on the main handler, so onChange runs on the main thread.
            this.observer = new FindPhoneObserver(MainHandlerHolder.getMainHandler());
        }
        if (this.findPhoneReceiver == null) {
            ResultReceiver resultReceiver = new ResultReceiver(null) {
                @Override
                public final void onReceiveResult(int resultCode, Bundle resultData) {
                    LogUtils.logByMode(TAG, "findPhone switch change");
                    if (AccountMainPresenter.this.activity == null) {
                        return;
                    }
                    // Only resultCode 0 with a findPhoneState of 0 or 1 refreshes the item; any
                    // other state is ignored.
                    if (resultCode == 0 && resultData != null) {
                        int findPhoneState = resultData.getInt("findPhoneState");
                        if (findPhoneState == 0) {
                            AccountMainPresenter.this.activity.refreshFindPhoneItem(false);
                        } else if (findPhoneState == 1) {
                            AccountMainPresenter.this.activity.refreshFindPhoneItem(true);
                        }
                    }
                }
            };
            this.findPhoneReceiver = resultReceiver;
        }
        FindPhoneObserver findPhoneObserver = observer;
        ResultReceiver resultReceiver2 = findPhoneReceiver;
        FindPhoneHelper.registerFindPhoneObserver((Context) target, findPhoneObserver, resultReceiver2);
    }

    /**
     * Content observer that reads the find-phone switch again on each change and refreshes the
     * item. It does nothing after detach, because activity is then null.
     */
    public final class FindPhoneObserver extends ContentObserver {
        public FindPhoneObserver(Handler handler) {
            super(handler);
        }

        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            LogUtils.logByMode(TAG, "findPhone switch change");
            AccountMainActivity mainActivity = activity;
            if (mainActivity == null) {
                return;
            }
            mainActivity.refreshFindPhoneItem(FindPhoneHelper.isFindPhoneOpened2((Context) target));
        }
    }
}
