/*
 * Sends an asynchronous POST carrying the optional randomNum and bizScene values and passes the
 * result to the WechatInfoCallback given at construction. Set both properties before calling
 * query, because the parameter map is built when query runs. The listener gets mData only when the
 * parsed response has code 0. It gets null on a transport failure, on any other code, or when no
 * bean was parsed.
 */
package com.evmerel.account.base.task

import app.switchui.CommonUtils
import com.evmerel.account.base.bean.DataRsp
import com.evmerel.account.base.bean.WechatInfoRspBean
import com.evmerel.account.base.net.CallBack
import com.evmerel.account.base.net.Method
import com.evmerel.account.base.net.OkHttpManager
import com.vivo.ic.VLog
import okhttp3.Call
import okhttp3.Response

class QueryWechatInfoTask(private val listener: WechatInfoCallback) {
    /**
     * Left out of the request map when null, as is bizScene, so the body may be empty.
     */
    var randomNum: String? = null
    var bizScene: String? = null

    fun query() {
        OkHttpManager.getInstance().submitAsync(
            Method.POST,
            "https://account-api.example/usrprd/v5/wechat/queryWechatToast",
            HashMap<String, String>().apply {
                randomNum?.let { put("randomNum", it) }
                bizScene?.let { put("bizScene", it) }
            },
            object : CallBack<DataRsp<WechatInfoRspBean?>>() {
                override fun onFailure(call: Call, e: Exception) {
                    VLog.e(
                        TAG,
                        "onFailure",
                        e
                    )
                    // A transport failure is reported the same way as a rejected response, so the
                    // listener cannot tell the two apart.
                    listener.onWechatInfo(null)
                }

                override fun onResponse(
                    response: Response,
                    origin: String?,
                    responseBean: DataRsp<WechatInfoRspBean?>?
                ) {
                    CommonUtils.logByMode(TAG, "onResponse")
                    // With a null responseBean the safe call yields null, which is not equal to 0,
                    // so the else branch reports null.
                    if (responseBean?.code == 0) {
                        listener.onWechatInfo(responseBean?.mData)
                    } else {
                        listener.onWechatInfo(null)
                    }
                }
            },
            false
        )
    }

    companion object {
        private const val TAG = "QueryWechatInfoTask"
    }
}
