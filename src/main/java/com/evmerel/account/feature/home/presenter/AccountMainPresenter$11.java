/*
 * Stores the emergency-contact state from the server in per-user preferences and derives two
 * red-dot flags from it. Both flags follow one rule: needShow "1" with status "0" sets "1" unless
 * the flag is already "2"; otherwise needShow "0" sets "0"; otherwise status "1" sets "2". The
 * class keeps no presenter reference and touches no UI.
 */
package com.evmerel.account.feature.home.presenter;

import com.evmerel.account.base.bean.AccountEmgContactStateBean;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.net.CallBack;
import com.vivo.ic.VLog;

import logging.LogUtils;

import okhttp3.Call;
import okhttp3.Response;

class AccountMainPresenter$11 extends CallBack<DataRsp<AccountEmgContactStateBean>> {
    public AccountMainPresenter$11(AccountMainPresenter presenter) {
    }

    @Override
    public void onFailure(Call call, Exception e) {
        VLog.e("AccountMainPresenter", "", e);
    }

    @Override
    public void onResponse(Response response, String requestId, DataRsp<AccountEmgContactStateBean> dataRsp) {
        LogUtils.logByMode("AccountMainPresenter", "requestEmgContactInfo");
        // Only a code of 0 with data is applied; any other answer leaves the stored values and
        // both flags unchanged.
        if (dataRsp != null && dataRsp.mData != null && dataRsp.getCode() == 0) {
            String needShow = dataRsp.mData.getIsContactShow();
            String status = dataRsp.mData.getContactStat();
            // The raw values are saved before the flags are derived, so they are kept even when
            // neither flag changes.
            AccountPreferencesHelper.putUserString("needShow", needShow);
            AccountPreferencesHelper.putUserString("status", status);
            String isRedDot = AccountPreferencesHelper.getUserString("isShowRedDot");
            // Example: needShow "1", status "0", stored flag "" gives "1". With the stored flag
            // already "2", none of the three branches matches, so "2" is kept until needShow
            // becomes "0".
            if (needShow.equals("1") && status.equals("0") && !"2".equals(isRedDot)) {
                AccountPreferencesHelper.putUserString("isShowRedDot", "1");
            } else if (needShow.equals("0")) {
                AccountPreferencesHelper.putUserString("isShowRedDot", "0");
            } else if (status.equals("1")) {
                AccountPreferencesHelper.putUserString("isShowRedDot", "2");
            }
            // This is a second flag under its own key with the same rule, so each dot keeps its
            // own state and is not tied to the other.
            String isRedDot2 = AccountPreferencesHelper.getUserString("isRedDotEmgSecurity");
            if (needShow.equals("1") && status.equals("0") && !"2".equals(isRedDot2)) {
                AccountPreferencesHelper.putUserString("isRedDotEmgSecurity", "1");
            } else if (needShow.equals("0")) {
                AccountPreferencesHelper.putUserString("isRedDotEmgSecurity", "0");
            } else if (status.equals("1")) {
                AccountPreferencesHelper.putUserString("isRedDotEmgSecurity", "2");
            }
        }
    }
}
