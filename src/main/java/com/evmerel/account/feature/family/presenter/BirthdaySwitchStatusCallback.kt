/*
 * Handles the reply to the birthday status request. On code 0 with data, it passes both flags to
 * the presenter's current view and caches each flag as a user boolean. A network failure shows the
 * error text, while a non-zero code or missing data changes nothing.
 */
package com.evmerel.account.feature.family.presenter

import com.evmerel.account.R
import com.evmerel.account.base.bean.DataRsp
import com.evmerel.account.base.data.config.AccountPreferencesHelper
import com.evmerel.account.base.net.CallBack
import com.evmerel.account.feature.family.bean.BirthdaySwitchInfoBean
import okhttp3.Call
import okhttp3.Response
import app.switchui.CommonUtils

class BirthdaySwitchStatusCallback(val presenter: BirthdayReminderPresenter):
    CallBack<DataRsp<BirthdaySwitchInfoBean>>() {
    override fun onFailure(call: Call?, e: java.lang.Exception?) {
        presenter.view?.apply {
            setLayoutMode(R.string.face_verify_network_error, 0)
        }
    }

    override fun onResponse(
        response: Response?,
        json: String?,
        bean: DataRsp<BirthdaySwitchInfoBean>?
    ) {
        CommonUtils.logByMode(
            "BirthdayReminderPresenter",
            "getBirthdaySwitchStatus onResponse"
        )
        if (bean?.code != null && bean.code == 0) {
            val mBean = bean.mData
            if (mBean != null) {
                presenter.view?.apply {
                    onScrolled(mBean.shareBirthday, mBean.receiveBirthdayRemind)
                }
                // Only the value 1 stores true, so 0 or any other number stores false; caching
                // still happens when the view has been cleared.
                AccountPreferencesHelper.putUserBoolean(
                    "birthdayShareSwitchStatus",
                    mBean.shareBirthday == 1
                )
                AccountPreferencesHelper.putUserBoolean(
                    "birthdayRemindSwitchStatus",
                    mBean.receiveBirthdayRemind == 1
                )
            }
        }
    }
}
