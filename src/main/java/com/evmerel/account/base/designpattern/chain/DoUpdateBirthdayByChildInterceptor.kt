/*
 * Sends the birthday held in the shared chain context to the update-birthday endpoint with the
 * child-modify scene. The chain moves on only when the server returns code 0. The request body is
 * built entirely from the context (randomNum, birthday, lunar birthday and lunar flag), so earlier
 * steps must have filled those fields. Code 0 sets modified and calls proceed. Every other outcome
 * ends the chain through onError.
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

class DoUpdateBirthdayByChildInterceptor : ChainHandler {
    override fun intercept(chain: BaseBirthChain) {
        if (!chain.getNextResult().isActive()) {
            chain.onError(301, "context error")
            return
        }
        // The fields are read once, when the request is built. An empty randomNum or birthday is
        // sent as it is.
        val context = chain.getNextResult()
        val urlParams = HashMap<String, String>()
        urlParams["randomNum"] = context.randomNum
        urlParams["birthday"] = context.birthday
        urlParams["chineseCalendarBirthday"] = context.lunarBirthday
        // birthdayType is 1 for a lunar birthday and 0 otherwise. showBirthdayType is always 0.
        urlParams["birthdayType"] = if (context.lunar) "1" else "0"
        urlParams["showBirthdayType"] = "0"
        urlParams["scene"] = "childModifyBirthday"

        OkHttpManager.getInstance().submitAsync(
            Method.POST,
            "https://usrsys.example/usrprd/v5/family/updateBirthday",
            urlParams,
            object : CallBack<DataRsp<Any?>?>() {
                override fun onFailure(call: Call, e: Exception) {
                    VLog.e(TAG, "updateBirthday failure", e)
                    chain.onError(304, "DoUpdateBirthdayByChildInterceptor error")
                }

                override fun onResponse(response: Response, origin: String, responseBean: DataRsp<Any?>?) {
                    CommonUtils.logByMode(TAG, "updateBirthday response")
                    // A non-zero code with an active context shows the server message on the
                    // activity, then falls through and ends the chain with 304 rather than the
                    // server code. A null body also ends with 304. Only an inactive context passes
                    // the server code on.
                    if (responseBean != null) {
                        if (responseBean.code == 0) {
                            context.modified = true
                            chain.proceed()
                            return
                        } else {
                            if (!chain.getNextResult().isActive()) {
                                chain.onError(responseBean.code, responseBean.msg)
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
        private const val TAG = "DoUpdateBirthdayByChildInterceptor"
    }
}
