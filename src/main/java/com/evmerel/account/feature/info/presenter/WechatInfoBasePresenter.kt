/*
 * Sends two requests for a WeChat information page: a confirm-click trace report and a sync of
 * nickname and avatar. reportConfirmClick adds type and is_check to the view's common parameters
 * and reports the event, doing nothing when the view or those parameters are null. syncWechatInfo
 * posts only the non-null values asynchronously. The callback either finishes the view and shows
 * the result, shows the result alone, or switches the view to a network-error layout.
 */
package com.evmerel.account.feature.info.presenter

import com.evmerel.account.R
import com.evmerel.account.base.bean.DataRsp
import com.evmerel.account.base.constant.ReportConstants
import com.evmerel.account.base.net.CallBack
import com.evmerel.account.base.net.Method
import com.evmerel.account.base.net.OkHttpManager
import com.evmerel.account.feature.verify.mvp.AccountVerifyBasePresenter
import com.vivo.ic.VLog

import account.info.view.InfoView

import okhttp3.Call
import okhttp3.Response

import app.report.ReportHelper

import app.switchui.CommonUtils

class WechatInfoBasePresenter(val view: InfoView?) : AccountVerifyBasePresenter() {


    private val reporter = lazy(ReporterFactory())

    fun reportConfirmClick(isCheck: String, type: String) {
        val params = view?.commonParams
        if (params != null) {
            params.put("type", type)
            params.put("is_check", isCheck)
            // Reading value forces the lazy reporter to initialize before the trace event is sent.
            reporter.value
            ReportHelper.reportTraceEvent(
                true,
                ReportConstants.WECHAT_INFO_CONFIRM_PAGE_CLICK,
                params
            )
        }
    }

    fun syncWechatInfo(nickName: String?, avatarUrl: String?, randomNum: String?) {
        val method = Method.POST
        val params = HashMap<String, String>()
        nickName?.let { params.put("nickname", it) }
        avatarUrl?.let { params.put("smallAvatar", it) }
        // bizScene is added only together with randomNum, so a call without randomNum sends
        // neither.
        randomNum?.let {
            params.put("randomNum", it)
            //scene BC0119 同步昵称
            params.put("bizScene", "BC0119")
        }

        val url = "https://usrsys.example/usrprd/v5/wechat/syncWechatNicknameAndAvatar"
        val callBack = object : CallBack<DataRsp<String>>() {
            override fun onFailure(call: Call, e: Exception) {
                VLog.e(TAG, "onFailure", e)
                view?.setLayoutMode(R.string.account_vsb_network_error_tips, 0)
            }

            override fun onResponse(response: Response?, origin: String?, responseBean: DataRsp<String>?) {
                CommonUtils.logByMode(TAG, "onResponse")
                // A null responseBean compares unequal to 0 and falls to the else branch with a
                // null message.
                if (responseBean?.getCode() == 0) {
                    view?.finish()
                    // Both branches report result code 0; only a server code of 0 also finishes
                    // the view first.
                    view?.showResultCode(0, responseBean.msg)
                } else {
                    view?.showResultCode(0, responseBean?.msg)
                }
            }
        }
       OkHttpManager.getInstance().submitAsync(method, url, params, callBack, false)
    }

    companion object {
        private const val TAG = "WechatInfoBasePresenter"
    }
}
