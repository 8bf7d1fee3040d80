/*
 * Handles the reply to a family role-and-relation list request for a
 * FamilyGroupDetailsViewPresenter. On code 0 with data present, it saves the whole bean as JSON in
 * account preferences under familyRolesRelations. It then replaces the presenter's role list and
 * relation list with the bean's lists. A failure is only logged.
 */
package com.evmerel.account.feature.family.presenter;

import app.switchui.CommonUtils;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.feature.family.bean.FamilyRelationRspBean;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import okhttp3.Call;
import okhttp3.Response;

class FamilyGroupDetailsViewPresenter$10 extends CallBack<DataRsp<FamilyRelationRspBean>> {
    public final FamilyGroupDetailsViewPresenter presenter;

    @Override
    public void onFailure(Call call, Exception e) {
        VLog.e("FamilyMemberDetailsPresenter", "startRequest failure", e);
    }

    @Override
    public void onResponse(Response response, String resp, final DataRsp<FamilyRelationRspBean> rspBean) {
        if(rspBean == null) {
            return;
        } else {
            CommonUtils.logByMode("FamilyMemberDetailsPresenter", "requestRelationList response");
            if(0 == rspBean.getCode()) {
                FamilyRelationRspBean bean = rspBean.mData;
                if(bean == null) {
                    return;
                }

                // The JSON copy is written before the presenter fields are replaced, using the
                // presenter's Gson, so that field must be set before a reply arrives.
                AccountPreferencesHelper.putString(BaseLib.getContext(), "familyRolesRelations", this.presenter.gson.toJson(bean));
                this.presenter.familyRoleBeans = bean.getFamilyRoleBeanList();
                this.presenter.familyRelations = bean.getFamilyRelationList();
            }
        }
    }

    public FamilyGroupDetailsViewPresenter$10(FamilyGroupDetailsViewPresenter presenter) {
        this.presenter = presenter;
    }
}
