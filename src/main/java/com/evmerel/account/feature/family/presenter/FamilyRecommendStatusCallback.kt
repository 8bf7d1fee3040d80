/*
 * Handles the reply to the recommendation status request. On code 0 with data, it passes
 * receiveRecommend then recommend to the presenter's current view and caches each flag. A failure
 * shows the network error text, while a non-zero code or missing data changes nothing.
 */
package com.evmerel.account.feature.family.presenter

import com.evmerel.account.R
import com.evmerel.account.base.bean.DataRsp
import com.evmerel.account.base.data.config.AccountPreferencesHelper
import com.evmerel.account.base.net.CallBack
import com.evmerel.account.feature.family.bean.FamilyRecommendSettingBean
import okhttp3.Call
import okhttp3.Response
import app.switchui.CommonUtils

class FamilyRecommendStatusCallback(val presenter: FamilyCommendSettingPresenter):
    CallBack<DataRsp<FamilyRecommendSettingBean>>() {
    override fun onFailure(call: Call?, e: java.lang.Exception?) {
        presenter.view?.apply {
            setLayoutMode(R.string.face_verify_network_error, 0)
        }
    }

    override fun onResponse(
        response: Response?,
        json: String?,
        bean: DataRsp<FamilyRecommendSettingBean>?
    ) {
        CommonUtils.logByMode(
            "BirthdayReminderPresenter",
            "getBirthdaySwitchStatus onResponse"
        )
        if (bean?.code != null && bean.code == 0) {
            val mBean = bean.mData
            if (mBean != null) {
                presenter.view?.apply {
                    onScrolled(mBean.receiveRecommend, mBean.recommend)
                }
                // True only when the value is 1. These are the keys setRecommendStatus writes
                // after a successful change.
                AccountPreferencesHelper.putUserBoolean(
                    "familyReceiveRecommend",
                    mBean.receiveRecommend == 1
                )
                AccountPreferencesHelper.putUserBoolean(
                    "familyRecommend",
                    mBean.recommend == 1
                )
            }
        }
    }
}
