/*
 * Asks the ear state manager service to unbind earbuds, identified by serial number and MAC
 * addresses, on behalf of the calling package. After the login and region checks, execute2 hands
 * the request off with a callback. The result is therefore sent later from that callback through
 * sendResult.
 */
package com.evmerel.account.feature.server.command.presenter

import android.os.Bundle
import android.text.TextUtils
import com.evmerel.account.base.abs.IEarStateManagerInterface
import com.evmerel.account.base.bean.DataRsp
import com.evmerel.account.base.data.BBKAccountManager
import com.evmerel.account.base.net.CallBack
import com.vivo.ic.VLog
import account.command.dispatch.CommandTask
import okhttp3.Call
import okhttp3.Response
import com.alibaba.android.arouter.launcher.ARouter
import app.switchui.CommonUtils

class UnBindEarPresenter : CommandTask() {

    val TAG = "UnBindEarPresenter"

    override fun execute2() {


        // 是否已经登录
        if (!BBKAccountManager.getInstance().isLogin) {
            sendResult(-4, "account need login!!!")
            CommonUtils.logByMode(TAG, "doWork: account need login!!!")
            return
        }

        // 账号区域是否支持
        val accountRegion = BBKAccountManager.getInstance().getUserData("regionCode")
        // An empty region code passes; -12 is sent only for a set, non-CN code.
        if (!TextUtils.isEmpty(accountRegion) && "CN" != accountRegion) {
            sendResult(-12, "ex account no support!!!")
            CommonUtils.logByMode(TAG, "doWork: ex account no support!!!")
            return
        }

        try {
            // A missing serial number or main MAC becomes an empty string, while an absent side
            // MAC is passed on as null.
            val deviceSn = resultBundle.getString("BUNDLE_KEY_DEVICE_SN") ?: ""
            val mainMac = resultBundle.getString("BUNDLE_KEY_MAIN_MAC") ?: ""
            val sideMac = resultBundle.getString("BUNDLE_KEY_SIDE_MAC")

            ARouter.getInstance()
            val earManager = ARouter.getInstance().navigation(IEarStateManagerInterface::class.java)

            // The callback maps a network failure to -1, a parsed reply to the server's own code
            // and message, and a missing parsed reply to -11.
            earManager?.disconnectEar(deviceSn, mainMac, sideMac , realPackageName, object : CallBack<DataRsp<Any>>() {
                override fun onFailure(call: Call?, e: Exception?) {
                    sendResult(-1, "网络连接错误")
                }

                override fun onResponse(response: Response?, responseStr: String?, rsp: DataRsp<Any>?) {
                    if (rsp != null) {
                        var code = rsp.code
                        val message = rsp.msg
                        sendResult(code, message)
                    } else {
                        sendResult(-11, "服务器数据错误")
                    }
                }
            })
        } catch (e: Exception) {
            VLog.e(TAG, "doWork: ", e)
            sendResult(-1, "网络连接错误")
        }
    }

    // 结果返回时的回调
    fun sendResult(stat: Int, msg: String?) {

        // msg is left out of the Bundle when null, which can happen when the server reply carries
        // no message.
        val resultBundle = Bundle()
        resultBundle.putInt("stat", stat)
        if (msg != null) {
            resultBundle.putString("msg", msg)
        }
        callBackResult(resultBundle)
    }
}
