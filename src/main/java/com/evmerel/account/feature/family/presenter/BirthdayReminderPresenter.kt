/*
 * Sends birthday switch changes and status requests to the account service and drives the
 * PagerView from the asynchronous replies. setBirthdaySwitch posts the one flag chosen by type. On
 * success it shows that page and reports a trace event. On failure or a non-zero code it
 * re-selects that tab and page. getBirthdaySwitchStatus hands its reply to
 * BirthdaySwitchStatusCallback, which reads this presenter's view when the reply arrives.
 * initViewIfPresent clears the view, so replies that come in later skip their UI calls.
 */
package com.evmerel.account.feature.family.presenter

import com.evmerel.account.R
import com.evmerel.account.base.bean.DataRsp
import com.evmerel.account.base.constant.ReportConstants
import com.evmerel.account.base.net.CallBack
import com.evmerel.account.base.net.Method
import com.evmerel.account.base.net.OkHttpManager
import app.ui.listeners.BasePresenter
import app.contract.PagerView
import okhttp3.Call
import okhttp3.Response
import app.report.ReportHelper
import app.account.view.AccountView
import app.switchui.CommonUtils

class BirthdayReminderPresenter(var view: PagerView?) :
    BasePresenter() {

    val reporter = lazy {
        ReportHelper()
    }

    fun setBirthdaySwitch(type:Int, open:Boolean){
        val accountHttp = OkHttpManager.getInstance()
        accountHttp.submitAsync(
            Method.POST,
            "https://account-api.example/usrprd/v5/family/setBirthdaySwitchInfo",
            HashMap<String, String>().apply {
                // Type 1 sends shareBirthday and type 2 sends receiveBirthdayRemind; any other
                // type posts an empty body. For example, type 2 with open false sends
                // receiveBirthdayRemind=0.
                when (type) {
                    1 -> {
                        put("shareBirthday", if (open) "1" else "0")
                    }
                    2 -> {
                        put("receiveBirthdayRemind", if (open) "1" else "0")
                    }
                }
            },
            object : CallBack<DataRsp<String>>() {
                // Re-selects the tab and page for the same type, then shows the network error
                // text.
                override fun onFailure(call: Call?, e: java.lang.Exception?) {
                    view?.apply {
                        selectTab(type)
                        showPage(type)
                        setLayoutMode(R.string.face_verify_network_error, 0)
                    }
                }

                override fun onResponse(
                    response: Response?,
                    json: String?,
                    bean: DataRsp<String>?
                ) {
                    CommonUtils.logByMode(
                        "BirthdayReminderPresenter",
                        "setBirthdaySwitchStatus onResponse"
                    )
                    // Only code 0 counts as success; a null bean or null code takes the else
                    // branch.
                    if (bean?.code != null && bean.code == 0) {
                        view?.showPage(type)
                        val birthdaySwitchType = type.toString()
                        val status = if (open) "1" else "0"
                        // The trace event is sent only when the view supplies a common params map;
                        // a null view or a null map skips reporting.
                        val genParams = view?.getCommonParams()
                        genParams?.let {
                            it.put("birthday_switch_type", birthdaySwitchType)
                            it.put("status", status)
                            ReportHelper.reportTraceEvent(true, ReportConstants.FAMILY_BIRTHDAY_REMIND_CLICK, it)
                        }
                    }else {
                        view?.selectTab(type)
                        view?.showPage(type)
                    }
                }
            }, false
        )
    }

    /**
     * Asks for the two birthday switches; BirthdaySwitchStatusCallback shows and caches them.
     */
    fun getBirthdaySwitchStatus() {
        OkHttpManager.getInstance().submitAsync(
            Method.POST,
            "https://account-api.example/usrprd/v5/family/getBirthdaySwitchInfo",
            HashMap<String, String>(),
            BirthdaySwitchStatusCallback(this), false
        )
    }

    override fun initViewIfPresent(view: AccountView?) {
        super.initViewIfPresent(view)
        // After this, every view?. call in this presenter and in BirthdaySwitchStatusCallback does
        // nothing.
        this.view = null
    }
}
