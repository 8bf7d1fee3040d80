/*
 * Saves the context's birthday for the member named by memberOpenid through the modifyUserinfo
 * endpoint, then proceeds to the next chain step on code 0. If the context is inactive, or the
 * member openid is null or empty, it ends the chain with 301 before any request is made. The body
 * carries the solar and lunar birthdays and the lunar flag from the shared context.
 */
package com.evmerel.account.base.designpattern.chain

import com.evmerel.account.base.bean.DataRsp
import com.evmerel.account.base.net.CallBack
import com.evmerel.account.base.net.Method
import com.evmerel.account.base.net.OkHttpManager
import com.vivo.ic.VLog
import app.switchui.CommonUtils
import okhttp3.Call
import okhttp3.Response

class DoUpdateBirthdayInterceptor(private val memberOpenid: String?) : ChainHandler {

    override fun intercept(chain: BaseBirthChain) {
        if (!chain.getNextResult().isActive()) {
            chain.onError(301, "context error")
            return
        }
        // The property is copied to a local val so that the null check smart-casts it to a
        // non-null String for the map below.
        val memberOpenid = this.memberOpenid
        if (memberOpenid.isNullOrEmpty()) {
            chain.onError(301, "memberOpenid is empty")
            return
        }

        val context = chain.getNextResult()
        val urlParams = HashMap<String, String>()
        urlParams["targetOpenid"] = memberOpenid
        urlParams["birthday"] = context.birthday
        urlParams["chineseCalendarBirthday"] = context.lunarBirthday
        // This uses the same mapping as the child update: 1 for lunar and 0 for solar.
        urlParams["birthdayType"] = if (context.lunar) "1" else "0"
        urlParams["msminv"] = "25012200"
        OkHttpManager.getInstance().submitAsync(
            Method.POST,
            "https://usrsys.example/usrprd/v5/family/modifyUserinfo",
            urlParams,
            object : CallBack<DataRsp<Any?>?>() {
                override fun onFailure(call: Call, e: Exception) {
                    VLog.e(TAG, "modifyUserInfo failure", e)
                    chain.onError(304, "DoUpdateBirthdayInterceptor error")
                }

                override fun onResponse(response: Response, origin: String, responseBean: DataRsp<Any?>?) {
                    CommonUtils.logByMode(TAG, "modifyUserInfo response")
                    if (responseBean != null) {
                        if (responseBean.code == 0) {
                            // modified is set on the shared context, so the final OnChainComplete
                            // callback sees it.
                            chain.getNextResult().modified = true
                            chain.proceed()
                            return
                        } else {
                            // An inactive context here ends the chain with the server code but the
                            // fixed message "context error". With an active context, the server
                            // message is shown and the chain still ends with 304, the same as for
                            // a null body.
                            if (!chain.getNextResult().isActive()) {
                                chain.onError(responseBean.code, "context error")
                                return
                            }
                            val activity = chain.getNextResult().activity
                            activity?.showResultCode(0, responseBean.msg)
                        }
                    }
                    chain.onError(304, "request error")
                }
            },
            false
        )
    }

    companion object {
        private const val TAG = "DoUpdateBirthdayInterceptor"
    }
}
