/*
 * Reads and changes the two family recommendation switches on the account service, driving a
 * SwitchCallback view and a local preference cache. setRecommendStatus posts one flag chosen by
 * type. On code 0 it shows the page, caches the flag and reports the click. Otherwise it scrolls
 * back to that type's position. getRecommendStatus delegates its reply to
 * FamilyRecommendStatusCallback, which writes the same preference keys, so both paths keep one
 * cache. initViewIfPresent clears the view so late replies skip UI work.
 */
package com.evmerel.account.feature.family.presenter

import com.evmerel.account.R
import com.evmerel.account.base.bean.DataRsp
import com.evmerel.account.base.constant.ReportConstants
import com.evmerel.account.base.data.config.AccountPreferencesHelper
import com.evmerel.account.base.net.CallBack
import com.evmerel.account.base.net.Method
import com.evmerel.account.base.net.OkHttpManager
import app.ui.listeners.BasePresenter
import app.contract.SwitchCallback
import okhttp3.Call
import okhttp3.Response
import app.report.ReportHelper
import app.report.ReportSingleton
import app.account.view.AccountView
import app.switchui.CommonUtils

class FamilyCommendSettingPresenter(var view: SwitchCallback?) :
    BasePresenter() {

    val reporter = lazy {
        ReportHelper()
    }
    /**
     * Adds click_type and status to the view's common params. With a null view the params stay
     * null, but the trace event is still sent with them.
     */
    fun reportRecommendSettingClick(clickType:String, status:String) {
        CommonUtils.logByMode("FamilyCommendSettingPresenter", "reportRecommendSettingClick")
        val reportHelper = reporter.value
        ReportSingleton.getInstance()
        val genParams = view?.getCommonParams()
        genParams?.let {
            it.put("click_type", clickType)
            it.put("status", status)
        }
        ReportHelper.reportTraceEvent(
            true,
            ReportConstants.RECOMMEND_SETTING_STATE_CHECK,
            genParams
        )
    }

    fun setRecommendStatus(type:Int, open:Boolean){
        val accountHttp = OkHttpManager.getInstance()
        accountHttp.submitAsync(
            Method.POST,
            "https://account-api.example/usrprd/v5/family/setRecommendConfig",
            HashMap<String, String>().apply {
                // Type 1 maps to receiveRecommend and type 2 to recommend; any other type posts an
                // empty body.
                when (type) {
                    1 -> {
                        put("receiveRecommend", if (open) "1" else "0")
                    }

                    2 -> {
                        put("recommend", if (open) "1" else "0")
                    }
                }
            },
            object : CallBack<DataRsp<String>>() {
                // Scrolls and shows the page for the same type, then shows the network error text.
                override fun onFailure(call: Call?, e: java.lang.Exception?) {
                    view?.apply {
                        scrollToPosition(type)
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
                        "FamilyCommendSettingPresenter",
                        "setRecommendStatus onResponse"
                    )
                    // Success needs a non-null code equal to 0. The cached keys match those
                    // FamilyRecommendStatusCallback writes.
                    if (bean?.code != null && bean.code == 0) {
                        view?.showPage(type)
                        when (type) {
                            1 -> {
                                AccountPreferencesHelper.putUserBoolean(
                                    "familyReceiveRecommend",
                                    open
                                )
                            }
                            2 -> {
                                AccountPreferencesHelper.putUserBoolean(
                                    "familyRecommend",
                                    open
                                )
                            }
                        }
                        // For example, type 2 with open true reports click_type "2" and status
                        // "1".
                        reportRecommendSettingClick(type.toString(), if (open) "1" else "0")
                    }else {
                        view?.scrollToPosition(type)
                        view?.showPage(type)
                    }
                }
            }, false
        )
    }

    /**
     * Asks for the two recommendation switches; FamilyRecommendStatusCallback shows and caches
     * them.
     */
    fun getRecommendStatus() {
        OkHttpManager.getInstance().submitAsync(
            Method.POST,
            "https://account-api.example/usrprd/v5/family/getRecommendConfig",
            HashMap<String, String>(),
            FamilyRecommendStatusCallback(this), false
        )
    }

    override fun initViewIfPresent(view: AccountView?) {
        super.initViewIfPresent(view)
        // Later replies still update preferences, but every view?. call becomes a no-op.
        this.view = null
    }
}
