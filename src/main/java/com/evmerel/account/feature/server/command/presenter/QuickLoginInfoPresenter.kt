/*
 * Returns quick-login details for a calling app, and execute2 does all of its work synchronously.
 * After the login and region checks it posts the caller's client_id, scope, response_type and
 * oauthNonce and parses the decrypted reply with Gson. It then checks that the calling package is
 * the one the server registered for that client. For app types other than 40 and 60 it also checks
 * the installed app's signatures against the server list. For types 40 and 60 it passes the
 * package and signature list back so the caller can check them. Every outcome goes through
 * sendResult as stat, msg and optional data.
 */
package com.evmerel.account.feature.server.command.presenter

import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.widget.SecurityWrapHelpers
import com.evmerel.account.base.bean.DataRsp
import com.evmerel.account.base.data.BBKAccountManager
import com.evmerel.account.base.net.Method
import com.evmerel.account.base.net.OkHttpManager
import com.evmerel.account.base.utils.AppSignatureUtils
import com.evmerel.account.feature.server.command.bean.QuickLoginResponseBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog
import account.command.dispatch.CommandTask
import app.switchui.CommonUtils
import java.util.HashMap

class QuickLoginInfoPresenter:CommandTask()   {


    /**
     * The base class's package check is skipped; the caller is checked instead against the package
     * the server returns for its client_id.
     */
    override fun shouldCheckPackage(): Boolean {
        return false//不需要包名签名校验
    }

    override fun execute2() {

        if(!BBKAccountManager.getInstance().isLogin){
            VLog.i(TAG,"account is not login!!!")
            sendResult(null,"account need login!!!", -4);
            return
        }

        // 账号区域是否支持
        val accountRegion = BBKAccountManager.getInstance().getUserData("regionCode")
        // An empty region code passes; any other non-CN code is rejected with -12.
        if(!TextUtils.isEmpty(accountRegion) && "CN" != accountRegion) {
            sendResult(null, "ex account no support!!!", -12);
            CommonUtils.logByMode(TAG,"doWork: ex account no support!!!")
            return
        }

        // Network, decryption and JSON errors all land in the catch below and are reported as -1.
        try {
            val result = requestQuickLoginInfo()

            val gson = Gson()
            val dataRsp: DataRsp<QuickLoginResponseBean> = gson.fromJson<DataRsp<QuickLoginResponseBean>>(
                result, QuickLoginResponseType().type
            )
            // A non-zero server code is passed through unchanged with the server's message; code 0
            // with no data is reported as -1.
            if (dataRsp.code == 0) {
                val dataBean = dataRsp.mData
                if (dataBean != null) {
                    val appType = dataBean.appType
                    val signList = dataBean.apkSign
                    val packageName = dataBean.apkPackage

                    // 调用方须为该client_id登记的应用
                    if (packageName != realPackageName) {
                        sendResult(null, "apk package is not match with example dev！！！！", -13);
                        return
                    }

                    // 检测是否为慧眼平台
                    val isNegotiation = appType == 40 || appType == 60

                    // 非慧眼平台，签名校验
                    if (!isNegotiation) {
                        // 检测自身检测是否ok
                        val currentSign =
                            AppSignatureUtils.getSignInfoList(BaseLib.getContext(), packageName)
                        // The signatures are read for the package the server named, which at this
                        // point equals the caller's package.
                        VLog.i(TAG, "currentSign:$currentSign")

                        // The check passes only when AppSignatureUtils.containsIgnoreCase accepts
                        // the installed signatures against the server list; otherwise -13 is sent
                        // and nothing else follows.
                        if (!AppSignatureUtils.containsIgnoreCase(currentSign, signList)) {
                            sendResult(null, "apk signature is not match with example dev！！！！", -13);
                            return
                        }
                    }

                    val callBackResult = Bundle()
                    callBackResult.putString("openid", dataBean.openID)
                    callBackResult.putString("unionid", dataBean.unionID)
                    callBackResult.putString("maskPhone", dataBean.maskPhone)
                    // idToken and code are added only when non-empty, so callers must treat both
                    // keys as optional.
                    if (!TextUtils.isEmpty(dataBean.idToken)) {
                        callBackResult.putString("idToken", dataBean.idToken)
                    }
                    if (!TextUtils.isEmpty(dataBean.code)) {
                        callBackResult.putString("code", dataBean.code)
                    }
                    // 慧眼需要验签
                    if (isNegotiation) {
                        // Only these app types receive packageName and signList, so the caller can
                        // verify the signature itself.
                        callBackResult.putString("packageName", packageName)
                        callBackResult.putString("signList", signList.toString())
                    }
                    sendResult(callBackResult, "success", 0);

                } else {
                    CommonUtils.logByMode(TAG,"doWork: dataBean is null")
                    sendResult(null, "网络连接错误", -1)
                }
            }else{
                CommonUtils.logByMode(TAG,"doWork: code " + dataRsp.code)
                sendResult(null, dataRsp.msg, dataRsp.code)
            }
        } catch (e: Exception) {
            VLog.e(TAG,"doWork: ", e)
            sendResult(null, "网络连接错误", -1)
        }
    }

    fun sendResult(data: Bundle?, msg: String, stat: Int) {
        val resultBundle = Bundle()
        resultBundle.putInt("stat", stat)
        resultBundle.putString("msg", msg)
        if (data != null) {
            resultBundle.putBundle("data", data)
        }
        callBackResult(resultBundle)
    }

    /**
     * Reads the caller's parameters from resultBundle and sends any missing one as an empty
     * string. It runs the request synchronously and returns the decrypted response body.
     */
    fun requestQuickLoginInfo(): String {
        // 创建Map用于存储请求参数, key为参数名, value为参数值
        val params = HashMap<String, String>()

        // 从resultBundle获取第三方传递的参数并添加到params中
        val clientId = resultBundle.getString("client_id")
        val scope = resultBundle.getString("scope")
        val responseType = resultBundle.getString("response_type")
        val oauthNonce = resultBundle.getString("oauthNonce")

        // 将参数添加到params中, 如果为null则设为空字符串
        params.put("client_id", if (clientId == null) "" else clientId)
        params.put("scope", if (scope == null) "" else scope)
        params.put(
            "response_type",
            if (responseType == null) "" else responseType
        )
        params.put("oauthNonce", if (oauthNonce == null) "" else oauthNonce)

        val response = OkHttpManager.getInstance().requestSync(
            Method.POST, "https://passport.account.example/oauth/v2/getQuickLoginInfo", params
        )
        return SecurityWrapHelpers.decryptResponse(response)
    }

    /**
     * Keeps the full generic type so that Gson builds a QuickLoginResponseBean inside data rather
     * than a plain map.
     */
    internal class QuickLoginResponseType : TypeToken<DataRsp<QuickLoginResponseBean?>?>()

    companion object {
        private val TAG = "GetQuickLoginInfoPresenter"
    }

}
