/*
 * Drives the family group list page. It loads in two steps: requestFamilyGroup5 asks whether a
 * group exists, then requestFamilyList fetches it, and handleFamilyGroupResponse applies the
 * result. The result is held in a FamilyGroupListData that is also cached as encrypted JSON per
 * open id and restored in the constructor. Side requests for cloud space, health care, security
 * events and location sharing each write one field of that data and redraw through
 * updateMemberContent. Member removal runs requestVideData, then the business-status check, then
 * removeFamilyMember or removeChildMember, all keyed on selectedMember. Callbacks that touch the
 * page check view first, because initViewIfPresent nulls it.
 */
package com.evmerel.account.feature.family.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.RequestTextHelpers;

import app.account.view.AccountView;
import cache.CacheStore;
import calendar.ScheduleHelper;
import app.ui.listeners.BasePresenter;
import familyitem.FamilyGroupItem;
import familyitem.RangeItem;
import familyitem.SubtitleItem;
import listitem.ListItem;
import logging.LogUtils;
import app.navigation.AccountVerifyNavigator;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.switchui.CommonUtils;
import collection.CollectionUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.FamilyDealMsgRspBean;
import com.evmerel.account.base.bean.HasFamilyGroup;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.AccountInfoUpdateBroadCast;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.MapUtils;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.helper.FamilyGroupAvatarHelper;
import com.evmerel.account.base.helper.PermissionsHelper;
import com.evmerel.account.base.helper.UserManagerHelper;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.family.bean.CloudSpaceInfo;
import com.evmerel.account.feature.family.bean.FamilyGroupRspBean;
import com.evmerel.account.feature.family.bean.FamilyMemDetailsRspBean;
import com.evmerel.account.feature.family.bean.HealthCareInfo;
import com.evmerel.account.feature.family.bean.SecurityEventGuidRspBean;
import com.evmerel.account.feature.family.bean.SecurityEventUnreadRspBean;
import com.evmerel.account.feature.family.bean.SharedLocationMemberRspBean;
import com.evmerel.account.feature.family.data.FamilyGroupListData;
import com.evmerel.account.feature.family.ui.CdGuardRequestMsgCenterActivity;
import com.evmerel.account.feature.family.ui.FamilyGroupListActivity;
import com.evmerel.account.feature.family.ui.LightEffectCallback;
import com.evmerel.account.feature.family.ui.FamilyGroupListDialogListener;
import com.evmerel.account.feature.family.ui.FamilyResendInvitationActivity;
import com.evmerel.account.feature.family.ui.MemInvitedMsgListActivity;
import com.evmerel.account.feature.family.ui.RemoveChildStateActivity;
import com.google.gson.Gson;
import com.vivo.ic.VLog;
import com.vivo.ic.spmanager.VivoPreference;
import com.vivo.ic.spmanager.VivoPreferenceManager;
import com.vivo.tipssdk.TipsSdk;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Future;

public final class FamilyGroupListPresenter extends BasePresenter {
    /**
     * The package name from the constructor, reported as page_from when the page was opened from
     * another app.
     */
    public final String pageFrom;
    /**
     * Reported as page_from only for in-app entries, and only when it is greater than 0.
     */
    public final int fromPage;
    /**
     * Holds all page state; every redraw is built from this object, and it is what gets written to
     * the cache.
     */
    public FamilyGroupListData data;
    /**
     * queryListCall, hasFamilyGroupCall and dealMsgCall are the only requests cancelled by
     * initViewIfPresent; queryListCall is also cleared by its own callback.
     */
    public Future<Call> queryListCall;
    public Future<Call> hasFamilyGroupCall;
    public Future<Call> dealMsgCall;
    /**
     * Holds a Gson instance and the family_group_data preference; entries are keyed by openid and
     * hold encrypted JSON of data.
     */
    public final CacheStore cacheStore;
    public final ReportHelper reporter;
    public boolean initialized = false;
    public boolean pendingRefresh;
    public final ArrayList<RangeItem> pendingItems = new ArrayList<>();
    /**
     * Set to null by initViewIfPresent; late callbacks compare it with null to detect a closed
     * page.
     */
    public FamilyGroupListActivity view;
    /**
     * Set from the queryDetail reply in requestVideData and read by the removal dialog, the
     * removal requests and the removal reports, which all assume it is non-null.
     */
    public FamilyMemDetailsRspBean selectedMember;

    // 查询相册 存在标记
    public boolean mExistSharePhoto = false;

    /**
     * The last list reply passed to handleFamilyGroupResponse, read back there when deciding on a
     * second redraw.
     */
    public FamilyGroupRspBean groupRsp;
    /**
     * Overwritten on every code 0 cloud-space reply, including with null data.
     */
    public CloudSpaceInfo mCloudSpaceInfo;

    /**
     * Sent joined by commas with each list request; when it is non-empty and the user has no
     * group, handleHasFamilyGroup shows a schedule failure message.
     */
    public List<String> birthdayNoticeOpenids;

    /**
     * Sets the data's delete mode to the flag and redraws. When leaving the mode with a saved
     * delete position above 0, it scrolls to that member once and resets the position, so a later
     * exit does not scroll again; position 0 is not scrolled to.
     */
    public final void setLoading(boolean isLoading) {
        if (null == data || view == null) {
            return;
        }
        data.setDeleteMode(isLoading);
        view.updateMemberContent(data.parseFamilyGroupItems(), data.parseSharedServiceItems(), data.buildServiceItems(), data.shouldShowTips());
        if (!isLoading && data.getDeleteItemPosition() > 0) {
            int position = data.getDeleteItemPosition();
            view.contentDelegate.scrollToMember(position);
            data.resetDeleteItemPosition();
        }
    }

    /**
     * Opens the resend-invitation page for one invitee and does nothing while delete mode is on,
     * so taps in that mode do not navigate.
     */
    public final void showUserInfo(String userOpenId, String userAvatar, String userName,
                             String unreadCount) {
        if (null == view || data.isDeleteMode()) {
            return;
        }
        Intent intent = new Intent(view, FamilyResendInvitationActivity.class);
        intent.putExtra("invitedOpenId", userOpenId);
        intent.putExtra("avatarUrl", userAvatar);
        intent.putExtra("accountName", userName);
        intent.putExtra("invitedHint", unreadCount);
        view.startActivity(intent);
    }

    /**
     * Builds the cache store, restores the last cached data for the signed-in openid and sets the
     * entry-source flags on it.
     */
    public FamilyGroupListPresenter(FamilyGroupListActivity view, String packageName, int fromPage) {
        this.view = view;
        CacheStore store = new CacheStore();
        Gson gson = new Gson();
        store.gson = gson;
        VivoPreference preference = VivoPreferenceManager.getInstance().getPreference("family_group_data");
        store.preference = preference;
        cacheStore = store;
        // The cache key is the current openid; with no openid nothing is read and a fresh data
        // object is used.
        String account = BBKAccountManager.getInstance().getUserData("openid");

        FamilyGroupListData cachedData = null;
        // Any exception while decrypting or parsing the entry is logged, leaving cachedData null,
        // so the page starts from empty data.
        try {
            if (!TextUtils.isEmpty(account)) {
                cachedData = gson.fromJson(androidx.appcompat.widget.SecurityWrapHelpers.decryptString(preference.getString(account, null)),
                        FamilyGroupListData.class);
            }
        } catch (Exception e) {
            VLog.e("FamilyGroupConfig", "parse data error", e);
        }

        data = cachedData;
        if (cachedData == null) {
            data = new FamilyGroupListData();
        } else {
            // Delete mode is not taken from the cache; a restored page opens in normal mode.
            cachedData.setDeleteMode(false);
        }
        reporter = new ReportHelper();
        FamilyGroupListActivity page = this.view;
        // The external-app flag, the package and the learn-more flag are set only when a page was
        // given.
        if (null != page) {
            data.setFromExternalApp(page.hasJumpSource());
            data.setPackage(packageName);
            data.setShowLearnMoreInPad(initialized);
        }
        this.fromPage = fromPage;
        this.pageFrom = packageName;
    }

    /**
     * Drops the view before cancelling the three tracked requests, so replies already being
     * delivered see null. Requests not stored in a field are not cancelled here and rely on their
     * own view checks.
     */
    @Override
    public final void initViewIfPresent(AccountView view) {
        super.initViewIfPresent(view);
        this.view = null;
        app.ui.listeners.BasePresenter.cancelFuture(queryListCall);
        app.ui.listeners.BasePresenter.cancelFuture(hasFamilyGroupCall);
        app.ui.listeners.BasePresenter.cancelFuture(dealMsgCall);
    }

    /**
     * Returns false without touching the page when no list reply is stored; otherwise it sets the
     * toolbar menu for the stored role and redraws.
     */
    public final boolean refreshGroupView() {
        if (null == data.getFamilyGroupRspBean()) {
            return false;
        }

        int accountRole = data.getAccountRole();
        view.setupToolbarMenu(accountRole);

        view.updateMemberContent(data.parseFamilyGroupItems(),
                data.parseSharedServiceItems(), data.buildServiceItems(), data.shouldShowTips());
        return true;
    }

    /**
     * Reports the entry click, then opens the invited-message list when at least one invitation is
     * counted and the guard request message center otherwise; the count comes from
     * requestDealMsgCount2.
     */
    public final void refresh() {
        if (view != null) {
            HashMap<String, String> params = view.getCommonParams();
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.FAMILY_GROUP_MESSAGE_NOTI_ENTRY_CLICK, params);
        }
        if (null == view) {
            return;
        }
        Intent intent = (data.getInvitedMsgCount() > 0) ?
                new Intent(Objects.requireNonNull(view), MemInvitedMsgListActivity.class) :
                new Intent(Objects.requireNonNull(view), CdGuardRequestMsgCenterActivity.class);
        view.startActivity(intent);
    }

    /**
     * True only when a hasFamilyGroup reply is stored and its group count is non-zero; false with
     * no data or no reply.
     */
    public final boolean isEditable() {
        if (data == null) {
            return false;
        }
        HasFamilyGroup group = data.getHasFamilyGroup();
        return group != null && group.getFamGroupCount() != 0;
    }

    /**
     * Add-member entry, possibly stopped first by the demo-device check. The stored account role
     * picks the path: role 1 reports and opens child creation, and any other role reports and
     * shows the invite select dialog with -1.
     */
    public final void clearInput() {
        if (null != view) {
            if (datamatrix.VerifyHelper.checkDemoDeviceForbidden(view)) {
                return;
            }
        }
        // accountRole is written by handleHasFamilyGroup and again from the first list member in
        // handleFamilyGroupResponse.
        int accountRole = AccountPreferencesHelper.getUserInt("accountRole");
        if (accountRole == 1) {
            if (null != view) {
                HashMap<String, String> params = view.getCommonParams();
                ReportSingleton.getInstance();
                ReportHelper.reportTraceEvent(true, ReportConstants.FAMILY_LIST_CREATE_CHILD_BY_FAMILY_CLICK, params);
            }
            if (null != view) {
                view.openCreateChild();
            }
        } else {
            if (null != view) {
                HashMap<String, String> params = view.getCommonParams();
                ReportSingleton.getInstance();
                ReportHelper.reportTraceEvent(true, ReportConstants.FAMILY_GROUP_ADD_MEMBER_CLICK, params);
            }
            if (null != view) {
                if (data.getHasFamilyGroup() == null) {
                    HasFamilyGroup group = new HasFamilyGroup();
                    group.setFamilyGroupMaxMember(data.getMaxMember());
                    group.setFamilyGroupAddMember(data.getAddMember());
                }
                view.showInviteSelectDialog(-1);
            }
        }
    }

    /**
     * With a page present, enters the tips screen and reports the learn-more click, using the
     * current user role as widget_state.
     */
    public final void reset() {
        if (null != view) {
            TipsSdk.getInstance().enterTips();
            if (null != view) {
                HashMap<String, String> params = view.getCommonParams();
                params.put("widget_state", String.valueOf(data.getCurrentUserRole()));
                ReportSingleton.getInstance();
                ReportHelper.reportTraceEvent(true, ReportConstants.FAMILY_LIST_LEARN_MORE_CLICK, params);
            }
        }
    }

    /**
     * Reports a member tap with memberStatus built from the flags in a fixed order: admin 1, owner
     * 2, guard status 1 gives 3, hidden 4. Example: a hidden admin gives "1,4", and a member with
     * no flags gives an empty string.
     */
    public final void display(FamilyGroupItem item) {
        if (null != view && item != null) {
            ArrayList<String> items = new ArrayList<>();
            if (item.isAdmin) {
                items.add("1");
            }
            if (item.isOwner) {
                items.add("2");
            }
            if (item.guardStatus == 1) {
                items.add("3");
            }
            if (item.hidden) {
                items.add("4");
            }
            String value = TextUtils.join(",", items);
            HashMap<String, String> params = view.getCommonParams();
            MapUtils.putToMap("memberStatus", value, params);
            ReportHelper.reportTraceEvent(true, ReportConstants.FAMILY_GROUP_MEMBER_ITEM_CLICK, params);
        }
    }

    /**
     * Not stored in a field, so initViewIfPresent does not cancel it. On code 0 with data, it
     * stores the info and redraws; other codes and null data leave the page as is.
     */
    public final void requestHealthCareInfo() {
        LogUtils.logByMode("FamilyGroupListPresenter", "requestHealthCareInfo ");
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://account-api.example/usrprd/v5/family/healthCareInfo", null,
                new CallBack<DataRsp<HealthCareInfo>>() {
                    @Override
                    public void onResponse(okhttp3.Response response, String jSonString, DataRsp<HealthCareInfo> responeBean) {
                        if (view == null) {
                            LogUtils.logByMode("FamilyGroupListPresenter", "mIView is null");
                            return;
                        }
                        if (responeBean == null) {
                            LogUtils.logByMode("FamilyGroupListPresenter", "requestFamilyCloudInfo is null");
                            return;
                        }
                        try {
                            int rspCode = responeBean.getCode();
                            if (rspCode == 0) {
                                HealthCareInfo healthCareInfo = responeBean.mData;
                                LogUtils.logByMode("FamilyGroupListPresenter", "healthCareInfo= " + healthCareInfo);
                                if (null != healthCareInfo) {
                                    data.setHealthCareInfo(healthCareInfo);
                                    view.updateMemberContent(data.parseFamilyGroupItems(), data.parseSharedServiceItems(), data.buildServiceItems(), data.shouldShowTips());
                                }
                            }
                        } catch (Exception e) {
                            androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logError("requestFamilyCloudInfo onResponse data is null",
                                    "FamilyGroupListPresenter", e);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception exception) {
                        VLog.e("FamilyGroupListPresenter", "requestFamilyCloudInfo onFailure: ", exception);
                    }
                }, false);
    }

    /**
     * On code 0, the field is replaced by the reply data even when that is null, but data and the
     * page change only for non-null info; handling errors are logged and not rethrown.
     */
    public final void requestFamilyCloudInfo() {
        LogUtils.logByMode("FamilyGroupListPresenter", "requestFamilyCloudInfo ");
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://account-api.example/usrprd/v5/family/cloud/space/userUsedInfo", null,
                new CallBack<DataRsp<CloudSpaceInfo>>() {
                    @Override
                    public void onResponse(okhttp3.Response response, String jSonString, DataRsp<CloudSpaceInfo> responeBean) {
                        if (view == null) {
                            LogUtils.logByMode("FamilyGroupListPresenter", "mIView is null");
                            return;
                        }
                        if (responeBean == null) {
                            LogUtils.logByMode("FamilyGroupListPresenter", "requestFamilyCloudInfo is null");
                            return;
                        }
                        try {
                            int rspCode = responeBean.getCode();
                            if (rspCode == 0) {
                                mCloudSpaceInfo = responeBean.mData;
                                LogUtils.logByMode("FamilyGroupListPresenter", "cloudSpaceInfo= " + mCloudSpaceInfo);
                                CloudSpaceInfo cloudSpaceInfo = mCloudSpaceInfo;
                                if (null != cloudSpaceInfo) {
                                    data.setCloudSpaceInfo(cloudSpaceInfo);
                                    view.updateMemberContent(data.parseFamilyGroupItems(), data.parseSharedServiceItems(), data.buildServiceItems(), data.shouldShowTips());
                                }
                            }
                        } catch (Exception e) {
                            androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logError("requestFamilyCloudInfo onResponse data is null",
                                    "FamilyGroupListPresenter", e);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception exception) {
                        VLog.e("FamilyGroupListPresenter", "requestFamilyCloudInfo onFailure: ", exception);
                    }
                }, false);
    }

    /**
     * issuc is 1 for success and 2 for failure. reason is the code only for a failure with a
     * non-empty code and the text "null" otherwise, so ("30002", false) gives issuc 2 and reason
     * 30002. selectedMember must be set.
     */
    public final void reportRemoveMemberResult(String resCode, boolean isSuc) {
        if (null != view) {
            HashMap<String, String> params = view.getCommonParams();
            params.put("widget_state", String.valueOf(selectedMember.getAccountRole()));
            String issuc = isSuc ? "1" : "2";
            params.put("issuc", issuc);
            if (!isSuc && !TextUtils.isEmpty(resCode)) {
                params.put("reason", resCode);
            } else {
                params.put("reason", "null");
            }
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.REMOVE_MEMBER_DIALOG_OK_CLICK, params);
        }
    }

    /**
     * child_space is "1" when a user with the numeric space id exists and "0" when not; it is left
     * out when the id does not parse. reason is the code as text, so a success gives "0".
     */
    public final void reportRemoveChildResult(int resCode, boolean isSuc) {
        if (null != view) {
            HashMap<String, String> params = view.getCommonParams();
            params.put("role", String.valueOf(selectedMember.getCurrentUserRole()));
            // The space id is parsed as a number. child_space is left out when it is not one.
            Integer inTime = parseSpaceId(selectedMember.getSpaceId());
            if (inTime != null) {
                String isExist;
                if (UserManagerHelper.getInstance().isUserExist(inTime)) {
                    isExist = "1";
                } else {
                    isExist = "0";
                }
                params.put("child_space", isExist);
            }

            String issuc = isSuc ? "1" : "2";
            params.put("issuc", issuc);
            params.put("reason", String.valueOf(resCode));
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.REMOVE_KID_CONFIRM_CLICK, params);
        }
    }

    /**
     * Returns null for text that is not a decimal int, including values that overflow int; a null
     * id also lands here, since Integer.valueOf(null) throws NumberFormatException. Example: "12"
     * gives 12 and "abc" gives null.
     */
    private static Integer parseSpaceId(String spaceId) {
        try {
            return Integer.valueOf(spaceId);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * scheId is sent as schedule_from unchanged; the permission flag maps to 1 when granted and 2
     * when not.
     */
    public final void reportCalendarPermission(String scheId, boolean isHasPermission) {
        if (null != view) {
            HashMap<String, String> params = view.getCommonParams();
            params.put("schedule_from", scheId);
            String isAccept = isHasPermission ? "1" : "2";
            params.put("is_calendar_authorization", isAccept);
            ReportHelper.reportTraceEvent(true, ReportConstants.REPORT_HAS_CALENDAR_PERMISSIONS, params);
        }
    }

    /**
     * First step of a load; the handle is kept in hasFamilyGroupCall so initViewIfPresent can
     * cancel it.
     */
    public final void requestFamilyGroup5() {
        VLog.i("FamilyGroupListPresenter", " requestFamilyGroup() ");
        hasFamilyGroupCall = OkHttpManager.getInstance().submitAsync(Method.POST, "https://account-api.example/usrprd/v5/family/hasFamilyGroup", null,
                new CallBack<DataRsp<HasFamilyGroup>>() {
                    @Override
                    public void onResponse(okhttp3.Response response, String jSonString, DataRsp<HasFamilyGroup> responeBean) {
                        androidx.constraintlayout.motion.widget.TextMapLogHelpers.logValue("onResponse() ,responeBean=", responeBean,
                                "FamilyGroupListPresenter");
                        if (null != responeBean && null != view) {
                            view.showLoading();
                            try {
                                int rspCode = responeBean.getCode();
                                switch (rspCode) {
                                    case 0:
                                        // Code 0 with no data sends no list request; the toolbar
                                        // and content are shown with whatever data is already
                                        // held.
                                        if (responeBean.mData == null) {
                                            view.setToolbarVisibility(View.VISIBLE);
                                            view.showContent();
                                            break;
                                        }
                                        // handleHasFamilyGroup saves role preferences and starts
                                        // the list request; the group, role and toolbar menu are
                                        // then updated here.
                                        handleHasFamilyGroup(FamilyGroupListPresenter.this, responeBean.mData);
                                        data.setHasFamilyGroup(responeBean.mData);
                                        data.setAccountRole(responeBean.mData.getAccountRole());
                                        view.setupToolbarMenu(responeBean.mData.getAccountRole());
                                        break;
                                    case 20002:
                                        view.setToolbarVisibility(View.VISIBLE);
                                        view.showContent();
                                        // The page is made visible before account verification
                                        // opens on top of it.
                                        AccountVerifyNavigator.openAccountVerify(view, 2);
                                        break;
                                    default:
                                        view.setToolbarVisibility(View.VISIBLE);
                                        view.showContent();
                                        break;
                                }
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        if (null == view) {
                            return;
                        }

                        // When a list is already drawn, a failed check only dismisses loading and
                        // keeps the old content; otherwise a retry that reruns this method is
                        // offered.
                        if (data.getFamilyGroupRspBean() != null) {
                            view.dismissLoading();
                            return;
                        }
                        view.setToolbarVisibility(View.VISIBLE);
                        view.showContent();
                        view.onNetworkCheck(false, () -> requestFamilyGroup5());
                        VLog.e("FamilyGroupListPresenter", "onFailure() ,e=", e);
                    }
                }, false);
    }

    /**
     * Saves the role and is_show_family_card, which is true exactly when the group count is 0. It
     * then starts the list request whatever the count is; nothing happens for a null reply or a
     * missing page.
     */
    public static void handleHasFamilyGroup(FamilyGroupListPresenter presenter, HasFamilyGroup hasFamilyGroup) {
        if (hasFamilyGroup != null) {
            if (null != presenter.view) {
                AccountPreferencesHelper.putUserInt(hasFamilyGroup.getAccountRole(), "accountRole");
                AccountPreferencesHelper.putUserBoolean("is_show_family_card", hasFamilyGroup.getFamGroupCount() == 0);
                if (!CollectionUtils.isEmpty(presenter.birthdayNoticeOpenids) && hasFamilyGroup.getFamGroupCount() == 0) {
                    FamilyGroupListActivity page = presenter.view;
                    page.showResultCode(1, page.getString(R.string.schedule_creation_failed));
                }
                presenter.requestFamilyList(hasFamilyGroup);
            }
        }
    }

    /**
     * parentCreateSupport=1 is sent on every call. The birthday open ids are joined with commas
     * and no trailing comma, so [a, b, c] gives "a,b,c". The handle goes to queryListCall.
     */
    public final void requestFamilyList(HasFamilyGroup hasFamilyGroup) {
        HashMap<String, String> params = androidx.constraintlayout.motion.widget.TextMapLogHelpers.newMapWith("parentCreateSupport", "1");
        if (!CollectionUtils.isEmpty(birthdayNoticeOpenids)) {
            // 以逗号拼接生日提醒的 openid
            StringBuilder builder = new StringBuilder();
            Iterator<String> iterator = birthdayNoticeOpenids.iterator();
            while (iterator.hasNext()) {
                builder.append(iterator.next());
                if (iterator.hasNext()) {
                    builder.append(",");
                }
            }
            params.put("birthdayNoticeOpenids", builder.toString());
        }
        queryListCall = OkHttpManager.getInstance().submitAsync(Method.POST, "https://account-api.example/usrprd/v5/family/queryList", params,
                new FamilyGroupListPresenter$5(this, hasFamilyGroup), false);
    }

    /**
     * new_safe_event is set only for service 6 with an unread reply stored: "1" when its number is
     * above 0 and "2" at 0. Any other case sends "null".
     */
    public final void reportServiceClick(int id) {
        if (null == view || data == null) {
            return;
        }

        HashMap<String, String> params = view.getCommonParams();
        params.put("widget_state", String.valueOf(data.getCurrentUserRole()));
        params.put("services", String.valueOf(id));
        SecurityEventUnreadRspBean unreadBrspBean = data.getSecurityEventUnreadRspBean();
        if (id == 6 && unreadBrspBean != null) {
            params.put("new_safe_event", unreadBrspBean.getNumber() > 0 ? "1" : "2");
        } else {
            params.put("new_safe_event", "null");
        }
        ReportSingleton.getInstance();
        ReportHelper.reportTraceEvent(true, ReportConstants.FAMILY_LIST_SERVER_CLICK, params);
    }

    /**
     * Applies a list reply from code 0 or 30031. It stores and caches the reply, redraws, handles
     * birthday schedules on the first reply, reports page entry, may ask about the shared album,
     * and records role and member count. A null reply does nothing. presenter.view must be
     * non-null; both callers check it.
     */
    public static void handleFamilyGroupResponse(FamilyGroupListPresenter presenter, FamilyGroupRspBean rspBean,
                                                 HasFamilyGroup hasFamilyGroup) {
        if (rspBean != null) {
            FamilyGroupListData data = presenter.data;
            data.setHasFamilyGroup(hasFamilyGroup);
            data.setFamilyGroupRspBean(rspBean);
            // The role comes from preferences written by handleHasFamilyGroup, not from this
            // reply; the first member's role saved further down goes to preferences only, not to
            // data.
            data.setAccountRole(AccountPreferencesHelper.getUserInt("accountRole"));
            CacheStore cacheStore = presenter.cacheStore;
            String account = BBKAccountManager.getInstance().getUserData("openid");
            // The cache is written only with a known openid, under the same key the constructor
            // reads.
            if (!TextUtils.isEmpty(account)) {
                String cache = androidx.appcompat.widget.SecurityWrapHelpers.encryptString(cacheStore.gson.toJson(data));
                cacheStore.preference.putString(account, cache);
            }
            presenter.view.setToolbarVisibility(View.VISIBLE);
            presenter.view.updateMemberContent(data.parseFamilyGroupItems(), data.parseSharedServiceItems(), data.buildServiceItems(), data.shouldShowTips());

            presenter.groupRsp = rspBean;

            FamilyGroupListActivity activity = presenter.view;
            LogUtils.logByMode("FamilyGroupListActivity", "createSchedule");
            FamilyGroupRspBean scheduleRsp = activity.presenter.groupRsp;
            // A second redraw runs when at least one member has a non-empty born value, and it
            // stops at the first such member.
            if (scheduleRsp != null && !CollectionUtils.isEmpty(scheduleRsp.getFamilyGroupList())) {
                for (FamilyGroupRspBean.FamilyGroupItemBean item : activity.presenter.groupRsp.getFamilyGroupList()) {
                    if (!TextUtils.isEmpty(item.getBorn())) {
                        activity.presenter.refreshGroupView();
                        break;
                    }
                }
            }
            // hasLoadedOnce makes the schedule steps below run once per activity, on its first
            // list reply.
            if (activity.hasLoadedOnce) {
                LogUtils.logByMode("FamilyGroupListActivity", "mHasExcuteCreateSchedule");
            } else {
                activity.hasLoadedOnce = true;
                if (activity.isFamilyCareApp()) {
                    LogUtils.logByMode("FamilyGroupListActivity", "isFromChildGuard");
                } else if (!CollectionUtils.isEmpty(activity.birthdayMemberOpenIds)) {
                    VLog.i("CreateScheduleTask", "checkSchedulePermission");
                    String[] permissions = PermissionsHelper.CALENDAR_PERMISSIONS;
                    ArrayList<String> deniedPermissions = PermissionsHelper.getDeniedPermissions(permissions);
                    // Permission is requested when any calendar permission is denied. Only when
                    // all are granted is the schedule created directly and the report says
                    // "granted".
                    if (deniedPermissions != null && !deniedPermissions.isEmpty()) {
                        LightEffectCallback callback = new LightEffectCallback(0, activity);
                        activity.permissionHelper.requestPermissions(permissions, 16, callback);
                    } else {
                        activity.presenter.reportCalendarPermission("1", true);
                        activity.createBirthdaySchedule();
                    }
                } else {
                    LogUtils.logByMode("FamilyGroupListActivity", "showExistBirthdaySchedule");
                    if (!CollectionUtils.isEmpty(activity.getBirthdayNotices())) {
                        // With one notice, the dialog shows when scheduleStatus returns 2 for its
                        // birthday and open ids. With several, it shows when
                        // shouldScheduleBirthday agrees. With none, nothing is shown.
                        if (activity.getBirthdayNotices().size() == 1) {
                            String birthday = activity.getBirthdayNotices().get(0).getBirthDay();
                            if (ScheduleHelper.scheduleStatus(birthday,
                                    activity.getBirthdayNotices().get(0).getOpenids()) == 2) {
                                activity.showBirthdayScheduleDialog("CreateBirthdayScheduleDialog");
                            }
                        } else if (activity.getBirthdayNotices().size() > 1
                                && ScheduleHelper.shouldScheduleBirthday(activity.getBirthdayNotices())) {
                            activity.showBirthdayScheduleDialog("CreateBirthdayScheduleDialog");
                        }
                    }
                }
            }

            FamilyGroupListActivity page = presenter.view;
            boolean jumpSource = page.hasJumpSource();
            if (null != presenter.view) {
                HashMap<String, String> params = presenter.view.getCommonParams();
                // page_type is "0" when the page was opened from another app and "1" otherwise.
                String fromType = jumpSource ? "0" : "1";
                params.put("page_type", fromType);
                params.put("widget_state", String.valueOf(data.getCurrentUserRole()));

                // Starts empty and stays empty if building the service list throws.
                String services = "";
                try {
                    StringBuffer serviceId = new StringBuffer();
                    List<ListItem> serviceList = data.parseSharedServiceItems();
                    serviceList.addAll(data.buildServiceItems());
                    if (serviceList.size() > 0) {
                        for (ListItem item : serviceList) {
                            if (item instanceof SubtitleItem) {
                                // Each SubtitleItem adds its textColor value as a service id.
                                // Example: items with 3 and 7 build ",3,7", and replaceFirst drops
                                // the leading comma to give "3,7".
                                String id = String.valueOf(((SubtitleItem) item).textColor);
                                serviceId.append(",");
                                serviceId.append(id);
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(serviceId.toString())) {
                        services = serviceId.toString().replaceFirst(",", "");
                    }
                } catch (Exception e) {
                }
                params.put("services", services);
                int inviteMemberCount = 0;
                FamilyGroupRspBean familyGroupRspBean = data.getFamilyGroupRspBean();
                if (familyGroupRspBean != null) {
                    List<FamilyGroupRspBean.InviteItemBean> list = familyGroupRspBean.getInviteList();
                    if (list != null) {
                        inviteMemberCount = list.size();
                    }
                }
                // The invite list size, or 0 when there is no reply or list.
                params.put("again_invite", String.valueOf(inviteMemberCount));

                // page_from is the package name for entries from another app, or the numeric
                // source when it is above 0; otherwise the key is left out.
                if (jumpSource) {
                    params.put("page_from", presenter.pageFrom);
                } else {
                    if (presenter.fromPage > 0) {
                        params.put("page_from", String.valueOf(presenter.fromPage));
                    }
                }
                ReportSingleton.getInstance();
                app.report.ReportHelper.reportTraceEvent(true, ReportConstants.FAMILY_GROUP_PAGE_IN, params);
            }

            LogUtils.logByMode("FamilyGroupListPresenter", "requestSharePhotoInfo ");
            // The album query is skipped once sharePhotoJumped is set. groupId is always present
            // here, because data was given a non-null reply at the top of this method.
            boolean hasJumpedGuide = AccountPreferencesHelper.getUserBoolean("sharePhotoJumped", false);
            if (hasJumpedGuide) {
                LogUtils.logByMode("FamilyGroupListPresenter", "SharePhotoGuideActivity has jumped ...");
            } else {
                HashMap<String, String> params = new HashMap<>();
                FamilyGroupRspBean rspBean2 = data.getFamilyGroupRspBean();
                if (rspBean2 != null) {
                    params.put("groupId", rspBean2.getGroupId());
                }
                OkHttpManager.getInstance().submitAsync(Method.POST, "https://account-api.example/usrprd/v5/family/shared/album/exist", params,
                        new FamilyGroupListPresenter$8(presenter), false);
            }

            List<FamilyGroupRspBean.FamilyGroupItemBean> familyGroupList = rspBean.getFamilyGroupList();
            if (CollectionUtils.isNotEmpty(familyGroupList)) {
                ArrayList<String> avatarList = new ArrayList<>();
                for (FamilyGroupRspBean.FamilyGroupItemBean item : familyGroupList) {
                    avatarList.add(item.getAvatar());
                }
                int listSize = familyGroupList.size();
                // 记录家庭组角色
                FamilyGroupRspBean.FamilyGroupItemBean bean = familyGroupList.get(0);
                if (null != bean) {
                    AccountPreferencesHelper.putUserInt(bean.getAccountRole(), "accountRole");
                }
                // 家庭组的数量
                AccountPreferencesHelper.putUserInt(listSize, "familyGroupNum");
                FamilyGroupAvatarHelper helper = new FamilyGroupAvatarHelper();
                // All member avatar URLs are passed for checking and download, then a change to
                // familyGroupNum is broadcast; an empty or null list only stores 0 and broadcasts
                // nothing.
                helper.checkAndDownloadAvatars(avatarList, null);

                AccountInfoUpdateBroadCast.notifyAccountInfoChange("familyGroupNum");
            } else {
                // 记录数量为0
                AccountPreferencesHelper.putUserInt(0, "familyGroupNum");
            }

        }
    }

    /**
     * When the child's space id names an existing user and this is the main user, opens the
     * remove-child state page. Otherwise it shows the RemoveChildDialog confirm dialog and reports
     * it. A non-empty space id must be numeric for parseInt here.
     */
    public final void removeChildMember() {
        if (null == view) {
            return;
        }
        String childId = selectedMember.getSpaceId();
        if (!TextUtils.isEmpty(childId) && UserManagerHelper.getInstance().isUserExist(Integer.parseInt(childId))
                && FunctionUtils.isMainUser()) {
            FamilyGroupListActivity page = view;
            String openid = selectedMember.getOpenid();
            String spaceId = selectedMember.getSpaceId();
            String accountName = selectedMember.getAccount();
            RemoveChildStateActivity.startRemoveChildState(102, selectedMember.getCurrentUserRole(), page, openid, spaceId, accountName);
        } else {
            FamilyGroupListActivity page = view;
            // The dialog and its report are skipped while the page is finishing.
            if (!page.isFinishing()) {
                String message = page.getString(R.string.remove_child_dialog_msg);
                String ok = page.getString(R.string.family_remove_member_dialog_ok);
                String cancel = page.getString(R.string.cancel_btn);
                DialogHelper
                        .showCustomDialog(page, page.getDialogFragmentManager(), "RemoveChildDialog", message,
                                null, "", ok, cancel, 2)
                        .setContentTextClickListener(new FamilyGroupListDialogListener(page));
                FamilyGroupListPresenter listPresenter = page.presenter;
                if (null != listPresenter.view) {
                    HashMap<String, String> params = listPresenter.view.getCommonParams();
                    params.put("role", String.valueOf(listPresenter.selectedMember.getCurrentUserRole()));
                    Integer inTime = parseSpaceId(listPresenter.selectedMember.getSpaceId());
                    if (inTime != null) {
                        String isExist;
                        if (UserManagerHelper.getInstance().isUserExist(inTime)) {
                            isExist = "1";
                        } else {
                            isExist = "0";
                        }
                        params.put("child_space", isExist);
                    }
                    ReportSingleton.getInstance();
                    app.report.ReportHelper.reportTraceEvent(true, ReportConstants.REMOVE_KID_CONFIRM_DIALOG_SHOW, params);
                }
            }
        }
    }

    /**
     * Fetches details for the chosen member and stores them in selectedMember, including on the
     * refreshOnly path. Other callers also get the business-status request, answered by
     * FamilyGroupListPresenter$11, and a removal-click report. Every outcome calls showDialog here
     * except that status path, where the status callback calls it.
     */
    public final void requestVideData(String selMemOpenId, String callFrom) {
        view.setAccountName("");
        LogUtils.logByMode("FamilyGroupListPresenter", "----------requestVideData------------");
        HashMap<String, String> params = new HashMap<>();
        params.put("queryOpenid", selMemOpenId);
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://account-api.example/usrprd/v5/family/queryDetail", params,
                new CallBack<DataRsp<FamilyMemDetailsRspBean>>() {
                    @Override
                    public void onResponse(okhttp3.Response call, String response, DataRsp<FamilyMemDetailsRspBean> responeBean) {
                        if (view != null && responeBean != null) {
                            LogUtils.logByMode("FamilyGroupListPresenter", "startRequest response");
                            int code = responeBean.getCode();
                            if (code == 0) {
                                selectedMember = responeBean.mData;
                                if (null == selectedMember) {
                                    view.showDialog();
                                } else {
                                    // refreshOnly only refreshes selectedMember and ends with
                                    // showDialog, without a status request or report.
                                    if ("refreshOnly".equals(callFrom)) {
                                        view.showDialog();
                                    } else {
                                        String groupId = selectedMember.getGroupId();
                                        String targetOpenid = selectedMember.getOpenid();
                                        LogUtils.logByMode("FamilyGroupListPresenter", "----------requestMemberStatus------------");
                                        HashMap<String, String> statusParams = new HashMap<>();
                                        statusParams.put("targetOpenid", targetOpenid);
                                        RequestTextHelpers.putTwoAndGetHttp(statusParams, "groupId", groupId, "type", "2")
                                                .submitAsync(Method.POST, "https://account-api.example/usrprd/v5/family/business/status", statusParams,
                                                        new FamilyGroupListPresenter$11(FamilyGroupListPresenter.this), false);
                                        if (null != view) {
                                            HashMap<String, String> params = view.getCommonParams();
                                            params.put("role", String.valueOf(selectedMember.getCurrentUserRole()));
                                            params.put("widget_state", String.valueOf(selectedMember.getAccountRole()));
                                            ReportHelper.reportTraceEvent(true, ReportConstants.FAMILY_MEMBER_REMOVE_CLICK, params);
                                        }
                                    }
                                }
                            } else if (code == 20002) {
                                view.showDialog();
                                AccountVerifyNavigator.openAccountVerify(view, 2);
                            } else {
                                if (!TextUtils.isEmpty(responeBean.getMsg())) {
                                    view.showResultCode(0, responeBean.getMsg());
                                }
                                view.showDialog();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception exception) {
                        if (view == null) {
                            return;
                        }

                        view.showDialog();
                        VLog.e("FamilyGroupListPresenter", "startRequest failure", exception);
                        // A transport failure shows the network error layout after showDialog.
                        view.setLayoutMode(R.string.face_verify_network_error, 0);
                    }
                }, false);
    }

    /**
     * Skipped with no page, in the family care app, or when hasSecurityEvent is false. On code 0
     * the guide reply is stored even when null, and the page is not redrawn.
     */
    public final void requestEventsGuidPage() {
        VLog.i("FamilyGroupListPresenter", "requestEventsGuidPage");
        if (null == view) {
            return;
        }
        if (view.isFamilyCareApp()) {
            return;
        }
        if (!FunctionUtils.hasSecurityEvent(view)) {
            return;
        }

        OkHttpManager.getInstance().submitAsync(Method.POST, "https://security-api.example/security/auth/introduce/pagePopupJudge", null,
                new CallBack<DataRsp<SecurityEventGuidRspBean>>() {
                    @Override
                    public void onResponse(okhttp3.Response call, String jSonString, DataRsp<SecurityEventGuidRspBean> responeBean) {
                        if (view == null) {
                            LogUtils.logByMode("FamilyGroupListPresenter", "mIView is null");
                            return;
                        }
                        if (responeBean == null) {
                            LogUtils.logByMode("FamilyGroupListPresenter", "requestEventsGuidPage is null");
                            return;
                        }
                        int rspCode = responeBean.getCode();
                        if (rspCode == 0) {
                            LogUtils.logByMode("FamilyGroupListPresenter", "requestEventsGuidPage code success");
                            SecurityEventGuidRspBean rspBean = responeBean.mData;
                            data.setSecurityEventGuidRspBean(rspBean);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception exception) {
                        VLog.e("FamilyGroupListPresenter", "requestEventsGuidPage onFailure: ", exception);
                    }
                }, false);
    }

    /**
     * Sends the security event level as apkSecurityEventVersion. On code 0 it stores the unread
     * reply, possibly null, and redraws; reportServiceClick reads it for service 6.
     */
    public final void requestEventsNotify() {
        VLog.i("FamilyGroupListPresenter", "requestEventsNotify");
        if (null == view) {
            return;
        }
        if (view.isFamilyCareApp()) {
            return;
        }
        Context appContext = view;
        if (!FunctionUtils.hasSecurityEvent(appContext)) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("apkSecurityEventVersion", String.valueOf(FunctionUtils.getSecurityEventLevel(appContext)));
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://security-api.example/security/event/unread", params,
                new CallBack<DataRsp<SecurityEventUnreadRspBean>>() {
                    @Override
                    public void onResponse(okhttp3.Response call, String jSonString, DataRsp<SecurityEventUnreadRspBean> responeBean) {
                        if (view == null) {
                            LogUtils.logByMode("FamilyGroupListPresenter", "mIView is null");
                            return;
                        }
                        if (responeBean == null) {
                            LogUtils.logByMode("FamilyGroupListPresenter", "requestEventsNotify is null");
                            return;
                        }
                        int rspCode = responeBean.getCode();
                        if (rspCode == 0) {
                            LogUtils.logByMode("FamilyGroupListPresenter", "requestEventsNotify code success");
                            SecurityEventUnreadRspBean rspBean = responeBean.mData;
                            data.setSecurityEventUnreadRspBean(rspBean);
                            view.updateMemberContent(data.parseFamilyGroupItems(), data.parseSharedServiceItems(), data.buildServiceItems(), data.shouldShowTips());
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception exception) {
                        VLog.e("FamilyGroupListPresenter", "requestEventsNotify onFailure: ", exception);
                    }
                }, false);
    }

    /**
     * Codes 30031 and 0 are handled alike: the location-sharing data is stored, possibly null, and
     * the list is redrawn.
     */
    public final void requestFindPhoneState() {
        VLog.i("FamilyGroupListPresenter", "requestFindPhoneState");
        if (null == view) {
            return;
        }
        if (view.isFamilyCareApp()) {
            return;
        }

        OkHttpManager.getInstance().submitAsync(Method.POST, "https://account-api.example/usrprd/v5/family/queryLocationShare", null,
                new CallBack<DataRsp<SharedLocationMemberRspBean>>() {
                    @Override
                    public void onResponse(okhttp3.Response call, String jSonString, DataRsp<SharedLocationMemberRspBean> responeBean) {
                        if (view == null) {
                            LogUtils.logByMode("FamilyGroupListPresenter", "mIView is null");
                            return;
                        }
                        if (responeBean == null) {
                            LogUtils.logByMode("FamilyGroupListPresenter", "requestFindPhoneState is null");
                            return;
                        }
                        if (responeBean.getCode() == 0 || responeBean.getCode() == 30031) {
                            LogUtils.logByMode("FamilyGroupListPresenter", "requestFindPhoneState code success");
                            SharedLocationMemberRspBean rspBean = responeBean.mData;
                            data.setSharedLocationMemberRspBean(rspBean);
                            view.updateMemberContent(data.parseFamilyGroupItems(), data.parseSharedServiceItems(), data.buildServiceItems(), data.shouldShowTips());
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception exception) {
                        VLog.e("FamilyGroupListPresenter", "requestFindPhoneState onFailure: ", exception);
                    }
                }, false);
    }

    /**
     * Tracked in dealMsgCall. On code 0 with data, it stores the invite count, the tip count and
     * the bean, and updates only the message area when contentDelegate exists, without a full
     * redraw.
     */
    public final void requestDealMsgCount2() {
        VLog.i("FamilyGroupListPresenter", " requestDealMsgCount() ");
        dealMsgCall = OkHttpManager.getInstance().submitAsync(Method.POST, "https://security-api.example/security/auth/box/queryDealMsg", null,
                new CallBack<DataRsp<FamilyDealMsgRspBean>>() {

                    @Override
                    public void onResponse(okhttp3.Response call, String jSonString, DataRsp<FamilyDealMsgRspBean> responeBean) {
                        androidx.constraintlayout.motion.widget.TextMapLogHelpers.logValue("onResponse() ,responeBean=", responeBean,
                                "FamilyGroupListPresenter");
                        if (responeBean != null && null != view) {
                            try {
                                int rspCode = responeBean.getCode();
                                if (rspCode == 0) {
                                    FamilyDealMsgRspBean rspBean = responeBean.mData;
                                    if (rspBean != null) {
                                        data.setInvitedMsgCount(rspBean.getBeInviteMsgCount());
                                        data.setDealMsgCount(rspBean.getTipMsgCount());
                                        data.setDealMsgRspBean(rspBean);
                                        if (view.contentDelegate != null) {
                                            view.contentDelegate.updateDealMessage(rspBean);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                VLog.e("FamilyGroupListPresenter", "requestDealMsgCount", e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        VLog.e("FamilyGroupListPresenter", "onFailure() ,e=", e);
                    }
                }, false);
    }

    /**
     * Removes selectedMember by its openid, so selectedMember must be set. Every outcome except
     * 14123 reports through both result methods, and 14123 does nothing. A transport failure is
     * only logged.
     */
    public final void removeFamilyMember() {
        HashMap<String, String> params = androidx.appcompat.widget.RequestParamTextHelpers.logAndNewParams("FamilyGroupListPresenter",
                "----------removeFamilyMem------------");
        params.put("targetOpenid", selectedMember.getOpenid());
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://account-api.example/usrprd/v5/family/remove", params,
                new CallBack<DataRsp<Object>>() {
                    @Override
                    public void onResponse(okhttp3.Response call, String response, DataRsp<Object> responeBean) {
                        if (view != null && responeBean != null) {
                            LogUtils.logByMode("FamilyGroupListPresenter", "removeFamilyMem response");
                            switch (responeBean.getCode()) {
                                case 0:
                                    reportRemoveMemberResult(null, true);
                                    if (!TextUtils.isEmpty(responeBean.getMsg())) {
                                        view.showResultCode(0, responeBean.getMsg());
                                    }
                                    // After a success the message is shown and refreshData2
                                    // reloads the page before the child result is reported.
                                    view.refreshData2();
                                    reportRemoveChildResult(0, true);
                                    break;
                                case 20002:
                                    reportRemoveMemberResult(String.valueOf(responeBean.getCode()), false);
                                    // Failure is reported with the code, then account verification
                                    // opens.
                                    AccountVerifyNavigator.openAccountVerify(view, 2);
                                    reportRemoveChildResult(responeBean.getCode(), false);
                                    break;
                                case 14123:
                                    break;
                                default:
                                    reportRemoveMemberResult(String.valueOf(responeBean.getCode()), false);
                                    if (!TextUtils.isEmpty(responeBean.getMsg())) {
                                        view.showResultCode(0, responeBean.getMsg());
                                    }
                                    reportRemoveChildResult(responeBean.getCode(), false);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception exception) {
                        if (view == null) {
                            return;
                        }
                        VLog.e("FamilyGroupListPresenter", "removeFamilyMem failure", exception);
                    }
                }, false);
    }
}
