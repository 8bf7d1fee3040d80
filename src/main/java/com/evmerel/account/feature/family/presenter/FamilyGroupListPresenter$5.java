/*
 * Handles the reply to the family list query sent by requestFamilyList, holding the presenter and
 * the HasFamilyGroup that request was made for. A reply clears the presenter's queryListCall, so
 * initViewIfPresent no longer cancels a call that has ended. A failure clears it only while the
 * view is present. Codes 0 and 30031 both go to handleFamilyGroupResponse. For 30031 without data,
 * it first builds a group whose only member is the signed-in user, taken from stored account data.
 * A failure with nothing loaded yet offers a retry that repeats this same query.
 */
package com.evmerel.account.feature.family.presenter;

import android.text.TextUtils;

import logging.LogUtils;
import app.navigation.AccountVerifyNavigator;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.HasFamilyGroup;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.feature.family.bean.FamilyGroupRspBean;
import com.vivo.ic.VLog;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.List;

class FamilyGroupListPresenter$5 extends CallBack<DataRsp<FamilyGroupRspBean>> {
    public final FamilyGroupListPresenter this$0;
    /**
     * May be null; only the 30031 branch checks it, and otherwise it is passed on as is.
     */
    public final HasFamilyGroup val$group;

    public FamilyGroupListPresenter$5(FamilyGroupListPresenter presenter, HasFamilyGroup group) {
        this$0 = presenter;
        val$group = group;
    }

    @Override
    public void onFailure(Call call, Exception exception) {
        FamilyGroupListPresenter presenter = this$0;
        if (presenter.view == null) {
            return;
        }
        VLog.e("FamilyGroupListPresenter", "startRequest failure", exception);
        presenter.queryListCall = null;
        // If data is already loaded, do nothing.
        if (presenter.data.getFamilyGroupRspBean() != null) {
            return;
        }
        presenter.view.sendDismissMessage();
        // The retry listener keeps this callback, so a retry sends the same HasFamilyGroup again.
        presenter.view.onNetworkCheck(false, new FamilyGroupListPresenter$5$RetryListener(this));
    }

    @Override
    public void onResponse(okhttp3.Response call, String jSonString, DataRsp<FamilyGroupRspBean> responeBean) {
        FamilyGroupListPresenter presenter = this$0;
        // This is cleared before the view check, so a reply that arrives after the page closed
        // still drops the handle.
        presenter.queryListCall = null;
        if (null != presenter.view && null != responeBean) {
            presenter.view.showLoading();
            // The member list, hidden while the first load runs, is shown with the answer.
            presenter.view.showContent();
            LogUtils.logByMode("FamilyGroupListPresenter", "startRequest response");
            int code = responeBean.getCode();
            HasFamilyGroup hasFamilyGroup = val$group;
            switch (code) {
                case 0:
                    FamilyGroupListPresenter.handleFamilyGroupResponse(presenter, responeBean.mData, hasFamilyGroup);
                    break;
                case 20002:
                    AccountVerifyNavigator.openAccountVerify(presenter.view, 2);
                    break;
                case 30031:
                    // When 30031 carries data, it is used like a code 0 reply; only missing data
                    // triggers the local build.
                    FamilyGroupRspBean rspBean = responeBean.mData;
                    if (null == rspBean) {
                        rspBean = new FamilyGroupRspBean();
                        // With no HasFamilyGroup, an empty FamilyGroupRspBean is passed on with no
                        // members.
                        if (null != hasFamilyGroup) {
                            ArrayList<FamilyGroupRspBean.FamilyGroupItemBean> groups = new ArrayList<>();
                            FamilyGroupRspBean.FamilyGroupItemBean item = new FamilyGroupRspBean.FamilyGroupItemBean();
                            item.markCurrentUser();
                            // Member fields come from stored account data under realTimeNickName,
                            // avatarURL and encryptPhone; role, remark, widget birthday and born
                            // are reset or cleared.
                            item.setOpenid(BBKAccountManager.getInstance().getOpenId());
                            item.setNickname(BBKAccountManager.getInstance().getUserData("realTimeNickName"));
                            item.setAvatar(BBKAccountManager.getInstance().getUserData("avatarURL"));
                            item.setAccount(BBKAccountManager.getInstance().getUserData("encryptPhone"));
                            item.resetAccountRole();
                            item.clearAccountRemark();
                            item.clearBirthday4Widget();
                            item.clearBorn();
                            groups.add(item);

                            rspBean.setFamilyGroupList(groups);
                            // The limits come from the earlier HasFamilyGroup reply; the invite
                            // and birthday lists are set to new empty lists, and the add-member
                            // entry is enabled.
                            rspBean.setFamilyGroupMaxMember(hasFamilyGroup.getFamilyGroupMaxMember());
                            rspBean.clearGroupId();
                            rspBean.setInviteList(new ArrayList<>());
                            rspBean.setFamilyGroupAddMember(hasFamilyGroup.getFamilyGroupAddMember());
                            rspBean.setBirthdayNotices(new ArrayList<>());
                            rspBean.enableShowAddMember();
                        }
                    }
                    FamilyGroupListPresenter.handleFamilyGroupResponse(presenter, rspBean, hasFamilyGroup);
                    break;
                default:
                    // Other codes show the server message when there is one and leave data
                    // untouched.
                    if (!TextUtils.isEmpty(responeBean.getMsg())) {
                        presenter.view.showResultCode(0, responeBean.getMsg());
                    }
                    break;
            }
        }
    }
}
