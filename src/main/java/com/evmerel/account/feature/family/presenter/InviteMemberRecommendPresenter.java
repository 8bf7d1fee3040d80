/*
 * Loads and caches data for the invite-member entry screens: the recommended-invitee list, the
 * invite channels and the share info. Each is fetched with a POST, and its response body is stored
 * in preferences as Gson JSON. The static readers here turn the stored share info or
 * recommendation JSON back into objects. fetchRecommendList passes its list to the ListCallback
 * through toRecommendItems, which also records the list size. Two report methods add click events
 * through the shared ReportHelper.
 */
package com.evmerel.account.feature.family.presenter;

import android.text.TextUtils;

import collection.CollectionUtils;

import app.contract.BaseDialogHelper;
import app.contract.ListCallback;
import logging.LogUtils;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.account.ui.BaseActivity;
import app.account.ui.BaseLoginActivity;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.feature.family.bean.InviteChannelRspBean;
import com.evmerel.account.feature.family.bean.InviteRecommendRspBean;
import com.evmerel.account.feature.family.bean.WechatShareInfoRspBean;
import com.google.gson.Gson;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import familyitem.DetailItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public final class InviteMemberRecommendPresenter extends BaseDialogHelper {
    /**
     * Size of the last list built by toRecommendItems, including 0 when there was nothing to
     * convert.
     */
    public int recommendCount = 0;
    public byte[] cachedBuffer;
    public ListCallback  view;
    public BaseActivity page;

    public final ReportHelper reporter;

    /**
     * view may be null, and the list callbacks check for that. page is needed for
     * reportRecommendClick to report anything.
     */
    public InviteMemberRecommendPresenter(ListCallback view, BaseActivity page) {
        this.view = view;
        this.page = page;
        this.reporter = new ReportHelper();
    }

    /**
     * 获取微信分享信息缓存数据
     * @return 微信分享信息回包bean
     */
    public static WechatShareInfoRspBean getWechatShareInfoCache() {
        Gson gson = new Gson();
        // This key is written by fetchWechatShareInfo on a code-0 response. Both use the
        // user-scoped string store.
        String json = AccountPreferencesHelper.getUserString("SP_KEY_WE_CHAT_SHARE_RSP_BEAN");
        if (TextUtils.isEmpty(json)) {
            LogUtils.logByMode("InviteMemberRecommendPresenter", "no loadWechatShareInfoCache");
            return null;
        }
        try {
            WechatShareInfoRspBean bean = gson.fromJson(json, WechatShareInfoRspBean.class);
            if (bean != null) {
                return bean;
            }
        } catch (Exception e) {
            VLog.e("InviteMemberRecommendPresenter", "loadWechatShareInfoCache:", e);
        }
        return null;
    }

    /**
     * 解析推荐列表中的openid集合
     */
    public static HashSet<String> parseInviteSet(String json) {
        VLog.i("InviteMemberRecommendPresenter", "parseJsonToSet start");
        HashSet<String> set = new HashSet<>();
        if(TextUtils.isEmpty(json)) {
            LogUtils.logByMode("InviteMemberRecommendPresenter", "no json");
            return set;
        }
        try {
            Gson gson = new Gson();
            // Takes the same JSON shape that fetchRecommendList stores under "recommendList".
            InviteRecommendRspBean rsp = gson.fromJson(json, InviteRecommendRspBean.class);
            if(rsp != null && rsp.getRecommendBeanList() != null) {
                List<InviteRecommendRspBean.InviteRecommendBean> list = rsp.getRecommendBeanList();
                for(InviteRecommendRspBean.InviteRecommendBean item : list) {
                    // Entries with an empty openId are skipped, so the set holds only usable ids.
                    if(!TextUtils.isEmpty(item.getOpenId())) {
                        set.add(item.getOpenId());
                    }
                }
            }
        } catch (Exception e) {
            VLog.e("InviteMemberRecommendPresenter", "parseJsonToSet:", e);
        }
        return set;
    }

    /**
     * 获取邀请方式
     */
    public static void fetchInviteChannel() {
        OkHttpManager.getInstance().submitAsync(Method.POST,
                "https://account.example/usrprd/v5/family/queryInviteChannel", null, new CallBack<DataRsp<InviteChannelRspBean>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        VLog.e("InviteMemberRecommendPresenter", "onFailure", e);
                    }

                    @Override
                    public void onResponse(Response response, String rsp, DataRsp<InviteChannelRspBean> beanRsp) {
                        if (beanRsp == null) {
                            return;
                        }
                        switch (beanRsp.getCode()) {
                            case 0:
                                InviteChannelRspBean inviteChannelRspBean = beanRsp.mData;
                                if(inviteChannelRspBean != null) {
                                    Gson gson = new Gson();
                                    // Unlike the share info, this is stored through the
                                    // context-based putString rather than the user-scoped store.
                                    AccountPreferencesHelper.putString(BaseLib.getContext(), "SP_KEY_INVITE_CHANNEL_RSP_BEAN", gson.toJson(inviteChannelRspBean));
                                }
                            default:
                                break;
                        }
                    }
                }, false);
    }

    /**
     * 调取微信分享信息接口
     */
    public static void fetchWechatShareInfo() {
        // Only a code-0 response with data replaces the cached JSON. On failure, the last stored
        // value stays for getWechatShareInfoCache.
        OkHttpManager.getInstance().submitAsync(Method.POST,
                "https://account.example/usrprd/v5/family/wechat/getWechatShareInfo", null, new CallBack<DataRsp<WechatShareInfoRspBean>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        VLog.e("InviteMemberRecommendPresenter", "onFailure", e);
                    }

                    @Override
                    public void onResponse(Response response, String rsp, DataRsp<WechatShareInfoRspBean> beanRsp) {
                        if (beanRsp == null) {
                            return;
                        }
                        switch (beanRsp.getCode()) {
                            case 0:
                                WechatShareInfoRspBean inviteChannelRspBean = beanRsp.mData;
                                if(inviteChannelRspBean != null) {
                                    Gson gson = new Gson();
                                    AccountPreferencesHelper.putUserString("SP_KEY_WE_CHAT_SHARE_RSP_BEAN", gson.toJson(inviteChannelRspBean));
                                }
                            default:
                                break;
                        }
                    }
                }, false);
    }

    /**
     * 转换与推荐列表item
     */
    public final ArrayList<DetailItem> toRecommendItems(InviteRecommendRspBean inviteRecommendRspBean) {
        ArrayList<DetailItem> detailItems = new ArrayList<>();
        if(inviteRecommendRspBean != null && !CollectionUtils.isEmpty(inviteRecommendRspBean.getRecommendBeanList())) {
            for(InviteRecommendRspBean.InviteRecommendBean item : inviteRecommendRspBean.getRecommendBeanList()) {
                DetailItem inviteRecommendItem = new DetailItem();
                inviteRecommendItem.avatar = item.getAvatar();
                inviteRecommendItem.nickName = item.getNickName();
                inviteRecommendItem.inviteeRemark = item.getInviteeRemark();
                inviteRecommendItem.inviteFrom = item.getInviteFrom();
                inviteRecommendItem.randomNum = item.getRandomNum();
                inviteRecommendItem.phoneEncrypt = item.getPhoneEncrypt();
                // The invitee's openId is stored in the item's category field.
                inviteRecommendItem.category = item.getOpenId();
                inviteRecommendItem.inviteFromType = item.getInviteFromType();
                detailItems.add(inviteRecommendItem);
            }
        }
        recommendCount = detailItems.size();
        return detailItems;
    }

    /**
     * 上报邀请方式点击
     */
    public final void reportInviteType(BaseLoginActivity baseLoginActivity, String entryName, String fromFrom, int accountInvite, boolean isOpenFamilyGroup) {
        if (baseLoginActivity != null) {
            HashMap<String, String> map = baseLoginActivity.getCommonParams();
            map.put("widget_state", entryName);
            map.put("page_from", fromFrom);
            if ("4".equals(fromFrom)) {
                map.put("services", String.valueOf(accountInvite));
            }
            if ("1".equals(fromFrom)) {
                map.put("family_group_type", isOpenFamilyGroup ? "1" : "2");
            }
            ReportSingleton.getInstance();
            reporter.reportTraceEvent(true, ReportConstants.INVITE_TYPE_CLICK, map);
        }
    }

    /**
     * 推荐区域点击
     */
    public final void reportRecommendClick(String clickAreaType) {
        if (page != null) {
            HashMap<String, String> map = page.getCommonParams();
            map.put("click_area_type", clickAreaType);
            reporter.reportTraceEvent(true, ReportConstants.FAMILY_HOME_RECOMMEND_CLICK, map);
        }
    }

    /**
     * apiVersion "2" is always sent. The result reaches the view through onListLoaded and is also
     * cached under "recommendList".
     */
    public final void fetchRecommendList() {
        HashMap<String, String> param = new HashMap<>();
        param.put("apiVersion", "2");
        OkHttpManager.getInstance().submitAsync(Method.POST,
                "https://account.example/usrprd/v5/family/recommend",
                param, new CallBack<DataRsp<InviteRecommendRspBean>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        VLog.e("InviteMemberRecommendPresenter", "onFailure", e);
                        if (null != view) {
                            // A network failure still gives the view an empty list, so the list is
                            // cleared, and the cache is emptied as well.
                            view.onListLoaded(toRecommendItems(null));
                        }
                        AccountPreferencesHelper.putUserString("recommendList", "");
                    }

                    @Override
                    public void onResponse(Response response, String rsp, DataRsp<InviteRecommendRspBean> beanRsp) {
                        // A null bean or a non-zero code leaves the view and the cache as they
                        // were.
                        if (beanRsp == null) {
                            return;
                        }
                        switch (beanRsp.getCode()) {
                            case 0:
                                InviteRecommendRspBean inviteRecommendRspBean = beanRsp.mData;
                                if(inviteRecommendRspBean != null) {
                                    Gson gson = new Gson();
                                    AccountPreferencesHelper.putUserString("recommendList", gson.toJson(inviteRecommendRspBean));
                                    if (null != view) {
                                        view.onListLoaded(toRecommendItems(inviteRecommendRspBean));
                                    }
                                } else {
                                    // Code 0 with no data clears the cache but does not call the
                                    // view, so the list on screen is left unchanged.
                                    AccountPreferencesHelper.putUserString("recommendList", "");
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }, false);
    }
}
