/*
 * Loads the account and security to-do list and reports events and card clicks for it.
 * requestScheduleList builds a form from root status, SIM numbers and face-verify support, hands
 * it to the view, then posts it. Its callback passes the parsed list or a server message to the
 * view, and a network failure offers a retry that reruns the whole request. reportEvent posts one
 * event type and, on code 0, sets the view's refreshing state. Every result goes through the
 * nullable view, so while it is null the results are dropped.
 */
package com.evmerel.account.feature.home.presenter

import android.text.TextUtils

import app.account.view.AccountView

import app.report.ReportHelper

import app.switchui.CommonUtils

import com.evmerel.account.base.abs.IFaceVerifyInterface

import com.evmerel.account.base.bean.DataRsp

import com.evmerel.account.base.constant.ReportConstants

import com.evmerel.account.base.net.CallBack

import com.evmerel.account.base.net.Method

import com.evmerel.account.base.net.OkHttpManager

import com.evmerel.account.base.utils.FunctionUtils

import com.evmerel.account.base.utils.NetUtil

import com.evmerel.account.feature.home.bean.EmergencyScheduleListRspBean

import com.evmerel.account.feature.verify.mvp.AccountVerifyBasePresenter

import com.vivo.ic.BaseLib

import com.vivo.ic.VLog

import okhttp3.Call

import okhttp3.Response

import org.json.JSONObject

import view.contract.EmergencyScheduleView

import com.alibaba.android.arouter.launcher.ARouter

/**
 * EmergencyScheduleListPresenter.kt, 账号及安全待办Presenter
 *
 */
class EmergencyScheduleListPresenter : AccountVerifyBasePresenter() {

    /**
     * Nothing in this class assigns a non-null value, so it must be set from outside before any
     * result can reach a screen.
     */
    var view: EmergencyScheduleView? = null

    override fun initViewIfPresent(accountView: AccountView?) {
        super.initViewIfPresent(accountView)
        view = null
    }

    fun reportCardClick(eventType: String, btnType: String) {
        view?.let {
            // Nothing is reported when no view is attached, because the common parameters come
            // from the view.
            val params = it.commonParams
            params["todo_items_type"] = eventType
            params["button_type"] = btnType
            ReportHelper.reportTraceEvent(true, ReportConstants.EMERGENCY_SCHEDULE_CARD_CLICK, params)
        }


    }


    /**
     * 请求数据
     */
    fun requestScheduleList() {
        val params : HashMap<String, String> = HashMap()
        params["needModifyBindPhoneTip"] = "1"
        // Flags are sent as the strings "1" and "0".
        params["hasRoot"] = if (FunctionUtils.isPhoneRoot()) "1" else "0"
        params["simCard"] = FunctionUtils.getPhoneNumbersJson(BaseLib.getContext())
        val service: IFaceVerifyInterface? = ARouter.getInstance()
            .navigation(IFaceVerifyInterface::class.java)
        // When the face-verify service cannot be found, supportFaceVerify is left out of the form
        // rather than sent as "0".
        if (service != null) {
            val token: String? = service.getVerifyToken()
            if (!TextUtils.isEmpty(token)) {
                FunctionUtils.logEightSdkVersion()
                params["supportFaceVerify"] = "1"
            } else {
                params["supportFaceVerify"] = "0"
            }
        }
        // The view is given the form after the fixed entries are set and before the post.
        view?.buildRequest(params)
        OkHttpManager.getInstance().submitAsync(Method.POST,
                "https://account.example/usrprd/v5/backlog/emergencyList", params,
                object : CallBack<DataRsp<EmergencyScheduleListRspBean>>() {
                    override fun onFailure(call: Call?, e: Exception?) {
                        // The retry calls requestScheduleList again, so the whole form, including
                        // face-verify support, is rebuilt.
                        view?.onNetworkCheck(true,  object : NetUtil.OnRetryListener {
                            override fun onRetry() {
                                requestScheduleList()
                            }
                        })
                    }

                    override fun onResponse(call: Response?, source: String?,
                                            dataRspBean: DataRsp<EmergencyScheduleListRspBean>?) {
                        view?.showLoading()
                        if (dataRspBean != null) {
                            // Code 0 with data shows the list, which may itself be null, and code
                            // 0 without data changes nothing. Code 20002 only hides loading, and
                            // any other code shows the server message. A null response does
                            // nothing at all.
                            when (dataRspBean.code) {
                                // 成功返回并解析数据
                                0 -> {
                                    val scheduleListData = dataRspBean.mData
                                    if (scheduleListData != null) {
                                        view?.showEmergencySchedules(scheduleListData.scheduleList)
                                    }
                                }
                                20002 -> view?.hideLoading()
                                else -> view?.showResultCode(0,
                                        dataRspBean.msg)
                            }
                        }
                    }
                }, false)
    }

    fun reportEvent(eventType: Int, status: Boolean) {
        val params: HashMap<String, String> = HashMap()
        params["eventType"] = eventType.toString()

        OkHttpManager.getInstance().submitAsync(Method.POST,
                "https://account.example/usrprd/v5/backlog/eventReport",
                params, object : CallBack<String>() {
            override fun onFailure(call: Call?, e: Exception?) {
                VLog.e("EmergencyScheduleListPresenter", "onFailure:" + e?.message)
            }

            override fun onResponse(call: Response?, source: String?,
                                    dataRspBean: String?) {
                try {
                    // A null body gives a null code and msg, which falls to the else branch with a
                    // null message. Malformed JSON throws and only dismisses loading.
                    val jsonObject = if (dataRspBean != null) JSONObject(dataRspBean) else null
                    val code = jsonObject?.optInt("code")
                    val msg = jsonObject?.optString("msg")
                    CommonUtils.logByMode("EmergencyScheduleListPresenter", "doRequest: code = $code, msg = $msg")
                    if (code == 0) {
                        // The status argument is passed straight through; for example,
                        // reportEvent(5, true) ends in setRefreshing(true) on success.
                        view?.setRefreshing(status)
                    } else {
                        view?.showResultCode(0, msg)
                    }
                } catch (e: Exception) {
                    view?.dismissLoading()
                }
            }
        },false)
    }
}
