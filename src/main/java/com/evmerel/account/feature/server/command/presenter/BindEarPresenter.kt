/*
 * Runs a bind command for an ear device. It checks login and region first, then reads the device
 * details from the task's resultBundle. It asks the IEarStateManagerInterface that ARouter
 * supplies to do the bind. Every outcome, including early exits and failures, is reported through
 * sendResult, which puts a status under "stat" and an optional message under "msg" before handing
 * the Bundle to callBackResult. Status -4 means not logged in, -12 a region other than CN, -1 a
 * request failure or a thrown exception, and -11 a null response body. Otherwise the server's own
 * code and msg are passed through.
 */
package com.evmerel.account.feature.server.command.presenter

import android.os.Bundle
import android.text.TextUtils
import com.evmerel.account.base.abs.IEarStateManagerInterface
import com.evmerel.account.base.bean.DataRsp
import com.evmerel.account.base.data.BBKAccountManager
import com.evmerel.account.base.net.CallBack
import com.vivo.ic.VLog
import app.switchui.CommonUtils
import account.command.dispatch.CommandTask
import okhttp3.Call
import okhttp3.Response
import com.alibaba.android.arouter.launcher.ARouter

//执行绑定操作
class BindEarPresenter : CommandTask() {
    private val tag = "BindEarPresenter"

    override fun execute2() {
        if (!BBKAccountManager.getInstance().isLogin) {
            sendResult(
                -4,
                "account need login!!!"
            )
            CommonUtils.logByMode(tag, "doWork: account need login!!!")
            return
        }

        val regionCode = BBKAccountManager.getInstance().getUserData("regionCode")
        // An empty or missing regionCode is let through. Only a set code other than "CN", for
        // example "HK", stops here with -12.
        if (!TextUtils.isEmpty(regionCode) && "CN" != regionCode) {
            sendResult(-12, "ex account no support!!!")
            CommonUtils.logByMode(tag, "doWork: ex account no support!!!")
            return
        }
        try {
            val deviceSN = resultBundle.getString("BUNDLE_KEY_DEVICE_SN") ?: ""
            val mainMac = resultBundle.getString("BUNDLE_KEY_MAIN_MAC") ?: ""
            // sideMac alone stays null when absent, while the other values fall back to an empty
            // string.
            val sideMac = resultBundle.getString("BUNDLE_KEY_SIDE_MAC")
            val deviceModel = resultBundle.getString("BUNDLE_KEY_DEVICE_MODEL") ?: ""
            val authorizeTime = resultBundle.getString("BUNDLE_KEY_AUTHORIZE_TIME") ?: ""
            val earStateManager = ARouter.getInstance().navigation(IEarStateManagerInterface::class.java)
            earStateManager.bindEar(deviceSN, mainMac, sideMac, deviceModel, authorizeTime, realPackageName,object :
                    CallBack<DataRsp<Any>>() {
                    override fun onFailure(call: Call?, e: Exception?) {
                        sendResult(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef")
                    }
                    override fun onResponse(
                        response: Response?,
                        origin: String?,
                        responseBean: DataRsp<Any>?
                    ) {
                        // A parsed body is forwarded as is, so any code the server sends, success
                        // or error, becomes "stat".
                        responseBean?.apply {
                            sendResult(
                                code,
                                msg
                            )
                        } ?: run {
                            sendResult(-11, "\u670d\u52a1\u5668\u6570\u636e\u9519\u8bef")
                        }
                    }
                })
        } catch (exception: Exception) {
            VLog.e(tag, "doWork: ", exception)
            sendResult(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef")
        }
    }

    private fun sendResult(status: Int, msg: String?) {
        val dataObj = Bundle()
        dataObj.putInt("stat", status)
        // A null msg leaves the "msg" key out of the Bundle instead of storing a null value.
        msg?.apply {
            dataObj.putString("msg", this)
        }
        callBackResult(dataObj)
    }
}
