/*
 * Answers a query for the settings-page red point and hint text. execute2 first rejects demo
 * devices, logged-out accounts and non-CN regions. It then runs getSettingScheduleData on an IO
 * coroutine under a 2-second limit and reports the outcome through sendResult.
 * getSettingScheduleData combines the server hint request, the cloud backup switch status fetched
 * through CloudStateCallback, and the find-phone switch into one red-point flag, which it also
 * stores in user preferences. execute2 returns before the result is sent, so the reply arrives
 * later from the IO thread.
 */
package com.evmerel.account.feature.server.command.presenter

import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.widget.SecurityWrapHelpers
import app.cloud.backup.CloudBackupManager
import com.evmerel.account.base.abs.IFaceVerifyInterface
import com.evmerel.account.base.data.BBKAccountManager
import com.evmerel.account.base.data.config.AccountPreferencesHelper
import com.evmerel.account.base.net.Method
import com.evmerel.account.base.net.OkHttpManager
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.feature.server.command.bean.SettingScheduleBean
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog
import datamatrix.VerifyHelper
import account.command.dispatch.CommandTask
import findphone.FindPhoneHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject
import com.alibaba.android.arouter.launcher.ARouter
import app.switchui.CommonUtils
import java.util.concurrent.atomic.AtomicBoolean

class QueryScheduleInfoPresenter : CommandTask() {

    // 挂起函数，专门处理后台逻辑
    private suspend fun getSettingScheduleData(): SettingScheduleBean {
        // These start at their no-red-point defaults and keep them when the server call or the
        // cloud query does not set them.
        var scheduleTip = ""
        var isCloudOff = false
        var isShowRedPoint = false
        var isFrequencyControl = false


        // 1. 网络请求 (IO操作)
        val reqParam = hashMapOf(
            "needModifyBindPhoneTip" to "1",
            "hasRoot" to (if (FunctionUtils.isPhoneRoot()) "1" else "0"),
            "simCard" to FunctionUtils.getPhoneNumbersJson(BaseLib.getContext())
        )

        ARouter.getInstance()
        val faceVerify: IFaceVerifyInterface? = ARouter.getInstance().navigation(IFaceVerifyInterface::class.java)
        if (faceVerify != null) {
            val faceToken = faceVerify.getVerifyToken()
            // The face-verify flag is sent only when a face-verify service is registered: an empty
            // token sends 0, any other token sends 1.
            reqParam["supportFaceVerify"] = if (TextUtils.isEmpty(faceToken)) "0" else {
                FunctionUtils.logEightSdkVersion()
                "1"
            }
        }
        
        // The request and decryption sit outside the try below, so their exceptions leave this
        // method and reach execute2's catch, which reports -2.
        val response = OkHttpManager.getInstance().requestSync(
            Method.POST, "https://usrsys.account.example/usrprd/v5/backlog/homepageHintInfo",reqParam
        )
        val responseStr: String = SecurityWrapHelpers.decryptResponse(response)

        try {
            val jsonObject = JSONObject(responseStr)
            val code = jsonObject.optInt("code")
            CommonUtils.logByMode("QueryScheduleInfoPresenter", "doRequest: code = $code, msg = ${jsonObject.optString("msg")}")

            // Any code other than 0, a missing data object or a parse error leaves the defaults in
            // place; the home-page report switch is stored only on code 0.
            if (code == 0) {
                val data = jsonObject.optJSONObject("data")
                    isShowRedPoint = data?.optBoolean("redPointIsShow") ?: false
                    scheduleTip = data?.optString("hintMsg") ?: ""
                    isFrequencyControl = data?.optBoolean("frequencyControl", false) ?: false
                //读取上报点开关，是否上报主页面本体点击事件
                AccountPreferencesHelper.putUserBoolean("SP_KEY_REPORT_HOME_PAGE",data?.optBoolean("reportHomePage", false)?:false)
            }
        } catch (ex: Exception) {
            VLog.e("QueryScheduleInfoPresenter", "doWork: ", ex)
        }
        

        // 2. 获取云状态 (suspendCancellableCoroutine)
        val isCloudItemClicked = AccountPreferencesHelper.getUserBoolean("SP_KEY_CLOUD_ITEM_CLICK",false)
        val isFindPhoneItemClicked = AccountPreferencesHelper.getUserBoolean("SP_KEY_FIND_PHONE_CLICK",false)
        VLog.i("QueryScheduleInfoPresenter","getSettingScheduleData: isCloudItemClicked="+isCloudItemClicked)
        VLog.i("QueryScheduleInfoPresenter","getSettingScheduleData: isFindPhoneItemClicked="+isFindPhoneItemClicked)
        // Once the cloud item has been clicked the cloud status is not queried, and isCloudOff
        // stays false.
        if (!isCloudItemClicked){
            // Suspends until the backup manager calls back; the wait is cancellable, so a callback
            // that never comes ends in execute2's 2-second timeout.
            val state = suspendCancellableCoroutine<Int?> { continuation ->
                // 使用 AtomicBoolean 来保证只 resume 一次
                val isReady = AtomicBoolean(false)

                val callback = CloudStateCallback<Int?>(isReady, continuation)
                CloudBackupManager.getInstance().fetchBackupSwitchStatus(callback)
            }
            // 处理 state
            isCloudOff = if (state != null) {
                { value: Int -> (value and 2) != 2 && (value and 4) != 4 } (state)
            } else {
                false // 默认
            }
        }

        //3. 获取我的手机开关状态
        val isFindPhoneOpen =  if (!isFindPhoneItemClicked){
            FindPhoneHelper.isFindPhoneOpened2(BaseLib.getContext())
        }else{
            true
        }
        // Any of the three sources turns the red point on unless the server set frequency control:
        // cloud off without frequency control gives true, while frequency control gives false
        // whatever the others are.
        val isSettingShowRedPoint = (isShowRedPoint || isCloudOff || !isFindPhoneOpen)
                && !isFrequencyControl
        VLog.i("QueryScheduleInfoPresenter","getSettingScheduleData: isSettingShowRedPoint = $isSettingShowRedPoint")
        AccountPreferencesHelper.putUserBoolean("SP_KEY_SETTING_SHOW_RED_POINTS",
            isSettingShowRedPoint
        )


        return SettingScheduleBean(isSettingShowRedPoint, scheduleTip)
    }

    override fun execute2() {
        CommonUtils.logByMode(
            "QueryScheduleInfoPresenter",
            "QueryScheduleInfoPresenter doWork start"
        )
        // Each rejection sends a fixed stat code and returns before any network work: -2 for a
        // demo device, -4 when not logged in and -12 for a region other than CN.
        if (VerifyHelper.checkDemoDeviceForbidden(null)) {
            sendResult(null, "demo device dont support!!!", -2)
            CommonUtils.logByMode("QueryScheduleInfoPresenter", "doWork: demo device dont support!!!")
            return
        }

        //是否登录
        if (!BBKAccountManager.getInstance().isLogin) {
            sendResult(null, "account need login!!!", -4)
            CommonUtils.logByMode("QueryScheduleInfoPresenter", "doWork: account need login!!!")
            return
        }
        // 账号区域是否支持
        val accountRegion = BBKAccountManager.getInstance().getUserData("regionCode")
        // An empty region code is let through and handled like CN.
        if (!TextUtils.isEmpty(accountRegion) && "CN" != accountRegion) {
            sendResult(null, "ex account no support!!!", -12)
            CommonUtils.logByMode("QueryScheduleInfoPresenter", "doWork: ex account no support!!!")
            return
        }

        // 在 IO 线程启动协程
         CoroutineScope(Dispatchers.IO).launch {
            try {
                // 使用 withTimeoutOrNull 设置最大等待时间 2000ms (2秒)
                // 如果 2 秒还没返回数据，就返回 null
                val data = withTimeoutOrNull(timeMillis = 2000) {
                    // --- 业务逻辑块 ---
                    getSettingScheduleData()
                }
                if (data != null) {
                    // --- 成功获取数据 ---
                    // 组装 Bundle 数据
                    val bundle = Bundle()
                    bundle.putBoolean("isShowRedPoint", data.isShowRedPoint)
                    bundle.putString("subTitleText", data.scheduleTip)

                    sendResult(bundle, "query success", 0)
                } else {
                    // --- 超时 ---
                    sendResult(null, "网络连接错误", -1)
                }

            } catch (e: Exception) {
                // --- 捕获其他异常 ---
                sendResult(null, "客户端异常", -2)
                VLog.e("QueryScheduleInfoPresenter", "getCloudState: ", e)
            }
        }



    }

    // 返回结果
    fun sendResult(bundle: Bundle?, msg: String, code: Int) {
        // Wraps stat and msg, plus the optional payload under data, into one Bundle for
        // callBackResult; the success payload carries isShowRedPoint and subTitleText.
        val resultBundle = Bundle()
        resultBundle.putInt("stat", code)
        resultBundle.putString("msg", msg)
        if (bundle != null) {
            resultBundle.putBundle("data", bundle)
        }
        callBackResult(resultBundle)
    }
}
