/*
 * Queries whether an ear device is bound, using the same login and region checks as the bind
 * command. It then calls queryBindEarState through the IEarStateManagerInterface that ARouter
 * supplies. The result Bundle carries "stat" and an optional "msg". A nested Bundle under "data"
 * holds BUNDLE_KEY_BIND_STATUS, but only when the server returns a non-empty bindStatus. Status
 * codes follow the bind flow: -4, -12, -1 and -11 for local outcomes, or the server's code
 * otherwise.
 */
package com.evmerel.account.feature.server.command.presenter

import android.os.Bundle
import android.text.TextUtils
import com.evmerel.account.base.abs.IEarStateManagerInterface
import com.evmerel.account.base.bean.DataRsp
import com.evmerel.account.base.bean.QueryBindEarStateBean
import com.evmerel.account.base.data.BBKAccountManager
import com.evmerel.account.base.net.CallBack
import com.vivo.ic.VLog
import app.switchui.CommonUtils
import account.command.dispatch.CommandTask
import okhttp3.Call
import okhttp3.Response
import com.alibaba.android.arouter.launcher.ARouter

//查询绑定状态
class QueryBindEarStatePresenter : CommandTask() {
    private val tag = "QueryBindEarStatePresenter"
    override fun execute2() {
        if (!BBKAccountManager.getInstance().isLogin) {
            sendResult(null, "account need login!!!", -4)
            CommonUtils.logByMode(tag, "doWork: account need login!!!")
            return
        }
        val regionCode = BBKAccountManager.getInstance().getUserData("regionCode")
        if(!TextUtils.isEmpty(regionCode) && "CN" != regionCode){
            sendResult(null, "ex account no support!!!", -12)
            CommonUtils.logByMode(tag, "doWork: ex account no support!!!")
            return
        }
        // 发起网络请求
        try {
            val deviceSN = resultBundle.getString("BUNDLE_KEY_DEVICE_SN") ?: ""
            val mainMac = resultBundle.getString("BUNDLE_KEY_MAIN_MAC") ?: ""
            val sideMac = resultBundle.getString("BUNDLE_KEY_SIDE_MAC")
            // The navigation result is cast to a nullable type and called with ?., so when it is
            // null no query is made and this method sends no result.
            val earStateManager = ARouter.getInstance().navigation(IEarStateManagerInterface::class.java) as IEarStateManagerInterface?
            earStateManager?.queryBindEarState(deviceSN, mainMac, sideMac, realPackageName, object :
                CallBack<DataRsp<QueryBindEarStateBean>>() {
                override fun onFailure(call: Call?, e: Exception?) {
                    sendResult(null, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef", -1)
                }
                override fun onResponse(
                    response: Response?,
                    origin: String?,
                    responseBean: DataRsp<QueryBindEarStateBean>?
                ) {
                    responseBean?.apply {
                        // mData or its bindStatus may be null. TextUtils.isEmpty treats null and
                        // "" alike, so both cases send only stat and msg.
                        val data = mData?.bindStatus
                        if(TextUtils.isEmpty(data)) {
                            sendResult(null, this.msg, code)
                        } else {
                            val bundle = Bundle().apply {
                                putString("BUNDLE_KEY_BIND_STATUS", data)
                            }
                            // Example: bindStatus "1" with code 0 yields stat 0, the server msg,
                            // and data holding BUNDLE_KEY_BIND_STATUS = "1".
                            sendResult(bundle, this.msg, code)
                        }
                    } ?: run {
                        sendResult(null, "\u670d\u52a1\u5668\u6570\u636e\u9519\u8bef", -11)
                    }
                }
            })
        }catch (exception: Exception){
            VLog.e(tag,"doWork: ", exception)
            sendResult(null, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef", -1)
        }
    }

    /**
     * Key under which sendResult nests the optional payload Bundle.
     */
    private val dataKey = "data"
    private fun sendResult(data: Bundle?, msg: String?, status: Int, ) {
        val dataObj = Bundle().apply {
            putInt("stat", status)
            msg?.apply {
                putString("msg", this)
            }
            // A null data Bundle is left out, so readers of the result must allow the "data" key
            // to be missing.
            data?.let {
                putBundle(dataKey, it)
            }
        }
        callBackResult(dataObj)
    }
}
